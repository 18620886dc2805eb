/*
 * Contract that each ad platform agent fulfils. For each ad type there is a cache step that takes
 * the slot's JSON config, a check for whether a cached ad is ready, and a show step; banner and
 * message ads also have destroy calls. Splash is shown straight from its config with no cache.
 * Each agent stores two boolean flags, try-cache and try-show, through getters and setters.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * 一个广告平台的代理，由 AdSlot 按名字加载
 */
public interface CacheAdUtil {

    void init(JSONObject config);

    void showSplash(JSONObject config);

    void cacheInterstitialAd(JSONObject config);

    boolean hasInterstitialCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    void cacheRewardVideo(JSONObject config);

    boolean hasRewardVideoCache();

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    void cacheBanner(JSONObject config);

    boolean hasBannerCache();

    void showBanner(JSONObject config, ViewGroup parent, FrameLayout wrapBanner);

    void destroyBanner();

    void cacheMessageAd(JSONObject config);

    boolean hasMessageCache();

    void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback);

    void destroyMessageAd();

    boolean getTryCache();

    void setTryCache(boolean tryCache);

    boolean getTryShow();

    void setTryShow(boolean tryShow);

}
