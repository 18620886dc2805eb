/*
 * Drives two interstitial shows of one slot through the game's entry points and reads back the
 * counters the statistics manager keeps per slot and per position. The close after the first show
 * caches a second ad, giving two requests and two fills; the second show, at another position,
 * adds a show but no click there.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obnorex.merge.manager.AdOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdStatsTest {

    @Test
    public void figuresOfARealAdFlowComeBackPerPositionAndSlot() throws Exception {
        Game.start(slot("st-g", "Interstitial", "GDT", "g-int", 1));

        SdkManager.showInterstitial("pause", new Recorder());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Game.tap(dialog, "ad");
        Game.tap(dialog, "close");
        SdkManager.showInterstitial("level", new Recorder());

        AdOperateManager stats = AdOperateManager.getInstance();
        assertEquals(2, stats.getRequestCount("st-g"));
        assertEquals(2, stats.getFillCount("st-g"));
        assertEquals(1, Game.count("pause", "st-g", "showTimes"));
        assertEquals(1, Game.count("pause", "st-g", "clickTimes"));
        assertEquals(1, Game.count("level", "st-g", "showTimes"));
        assertEquals(0, Game.count("level", "st-g", "clickTimes"));
    }
}
