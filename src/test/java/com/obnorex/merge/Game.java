package com.obnorex.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.time.Duration;

/** A game Activity that starts the library, as a game does; slots are written as in its config. */
final class Game {

    static Activity start(String... slots) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.init(activity, "[" + String.join(",", slots) + "]");
        idle();
        return activity;
    }

    static String slot(String adSid, String type, String agent, String codeId, int priority) {
        return String.format("{\"adSid\":\"%s\",\"type\":\"%s\",\"agent\":\"%s\",\"appId\":\"app1\",\"appKey\":\"key1\","
                + "\"codeId\":\"%s\",\"priority\":%d}", adSid, type, agent, codeId, priority);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void tap(View root, String tag) {
        root.findViewWithTag(tag).performClick();
        idle();
    }
}
