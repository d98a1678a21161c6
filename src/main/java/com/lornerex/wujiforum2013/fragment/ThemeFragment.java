/*
 * Lists the threads a user has posted or replied to, chosen by the "themetype" argument, in a
 * paged pull-to-refresh RecyclerView. The username comes from preferences in initViews. Pull-down
 * resets page to 0 and pull-up advances it while canload holds; both go through requestDatas, and
 * postedCallback parses the reply for either type. Tapping a row saves the thread to the local
 * database as history on a background task and opens it in TopicActivity. initData picks the type
 * and starts the first refresh, so it must come after initViews.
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
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.adapter.DividerItemDecoration;
import com.lornerex.wujiforum2013.adapter.ForumListAdapter;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ThemeFragment extends BaseFragment {

    private final int TYPE_POSTED = 0;
    private final int TYPE_REPLIED = 1;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * The adapter holds this same list, so it is cleared and appended in place.
     */
    private ArrayList<ForumEntity> mData = new ArrayList<>();

    private ForumListAdapter adapter;
    /**
     * -1 until initData reads the argument, so a refresh before then sends no request.
     */
    private int type = -1;
    private int page;
    /**
     * True only when the last page held at least 20 rows; false after a parse failure.
     */
    private boolean canload;
    private String username;

    /**
     * Serves both list types, since both replies are a bare JSON array of threads.
     */
    private StringCallback postedCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Undo the page++ from load-more, so the next pull-up asks for the same page again.
            if (page > 0)
                page--;
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Type tokentype = new TypeToken<List<ForumEntity>>() {
                }.getType();
                List<ForumEntity> forumEntities = new Gson().fromJson(response, tokentype);
                if (page == 0) {
                    mData.clear();
                }
                // A full page is 20 rows: 20 rows keeps pull-up enabled, while 13 rows disables it
                // until a later refresh returns a full page.
                canload = forumEntities.size() >= 20;
                mData.addAll(forumEntities);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                canload = false;
            }
            // Turns pull-up on or off to match canload, so a short last page stops further
            // loading.
            mRefreshLayout.setLoadMore(canload);
            // Ends only the animation that matches the request: page 0 came from pull-down and
            // later pages from pull-up.
            if (page == 0) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishRefreshLoadMore();
            }
        }
    };

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new ForumListAdapter(getActivity(), mData);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 0;
                requestDatas();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (canload) {
                    page++;
                    requestDatas();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                // Reads the row from mData by position; final so the background task can save it.
                final ForumEntity item = mData.get(position);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("hostid", item.getUserid());
                intent.putExtra("threadid", item.getThreadid());
                intent.putExtra("advertise", "");
                // Store the opened thread as history, replacing any earlier copy
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the main thread. A DbException is only logged, and the
                            // thread opens either way because startActivity does not wait for this
                            // task.
                            x.getDb(WujiApplication.daoConfig).delete(ForumEntity.class, WhereBuilder.b("threadid", "=", Long.valueOf(item.getThreadid())));
                            x.getDb(WujiApplication.daoConfig).save(item);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                getActivity().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        // Read once when the view is built; a later login change is not seen until the view is
        // built again.
        username = SPUtils.getString(getActivity().getApplicationContext(), "username", "");
        return rootView;
    }

    /**
     * Both types report to postedCallback, which is why one parser serves both.
     */
    private void requestDatas() {
        if (type == TYPE_POSTED) {
            ForumProtocol.getUserPostForum(username, page, 0L, 0L, postedCallback);
        } else if (type == TYPE_REPLIED) {
            ForumProtocol.getUserReplyForum(username, page, 0L, 0, postedCallback);
        }
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Missing arguments or a missing key default to posted threads.
        type = args != null ? args.getInt("themetype", TYPE_POSTED) : TYPE_POSTED;
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }
}
