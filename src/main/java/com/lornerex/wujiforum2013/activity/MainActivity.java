/*
 * Hosts the app's main tab screen: a pager that cannot be swiped, driven by a fixed tab indicator,
 * whose pages come from FragmentFactory after onCreate seeds it with four tab entries. onCreate
 * also starts a background thread that copies the launcher image from assets into the cache
 * directory if it is not already there. It also requests storage and camera permissions, finishing
 * the activity if any is denied, and starts an update check. A NightModeEvent only sets a flag,
 * and onResume uses that flag to reapply the stored theme to the window's views. The middle post
 * button opens the login screen or the post screen depending on the stored auth string, and back
 * must be pressed twice within two seconds to finish.
 */
package com.lornerex.wujiforum2013.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.InfoEntity;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.lornerex.wujiforum2013.colorUi.util.SharedPreferencesMgr;
import com.lornerex.wujiforum2013.event.NightModeEvent;
import com.lornerex.wujiforum2013.fragment.FragmentFactory;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.ImageUtils;
import com.lornerex.wujiforum2013.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseAnalyticsActivity {

    /**
     * Assigned during ButterKnife.bind in onCreate; the field is package-visible because
     * MainActivity_ViewBinding writes it directly, as it does mIndicator.
     */
    @BindView(R.id.tabmain_viewPager)
    SViewPager mSViewPager;
    @BindView(R.id.tabmain_indicator)
    FixedIndicatorView mIndicator;
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Tab descriptors handed to FragmentFactory.init, each pairing a tab label with an index
     * string from "0" to "3".
     */
    private List<InfoEntity> infoEntities = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the quit hint; starting at 0 makes
     * the first press always show the hint, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    /**
     * Set by onNightChangeEvent and cleared by onResume once the theme has been reapplied, so one
     * event causes at most one restyle.
     */
    private boolean isChangeTheme = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, the bus delivers
        // NightModeEvent to onNightChangeEvent.
        EventBusUtils.registe(this);

        infoEntities.add(new InfoEntity("Home", "0"));
        infoEntities.add(new InfoEntity("Fornum", "1"));
        infoEntities.add(new InfoEntity("Message", "2"));
        infoEntities.add(new InfoEntity("User", "3"));

        // Seeded before the adapter is attached below, so FragmentFactory.getFragment already has
        // the entries when the pager asks for pages.
        FragmentFactory.init(infoEntities);

        IndicatorViewPager indicatorViewpager = new IndicatorViewPager(mIndicator, mSViewPager);
        indicatorViewpager.setAdapter(new MainIndicatorPagerAdapter(getSupportFragmentManager()));
        // Turns off swipe paging, so pages change only when a tab in the indicator is tapped.
        mSViewPager.setCanScroll(false);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // tear down and rebuild the tab fragments.
        mSViewPager.setOffscreenPageLimit(4);
        // Decoding the asset and writing the JPEG are disk work, so they run on a separate thread
        // rather than on the UI thread; the log messages call this cached image the share file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File imagefile = new File(WujiApplication.getApp().getCacheDir() + "/ic_launcher.jpg");

                // The copy happens only while the file is missing, so on later launches the thread
                // just logs that the file exists.
                if (!imagefile.exists()) {
                    saveLauncherToFile();
                    Log.d(TAG, "分享文件不存在，正在创建...");
                } else {
                    Log.d(TAG, "分享文件存在");
                }
            }
        }).start();
        // If any of the three permissions is refused, onDenied shows a message naming that
        // permission and finishes the activity.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {
                // message_denied is a format string whose placeholder receives the refused
                // permission's name.
                String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Starts the update SDK's built-in UI flow; the callback's completion hook does nothing.
        BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
    }

    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
        }
    }


    /**
     * Decodes assets/ic_launcher.png and saves it through ImageUtils.saveToFile under the cache
     * directory as ic_launcher.jpg, the same path the onCreate thread checks.
     */
    private void saveLauncherToFile() {
        Bitmap logo = getImageFromAssetsFile("ic_launcher.png");
        String path = WujiApplication.getApp().getCacheDir() + "/ic_launcher.jpg";
        ImageUtils.saveToFile(path, logo);
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is printed and
     * swallowed; BitmapFactory.decodeStream also gives null for data it cannot decode.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Gives the IndicatorViewPager both the tab views and the page fragments; the tab count is the
     * length of the main_table_text string array.
     */
    private class MainIndicatorPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Read when the adapter is built in onCreate, through the outer activity's resources.
         */
        private String tabNames[] = getResources().getStringArray(R.array.main_table_text);
        /**
         * Indexed by tab position in step with tabNames; position 2 holds 0 instead of a drawable
         * id.
         */
        private int tabIcons[] = {R.drawable.maintab_home_selector, R.drawable.maintab_fornum_selector, 0, R.drawable.maintab_message_selector, R.drawable.maintab_user_selector};
        private LayoutInflater inflater;

        MainIndicatorPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(MainActivity.this);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a view the indicator hands back and inflates tab_main only when none is
            // given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TextView tab_content = (TextView) convertView.findViewById(R.id.tv_tab_content);
            tab_content.setText(tabNames[position]);
            ImageView tab_image = (ImageView) convertView.findViewById(R.id.iv_tab_img);
            tab_image.setImageResource(tabIcons[position]);
            if (position == 2) {
                // the middle slot is the post button, not a page
                convertView.setClickable(false);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = FragmentFactory.getFragment(position);
            return fragment;
        }

    }

    /**
     * POSTING delivers the event on the thread that posted it; the handler only records the
     * change, and onResume later reads the theme from SharedPreferencesMgr.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNightChangeEvent(NightModeEvent event) {
        event.getNightMode();
        isChangeTheme = true;
    }

    @OnClick(R.id.tabmain_post)
    public void post(View view) {
        // The empty default means a missing "auth" key counts as logged out, and TextUtils.isEmpty
        // also treats null as empty.
        String auth = SPUtils.getString(MainActivity.this, "auth", "");
        if (TextUtils.isEmpty(auth)) {
            Toast.makeText(MainActivity.this, R.string.w_logout_please_login, Toast.LENGTH_SHORT).show();
            Intent loggIntent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(loggIntent);
        } else {
            Intent intent = new Intent(MainActivity.this, PostActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns true for both down and up events of the back key, so the default back handling never
     * runs; only the first down event with repeat count 0 calls exitApp, so holding the key down
     * counts as one press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen-view hit named "Activity_MainActivity" each time the activity resumes.
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Activity_" + this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // A stored theme of 1, which is also the default when nothing is stored, selects the light
        // style and any other value selects night; changeTheme then applies the new theme to the
        // views already inflated, starting at the decor view.
        if (isChangeTheme) {
            if (SharedPreferencesMgr.getInt("theme", 1) == 1) {
                setTheme(R.style.Theme_Light);
            } else {
                setTheme(R.style.Theme_Night);
            }
            ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
            isChangeTheme = false;
        }
    }

    /**
     * Two-press exit: a press at 10000 ms shows the hint and records that time; a press at 11500
     * ms (1500 ≤ 2000) finishes, while a press at 12500 ms (2500 > 2000) would show the hint again
     * and reset exitTime.
     */
    private void exitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, getResources().getString(R.string.quithint),
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBusUtils.unregister(this);
    }
}
