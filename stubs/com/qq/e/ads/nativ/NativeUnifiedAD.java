// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

public class NativeUnifiedAD {
    /** The pattern type (1 image, 2 video, 3 three images, 4 single image) the stand-in serves. */
    public static int patternType = 1;

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(int count) {
        StandInAd.MAIN.post(() -> {
            if (StandInAd.isEmpty(posId)) {
                listener.onNoAD(AdError.noAd(posId));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(posId, patternType));
            }
            listener.onADLoaded(ads);
        });
    }
}
