// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.view.Gravity;

import com.qq.e.comm.util.AdError;

import standin.StandInAd;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The interval is ignored and this stub never reloads, whereas GDT's banner refreshes itself
     * at the given interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandInAd.MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandInAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noAd(posId));
                return;
            }
            addView(StandInAd.adView(getContext(), "GDT banner " + posId, listener::onADClicked));
            Button close = new Button(getContext());
            close.setText("x");
            close.setTag("close");
            close.setOnClickListener(v -> listener.onADClosed());
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
