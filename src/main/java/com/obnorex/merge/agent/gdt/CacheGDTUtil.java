/*
 * Adapts one ad SDK to the CacheAdUtil contract, covering interstitial, reward video, banner and
 * splash formats, while message ads are left as no-ops. Interstitial and reward video follow a
 * load-then-show cycle: a cache call builds the SDK ad object and loads it, the listener sets a
 * ready flag when the ad arrives, and a later show call clears that flag before displaying.
 * Banners load and display in a single showBanner call inside a caller-supplied wrapper, and
 * splash is handed to SplashActivity through Intent extras. Every format writes the shared mAdSid
 * and mPositionName, so each new request or show replaces the keys that later AdOperateManager
 * counting calls report.
 */
package com.obnorex.merge.agent.gdt;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.gdt.activityg.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class CacheGDTUtil implements CacheAdUtil{
    /**
     * Static, so the SDK initialisation in init runs once for all instances of this class; later
     * init calls, even with another appId, do nothing.
     */
    public static boolean mHasInit = false;
    UnifiedInterstitialAD mUnifiedInterstitialAD;
    UnifiedBannerView unifiedBannerView;

    ViewGroup mFrameLayout;
    FrameLayout mWrapBanner;
    InterstitialCallback interstitialCallback;
    RewardVideoCallback rewardCallback;

    String mAdSid;
    String mPositionName;

    public void init(JSONObject config) {
        String appId = config.optString("appId");
        String appKey = config.optString("appKey");
        if(!mHasInit){
            mHasInit = true;
            LogInfo.info("init gdt:"+appId);
            GDTADManager.getInstance().initWith(SdkInfo.getActivity(), appId);
        }
    }
    /**
     * True only from the SDK reporting a received interstitial until the ad is shown or opened;
     * readiness also requires mUnifiedInterstitialAD to be non-null.
     */
    boolean hasInterstitialCache = false;

    public boolean hasInterstitialCache(){
        return mUnifiedInterstitialAD!=null && hasInterstitialCache;
    }

    /**
     * Each call replaces the previous interstitial object with a new one bound to the shared
     * listener. The request is counted after construction succeeds but before loadAD. Exceptions
     * are printed and swallowed, so the caller gets no failure signal.
     */
    public void cacheInterstitialAd(JSONObject config) {
        String appId = config.optString("appId");
        String codeId = config.optString("codeId");
        mAdSid = config.optString("adSid");

        try {
            LogInfo.info("gdt cache interstitial");
            mUnifiedInterstitialAD = new UnifiedInterstitialAD(SdkInfo.getActivity(), codeId, unifiedInterstitialADListener);
            AdOperateManager.getInstance().countRequest(mAdSid);
            mUnifiedInterstitialAD.loadAD();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            LogInfo.info("gdt interstitial receive");
            // Marks the received ad ready for showInterstitial and records a fill against the sid
            // of the most recent request.
            hasInterstitialCache = true;
            AdOperateManager.getInstance().countFill(mAdSid);
            AgentBridge.resetTryCache("GDT","Interstitial");
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onNoAD(AdError adError) {
            LogInfo.error("gdt interstitial error:"+adError.getErrorCode()+":"+adError.getErrorMsg());
            // On load failure the ready flag is left as it was, and the retry decision goes back
            // to AgentBridge with the network and format names.
            AgentBridge.cacheAd("GDT", "Interstitial");
        }

        @Override
        public void onADOpened() {
            // Clearing the flag on open means hasInterstitialCache reports false from the moment
            // the ad is on screen.
            hasInterstitialCache = false;
            if(interstitialCallback!=null){
                interstitialCallback.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            if(interstitialCallback!=null){
                interstitialCallback.onAdClicked();
            }
            AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            // A new cache request is issued through AgentBridge and the close is reported to it
            // before the caller's onAdClosed runs.
            AgentBridge.cacheAd();
            AgentBridge.adClose("Interstitial");
            if(interstitialCallback!=null){
                interstitialCallback.onAdClosed();
            }
        }

        @Override
        public void onVideoCached() {

        }
    };
    /**
     * The position name and callback are stored even when nothing is ready; in that case no show
     * is counted and this call triggers no callback.
     */
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        mPositionName = positionName;
        interstitialCallback = callback;
        if(mUnifiedInterstitialAD!=null && hasInterstitialCache){
            AdOperateManager.getInstance().countShow(positionName, mAdSid);
            // The flag is cleared before show(), so a second showInterstitial call made before
            // onADOpened does nothing.
            hasInterstitialCache = false;
            mUnifiedInterstitialAD.show();
        }
    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    /**
     * Only the request is counted here; the SDK ids and the counting keys travel as Intent extras
     * to SplashActivity, which is started from the current activity.
     */
    @Override
    public void showSplash(JSONObject config) {
        String appId = config.optString("appId");
        String codeId = config.optString("codeId");
        mPositionName = config.optString("positionName");
        mAdSid = config.optString("adSid");

        AdOperateManager.getInstance().countRequest(mAdSid);
        LogInfo.info("show gdt splash");
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("app_id", appId);
        intent.putExtra("pos_id", codeId);
        intent.putExtra("positionName", mPositionName);
        intent.putExtra("adSid", mAdSid);
        SdkInfo.getActivity().startActivity(intent);
    }
    /**
     * Plain accessors for two per-instance flags; this class only stores them and never reads them
     * itself.
     */
    public boolean getTryCache(){
        return mTryCache;
    }
    public void setTryCache(boolean tryCache){
        mTryCache = tryCache;
    }
    public boolean getTryShow(){
        return mTryShow;
    }
    public void setTryShow(boolean tryShow){
        mTryShow = tryShow;
    }
    private boolean mTryCache;
    private boolean mTryShow;

    /**
     * Banners are loaded on demand in showBanner, so availability is reported as true whatever the
     * state.
     */
    public boolean hasBannerCache() {
        return true;
    }
    public void destroyBanner(){
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            unifiedBannerView = null;
        }
    }

    /**
     * Each call destroys any existing banner view before building a new one, so at most one banner
     * from this instance is alive. The new view gets a refresh interval of 30, starts loading, and
     * is added to wrapBanner at once, before any ad is received.
     */
    public void showBanner(JSONObject config, ViewGroup viewGroup, FrameLayout wrapBanner) {
        mFrameLayout = viewGroup;
        mWrapBanner = wrapBanner;

        String appId = config.optString("appId");
        String codeId = config.optString("codeId");
        mPositionName = config.optString("positionName");
        mAdSid = config.optString("adSid");

        AdOperateManager.getInstance().countRequest(mAdSid);
        try {
            LogInfo.info("show gdt banner");
            if (unifiedBannerView != null) {
                unifiedBannerView.destroy();
                unifiedBannerView = null;
            }
            unifiedBannerView = new UnifiedBannerView(SdkInfo.getActivity(), codeId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(final AdError error) {
                    LogInfo.error("gdt banner error:"+error.getErrorCode()+":"+error.getErrorMsg());
                    if(unifiedBannerView !=null) {
                        unifiedBannerView.destroy();
                        unifiedBannerView = null;
                    }
                    LogInfo.info("gdt banner error, retry show banner");
                    AgentBridge.showBanner(mPositionName,mFrameLayout);
                }

                @Override
                public void onADReceive() {
                    // The fill is counted when the ad arrives, while the show waits for exposure,
                    // so a banner that is received but never seen adds a fill and no show.
                    AdOperateManager.getInstance().countFill(mAdSid);
                }

                @Override
                public void onADExposure() {
                    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                    // Exposure both counts the show and resets AgentBridge's try-show state for
                    // this network's banner.
                    AgentBridge.resetTryShow("GDT","Banner");
                }

                @Override
                public void onADClosed() {
                    LogInfo.info("gdt banner close");
                    // On close the wrapper is emptied and the view destroyed before
                    // SdkManager.hideBanner runs, so the container keeps no stale view.
                    mWrapBanner.removeAllViews();
                    if (unifiedBannerView != null) {
                        unifiedBannerView.destroy();
                        unifiedBannerView = null;
                    }
                    SdkManager.hideBanner();
                }

                @Override
                public void onADClicked() {
                    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });
            if(unifiedBannerView !=null) {
                unifiedBannerView.setRefresh(30);
                unifiedBannerView.loadAD();
                mWrapBanner.addView(unifiedBannerView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Set only by onADLoad; cleared on each new cache request and when showRewardVideo shows the
     * ad.
     */
    private boolean hasRewardVideoCache = false;
    public boolean hasRewardVideoCache() {
        return mRewardVideoAD != null && hasRewardVideoCache;
    }
    private RewardVideoAD mRewardVideoAD;

    @Override
    public void cacheRewardVideo(JSONObject config) {
        String appId = config.optString("appId");
        String codeId = config.optString("codeId");
        mAdSid = config.optString("adSid");

        // Unlike cacheInterstitialAd this has no try/catch, so an exception from the SDK
        // constructor or loadAD reaches the caller. Both ready flags are reset after the new
        // object is built and before loading, so the previous ad is no longer reported ready.
        mRewardVideoAD = new RewardVideoAD(SdkInfo.getActivity(), codeId, rewardVideoADListener);
        hasRewardVideoCache = false;
        videoCached = false;
        AdOperateManager.getInstance().countRequest(mAdSid);
        mRewardVideoAD.loadAD();
    }

    private boolean videoCached;
    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        mPositionName = positionName;
        rewardCallback = callback;
        // The ready flag is cleared before showAD and the show is counted after it returns, so a
        // showAD that throws leaves the ad neither ready nor counted.
        if(mRewardVideoAD!=null && hasRewardVideoCache){
            hasRewardVideoCache = false;
            mRewardVideoAD.showAD();
            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
        }
    }
    RewardVideoADListener rewardVideoADListener =  new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            // Marks the reward video ready, counts the fill and resets AgentBridge's try-cache
            // state for this format.
            hasRewardVideoCache = true;
            AdOperateManager.getInstance().countFill(mAdSid);
            AgentBridge.resetTryCache("GDT","RVideo");
        }

        @Override
        public void onVideoCached() {
            videoCached = true;
        }

        @Override
        public void onADShow() {
            if(rewardCallback!=null){
                rewardCallback.onAdShow();
            }
        }

        @Override
        public void onReward() {
            if(rewardCallback!=null){
                // The reward is forwarded with two empty strings and zero, since this listener
                // method receives no reward details.
                rewardCallback.onReward("","",0);
            }
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onADClick() {
            if(rewardCallback!=null){
                rewardCallback.onAdClick();
            }
            AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
        }

        @Override
        public void onVideoComplete() {
            if(rewardCallback!=null){
                rewardCallback.onVideoComplete();
            }
        }

        @Override
        public void onADClose() {
            // As with interstitials, a new cache request and the close notice go to AgentBridge
            // before the caller's onAdClose.
            AgentBridge.cacheAd();
            AgentBridge.adClose("RVideo");
            if(rewardCallback!=null){
                rewardCallback.onAdClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            // The SDK's error code and message reach the caller's onVideoError first, then a new
            // cache attempt for this format goes through AgentBridge.
            LogInfo.error("gdt video error:"+adError.getErrorCode()+":"+adError.getErrorMsg());
            if(rewardCallback!=null){
                rewardCallback.onVideoError(adError.getErrorCode(),adError.getErrorMsg());
            }
            AgentBridge.cacheAd("GDT", "RVideo");
        }
    };
    /**
     * Message ads are not supported: caching, showing and destroying do nothing, and
     * hasMessageCache always reports false.
     */
    @Override
    public void cacheMessageAd(JSONObject jsonObject) {
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void showMessageAd(JSONObject jsonObject, FrameLayout frameLayout, MessageCallback messageCallback) {

    }

    @Override
    public void destroyMessageAd() {

    }
}
