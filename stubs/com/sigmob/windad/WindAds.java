// Stand-in for the Sigmob (WindAd) SDK, which no registry serves: called members only.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds instance = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return instance;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    /** Ads load only after the SDK was started with an app id. */
    public boolean isStarted() {
        return options != null && options.appId != null && !options.appId.isEmpty();
    }
}
