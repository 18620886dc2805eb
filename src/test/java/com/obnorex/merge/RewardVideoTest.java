/*
 * Plays reward videos through SdkManager.showRewardVideo and checks the sequence the game callback
 * receives, including the fall-back to a later slot and the error when no slot has a video.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Test
    public void theGameCallbackGetsTheRewardOfAWatchedVideo() throws Exception {
        Game.start(slot("rv-h", "RVideo", "Hongyi", "h-vid", 1));
        Recorder callback = new Recorder();

        SdkManager.showRewardVideo("revive", callback);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Game.tap(dialog, "ad");
        Game.tap(dialog, "close");

        // Closing after the video gives complete and the reward before close; the reward carries
        // the position and amount 1.
        assertEquals(Arrays.asList("show", "click", "complete", "reward:revive:1", "close"), callback.events);
        assertEquals(1, Game.count("revive", "rv-h", "showTimes"));
    }

    @Test
    public void videoOfTheSecondSlotIsShownWhenTheFirstHasNone() {
        // The first slot's empty codeId gives no video, so the second slot's cached video is
        // shown.
        Game.start(slot("rv-1", "RVideo", "GDT", "", 1), slot("rv-2", "RVideo", "GDT", "g-vid", 2));
        Recorder callback = new Recorder();

        SdkManager.showRewardVideo("revive", callback);
        Game.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "close");

        // This ad was not clicked; its reward has an empty position and amount 0.
        assertEquals(Arrays.asList("show", "complete", "reward::0", "close"), callback.events);
    }

    @Test
    public void theGameIsToldWhenNoSlotHasAVideo() {
        Game.start(slot("rv-1", "RVideo", "GDT", "", 1));
        Recorder callback = new Recorder();

        SdkManager.showRewardVideo("revive", callback);

        // With nothing cached, showRewardVideo reports error code 0 and no show.
        assertEquals(Arrays.asList("error:0"), callback.events);
    }
}
