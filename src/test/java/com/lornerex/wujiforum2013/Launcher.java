/*
 * Walks the app from its launcher entry point to the main screen and prints what the forum tab
 * shows, as a runnable walkthrough with no assertions. start() first sets up the server, the
 * granted permissions and a Wi-Fi network. It then follows each screen's next started activity
 * through launch(), clicking the guide's button when a screen starts nothing by itself. Once
 * MainActivity is reached, it waits for the thread titles on the page that shownPage() picks and
 * prints them with the tab labels.
 */
package com.lornerex.wujiforum2013;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays Android's part. It starts the forum stand-in, points the app at it,
 * creates WujiApplication, launches the manifest's launcher activity, lets the splash timer run,
 * passes the guide, and prints what MainActivity shows.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage and camera up front leaves MainActivity nothing to request at startup,
        // so the walk is never held at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StandIn.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        StandIn.advance(5000);
        // Each pass takes the intent the current screen started. A screen that started nothing is
        // taken to be the guide, and its button's click is what starts the next screen.
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // the guide: its only button goes on
                screen.findViewById(R.id.btn_enter).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = launch(next);
        }
        final Activity main = screen;
        // the forum tab's board pager: its page on screen is the first board
        final ViewGroup boards = (ViewGroup) main.findViewById(R.id.fornum_viewpager).findViewById(R.id.sviewPager);
        // The board's threads load after the screen is set up, so the titles are printed only once
        // the shown page has some.
        StandIn.waitFor(() -> !AppTest.texts(shownPage(boards), R.id.forum_title).isEmpty());
        System.out.println("tabs: " + AppTest.texts(main, R.id.tv_tab_content));
        System.out.println("threads of the first board:");
        for (String title : AppTest.texts(shownPage(boards), R.id.forum_title)) {
            System.out.println("  " + title);
        }
    }

    private static View shownPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen. For
            // example, with scrollX 0 the child at left 0 is returned. If no child matches, the
            // whole pager is returned, and texts() then covers every page.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so only explicit intents work
        // here. setup() takes the activity through create, start, resume and visible before it is
        // returned.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }
}
