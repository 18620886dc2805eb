/*
 * Starts the game with two interstitial and two reward slots, listed out of priority order, and
 * checks that both agents were initialised, that the SDK folder exists and that only the
 * highest-priority slot of each type was asked for an ad.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnorex.merge.agent.gdt.CacheGDTUtil;
import com.obnorex.merge.agent.hongyi.CacheHongyiUtil;
import com.obnorex.merge.manager.AdOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initStartsEveryAgentAndCachesTheFirstSlotOfEachType() {
        // Cleared first, so the assertions below show that this start set them, not an earlier
        // test.
        CacheGDTUtil.mHasInit = false;
        CacheHongyiUtil.mHasInit = false;

        Activity game = Game.start(
                slot("init-i2", "Interstitial", "Hongyi", "h-int", 2),
                slot("init-i1", "Interstitial", "GDT", "g-int", 1),
                slot("init-v1", "RVideo", "Hongyi", "h-vid", 1),
                slot("init-v2", "RVideo", "GDT", "g-vid", 2));

        assertTrue(CacheGDTUtil.mHasInit);
        assertTrue(CacheHongyiUtil.mHasInit);
        assertTrue(new File(game.getFilesDir(), "1.2.17").isDirectory());
        AdOperateManager stats = AdOperateManager.getInstance();
        // init-i1 has priority 1 although it is listed second, so it is the one cached; init-i2 is
        // never asked because init-i1 filled. For reward video the listed order already matches
        // priority.
        assertEquals(1, stats.getRequestCount("init-i1"));
        assertEquals(1, stats.getFillCount("init-i1"));
        assertEquals(0, stats.getRequestCount("init-i2"));
        assertEquals(1, stats.getRequestCount("init-v1"));
        assertEquals(1, stats.getFillCount("init-v1"));
        assertEquals(0, stats.getRequestCount("init-v2"));
    }
}
