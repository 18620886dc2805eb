/*
 * Shows banners through SdkManager into a container the test owns and checks where the ad view
 * ends up and how it is taken down. The ad view carries the tag "ad" and sits inside a wrapper
 * that the library adds to the container.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerOfTheNextSlotSitsAtTheBottomUntilHidden() throws Exception {
        // The first slot has an empty codeId, so the banner found afterwards comes from the second
        // slot.
        Activity game = Game.start(slot("bn-g", "Banner", "GDT", "", 1), slot("bn-h", "Banner", "Hongyi", "h-ban", 2));
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);

        SdkManager.showBanner("home", container);
        // Runs posted main-thread work so the banner is in place before the lookups below.
        Game.idle();
        View wrap = (View) container.findViewWithTag("ad").getParent();

        assertEquals(container, wrap.getParent());
        // In a FrameLayout the wrapper is pinned to bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrap.getLayoutParams()).gravity);
        SdkManager.hideBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void gdtCloseControlHidesTheBanner() {
        Activity game = Game.start(slot("bn-g2", "Banner", "GDT", "g-ban", 1));
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);

        SdkManager.showBanner("home", container);
        Game.idle();
        // The ad's own close control, tagged "close", must remove both the ad and its wrapper.
        Game.tap(container, "close");

        assertNull(container.findViewWithTag("ad"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void secondShowInTheSameContainerReplacesTheBanner() throws Exception {
        Activity game = Game.start(slot("bn-g3", "Banner", "GDT", "g-ban", 1));
        RelativeLayout container = new RelativeLayout(game);
        game.setContentView(container);

        SdkManager.showBanner("home", container);
        Game.idle();
        // A second show into the same container must leave one child, not two; in a RelativeLayout
        // the wrapper is aligned to the parent's bottom, and each show counts once at its
        // position.
        SdkManager.showBanner("home", container);
        Game.idle();

        assertEquals(1, container.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(2, Game.count("home", "bn-g3", "showTimes"));
    }
}
