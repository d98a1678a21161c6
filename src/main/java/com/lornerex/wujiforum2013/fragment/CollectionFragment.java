/*
 * Shows the saved threads for the username stored in shared preferences in a RecyclerView with
 * pull-to-refresh. initData starts a refresh, and the refresh listener asks ForumProtocol for the
 * current page, passing collectionCallback. The callback parses the JSON reply into a ForumEntity
 * list, replaces the shown list when page is 0 and appends otherwise, then notifies the adapter.
 * Tapping a row opens TopicActivity for that thread.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.adapter.CollectionListAdapter;
import com.lornerex.wujiforum2013.adapter.DividerGridItemDecoration;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收藏夹
 */
public class CollectionFragment extends BaseFragment {
    private List<ForumEntity> collectionList = new ArrayList<ForumEntity>();  //收藏夹对象集合
    private CollectionListAdapter adapter;  //收藏夹适配器
    /**
     * Only read in this class, never changed, so every request asks for page 0 and each response
     * replaces the list.
     */
    private int page = 0;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
        ButterKnife.bind(this, view);
        // The callback changes collectionList in place and then notifies this adapter, which was
        // built over that list.
        adapter = new CollectionListAdapter(getActivity(), collectionList);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);  //填充收藏夹内的数据
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The position indexes collectionList directly, matching the order the adapter was
                // given.
                ForumEntity item = collectionList.get(position);
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("hostid", item.getUserid());
                intent.putExtra("threadid", item.getThreadid());
                intent.putExtra("advertise", "");
                getActivity().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {//收藏夹刷新操作
                // The username is read on every refresh, so a newly stored value applies on the
                // next pull.
                String username= SPUtils.getString(getActivity().getApplicationContext(), "username","");
                ForumProtocol.getCollections(username,page,collectionCallback );
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // Starts the first load through the refresh listener instead of a separate request path.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * 接收到收藏帖子列表回来的内容
     */
    StringCallback collectionCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Finishing on error too keeps the refresh indicator from staying up after a failed
            // request.
            mRefreshLayout.finishRefresh();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                //集合类型
                Type tokentype = new TypeToken<List<ForumEntity>>() {
                }.getType();
                // Malformed JSON throws here, before the list is cleared, so the rows already
                // shown stay as they were.
                List<ForumEntity> list = new Gson().fromJson(response, tokentype);  //解析json字符串到对象数组
                // At page 0 the old rows are dropped; on a later page the parsed rows would be
                // appended.
                if (page == 0) {// 如果是刷新,就清空
                    collectionList.clear();
                }
                collectionList.addAll(list);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the refresh indicator is closed whether or not parsing
            // succeeded.
            mRefreshLayout.finishRefresh();
        }
    };
}
