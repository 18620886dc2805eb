/*
 * Helpers the tests share: start a game with a slot config, step the main looper, tap views by
 * tag, follow started activities and read the stats. Helpers that trigger work idle the main
 * looper before they return, so tests see the effects at once.
 */
package com.obnorex.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obnorex.merge.manager.AdOperateManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;

/** A game Activity that starts the library, as a game does; slots are written as in its config. */
final class Game {

    static Activity start(String... slots) {
        // setup() takes the activity through create, start and resume; idling afterwards runs the
        // cacheAd that init posts to the main thread.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.init(activity, "[" + String.join(",", slots) + "]");
        idle();
        return activity;
    }

    /**
     * appId and appKey are the same for every slot, and priority is written as a bare number.
     * Example: slot("a", "Banner", "X", "", 1) yields an entry with an empty codeId and priority
     * 1.
     */
    static String slot(String adSid, String type, String agent, String codeId, int priority) {
        return String.format("{\"adSid\":\"%s\",\"type\":\"%s\",\"agent\":\"%s\",\"appId\":\"app1\",\"appKey\":\"key1\","
                + "\"codeId\":\"%s\",\"priority\":%d}", adSid, type, agent, codeId, priority);
    }

    /** Opens the Activity that the game was asked to start last, as Android would. */
    static Activity openStarted(Activity game) throws ClassNotFoundException {
        // Each call takes the next intent off the shadow's queue, so two calls return the first
        // and then the second activity started; with none left the intent is null and this throws.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    /** A figure ("showTimes" or "clickTimes") of the stats the game reads. */
    static int count(String positionName, String adSid, String figure) throws JSONException {
        // Entries are matched on positionName and sourceName, the latter holding the slot's adSid;
        // with no matching entry the figure counts as 0.
        JSONArray counts = AdOperateManager.getInstance().getAdCountInfo();
        for (int i = 0; i < counts.length(); i++) {
            JSONObject info = counts.getJSONObject(i);
            if (positionName.equals(info.getString("positionName")) && adSid.equals(info.getString("sourceName"))) {
                return info.getInt(figure);
            }
        }
        return 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by the duration and runs the tasks due within it, such as
     * splash countdowns.
     */
    static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void tap(View root, String tag) {
        // Throws if no view under root carries the tag; idling after the click runs whatever the
        // click posted.
        root.findViewWithTag(tag).performClick();
        idle();
    }
}
