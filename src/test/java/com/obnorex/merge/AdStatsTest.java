package com.obnorex.merge;

import static com.obnorex.merge.Game.slot;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obnorex.merge.manager.AdOperateManager;

import org.json.JSONArray;
import org.json.JSONObject;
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
        JSONArray counts = stats.getAdCountInfo();
        String pause = null;
        String level = null;
        for (int i = 0; i < counts.length(); i++) {
            JSONObject info = counts.getJSONObject(i);
            if ("st-g".equals(info.getString("sourceName"))) {
                String figures = info.getInt("showTimes") + "/" + info.getInt("clickTimes");
                if ("pause".equals(info.getString("positionName"))) {
                    pause = figures;
                } else {
                    level = figures;
                }
            }
        }
        assertEquals("1/1", pause);
        assertEquals("1/0", level);
    }
}
