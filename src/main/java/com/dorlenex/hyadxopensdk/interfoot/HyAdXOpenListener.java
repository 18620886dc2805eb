/*
 * Listener that the image and motivate video wrappers pass through SdkHelper.toListener; next to
 * fill, show, click, close and failure it reports video download and playback, each with a code
 * and message.
 */
package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenListener {
    void onAdFill(int ret, String msg, View adView);

    void onAdShow(int ret, String msg);

    void onAdClick(int ret, String msg);

    void onAdClose(int ret, String msg);

    void onAdFailed(int ret, String msg);

    void onVideoDownloadSuccess(int ret, String msg);

    void onVideoDownloadFailed(int ret, String msg);

    void onVideoPlayStart(int ret, String msg);

    void onVideoPlayEnd(int ret, String msg);
}
