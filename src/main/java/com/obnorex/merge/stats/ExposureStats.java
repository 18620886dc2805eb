/*
 * Plain mutable holder of view, click and impression counts for one item within one module, with
 * toJson producing a JSONObject whose keys match the field names.
 */
package com.obnorex.merge.stats;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExposureStats {

    public int moduleId;

    public int itemId;

    public int views;

    public int clicks;

    public int impressions;

    public ExposureStats() {

        super();

    }

    public ExposureStats(int module, int item, int view, int click, int impression) {

        super();

        this.moduleId = module;
        this.itemId = item;
        this.views = view;
        this.clicks = click;
        this.impressions = impression;

    }

    /**
     * A JSONException is only printed; the object built so far is still returned.
     */
    public final JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("moduleId", this.moduleId);
            json.put("itemId", this.itemId);
            json.put("views", this.views);
            json.put("clicks", this.clicks);
            json.put("impressions", this.impressions);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }

}
