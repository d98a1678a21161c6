/*
 * Lifecycle order: onCreate passes any arguments to initVariables, the first onCreateView builds
 * the root through initViews and applies a stored title, and the following onViewCreated runs
 * initData once. Later onCreateView calls detach and return the same root, so initViews and
 * initData each run once per fragment instance.
 */
package com.lornerex.wujiforum2013.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有页面 Fragment 的基类：根视图只创建一次，之后 onCreateView 复用它
 * (子类在 initViews 里注册 EventBus，重复创建会重复注册)。
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;
    private String mFragmentTitle;
    // initViews 刚创建根视图，等 onViewCreated 调 initData
    private boolean mNeedInitData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            initVariables(args);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The else branch detaches a reused root, because adding a view that already has a parent
        // to a new container throws IllegalStateException.
        if (mRootView == null) {
            mRootView = initViews(inflater, container, savedInstanceState);
            // setTitle only stores the text, so it reaches setDefaultFragmentTitle only when it
            // was called before the root is first built.
            if (mFragmentTitle != null) {
                setDefaultFragmentTitle(mFragmentTitle);
            }
            // The flag defers initData until onViewCreated, which runs after the root has been
            // returned.
            mNeedInitData = true;
        } else if (mRootView.getParent() instanceof ViewGroup) {
            // 复用前先从旧的父容器中移除
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // A reused root keeps its earlier state and listeners, because initViews does not run
        // again.
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mNeedInitData) {
            mNeedInitData = false;
            initData();
        }
    }

    /** 读取 newInstance 放入的参数，只在有参数时调用 */
    protected void initVariables(Bundle bundle) {
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);

    /**
     * Package-private, so only fragments in this package can preset the title.
     */
    void setTitle(String title) {
        mFragmentTitle = title;
    }
}
