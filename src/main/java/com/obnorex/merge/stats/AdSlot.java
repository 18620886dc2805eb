/*
 * Describes one configured ad source and passes display requests to the helper that serves it.
 * initCacheAgent maps the agent string to a CacheAdUtil class, creates it by reflection and posts
 * its init to the main thread. Until a helper exists, the try flags and the non-splash cache
 * checks answer false and the show methods do nothing. The type string gates each show method, so
 * a slot serves only its configured format, and arguments reach the helper packed in a JSONObject.
 * showBanner and destroyBanner share bannerContainer and bannerWrapLayout to reuse or remove the
 * wrapper view.
 */
package com.obnorex.merge.stats;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.mesdk.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdSlot {

    /**
     * This id is passed to the helper at init and in every show call except interstitial and
     * reward video.
     */
    public String adSid;

    /**
     * ad type: Interstitial, RVideo, Banner, Msg, Splash
     */
    public String type;

    /**
     * Compared case-sensitively with the fixed names in initCacheAgent; a value outside that list
     * leaves the slot without a helper.
     */
    public String agent;

    public String appId;

    public String appKey;

    /**
     * Sent to the helper at init and with splash and banner requests.
     */
    public String codeId;

    public int priority;

    /**
     * Null until initCacheAgent finds a match and the reflective creation succeeds; every method
     * below checks it before use, except the splash branch of hasCache.
     */
    public CacheAdUtil cacheUtil;

    // 仅用在banner show
    FrameLayout bannerWrapLayout;
    /**
     * Holds the container the current wrapper was added to. showBanner compares against it to
     * decide whether the wrapper can be reused, and destroyBanner leaves it set after removing the
     * wrapper.
     */
    ViewGroup bannerContainer;

    /**
     * Each branch compares the agent with a fixed name and creates the matching helper through its
     * no-argument constructor; for example, KS gives com.obnorex.merge.agent.ks.CacheKSUtil. A
     * null or unknown agent matches nothing. Any reflective failure, such as a class absent from
     * the build or one that is not a CacheAdUtil, is printed and leaves cacheUtil as it was.
     */
    public final void initCacheAgent() {

        if ("GDT".equals(this.agent)) {
            try {
                // Because Class.forName loads by name, this class compiles even when the helper
                // class is not part of the build.
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.gdt.CacheGDTUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("GDTNative".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.gdt.CacheGDTNativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("CSJ".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.csj.CacheCSJUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("CSJV".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.csj.CacheCSJVUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("CSJNative".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.csj.CacheCSJNativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("CSJMessage".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.csj.CacheCSJMsgUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("AdMob".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.admob.CacheAdmobUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("IronSource".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.ironsource.CacheIronSourceUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("Facebook".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.facebook.CacheFacebookUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("UnityAds".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.unity.CacheUnityUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("vivo".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.vivo.CacheVivoUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("vivoNative".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.vivo.CacheVivoNativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("oppo".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.oppo.CacheOppoUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("oppoNative".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.oppo.CacheOppoNativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("oppoV".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.oppo.CacheOppoVUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("xiaomi".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.xiaomi.CacheXiaomiUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("xiaomiNative".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.xiaomi.CacheXiaomiNativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("xiaomiMessage".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.xiaomi.CacheXiaomiMessageUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("m4399".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.m4399.Cache4399Util").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("m4399Native".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.m4399.Cache4399NativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("MTG".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.mtg.CacheMTGUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("MTGV".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.mtg.CacheMTGVUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("joomob".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.joomob.CacheJoomobUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("huawei".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.huawei.CacheHuaweiUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("huaweiNative".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.huawei.CacheHuaweiNativeUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("topOn".equals(this.agent)) {
            try {
                this.cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.topon.CacheTopOnUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("KS".equals(agent)) {
            try {
                cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.ks.CacheKSUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("KSV".equals(agent)) {
            try {
                cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.ks.CacheKSVUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("KSSelf".equals(agent)) {
            try {
                cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.ks.CacheKSSelfUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("KSTemp".equals(agent)) {
            try {
                cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.ks.CacheKSTempUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if ("Hongyi".equals(agent)) {
            try {
                cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.hongyi.CacheHongyiUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }else if ("Sigmob".equals(agent)) {
            try {
                cacheUtil = (CacheAdUtil) Class.forName("com.obnorex.merge.agent.sigmob.CacheSigmobUtil").newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // Helper init is posted to the main looper, so it runs on the UI thread whichever thread
        // called this, but only after initCacheAgent has returned. A cache check made right after
        // this call therefore reaches a helper that has not been initialised yet.
        if (this.cacheUtil != null) {

            (new Handler(Looper.getMainLooper())).post(new Runnable() {

                @Override
                public void run() {

                    try {

                        // Four values go to the helper; with org.json, putting a null value
                        // removes the key, so a missing appKey simply leaves that key out.
                        JSONObject params = new JSONObject();
                        params.put("appId", AdSlot.this.appId);
                        params.put("appKey", AdSlot.this.appKey);
                        params.put("adSid", AdSlot.this.adSid);
                        params.put("codeId", AdSlot.this.codeId);

                        AdSlot.this.cacheUtil.init(params);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });

        }

    }

    /**
     * Chooses the helper's check by the slot's type: Interstitial, RVideo, Banner and Msg each
     * call their own method. Splash always reports true, even with no helper, while any other type
     * or a missing helper gives false.
     */
    public final boolean hasCache() {

        boolean result = false;

        if ("Interstitial".equals(this.type)) {
            if (this.cacheUtil != null) {
                result = this.cacheUtil.hasInterstitialCache();
            }
        } else if ("RVideo".equals(this.type)) {
            if (this.cacheUtil != null) {
                result = this.cacheUtil.hasRewardVideoCache();
            }
        } else if ("Banner".equals(this.type)) {
            if (this.cacheUtil != null) {
                result = this.cacheUtil.hasBannerCache();
            }
        } else if ("Msg".equals(this.type)) {
            if (this.cacheUtil != null) {
                result = this.cacheUtil.hasMessageCache();
            }
        } else if ("Splash".equals(this.type)) {
            // 开屏直接认为有缓存
            result = true;
        }

        return result;

    }

    /**
     * Both try flags come straight from the helper and read false when there is no helper.
     */
    public final boolean isTryCache() {

        if (this.cacheUtil != null) {
            return this.cacheUtil.getTryCache();
        } else {
            return false;
        }

    }

    public final boolean isTryShow() {

        if (this.cacheUtil != null) {
            return this.cacheUtil.getTryShow();
        } else {
            return false;
        }

    }

    /**
     * Ignored when no helper exists, so a later isTryShow still returns false.
     */
    public final void setTryShow(boolean value) {

        if (this.cacheUtil != null) {
            this.cacheUtil.setTryShow(value);
        }

    }

    /**
     * Does nothing when the slot is not an Interstitial slot or has no helper, and the callback is
     * not invoked in that case; otherwise the callback is handed to the helper unchanged.
     */
    public final void showInterstitial(String position, InterstitialCallback callback) {

        if ("Interstitial".equals(this.type)) {

            if (this.cacheUtil != null) {
                this.cacheUtil.showInterstitial(position, callback);
            }

        }

    }

    /**
     * Splash display goes through a JSONObject holding appId, codeId, the caller's position name
     * and adSid; a type other than Splash or a missing helper turns the call into a no-op.
     */
    public final void showSplash(String position) {

        if ("Splash".equals(this.type)) {

            if (this.cacheUtil != null) {

                try {

                    JSONObject params = new JSONObject();
                    params.put("appId", this.appId);
                    params.put("codeId", this.codeId);
                    params.put("positionName", position);
                    params.put("adSid", this.adSid);

                    this.cacheUtil.showSplash(params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Two separate tasks are queued on the current activity's UI thread: the helper destroys its
     * banner first, then the wrapper is detached and cleared. When called from the UI thread,
     * runOnUiThread runs each task at once, so the order holds either way. bannerContainer stays
     * set, and because bannerWrapLayout becomes null, the next showBanner builds a fresh wrapper.
     */
    public final void destroyBanner() {

        LogInfo.info("--destroyBanner:" + this.adSid);

        if (this.cacheUtil != null) {

            SdkInfo.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AdSlot.this.cacheUtil.destroyBanner();
                }

            });

        }

        // The null check runs on the calling thread, while the removal happens in the queued task,
        // which reads both fields again when it runs.
        if (this.bannerContainer != null && this.bannerWrapLayout != null) {

            SdkInfo.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AdSlot.this.bannerContainer.removeView(AdSlot.this.bannerWrapLayout);
                    AdSlot.this.bannerWrapLayout = null;
                }

            });

        }

    }

    /**
     * Banner display needs a non-null container, a Banner type and a helper; without any of these
     * it returns silently. When a wrapper already sits in the same container, its children are
     * cleared and the helper refills it. Otherwise a new wrapper is inflated, anchored at the
     * bottom and added to the container before the helper fills it.
     */
    public final void showBanner(ViewGroup container, String position) {

        if (container != null) {
            if ("Banner".equals(this.type)) {
                if (this.cacheUtil != null) {
                    // Reuse applies only when the stored container is the very same instance; a
                    // different container takes the else branch.
                    if (this.bannerWrapLayout != null && this.bannerContainer == container) {
                        this.bannerContainer = container;
                        // Removes the previous banner's views so the helper fills an empty
                        // wrapper.
                        this.bannerWrapLayout.removeAllViews();

                        LogInfo.info("mWrapBannerLayout:" + this.bannerWrapLayout);
                        try {
                            JSONObject params = new JSONObject();
                            params.put("appId", this.appId);
                            params.put("codeId", this.codeId);
                            params.put("positionName", position);
                            params.put("adSid", this.adSid);

                            this.cacheUtil.showBanner(params, this.bannerContainer, this.bannerWrapLayout);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        this.bannerContainer = container;
                        // Inflating with a null root ignores the layout's own root layout
                        // attributes, which is why the params below are set by hand.
                        this.bannerWrapLayout = (FrameLayout) LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ad_banner_wrap, null);
                        // A RelativeLayout parent pins the wrapper to its bottom edge with full
                        // width and wrapped height; any other container gets FrameLayout params
                        // with bottom and horizontal-centre gravity.
                        if (this.bannerContainer instanceof RelativeLayout) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            this.bannerWrapLayout.setLayoutParams(lp);
                        } else {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            this.bannerWrapLayout.setLayoutParams(lp);
                        }
                        this.bannerContainer.addView(this.bannerWrapLayout);
                        LogInfo.info("mWrapBannerLayout:" + this.bannerWrapLayout);
                        try {
                            JSONObject params = new JSONObject();
                            params.put("appId", this.appId);
                            params.put("codeId", this.codeId);
                            params.put("positionName", position);
                            params.put("adSid", this.adSid);

                            this.cacheUtil.showBanner(params, this.bannerContainer, this.bannerWrapLayout);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

        }

    }

    /**
     * The caller sets the size of a message ad: width and height go in as x and y, so 320 by 180
     * yields the keys positionName, x 320 and y 180. The empty layout and the callback pass to the
     * helper untouched, and a non-Msg slot or a missing helper does nothing.
     */
    public final void showMessage(String position, FrameLayout emptyLayout, MessageCallback callback, int width, int height) {

        if ("Msg".equals(this.type)) {
            if (this.cacheUtil != null) {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("positionName", position);
                    extra.put("x", width);
                    extra.put("y", height);
                    this.cacheUtil.showMessageAd(extra, emptyLayout, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Uses the same gating as the other show methods: only an RVideo slot with a helper forwards
     * the position and callback.
     */
    public final void showRewardVideo(String position, RewardVideoCallback callback) {

        if ("RVideo".equals(this.type)) {
            if (this.cacheUtil != null) {
                this.cacheUtil.showRewardVideo(position, callback);
            }
        }

    }

    /**
     * Reading hasCache and both try flags queries the helper on every call, so the printed state
     * is the helper's state at that moment, and a splash slot always prints hasCache true.
     */
    @Override
    public final String toString() {

        return new StringBuilder()
                .append(this.getClass().getSimpleName())
                .append("@")
                .append(Integer.toHexString(this.hashCode()))
                .append("{adSid:")
                .append(this.adSid)
                .append(",agent:")
                .append(this.agent)
                .append(",type:")
                .append(this.type)
                .append(",code:")
                .append(this.codeId)
                .append(",priority:")
                .append(this.priority)
                .append(",hasCache:")
                .append(this.hasCache())
                .append(",tryCache:")
                .append(this.isTryCache())
                .append(",tryShow:")
                .append(this.isTryShow())
                .append("}")
                .toString();
    }

}
