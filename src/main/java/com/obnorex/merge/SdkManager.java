/*
 * Static facade over AgentBridge. init records the game activity in SdkInfo and then passes the
 * slot config to AgentBridge. Every show or hide call forwards there with its position name and
 * its callback or container. Agents launch ad screens from the stored activity, as
 * CacheSigmobUtil's showSplash does, so init has to run before any show.
 */
package com.obnorex.merge;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.util.SdkInfo;

/**
 * 游戏调用的入口
 */
public final class SdkManager {

    /**
     * @param config 广告位的 JSON 数组，每项 {"adSid","type","agent","appId","appKey","codeId","priority"}
     */
    public static void init(Activity activity, String config) {
        SdkInfo.setActivity(activity);
        AgentBridge.init(config);
    }

    public static void showSplash(String positionName) {
        // Only splash and banner call resetTryShow before showing, with a null first argument and
        // the ad type name; the other show methods skip it.
        AgentBridge.resetTryShow(null, "Splash");
        AgentBridge.showSplash(positionName);
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        AgentBridge.showInterstitial(positionName, callback);
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        AgentBridge.showRewardVideo(positionName, callback);
    }

    public static void showBanner(String positionName, ViewGroup container) {
        AgentBridge.resetTryShow(null, "Banner");
        AgentBridge.showBanner(positionName, container);
    }

    public static void hideBanner() {
        AgentBridge.hideBanner();
    }

    public static void showMessage(String positionName, FrameLayout layout, MessageCallback callback, int x, int y) {
        AgentBridge.showMessage(positionName, layout, callback, x, y);
    }

}
