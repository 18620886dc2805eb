/*
 * Shows native ads through SdkManager.showMessage into a fresh FrameLayout and checks the ad's
 * size and place, the layout chosen for each material type, and the events and stats reported. The
 * agent classes take their material type from the static fields NativeUnifiedAD.patternType and
 * KsAdSDK.materialType, which tests set before a show and the @After method restores.
 */
package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.KsAdSDK;
import com.minigame.lib_gdt.R;
import com.obnorex.merge.manager.AdOperateManager;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private final Recorder callback = new Recorder();

    @After
    public void serveDefaultMaterial() {
        // Static values outlive a test, so the defaults 1 and 2 are put back after each one,
        // keeping later tests on the default material.
        NativeUnifiedAD.patternType = 1;
        KsAdSDK.materialType = 2;
    }

    /** Shows the message ad of the given slots in a new layout, 10/20 off its centre. */
    private FrameLayout show(String... slots) {
        // Each call starts a new game, so one test can show several ads from different slots.
        Activity game = Game.start(slots);
        FrameLayout layout = new FrameLayout(game);
        game.setContentView(layout);
        // x = 10 and y = 20 are offsets from the screen centre.
        SdkManager.showMessage("result", layout, callback, 10, 20);
        Game.idle();
        return layout;
    }

    @Test
    public void cachedNativeAdOfTheFirstFilledSlotIsLaidOutAndReportsShowAndClick() throws Exception {
        // The first slot has an empty codeId and yields no ad, so the ad shown is the second
        // slot's.
        FrameLayout layout = show(slot("ms-g", "Msg", "GDTNative", "", 1), slot("ms-k", "Msg", "KSSelf", "5551", 2));
        View ad = layout.getChildAt(0);
        ad.performClick();

        DisplayMetrics dm = layout.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // The ad is 300 × 315 dp, converted to pixels with the display density.
        assertEquals(Math.round(300 * dm.density), params.width);
        assertEquals(Math.round(315 * dm.density), params.height);
        // x shifts right and y shifts up from the centre. Example: on a 480 × 800 px screen with
        // density 1, left margin = 10 + 240 − 150 = 100 and top margin = 400 − 20 − 157 = 223.
        assertEquals(10 + dm.widthPixels / 2 - params.width / 2, params.leftMargin);
        assertEquals(dm.heightPixels / 2 - 20 - params.height / 2, params.topMargin);
        // The description view shows the text the agent built from codeId 5551.
        assertEquals("KS desc 5551", ((TextView) ad.findViewById(com.minigame.lib_ks.R.id.ad_desc)).getText().toString());
        assertEquals(Arrays.asList("show", "click"), callback.events);
        assertEquals(1, Game.count("result", "ms-k", "showTimes"));
        assertEquals(1, Game.count("result", "ms-k", "clickTimes"));
    }

    @Test
    public void gdtImageAdIsBoundAndItsPosterClicksWhileAVideoAdPlaysInTheMediaView() throws Exception {
        // The default pattern 1 gives an image ad; clicking its poster reports a click.
        FrameLayout image = show(slot("ms-gi", "Msg", "GDTNative", "g-msg", 1));
        image.findViewById(R.id.img_poster).performClick();
        NativeUnifiedAD.patternType = 2;
        FrameLayout video = show(slot("ms-gv", "Msg", "GDTNative", "g-msg", 1));

        assertEquals("GDT title g-msg", ((TextView) image.findViewById(R.id.text_title)).getText().toString());
        // Both shows share the test's callback, and only the poster click reached it.
        assertEquals(Arrays.asList("click"), callback.events);
        assertEquals(1, Game.count("result", "ms-gi", "clickTimes"));
        // One request: the click alone starts no further caching.
        assertEquals(1, AdOperateManager.getInstance().getRequestCount("ms-gi"));
        // Pattern 2 gives a video ad: the poster is hidden and the media view shown.
        assertEquals(View.GONE, video.findViewById(R.id.img_poster).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.gdt_media_view).getVisibility());
    }

    @Test
    public void ksMaterialTypesHaveTheirOwnLayouts() {
        KsAdSDK.materialType = 1;
        FrameLayout video = show(slot("ms-k1", "Msg", "KSSelf", "5551", 1));
        KsAdSDK.materialType = 3;
        FrameLayout group = show(slot("ms-k3", "Msg", "KSSelf", "5551", 1));
        KsAdSDK.materialType = 4;
        FrameLayout normal = show(slot("ms-k4", "Msg", "KSSelf", "5551", 1));

        // Type 1 puts a single view in the video container, type 3 shows the right-hand group
        // image, and type 4 falls back to a layout whose text view shows a fixed text.
        assertEquals(1, ((ViewGroup) video.findViewById(com.minigame.lib_ks.R.id.video_container)).getChildCount());
        assertEquals(View.VISIBLE, group.findViewById(com.minigame.lib_ks.R.id.ad_image_right).getVisibility());
        assertEquals("没有广告", ((TextView) normal.findViewById(com.minigame.lib_ks.R.id.tv)).getText().toString());
    }

    @Test
    public void ksDislikeClosesTheAdAndCachesTheNext() {
        FrameLayout layout = show(slot("ms-kd", "Msg", "KSSelf", "5551", 1));
        // The dislike control acts as a close: the ad leaves the layout and the game hears close.
        layout.findViewById(com.minigame.lib_ks.R.id.ad_dislike).performClick();
        Game.idle();

        assertEquals(0, layout.getChildCount());
        assertEquals(Arrays.asList("show", "close"), callback.events);
        // The second fill comes from the cache request made after the close.
        assertEquals(2, AdOperateManager.getInstance().getFillCount("ms-kd"));
    }
}
