/*
 * Shows a splash screen for five seconds, sometimes with an advertising image, and then opens
 * either the guide screen or the main screen. onCreate requests the ad only when
 * WujiApplication.getApp().isWifi() returns 0. It then posts a Splashhandler on the main-thread
 * Handler to run after AD_show milliseconds. Tapping the counter view cancels that post and moves
 * on at once. Both paths end in startMainActivity, which finishes the splash.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.tencent.stat.StatService;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.SplashAdEntity;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SplashActivity extends BaseAnalyticsActivity {

  /**
   * Delay in milliseconds before the splash moves on by itself; 5000 ms is five seconds.
   */
  private static final int AD_show = 5000;
  @BindView(R.id.advertise) ImageView mAdImage;
  private boolean CLOSE_TIMER = true;
  private Handler handler = new Handler();
  private Splashhandler splashHandler;
  /**
   * Handles the splash ad request. On error, an unreadable answer or an answer after the splash
   * closed, the splash just runs its timer with no ad.
   */
  private StringCallback advertiseCallback = new StringCallback() {

    @Override public void onError(Call call, Exception e, int id) {
      e.printStackTrace();
    }

    @Override public void onResponse(String response, int id) {
      Log.e("splashAD", response);
      if (isFinishing()) {
        return;
      }
      // The answer arrives wrapped as callback([ ... ]) and both markers are stripped wherever
      // they occur, so callback([{"url":"a.png"}]) becomes {"url":"a.png"} for Gson.
      String callback = response.replace("callback([", "").replace("])", "");
      if (!TextUtils.isEmpty(callback)) {
        SplashAdEntity adEntity;
        try {
          adEntity = new Gson().fromJson(callback, SplashAdEntity.class);
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
        // When the ad has no URL, the image view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(adEntity.getUrl())) {
          // Glide ties the load to this activity and fades the image in; DiskCacheStrategy.ALL
          // keeps both the source image and the resized image on disk.
          Glide.with(SplashActivity.this)
              .load(adEntity.getUrl())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .crossFade()
              .into(mAdImage);
        }
      }
    }
  };

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);
    //使用腾讯分析需要添加的代码
    StatService.registerActivityLifecycleCallbacks(this.getApplication());
    // The ad request does not delay the timer; if the answer comes after the splash has moved on,
    // the isFinishing check in onResponse drops it.
    if (WujiApplication.getApp().isWifi() == 0) {
      AccountProtocol.getSplashAdvertise(advertiseCallback);
    }
    splashHandler = new Splashhandler();
    handler.postDelayed(splashHandler, AD_show);
  }

  @OnClick(R.id.counter) public void skipClick() {
    // Removing the post first keeps the timer from calling startMainActivity a second time after
    // the tap.
    handler.removeCallbacks(splashHandler);
    startMainActivity();
  }

  private void startMainActivity() {
    // The flag defaults to false, so on a first run or after preferences are cleared the guide
    // screen opens; nothing shown here sets the flag.
    if (!SPUtils.getBoolean(this, "is_guide_show", false)) {
      startActivity(new Intent(this, GuideActivity.class));
    } else {
      startActivity(new Intent(this, MainActivity.class));
    }
    // finish() takes the splash off the back stack, so Back from the next screen does not return
    // here.
    finish();
  }

  private void showAD() {
    MyCountDownTimer mc = new MyCountDownTimer(5000000, 1000);
    mc.start();
  }

  /**
   * The screen name is built from the runtime class's simple name, which is
   * Activity_SplashActivity for this class, and the hit is sent before super.onResume.
   */
  @Override protected void onResume() {
    //获取Tracker对象.
    Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
    //设置Screen参数, 这个参数可以是任何字符串(Activity.Fragment等名称), 方便在谷歌
    //分析后台查看.
    mTracker.setScreenName("Activity_" + this.getClass().getSimpleName());
    //发送一个"Screen view"
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Back before the 5 s are up closes the splash; the next screen then stays unopened.
    handler.removeCallbacks(splashHandler);
  }

  private class Splashhandler implements Runnable {

    @Override public void run() {
      startMainActivity();
    }
  }

  class MyCountDownTimer extends CountDownTimer {

    /*
     * @param millisInFuture How long the countdown should run
     * @param countDownInterval How often to we need to update the countdown (You can't have accuracy to the millisecond)
     */

    MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onFinish() {
      if (CLOSE_TIMER) {

      }
    }

    @Override public void onTick(long millisUntilFinished) {
    }
  }
}
