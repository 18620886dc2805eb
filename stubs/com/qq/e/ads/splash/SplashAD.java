// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAd;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Runnable dismiss = this::dismiss;
    private boolean dismissed;

    /**
     * fetchDelay is ignored in this stub; GDT uses it as the fetch timeout before reporting no ad.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandInAd.MAIN.post(() -> {
            if (StandInAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noAd(posId));
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            container.addView(StandInAd.adView(activity, "GDT splash " + posId, listener::onADClicked));
            skipContainer.setOnClickListener(v -> dismiss());
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(StandInAd.SPLASH_MILLIS);
            StandInAd.MAIN.postDelayed(dismiss, StandInAd.SPLASH_MILLIS);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            StandInAd.MAIN.removeCallbacks(dismiss);
            listener.onADDismissed();
        }
    }
}
