/*
 * Forwards to a HyAdXMotivateVideoAd built from the slot id and an open listener converted by
 * SdkHelper.toListener; load and show pass straight through, and no state is kept here.
 */
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.content.Context;

import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dorlenex.hyadxopensdk.util.SdkHelper;
import com.dorlenex.hyadxsdk.hyadxad.HyAdXMotivateVideoAd;

public class HyAdXOpenMotivateVideoAd {
    private final HyAdXMotivateVideoAd videoAd;

    public HyAdXOpenMotivateVideoAd(Context context, String slotId, HyAdXOpenListener listener) {
        videoAd = new HyAdXMotivateVideoAd(context, slotId, SdkHelper.toListener(listener));
    }

    public void load() {
        videoAd.load();
    }

    public void show() {
        videoAd.show();
    }
}
