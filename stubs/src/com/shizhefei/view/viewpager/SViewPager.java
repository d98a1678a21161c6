// Stands in for shizhefei ViewPagerIndicator (com.shizhefei.view.viewpager.SViewPager): a ViewPager whose swiping can be turned off.
package com.shizhefei.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SViewPager extends ViewPager {

    // 调用方需显式 setCanScroll(true) 才能滑动
    private boolean mCanScroll;

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // false：不能手指滑动翻页，setCurrentItem 仍可切换
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
