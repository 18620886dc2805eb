/*
 * Adapts the open SDK's public listener and callback types to the listener interfaces of the inner
 * hyadxsdk package, and reads device identifiers. Each to... method returns null for a null input;
 * otherwise it wraps the caller's object in an anonymous implementation of the inner interface,
 * which forwards events to it. The adapters differ in what they pass on: the banner adapter drops
 * video events, the splash adapter maps close and video end onto other callbacks, and the general
 * adapter forwards every event. getAndroidId and getImei supply the device ids that HttpUtil sends
 * with its update check.
 */
package com.dorlenex.hyadxopensdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenThirdSdk;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenMultiThirdSdkCallback;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.interfoot.HyAdXMultiThirdSdkCallback;
import com.dorlenex.hyadxsdk.interfoot.HyAdXThirdSdkCallback;

import java.util.ArrayList;

public class SdkHelper {
    /**
     * Forwards the five ad events unchanged; its four video callbacks are empty, so video events
     * never reach a banner listener.
     */
    public static HyAdXListener toBannerCallback(final HyAdXOpenBannerListener listener) {
        if (listener == null) {
            return null;
        }
        return new HyAdXListener() {
            @Override
            public void onAdClick(int ret, String msg) {
                listener.onAdClick(ret, msg);
            }

            @Override
            public void onAdShow(int ret, String msg) {
                listener.onAdShow(ret, msg);
            }

            @Override
            public void onAdClose(int ret, String msg) {
                listener.onAdClose(ret, msg);
            }

            @Override
            public void onAdFailed(int ret, String msg) {
                listener.onAdFailed(ret, msg);
            }

            @Override
            public void onAdFill(int ret, String msg, View adView) {
                listener.onAdFill(ret, msg, adView);
            }

            @Override
            public void onVideoPlayStart(int ret, String msg) {
            }

            @Override
            public void onVideoPlayEnd(int ret, String msg) {
            }

            @Override
            public void onVideoDownloadSuccess(int ret, String msg) {
            }

            @Override
            public void onVideoDownloadFailed(int ret, String msg) {
            }
        };
    }

    /**
     * Forwards each of the nine events one to one, with codes and messages unchanged.
     */
    public static HyAdXListener toListener(final HyAdXOpenListener listener) {
        if (listener == null) {
            return null;
        }
        return new HyAdXListener() {
            @Override
            public void onAdClick(int ret, String msg) {
                listener.onAdClick(ret, msg);
            }

            @Override
            public void onAdShow(int ret, String msg) {
                listener.onAdShow(ret, msg);
            }

            @Override
            public void onAdClose(int ret, String msg) {
                listener.onAdClose(ret, msg);
            }

            @Override
            public void onAdFailed(int ret, String msg) {
                listener.onAdFailed(ret, msg);
            }

            @Override
            public void onAdFill(int ret, String msg, View adView) {
                listener.onAdFill(ret, msg, adView);
            }

            @Override
            public void onVideoPlayStart(int code, String msg) {
                listener.onVideoPlayStart(code, msg);
            }

            @Override
            public void onVideoPlayEnd(int code, String msg) {
                listener.onVideoPlayEnd(code, msg);
            }

            @Override
            public void onVideoDownloadSuccess(int code, String msg) {
                listener.onVideoDownloadSuccess(code, msg);
            }

            @Override
            public void onVideoDownloadFailed(int code, String msg) {
                listener.onVideoDownloadFailed(code, msg);
            }
        };
    }

    /**
     * Splash adapter: click, show, failure and fill pass through by the same name, while close and
     * video end go to splash-specific callbacks.
     */
    public static HyAdXListener toSplashCallback(final HyAdXOpenSplashListener listener) {
        if (listener == null) {
            return null;
        }
        return new HyAdXListener() {
            @Override
            public void onAdClick(int ret, String msg) {
                listener.onAdClick(ret, msg);
            }

            @Override
            public void onAdShow(int ret, String msg) {
                listener.onAdShow(ret, msg);
            }

            // A splash close is reported to the caller as a skip.
            @Override
            public void onAdClose(int ret, String msg) {
                listener.onAdSkip(ret, msg);
            }

            @Override
            public void onAdFailed(int ret, String msg) {
                listener.onAdFailed(ret, msg);
            }

            @Override
            public void onAdFill(int ret, String msg, View adView) {
                listener.onAdFill(ret, msg, adView);
            }

            // Play start and both download events are dropped for splash ads.
            @Override
            public void onVideoPlayStart(int ret, String msg) {

            }

            // The end of playback is reported as the splash display time running out.
            @Override
            public void onVideoPlayEnd(int ret, String msg) {
                listener.onAdTimeOver(ret, msg);
            }

            @Override
            public void onVideoDownloadSuccess(int ret, String msg) {

            }

            @Override
            public void onVideoDownloadFailed(int ret, String msg) {

            }
        };
    }

    /**
     * Each inner ThirdSdk entry becomes a public HyAdXOpenThirdSdk before forwarding, so the
     * caller only sees public types.
     */
    public static HyAdXMultiThirdSdkCallback toMultiThirdSdkCallback(final HyAdXOpenMultiThirdSdkCallback listener) {
        if (listener == null) {
            return null;
        }
        return new HyAdXMultiThirdSdkCallback() {
            @Override
            public void needRequestMultiSdk(int code, String msg, ArrayList<ThirdSdk> thirdSdks, String sExtend) {
                // A new list on every call, holding one converted entry per input entry in the
                // same order; a null thirdSdks throws NullPointerException here.
                ArrayList<HyAdXOpenThirdSdk> sdk = new ArrayList<>();
                for (int i = 0; i < thirdSdks.size(); ++i) {
                    ThirdSdk ts = thirdSdks.get(i);
                    // Fields go in by position: sdk, slot id, media id, then the fill, impression,
                    // click and all URL lists, then extra.
                    sdk.add(new HyAdXOpenThirdSdk(ts.sdk, ts.sdkAdslotId, ts.sdkMediaId, ts.fillUrls, ts.impUrls, ts.clkUrls, ts.allUrls, ts.extra));
                }
                listener.needRequestMultiSdk(code, msg, sdk, sExtend);
            }
        };
    }

    /**
     * Passes every argument straight through, the URL lists included, with no conversion.
     */
    public static HyAdXThirdSdkCallback toThirdSdkCallback(final HyAdXOpenThirdSdkCallback listener) {
        if (listener == null) {
            return null;
        }
        return new HyAdXThirdSdkCallback() {
            @Override
            public void needRequestSdk(int code, String sdkVersion, String sdkName, String appId, String adId, ArrayList<String> fillUrl, ArrayList<String> impUrl, ArrayList<String> clkUrl, String extra) {
                listener.needRequestSdk(code, sdkVersion, sdkName, appId, adId, fillUrl, impUrl, clkUrl, extra);
            }
        };
    }

    public static String getAndroidId(Context context) {
        // Looks up the ANDROID_ID key through the Settings.System table; the call returns null
        // when the table has no such value.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Lint checks for the phone-state permission and hardware ids are suppressed, so a missing
     * permission only shows up at run time, as the exception caught below.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Left unchanged when the lookup throws, so callers then get an empty string and no
        // exception.
        String imei = "";
        try {
            // getImei is available from API 26 (Android O); older releases use getDeviceId
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            Logger.log("tan", "getImei: err" + e);
        }
        return imei;
    }
}
