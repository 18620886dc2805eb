// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.interfoot;

import android.view.View;

public interface HyAdXListener {
    void onAdClick(int ret, String msg);

    void onAdShow(int ret, String msg);

    void onAdClose(int ret, String msg);

    void onAdFailed(int ret, String msg);

    void onAdFill(int ret, String msg, View adView);

    void onVideoPlayStart(int ret, String msg);

    void onVideoPlayEnd(int ret, String msg);

    void onVideoDownloadSuccess(int ret, String msg);

    void onVideoDownloadFailed(int ret, String msg);
}
