/*
 * Shows interstitials through SdkManager with a Recorder as the game callback and checks the
 * callback events, the stats and the dialogs the agents open.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.minigame.lib_hongyi.R;
import com.obnorex.merge.manager.AdOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final AdOperateManager stats = AdOperateManager.getInstance();

    @Test
    public void cachedAdIsShownWithTheGameCallbackAndTheNextIsCachedAfterClose() throws Exception {
        Game.start(slot("in-g", "Interstitial", "GDT", "g-int", 1));
        Recorder callback = new Recorder();

        SdkManager.showInterstitial("pause", callback);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Game.tap(dialog, "ad");
        Game.tap(dialog, "close");

        // Events arrive in the order show, click, close.
        assertEquals(Arrays.asList("show", "click", "close"), callback.events);
        assertEquals(1, Game.count("pause", "in-g", "showTimes"));
        assertEquals(1, Game.count("pause", "in-g", "clickTimes"));
        // Two fills: one cached at start and one cached after the close.
        assertEquals(2, stats.getFillCount("in-g"));
    }

    @Test
    public void failedSlotsPassToTheNextAndStopWhenNoneIsLeftUntilTheNextShow() {
        // Both slots have an empty codeId, so every request fails and each failure passes to the
        // next slot.
        Game.start(slot("in-1", "Interstitial", "GDT", "", 1), slot("in-2", "Interstitial", "GDT", "", 2));

        // At start each slot is asked once, then the round ends with no slot left.
        assertEquals(1, stats.getRequestCount("in-1"));
        assertEquals(1, stats.getRequestCount("in-2"));
        // With no cache the show opens nothing; it starts caching again, which clears the tried
        // flags and walks both slots once more.
        SdkManager.showInterstitial("pause", new Recorder());
        Game.idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, stats.getRequestCount("in-1"));
        assertEquals(2, stats.getRequestCount("in-2"));
    }

    @Test
    public void hongyiImageAdIsShownInItsOwnDialog() {
        Game.start(slot("in-h", "Interstitial", "Hongyi", "h-int", 1));

        SdkManager.showInterstitial("pause", new Recorder());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.ll_image_ad);

        // The image ad's view, tagged "ad", is the first child of the dialog's image container.
        assertEquals("ad", content.getChildAt(0).getTag());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
