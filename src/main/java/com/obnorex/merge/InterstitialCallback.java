/*
 * AgentBridge.showInterstitial passes this to the slot it shows; show, click and close carry no
 * arguments.
 */
package com.obnorex.merge;

/**
 * 插屏广告回调，由游戏传入
 */
public interface InterstitialCallback {

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

}
