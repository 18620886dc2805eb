/*
 * Wraps a HyAdXSplashAd in the same way as the banner wrapper, with show added. The splash
 * listener is converted by SdkHelper.toSplashCallback at construction, and an optional third-party
 * callback is converted and handed to the wrapped ad. load and show are forwarded without checks
 * or state of their own.
 */
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.content.Context;

import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.dorlenex.hyadxopensdk.util.SdkHelper;
import com.dorlenex.hyadxsdk.hyadxad.HyAdXSplashAd;

public class HyAdXOpenSplashAd {
    private final HyAdXSplashAd splashAd;

    public HyAdXOpenSplashAd(Context context, String slotId, int width, int height, HyAdXOpenSplashListener listener) {
        splashAd = new HyAdXSplashAd(context, slotId, width, height, SdkHelper.toSplashCallback(listener));
    }

    public void setHyAdXOpenThirdSdkCallback(HyAdXOpenThirdSdkCallback callback) {
        splashAd.setHyAdXThirdSdkCallback(SdkHelper.toThirdSdkCallback(callback));
    }

    public void load() {
        splashAd.load();
    }

    public void show() {
        splashAd.show();
    }
}
