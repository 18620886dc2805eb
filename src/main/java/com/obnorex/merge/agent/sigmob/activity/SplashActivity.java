/*
 * Shows one splash ad through the Sigmob SDK and reports what happens to it. onCreate reads
 * credentials, a placement id, a position name and an ad sid from the launching intent, starts the
 * SDK, builds the request and counts it. The activity is its own listener for the ad. A successful
 * presentation counts fill and show and resets the try-show flag, and a click is counted. Both
 * failure and close end in finish(); on failure the position name is first passed to
 * AgentBridge.showSplash.
 */
package com.obnorex.merge.agent.sigmob.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minigame.lib_sigmob.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SplashActivity extends Activity implements WindSplashADListener {

    private WindSplashAD mWindSplashAD;

    /**
     * Both values are read from the intent in onCreate, and every count call in the callbacks uses
     * them; an absent extra leaves them null.
     */
    String mPositionName;
    String mAdSid;

    private void initSDK(String appId, String appKey){
        WindAds windAds = WindAds.sharedAds();

        WindAdOptions windAdOptions = new WindAdOptions(appId, appKey);
        windAds.startWithOptions(this, windAdOptions);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra("app_id");
        String appKey = getIntent().getStringExtra("app_key");
        String posId = getIntent().getStringExtra("pos_id");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        // The SDK is started with the intent's app id and key before the splash object is built
        // below.
        initSDK(appId, appKey);

        setContentView(R.layout.activity_sigmob_splash);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ViewGroup container = this.findViewById(R.id.splash_container);

        // 创建请求
        WindSplashAdRequest request = new WindSplashAdRequest(posId, null, null);
        request.setDisableAutoHideAd(true);//手动调关闭广告
        request.setFetchDelay(5);

        // Because the activity passes itself as the listener, the four callback methods below
        // receive this ad's events.
        mWindSplashAD = new WindSplashAD(this, null, request, this);

        // One request is counted on each onCreate, before any callback can report a fill or a
        // failure.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    /**
     * This only finishes the current activity and starts no other, so control returns to whatever
     * lies beneath it in the task.
     */
    private void jumpMainActivity() {

        finish();

    }

    @Override
    public void onSplashAdSuccessPresentScreen() {
        LogInfo.info("sigmob splash onSplashAdSuccessPresentScreen");
        // Fill and show are both counted at this one point, because reaching it means the ad was
        // both fetched and displayed.
        AdOperateManager.getInstance().countFill(mAdSid);
        AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
        AgentBridge.resetTryShow("Sigmob", "Splash");
    }

    @Override
    public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
        LogInfo.error("sigmob splash onSplashAdFailToPresent: " + windAdError + " placementId: " + placementId);
        AgentBridge.showSplash(mPositionName);
        jumpMainActivity();
    }

    @Override
    public void onSplashAdClicked() {
        LogInfo.info("sigmob splash onSplashAdClicked");
        AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
    }

    @Override
    public void onSplashClosed() {
        LogInfo.info("sigmob splash onSplashClosed");
        AgentBridge.adClose("Splash");
        jumpMainActivity();
    }
}
