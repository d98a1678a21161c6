/*
 * Checks the start-up flow: splash to guide to main on a first launch, splash straight to main
 * afterwards, the five labels of the bottom tabs, the login gate on the post tab, and the two back
 * presses that quit. Screens are reached through the start, next and click helpers of AppTest.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.view.KeyEvent;

import com.lornerex.wujiforum2013.activity.GuideActivity;
import com.lornerex.wujiforum2013.activity.LoginActivity;
import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.SplashActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsGuideThenMainWithFiveSlots() {
        SplashActivity splash = start(SplashActivity.class);
        // Moves the looper clock 5 s so work the splash posted for later runs and starts the next
        // screen.
        StandIn.advance(5000);
        Activity guide = next(splash);
        assertTrue(guide instanceof GuideActivity);
        click(guide, R.id.btn_enter);
        Activity main = next(guide);
        assertTrue(main instanceof MainActivity);
        assertEquals(Arrays.asList("首页", "论坛", "发帖", "消息", "我的"), texts(main, R.id.tv_tab_content));

        // the guide is shown once
        SplashActivity again = start(SplashActivity.class);
        click(again, R.id.counter);
        assertTrue(next(again) instanceof MainActivity);
    }

    @Test
    public void postButtonAsksLoggedOutUsersToLogIn() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tabmain_post);
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void backTwiceQuits() {
        MainActivity main = start(MainActivity.class);
        // The first back press keeps the activity and shows the quithint toast; the clock is not
        // advanced before the second press, which finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.quithint), lastToast());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
