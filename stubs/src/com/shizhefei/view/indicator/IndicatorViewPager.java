// Stands in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.IndicatorViewPager): ties a tab row to an SViewPager of fragments.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.viewpager.SViewPager;

public class IndicatorViewPager {

    private final FixedIndicatorView mIndicatorView;
    private final SViewPager mViewPager;

    public IndicatorViewPager(FixedIndicatorView indicatorView, SViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /**
     * Tabs are built once here; this adapter, unlike the library's, has no notifyDataSetChanged to
     * rebuild them.
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mViewPager.setAdapter(adapter.mPagerAdapter);
        // 每页一个等宽 tab。先挂点击监听（会令 view 可点击），再把它作为 convertView 交回 adapter，
        // adapter 设为不可点击的 tab（如发帖按钮占位）保持不可点击，不切换页面
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(position, null, mIndicatorView);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isClickable()) {
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
            tab = adapter.getViewForTab(position, tab, mIndicatorView);
            mIndicatorView.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(mViewPager.getCurrentItem());
    }

    // 当前页的 tab 处于选中状态
    private void selectTab(int position) {
        for (int i = 0; i < mIndicatorView.getChildCount(); i++) {
            mIndicatorView.getChildAt(i).setSelected(i == position);
        }
    }

    public static abstract class IndicatorFragmentPagerAdapter {

        private final FragmentPagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
