// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onADExposure();

    void onNoAD(AdError error);

    void onADOpened();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onVideoCached();
}
