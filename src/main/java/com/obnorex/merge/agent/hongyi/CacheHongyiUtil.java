/*
 * Adapts one ad SDK to the CacheAdUtil interface for interstitial image ads, rewarded video,
 * banners and splash; message-ad methods do nothing. Cache methods create and load SDK ad objects
 * and record readiness in fields (imageAd, hasRewardVideoCache) that the has*Cache methods report,
 * and show methods consume that state, so a show is expected after a successful cache.
 * mPositionName and mAdSid are shared across ad types and overwritten by several cache and show
 * calls; SDK callbacks read them later to feed AdOperateManager's request, fill, show and click
 * counters. Reward callbacks also drive AgentBridge recaching and close reporting, and forward to
 * the RewardVideoCallback supplied at show time.
 */
package com.obnorex.merge.agent.hongyi;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenImageAd;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.minigame.lib_hongyi.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.hongyi.activity.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class CacheHongyiUtil implements CacheAdUtil {

  /**
   * Static and set before the SDK init call, so later init calls from any instance skip it.
   */
  public static boolean mHasInit = false;
  private HyAdXOpenMotivateVideoAd mRewardVideoAd;
  /**
   * Set by the reward onAdFill callback and cleared by showRewardVideo before it shows, so each
   * fill is shown at most once.
   */
  private boolean hasRewardVideoCache = false;

  /**
   * Stored only for the getTryCache/setTryCache and getTryShow/setTryShow accessors; nothing else
   * in this class reads them.
   */
  private boolean mTryCache;
  private boolean mTryShow;

  /**
   * Shared by every ad type; each callback reads whatever values the latest cache or show call
   * left here.
   */
  String mPositionName;
  String mAdSid;

  @Override
  public void init(JSONObject appConfig) {
    String appId = appConfig.optString("appId");
    String appKey = appConfig.optString("appKey");

    LogInfo.info("appId:" + appId);

    if (!mHasInit) {
      mHasInit = true;
      HyAdXOpenSdk.getInstance().init(SdkInfo.getActivity(), appId);
    }
  }

  /**
   * The filled interstitial view; non-null makes hasInterstitialCache true, and showInterstitial
   * nulls it after moving it into the dialog.
   */
  View imageAd;

  HyAdXOpenImageAd hyAdXOpenImageAd;

  @Override
  public void cacheInterstitialAd(JSONObject posConfig) {
    String posId = posConfig.optString("codeId");
    mAdSid = posConfig.optString("adSid");

    // Screen width in pixels sizes the ad: a 1080-pixel-wide screen gives 1080×720 for the first
    // size pair and 1080×640 for the second, which is the height minus 80.
    int size = SdkInfo.getActivity().getResources().getDisplayMetrics().widthPixels;

    // random.nextInt(5) % 4 + 1 maps 0..4 to 1, 2, 3, 4, 1, so style 1 is twice as likely as each
    // of the others.
    Random random = new Random(System.currentTimeMillis());
    // 随机选择图片广告样式 1~4
    hyAdXOpenImageAd = new HyAdXOpenImageAd(SdkInfo.getActivity(),
            posId,
            random.nextInt(5) % 4 + 1,
            size, size * 2 / 3,
            size, size * 2 / 3 - 80,
            new HyAdXOpenListener() {
              @Override
              public void onAdFill(int ret, String msg, View view) {
                LogInfo.info("onAdFill: " + ret + msg);
                // Only a non-null view marks the interstitial as cached; failures and null fills
                // leave imageAd unchanged.
                if (view != null) {
                  imageAd = view;
                }
              }

              @Override
              public void onAdShow(int ret, String msg) {
                LogInfo.info("onAdShow: ");
              }

              @Override
              public void onAdClick(int ret, String msg) {
                LogInfo.info("onAdClick: ");
              }

              @Override
              public void onAdClose(int ret, String msg) {
                LogInfo.info("onAdClose: ");
              }

              @Override
              public void onAdFailed(int ret, String msg) {
                LogInfo.info("onAdFailed: " + ret + " " + msg);

              }

              @Override
              public void onVideoDownloadSuccess(int ret, String msg) {
                LogInfo.info("onVideoDownloadSuccess: ");
              }

              @Override
              public void onVideoDownloadFailed(int ret, String msg) {
                LogInfo.info("onVideoDownloadFailed: ");
              }

              @Override
              public void onVideoPlayStart(int ret, String msg) {
                LogInfo.info("onVideoPlayStart: ");
              }

              @Override
              public void onVideoPlayEnd(int ret, String msg) {
                LogInfo.info("onVideoPlayEnd: ");
              }
            });

  }

  @Override
  public boolean hasInterstitialCache() {
    return imageAd != null;
  }

  @Override
  public void showInterstitial(String positionName, InterstitialCallback callback) {
    // Precondition: hasInterstitialCache returned true, since imageAd is dereferenced below
    // without a null check.
    hyAdXOpenImageAd.show();

    final Dialog dialog = new Dialog(SdkInfo.getActivity());
    View view = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.dialog_image_ad_hongyi, null);
    dialog.setContentView(view);
    dialog.setCancelable(false);

    //添加到视图中
    LinearLayout parent = (LinearLayout) imageAd.getParent();
    parent.removeView(imageAd);
    LinearLayout adContent = view.findViewById(R.id.ll_image_ad);
    adContent.addView(imageAd);

    // setCancelable(false) makes the dialog ignore back presses and outside taps, so this cancel
    // button is the dialog's own way to close.
    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();


    //设置宽高
    Window window = dialog.getWindow();
    Display d = SdkInfo.getActivity().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
    WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
    p.height = (int) (d.getHeight() * 0.45); //高度设置为屏幕的0.45
    p.width = (int) (d.getWidth() * 0.90); //宽度设置为屏幕的0.9
    window.setAttributes(p);

    // Clearing the view makes hasInterstitialCache false until another fill; hyAdXOpenImageAd
    // stays until the next cacheInterstitialAd replaces it.
    imageAd = null;
  }

  @Override
  public void cacheRewardVideo(JSONObject posConfig) {
    String posId = posConfig.optString("codeId");
    int orientation = posConfig.optInt("orientation");
    mAdSid = posConfig.optString("adSid");

    // Each call replaces the previous video ad object. Its listener reads rewardCallback,
    // mPositionName and mAdSid when a callback fires, not when the object is created.
    mRewardVideoAd = new HyAdXOpenMotivateVideoAd(SdkInfo.getActivity(), posId, new HyAdXOpenListener() {
      @Override
      public void onAdFill(int ret, String msg, View view) {
        LogInfo.info("hongyi reward onAdFill: ");
        // Marks the video ready and counts the fill, then calls AgentBridge.resetTryCache with
        // this network's tag and the reward type.
        hasRewardVideoCache = true;

        AdOperateManager.getInstance().countFill(mAdSid);

        AgentBridge.resetTryCache("Hongyi", "RVideo");

      }

      @Override
      public void onAdShow(int ret, String msg) {
        LogInfo.info("hongyi reward onAdShow: ");
        if (rewardCallback != null) {
          rewardCallback.onAdShow();
        }
        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

      }

      @Override
      public void onAdClick(int ret, String msg) {
        LogInfo.info("hongyi reward onAdClick: ");
        if (rewardCallback != null) {
          rewardCallback.onAdClick();
        }
        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

      }

      @Override
      public void onAdClose(int ret, String msg) {
        LogInfo.info("hongyi reward onAdClose: ");
        // On close, a general recache is requested through AgentBridge before the close is
        // reported and onAdClose is forwarded.
        AgentBridge.cacheAd();
        AgentBridge.adClose("RVideo");
        if (rewardCallback != null) {
          rewardCallback.onAdClose();
        }
      }

      @Override
      public void onAdFailed(int ret, String msg) {
        LogInfo.info("hongyi reward onAdFailed: " + ret + " " + msg);
        // A failed load asks AgentBridge to cache again for this network and the reward type;
        // hasRewardVideoCache keeps its previous value.
        AgentBridge.cacheAd("Hongyi","RVideo");
      }

      @Override
      public void onVideoDownloadSuccess(int ret, String msg) {
        LogInfo.info("hongyi reward onVideoDownloadSuccess: ");
      }

      @Override
      public void onVideoDownloadFailed(int ret, String msg) {
        LogInfo.info("hongyi reward onVideoDownloadFailed: ");
        if (rewardCallback != null) {
          // A download failure is forwarded as a video error with code 0 and the text "null".
          rewardCallback.onVideoError(0, "null");
        }
      }

      @Override
      public void onVideoPlayStart(int ret, String msg) {
        LogInfo.info("hongyi reward onVideoPlayStart: ");
      }

      @Override
      public void onVideoPlayEnd(int ret, String msg) {
        // The reward is granted when playback ends: onVideoComplete first, then onReward with the
        // position name, "1" and 1.
        LogInfo.info("hongyi reward onVideoPlayEnd: ");
        if (rewardCallback != null) {
          rewardCallback.onVideoComplete();
        }

        if (rewardCallback != null) {
          rewardCallback.onReward(mPositionName, "1", 1);
        }

      }
    });

    // 加载激励视频广告
    mRewardVideoAd.load();

    // The request is counted right after load() is called, whether or not a fill follows.
    AdOperateManager.getInstance().countRequest(mAdSid);
  }

  @Override
  public boolean hasRewardVideoCache() {
    return hasRewardVideoCache;
  }

  RewardVideoCallback rewardCallback;

  @Override
  public void showRewardVideo(String positionName, RewardVideoCallback rewardCallback) {
    this.mPositionName = positionName;
    this.rewardCallback = rewardCallback;
    // Without a cached video nothing is shown and the callback is never called. The flag is
    // cleared before show() so a second call cannot replay the same fill.
    if (hasRewardVideoCache) {
      hasRewardVideoCache = false;
      if (mRewardVideoAd != null) {
        mRewardVideoAd.show();
      }
    }
  }

  @Override
  public void cacheBanner(JSONObject posConfig) {

  }

  @Override
  public boolean hasBannerCache() {
    // Always reports a banner as ready, since showBanner loads its own ad on demand and
    // cacheBanner does nothing.
    return true;
  }

  ViewGroup mFrameLayout;
  FrameLayout mExpressContainer;
  HyAdXOpenBannerAd hyAdXOpenBannerAd;

  @Override
  public void showBanner(JSONObject posConfig, ViewGroup parent, FrameLayout wrapBanner) {
    String posId = posConfig.optString("codeId");
    mPositionName = posConfig.optString("positionName");
    mAdSid = posConfig.optString("adSid");

    this.mFrameLayout = parent;
    this.mExpressContainer = wrapBanner;

    AdOperateManager.getInstance().countRequest(mAdSid);

    // The banner spans the screen width at a 640:100 ratio: 1080 px wide gives 1080*100/640 = 168
    // px tall after integer division.
    hyAdXOpenBannerAd = new HyAdXOpenBannerAd(SdkInfo.getActivity(),
            posId,
            SdkInfo.getActivity().getResources().getDisplayMetrics().widthPixels,
            SdkInfo.getActivity().getResources().getDisplayMetrics().widthPixels * 100 / 640,
            new HyAdXOpenBannerListener() {
              @Override
              public void onAdFill(int code, String message, View view) {
                // The filled banner view is appended to the wrapBanner container passed to
                // showBanner.
                CacheHongyiUtil.this.mExpressContainer.addView(view);
              }

              @Override
              public void onAdShow(int code, String message) {
                LogInfo.info("HyAdXOpenBannerAd onAdShow: " + message);
              }

              @Override
              public void onAdClick(int code, String message) {
                LogInfo.info("HyAdXOpenBannerAd onAdClick: " + message);
              }

              @Override
              public void onAdFailed(int code, String message) {
                LogInfo.info("HyAdXOpenBannerAd onAdFailed: " + message);
              }

              @Override
              public void onAdClose(int code, String message) {
                LogInfo.info("HyAdXOpenBannerAd onAdClose: " + message);
              }
            });

    // The third-party SDK request callback only logs its arguments; no other SDK is requested
    // here.
    hyAdXOpenBannerAd.setHyAdXOpenThirdSdkCallback(new HyAdXOpenThirdSdkCallback() {
      @Override
      public void needRequestSdk(int platform, String platformName, String sdkName,
                                 String ecpm, String AppKey, ArrayList<String> spaceId,
                                 ArrayList<String> paramExt1, ArrayList<String> paramExt2,
                                 String ecpmBottom) {

        Log.d("banner_needRequestSdk", "banner_needRequestSdk: " + platform + " " + platformName + " " + sdkName + " " + ecpm + " " + AppKey + " " + spaceId + " " + paramExt1 + " " + paramExt2 + " " + ecpmBottom);

        LogInfo.info("HyAdXOpenBannerAd needRequestSdk: " + platform + " " + platformName + " " + sdkName + " " + ecpm + " " + AppKey + " " + ecpmBottom);

      }
    });

    hyAdXOpenBannerAd.load();

  }

  @Override
  public void destroyBanner() {
    // Removes the banner views added by onAdFill; hyAdXOpenBannerAd itself is kept until the next
    // showBanner replaces it.
    if (mExpressContainer != null) {
      mExpressContainer.removeAllViews();
    }
  }

  @Override
  public void showSplash(JSONObject posConfig) {
    String posId = posConfig.optString("codeId");
    mPositionName = posConfig.optString("positionName");
    mAdSid = posConfig.optString("adSid");
    AdOperateManager.getInstance().countRequest(mAdSid);

    // The splash runs in a separate activity that receives the position id, position name and ad
    // sid as Intent extras.
    Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
    intent.putExtra("pos_id", posId);
    intent.putExtra("positionName",mPositionName);
    intent.putExtra("adSid",mAdSid);
    SdkInfo.getActivity().startActivity(intent);

  }

  @Override
  public boolean hasMessageCache() {
    // Message ads are not supported: this always reports no cache, and the message cache, show and
    // destroy methods do nothing.
    return false;
  }

  @Override
  public void cacheMessageAd(JSONObject posConfig) {

  }

  @Override
  public void showMessageAd(JSONObject posConfig, FrameLayout mMessageLayout, MessageCallback callback) {

  }

  @Override
  public void destroyMessageAd() {

  }

  @Override
  public boolean getTryCache() {
    return mTryCache;
  }

  @Override
  public void setTryCache(boolean tryCache) {
    mTryCache = tryCache;
  }

  @Override
  public boolean getTryShow() {
    return mTryShow;
  }

  @Override
  public void setTryShow(boolean tryShow) {
    mTryShow = tryShow;
  }
}
