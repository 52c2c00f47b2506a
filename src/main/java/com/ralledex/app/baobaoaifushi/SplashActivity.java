/*
 * Shows a launch screen that loads the app and ad configurations, shows an ad if configured, and
 * then opens the next screen. Both configs are requested over HTTP and saved in the application
 * object. A Timer checks every 300 ms, after a 1 s delay, until both fields are set, then posts to
 * the main-thread initHandler. initData picks one of three paths from the screen type: the
 * SplashAD SDK with a permission check, a server image, or none. Each path ends in gotoNext or the
 * delayed no-ad runnable, which opens MasterActivity or MainActivity and finishes; canJump holds
 * that jump while the activity is paused.
 */
package com.ralledex.app.baobaoaifushi;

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
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.ralledex.app.baobaoaifushi.http.HttpRequest;
import com.ralledex.app.baobaoaifushi.http.HttpRequestListener;
import com.ralledex.app.baobaoaifushi.models.AdConfig;
import com.ralledex.app.baobaoaifushi.models.AppConfig;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SplashActivity will start a SplashAD, and jump to the next Activity when SplashAD's lifecycle come to the end
 */
public class SplashActivity extends Activity implements SplashADListener {

  /**
   * Label for the skip view; onADTick fills %d with the remaining seconds, rounded.
   */
  private final static String SKIP_TEXT = "点击跳过 %d";

  /**
   * Set in initData from the app config: true only when master_web_view_status is 1. It selects
   * MasterActivity over MainActivity.
   */
  private boolean isMaster = false;
  /**
   * Written on the timer thread; true once both configs are non-null.
   */
  private boolean initCompleted = false;

  /**
   * Jump gate. gotoNext jumps only when this is true, and otherwise sets it so the next call
   * jumps. onPause clears it and onResume sets it, so an ad dismissed in the background waits for
   * the return.
   */
  public boolean canJump = false;

  private SplashAD splashAD;

  private ViewGroup container;
  private ImageView adImageContainer;

  private TextView skipView;

  /**
   * Only showGdt reads it from the intent. The API and local paths keep the default true and
   * always start the next activity.
   */
  private boolean needStartDemoList = true;

  /**
   * Minimum time in ms the screen stays up when the SDK reports no ad.
   */
  private int minSplashTimeWhenNoAD = 2000;

  private Activity activity;

  /**
   * Null until the matching request succeeds; the poll reads both fields as its ready signal.
   */
  private volatile AppConfig appConfig;
  private volatile AdConfig adConfig;

  /**
   * Wall-clock time when the SDK fetch began; onNoAD uses it to work out how much of the minimum
   * stay is left.
   */
  private long fetchSplashADTime = 0;

  /**
   * Main-thread handler for the delayed no-ad redirect.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // Both requests run at the same time. A failed request closes the splash screen, since the
    // poll below fires only once both configs are present.
    HttpRequest.post("sys/get_app_config", null, new HttpRequestListener() {
      @Override
      public void onSuccess(String response) {
        Gson gson = new Gson();
        appConfig = gson.fromJson(response, AppConfig.class);
        BabyApplication.getInstance().setAppConfig(appConfig);
      }

      @Override
      public void onError(int errcode, String errmsg) {
        finish();
      }
    });

    HttpRequest.post("sys/get_ad_config", null, new HttpRequestListener() {
      @Override
      public void onSuccess(String response) {
        Gson gson = new Gson();
        adConfig = gson.fromJson(response, AdConfig.class);
        BabyApplication.getInstance().setAdConfig(adConfig);
      }

      @Override
      public void onError(int errcode, String errmsg) {
        finish();
      }
    });

    container = findViewById(R.id.splash_container);
    adImageContainer = findViewById(R.id.splash_holder);

    activity = this;

    // 轮询两份配置，都加载完成后回到主线程初始化
    timer = new Timer();
    TimerTask task = new TimerTask(){
      public void run() {
        // This runs on the timer thread and reads the volatile fields written by the HTTP
        // callbacks.
        initCompleted = adConfig != null && appConfig != null;
        if (initCompleted) {
          // Cancelling before sending stops further runs, so initData is posted once.
          cancel();
          initHandler.sendMessage(new Message());
        }
      }
    };
    // First check at 1000 ms, then every 300 ms. For example, configs that arrive at 1.2 s are
    // seen at the 1.3 s check.
    timer.schedule(task, 1000, 300);
  }

  private Timer timer;

  /**
   * Runs initData on the main thread, because it touches views and starts activities. It then
   * stops the Timer thread as well as the task.
   */
  private Handler initHandler = new Handler(Looper.getMainLooper()) {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      initData();
      timer.cancel();
    }
  };

  private void initData()
  {
    // Reads back the objects the HTTP callbacks stored in the application.
    appConfig = BabyApplication.getInstance().getAppConfig();
    if (appConfig.getMaster_web_view_status() == 1) {
      isMaster = true;
    } else {
      isMaster = false;
    }

    adConfig = BabyApplication.getInstance().getAdConfig();
    // Any value other than 1 or 2, including 0, falls to the local path.
    switch (adConfig.getScreen().getType()) {
      // 广点通SDK
      case 1:
        showGdt();
        break;
      // API
      case 2:
        showApi();
        break;
      // 本地
      default:
        showLocal();
        break;
    }
  }

  private void showGdt()
  {
    // Absent extras default to true, so the skip view and logo show unless the launcher turns them
    // off.
    boolean customSkip = getIntent().getBooleanExtra("custom_skip_btn", true);
    if (customSkip) {
      skipView = findViewById(R.id.skip_view);
      skipView.setVisibility(View.VISIBLE);
    }

    boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
    needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);

    if (!needLogo) {
      findViewById(R.id.app_logo).setVisibility(View.GONE);
    }

    // On Android 6.0 and later the fetch waits for the permission check. Older versions fetch at
    // once with no delay.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      checkAndRequestPermission();
    } else {
      fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
    }
  }

  private void showApi()
  {
    // Picasso loads the image asynchronously into the holder view.
    Picasso.get().load(adConfig.getScreen().getImage()).into(adImageContainer);

    adImageContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        JumpUtils.callWebView(activity, getString(R.string.app_name), adConfig.getScreen().getUrl());
      }
    });

    // Setting canJump first makes gotoNext jump at once instead of only arming the gate.
    canJump = true;
    gotoNext();
  }

  private void showLocal()
  {
    canJump = true;
    gotoNext();
  }

  /**
   * Either jumps now, when canJump is true, or sets canJump so the next call does. Example: the ad
   * is dismissed while paused, so canJump is false and gets set true; then onResume sees true and
   * calls back in to jump.
   */
  private void gotoNext()
  {
    if (this.canJump){
      if (needStartDemoList) {
        if (isMaster) {
          startActivity(new Intent(activity, MasterActivity.class));
        } else {
          startActivity(new Intent(activity, MainActivity.class));
        }

      }
      this.finish();
    }else{
      this.canJump = true;
    }
  }

  /**
   * 获取广告位ID，未传入时使用默认值
   */
  private String getPosId() {
    String posId = getIntent().getStringExtra("pos_id");
    // A null or empty extra falls back to the default id.
    return TextUtils.isEmpty(posId) ? "YOUR_GDT_POS_ID" : posId;
  }

  /**
   * 检查并申请缺少的运行时权限，仅在Android 6.0及以上调用
   */
  @TargetApi(Build.VERSION_CODES.M)
  private void checkAndRequestPermission() {
    // Collects each of the four permissions not yet granted.
    List<String> lackedPermission = new ArrayList<String>();
    if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
    }

    if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 如果需要的权限都已经有了，那么直接调用SDK
    if (lackedPermission.size() == 0) {
      fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
    } else {
      // 否则缺少权限，动态获取权限系统会弹框询问用户授权
      String[] requestPermissions = new String[lackedPermission.size()];
      lackedPermission.toArray(requestPermissions);
      // The request code 1024 is matched again in onRequestPermissionsResult.
      requestPermissions(requestPermissions, 1024);
    }
  }

  // 任一权限未授予即返回false
  private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
    // An empty results array counts as all granted.
    for (int grantResult : grantResults) {
      if (grantResult == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  // 权限动态申请结果回调
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Any other request code or any denial shows a toast, opens this app's system settings page
    // and closes the splash screen.
    if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
      fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
    } else {
      Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + getPackageName()));
      startActivity(intent);
      this.finish();
    }
  }

  private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                             String appId, String posId, SplashADListener listener, int fetchDelay)
  {
    // Recorded before the fetch, so onNoAD measures from the start of the request.
    fetchSplashADTime = System.currentTimeMillis();
    splashAD = new SplashAD(activity, skipContainer, appId, posId, listener, fetchDelay);
    // The SDK reports back through this activity's SplashADListener methods, ending in
    // onADDismissed or onNoAD.
    splashAD.fetchAndShowIn(adContainer);
  }

  @Override
  public void onADPresent() {
    Log.i("AD_DEMO", "SplashADPresent");
  }

  @Override
  public void onADClicked() {
    // getExt may return null, so an empty string is logged in that case.
    Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
  }

  /**
   * 倒计时回调，返回广告还将被展示的剩余时间。
   *
   * @param millisUntilFinished 剩余毫秒数
   */
  @Override
  public void onADTick(long millisUntilFinished) {
    Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    if (this.skipView != null) {
      // Example: 4600 ms gives 4.6, which rounds to 5; 4400 ms gives 4.
      this.skipView.setText(String.format(SplashActivity.SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }
  }

  @Override
  public void onADExposure() {
    Log.i("AD_DEMO", "SplashADExposure");
  }

  @Override
  public void onADDismissed() {
    Log.i("AD_DEMO", "SplashADDismissed");
    // The SDK path ends here, still subject to the canJump gate.
    gotoNext();
  }

  /**
   * 加载广告出错回调
   *
   * @param error 错误信息
   */
  @Override
  public void onNoAD(AdError error) {
    Log.i(
        "AD_DEMO",
        String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
            error.getErrorMsg()));
    // 无广告时，开屏页至少停留minSplashTimeWhenNoAD毫秒后再跳转
    long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;
    // Example: failure after 500 ms gives a delay of 1500; after 2000 ms or more it gives 0.
    long shouldDelayMills =
        alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // This path skips canJump and starts the next activity directly once the delay ends.
        if (needStartDemoList) {
          activity.startActivity(new Intent(activity, isMaster ? MasterActivity.class : MainActivity.class));
        }
        activity.finish();
      }
    }, shouldDelayMills);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Holds any jump while the activity is not in the foreground.
    this.canJump = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Completes a jump that was held while paused. On the first resume canJump is still false, so
    // this only arms the gate.
    if (this.canJump) {
      this.gotoNext();
    }
    this.canJump = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops any pending no-ad redirect and stops the config poll, so neither can start an activity
    // after this one is destroyed.
    handler.removeCallbacksAndMessages(null);
    initHandler.removeCallbacksAndMessages(null);
    timer.cancel();
  }

}
