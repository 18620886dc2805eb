/*
 * Static holder for the game activity, set by SdkManager.init and read by agents such as
 * CacheSigmobUtil, plus the fixed message-ad size of 300 by 250 dp, exposed through getters.
 */
package com.obnorex.merge.util;

import android.app.Activity;

public final class SdkInfo {

    // 信息流广告的宽高，单位dp
    private static final int MESSAGE_AD_WIDTH = 300;
    private static final int MESSAGE_AD_HEIGHT = 250;

    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static int getMessageAdWidth() {
        return MESSAGE_AD_WIDTH;
    }

    public static int getMessageAdHeight() {
        return MESSAGE_AD_HEIGHT;
    }

}
