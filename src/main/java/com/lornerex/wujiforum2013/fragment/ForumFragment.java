/*
 * Hosts three forum sub-pages (channels, history, collection) in a pager that can't be swiped,
 * under fixed tabs titled from the fornum_table_text array. A search button opens SearchActivity
 * and a sort button opens ForumSortPopWindow. The sort button shows only on the first tab, and
 * only when the child position last reported by a SortMenuEvent is neither 0 nor 1. onPageSelected
 * and setSortVisibale share currentChildPositon to keep that rule. The fragment subscribes to
 * EventBus in initViews, unsubscribes in onDestroy, and logs an analytics screen view on each page
 * change.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.activity.SearchActivity;
import com.lornerex.wujiforum2013.bean.InfoEntity;
import com.lornerex.wujiforum2013.event.SortMenuEvent;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.view.ForumSortPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String ARG_INFO_ENTITY = "arg_info_entity";

    @BindView(R.id.iv_search)
    ImageButton mSearch;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.fornum_viewpager)
    SViewPager mViewPager;
    @BindView(R.id.iv_sort)
    ImageButton ivSort;

    InfoEntity info;
    List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Empty until initViews loads the string array. Its length is the tab count, and getItem
     * indexes mFragments with the same positions, so it may hold at most three names.
     */
    private String[] FORNUM_TAB_NAMES = new String[]{};
    /**
     * Last child position reported by a SortMenuEvent; the start value 0 keeps the sort button
     * hidden.
     */
    private int currentChildPositon = 0;

    /**
     * Stores the entity under ARG_INFO_ENTITY for initVariables to read back, and uses its title,
     * if present, as the fragment title.
     */
    public static ForumFragment newInstance(InfoEntity infoEntity) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, infoEntity);
        fragment.setArguments(args);

        if (infoEntity != null) {
            fragment.setTitle(infoEntity.getTitle());
        }
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        this.info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forum, container, false);
        ButterKnife.bind(this, rootView);
        EventBusUtils.registe(this);

        // Must be loaded before the adapter is set, or getCount would report zero tabs.
        FORNUM_TAB_NAMES = getResources().getStringArray(R.array.fornum_table_text);
        initFragments();

        FornumPagerAdapter mpagerAdapter = new FornumPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mpagerAdapter);
        mViewPager.setCanScroll(false);

        // Keeps every sub-page alive, so switching tabs doesn't rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        return rootView;
    }

    /**
     * The order must match the tab names: position 0 is channels, 1 is history, 2 is collection.
     */
    private void initFragments() {
        mFragments.add(new ChannelFragment());
        mFragments.add(new HistoryFragment());
        mFragments.add(new CollectionFragment());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            // With child position 2 on tab 0 the button shows; moving to tab 1 hides it, and
            // returning to tab 0 restores it from currentChildPositon.
            if (currentChildPositon == 0 || currentChildPositon == 1) {
                ivSort.setVisibility(View.GONE);
            } else {
                ivSort.setVisibility(View.VISIBLE);
            }
        } else {
            ivSort.setVisibility(View.GONE);
        }

        // The screen name is "Fragment_" plus the full class name of the selected page's fragment.
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Fragment_" + mFragments.get(position).getClass().getName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.iv_search)
    public void searchForum() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.iv_sort)
    public void getSortMenu(View view) {
        ForumSortPopWindow popWindow = new ForumSortPopWindow(getActivity());
        popWindow.showPopupWindow(view);
    }

    /**
     * POSTING runs this on the thread that posted the event, and it changes a view, so the event
     * must come from the main thread; the stored position lets onPageSelected restore the button
     * later.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void setSortVisibale(SortMenuEvent event) {
        currentChildPositon = event.getPosition();
        if (event.getPosition() == 0 || event.getPosition() == 1) {
            ivSort.setVisibility(View.GONE);
        } else {
            ivSort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initViews.
        EventBusUtils.unregister(this);
    }

    private class FornumPagerAdapter extends FragmentPagerAdapter {


        FornumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return FORNUM_TAB_NAMES.length;
        }

        @Override
        public long getItemId(int position) {
            return System.currentTimeMillis();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return FORNUM_TAB_NAMES[position];
        }
    }
}
