/*
 * Hosts a scrollable tab strip over a pager of ForumDetailFragment pages: two fixed tabs followed
 * by the user's channels read from the channel database. initViews registers for events, then
 * initFragments fills the index-aligned items and fragments lists, and initTabViewPager attaches a
 * fresh adapter over them. A ChannelStatusEvent marking an edit repeats those two steps, and a
 * ForumSortEvent is forwarded to the page currently shown. Selecting a page posts a SortMenuEvent
 * with its index and sends a screen view to the analytics tracker.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.activity.ChannelActivity;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.event.ChannelStatusEvent;
import com.lornerex.wujiforum2013.event.ForumSortEvent;
import com.lornerex.wujiforum2013.event.SortMenuEvent;
import com.lornerex.wujiforum2013.manager.ChannelDBManager;
import com.lornerex.wujiforum2013.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * 五迹精华帖页面
 */
public class ChannelFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.sviewPager)
    SViewPager mSViewPager;

    /**
     * Passed to the adapter as the same list object; it is cleared and refilled in place on every
     * rebuild.
     */
    private ArrayList<ForumDetailFragment> fragments = new ArrayList<ForumDetailFragment>();

    /**
     * Tab descriptors, index-aligned with fragments: entry i names the tab whose page is
     * fragments.get(i).
     */
    private List<ChannelTable> items = new ArrayList<ChannelTable>();


    @Override
    protected View initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_channel, viewGroup, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy, so events stop once the fragment is destroyed.
        EventBusUtils.registe(this); //注册事件
        // Must run before initTabViewPager, because the adapter reads items and fragments as soon
        // as it is set on the pager.
        initFragments();
        initTabViewPager();
        return view;
    }

    private void initTabViewPager() {
        ChannelTabAdapter centerFragPagerAdater = new ChannelTabAdapter(getChildFragmentManager(), fragments);
        mSViewPager.setAdapter(centerFragPagerAdater);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置可以滚动
        mTabLayout.setupWithViewPager(mSViewPager);//TabLayout和viewpager建立关联

        mSViewPager.setCanScroll(true);//滑动
        // A rebuild after a channel edit comes here again; the listener is kept once.
        mSViewPager.removeOnPageChangeListener(this);
        mSViewPager.addOnPageChangeListener(this);
        mSViewPager.setOffscreenPageLimit(3);//这句就是设置预加载，我这里设置为3
    }

    @Override
    protected void initData() {

    }

    //获取正在显示的栏目从而成立相对应的fragment
    private void initFragments() {
        // Both lists are cleared first so a rebuild after an edit does not append a second copy of
        // every tab.
        items.clear();
        fragments.clear();
        // The two fixed tabs are added ahead of the user's channels, so they always sit at
        // positions 0 and 1.
        items.add(new ChannelTable(-1, getResources().getString(R.string.w_newest_publish), 1, "default", 704));
        items.add(new ChannelTable(-2, getResources().getString(R.string.w_newest_reply), 1, "default", 705));

        List<ChannelTable> userchannels = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig))
                .getUserChannel();
        items.addAll(userchannels);
        // One fragment per item in the same order, which keeps items and fragments the same size
        // and aligned by index.
        for (int i = 0; i < items.size(); i++) {
            Bundle data = new Bundle();   //用来传递forumid和advertise数据
            data.putInt("key", items.get(i).getKey());
            data.putInt("advertiseid", items.get(i).getAdvertiseId());
            data.putString("forumName", items.get(i).getName());
            ForumDetailFragment fragment = new ForumDetailFragment();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 根据当前显示的fragment加载不同的侧边菜单和初始排序方式
     *
     * @param i
     */
    @Override
    public void onPageSelected(int i) {
        // Subscribers receive the raw page index; index 0 is always the newest-publish tab.
        EventBusUtils.post(new SortMenuEvent(i));
        // [START screen_view_hit]
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();  //统计栏目
        // items.get(i) is valid because tab i is built from items i; selecting tab 0 reports
        // "Fragment_" followed by the newest-publish title.
        mTracker.setScreenName("Fragment_"+items.get(i).getName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


//    更多板块
    @OnClick(R.id.channel_more)
    public void getMoreChannel(){
        Intent it = new Intent(getActivity(), ChannelActivity.class);
        // Needs the fragment to be attached, since getActivity() is null otherwise.
        getActivity().startActivity(it);
    }

    //当用户管理的频道更新后重新刷新页面
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateChannels(ChannelStatusEvent event) {
        // An event with false is ignored, leaving the current tabs in place.
        if (event.isedited()) {
            updateViews();
        }
    }

    /**
     * 从activity中获得新的排序方案，同步到当前板块的按排序方案请求数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getNewSortForum(ForumSortEvent event) { //每次有排序方式变化的事件传递时，该板块就会刷新数据
        // The pager's current index also indexes fragments, since both come from the same ordered
        // items list.
        int position = mSViewPager.getCurrentItem();
        ForumDetailFragment fragment = fragments.get(position);
        fragment.refreshAndSort(event.getSortType());
    }

    //当版面管理更新后重新刷新板块的views
    private void updateViews() {
        // Order matters: the shared lists are refilled before a new adapter is attached to them.
        initFragments();
        initTabViewPager();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Reads items from the enclosing fragment for count and titles, and the fragment list for
     * pages.
     */
    private class ChannelTabAdapter extends FragmentPagerAdapter {

        private ArrayList<ForumDetailFragment> channelFragments;
        private FragmentManager fm;

        ChannelTabAdapter(FragmentManager fm, ArrayList<ForumDetailFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.channelFragments = fragments;
        }

        @Override
        public int getCount() {
            // Counted from items but served from channelFragments; both are filled in one loop, so
            // the sizes match.
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getName();
        }

        @Override
        public ForumDetailFragment getItem(int position) {
            // Returns the prebuilt instance instead of creating one, so the arguments set in
            // initFragments reach the page.
            return channelFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds existing fragments by this id; one id per fragment, so
            // after an edit the pager shows the new fragments held in the list.
            return System.identityHashCode(channelFragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE reports every page as gone on a data change, so the pager drops and
            // re-requests each page.
            return POSITION_NONE;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
