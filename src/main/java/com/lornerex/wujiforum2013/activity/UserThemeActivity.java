/*
 * Shows two ThemeFragment pages in a swipe pager with a tab strip. onCreate binds the views and
 * loads the tab titles from resources. It then builds the two fragments and an adapter that serves
 * them, and links the tabs to the pager. Tab titles and the page count come from TAB_NAMES while
 * the pages come from fragments, so the two line up by position.
 */
package com.lornerex.wujiforum2013.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.fragment.BaseFragment;
import com.lornerex.wujiforum2013.fragment.ThemeFragment;

import java.util.ArrayList;

/**
 * 显示用户主题/回帖页面
 */

public class UserThemeActivity extends BaseAnalyticsActivity {
    /**
     * Starts empty and is replaced in initData; an adapter that read it before then would report
     * zero pages.
     */
    private String[] TAB_NAMES = {};
    @BindView(R.id.sviewPager)
    SViewPager mSViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_title)
    TextView mTitle;
    /**
     * Filled once by initFragments; the adapter returns these same instances by position.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertheme);
        ButterKnife.bind(this);
        // initData must run first because getCount reads TAB_NAMES; reversing these calls would
        // give a pager with no tabs.
        initData();
        initView();
    }

    private void initView() {
        mTitle.setText(R.string.w_usertheme);
        initFragments();
        ThemeTabAdapter mAdapter = new ThemeTabAdapter(getSupportFragmentManager());
        mSViewPager.setAdapter(mAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mSViewPager);

    }

    private void initData() {
        TAB_NAMES = getResources().getStringArray(R.array.theme_table_text);
    }

    private void initFragments() {
        // Builds exactly two fragments, passing themetype 0 to the first and 1 to the second
        // through their arguments.
        for (int i = 0; i < 2; i++) {
            Bundle args = new Bundle();
            args.putInt("themetype", i);
            ThemeFragment fragment = new ThemeFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
    }

    @Override
    protected void onResume() {
        // Get tracker.
        Tracker t = WujiApplication.getApp().getDefaultTracker();
        t.setScreenName("Activity_" + this.getClass().getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    @OnClick(R.id.iv_back)
    public void backClick() {
        finish();
    }

    private class ThemeTabAdapter extends FragmentPagerAdapter {

        ThemeTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the tab-name array, while getItem only has fragments at
            // positions 0 and 1.
            return TAB_NAMES.length;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return TAB_NAMES[pos];
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
