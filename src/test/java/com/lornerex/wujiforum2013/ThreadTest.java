/*
 * Exercises TopicActivity against the local ForumServer: paging, page skip, order and host-only
 * filters, links and images in posts, collecting, sharing, reporting, and blocking with an unblock
 * that first fails and then succeeds. newThread() and call() set up users and threads with a fresh
 * OkHttpClient, so the StandIn interceptor never touches the setup calls. Each UI step opens a
 * popup or dialog and then runs StandIn.advance(0) or waitFor() so posted callbacks land before
 * the asserts. posts() counts the adapter's items minus the one item that is not a post.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lornerex.wujiforum2013.activity.BlockListActivity;
import com.lornerex.wujiforum2013.activity.PhotoShowActivity;
import com.lornerex.wujiforum2013.activity.ReportActivity;
import com.lornerex.wujiforum2013.activity.SettingActivity;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.activity.WebViewActivity;
import com.lornerex.wujiforum2013.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a thread, its images and links; collecting, sharing, reporting and blocking. */
public class ThreadTest extends AppTest {
    /** uid of the starter of the thread newThread made */
    private long host;

    @Test
    public void readThread() throws Exception {
        // A nanoTime suffix keeps the title unique on the shared server, and with it the new user
        // named after the thread.
        String title = "读帖" + System.nanoTime();
        // 21 replies plus the opening post make 22 floors: page 1 holds floors 1 to 20, page 2
        // floors 21 and 22.
        long tid = newThread(title, 21);
        // An image URL on the same server, passed as the advertise extra so the header ad is
        // shown.
        String ad = "http://127.0.0.1:" + StandIn.server().getPort() + "/attachment/ad.jpg";
        // The title is passed HTML-escaped, and the header must show it decoded as "读&帖".
        final TopicActivity topic = open(tid, "读&amp;帖", host, ad);
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("读&帖"), texts(topic, R.id.topic_header_title));
        assertTrue(topic.findViewById(R.id.topic_header_advertise).isShown());
        // 20 a page, pull up for the rest, pull down for the first page again
        waitFor(() -> posts(list) == 20);
        assertEquals(Arrays.asList("1楼", "2楼"), texts(topic, R.id.tv_sequence).subList(0, 2));
        // Scrolling far past the end loads page 2, appending its 2 posts for 22 in all.
        list.scrollBy(0, 100000);
        waitFor(() -> posts(list) == 22);
        // Back at the top, advance(0) lets the scroll settle before the pull; the reload of page 1
        // replaces the list, back to 20 posts.
        list.scrollToPosition(0);
        StandIn.advance(0);
        pullDown(topic);
        waitFor(() -> posts(list) == 20);

        // skip to page: a bad number keeps the dialog open
        menu(topic, R.id.topic_skip_page);
        // The dialog shows page 1 of 2; 3 is past the last page, so the dialog stays with an error
        // toast, while 2 closes it and loads floors 21 and 22 alone.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前第 1/2 页", ((TextView) dialog.findViewById(R.id.page_index)).getText().toString());
        ((EditText) dialog.findViewById(R.id.input_page)).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.advance(0);
        assertTrue(dialog.isShowing());
        assertEquals(topic.getString(R.string.w_error_input_page), lastToast());
        ((EditText) dialog.findViewById(R.id.input_page)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.advance(0);
        assertFalse(dialog.isShowing());
        waitFor(() -> posts(list) == 2);
        assertEquals(Arrays.asList("21楼", "22楼"), texts(topic, R.id.tv_sequence));

        // the order toggle reverses the posts
        menu(topic, R.id.topic_order);
        // Reversed, page 1 starts from the last floor, 22.
        waitFor(() -> posts(list) == 20 && texts(topic, R.id.tv_sequence).get(0).equals("22楼"));

        // only host: the starter's 11 posts
        click(topic, R.id.iv_host);
        // The starter wrote the opening post and the odd floors 3 to 21 that newThread gives them,
        // 1 + 10 = 11; every username shown is the title because that user is named after it.
        waitFor(() -> posts(list) == 11);
        assertEquals(Collections.singleton(title), new HashSet<>(texts(topic, R.id.tv_username)));
    }

    @Test
    public void postImagesAndLinks() {
        // links of 1032: a thread, a missing thread, a web page
        ActivityController<TopicActivity> below = Robolectric.buildActivity(TopicActivity.class,
                intent(1032, "推荐两个好帖", 1003, "")).setup();
        // The controller is kept so this screen can be paused and stopped as if covered, then
        // resumed before the next link so its dialog can show.
        final TopicActivity links = below.get();
        TextView text = firstContent(links);
        URLSpan[] spans = content(text, URLSpan.class);
        // The first link points at another thread; waitFor lets the app look it up before it
        // starts the new screen.
        spans[0].onClick(text);
        waitFor(() -> shadowOf(links).peekNextStartedActivity() != null);
        below.pause().stop();
        TopicActivity linked = (TopicActivity) next(links);
        assertEquals(Arrays.asList("【精华】夜景长曝光心得 & 参数"), texts(linked, R.id.topic_header_title));
        firstContent(linked);
        below.resume();
        // The second link's thread does not exist, so an alert with the server's message is shown
        // and no screen is started.
        spans[1].onClick(text);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("帖子不存在或已被删除", message.getText().toString());
        spans[2].onClick(text);
        // The third link is a web page, opened in WebViewActivity with the address in the url
        // extra.
        Intent web = shadowOf(links).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.lensboard.example/review.html", web.getStringExtra("url"));

        // the image of 1031 is loaded into the post; a tap shows it full size
        TopicActivity topic = open(1031, "晒图：今天的晚霞", 1002, "");
        TextView content = firstContent(topic);
        // The seeded image is 320x240; shown() waits until Glide has filled the drawable that
        // GlideImageGetter put in the text.
        Bitmap photo = shown(content).getBitmap();
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        content(content, ClickableSpan.class)[0].onClick(content);
        final Activity full = next(topic);
        assertTrue(full instanceof PhotoShowActivity);
        waitFor(() -> ((ImageView) full.findViewById(R.id.photoView)).getDrawable() != null);

        // "never show pictures": the logo stands in for the image
        SPUtils.saveInt(topic, "imageprocess", 0);
        try {
            TextView noPic = firstContent(open(1031, "晒图：今天的晚霞", 1002, ""));
            shown(noPic);
            // The drawable keeps the placeholder size from WujiApplication instead of 320x240.
            assertEquals(new Rect(0, 0, WujiApplication.placeholderWidth, WujiApplication.placeholderHeight),
                    image(noPic).getBounds());
        } finally {
            SPUtils.saveInt(topic, "imageprocess", 1);
        }
    }

    @Test
    public void collectThread() throws Exception {
        String title = "收藏" + System.nanoTime();
        TopicActivity topic = open(newThread(title, 0), title, host, "");
        // Logged out, collecting opens a dialog asking for login; after login the same menu item
        // ends in a success toast.
        menu(topic, R.id.topic_collection);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(topic.getString(R.string.w_logout_please_login), message.getText().toString());

        login("lucy", "123456");
        menu(topic, R.id.topic_collection);
        waitFor(() -> "收藏成功".equals(lastToast()));
    }

    @Test
    public void shareThread() {
        int[] items = {R.id.share_wechat, R.id.share_moment, R.id.share_qq, R.id.share_weibo};
        String[] platforms = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
        TopicActivity topic = open(1030, "夜景长曝光心得", 1001, "");
        // Each platform's last share is cleared first so a share from an earlier run can't pass
        // the check; title and text are both the thread title, and the URL carries tid 1030.
        for (int i = 0; i < items.length; i++) {
            Platform platform = ShareSDK.getPlatform(platforms[i]);
            ReflectionHelpers.setField(platform, "mLastShared", null);
            share(topic, items[i]);
            Platform.ShareParams shared = platform.getLastShared();
            assertEquals("夜景长曝光心得", shared.getTitle());
            assertEquals("夜景长曝光心得", shared.getText());
            assertEquals("http://wx.forum.example/thread.php?tid=1030", shared.getUrl());
        }
    }

    @Test
    public void reportPost() throws Exception {
        String title = "举报" + System.nanoTime();
        TopicActivity topic = open(newThread(title, 0), title, host, "");
        // Waiting for posts makes sure the report button exists before the click.
        firstContent(topic);
        click(topic, R.id.iv_report);
        // The intent is only peeked, so next() can still open it and it can start a second
        // ReportActivity later.
        Intent intent = shadowOf(topic).peekNextStartedActivity();
        ReportActivity report = (ReportActivity) next(topic);
        // Reason 2 while logged out gives the login toast and leaves the screen open.
        reason(report, 2);
        assertEquals(topic.getString(R.string.w_logout_please_login), lastToast());
        assertFalse(report.isFinishing());

        login("lucy", "123456");
        reason(report, 2);
        waitFor(() -> report.isFinishing());
        assertEquals(topic.getString(R.string.w_report_success), lastToast());
        // the server's refusal is shown and closes the screen too
        final ReportActivity again = start(ReportActivity.class, intent);
        // The same post reported again by the same user gets the server's refusal message, this
        // time with reason 0.
        reason(again, 0);
        waitFor(() -> again.isFinishing());
        assertEquals("您已经举报过该帖子", lastToast());
    }

    @Test
    public void blockAuthorsAndUnblock() throws Exception {
        String title = "屏蔽" + System.nanoTime();
        // One reply, floor 2, is by bob, so list row 1 is the starter's post and row 2 is bob's.
        long tid = newThread(title, 1);
        TopicActivity topic = open(tid, title, host, "");
        block(topic, 1);
        assertEquals(topic.getString(R.string.w_logout_please_login), lastToast());

        login("lucy", "123456");
        block(topic, 1);
        waitFor(() -> topic.getString(R.string.w_add_block_success).equals(lastToast()));
        // Resetting the toasts keeps the second wait from matching the first block's toast.
        ShadowToast.reset();
        block(topic, 2);
        waitFor(() -> topic.getString(R.string.w_add_block_success).equals(lastToast()));

        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.ll_block);
        final BlockListActivity blocks = (BlockListActivity) next(setting);
        waitFor(() -> texts(blocks, R.id.username).containsAll(Arrays.asList(title, "bob")));
        RecyclerView rows = (RecyclerView) blocks.findViewById(R.id.recyclerView);
        // with no network the removal fails: the row comes back and the user is told
        StandIn.answer("/block.php", null);
        // With /block.php failing, the removal ends in the failure toast; 1 s of clock lets
        // delayed list updates run before checking that bob is back.
        rows.getChildAt(texts(blocks, R.id.username).indexOf("bob")).findViewById(R.id.remove).performClick();
        waitFor(() -> blocks.getString(R.string.w_unblock_failed).equals(lastToast()));
        StandIn.advance(1000);
        assertTrue(texts(blocks, R.id.username).contains("bob"));
        // With the server answering again, the same tap removes bob for good.
        StandIn.restore("/block.php");
        rows.getChildAt(texts(blocks, R.id.username).indexOf("bob")).findViewById(R.id.remove).performClick();
        StandIn.advance(1000);
        assertFalse(texts(blocks, R.id.username).contains("bob"));
        // the removal reached the server: a new list has no bob
        String auth = SPUtils.getString(setting, "auth", "");
        // The server is asked directly, outside the app, until bob is off lucy's block list, since
        // the removal finishes asynchronously.
        waitFor(() -> !call("block.php", "auth", auth, "action", "getarray").contains("\"bob\""));
        final BlockListActivity reopened = start(BlockListActivity.class);
        waitFor(() -> texts(reopened, R.id.username).contains(title));
        assertFalse(texts(reopened, R.id.username).contains("bob"));
        // lucy's view of the thread leaves out the author she still blocks
        TopicActivity reread = open(tid, title, host, "");
        // Only bob's reply is left because lucy still blocks the starter.
        waitFor(() -> texts(reread, R.id.tv_username).equals(Arrays.asList("bob")));
    }

    /** Taps the block button of the post in the given row (1 = first post) and confirms. */
    private static void block(TopicActivity topic, int row) {
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.recyclerView);
        // Waits until the row exists; the adapter position is the row number because item 0 is not
        // a post.
        waitFor(() -> posts(list) >= row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_block).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.advance(0);
    }

    /** Picks a report reason and confirms it. */
    private static void reason(ReportActivity report, int index) {
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.recyclerView);
        reasons.getChildAt(index).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm text is report_format filled with the chosen entry of the report array, so
        // index and text must agree.
        String reason = report.getResources().getStringArray(R.array.report)[index];
        assertEquals(report.getString(R.string.report_format, reason),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.advance(0);
    }

    /** Taps a platform of the share popup. */
    private static void share(Activity activity, int item) {
        click(activity, R.id.iv_share);
        // The share popup is not in the activity's views; it is taken as the latest popup window
        // the application shadow saw.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        StandIn.advance(0);
    }

    /** The drawable that GlideImageGetter gave the first image of the text. */
    private static Drawable image(TextView text) {
        // Reads the private mDrawable of the first ReplacementSpan, the drawable GlideImageGetter
        // gave that image.
        return ReflectionHelpers.getField(content(text, ReplacementSpan.class)[0], "mDrawable");
    }

    /** Waits until the first image of the text is loaded; returns what is shown. */
    private static GlideBitmapDrawable shown(TextView text) {
        final Drawable image = image(text);
        // The drawable's own mDrawable stays null until Glide delivers the image, so this polls
        // it.
        waitFor(() -> ReflectionHelpers.getField(image, "mDrawable") != null);
        return ReflectionHelpers.getField(image, "mDrawable");
    }

    private static TextView firstContent(TopicActivity topic) {
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.recyclerView);
        waitFor(() -> posts(list) > 0);
        // Returns the first tv_content found in the activity, which is the first post's text once
        // any post is listed.
        return (TextView) topic.findViewById(R.id.tv_content);
    }

    private static <T> T[] content(TextView text, Class<T> type) {
        Spanned spanned = (Spanned) text.getText();
        return spanned.getSpans(0, spanned.length(), type);
    }

    private static int posts(RecyclerView list) {
        // One adapter item is not a post, so 21 items mean 20 posts and an empty list gives -1.
        return list.getAdapter().getItemCount() - 1;
    }

    /** Taps an item of the "more" popup. */
    private static void menu(Activity topic, int item) {
        click(topic, R.id.iv_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        StandIn.advance(0);
    }

    private static void pullDown(Activity activity) {
        View layout = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 100 to 500 over 100 ms, 400 px down, which makes the refresh layout reload
        // the first page.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    private static TopicActivity open(long tid, String title, long hostid, String ad) {
        return start(TopicActivity.class, intent(tid, title, hostid, ad));
    }

    private static Intent intent(long tid, String title, long hostid, String ad) {
        // Extras under the keys threadid, title, hostid and advertise, as these tests pass them to
        // TopicActivity.
        return new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra("threadid", tid).putExtra("title", title).putExtra("hostid", hostid).putExtra("advertise", ad);
    }

    /**
     * A new thread by a new user named as the thread, in a board of its own (the seeded boards and
     * users keep their counts), with replies by bob and the starter in turn; returns its id.
     */
    private long newThread(String title, int replies) throws Exception {
        // 139 plus up to 8 digits of nanoTime gives a mobile unique within a run; vmobile makes
        // the server issue a code, which getSmsCode reads back for reg.
        String mobile = "139" + (System.nanoTime() % 100000000);
        call("register.php", "op", "vmobile", "mobile", mobile);
        call("register.php", "op", "reg", "username", title, "password", "123456", "mobile", mobile,
                "vcode", StandIn.server().getSmsCode(mobile));
        JSONObject user = new JSONObject(call("getuserinfo.php", "username", title, "password", "123456"));
        host = user.getLong("uid");
        String auth = user.getString("auth");
        String bob = new JSONObject(call("getuserinfo.php", "username", "bob", "password", "123456")).getString("auth");
        // The thread goes into fid 99; forum.php listed under "s_" plus the title then returns it
        // first, and its threadid is taken.
        call("new_thread_pic.php", "auth", auth, "fid", "99", "title", title, "content", "主楼");
        long tid = new JSONArray(call("forum.php", "fid", "s_" + title)).getJSONObject(0).getLong("threadid");
        // Replies count from 2 so that i is the floor: bob writes the even floors, the starter the
        // odd ones, and 0 replies posts nothing.
        for (int i = 2; i <= replies + 1; i++) {
            call("new_reply_pic.php", "auth", i % 2 == 0 ? bob : auth, "tid", "" + tid, "content", "回复" + i);
        }
        return tid;
    }

    private static String call(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:" + StandIn.server().getPort() + "/" + path)
                .post(form.build()).build();
        // A fresh OkHttpClient each call, so setup skips StandIn's answers and delays; the body
        // comes back as text whatever the status.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
