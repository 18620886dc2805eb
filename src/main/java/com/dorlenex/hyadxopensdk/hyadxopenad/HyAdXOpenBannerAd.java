/*
 * Wraps a HyAdXBannerAd one to one. The constructor converts the app's banner listener with
 * SdkHelper.toBannerCallback and builds the wrapped ad, and the other two methods forward to it.
 * The third-party callback is also converted through SdkHelper first. Nothing loads until load is
 * called.
 */
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.content.Context;

import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.dorlenex.hyadxopensdk.util.SdkHelper;
import com.dorlenex.hyadxsdk.hyadxad.HyAdXBannerAd;

public class HyAdXOpenBannerAd {
    private final HyAdXBannerAd bannerAd;

    public HyAdXOpenBannerAd(Context context, String slotId, int width, int height, HyAdXOpenBannerListener listener) {
        bannerAd = new HyAdXBannerAd(context, slotId, width, height, SdkHelper.toBannerCallback(listener));
    }

    public void setHyAdXOpenThirdSdkCallback(HyAdXOpenThirdSdkCallback callback) {
        bannerAd.setHyAdXThirdSdkCallback(SdkHelper.toThirdSdkCallback(callback));
    }

    public void load() {
        bannerAd.load();
    }
}
