/*
 * Shows a full-screen splash that reads a position id from its launching intent, requests a splash
 * ad for that id sized to the display in pixels, and places the ad inside the layout's root.
 * onCreate sets up the window and layout, then loadSplashAd builds the HyAdXOpenSplashAd with a
 * listener, attaches a third-party callback and calls load. When the ad fills, its view is
 * inserted into the root and shown. A skip, failure or time-over closes the activity, and every
 * listener event also raises a short toast.
 */
package com.obnorex.merge.agent.hongyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.minigame.lib_hongyi.R;

import java.util.ArrayList;

public class SplashActivity extends Activity {
    String TAG = "SplashActivity";

    String mAdSid;
    String mPositionName;
    HyAdXOpenSplashAd hyAdXOpenSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_hongyi);
        // A missing pos_id extra gives null, which is passed on unchanged to the ad request.
        String posId = getIntent().getStringExtra("pos_id");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        loadSplashAd(posId);
    }

    public void loadSplashAd(String posId) {

        // Width and height are the display's pixel size, so the ad is requested for the whole
        // screen, for example 1080 by 1920 on such a display.
        hyAdXOpenSplashAd =
                new HyAdXOpenSplashAd(
                        this, posId, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, new HyAdXOpenSplashListener() {
                    @Override
                    public void onAdFill(int channelId, String slotId, View view) {
                        Toast.makeText(SplashActivity.this, "HyAdXOpenSplashAd onAdFill: " + slotId, Toast.LENGTH_SHORT).show();
                        LinearLayout root = findViewById(R.id.root);
                        // Index 0 places the ad view before any children the root LinearLayout
                        // already holds.
                        root.addView(view, 0);
                        if (hyAdXOpenSplashAd != null) {
                            // show() is called only after the view has been attached to the root.
                            hyAdXOpenSplashAd.show();
                        }
                    }

                    @Override
                    public void onAdShow(int channelId, String slotId) {
                        Toast.makeText(SplashActivity.this, "HyAdXOpenSplashAd onAdShow: " + slotId, Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onAdClick(int channelId, String slotId) {
                        Toast.makeText(SplashActivity.this, "HyAdXOpenSplashAd onAdClick: " + slotId, Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onAdSkip(int channelId, String slotId) {
                        Toast.makeText(SplashActivity.this, "HyAdXOpenSplashAd onAdSkip: " + slotId, Toast.LENGTH_SHORT).show();
                        // Skip, failure and time-over each end the splash by finishing the
                        // activity, while fill, show and click leave it open.
                        SplashActivity.this.finish();
                    }


                    @Override
                    public void onAdFailed(int channelId, String msg) {
                        Toast.makeText(SplashActivity.this, "HyAdXOpenSplashAd onAdFailed: " + msg, Toast.LENGTH_SHORT).show();
                        SplashActivity.this.finish();
                    }


                    @Override
                    public void onAdTimeOver(int channelId, String slotId) {
                        Toast.makeText(SplashActivity.this, "HyAdXOpenSplashAd onAdTimeOver: " + slotId, Toast.LENGTH_SHORT).show();
                        SplashActivity.this.finish();
                    }

                });

        // This callback is registered before load() so it is in place when the request starts. It
        // only logs and toasts, and the toast leaves out the three list arguments that the log
        // includes.
        hyAdXOpenSplashAd.setHyAdXOpenThirdSdkCallback(new HyAdXOpenThirdSdkCallback() {
            @Override
            public void needRequestSdk(int channelId, String slotId, String channelName, String slotName, String deviceOrientation, ArrayList<String> slotParas, ArrayList<String> yyActData, ArrayList<String> deviceParas, String action) {
                Log.d("splash_needRequestSdk", "needRequestSdk: " + channelId + " " + slotId + " " + channelName + " " + slotName + " " + deviceOrientation + " " + slotParas + " " + yyActData + " " + deviceParas + " " + action);
                Toast.makeText(
                        SplashActivity.this,
                        "HyAdXOpenSplashAd needRequestSdk: "
                                + channelId + " " + slotId + " " + channelName + " " + slotName + " " + deviceOrientation
                                + " "
                                + action, Toast.LENGTH_SHORT).show();
            }
        });

        hyAdXOpenSplashAd.load();
    }

}
