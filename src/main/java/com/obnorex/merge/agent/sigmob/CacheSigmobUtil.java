/*
 * Sigmob agent behind the CacheAdUtil contract. init keeps the appId and appKey from the
 * platform's config. showSplash then launches SplashActivity from the activity stored in SdkInfo,
 * passing those keys plus the slot's codeId, positionName and adSid as intent extras. The
 * try-cache and try-show flags are only stored and returned here.
 */
package com.obnorex.merge.agent.sigmob;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.sigmob.activity.SplashActivity;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * Sigmob 代理，只有开屏
 */
public class CacheSigmobUtil implements CacheAdUtil {

    /**
     * Both start false; only the CacheAdUtil accessors at the end of the class read or write them.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    /**
     * These stay null until init runs; optString gives an empty string for a missing key, so once
     * init has run they are never null.
     */
    String mAppId;
    String mAppKey;

    @Override
    public void init(JSONObject config) {
        mAppId = config.optString("appId");
        mAppKey = config.optString("appKey");
        LogInfo.info("init sigmob:" + mAppId);
    }

    @Override
    public void showSplash(JSONObject config) {
        LogInfo.info("show sigmob splash");
        // SdkInfo must already hold an activity, which SdkManager.init sets; if it is null, this
        // method throws before anything is launched.
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("app_id", mAppId);
        intent.putExtra("app_key", mAppKey);
        // The slot's codeId is sent as pos_id; any missing key reaches the activity as an empty
        // string.
        intent.putExtra("pos_id", config.optString("codeId"));
        intent.putExtra("positionName", config.optString("positionName"));
        intent.putExtra("adSid", config.optString("adSid"));
        SdkInfo.getActivity().startActivity(intent);
    }

    /**
     * Only splash is supported: every cache, show and destroy method for the other types is empty,
     * and each has...Cache check returns false.
     */
    @Override
    public void cacheInterstitialAd(JSONObject config) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout wrapBanner) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout container, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }
}
