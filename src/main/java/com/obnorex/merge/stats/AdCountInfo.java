/*
 * Mutable record of how often ads from one source were shown and clicked at one position, which
 * can be turned into a JSONObject for reporting or a readable string for logs.
 */
package com.obnorex.merge.stats;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdCountInfo {

    public String positionName;

    public String sourceName;

    public int showTimes;

    public int clickTimes;

    public AdCountInfo() {

        super();

    }

    public AdCountInfo(String pos, String source, int show, int click) {

        super();

        this.positionName = pos;
        this.sourceName = source;
        this.showTimes = show;
        this.clickTimes = click;

    }

    /**
     * Builds a fresh object with four keys; for example, values (home, s1, 3, 1) give positionName
     * home, sourceName s1, showTimes 3 and clickTimes 1. A JSONException is only printed, so the
     * object is still returned even if filling stopped partway.
     */
    public final JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("positionName", this.positionName);
            json.put("sourceName", this.sourceName);
            json.put("showTimes", this.showTimes);
            json.put("clickTimes", this.clickTimes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }

    @Override
    public final String toString() {

        // The source name is printed under the label adSid.
        return new StringBuilder()
                .append(this.getClass().getSimpleName())
                .append("@")
                .append(Integer.toHexString(this.hashCode()))
                .append("{adSid:")
                .append(this.sourceName)
                .append(",pos:")
                .append(this.positionName)
                .append(",show:")
                .append(this.showTimes)
                .append(",click:")
                .append(this.clickTimes)
                .append("}")
                .toString();

    }

}
