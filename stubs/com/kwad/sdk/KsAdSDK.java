// Stand-in for the Kuaishou (kwad) ad SDK, which no registry serves: called members only.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;

import standin.StandInAd;

import java.util.Collections;

public class KsAdSDK {
    /** The SDK's no-ad error. */
    public static final int NO_AD = 40003;
    /** The material type (1 video, 2 single image, 3 group image) the stand-in serves. */
    public static int materialType = 2;

    private static IAdRequestManager adManager;

    public static void init(Context context, SdkConfig config) {
        adManager = (scene, listener) -> StandInAd.MAIN.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_AD, "no ad for " + scene.posId);
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene.posId, materialType)));
            }
        });
    }

    /** null until init */
    public static IAdRequestManager getAdManager() {
        return adManager;
    }
}
