/*
 * Implements the three game callback interfaces in one class and turns each call into a short
 * string in events, so tests compare whole sequences against one list.
 */
package com.obnorex.merge;

import java.util.ArrayList;
import java.util.List;

/** The game's callbacks, recording what the library tells the game. */
final class Recorder implements InterstitialCallback, RewardVideoCallback, MessageCallback {

    final List<String> events = new ArrayList<>();

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdClicked() {
        events.add("click");
    }

    /**
     * onAdClick and onAdClose come from the reward video callback; they record the same words as
     * onAdClicked and onAdClosed.
     */
    @Override
    public void onAdClick() {
        events.add("click");
    }

    @Override
    public void onAdClosed() {
        events.add("close");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onReward(String positionName, String rewardName, int rewardAmount) {
        // Example: position "revive" with amount 1 records "reward:revive:1"; the reward name is
        // left out.
        events.add("reward:" + positionName + ":" + rewardAmount);
    }

    @Override
    public void onVideoError(int code, String message) {
        // Only the code is kept; the message is dropped.
        events.add("error:" + code);
    }
}
