/*
 * Checks the settings screen and night mode. The first test changes the image and font settings
 * through ActionSheet dialogs, then follows feedback into a thread screen to see them applied. The
 * second toggles night mode and watches screens that are already open change colour. Settings are
 * held both in preferences and in WujiApplication's static fields. resetSettings puts the statics
 * back to 1 after each test, so later tests in the same JVM start from the same values.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.SettingActivity;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.colorUi.util.SharedPreferencesMgr;
import com.lornerex.wujiforum2013.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {

    @After
    public void resetSettings() {
        WujiApplication.imgProcess = 1;
        WujiApplication.fontsize = 1;
        WujiApplication.dispic = 1;
    }

    @Test
    public void settingsAreKeptAndTheThreadScreenUsesThem() throws IOException {
        login("tom", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_settings);
        final SettingActivity settings = (SettingActivity) next(main);
        assertEquals("1.0", text(settings, R.id.tv_version));
        waitFor(() -> !text(settings, R.id.cache_size).isEmpty());

        click(settings, R.id.image_process);
        choose(settings.getString(R.string.w_always_no_pic));
        click(settings, R.id.font_size);
        choose(settings.getString(R.string.w_large));
        assertEquals(settings.getString(R.string.w_always_no_pic), text(settings, R.id.image_process));
        assertEquals(settings.getString(R.string.w_large), text(settings, R.id.font_size));
        // The choices are stored as indexes: always-no-pic saves 0 under imageprocess, and large
        // saves 2 under fontsize. The image choice is copied into WujiApplication.imgProcess
        // straight away.
        assertEquals(0, SPUtils.getInt(settings, "imageprocess", -1));
        assertEquals(2, SPUtils.getInt(settings, "fontsize", -1));
        assertEquals(0, WujiApplication.imgProcess);

        // no market app to rate the app with
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity resolution checked, an intent that nothing handles cannot start, and the
        // screen reports that with this toast.
        click(settings, R.id.ll_award);
        assertEquals(settings.getString(R.string.w_app_market_isnot_exist), lastToast());

        // A 2048-byte file in the external cache gives the cleaner something to remove. The
        // displayed size reads 0M at once, but the file goes later, hence the waitFor.
        final File cached = new File(settings.getExternalCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        click(settings, R.id.ll_clean_cache);
        assertEquals("0M", text(settings, R.id.cache_size));
        assertEquals(settings.getString(R.string.w_cachesuc), lastToast());
        waitFor(() -> !cached.exists());

        click(settings, R.id.ll_feed_back);
        // Feedback starts its screen asynchronously, so the test waits until one is queued before
        // taking it.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        final Activity topic = next(settings);
        assertTrue(topic instanceof TopicActivity);
        assertEquals(1670956L, topic.getIntent().getLongExtra("threadid", 0));
        waitFor(() -> !texts(topic, R.id.tv_content).isEmpty());
        // The always-no-pic choice leaves dispic at 0 once the thread screen has loaded.
        assertEquals(0, WujiApplication.dispic);
        TextView content = (TextView) topic.findViewById(R.id.tv_content);
        // The large font size shows as 19sp content text, converted to pixels with the thread
        // screen's own display metrics and compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, topic.getResources().getDisplayMetrics()),
                content.getTextSize(), 0.01f);
    }

    @Test
    public void nightModeRecoloursOpenScreensAndDimsTheHomePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup home = (ViewGroup) main.findViewById(R.id.baseLayout);
        TextView homeTitle = (TextView) ((View) home.getParent()).findViewById(R.id.tv_title);
        // MainActivity is paused but not destroyed, so it is still open when night mode is
        // switched on the settings screen.
        controller.pause();
        SettingActivity settings = start(SettingActivity.class);
        TextView title = (TextView) settings.findViewById(R.id.tv_title);
        int day = settings.getResources().getColor(R.color.day_text);
        int night = settings.getResources().getColor(R.color.night_text);
        assertEquals(day, title.getCurrentTextColor());

        click(settings, R.id.switch_night);
        StandIn.advance(500);
        assertEquals(1, SPUtils.getInt(settings, "night_mode", -1));
        // Night mode is stored twice: night_mode 1 through SPUtils and theme 2 through
        // SharedPreferencesMgr. Switching back stores 0 and 1.
        assertEquals(2, SharedPreferencesMgr.getInt("theme", 1));
        assertEquals(night, title.getCurrentTextColor());
        // Dimming adds a second child over the home page with a translucent black 0x88000000
        // background, and switching back removes it.
        assertEquals(2, home.getChildCount());
        assertEquals(0x88000000, ((ColorDrawable) home.getChildAt(1).getBackground()).getColor());
        controller.resume();
        // The paused home page's title has taken the night colour by the time it resumes.
        assertEquals(night, homeTitle.getCurrentTextColor());
        // a start in night mode shows the night tab bar
        TextView tab = (TextView) start(MainActivity.class).findViewById(R.id.tv_tab_content);
        assertEquals(night, tab.getCurrentTextColor());

        controller.pause();
        click(settings, R.id.switch_night);
        StandIn.advance(500);
        assertEquals(0, SPUtils.getInt(settings, "night_mode", -1));
        assertEquals(1, SharedPreferencesMgr.getInt("theme", 1));
        assertEquals(day, title.getCurrentTextColor());
        assertEquals(1, home.getChildCount());
        controller.resume();
        assertEquals(day, homeTitle.getCurrentTextColor());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the ActionSheet button with this text. */
    private static void choose(String option) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches text without regard to case and as a substring, so the
        // first view that holds the option is tapped.
        found.get(0).performClick();
        StandIn.advance(0);
    }
}
