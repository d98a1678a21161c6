/*
 * Walks the browsing screens: the splash ad, the forum tab's board, history and collections pages,
 * and search. It checks the lists against the rows the server holds. Helpers reach each screen:
 * forumTab taps the main indicator, forumPage reads pages from the forum fragment's pager adapter,
 * and shownBoard finds the visible board fragment. list, rows and header then read that board's
 * RecyclerView, where position 0 is the ad header. Several tests override one endpoint with
 * StandIn.answer or delay, then restore it, to see how the screens handle slow, empty or odd
 * answers.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.SearchActivity;
import com.lornerex.wujiforum2013.activity.SplashActivity;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.fragment.ForumFragment;
import com.lornerex.wujiforum2013.fragment.FragmentFactory;
import com.lornerex.wujiforum2013.manager.ChannelDBManager;
import com.lornerex.wujiforum2013.view.ChannelADView;
import com.lornerex.wujiforum2013.view.HistoryFooterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start (splash ad), forum tab boards, search, history and collections, as a user browses. */
public class BrowseTest extends AppTest {

    /**
     * The essence sort must return exactly ESSENCE, and the logged-in user's collections must
     * contain FAVOURITE.
     */
    private static final String ESSENCE = "【精华】夜景长曝光心得 & 参数"; // thread 1030, board 2
    private static final String FAVOURITE = "晒图：今天的晚霞";          // thread 1031, tom's favourite

    @Test
    public void splashAdIsRequestedOnlyOnWifi() {
        // The mobile splash's first drawable is compared only at the end, after the Wi-Fi splash
        // has received its ad, so a late ad on the mobile splash would also fail the test.
        StandIn.network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        SplashActivity mobile = start(SplashActivity.class);
        Drawable logo = advert(mobile).getDrawable();

        StandIn.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        final SplashActivity wifi = start(SplashActivity.class);
        final Drawable before = advert(wifi).getDrawable();
        // Drawables are compared by identity: any new drawable on the Wi-Fi splash counts as the
        // ad arriving.
        waitFor(() -> advert(wifi).getDrawable() != before);
        // the Wi-Fi splash asked later and got the stand-in's ad; the mobile one asked nothing
        assertSame(logo, advert(mobile).getDrawable());
    }

    @Test
    public void splashLeftEarlyOpensNothingAndAnOddAdAnswerIsLeftOut() {
        // Back before the slow ad and the 5 s are in: neither acts on the closed splash
        StandIn.delay("/idjson/754.html", 2000);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        // The splash is destroyed right after Back, while the ad answer is still held back by the
        // 2000 ms delay.
        left.pause().stop().destroy();
        // The test waits until the delayed answer has gone out, then lets the 5 s pass; the closed
        // splash must have requested no screen.
        waitFor(StandIn::answered);
        StandIn.advance(5000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // two ads in one answer: none is shown, and the next screen opens on time
        StandIn.restore("/idjson/754.html");
        StandIn.answer("/idjson/754.html", "callback([{\"url\":\"http://127.0.0.1/a.jpg\"},{\"url\":\"http://127.0.0.1/b.jpg\"}])");
        SplashActivity splash = start(SplashActivity.class);
        Drawable logo = advert(splash).getDrawable();
        waitFor(StandIn::answered);
        StandIn.advance(5000);
        // The logo drawable is still the same one, yet the next screen was still requested once
        // the 5 s passed.
        assertSame(logo, advert(splash).getDrawable());
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forumTabListsBoardsLoadingTogetherPagesAndSorts() {
        // the newest-reply board's ad answer comes without its callback( ): no ad, the board still lists
        StandIn.answer("/idjson/705.html", "[]");
        MainActivity main = forumTab();
        TabLayout tabs = tabs(forumPage(0));
        assertEquals(main.getString(R.string.w_newest_publish), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.w_newest_reply), tabs.getTabAt(1).getText().toString());
        // The third tab is the first default user channel, after the two fixed tabs.
        assertEquals(ChannelDBManager.defaultUserChannels.get(0).getName(), tabs.getTabAt(2).getText().toString());

        // the pages kept alive load at once: each gets its own first page of 20
        final View publish = shownBoard();
        // rows() leaves out the header, so 20 rows means an adapter count of 21. The header must
        // be a ChannelADView with its image loaded.
        waitFor(() -> rows(publish) == 20 && ((ImageView) header(publish)).getDrawable() != null);
        assertTrue(header(publish) instanceof ChannelADView);

        tabs.getTabAt(2).select();
        final View board = shownBoard();
        waitFor(() -> rows(board) == 20);
        // a pull-up with no network brings nothing; the next one brings that same page
        StandIn.answer("/forum2014.php", null);
        list(board).scrollBy(0, 100000);
        // The failed load must be answered before the endpoint is restored; otherwise the retry
        // could still meet the null answer.
        waitFor(StandIn::answered);
        StandIn.restore("/forum2014.php");
        list(board).scrollBy(0, -100);
        list(board).scrollBy(0, 100000);
        // Example: the first page gave 20 rows, the failed pull-up added none and the retried load
        // added 2, so the board now shows 22.
        waitFor(() -> rows(board) == 22);

        // The essence sort reloads the board, leaving a single matching row.
        sort(R.id.sort_essence);
        waitFor(() -> rows(board) == 1);
        assertEquals(Arrays.asList(ESSENCE), texts(board, R.id.forum_title));
    }

    @Test
    public void searchListsMatchesByPagesOfTwentyAndOpensThem() {
        MainActivity main = forumTab();
        // The search icon lives on the forum fragment's view; next() starts the SearchActivity it
        // asked for.
        forum().getView().findViewById(R.id.iv_search).performClick();
        final SearchActivity search = (SearchActivity) next(main);
        EditText box = (EditText) search.findViewById(R.id.search_bar);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);

        // "图": the 20 daily pictures and thread 1031 (more if other tests posted some)
        search(search, "图");
        // Waits until every shown title contains the keyword, which also means the list is not
        // empty (see allMatch).
        waitFor(() -> allMatch(texts(search, R.id.forum_title), "图"));
        assertEquals(20, results.getAdapter().getItemCount());
        // Scrolling to the end loads a second page, so the count grows past 20.
        results.scrollBy(0, 100000);
        waitFor(() -> results.getAdapter().getItemCount() > 20);
        assertTrue(allMatch(texts(search, R.id.forum_title), "图"));

        // Clearing the input leaves the results in place; the list is then scrolled back so row 0
        // is bound before it is read and tapped.
        click(search, R.id.cleaninput);
        assertEquals("", box.getText().toString());

        results.scrollToPosition(0);
        StandIn.advance(0);
        String first = texts(search, R.id.forum_title).get(0);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // TopicActivity is only requested here, never started, so the history row that lastOpened
        // waits for is written by the tap itself.
        Intent topic = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(first, topic.getStringExtra("title"));
        long tid = topic.getLongExtra("threadid", 0);
        waitFor(() -> lastOpened() == tid);
    }

    @Test
    public void historyTabListsOpenedThreadsNewestFirstAndItsFooterClearsThem() {
        MainActivity main = forumTab();
        final View publish = shownBoard();
        waitFor(() -> rows(publish) == 20);
        List<String> titles = texts(publish, R.id.forum_title);
        // Rows 2 and then 1 are tapped (position 0 is the header), so titles.get(1) is opened
        // first and titles.get(0) last. Newest-first history must therefore list titles 0 then 1.
        final long second = tapRow(main, publish, 2).getLongExtra("threadid", 0);
        waitFor(() -> lastOpened() == second);
        final long first = tapRow(main, publish, 1).getLongExtra("threadid", 0);
        waitFor(() -> lastOpened() == first);

        tabs(forum()).getTabAt(1).select();
        final View history = forumPage(1).getView();
        // A pull-down refresh reloads the history page, which may have been built before the taps.
        pullDown(history.findViewById(R.id.refreshLayout));
        StandIn.advance(0);
        assertEquals(Arrays.asList(titles.get(0), titles.get(1)), texts(history, R.id.forum_title).subList(0, 2));

        TextView footer = footer(history);
        assertEquals(main.getString(R.string.w_clean_history), footer.getText().toString());
        // The footer's clean action empties the list, and the footer then reports that there is no
        // more history.
        footer.performClick();
        StandIn.advance(0);
        assertTrue(texts(history, R.id.forum_title).isEmpty());
        assertEquals(main.getString(R.string.w_nomore_history_data), footer(history).getText().toString());
    }

    @Test
    public void collectionsTabListsTheLoggedInUsersFavourites() {
        // Collections need a logged-in user, so the login comes before the main screen is built.
        login("tom", "123456");
        forumTab();
        tabs(forum()).getTabAt(2).select();
        final View collections = forumPage(2).getView();
        final RecyclerView list = list(collections);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Scrolling to the last item binds the later rows so their titles can be read; FAVOURITE
        // may sit anywhere in the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.advance(0);
        assertTrue(texts(collections, R.id.forum_title).contains(FAVOURITE));
    }

    // ------------------------------------------------------------------ steps

    private static ImageView advert(Activity splash) {
        return (ImageView) splash.findViewById(R.id.advertise);
    }

    /** A new MainActivity with its forum slot tapped. */
    private static MainActivity forumTab() {
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
        // Child 1 of the indicator is the forum slot. advance(0) lets the fragment attach before
        // callers read its view.
        StandIn.advance(0);
        return main;
    }

    private static ForumFragment forum() {
        // The forum fragment is taken from FragmentFactory, not from a MainActivity's fragment
        // manager.
        return (ForumFragment) FragmentFactory.getFragment(FragmentFactory.TAB_FORNUM);
    }

    /** The forum tab's pages: 0 boards, 1 history, 2 collections. */
    private static Fragment forumPage(int position) {
        ViewPager pager = (ViewPager) forum().getView().findViewById(R.id.fornum_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static TabLayout tabs(Fragment page) {
        return (TabLayout) page.getView().findViewById(R.id.tabLayout);
    }

    /** The board page the boards pager shows now. */
    private static View shownBoard() {
        // Pending work runs first, so the visible hint matches the last tab selection.
        StandIn.advance(0);
        for (Fragment f : forumPage(0).getChildFragmentManager().getFragments()) {
            // getFragments can hold null entries, so those are skipped; the user-visible hint
            // marks the page the pager shows.
            if (f != null && f.isAdded() && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no board shown");
    }

    private static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    private static View header(View board) {
        // Valid only while position 0 is laid out; otherwise findViewHolderForAdapterPosition
        // returns null.
        return list(board).findViewHolderForAdapterPosition(0).itemView;
    }

    /** Thread rows of a board (the ad header not counted). */
    private static int rows(View board) {
        // Example: an adapter count of 21 is 20 thread rows plus the header.
        return list(board).getAdapter().getItemCount() - 1;
    }

    private static Intent tapRow(Activity main, View board, int position) {
        // The click goes to the row's rl_itemlayout child. The requested intent is read from
        // MainActivity, since the board lives inside it.
        list(board).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_itemlayout).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void sort(int choice) {
        View button = forum().getView().findViewById(R.id.iv_sort);
        // The sort button must be visible before the tap; the choice is then picked from the
        // newest popup window.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        StandIn.advance(0);
    }

    /** Taps the search box, types the keyword and presses Enter. */
    private static void search(SearchActivity search, String keyword) {
        EditText box = (EditText) search.findViewById(R.id.search_bar);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // Robolectric's getCurrentFocus reads this
        box.setText(keyword);
        // A full Enter press, down then up, is sent to the activity to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StandIn.advance(0);
    }

    private static void pullDown(View layout) {
        // Four events 20 ms apart, all at x = 100, move the finger from y 50 down to 450 (400 px)
        // and then lift.
        long t = SystemClock.uptimeMillis();
        float[] ys = {50, 150, 450, 450};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    private static TextView footer(View history) {
        RecyclerView list = list(history);
        // The footer is the last adapter item; scrolling there binds it, so its view holder
        // exists.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.advance(0);
        return (HistoryFooterView) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    private static boolean allMatch(List<String> titles, String keyword) {
        for (String title : titles) {
            if (!title.contains(keyword)) {
                return false;
            }
        }
        // An empty list does not match, so waiting on allMatch also waits for results to appear.
        return !titles.isEmpty();
    }

    /** The thread of the newest row of the history table. */
    private static long lastOpened() throws Exception {
        // Ordering ForumEntity rows by id, descending, gives the one inserted last; 0 when there
        // are none.
        ForumEntity last = x.getDb(WujiApplication.daoConfig).selector(ForumEntity.class).orderBy("id", true).findFirst();
        return last == null ? 0 : last.getThreadid();
    }
}
