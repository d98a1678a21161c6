/*
 * Robolectric tests of the app's two web screens that never touch the network. Each test starts an
 * activity and then plays the WebView's callbacks by hand through its ShadowWebView: progress
 * changes, page finished and link clicks. After each step it checks the progress bar, the script
 * injected into the page, the pull-to-refresh indicator and the intents started for thread and web
 * links. The helpers load, pull and nextIntent are the shared steps. nextIntent consumes each
 * started intent, so assertions see intents in the order they were started.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.activity.WebViewActivity;
import com.lornerex.wujiforum2013.widget.ProgressbarWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTest {

    /**
     * The main screen loads this address first and loads it again on refresh; links under it are
     * treated as forum links.
     */
    private static final String HOME = "https://www.forum.example/";

    @Test
    public void homePageRefreshesAndOpensItsLinks() {
        MainActivity main = start(MainActivity.class);
        ProgressbarWebView web = (ProgressbarWebView) main.findViewById(R.id.pb_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(HOME, shadow.getLastLoadedUrl());
        // Any progress below 100 must show the bar; 20 is just a partial value.
        shadow.getWebChromeClient().onProgressChanged(web, 20);
        assertEquals(View.VISIBLE, web.mProgressBar.getVisibility());
        load(web, HOME);
        assertEquals(View.GONE, web.mProgressBar.getVisibility());
        // After the load, the last loaded URL is a javascript: style injection, so only a fragment
        // of it is matched.
        assertTrue(shadow.getLastLoadedUrl().contains("createTextNode(\"#li {background: #000000}\")"));

        View refreshing = pull(web);
        assertEquals(HOME, shadow.getLastLoadedUrl());
        // Progress 30 already hides the indicator, so any progress report ends the refresh state,
        // not only reaching 100.
        shadow.getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.GONE, refreshing.getVisibility());

        // True means the WebView does not load the link itself; the thread id 1030 is taken from
        // the thread-1030-1-1.html file name.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, HOME + "thread-1030-1-1.html"));
        Intent thread = nextIntent(main);
        assertEquals(TopicActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(1030L, thread.getLongExtra("threadid", 0));
        // Whatever dialog was created last must not still be showing once the thread screen is
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A forum address that is not a thread page opens WebViewActivity and passes the full
        // address in "url".
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, HOME + "forum.php?mod=guide"));
        Intent page = nextIntent(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOME + "forum.php?mod=guide", page.getStringExtra("url"));
    }

    @Test
    public void webViewerLoadsRefreshesOpensThreadsAndShares() {
        String url = "http://board.lensboard.example/forum.php?fid=40";
        WebViewActivity viewer = start(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
        ProgressbarWebView web = (ProgressbarWebView) viewer.findViewById(R.id.progress_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, web.mProgressBar.getVisibility());
        assertEquals(40, web.mProgressBar.getProgress());
        load(web, url);
        assertEquals(View.GONE, web.mProgressBar.getVisibility());
        // The viewer injects a different script than the main screen, so the whole string is
        // compared.
        assertEquals("javascript:document.body.style.background = '#3c5d6e';", shadow.getLastLoadedUrl());

        View refreshing = pull(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, refreshing.getVisibility());

        // A viewthread.php?tid= link on another host still opens the thread; here the return value
        // is not checked.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://forum.lornerex.com/viewthread.php?tid=1030");
        Intent thread = nextIntent(viewer);
        assertEquals(TopicActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(1030L, thread.getLongExtra("threadid", 0));

        click(viewer, R.id.iv_share);
        // The share menu is a popup window; tapping its WeChat entry must share the page's own
        // URL.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_wechat).performClick();
        assertEquals(url, ShareSDK.getPlatform("Wechat").getLastShared().getUrl());
    }

    /** What a WebView reports when it has loaded the page. */
    private static void load(WebView web, String url) {
        // Sends progress 100 and then page finished, so whichever of the two callbacks the view
        // reacts to has fired.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** Pulls the page down in its refresh layout; gives the refresh indicator, shown meanwhile. */
    private static View pull(WebView web) {
        // This assumes the WebView sits directly in the refresh layout and that the layout's child
        // 1 is the indicator.
        android.view.ViewGroup layout = (android.view.ViewGroup) web.getParent();
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Down at y=10, then move and up at y=400, all at x=100 with one time stamp: a
            // 390-pixel downward drag.
            MotionEvent event = MotionEvent.obtain(time, time, actions[i], 100, i == 0 ? 10 : 400, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        View indicator = layout.getChildAt(1);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        return indicator;
    }

    private static Intent nextIntent(final Activity from) {
        // Polls until an intent is queued; peek leaves it in place and the get below removes it,
        // so the next call sees the following intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
