/*
 * Only onReward and onVideoError carry data: the reward's position, name and amount, or an error
 * code and message.
 */
package com.obnorex.merge;

/**
 * 激励视频回调，由游戏传入
 */
public interface RewardVideoCallback {

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward(String positionName, String rewardName, int rewardAmount);

    void onAdClose();

    void onVideoError(int code, String message);

}
