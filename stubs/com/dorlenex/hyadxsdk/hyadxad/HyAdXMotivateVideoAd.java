// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.hyadxad;

import android.content.Context;
import android.view.View;

import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;

import standin.StandInAd;

public class HyAdXMotivateVideoAd extends HyAdXAd {
    public HyAdXMotivateVideoAd(Context context, String slotId, HyAdXListener listener) {
        super(context, slotId, listener);
    }

    /** The video fills without a view; it plays in its own dialog. */
    @Override
    protected View adView() {
        return null;
    }

    @Override
    public void show() {
        StandInAd.showDialog(context, "HyAdX video " + slotId, this::click, () -> {
            listener.onVideoPlayEnd(0, slotId);
            listener.onAdClose(0, slotId);
        });
        super.show();
        listener.onVideoPlayStart(0, slotId);
    }
}
