/*
 * Exercises writing threads, replies and quotes end to end, checking both the screens and what the
 * server stores. Tests act through the UI with AppTest helpers, then read the results back with
 * protocol calls. call() turns a callback request into a returned body, listedOn() and posts()
 * parse that body with Gson, and newThread() seeds a thread directly through ForumProtocol.
 * devicePhoto() writes real JPEGs into MediaStore so the picker and the upload have files to read.
 * pickPhoto() and returnResult() carry a picker's result back to the screen that opened it, since
 * Robolectric never delivers activity results by itself.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.PhotoPickActivity;
import com.lornerex.wujiforum2013.activity.PostActivity;
import com.lornerex.wujiforum2013.activity.ReplyActivity;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.bean.CameraSdkParameterInfo;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.bean.TopicEntity;
import com.lornerex.wujiforum2013.bean.TopicListEntity;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.EmotionUtil;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a thread, picking a photo, quick reply, reply and quote. */
public class PostReplyTest extends AppTest {

    @Test
    public void postedThreadIsListedOnItsBoardWithItsPhotoUprightAndResized() throws Exception {
        login("tom", "123456");
        // A 1600x1200 image tagged ROTATE_90 is stored landscape but meant to be viewed as
        // 1200x1600 portrait, and the upload has to turn it upright.
        devicePhoto("wide.jpg", 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tabmain_post);
        PostActivity post = (PostActivity) next(main);
        // nanoTime makes the title unique, so listedOn finds this thread and no other thread left
        // on the same server.
        String title = "新帖 " + System.nanoTime();
        type(post, R.id.title, title);
        type(post, R.id.content, "长曝光");

        click(post, R.id.emotion);
        assertTrue(post.findViewById(R.id.emotion_layout).isShown());
        // The emotion pager's first page is a grid. Clicking its first cell must insert the first
        // emotion's code into the content text.
        GridView grid = (GridView) ((ViewGroup) post.findViewById(R.id.viewpager)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(text(post, R.id.content).contains(EmotionUtil.EMOTION_LIST.get(0).getCode()));

        // a favourite channel, then one from the full list takes its place
        RecyclerView favourites = (RecyclerView) post.findViewById(R.id.favorChannels);
        favourites.getChildAt(0).performClick();
        StandIn.advance(100); // the row is bound again on the next layout
        assertTrue(favourites.getChildAt(0).isSelected());
        click(post, R.id.choose_channel);
        Activity channels = next(post);
        String beginners = post.getString(R.string.w_beginner_section); // board 56
        withText(channels, R.id.channel_content, beginners).performClick();
        // The channel list finishes with a result. Handing it back sets the chosen board's name on
        // choose_channel and clears the favourite's selection.
        returnResult(post, channels);
        StandIn.advance(100);
        assertEquals(beginners, text(post, R.id.choose_channel));
        assertFalse(favourites.getChildAt(0).isSelected());

        pickPhoto(post, 0);
        click(post, R.id.tv_post);
        // Posting completes asynchronously, so the toast is read only once the composer is
        // finishing.
        waitFor(post::isFinishing);
        assertEquals("发帖成功", lastToast());

        // tom's limit is 1024: the 1600x1200 photo taken sideways arrives upright at 768x1024
        TopicEntity first = posts(listedOn(56, title)).get(0);
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(first.getContent());
        assertTrue(first.getContent().contains("长曝光") && img.find());
        // The stored img src is a URL the test can fetch, so the uploaded file is decoded and
        // measured. Turned upright, 1600x1200 becomes 1200x1600, and scaling the long side to 1024
        // gives 1200 × 1024/1600 = 768.
        BufferedImage sent = ImageIO.read(new URL(img.group(1)));
        assertEquals(768, sent.getWidth());
        assertEquals(1024, sent.getHeight());
    }

    @Test
    public void postRefusesMissingTitleContentOrChannel() {
        PostActivity post = start(PostActivity.class);
        click(post, R.id.tv_post);
        assertEquals(post.getString(R.string.w_please_input_title), lastToast());
        type(post, R.id.title, "标题");
        click(post, R.id.tv_post);
        assertEquals(post.getString(R.string.w_please_input_content), lastToast());
        type(post, R.id.content, "正文");
        click(post, R.id.tv_post);
        assertEquals(post.getString(R.string.w_please_choose_channel), lastToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void pickedPhotoIsShownInComposerUntilDeleted() throws Exception {
        String older = devicePhoto("old.jpg", 40, 30, 0);
        Thread.sleep(1100); // the gallery dates photos in seconds
        devicePhoto("new.jpg", 40, 30, 0);
        PostActivity post = start(PostActivity.class);
        // addPhoto opens the picker over the composer, and its title shows the all-photos album.
        click(post, R.id.addPhoto);
        Activity pick = next(post);
        assertTrue(pick instanceof PhotoPickActivity);
        assertEquals(post.getString(R.string.w_pick_all_photos), text(pick, R.id.camerasdk_actionbar_title));
        RecyclerView grid = (RecyclerView) pick.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount()); // the camera, then the photos newest first
        // Child 2 is the second photo after the camera cell, which is the older one. Tapping it
        // shows the img preview before button_complate confirms the choice.
        grid.getChildAt(2).performClick();
        assertTrue(pick.findViewById(R.id.img).isShown());
        click(pick, R.id.button_complate);
        // The picker's result carries a CameraSdkParameterInfo under extra_camerasdk_parameter,
        // and its image list holds only the older path.
        CameraSdkParameterInfo picked = (CameraSdkParameterInfo) shadowOf(pick).getResultIntent()
                .getSerializableExtra("extra_camerasdk_parameter");
        assertEquals(Collections.singletonList(older), picked.getImage_list());

        // Only after the result is handed back does the composer show photoLayout; deletePhoto
        // then hides it again.
        returnResult(post, pick);
        View photo = post.findViewById(R.id.photoLayout);
        assertTrue(photo.isShown());
        click(post, R.id.deletePhoto);
        assertFalse(photo.isShown());
    }

    @Test
    public void quickReplyEndsTheReloadedList() throws Exception {
        // A screen built before any login gives the two refusals in order: empty content first,
        // then not logged in. It is destroyed before bob logs in, so only one thread screen is
        // alive afterwards.
        ActivityController<TopicActivity> seed = Robolectric.buildActivity(TopicActivity.class, threadIntent(1030)).setup();
        click(seed.get(), R.id.send_comment);
        assertEquals(seed.get().getString(R.string.w_please_input_content), lastToast());
        type(seed.get(), R.id.reply_content, "路过");
        click(seed.get(), R.id.send_comment);
        assertEquals(seed.get().getString(R.string.w_logout_please_login), lastToast());
        seed.pause().stop().destroy();

        login("bob", "123456");
        devicePhoto("reply.jpg", 40, 30, 0);
        final TopicActivity topic = openThread(newThread("快速回复 " + System.nanoTime()));
        String reply = "快速回复 " + System.nanoTime();
        type(topic, R.id.reply_content, reply);
        pickPhoto(topic, 0);
        click(topic, R.id.send_comment);
        // A successful reply reloads the thread, so success shows as the list growing from the
        // first post to two posts. The input field is emptied as well.
        waitFor(() -> texts(topic, R.id.tv_content).size() == 2);
        assertEquals("回复成功", lastToast());
        assertEquals("", text(topic, R.id.reply_content));
        // The id is read from the screen's own intent, so the server check covers the thread just
        // opened.
        List<TopicEntity> posts = posts(topic.getIntent().getLongExtra("threadid", 0));
        // Index 1 is the reply after the first post at index 0. The picked photo was uploaded with
        // the reply, so its content holds an img tag.
        assertTrue(posts.get(1).getContent().contains(reply) && posts.get(1).getContent().contains("<img"));
        assertTrue(texts(topic, R.id.tv_content).get(1).contains(reply));
    }

    @Test
    public void replyAndQuoteShowInTheThread() {
        login("lucy", "123456");
        long tid = newThread("回复与引用 " + System.nanoTime());
        TopicActivity topic = openThread(tid);
        // Tapping the reply field on the thread screen opens ReplyActivity rather than typing in
        // place.
        topic.findViewById(R.id.reply_content).performClick();
        ReplyActivity reply = (ReplyActivity) next(topic);
        // The text mixes a titled url tag, a bare url tag and a plain link. In the thread, tags
        // are reduced to their text, and all three become link spans in the order written.
        type(reply, R.id.reply_content, "第一条回复 [url=http://board.lensboard.example/viewthread.php?tid=1030]精华[/url] "
                + "[url]http://www.lensboard.example/a.html[/url] http://www.lensboard.example/b.html");
        click(reply, R.id.tv_reply);
        waitFor(reply::isFinishing);
        assertEquals("回复成功", lastToast());

        topic.findViewById(R.id.iv_quote).performClick(); // on lucy's first post
        ReplyActivity quote = (ReplyActivity) next(topic);
        // A quote fills the field with a quote tag holding author and text, followed by a newline,
        // so the new text is typed after it.
        assertEquals("[quote]lucy: 一楼正文[/quote]\n", text(quote, R.id.reply_content));
        type(quote, R.id.reply_content, text(quote, R.id.reply_content) + "引用回复");
        click(quote, R.id.tv_reply);
        waitFor(quote::isFinishing);

        // A fresh screen reloads from the server, so the three posts are the first post, the reply
        // and the quote.
        TopicActivity again = openThread(tid);
        List<String> shown = texts(again, R.id.tv_content);
        assertEquals(3, shown.size());
        assertTrue(shown.get(1).contains("第一条回复 精华 http://www.lensboard.example/a.html"));
        // The spans are read from the view holder at adapter position 2. Their URLs must come out
        // in the order the links were typed.
        Spanned links = (Spanned) ((TextView) ((RecyclerView) again.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content)).getText();
        List<String> urls = new ArrayList<>();
        for (URLSpan link : links.getSpans(0, links.length(), URLSpan.class)) urls.add(link.getURL());
        assertEquals(Arrays.asList("http://board.lensboard.example/viewthread.php?tid=1030",
                "http://www.lensboard.example/a.html", "http://www.lensboard.example/b.html"), urls);
        assertTrue(shown.get(2).contains("lucy: 一楼正文") && shown.get(2).contains("引用回复"));
    }

    @Test
    public void onlyTheTopThreadScreenTakesQuotesAndReplies() {
        login("bob", "123456");
        long under = newThread("下层 " + System.nanoTime());
        long top = newThread("上层 " + System.nanoTime());
        // The lower thread screen is built and shown first, then paused and stopped while still
        // alive, so two thread screens exist at once.
        ActivityController<TopicActivity> lower = Robolectric.buildActivity(TopicActivity.class, threadIntent(under)).setup();
        waitFor(() -> !texts(lower.get(), R.id.tv_content).isEmpty());
        lower.pause().stop(); // a thread linked from this one opens over it
        final TopicActivity upper = openThread(top);

        // The quote has to start ReplyActivity from the upper screen, while the stopped lower
        // screen starts nothing.
        upper.findViewById(R.id.iv_quote).performClick();
        assertTrue(next(upper) instanceof ReplyActivity);
        assertNull(shadowOf(lower.get()).getNextStartedActivity());

        type(upper, R.id.reply_content, "只回上层");
        click(upper, R.id.send_comment);
        waitFor(() -> texts(upper, R.id.tv_content).size() == 2);
        // The quick reply went only to the upper thread, so the lower one still holds just its
        // first post.
        assertEquals(1, posts(under).size());
    }

    @Test
    public void unreadablePhotoClosesTheProgressAndKeepsTheScreen() throws Exception {
        login("tom", "123456");
        File photo = new File(devicePhoto("gone.jpg", 40, 30, 0));
        PostActivity post = start(PostActivity.class);
        // Both composers are open at once. The reply screen reuses threadIntent, retargeted with
        // setClass, so it keeps the threadid extra.
        ReplyActivity reply = start(ReplyActivity.class, threadIntent(1030).setClass(post, ReplyActivity.class));
        pickPhoto(post, 0);
        pickPhoto(reply, 0);
        assertTrue(photo.delete()); // removed from the device after it was picked

        type(post, R.id.title, "标题");
        type(post, R.id.content, "正文");
        ((RecyclerView) post.findViewById(R.id.favorChannels)).getChildAt(0).performClick();
        click(post, R.id.tv_post);
        // Each send must end with its progress dialog dismissed even though the picked file is
        // gone, and neither screen may finish.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(reply, R.id.reply_content, "回复");
        click(reply, R.id.tv_reply);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(post.isFinishing() || reply.isFinishing());
    }

    // ---------------------------------------------------------------- steps

    /** A w×h JPEG in the device's gallery (DCIM/Camera), with this EXIF orientation unless 0. */
    private static String devicePhoto(String name, int w, int h, int orientation) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting the row makes MediaStore assign the file path, which is read back from the
        // DATA column. The file itself does not exist yet at this point.
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        // The directory may not exist yet, so it is created before the file is written.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            // A blank ARGB bitmap compressed at quality 90 gives a real JPEG of exactly w by h
            // pixels.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An orientation of 0 skips the EXIF write, so the file carries no orientation tag at all.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return path;
    }

    /** Adds the gallery photo at this place (0 = newest) through the composer's add-photo button. */
    private static void pickPhoto(Activity composer, int position) {
        click(composer, R.id.addPhoto);
        Activity pick = next(composer);
        ((RecyclerView) pick.findViewById(R.id.recycler_view)).getChildAt(1 + position).performClick();
        click(pick, R.id.tv_done);
        returnResult(composer, pick);
    }

    /** Hands the finished screen's result back to the one that asked for it. */
    private static void returnResult(Activity caller, Activity callee) {
        // The callee must already be finishing with its result set. receiveResult uses the
        // callee's intent to find the request code the caller started it with.
        assertTrue(callee.isFinishing());
        ShadowActivity result = shadowOf(callee);
        shadowOf(caller).receiveResult(callee.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    private static Intent threadIntent(long tid) {
        // The id is stored as a long, matching the getLongExtra reads used to check it.
        return new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("threadid", tid);
    }

    private static TopicActivity openThread(long tid) {
        final TopicActivity topic = start(TopicActivity.class, threadIntent(tid));
        // Returns only once the first post is shown, so callers can tap its quote icon or count
        // its posts right away.
        waitFor(() -> !texts(topic, R.id.tv_content).isEmpty());
        return topic;
    }

    /** A thread of the logged-in user on board 56, first post "一楼正文"; returns its id. */
    private static long newThread(String title) {
        // The thread is created through the protocol, not the UI, with the auth that login stored.
        // Its id is then found by title, because the post call's answer is not read.
        final String auth = SPUtils.getString(RuntimeEnvironment.getApplication(), "auth", "");
        call(callback -> ForumProtocol.postNewForum(auth, 56, title, "一楼正文", null, "", callback));
        return listedOn(56, title);
    }

    /** The id of the thread with this title in the board's newest-posts list (fails when absent). */
    private static long listedOn(int fid, String title) {
        // The body is a JSON array, and the TypeToken gives Gson the generic list type. The first
        // exact title match wins, which is why callers make titles unique.
        List<ForumEntity> list = new Gson().fromJson(call(callback -> ForumProtocol.getNewestPosts(fid, 0, 0, callback)),
                new TypeToken<List<ForumEntity>>() {
                }.getType());
        for (ForumEntity entity : list) {
            if (title.equals(entity.getTitle())) {
                return entity.getThreadid();
            }
        }
        throw new AssertionError(title + " is not listed on board " + fid);
    }

    private static List<TopicEntity> posts(long tid) {
        String body = call(callback -> ForumProtocol.getTopicList(tid, 0, 0, 0, 0, 0, 0, 0, callback));
        // The body parses as a TopicListEntity whose posts come in thread order, with the first
        // post at index 0.
        return new Gson().fromJson(body, TopicListEntity.class).getPosts();
    }

    /** Runs one protocol call and returns the body it answered. */
    private static String call(Consumer<StringCallback> request) {
        // A one-element array lets the anonymous callback hand the body out, and waitFor polls
        // until it is set. An error becomes an AssertionError instead of a value.
        final String[] body = new String[1];
        request.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                body[0] = response;
            }
        });
        waitFor(() -> body[0] != null);
        return body[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View withText(Activity activity, int id, String text) {
        View found = find(activity.getWindow().getDecorView(), id, text);
        assertTrue(text + " is not shown", found != null);
        return found;
    }

    private static View find(View view, int id, String text) {
        // Searches the view tree depth-first for a TextView with both this id and exactly this
        // text. Among list rows that share one id, only the row showing the text is returned, or
        // null when none matches.
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
