/*
 * Opens splash ads through SdkManager.showSplash and follows the activities the library starts,
 * one per tried slot, in priority order. Each slot's splash activity either shows an ad and ends
 * when its countdown runs out or its skip is tapped, or finishes and lets the next slot open its
 * own.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.minigame.lib_hongyi.R;
import com.obnorex.merge.manager.AdOperateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void grantGdtPermissions() {
        // Granted before each test, so that permission checks in the splash path find them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void noAdOnTheFirstSlotOpensTheNextSlotsSplash() throws Exception {
        Activity game = Game.start(slot("sp-g", "Splash", "GDT", "", 1), slot("sp-s", "Splash", "Sigmob", "sig-1", 2));

        SdkManager.showSplash("launch");
        // The first slot has no codeId; its activity opens first, then the second slot's, in the
        // order they were started.
        Activity gdt = Game.openStarted(game);
        Activity sigmob = Game.openStarted(game);

        assertEquals("com.obnorex.merge.agent.sigmob.activity.SplashActivity", sigmob.getClass().getName());
        // The slot's appKey reaches the activity as an intent extra.
        assertEquals("key1", sigmob.getIntent().getStringExtra("app_key"));
        assertEquals(1, AdOperateManager.getInstance().getFillCount("sp-s"));
        assertEquals(1, Game.count("launch", "sp-s", "showTimes"));
        // Six seconds of looper time let the countdown run out; both activities must then be
        // finishing.
        Game.wait(Duration.ofSeconds(6));
        assertTrue(sigmob.isFinishing());
        assertTrue(gdt.isFinishing());
    }

    @Test
    public void gdtSplashIsCountedAndEndsWithItsCountdown() throws Exception {
        Activity game = Game.start(slot("sp-g2", "Splash", "GDT", "g-splash", 1));

        SdkManager.showSplash("launch");
        Activity gdt = Game.openStarted(game);

        assertEquals(1, AdOperateManager.getInstance().getFillCount("sp-g2"));
        assertEquals(1, Game.count("launch", "sp-g2", "showTimes"));
        Game.wait(Duration.ofSeconds(6));
        assertTrue(gdt.isFinishing());
    }

    @Test
    public void sigmobWithoutAdFallsBackToHongyiWhoseSkipEndsIt() throws Exception {
        Activity game = Game.start(slot("sp-s2", "Splash", "Sigmob", "", 1), slot("sp-h", "Splash", "Hongyi", "h-splash", 2));

        SdkManager.showSplash("launch");
        Activity sigmob = Game.openStarted(game);
        Activity hongyi = Game.openStarted(game);

        assertTrue(sigmob.isFinishing());
        // The ad view is the single child of the layout's root; tapping its skip control ends the
        // activity.
        ViewGroup root = hongyi.findViewById(R.id.root);
        assertEquals(1, root.getChildCount());
        Game.tap(root, "skip");
        assertTrue(hongyi.isFinishing());
    }

    @Test
    public void withNoSlotLeftNothingOpensUntilTheNextShow() throws Exception {
        Activity game = Game.start(slot("sp-s3", "Splash", "Sigmob", "", 1));

        SdkManager.showSplash("launch");
        Activity sigmob = Game.openStarted(game);

        assertTrue(sigmob.isFinishing());
        // With the only slot failed, no further activity starts; a second show opens the same
        // activity again, so the slot is tried anew.
        assertNull(shadowOf(game).getNextStartedActivity());
        SdkManager.showSplash("launch");
        assertEquals(sigmob.getIntent().getComponent(), shadowOf(game).getNextStartedActivity().getComponent());
    }
}
