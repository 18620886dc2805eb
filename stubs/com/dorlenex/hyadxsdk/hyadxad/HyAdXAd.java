// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.hyadxad;

import android.content.Context;
import android.view.View;

import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.interfoot.HyAdXThirdSdkCallback;

import standin.StandInAd;

public class HyAdXAd {
    /** The SDK's no-ad error. */
    public static final int NO_AD = 40004;

    protected final Context context;
    protected final String slotId;
    protected final HyAdXListener listener;

    protected HyAdXAd(Context context, String slotId, HyAdXListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    /** No third-party SDK is mediated by the stand-in, so this callback is never asked. */
    public void setHyAdXThirdSdkCallback(HyAdXThirdSdkCallback callback) {
    }

    public void load() {
        StandInAd.MAIN.post(() -> {
            if (StandInAd.isEmpty(slotId)) {
                listener.onAdFailed(NO_AD, "no ad for " + slotId);
            } else {
                fill();
            }
        });
    }

    protected void fill() {
        listener.onAdFill(0, slotId, adView());
    }

    protected View adView() {
        return StandInAd.adView(context, "HyAdX ad " + slotId, this::click);
    }

    protected void click() {
        listener.onAdClick(0, slotId);
    }

    public void show() {
        listener.onAdShow(0, slotId);
    }
}
