/*
 * Shows a full-screen splash ad over a local placeholder image. onCreate reads the position id,
 * position name and ad sid from the launching Intent; on Android M and later it checks three
 * runtime permissions before fetching, and on older versions it fetches at once. The ad SDK's
 * callbacks then drive the rest: present hides the placeholder and counts a fill, exposure counts
 * a show, ticks update the skip label, and dismissal goes through next(). The canJump flag, shared
 * by next(), onPause and onResume, lets the activity finish only while it is in the foreground.
 * When no ad arrives or a permission is refused, the activity reports the close to AgentBridge and
 * finishes.
 */
package com.obnorex.merge.agent.gdt.activityg;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minigame.lib_gdt.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/****************
 *
 * 广点通开屏广告页面
 *
 ****************/

public class SplashActivity extends Activity implements SplashADListener {

  /**
   * Label format for the skip view; the single %d receives the remaining whole seconds computed in
   * onADTick.
   */
  private static final String SKIP_TEXT = "点击跳过 %d";

  /**
   * Gate read by next(). In the foreground onResume has set it true, so a dismissal finishes at
   * once. A dismissal while paused only sets it, and the following onResume then finishes.
   */
  public boolean canJump = false;
  private SplashAD splashAD;
  private ViewGroup container;
  private TextView skipView;
  // 广告展示前显示的本地开屏图
  private ImageView splashHolder;
  /**
   * Minimum time in milliseconds the activity stays up after a failed fetch; onNoAD waits out
   * whatever part of these 2000 ms has not passed since fetchSplashADTime.
   */
  private int minSplashTimeWhenNoAD = 2000;
  /**
   * Wall-clock start of the last fetch, set in fetchSplashAD and read by onNoAD to measure the
   * time already spent.
   */
  private long fetchSplashADTime = 0;
  /**
   * Main-looper handler for the delayed finish in onNoAD; onDestroy clears it so that runnable
   * cannot fire after the activity is gone.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  String appid;
  String posid;
  String mPositionName;
  String mAdSid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activityg_splash);
    container = this.findViewById(R.id.splash_container);
    skipView = findViewById(R.id.skip_view);
    splashHolder = findViewById(R.id.splash_holder);

    // Optional game-specific placeholder image looked up by name; a result of 0 or less keeps the
    // image set by the layout.
    int gameSplashDrawable = ResourceUtil.getResId(this, "game_splash", "drawable");
    if (gameSplashDrawable > 0) {
      splashHolder.setImageResource(gameSplashDrawable);
    }
    // posid goes to the SDK, while mPositionName and mAdSid feed the AdOperateManager counters and
    // the retry in onNoAD.
    appid = getIntent().getStringExtra("app_id");
    posid = getIntent().getStringExtra("pos_id");
    mPositionName = getIntent().getStringExtra("positionName");
    mAdSid = getIntent().getStringExtra("adSid");


    if (!getIntent().getBooleanExtra("need_logo", true)) {
      this.findViewById(R.id.app_logo).setVisibility(View.GONE);
    }
    findViewById(R.id.app_logo).setVisibility(View.GONE);

    // Runtime permissions exist from Android M (API 23); on those versions the fetch waits for
    // checkAndRequestPermission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      checkAndRequestPermission();
    } else {
      // 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
      fetchSplashAD(this, container, skipView, appid, posid, this, 0);
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void checkAndRequestPermission() {
    List<String> lackedPermission = new ArrayList<String>();
    if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
    }

    if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // 权限都已经有了，那么直接调用SDK
    if (lackedPermission.size() == 0) {
      fetchSplashAD(this, container, skipView, appid, posid, this, 0);
    } else {
      // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
      String[] requestPermissions = new String[lackedPermission.size()];
      lackedPermission.toArray(requestPermissions);
      // 1024 is the request code that onRequestPermissionsResult must match before it fetches.
      requestPermissions(requestPermissions, 1024);
    }
  }

  /**
   * Returns false at the first PERMISSION_DENIED result; an empty array yields true.
   */
  private boolean hasAllPermissionsGranted(int[] grantResults) {
    for (int grantResult : grantResults) {
      if (grantResult == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Fetches only for this request code with every requested permission granted. Otherwise it
    // reports the splash closed, opens this app's system settings page and finishes.
    if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
      fetchSplashAD(this, container, skipView, appid, posid, this, 0);
    } else {
      Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

      AgentBridge.adClose("Splash");
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + getPackageName()));
      startActivity(intent);
      SplashActivity.this.finish();
    }
  }


  /**
   * 拉取并展示开屏广告。
   *
   * @param activity      展示广告的activity
   * @param adContainer   展示广告的大容器
   * @param skipContainer 自定义的跳过按钮：传入该view给SDK后，SDK会自动给它绑定点击跳过事件。
   * @param appId         应用ID
   * @param posId         广告位ID
   * @param adListener    广告状态监听器
   * @param fetchDelay    拉取广告的超时时长，设为0表示使用SDK默认的超时时长。
   */
  private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                             String appId, String posId, SplashADListener adListener, int fetchDelay) {
    fetchSplashADTime = System.currentTimeMillis();
    // This activity is passed as the listener, so the callbacks below report on this SplashAD;
    // fetchAndShowIn then loads the ad and renders it into the container in one step.
    splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
    splashAD.fetchAndShowIn(adContainer);
  }

  @Override
  public void onADPresent() {
    LogInfo.info("gdt SplashADPresent");

    splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来

    // Fill is counted per ad sid when the ad is presented, not when it loads; onADLoaded counts
    // nothing.
    AdOperateManager.getInstance().countFill(mAdSid);
  }

  @Override
  public void onADClicked() {
    LogInfo.info("gdt SplashADClicked");

    AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
  }

  /********
   * 拉取广告成功的回调
   *******/
  @Override
  public void onADLoaded(long expireTimestamp) {

  }

  /********
   * 倒计时回调，返回广告还将被展示的剩余时间。
   *
   * @param millisUntilFinished 剩余毫秒数
   ******/
  @Override
  public void onADTick(long millisUntilFinished) {
    LogInfo.info("gdt SplashADTick " + millisUntilFinished + "ms");

    // Rounds to the nearest second: 4499 ms gives 4.499f and then 4, while 4500 ms gives 5.
    // Anything under 500 ms shows 0.
    skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
  }

  @Override
  public void onADExposure() {
    LogInfo.info("gdt SplashADExposure");

    AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

    // After the show is counted at exposure, AgentBridge.resetTryShow is called with this
    // network's tag and the splash type.
    AgentBridge.resetTryShow("GDT","Splash");

  }

  @Override
  public void onADDismissed() {
    LogInfo.info("gdt SplashADDismissed");
    // Dismissal goes through next() rather than finishing directly, so a dismissal that arrives
    // while paused waits for onResume.
    next();


  }

  /******
   * 广告加载失败的回调
   ******/
  @Override
  public void onNoAD(AdError error) {
    LogInfo.error("gdt splash error code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());

    // Keeps the activity up for at least minSplashTimeWhenNoAD: a failure after 500 ms waits 1500
    // ms more, and one after 2500 ms waits 0.
    long alreadyDelay = System.currentTimeMillis() - fetchSplashADTime;
    long shouldDelay = alreadyDelay > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelay;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        AgentBridge.adClose("Splash");
        SplashActivity.this.finish();
      }
    }, shouldDelay);

    // The retry through AgentBridge.showSplash runs right away, while this activity's own close
    // report and finish are still pending on the handler.
    LogInfo.info("gdt splash error, retry show splash");
    AgentBridge.showSplash(mPositionName);

  }

  /**
   * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。
   * 当从广告落地页返回以后，
   * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
   */
  private void next() {
    if (canJump) {
      AgentBridge.adClose("Splash");
      this.finish();
    } else {
      canJump = true;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cleared while paused, so a dismissal arriving then does not finish the activity behind a
    // landing page.
    canJump = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A dismissal that arrived while paused left canJump true, so finish now; otherwise set it so
    // the next dismissal finishes at once.
    if (canJump) {
      next();
    }
    canJump = true;
  }

  /**
   * 防止用户返回键退出
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and home key codes are consumed by returning true, so the splash ignores them; other
    // keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Passing null removes every pending runnable, including the delayed close and finish posted
    // by onNoAD.
    handler.removeCallbacksAndMessages(null);
  }
}
