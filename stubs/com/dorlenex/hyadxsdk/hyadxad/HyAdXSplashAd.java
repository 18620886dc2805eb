// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.hyadxad;

import android.content.Context;
import android.view.View;

import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;

import standin.StandInAd;

public class HyAdXSplashAd extends HyAdXAd {
    public HyAdXSplashAd(Context context, String slotId, int width, int height, HyAdXListener listener) {
        super(context, slotId, listener);
    }

    /** Skip reports the close, the countdown's end reports the play end. */
    @Override
    protected View adView() {
        return StandInAd.splashView(context, "HyAdX splash " + slotId, this::click,
                () -> listener.onAdClose(0, slotId), () -> listener.onVideoPlayEnd(0, slotId));
    }
}
