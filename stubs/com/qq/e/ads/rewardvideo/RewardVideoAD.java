// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.StandInAd;

/**
 * Closing the shown dialog reports onVideoComplete, onReward, then onADClose; an empty posId makes
 * loadAD report onError.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.MAIN.post(() -> {
            if (StandInAd.isEmpty(posId)) {
                listener.onError(AdError.noAd(posId));
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        StandInAd.showDialog(context, "GDT reward video " + posId, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }
}
