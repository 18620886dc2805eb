// Stand-in for the GDT (Tencent Guangdiantong) ad SDK, which no registry serves: called members only.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInAd;

public class NativeUnifiedADData {
    public static final Map<String, String> ext = new HashMap<>();

    private final String posId;
    private final int patternType;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    NativeUnifiedADData(String posId, int patternType) {
        this.posId = posId;
        this.patternType = patternType;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public String getTitle() {
        return "GDT title " + posId;
    }

    public String getDesc() {
        return "GDT desc " + posId;
    }

    public String getIconUrl() {
        return StandInAd.MATERIAL_URL + "icon.png";
    }

    public String getImgUrl() {
        return StandInAd.MATERIAL_URL + "img.png";
    }

    public List<String> getImgList() {
        return Arrays.asList(StandInAd.MATERIAL_URL + "1.png", StandInAd.MATERIAL_URL + "2.png", StandInAd.MATERIAL_URL + "3.png");
    }

    public String getCTAText() {
        return null;
    }

    /**
     * isAppAd is fixed at false in this stub, and getAppStatus and getProgress at 0; GDT reports
     * these per ad for app-download ads.
     */
    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /** The ad is exposed once the views are on screen; the clickable views are registered then. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        StandInAd.MAIN.post(() -> {
            bindCTAViews(clickableViews);
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindCTAViews(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                ext.put("clickUrl", StandInAd.MATERIAL_URL + "click/" + posId);
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
    }

    public void bindMediaView(MediaView mediaView, Object videoOption, NativeADMediaListener listener) {
        mediaListener = listener;
        listener.onVideoInit();
        listener.onVideoReady();
    }

    public void startVideo() {
        mediaListener.onVideoStart();
    }

    public void pauseVideo() {
        mediaListener.onVideoPause();
    }

    public void stopVideo() {
        mediaListener.onVideoStop();
    }

    /**
     * Ignored in this stub, unlike GDT, which mutes or unmutes the playing video.
     */
    public void setVideoMute(boolean mute) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }
}
