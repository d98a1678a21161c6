/*
 * Screen that shows the user's blocked-user list, fetched from the server with the stored auth
 * value. Pull-to-refresh, also triggered automatically on open, calls AccountProtocol.getBlockList
 * with blockCallback, which parses the JSON with Gson into a BlockListEntity, replaces the
 * contents of mDatas and notifies the adapter. mDatas is the same list instance the adapter holds,
 * so it is changed in place rather than reassigned.
 */
package com.lornerex.wujiforum2013.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.adapter.BlockListAdapter;
import com.lornerex.wujiforum2013.adapter.DividerGridItemDecoration;
import com.lornerex.wujiforum2013.bean.BlockEntity;
import com.lornerex.wujiforum2013.bean.BlockListEntity;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description：屏蔽用户列表
 */
public class BlockListActivity extends BaseAnalyticsActivity {

    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout) MaterialRefreshLayout mRefreshLayout;

    private BlockListAdapter adapter;
    private List<BlockEntity> mDatas;
    private String auth;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_block_list);
        ButterKnife.bind(this);

        // initData must run first: initView hands mDatas to the adapter, and swapping the order
        // would give the adapter a null list.
        initData();
        initView();
    }

    private void initData() {
        mTitle.setText(R.string.w_block_list);
        // Read once here and reused for every refresh request.
        auth = SPUtils.getString(getApplicationContext(), "auth", "");
        mDatas = new ArrayList<>();
    }


    private void initView() {
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this, mDatas);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //refresh layout
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                AccountProtocol.getBlockList(auth, blockCallback);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });
        // Load-more is turned off, so only onRefresh fires; autoRefresh then starts the first
        // fetch without a user pull.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.autoRefresh();
    }


    @OnClick(R.id.iv_back) public void backClick() {
        finish();
    }

    /**
     * 获取列表
     */
    private StringCallback blockCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // The refresh indicator must be stopped on failure too; the list keeps its previous
            // contents.
            mRefreshLayout.finishRefresh();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Gson gson = new Gson();
                BlockListEntity listEntity = gson.fromJson(response, BlockListEntity.class);
                // If the response has no buids list (null), the old entries stay; a parse failure
                // or a null entity throws into the catch below and also leaves the list untouched.
                List<BlockEntity> items = listEntity.getBuids();
                // An empty result empties the list: nobody is blocked any more.
                if (items != null) {
                    mDatas.clear();
                    mDatas.addAll(items);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try so the refresh indicator stops whether parsing succeeded or failed.
            mRefreshLayout.finishRefresh();
        }
    };

}
