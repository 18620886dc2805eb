/*
 * Keeps every configured ad slot in one static list, sorted by ascending priority, and works
 * through the slots of a type in that order. init parses the JSON config, then posts cacheAd to
 * the main thread, which starts at most one cache request for each type in CACHE_TYPES that has no
 * cached slot yet. Each slot has a tried-to-cache and a tried-to-show flag: a failure that comes
 * back through cacheAd(agent, type) moves on to the next untried slot, and a round ends when every
 * flag is set. Splash and banner shows pick the first slot not yet tried for showing;
 * interstitial, reward video and message shows need a slot that already holds a cached ad.
 */
package com.obnorex.merge.agent;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.stats.AdSlot;
import com.obnorex.merge.util.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告瀑布流：同一类型的广告位按优先级依次尝试，失败后换下一个
 */
public final class AgentBridge {

    // 需要预先缓存的广告类型，开屏不缓存
    private static final String[] CACHE_TYPES = {"Interstitial", "RVideo", "Banner", "Msg"};

    /**
     * Shared by all static methods and refilled only by init; its order after init is the
     * fall-back order for every type.
     */
    private static final List<AdSlot> adSlots = new ArrayList<>();

    public static void init(String config) {
        // A second init replaces the slots rather than adding to them.
        adSlots.clear();
        try {
            JSONArray slots = new JSONArray(config);
            for (int i = 0; i < slots.length(); i++) {
                JSONObject item = slots.getJSONObject(i);
                AdSlot slot = new AdSlot();
                slot.adSid = item.optString("adSid");
                slot.type = item.optString("type");
                slot.agent = item.optString("agent");
                slot.appId = item.optString("appId");
                slot.appKey = item.optString("appKey");
                slot.codeId = item.optString("codeId");
                slot.priority = item.optInt("priority");
                slot.initCacheAgent();
                adSlots.add(slot);
            }
        } catch (JSONException e) {
            LogInfo.error("ad config error:" + e.getMessage());
        }
        // Lowest priority number first; Collections.sort is stable, so equal priorities keep
        // config order. Example: priorities 2 then 1 in the config end up in the order 1, 2.
        Collections.sort(adSlots, new Comparator<AdSlot>() {
            @Override
            public int compare(AdSlot a, AdSlot b) {
                return Integer.compare(a.priority, b.priority);
            }
        });
        LogInfo.info("ad slots:" + adSlots);

        // 代理的初始化在主线程执行，缓存排在其后
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cacheAd();
            }
        });
    }

    /**
     * 加载好代理的广告位，按优先级排列
     */
    private static List<AdSlot> slotsOf(String type) {
        // Slots whose cacheUtil is still null after initCacheAgent are left out, so no method in
        // this class ever caches, shows or destroys them. The list keeps adSlots order, so index 0
        // is the highest-priority usable slot.
        List<AdSlot> result = new ArrayList<>();
        for (AdSlot slot : adSlots) {
            if (type.equals(slot.type) && slot.cacheUtil != null) {
                result.add(slot);
            }
        }
        return result;
    }

    /**
     * Called from init and whenever a show finds nothing cached. Each call starts at most one
     * request per type; a type with no usable slots, or with a slot that already holds an ad, is
     * left alone.
     */
    public static void cacheAd() {
        for (String type : CACHE_TYPES) {
            List<AdSlot> slots = slotsOf(type);
            if (slots.isEmpty() || cachedSlot(slots) != null) {
                continue;
            }
            AdSlot next = untriedCacheSlot(slots);
            // Example: two interstitial slots that both failed are both marked tried; this call
            // clears their flags and asks slot 0 again, and a new failure walks on to slot 1.
            if (next == null) {
                // 都试过了，从头再来一轮
                resetTryCache(null, type);
                next = slots.get(0);
            }
            cache(next);
        }
    }

    /**
     * 某个广告位缓存失败，换同类型的下一个
     */
    public static void cacheAd(String agent, String type) {
        // Unlike cacheAd(), this never clears the flags, so once every slot of the type has
        // failed, caching for that type stops until the no-argument cacheAd runs again; agent is
        // only used in the log line.
        AdSlot next = untriedCacheSlot(slotsOf(type));
        if (next == null) {
            LogInfo.error(agent + " " + type + " cache failed, no slot left");
            return;
        }
        cache(next);
    }

    /**
     * First untried slot in priority order, or null when every slot has been tried.
     */
    private static AdSlot untriedCacheSlot(List<AdSlot> slots) {
        for (AdSlot slot : slots) {
            if (!slot.isTryCache()) {
                return slot;
            }
        }
        return null;
    }

    /**
     * First slot in priority order that reports a cached ad, or null.
     */
    private static AdSlot cachedSlot(List<AdSlot> slots) {
        for (AdSlot slot : slots) {
            if (slot.hasCache()) {
                return slot;
            }
        }
        return null;
    }

    private static void cache(AdSlot slot) {
        LogInfo.info("cache " + slot);
        // Set before the request, so any later pick by untriedCacheSlot, including one made from a
        // failure reported during this call, passes over this slot.
        slot.cacheUtil.setTryCache(true);
        try {
            JSONObject params = new JSONObject();
            params.put("appId", slot.appId);
            params.put("appKey", slot.appKey);
            params.put("codeId", slot.codeId);
            params.put("adSid", slot.adSid);
            // Only the four CACHE_TYPES reach here; any type other than the first three falls
            // through to the banner request.
            if ("Interstitial".equals(slot.type)) {
                slot.cacheUtil.cacheInterstitialAd(params);
            } else if ("RVideo".equals(slot.type)) {
                slot.cacheUtil.cacheRewardVideo(params);
            } else if ("Msg".equals(slot.type)) {
                slot.cacheUtil.cacheMessageAd(params);
            } else {
                slot.cacheUtil.cacheBanner(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the tried-to-cache flag of every usable slot of the type, so untriedCacheSlot starts
     * again from the first.
     */
    public static void resetTryCache(String agent, String type) {
        for (AdSlot slot : slotsOf(type)) {
            slot.cacheUtil.setTryCache(false);
        }
    }

    /**
     * Clears the tried-to-show flag that untriedShowSlot reads.
     */
    public static void resetTryShow(String agent, String type) {
        for (AdSlot slot : slotsOf(type)) {
            slot.setTryShow(false);
        }
    }

    /**
     * 同类型中还没尝试展示的第一个广告位
     */
    private static AdSlot untriedShowSlot(String type) {
        // The slot is marked tried as it is handed out, so a repeated call for the same type moves
        // to the next slot; once all are marked, calls return null until resetTryShow clears the
        // flags.
        for (AdSlot slot : slotsOf(type)) {
            if (!slot.isTryShow()) {
                slot.setTryShow(true);
                return slot;
            }
        }
        LogInfo.error(type + " show failed, no slot left");
        return null;
    }

    /**
     * 有缓存的第一个广告位，没有时重新缓存
     */
    private static AdSlot slotToShow(String type) {
        // The show is not retried: with no cache this returns null and only starts new requests
        // through cacheAd(), which a later show may use.
        AdSlot slot = cachedSlot(slotsOf(type));
        if (slot == null) {
            LogInfo.error(type + " has no cache");
            cacheAd();
        }
        return slot;
    }

    public static void showSplash(String positionName) {
        // Splash is never cached ahead; the chosen slot loads and shows in one step.
        AdSlot slot = untriedShowSlot("Splash");
        if (slot != null) {
            slot.showSplash(positionName);
        }
    }

    public static void showBanner(String positionName, ViewGroup container) {
        AdSlot slot = untriedShowSlot("Banner");
        if (slot != null) {
            slot.showBanner(container, positionName);
        }
    }

    public static void hideBanner() {
        // Destroys the banner of every usable banner slot, not only the one shown last.
        for (AdSlot slot : slotsOf("Banner")) {
            slot.destroyBanner();
        }
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        // With no cached ad the game's callback hears nothing; only showRewardVideo reports the
        // miss.
        AdSlot slot = slotToShow("Interstitial");
        if (slot != null) {
            slot.showInterstitial(positionName, callback);
        }
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        AdSlot slot = slotToShow("RVideo");
        if (slot != null) {
            slot.showRewardVideo(positionName, callback);
        } else if (callback != null) {
            callback.onVideoError(0, "RVideo has no cache");
        }
    }

    public static void showMessage(String positionName, FrameLayout layout, MessageCallback callback, int x, int y) {
        AdSlot slot = slotToShow("Msg");
        if (slot != null) {
            slot.showMessage(positionName, layout, callback, x, y);
        }
    }

    /**
     * Only logs the type; no slot flag changes and no caching starts here.
     */
    public static void adClose(String type) {
        LogInfo.info(type + " ad closed");
    }

}
