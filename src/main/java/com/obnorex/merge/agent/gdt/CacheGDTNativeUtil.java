/*
 * Loads one native ad through the GDT SDK, caches it and later renders it as a positioned
 * "message" view inside a caller-supplied FrameLayout; the splash, interstitial, banner and
 * reward-video methods do nothing, and their cache checks report false. init starts the SDK once,
 * guarded by a static flag on CacheGDTUtil. cacheMessageAd counts a request and starts an
 * asynchronous load; on success the first ad is stored, fill is counted and AgentBridge resets its
 * retry state, while on failure AgentBridge is asked to cache again. showMessageAd builds the view
 * with getMessageAdView, adds it to the container and drops the stored ad, so each load supports
 * one show. Click reporting reads mPositionName, mAdSid and messageCallback as they are when the
 * click happens.
 */
package com.obnorex.merge.agent.gdt;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.minigame.lib_gdt.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CacheGDTNativeUtil implements CacheAdUtil {

    /**
     * mMessageAdData holds the single loaded ad between a successful load and the next show;
     * hasMessageCache is just a null check on it.
     */
    NativeUnifiedAD mMessageAdManager;
    NativeUnifiedADData mMessageAdData;
    FrameLayout mExpressContainer;
    /**
     * Seeds the checked state of both mute checkboxes; toggling a checkbox changes the ad's mute
     * setting but never writes back to this field.
     */
    boolean mPlayMute = true;
    /**
     * Overwritten by each showMessageAd call, so clicks on an earlier view are reported with the
     * latest callback and position name.
     */
    MessageCallback messageCallback;
    String mPositionName;
    String mAdSid;
    /**
     * Pixel offsets from the screen centre: x is added to the left margin and y is subtracted from
     * the top margin, so a positive y moves the view up.
     */
    int messageViewx;
    int messageViewy;

    /**
     * Stored only for callers through CacheAdUtil; nothing in this class reads these flags.
     */
    private boolean mTryCache;
    @Override
    public boolean getTryCache() {
        return mTryCache;
    }
    @Override
    public void setTryCache(boolean isTry) {
        mTryCache = isTry;
    }

    private boolean mTryShow;
    @Override
    public boolean getTryShow() {
        return mTryShow;
    }
    @Override
    public void setTryShow(boolean isTry) {
        mTryShow = isTry;
    }

    @Override
    public void init(JSONObject agentAdConfig) {
        String mAppId = agentAdConfig.optString("appId");
        // The flag is static and shared, so the SDK is initialised once per process even when
        // several GDT adapters call init; later calls ignore their appId.
        if (!CacheGDTUtil.mHasInit) {
            CacheGDTUtil.mHasInit = true;
            LogInfo.info("init gdt:" + mAppId);
            GDTADManager.getInstance().initWith(SdkInfo.getActivity(), mAppId);
        }
    }

    @Override
    public void showSplash(JSONObject agentAdConfig) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject agentAdConfig) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void cacheMessageAd(JSONObject agentAdConfig) {
        String mPosId = agentAdConfig.optString("codeId");
        // adSid keys the request, fill, show and click counters in AdOperateManager.
        mAdSid = agentAdConfig.optString("adSid");
        AdOperateManager.getInstance().countRequest(mAdSid);
        mMessageAdManager = new NativeUnifiedAD(SdkInfo.getActivity(),  mPosId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty or null result returns without counting fill or calling AgentBridge, so
                // neither a reset nor a retry follows.
                if(list == null || list.size() <= 0){
                    return;
                }
                // Only the first ad is kept, and it replaces any loaded ad that has not been shown
                // yet.
                mMessageAdData = list.get(0);

                AdOperateManager.getInstance().countFill(mAdSid);

                AgentBridge.resetTryCache("GDTNative", "Msg");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogInfo.error("gdt message error:" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                // A failed load hands control back to AgentBridge to cache again; whether that
                // repeats depends on AgentBridge.
                AgentBridge.cacheAd("GDTNative", "Msg");
            }
        });

        // 声明视频播放策略
        mMessageAdManager.setVideoPlayPolicy(1);
        // 声明视频容器渲染方式
        mMessageAdManager.setVideoADContainerRender(1);

        // Returns immediately; the result arrives later through the listener above, so
        // hasMessageCache stays false until onADLoaded runs.
        mMessageAdManager.loadData(1);
    }

    @Override
    public boolean hasMessageCache() {
        return mMessageAdData != null;
    }

    @Override
    public void cacheBanner(JSONObject agentAdConfig) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject agentAdConfig, ViewGroup parent, FrameLayout layout) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void showMessageAd(JSONObject agentAdConfig, FrameLayout container, MessageCallback callback) {
        messageCallback = callback;
        mPositionName = agentAdConfig.optString("positionName");
        messageViewx = agentAdConfig.optInt("x");
        messageViewy = agentAdConfig.optInt("y");
        mExpressContainer = container;
        // With no cached ad the call does nothing: no view, no show count and no callback.
        if (mMessageAdData != null) {
            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

            View adView = getMessageAdView(mExpressContainer, mMessageAdData);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            // Centres the view horizontally, then shifts it by x. Example: a 1080 px wide screen,
            // density 3 and a message width of 300 dp (900 px) with x = 0 give 540 - 450 = 90; x =
            // 60 gives 150.
            lp.leftMargin = dm.widthPixels / 2 + messageViewx - dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth()) / 2;
            lp.width = dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth());
            // pattern type 2: video
            if(mMessageAdData.getAdPatternType() == 2) {
                // Both branches compute the same box: a square whose side is the message width,
                // centred vertically and shifted by y. Example: a 1920 px tall screen, 900 px side
                // and y = 0 give 960 - 450 = 510.
                lp.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth()) / 2;
                lp.height = dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth());
            }else{
                lp.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth()) / 2;
                lp.height = dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth());
            }
            // Margins are relative to the container's top-left corner, so they match screen
            // coordinates only when the container fills the screen.
            mExpressContainer.addView(adView, lp);

            // Clearing the ad makes it single-use; another cacheMessageAd is needed before the
            // next show.
            mMessageAdData = null;
        }
    }

    @Override
    public void destroyMessageAd() {

    }

    /**
     * Inflates the message layout without attaching it, so the caller adds it with its own layout
     * params. The method then fills the views for the ad's pattern type, binds click and exposure
     * tracking, wires the video controls for video ads, and shows the SDK's call-to-action text
     * when it is present.
     */
    private View getMessageAdView(final ViewGroup container, final NativeUnifiedADData ad) {
        View adView = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.native_unified_ad_message, container, false);
        // AQuery is rooted at R.id.root and is used to find child views and load images
        // asynchronously by URL.
        AQuery aq = new AQuery(adView.findViewById(R.id.root));
        ImageView mImagePoster = adView.findViewById(R.id.img_poster);


        Button mDownloadButton = adView.findViewById(R.id.btn_download);
        NativeAdContainer mCustomContainer = adView.findViewById(R.id.native_ad_container);
        MediaView mGDTMediaView = adView.findViewById(R.id.gdt_media_view);
        Button mPlayButton = adView.findViewById(R.id.btn_play);
        Button mPauseButton = adView.findViewById(R.id.btn_pause);
        Button mStopButton = adView.findViewById(R.id.btn_stop);
        CheckBox mCheckBox = adView.findViewById(R.id.btn_mute);
        CheckBox mCheckBox2 = adView.findViewById(R.id.btn_mute2);
        Button mBtnCta = adView.findViewById(R.id.btn_cta);


        int adPatternType = ad.getAdPatternType();

        LogInfo.info("gdt message type:" + adPatternType);

        // pattern types: 1 image, 2 video, 3 three images, 4 single image
        if (adPatternType == 1
                || adPatternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
            aq.id(R.id.img_logo).image(ad.getIconUrl(),false,true);
            // The bitmap is applied only if the poster is still visible. For video ads the poster
            // is hidden further down, so a late image load does not reappear over the media view.
            aq.id(R.id.img_poster).image(ad.getImgUrl(), false, true,0,0,new BitmapAjaxCallback(){
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    if (iv.getVisibility() == View.VISIBLE) {
                        iv.setImageBitmap(bm);
                    }
                }
            });
            aq.id(R.id.text_title).text(ad.getTitle());
            aq.id(R.id.text_desc).text(ad.getDesc());
        } else if (adPatternType == 3) {
            // This branch requires the image list to hold at least three URLs, since indices 0 to
            // 2 are read directly.
            aq.id(R.id.img_1).image(ad.getImgList().get(0),false,true);
            aq.id(R.id.img_2).image(ad.getImgList().get(1),false,true);
            aq.id(R.id.img_3).image(ad.getImgList().get(2),false,true);
            aq.id(R.id.native_3img_title).text(ad.getTitle());
            aq.id(R.id.native_3img_desc).text(ad.getDesc());
        }else if (adPatternType == 4) {
            // Type 4 puts the main image URL into the logo view and clears the poster.
            aq.id(R.id.img_logo).image(ad.getImgUrl(),false,true);
            aq.id(R.id.img_poster).clear();
            aq.id(R.id.text_title).text(ad.getTitle());
            aq.id(R.id.text_desc).text(ad.getDesc());
        }

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mDownloadButton);
        // Ties the SDK's exposure and click tracking to mCustomContainer, with the download button
        // as the clickable view.
        ad.bindAdToView(SdkInfo.getActivity(), mCustomContainer, null, clickableViews);

        // For video ads the poster is swapped for the media view and the second mute checkbox is
        // shown.
        if (ad.getAdPatternType() == 2) {
            mImagePoster.setVisibility(View.GONE);
            mGDTMediaView.setVisibility(View.VISIBLE);
            mCheckBox2.setVisibility(View.VISIBLE);
            // The media listener only logs; playback events do not reach messageCallback.
            ad.bindMediaView(mGDTMediaView, null, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    LogInfo.info("gdt native message onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    LogInfo.info("gdt native message onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    LogInfo.info("gdt native message onVideoReady");
                }

                @Override
                public void onVideoLoaded(int i) {
                    LogInfo.info("gdt native message onVideoLoaded:" + i);
                }

                @Override
                public void onVideoStart() {
                    LogInfo.info("gdt native message onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogInfo.info("gdt native message onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    LogInfo.info("gdt native message onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    LogInfo.info("gdt native message onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    LogInfo.info("gdt native message onVideoError:" + adError.getErrorCode() + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                    LogInfo.info("gdt native message onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    LogInfo.info("gdt native message onVideoClicked");
                }
            });
            // A single listener serves all three buttons and tells them apart by comparing view
            // identity.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == mPlayButton) {
                        ad.startVideo();
                    } else if (view == mPauseButton) {
                        ad.pauseVideo();
                    } else if (view == mStopButton) {
                        ad.stopVideo();
                    }
                }
            };
            mPlayButton.setOnClickListener(clickListener);
            mPauseButton.setOnClickListener(clickListener);
            mStopButton.setOnClickListener(clickListener);
            // Each mute checkbox starts from mPlayMute and passes its new checked state to
            // setVideoMute. The two boxes do not update each other, so they can show different
            // states.
            mCheckBox.setChecked(mPlayMute);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ad.setVideoMute(b);
                }
            });

            mCheckBox2.setChecked(mPlayMute);
            mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ad.setVideoMute(b);
                }
            });
        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            LogInfo.info("clickableViews.add(mImagePoster):" + mImagePoster);
            clickableViews.add(mImagePoster);
        } else {
            View mThreeImage = adView.findViewById(R.id.native_3img_ad_container);
            clickableViews.add(mThreeImage);
        }
        // A click is counted and forwarded to messageCallback when one is set. A status change,
        // such as download progress, refreshes the download button's label.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogInfo.info("gdt native message onADExposed: ");
            }

            @Override
            public void onADClicked() {
                LogInfo.info("gdt native message onADClicked: " + " clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                if (messageCallback != null) {
                    messageCallback.onAdClicked();
                }
            }

            @Override
            public void onADError(AdError error) {
                LogInfo.info("gdt native message onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                LogInfo.info("gdt native message onADStatusChanged: ");
                updateAdAction(mDownloadButton, ad);
            }
        });
        // Sets the starting label, because onADStatusChanged fires only after a change.
        updateAdAction(mDownloadButton, ad);
        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(mBtnCta);
        ad.bindCTAViews(ctaViews);
        String ctaText = ad.getCTAText();
        // When the SDK supplies CTA text, the CTA button replaces the download button; INVISIBLE
        // rather than GONE keeps the download button's space in the layout.
        if (!TextUtils.isEmpty(ctaText)) {
            mBtnCta.setText(ctaText);
            mBtnCta.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.INVISIBLE);
        }
        return adView;
    }

    @Override
    public void cacheRewardVideo(JSONObject agentAdConfig) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    /**
     * Non-app ads, and app ads whose status matches no listed case, get the same browse label.
     * Status 4 shows the download progress, so 37 becomes "37%". The method is static, so it reads
     * no instance state.
     */
    public static void updateAdAction(Button button, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(ad.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 101 dp at density 1.5 gives
     * 151.5 + 0.5 = 152. A null context returns the dp value truncated, with no scaling.
     */
    public int dip2px(Context context, float dpValue) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } else {
            return (int) dpValue;
        }
    }
}
