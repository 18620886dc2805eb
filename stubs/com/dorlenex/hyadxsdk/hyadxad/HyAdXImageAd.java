// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.hyadxad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;

public class HyAdXImageAd extends HyAdXAd {
    public HyAdXImageAd(Context context, String slotId, int style, int width, int height,
                        int imageWidth, int imageHeight, HyAdXListener listener) {
        super(context, slotId, listener);
    }

    /** The filled view sits inside the SDK's own LinearLayout. */
    @Override
    protected View adView() {
        View view = super.adView();
        new LinearLayout(context).addView(view);
        return view;
    }
}
