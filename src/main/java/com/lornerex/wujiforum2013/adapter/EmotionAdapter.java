/*
 * Builds the emotion panel as a ViewPager adapter with one page per title. Every page is a
 * GridView of the same cells: each entry of EmotionUtil.EMOTION_LIST, shown as its text code,
 * followed by one delete cell. Clicks from every page go to the single listener held by
 * GlobalOnItemClickManager.
 */
package com.lornerex.wujiforum2013.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.EmotionEntity;
import com.lornerex.wujiforum2013.manager.GlobalOnItemClickManager;
import com.lornerex.wujiforum2013.util.EmotionUtil;

/**
 * 表情面板：每个标题一页，每页是 EmotionUtil.EMOTION_LIST 的表情格子加最后一个删除格。
 * 没有表情图片，格子显示表情的文字代码。页面直接建成 GridView，不需要 Fragment。
 */
public class EmotionAdapter extends PagerAdapter {
    private String[] mTitles;

    public EmotionAdapter(FragmentManager fm, String[] titles) {
        mTitles = titles;
    }

    @Override
    public int getCount() {
        // The page count depends only on the titles; every page shows the same emotion list.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh grid is inflated each time a page is instantiated and removed again in
        // destroyItem. Returning the view itself is what lets isViewFromObject compare by
        // identity.
        GridView grid = (GridView) LayoutInflater.from(container.getContext()).inflate(R.layout.page_emotion, container, false);
        grid.setAdapter(new EmotionGridAdapter());
        // 点击由全局管理器插入到绑定的输入框
        grid.setOnItemClickListener(GlobalOnItemClickManager.getInstance().getOnItemClickListener());
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * getItem 返回 EmotionEntity，最后的删除格返回 null
     */
    private static class EmotionGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra cell is the delete button; with 20 emotions there are 21 cells, and
            // position 20 is delete.
            return EmotionUtil.EMOTION_LIST.size() + 1;
        }

        @Override
        public EmotionEntity getItem(int position) {
            return position < EmotionUtil.EMOTION_LIST.size() ? EmotionUtil.EMOTION_LIST.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is, and its text is always overwritten below, so stale
            // content never shows.
            TextView cell = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion, parent, false));
            EmotionEntity entity = getItem(position);
            if (entity != null) {
                cell.setText(entity.getCode());
            } else {
                cell.setText(R.string.l_delete);
            }
            return cell;
        }
    }
}
