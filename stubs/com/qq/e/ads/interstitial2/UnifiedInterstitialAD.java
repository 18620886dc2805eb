// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandInAd;

/**
 * Answers loadAD later on the main looper, with onNoAD for an empty posId; show opens a dialog
 * without checking for a load.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.MAIN.post(() -> {
            if (StandInAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noAd(posId));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        StandInAd.showDialog(activity, "GDT interstitial " + posId, listener::onADClicked, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }
}
