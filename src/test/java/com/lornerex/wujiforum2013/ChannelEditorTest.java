/*
 * Checks that edits made in the channel editor reach the rest of the app. The first test reorders,
 * removes and adds channels in ChannelActivity's grid by touch. It then checks that the forum
 * tabs, a rebuilt page's essence sort and PostActivity's channel row all follow the new order. The
 * second test drops ChannelTable and reruns the application's onCreate, to show the channels are
 * seeded again. Grid items are read as TextViews in child order, so only laid-out items count.
 */
package com.lornerex.wujiforum2013;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerex.wujiforum2013.activity.ChannelActivity;
import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.PostActivity;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.fragment.ChannelFragment;
import com.lornerex.wujiforum2013.fragment.FragmentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelEditorTest extends AppTest {

    @Test
    public void editedChannelsRebuildTheForumTabsAndThePostRow() {
        MainActivity main = start(MainActivity.class);
        View more = main.findViewById(R.id.channel_more);
        // The tab strip is looked up in the parent of the more-channels button, which scopes it to
        // the forum bar.
        TabLayout tabs = (TabLayout) ((ViewGroup) more.getParent()).findViewById(R.id.tabLayout);
        String fresh = main.getString(R.string.w_newest_publish), reply = main.getString(R.string.w_newest_reply);
        String a = main.getString(R.string.w_fornum_photographers), b = main.getString(R.string.w_blackwhite_photography),
                c = main.getString(R.string.w_nature_photography), d = main.getString(R.string.w_humanity_documentary),
                e = main.getString(R.string.w_travel), camera = main.getString(R.string.w_digital_camera);
        // The two fixed tabs come before the five default channels, a through e.
        assertEquals(Arrays.asList(fresh, reply, a, b, c, d, e), tabTexts(tabs));

        more.performClick();
        ActivityController<ChannelActivity> editor = Robolectric.buildActivity(ChannelActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView grid = (RecyclerView) editor.get().findViewById(R.id.recyclerView);
        // Child 0 of the grid is the my-channel heading, followed by the chosen channels.
        assertEquals(Arrays.asList(main.getString(R.string.w_my_channel), a, b, c, d, e), texts(grid).subList(0, 6));

        // long press on the first channel and drag it onto the second
        View first = grid.getChildAt(1), second = grid.getChildAt(2);
        // The drag stays at the first item's vertical centre. Moving to one pixel inside the
        // second item's right edge carries it past the second, so the two swap: b, then a.
        float y = first.getTop() + first.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2f, y);
        // The long click starts the drag after ACTION_DOWN has told the grid where the finger is.
        first.performLongClick();
        touch(grid, MotionEvent.ACTION_MOVE, second.getLeft(), y);
        touch(grid, MotionEvent.ACTION_MOVE, second.getRight() - 1, y);
        touch(grid, MotionEvent.ACTION_UP, second.getRight() - 1, y);
        // tap c out of "mine", tap the digital camera board in
        tap(grid, c);
        tap(grid, camera);
        // After the drag, the removal of c and the addition: b, a, d, e, then camera at the end.
        assertEquals(Arrays.asList(b, a, d, e, camera), texts(grid).subList(1, 6));

        editor.pause().stop().destroy();
        // Destroying the editor applies the edits; the tabs show the new order once the pending
        // work has run.
        StandIn.advance(0);
        assertEquals(Arrays.asList(fresh, reply, b, a, d, e, camera), tabTexts(tabs));
        // the rebuilt pages sort: the essence of the first board
        tabs.getTabAt(3).select();
        // After the reorder, index 3 is channel a; its essence sort must return one thread whose
        // title contains the checked text.
        StandIn.advance(20);
        click(main, R.id.iv_sort);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sort_essence).performClick();
        final View page = shownPage();
        waitFor(() -> texts(page, R.id.forum_title).size() == 1);
        assertTrue(texts(page, R.id.forum_title).get(0).contains("夜景长曝光心得"));

        PostActivity post = start(PostActivity.class);
        // A freshly started PostActivity lists the edited order in its channel row.
        assertEquals(Arrays.asList(b, a, d, e, camera), texts(post, R.id.channel));
    }

    @Test
    public void channelsAreSeededOnTheLaunchAfterAFirstOneLeftEarly() throws DbException {
        // the first launch ended on the guide: no channel screen seeded the table; then the next launch
        x.getDb(WujiApplication.daoConfig).dropTable(ChannelTable.class);
        // No channel screen has run since the drop, so rerunning onCreate must recreate and seed
        // the table.
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<ChannelActivity> editor = Robolectric.buildActivity(ChannelActivity.class).setup();
        RecyclerView grid = (RecyclerView) editor.get().findViewById(R.id.recyclerView);
        assertEquals(editor.get().getString(R.string.w_fornum_photographers), texts(grid).get(1));
    }

    private static void touch(RecyclerView grid, int action, float x, float y) {
        // Each event uses down time 0 and the current uptime, is recycled after dispatch, and is
        // followed by 20 ms.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        StandIn.advance(20);
    }

    /** Scrolls the grid until the channel shows, taps it, and scrolls back to the top. */
    private static void tap(RecyclerView grid, String name) {
        // Scrolls one position at a time until a laid-out child shows the name.
        for (int p = 0; !texts(grid).contains(name); p++) {
            grid.scrollToPosition(p);
            StandIn.advance(20);
        }
        // Indices from texts() match child indices, so the child clicked is the one showing the
        // name.
        grid.getChildAt(texts(grid).indexOf(name)).performClick();
        grid.scrollToPosition(0);
        StandIn.advance(20);
    }

    private static List<String> texts(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The view of the channel page on screen. */
    private static View shownPage() {
        for (Fragment forum : FragmentFactory.getFragment(FragmentFactory.TAB_FORNUM).getChildFragmentManager().getFragments()) {
            if (forum instanceof ChannelFragment) {
                for (Fragment page : forum.getChildFragmentManager().getFragments()) {
                    // Of the channel pages, only the resumed one with the user-visible hint is on
                    // screen.
                    if (page.isResumed() && page.getUserVisibleHint()) {
                        return page.getView();
                    }
                }
            }
        }
        throw new AssertionError("no channel page shown");
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null" instead of throwing.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }
}
