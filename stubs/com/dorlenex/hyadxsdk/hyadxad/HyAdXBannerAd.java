// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.hyadxad;

import android.content.Context;

import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;

public class HyAdXBannerAd extends HyAdXAd {
    public HyAdXBannerAd(Context context, String slotId, int width, int height, HyAdXListener listener) {
        super(context, slotId, listener);
    }

    /** A banner shows as soon as it fills. */
    @Override
    protected void fill() {
        super.fill();
        show();
    }
}
