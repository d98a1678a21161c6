/*
 * Process-wide application object that, on start, initializes the crash reporting, statistics,
 * Mob, Fresco and xUtils SDKs, builds the shared database config and loads user settings from
 * SharedPreferences into static fields. Each setting read uses -1 as the "absent" marker and, on a
 * first launch, writes its default back so later reads find a stored value. Other classes reach
 * this state through the static fields, getApp, the lazily created tracker and SQL helper, and
 * isWifi for a coarse network type. onCreate must have run before getApp or daoConfig are used,
 * since both are null until then.
 */
package com.lornerex.wujiforum2013;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.lornerex.wujiforum2013.colorUi.util.SharedPreferencesMgr;
import com.lornerex.wujiforum2013.configs.ConfigConstants;
import com.lornerex.wujiforum2013.database.SQLHelper;
import com.lornerex.wujiforum2013.util.SPUtils;

import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

public class WujiApplication extends Application {

    private static WujiApplication mApplication;
    public static int width = 0;
    public static int height = 0;
    public static float density = 0f;
    public static int imgProcess = 1;//图片处理方式
    public static int dispic = 1;//是否显示图片
    public static int fontsize = 1;//字号
    public static int order = 1;//排序方式
    public static int isFirstInstall;//是否是第一次安装
    public static boolean first;
    public static Map<String,Long> map;
    public static int placeholderWidth;
    public static int placeholderHeight;
    /**
     * Built in onCreate; callers open the database with x.getDb(daoConfig), so it must not be read
     * before the application has started.
     */
    public static DbManager.DaoConfig daoConfig;

    private SQLHelper sqlHelper;
    private Tracker mTracker;


    @Override
    public void onCreate() {
        super.onCreate();
        // night_mode is only seeded here: on first launch it is stored as 0, and the value is not
        // kept in a field.
        int night = SPUtils.getInt(getApplicationContext(), "night_mode", -1);
        if (night == -1) {
            SPUtils.saveInt(getApplicationContext(), "night_mode", 0);
        }
        SharedPreferencesMgr.init(this, "weyye");
        // Bugly
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        // 腾讯统计
        StatService.setContext(this);
        // 初始化MobSDK
        MobSDK.init(this);
        // From here on getApp returns this instance; any call made before this line gets null.
        mApplication = this;

        //初始化fresco图片加载框架
        ImagePipelineConfig config = ConfigConstants.getImagePipelineConfig(this);
        Fresco.initialize(this,config);
        //初始化xUtils
        x.Ext.init(this);
        x.Ext.setDebug(false);
        //配置数据库
        daoConfig = new DbManager.DaoConfig()
                .setDbName("database.db")
                .setDbVersion(2)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });

        // Example: a fresh install reads -1, sets imgProcess to 1 and stores 1; on the next launch
        // the stored 1 is read directly. fontsize and order follow the same pattern.
        imgProcess = SPUtils.getInt(getApplicationContext(), "imageprocess", -1);
        if (imgProcess == -1) {
            imgProcess = 1;
            SPUtils.saveInt(getApplicationContext(), "imageprocess", imgProcess);
        }
        fontsize = SPUtils.getInt(getApplicationContext(), "fontsize", -1);
        if (fontsize == -1) {
            fontsize = 1;
            SPUtils.saveInt(getApplicationContext(), "fontsize", fontsize);
        }
        order = SPUtils.getInt(getApplicationContext(), "isorder", -1);
        if (order == -1) {
            // The default stored for order is 0, so the field's initializer of 1 is replaced on
            // every start.
            order = 0;
            SPUtils.saveInt(getApplicationContext(), "isorder", order);
        }
        // The field keeps the value as read: -1 on the first launch, then 1 until ChannelDBManager
        // has seeded the channel table, 0 after.
        isFirstInstall = SPUtils.getInt(getApplicationContext(), "firstInstall", -1);
        if (isFirstInstall == -1) {
            SPUtils.saveInt(getApplicationContext(), "firstInstall", 1);
        }
        //获取图片占位图的宽高
        getPlaceholdersize();
    }

    /**
     * 取得默认跟踪器
     * @return  返回默认跟踪器
     */
    synchronized public Tracker getDefaultTracker() {
        //获取默认跟踪器对象
        if (mTracker == null) {
            // The method is synchronized, so two threads making the first call together still
            // create a single tracker, which later calls reuse.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics);
        }
        return mTracker;
    }

    /**
     * 获取图片占位图的宽高
     */
    public void getPlaceholdersize() {
        Resources r = this.getResources();
        //获取logo
        Bitmap bmp = BitmapFactory.decodeResource(r, R.drawable.logo_3);
        // The logo is decoded only to read its size; it is recycled right after, so the bitmap
        // must not be used past this point.
        placeholderWidth = bmp.getWidth();
        placeholderHeight = bmp.getHeight();
        bmp.recycle();
    }

    /**
     * 单例模式 对外提供当前app对象
     */
    public static WujiApplication getApp() {
        return mApplication;
    }


    /**
     * 获取单例
     */
    public SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            // Created on first call with the application as context and reused after; onTerminate
            // closes it only if it was created.
            sqlHelper = new SQLHelper(mApplication);
        }
        return sqlHelper;
    }

    /**
     * 判断网络类型：0为wifi，1为无网络，2为其他网络
     */
    public int isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            // getTypeName is compared case-sensitively with "WIFI"; any other connected type, such
            // as mobile data, yields 2.
            if (activeNetInfo.getTypeName().equals("WIFI")) {
                return 0;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        if (sqlHelper != null){
            // Android calls onTerminate only in emulated process environments, not on production
            // devices, so this close does not run there.
            sqlHelper.close();
        }
        super.onTerminate();

    }

}
