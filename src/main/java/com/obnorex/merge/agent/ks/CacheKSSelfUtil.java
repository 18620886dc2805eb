/*
 * Loads one native ad through KsAdSDK, keeps it until it is shown, then builds and places a view
 * for it inside a caller-supplied FrameLayout. init starts the SDK once, guarded by a static flag
 * on CacheKSUtil. cacheMessageAd requests a single ad and stores it in mKsNativeAd, and
 * hasMessageCache reports whether one is held. showMessageAd picks a layout by material type,
 * positions it from the x and y offsets, then drops the stored ad. bindCommonData wires clicks,
 * shows, dislike and download state to AdOperateManager counters, AgentBridge and the
 * MessageCallback last passed to showMessageAd.
 */
package com.obnorex.merge.agent.ks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.protocol.model.AdScene;
import com.minigame.lib_ks.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CacheKSSelfUtil implements CacheAdUtil {
    /**
     * These flags are kept only for outside callers through getTryCache/setTryCache and
     * getTryShow/setTryShow, and nothing else in the class reads them.
     */
    boolean mTryCache;
    boolean mTryShow;


    /**
     * These are set in showMessageAd and cacheMessageAd and used as the keys for the show and
     * click counts in bindCommonData. Because they are fields, a later call overwrites them for
     * any ad still on screen.
     */
    String mPositionName;
    String mAdSid;

    /**
     * This holds the callback of the most recent showMessageAd. Interaction and dislike handlers
     * read it when they fire, so a later show redirects events from an earlier view.
     */
    MessageCallback messageCallback;

    @Override
    public void init(JSONObject params) {
        String appId = params.optString("appId");
        // The flag lives on CacheKSUtil, so once it is set every later init skips KsAdSDK.init and
        // ignores its appId.
        if (!CacheKSUtil.mHasInit) {
            CacheKSUtil.mHasInit = true;
            KsAdSDK.init(SdkInfo.getActivity(), new SdkConfig.Builder()
                    .appId(appId)
                    .appName("app") // 应用名称
                    .showNotification(true) // 是否展示下载通知
                    .debug(true) // 是否开启调试模式
                    .build());
        }

    }

    @Override
    public void showSplash(JSONObject params) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject params) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void cacheRewardVideo(JSONObject params) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

    }

    @Override
    public void cacheBanner(JSONObject params) {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void showBanner(JSONObject params, ViewGroup parentView, FrameLayout adContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void cacheMessageAd(JSONObject params) {

        String codeId = params.optString("codeId");
        mAdSid = params.optString("adSid");

        // The request is counted before codeId is parsed, so it is counted even if parsing throws
        // below.
        AdOperateManager.getInstance().countRequest(mAdSid);

        // optString gives an empty string for a missing codeId, and Long.parseLong then throws
        // NumberFormatException before any request is sent.
        AdScene scene = new AdScene(Long.parseLong(codeId));
        scene.adNum = 1;
        // If the SDK's ad manager is unavailable, no request is made and neither listener callback
        // runs.
        if (KsAdSDK.getAdManager() != null) {
            KsAdSDK.getAdManager().loadNativeAd(scene, new IAdRequestManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogInfo.error("ksself msg 广告数据请求失败" + code + ":" + msg);
                    // The failure is reported to AgentBridge with this agent's name and the Msg ad
                    // type, and mKsNativeAd keeps its previous value.
                    AgentBridge.cacheAd("KSSelf", "Msg");
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                    // A null or empty result only logs: no fill is counted and AgentBridge is not
                    // notified.
                    if (adList == null || adList.isEmpty()) {
                        LogInfo.error("ksself msg 广告数据为空");
                        return;
                    }
                    // Only the first ad is kept, matching adNum = 1, and it replaces any ad still
                    // held.
                    mKsNativeAd = adList.get(0);
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("KSSelf", "Msg");
                }
            });
        }
    }

    /**
     * This is the single cached ad. Non-null makes hasMessageCache true, and showMessageAd sets it
     * back to null after using it.
     */
    KsNativeAd mKsNativeAd;

    @Override
    public boolean hasMessageCache() {
        if (mKsNativeAd != null) {
            return true;
        }
        return false;
    }

    /**
     * These are pixel offsets from the display's centre. Positive x moves the ad right and
     * positive y moves it up, because y is subtracted in the top margin.
     */
    int messageViewx;
    int messageViewy;

    /**
     * This is the container from the latest showMessageAd; dislike clears all of its children, not
     * just the ad view.
     */
    FrameLayout mExpressContainer;

    @Override
    public void showMessageAd(JSONObject params, FrameLayout adContainer, MessageCallback callback) {
        // Without a cached ad the call changes nothing, not even the stored callback or position.
        if (mKsNativeAd == null) {
            return;
        }

        this.messageCallback = callback;
        mPositionName = params.optString("positionName");
        messageViewx = params.optInt("x");
        messageViewy = params.optInt("y");
        mExpressContainer = adContainer;

        View itemView = null;
        LogInfo.info("ksself type:" + mKsNativeAd.getMaterialType());

        // material type: 1 video, 2 single image, 3 group image
        switch (mKsNativeAd.getMaterialType()) {
            case 1:
                itemView = getVideoItemView(mExpressContainer, mKsNativeAd);
                break;
            case 2:
                itemView = getSingleImageItemView(mExpressContainer, mKsNativeAd);
                break;
            case 3:
                itemView = getGroupImageItemView(mExpressContainer, mKsNativeAd);
                break;
            default:
                // Unknown material types get a placeholder view with no ad interaction registered.
                itemView = getNormalItemView(mExpressContainer);
                break;
        }

        // A null view, or one that already has a parent, is not added, yet the cached ad is still
        // cleared below.
        if (itemView != null && itemView.getParent() == null) {
            FrameLayout.LayoutParams adPara = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adPara.gravity = Gravity.LEFT;
            DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            // This centres the view horizontally, then shifts it by x. With a 1080-pixel-wide
            // display, density 3, x = 0 and a 300 dp ad width, the width is 900 px and the margin
            // is 0 + 540 - 450 = 90.
            adPara.leftMargin = messageViewx + dm.widthPixels / 2 - dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth()) / 2;
            // This top margin assumes the ad is as tall as getMessageAdHeight; the branches below
            // replace it for material types 1 to 3.
            adPara.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdHeight()) / 2;
            LogInfo.info("messageViewy:" + messageViewy);
            LogInfo.info("topMargin:" + (dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdHeight()) / 2));
            adPara.width = dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth());


            // Types 1 to 3 use a height of 1.05 times the ad width and recentre on it. With a 300
            // dp width, (int) 315.0 is 315 dp, which is 945 px at density 3. On a 1920-pixel-tall
            // display with y = 0, the top margin is 960 - 0 - 472 = 488.
            if (mKsNativeAd.getMaterialType() == 1) {
                adPara.height = dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05));
                adPara.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05)) / 2;
                LogInfo.info("1topMargin:" + (dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05)) / 2));
            } else if (mKsNativeAd.getMaterialType() == 2) {
                adPara.height = dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05));
                adPara.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05)) / 2;
                LogInfo.info("2topMargin:" + (dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05)) / 2));
            } else if (mKsNativeAd.getMaterialType() == 3) {
                adPara.height = dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05));
                adPara.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getActivity(), (int) (SdkInfo.getMessageAdWidth() * 1.05)) / 2;
            } else {
                // Other types use the ad width as the height while keeping the top margin based on
                // getMessageAdHeight.
                adPara.height = dip2px(SdkInfo.getActivity(), SdkInfo.getMessageAdWidth());
            }
            LogInfo.info("adPara.width,height:" + adPara.width + "," + adPara.height);
            LogInfo.info("adPara.left,top:" + adPara.leftMargin + "," + adPara.topMargin);
            mExpressContainer.addView(itemView, adPara);
        }
        // This runs whether or not a view was added, so each call that has an ad consumes it, and
        // a new cacheMessageAd is needed before the next show.
        mKsNativeAd = null;
    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean flag) {
        mTryCache = flag;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean flag) {
        mTryShow = flag;
    }

    /**
     * The result is rounded to the nearest pixel: 300 dp at density 2.0 gives 300 * 2.0 + 0.5 =
     * 600.5, which truncates to 600. A null context returns the dp value truncated and unscaled.
     */
    public int dip2px(Context ctx, float dpValue) {
        if (ctx != null) {
            Resources r = ctx.getResources();
            float scale = r.getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } else {
            return (int) dpValue;
        }
    }

    protected View getVideoItemView(ViewGroup parent, KsNativeAd data) {
        // The container is passed as parent only for layout params and the view is not attached;
        // showMessageAd attaches it.
        View itemView = LayoutInflater.from(SdkInfo.getActivity())
                .inflate(R.layout.ks_native_item_video, parent, false);

        AdVideoViewHolder videoViewHolder = new AdVideoViewHolder(itemView);
        // Interaction and shared text are bound before the video view is added, so the registered
        // parent is the whole item.
        bindCommonData((ViewGroup) itemView, videoViewHolder, data);

        // binding video view
        data.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                LogInfo.info("ksself msg onVideoPlayStart");
            }

            @Override
            public void onVideoPlayComplete() {
                LogInfo.info("ksself msg onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                LogInfo.error("ksself msg onVideoPlayError");
            }
        });

        // Sound is enabled, and setDataFlowAutoStart(true) is passed as the builder names it.
        KSAdVideoPlayConfig config = new KSAdVideoPlayConfig.Builder()
                .setVideoSoundEnable(true)
                .setDataFlowAutoStart(true)
                .build();

        View videoView = data.getVideoView(SdkInfo.getActivity(), config);
        // The video view is added only if it has no parent, and it replaces whatever the container
        // holds.
        if (videoView != null && videoView.getParent() == null) {
            videoViewHolder.mAdVideoContainer.removeAllViews();
            videoViewHolder.mAdVideoContainer.addView(videoView);
        }
        return itemView;
    }


    protected View getSingleImageItemView(ViewGroup parent, KsNativeAd data) {
        View itemView = LayoutInflater.from(SdkInfo.getActivity())
                .inflate(R.layout.ks_native_item_single_image, parent, false);

        AdSingleImageViewHolder singleViewHolder = new AdSingleImageViewHolder(itemView);
        bindCommonData((ViewGroup) itemView, singleViewHolder, data);

        // bind single image
        List<KsImage> imageList = data.getImageList();
        // Only the first image is used, and only if the SDK marks it valid; otherwise the image
        // view stays empty.
        if (imageList != null && !imageList.isEmpty()) {
            KsImage image = data.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(SdkInfo.getActivity())
                        .load(image.getImageUrl())
                        .into(singleViewHolder.mAdImage);
            }
        }
        return itemView;
    }


    protected View getGroupImageItemView(ViewGroup parent, KsNativeAd data) {
        View itemView = LayoutInflater.from(SdkInfo.getActivity())
                .inflate(R.layout.ks_native_item_group_image, parent, false);

        AdGroupImageViewHolder groupImageViewHolder = new AdGroupImageViewHolder(itemView);
        bindCommonData((ViewGroup) itemView, groupImageViewHolder, data);

        List<KsImage> imageList = data.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // Images 0, 1 and 2 go to the left, middle and right views. Later images are ignored,
            // and an invalid image leaves its slot empty.
            for (int i = 0; i < imageList.size(); i++) {
                KsImage image = data.getImageList().get(i);
                if (image != null && image.isValid()) {
                    if (i == 0)
                        Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(groupImageViewHolder.mAdImageLeft);
                    else if (i == 1)
                        Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(groupImageViewHolder.mAdImageMid);
                    else if (i == 2)
                        Glide.with(SdkInfo.getActivity()).load(image.getImageUrl()).into(groupImageViewHolder.mAdImageRight);
                }
            }
        }

        return itemView;
    }

    @SuppressLint("DefaultLocale")
    protected View getNormalItemView(ViewGroup parent) {
        View itemView = LayoutInflater.from(SdkInfo.getActivity())
                .inflate(R.layout.ks_native_item_normal, parent, false);

        NormalViewHolder holder = new NormalViewHolder(itemView);
        holder.textView.setText("没有广告");

        return itemView;
    }

    /**
     * bind common data and register view interaction
     *
     * @param parent 广告view，用于注册交互事件
     */
    private void bindCommonData(final ViewGroup parent, final AdBaseViewHolder adViewHolder, final KsNativeAd data) {
        // The item root is the only view registered for clicks and for show tracking.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(parent);
        data.registerViewForInteraction(parent, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                // Clicks and shows are counted against the current mPositionName and mAdSid and
                // forwarded only for a non-null ad.
                if (ad != null) {
                    LogInfo.info("ksself msg 广告" + ad.getAppName() + "被点击");
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                    if (messageCallback != null) {
                        messageCallback.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (ad != null) {
                    LogInfo.info("ksself msg 广告" + ad.getAppName() + "展示");
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    if (messageCallback != null) {
                        messageCallback.onAdShow();
                    }
                }
            }
        });

        adViewHolder.mAdDes.setText(data.getAdDescription());

        // 部分返回的图文或组图广告，行为类型为应用下载
        switch (data.getInteractionType()) {
            // Type 1 uses the app-download block: icon, name, description and a button whose text
            // bindDownloadListener keeps updated. The web block is hidden.
            case 1:
                // An empty icon URL hides the icon view instead of loading it.
                if (TextUtils.isEmpty(data.getAppIconUrl())) {
                    adViewHolder.mAppIcon.setVisibility(View.GONE);
                } else {
                    Glide.with(SdkInfo.getActivity())
                            .load(data.getAppIconUrl())
                            .into(adViewHolder.mAppIcon);
                }
                adViewHolder.mAppName.setText(data.getAppName());
                adViewHolder.mAppDesc.setText(data.getAdDescription());
                adViewHolder.mAppDownloadBtn.setText(data.getActionDescription());
                bindDownloadListener(adViewHolder, data);

                adViewHolder.mAppContainer.setVisibility(View.VISIBLE);
                adViewHolder.mH5Container.setVisibility(View.GONE);
                break;

            // 部分返回的图文或组图广告，行为类型为网页，只打开网页，不触发下载
            case 2:
                adViewHolder.mH5Desc.setText(data.getAdDescription());
                adViewHolder.mH5OpenBtn.setText(data.getActionDescription());
                adViewHolder.mAppContainer.setVisibility(View.GONE);
                adViewHolder.mH5Container.setVisibility(View.VISIBLE);
                break;
            // Any other interaction type leaves both blocks as the layout defines them.
            default:
                break;
        }

        // Dislike empties the whole container, then notifies AgentBridge, then calls the caller's
        // onAdClosed.
        adViewHolder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInfo.info("ksself msg 广告" + data.getAppName() + "不喜欢点击");
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                }
                AgentBridge.cacheAd();
                if (messageCallback != null) {
                    messageCallback.onAdClosed();
                }
            }
        });
    }

    /**
     * Maps download states to button text: idle and failed restore the ad's action text, progress
     * 42 shows as "42/100", and finished and installed set fixed labels.
     */
    private void bindDownloadListener(AdBaseViewHolder adBaseViewHolder, KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onDownloadFinished() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onProgressUpdate(int progress) {
                adBaseViewHolder.mAppDownloadBtn.setText(String.format("%s/100", progress));
            }

            @Override
            public void onInstalled() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即打开");
            }
        });
    }

    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View itemView) {
            super(itemView);
            mAdVideoContainer = itemView.findViewById(R.id.video_container);
        }
    }

    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View itemView) {
            super(itemView);
            mAdImage = itemView.findViewById(R.id.ad_image);
        }
    }

    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        AdGroupImageViewHolder(View itemView) {
            super(itemView);
            mAdImageLeft = itemView.findViewById(R.id.ad_image_left);
            mAdImageMid = itemView.findViewById(R.id.ad_image_mid);
            mAdImageRight = itemView.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * Holds views looked up by id in the inflated item layout. Every ad layout used here must
     * contain all these ids, because bindCommonData calls setText and setVisibility on them
     * without null checks.
     */
    private static class AdBaseViewHolder {
        TextView mAdDes;
        ImageView mDislikeBtn;
        ViewGroup mAppContainer;
        ImageView mAppIcon;
        TextView mAppName;
        TextView mAppDesc;
        TextView mAppDownloadBtn;
        ViewGroup mH5Container;
        TextView mH5Desc;
        TextView mH5OpenBtn;

        AdBaseViewHolder(View itemView) {
            mAdDes = itemView.findViewById(R.id.ad_desc);
            mDislikeBtn = itemView.findViewById(R.id.ad_dislike);
            mAppContainer = itemView.findViewById(R.id.ad_download_container);
            mAppIcon = itemView.findViewById(R.id.app_icon);
            mAppName = itemView.findViewById(R.id.app_title);
            mAppDesc = itemView.findViewById(R.id.app_desc);
            mAppDownloadBtn = itemView.findViewById(R.id.app_download_btn);
            mH5Container = itemView.findViewById(R.id.ad_h5_container);
            mH5Desc = itemView.findViewById(R.id.h5_desc);
            mH5OpenBtn = itemView.findViewById(R.id.h5_open_btn);
        }
    }


    /**
     * This holder is used only for the placeholder layout, which needs just the text view.
     */
    private static class NormalViewHolder {
        TextView textView;

        NormalViewHolder(View itemView) {
            textView = itemView.findViewById(R.id.tv);
        }
    }

}
