// Stand-in for the Kuaishou (kwad) ad SDK, which no registry serves: called members only.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAd;

public class KsNativeAd {
    private final long posId;
    private final int materialType;
    private VideoPlayListener videoPlayListener;

    public KsNativeAd(long posId, int materialType) {
        this.posId = posId;
        this.materialType = materialType;
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * Fixed at 1 in this stub for every ad; the Kuaishou SDK reports each ad's own interaction
     * type.
     */
    public int getInteractionType() {
        return 1;
    }

    public String getAppName() {
        return "KS app " + posId;
    }

    public String getAdDescription() {
        return "KS desc " + posId;
    }

    public String getActionDescription() {
        return "download";
    }

    public String getAppIconUrl() {
        return StandInAd.MATERIAL_URL + "ks_icon.png";
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        for (int i = 0; i < (materialType == 3 ? 3 : 1); i++) {
            images.add(new KsImage(StandInAd.MATERIAL_URL + "ks_" + i + ".png"));
        }
        return images;
    }

    public View getVideoView(Context context, KSAdVideoPlayConfig config) {
        TextView video = new TextView(context);
        video.setText("KS video " + posId);
        if (videoPlayListener != null) {
            StandInAd.MAIN.post(videoPlayListener::onVideoPlayStart);
        }
        return video;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /**
     * The listener is ignored in this stub, so no download callbacks ever arrive, unlike the real
     * SDK.
     */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    /** The ad shows once registered; a tap on a registered view is a click. */
    public void registerViewForInteraction(ViewGroup parent, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        StandInAd.MAIN.post(() -> listener.onAdShow(this));
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
