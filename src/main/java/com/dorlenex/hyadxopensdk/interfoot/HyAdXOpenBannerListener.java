/*
 * Banner events for the app; only onAdFill hands over the ad View, and every other callback gets a
 * code and message.
 */
package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenBannerListener {
    void onAdFill(int ret, String msg, View adView);

    void onAdShow(int ret, String msg);

    void onAdClick(int ret, String msg);

    void onAdFailed(int ret, String msg);

    void onAdClose(int ret, String msg);
}
