/*
 * AgentBridge.showMessage hands this to the slot it shows; none of its events carries arguments.
 */
package com.obnorex.merge;

/**
 * 信息流(原生)广告回调，由游戏传入
 */
public interface MessageCallback {

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

}
