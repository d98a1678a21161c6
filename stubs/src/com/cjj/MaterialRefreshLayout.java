// Stands in for MaterialRefreshLayout (com.cjj.MaterialRefreshLayout): pull-down refresh and load-more around one scrolling child.
package com.cjj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    // 拉动超过此距离松手才触发
    private final float mTriggerDistance;

    private View mChild;
    private ProgressBar mRefreshIndicator;
    private ProgressBar mLoadMoreIndicator;
    private MaterialRefreshListener mListener;
    private boolean mLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;

    /**
     * This is the only constructor and it reads none of the library's custom XML attributes.
     * Load-more therefore stays off until setLoadMore(true) is called, even where the layout sets
     * it in XML.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChild = getChildAt(0);
        // Plain ProgressBars at the top and bottom take the place of the library's animated wave
        // header and footer.
        mRefreshIndicator = addIndicator(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mLoadMoreIndicator = addIndicator(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (mChild instanceof RecyclerView) {
            // 列表滚到最后一项可见时加载更多
            ((RecyclerView) mChild).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && isLastItemVisible(recyclerView)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private ProgressBar addIndicator(int gravity) {
        ProgressBar indicator = new ProgressBar(getContext());
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return indicator;
    }

    private static boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    // 显示指示器，onRefresh 投递到主线程消息队列，不同步执行
    public void autoRefresh() {
        mRefreshing = true;
        mRefreshIndicator.setVisibility(VISIBLE);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefresh() {
        mRefreshing = false;
        mRefreshIndicator.setVisibility(GONE);
        if (mListener != null) {
            mListener.onfinish();
        }
    }

    public void finishRefreshLoadMore() {
        mLoadingMore = false;
        mLoadMoreIndicator.setVisibility(GONE);
    }

    private void startRefresh() {
        if (mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        mRefreshIndicator.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!mLoadMore || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreIndicator.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefreshLoadMore(this);
        }
    }

    // 子视图在顶部时下拉、或在底部时上拉（需开启加载更多），由本布局接管手势
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !mChild.canScrollVertically(-1)) {
                    return true;
                }
                if (dy < -mTouchSlop && mLoadMore && !mChild.canScrollVertically(1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    // 松手时拉动距离够长才触发刷新或加载更多
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy > mTriggerDistance && !mChild.canScrollVertically(-1)) {
                startRefresh();
            } else if (dy < -mTriggerDistance && !mChild.canScrollVertically(1)) {
                startLoadMore();
            }
        }
        // The content never follows the finger here; only the distance at release counts. In the
        // library, the header stretches and moves with the pull.
        return true;
    }
}
