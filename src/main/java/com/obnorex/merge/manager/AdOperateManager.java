/*
 * Process-wide ad counters behind a singleton. Requests and fills are counted per ad source id,
 * while shows and clicks go into one AdCountInfo per position and source, kept in first-seen
 * order. Every public method is synchronized on the instance, which guards all three maps.
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.stats.AdCountInfo;
import com.obnorex.merge.util.LogInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 统计广告的请求、填充、展示和点击次数
 */
public final class AdOperateManager {

    private static final AdOperateManager instance = new AdOperateManager();

    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, Integer> fillCounts = new HashMap<>();
    // key: positionName + adSid
    private final Map<String, AdCountInfo> countInfos = new LinkedHashMap<>();

    public static AdOperateManager getInstance() {
        return instance;
    }

    /**
     * The first request for sid "a1" logs "ad request a1:1", and the next logs "a1:2".
     */
    public synchronized void countRequest(String adSid) {
        LogInfo.info("ad request " + adSid + ":" + increase(requestCounts, adSid));
    }

    public synchronized void countFill(String adSid) {
        LogInfo.info("ad fill " + adSid + ":" + increase(fillCounts, adSid));
    }

    public synchronized void countShow(String positionName, String adSid) {
        AdCountInfo info = countInfo(positionName, adSid);
        info.showTimes++;
        LogInfo.info("ad show " + info);
    }

    public synchronized void countClick(String positionName, String adSid) {
        AdCountInfo info = countInfo(positionName, adSid);
        info.clickTimes++;
        LogInfo.info("ad click " + info);
    }

    /**
     * A source that was never counted gives 0 instead of unboxing a null.
     */
    public synchronized int getRequestCount(String adSid) {
        Integer count = requestCounts.get(adSid);
        return count == null ? 0 : count;
    }

    public synchronized int getFillCount(String adSid) {
        Integer count = fillCounts.get(adSid);
        return count == null ? 0 : count;
    }

    /**
     * 展示和点击次数，每个位置和广告源一项
     */
    public synchronized JSONArray getAdCountInfo() {
        // A fresh array is built on each call, in the order the position and source pairs were
        // first shown or clicked, because countInfos is a LinkedHashMap.
        JSONArray array = new JSONArray();
        for (AdCountInfo info : countInfos.values()) {
            array.put(info.toJson());
        }
        return array;
    }

    private static int increase(Map<String, Integer> counts, String adSid) {
        Integer count = counts.get(adSid);
        // A missing entry starts at 1, and 2 becomes 3; at Integer.MAX_VALUE the int addition
        // wraps to a negative count.
        int value = count == null ? 1 : count + 1;
        counts.put(adSid, value);
        return value;
    }

    /**
     * Not synchronized itself; it is called only from countShow and countClick, which hold the
     * lock. For example, "home" and "gdt_1" give the key "home|gdt_1", and on first use that entry
     * is created with zero shows and clicks.
     */
    private AdCountInfo countInfo(String positionName, String adSid) {
        String key = positionName + "|" + adSid;
        AdCountInfo info = countInfos.get(key);
        if (info == null) {
            info = new AdCountInfo(positionName, adSid, 0, 0);
            countInfos.put(key, info);
        }
        return info;
    }

}
