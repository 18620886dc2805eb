// Stand-in for the Sigmob (WindAd) SDK, which no registry serves: called members only.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import standin.StandInAd;

public class WindSplashAD {

    /** Loads at once and shows in the container, or over the activity when it is null. */
    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        String placementId = request.placementId;
        StandInAd.MAIN.post(() -> {
            if (!WindAds.sharedAds().isStarted()) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_NOT_INIT, placementId);
            } else if (StandInAd.isEmpty(placementId)) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_NO_AD, placementId);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View ad = StandInAd.splashView(activity, "Sigmob splash " + placementId,
                        listener::onSplashAdClicked, listener::onSplashClosed, listener::onSplashClosed);
                if (container != null) {
                    container.addView(ad, params);
                } else {
                    activity.addContentView(ad, params);
                }
                listener.onSplashAdSuccessPresentScreen();
            }
        });
    }
}
