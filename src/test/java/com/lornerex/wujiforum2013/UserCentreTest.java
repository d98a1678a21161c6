/*
 * Drives MainActivity's user and message tabs and the screens they open against the local
 * ForumServer. Forum state is set up through api(), a form POST over HttpURLConnection that never
 * passes the app's OkHttp client, with newUser(), auth() and newThread() built on it and find()
 * pulling auth and threadid values out of the JSON text. UI steps go through tap(), touch() and
 * pull(), which advance the main looper afterwards so posted work runs before the asserts. tab()
 * shows a bottom tab and returns its fragment's view from FragmentFactory.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerex.wujiforum2013.activity.LoginActivity;
import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.UserInfoActivity;
import com.lornerex.wujiforum2013.activity.UserThemeActivity;
import com.lornerex.wujiforum2013.fragment.FragmentFactory;
import com.lornerex.wujiforum2013.util.TimeUtils;

import com.cjj.MaterialRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User centre, user info, my threads, messages and notifications. */
public class UserCentreTest extends AppTest {

    @Test
    public void userTabLogsInShowsProfileAndChecksInOnceADay() {
        MainActivity main = start(MainActivity.class);
        View user = tab(main, FragmentFactory.TAB_USER);
        // Logged out, the check-in button is hidden and a tap on the user name opens login.
        assertFalse(user.findViewById(R.id.iv_checkin).isShown());
        tap(user.findViewById(R.id.tv_username));
        assertTrue(next(main) instanceof LoginActivity);

        String name = newUser();
        login(name, "123456");
        // A user registered in this run shows today's date, formatted by TimeUtils.
        assertEquals(main.getString(R.string.w_register_data, TimeUtils.formatDate(System.currentTimeMillis())),
                text(user, R.id.tv_register_date));

        TextView checkin = (TextView) user.findViewById(R.id.iv_checkin);
        tap(checkin);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("签到成功", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // After a successful check-in the button is disabled and relabelled; a MainActivity
        // started again the same day keeps it disabled.
        assertFalse(checkin.isEnabled());
        assertEquals(main.getString(R.string.w_checked_in), checkin.getText().toString());
        // the next start, the same day
        View again = tab(start(MainActivity.class), FragmentFactory.TAB_USER);
        assertFalse(again.findViewById(R.id.iv_checkin).isEnabled());
    }

    @Test
    public void userInfoShowsNameGroupAndBinds() {
        MainActivity main = start(MainActivity.class);
        tap(tab(main, FragmentFactory.TAB_USER).findViewById(R.id.tv_userinfo));
        assertEquals(main.getString(R.string.w_logout_please_login), lastToast());
        assertTrue(next(main) instanceof LoginActivity);

        String name = newUser();
        // Binding a WeChat openid through connect.php before login makes the wechat status read as
        // bound.
        api("/connect.php", "mod", "wxbind", "openid", "wx-" + name, "auth", auth(name));
        login(name, "123456");
        tap(tab(main, FragmentFactory.TAB_USER).findViewById(R.id.tv_userinfo));
        Activity info = next(main);
        assertTrue(info instanceof UserInfoActivity);
        assertEquals(Arrays.asList(name), texts(info, R.id.tv_username));
        assertEquals(Arrays.asList("注册会员"), texts(info, R.id.tv_groupid));
        String bound = info.getString(R.string.w_binded), unbound = info.getString(R.string.w_unbind);
        // Order is mobile bound (the user registered with one), mail unbound, wechat bound, then
        // weibo and qq unbound.
        assertEquals(Arrays.asList(bound, unbound, bound, unbound, unbound), Arrays.asList(text(info, R.id.mobilestatus),
                text(info, R.id.mailstatus), text(info, R.id.wechatstatus), text(info, R.id.weibostatus), text(info, R.id.qqstatus)));
    }

    @Test
    public void myThreadsListsPostedAndRepliedAndOpensThem() {
        String name = newUser(), auth = auth(name);
        // A thread of their own and one reply on seeded thread 1031 give one row in each of the
        // two pages.
        long mine = newThread(name, "我的第一帖 " + name);
        api("/new_reply_pic.php", "auth", auth, "tid", "1031", "content", "好看");
        MainActivity main = start(MainActivity.class);
        login(name, "123456");
        tap(tab(main, FragmentFactory.TAB_USER).findViewById(R.id.tv_user_theme));
        Activity theme = next(main);
        assertTrue(theme instanceof UserThemeActivity);
        TabLayout tabs = (TabLayout) theme.findViewById(R.id.tabLayout);
        assertEquals("我的发表", tabs.getTabAt(0).getText().toString());
        assertEquals("我的回复", tabs.getTabAt(1).getText().toString());

        final List<Fragment> pages = ((UserThemeActivity) theme).getSupportFragmentManager().getFragments();
        // Both pages must have loaded; the fragment list is taken to be in tab order.
        waitFor(() -> !texts(pages.get(0).getView(), R.id.forum_title).isEmpty() && !texts(pages.get(1).getView(), R.id.forum_title).isEmpty());
        assertEquals(Arrays.asList("我的第一帖 " + name), texts(pages.get(0).getView(), R.id.forum_title));
        assertEquals(Arrays.asList("晒图：今天的晚霞"), texts(pages.get(1).getView(), R.id.forum_title));

        tabs.getTabAt(1).select();
        // With its tab selected, each row opens its thread: 1031 for the reply and the new
        // thread's id for the post.
        tap(pages.get(1).getView().findViewById(R.id.rl_itemlayout));
        Activity topic = next(theme);
        assertEquals(1031L, topic.getIntent().getLongExtra("threadid", 0));
        tabs.getTabAt(0).select();
        tap(pages.get(0).getView().findViewById(R.id.rl_itemlayout));
        assertEquals(mine, next(theme).getIntent().getLongExtra("threadid", 0));
    }

    @Test
    public void messagesTabShowsLoginPanelThenMessagesAndNotificationsTenAPage() {
        MainActivity main = start(MainActivity.class);
        View messages = tab(main, FragmentFactory.TAB_MESSAGE);
        View panel = messages.findViewById(R.id.rl_logout);
        assertTrue(panel.isShown());
        tap(messages.findViewById(R.id.tv_login));
        assertTrue(next(main) instanceof LoginActivity);

        login("tom", "123456");
        // After login the logout panel hides, but the lists loaded while logged out stay empty
        // until pulled.
        assertFalse(panel.isShown());
        // the lists were loaded logged out: a pull down reloads them
        final RecyclerView pms = list(0);
        pull(pms, 300);
        waitFor(() -> pms.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("lucy", "bob"), texts(pms, R.id.msg_type));
        assertEquals("周末一起去植物园拍照吗？", texts(pms, R.id.msg_content).get(1));

        ((TabLayout) messages.findViewById(R.id.tabLayout)).getTabAt(1).select();
        final RecyclerView notes = list(1);
        pull(notes, 300);
        waitFor(() -> notes.getAdapter().getItemCount() > 0);
        // Notifications come ten to a page, and scrolling past the end loads more.
        assertEquals(10, notes.getAdapter().getItemCount());
        // scrolling to the bottom brings the next page
        notes.scrollBy(0, 100000);
        waitFor(() -> notes.getAdapter().getItemCount() > 10);
    }

    @Test
    public void tappedNotificationOpensThreadAtItsPageScrolledToItsFloor() {
        String owner = newUser(), other = newUser(), auth = auth(other);
        // The opening post plus replies 2 to 40 make 40 floors, page 2 holding floors 21 to 40.
        long tid = newThread(owner, "多楼层的帖子 " + owner);
        for (int i = 2; i <= 40; i++) {
            api("/new_reply_pic.php", "auth", auth, "tid", String.valueOf(tid), "content", "第" + i + "楼");
        }
        login(owner, "123456");
        MainActivity main = start(MainActivity.class);
        ((TabLayout) tab(main, FragmentFactory.TAB_MESSAGE).findViewById(R.id.tabLayout)).getTabAt(1).select();
        final RecyclerView notes = list(1);
        waitFor(() -> notes.getAdapter().getItemCount() == 10);
        // newest first: the 2nd note is the reply on floor 39, the 19th post of page 2 (floors 21-40)
        touch(notes.getChildAt(1).findViewById(R.id.msg_content));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final RecyclerView posts = (RecyclerView) next(main).findViewById(R.id.recyclerView);
        waitFor(() -> posts.getAdapter().getItemCount() > 1);
        // Two seconds of clock let the delayed scroll to the floor run.
        StandIn.advance(2000);
        // scrolled down until floor 39 is the last row wholly on screen
        LinearLayoutManager layout = (LinearLayoutManager) posts.getLayoutManager();
        View last = layout.findViewByPosition(layout.findLastCompletelyVisibleItemPosition());
        assertEquals("39楼", text(last, R.id.tv_sequence));

        // a note without ids, tapped after that one, opens nothing
        StandIn.answer("/pm.php", "{\"notifylist\":[{\"note\":\"系统维护通知\",\"dateline\":1500000000}]}");
        ((MaterialRefreshLayout) notes.getParent()).autoRefresh();
        waitFor(() -> notes.getAdapter().getItemCount() == 1);
        touch(notes.getChildAt(0).findViewById(R.id.msg_content));
        // Waits until the row is enabled, then checks that no screen was started.
        waitFor(() -> notes.getChildAt(0).isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    /** The page fragment's view of a bottom tab, shown as after a tap on the tab. */
    private static View tab(MainActivity main, int position) {
        // Taps the indicator child at position, then returns the view of FragmentFactory's
        // fragment for that position.
        tap(((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(position));
        return FragmentFactory.getFragment(position).getView();
    }

    /** The list of the messages tab's page (0 messages, 1 notifications). */
    private static RecyclerView list(int page) {
        // The message tab's child fragments, taken to be in tab order.
        List<Fragment> pages = FragmentFactory.getFragment(FragmentFactory.TAB_MESSAGE).getChildFragmentManager().getFragments();
        return (RecyclerView) pages.get(page).getView().findViewById(R.id.recyclerView);
    }

    private static void tap(View view) {
        view.performClick();
        StandIn.advance(0);
    }

    /** A finger's tap in the middle of the view, delivered from the list it sits in. */
    private static void touch(View view) {
        // Adds getLeft and getTop up to the RecyclerView so the point is in its coordinates: a
        // 200x40 view at left 16, top 8 in a row at top 80 gives x 116, y 108. The view must sit
        // in a RecyclerView, or the climb reaches a parent that is not a View and the cast throws.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        View v = view;
        while (!(v instanceof RecyclerView)) {
            x += v.getLeft();
            y += v.getTop();
            v = (View) v.getParent();
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 100 ms lets the click that follows the up event run.
        StandIn.advance(100);
    }

    /** A finger pulling the list down from its top by dy pixels and letting go. */
    private static void pull(RecyclerView list, int dy) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Steps of dy / 4: for 300 the moves are at y 10, 85, 160, 235 and 310, with event times t
        // + y; dy must be at least 4 for the step to move.
        for (int y = 10; y <= 10 + dy; y += dy / 4) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        StandIn.advance(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ forum state, set up on the stand-in directly

    /** Registers a new user (password 123456) as the sign-up page would. */
    private static String newUser() {
        // 137 plus nanoTime's last 8 digits, zero-padded, gives an 11-digit mobile; the name is uc
        // plus that mobile, so both are new together.
        String mobile = String.format("137%08d", System.nanoTime() % 100000000L), name = "uc" + mobile;
        api("/register.php", "op", "vmobile", "mobile", mobile);
        api("/register.php", "op", "reg", "username", name, "password", "123456", "mobile", mobile,
                "vcode", StandIn.server().getSmsCode(mobile));
        return name;
    }

    private static String auth(String name) {
        // The regex captures the word characters of the "auth" value in the getuserinfo JSON.
        return find(api("/getuserinfo.php", "username", name, "password", "123456"), "\"auth\":\"(\\w+)\"");
    }

    /** The user's thread in board 56; returns its id. */
    private static long newThread(String name, String title) {
        api("/new_thread_pic.php", "auth", auth(name), "fid", "56", "title", title, "content", "正文");
        // Lists the user's threads ("u_" plus the name, page 0) and takes the first threadid in
        // the text; each user here posts only one thread.
        return Long.parseLong(find(api("/forum2014.php", "fid", "u_" + name, "page", "0"), "\"threadid\":(\\d+)"));
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Null when nothing matches, which makes Long.parseLong in newThread throw.
        return m.find() ? m.group(1) : null;
    }

    private static String api(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Values are URL-encoded as UTF-8 but keys are written as is, e.g.
                // "op=vmobile&mobile=137...".
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.server().getPort() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter reads the whole response as one token; an empty body makes
                // next() throw.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            // Wrapped unchecked so the helpers can be called from lambdas and tests without
            // declaring exceptions.
            throw new RuntimeException(e);
        }
    }
}
