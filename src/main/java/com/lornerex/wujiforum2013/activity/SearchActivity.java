/*
 * Searches forum threads by keyword and shows the results in a paged list with pull-to-refresh and
 * load-more. Pressing Enter in the search box hides the keyboard and starts a refresh. The refresh
 * resets page to 0 and sends the keyword to ForumProtocol. searchCallback parses the JSON reply
 * into ForumEntity objects, then either replaces or extends mDatas, and uses canload to decide
 * whether load-more stays enabled. Tapping a result stores that thread in the local database on a
 * background task and opens it in TopicActivity, and each resume reports a screen view to the
 * analytics tracker.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.adapter.SearchListAdapter;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchActivity extends BaseAnalyticsActivity {

    @BindView(R.id.search_bar) EditText mSearchBox;
    @BindView(R.id.refreshLayout) MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private SearchListAdapter adapter;
    /**
     * The adapter is built over this list, and the callback changes it in place before notifying
     * the adapter, so it must stay the same instance.
     */
    private List<ForumEntity> mDatas = new ArrayList<ForumEntity>();
    /**
     * Zero-based page index sent with the search: 0 means a fresh search that replaces the list,
     * and higher values append to it.
     */
    private int page;
    /**
     * True when the last page came back with 20 or more items, so another page may exist; any
     * error clears it.
     */
    private boolean canload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        mSearchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // A key press produces both a down and an up event, and checking ACTION_DOWN makes
                // each Enter start only one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(  getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // autoRefresh shows the refresh indicator and calls onRefresh below, so a
                    // typed search goes through the same path as a pull-down.
                    mRefreshLayout.autoRefresh();
                    // Returning false leaves the key event unconsumed, so the EditText still
                    // receives it.
                    return false;
                }
                return false;
            }
        });

        adapter = new SearchListAdapter(this, mDatas);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                Intent intent = new Intent(SearchActivity.this, TopicActivity.class);
                // position indexes mDatas directly, which lines up because the adapter was built
                // over this same list.
                final ForumEntity item = mDatas.get(position);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("hostid", item.getUserid());
                intent.putExtra("threadid", item.getThreadid());
                intent.putExtra("advertise", "");

                // The database writes run on an xUtils background task so the click is not
                // blocked; startActivity below does not wait for them.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //先删除同一threadid的记录再保存
                            x.getDb(WujiApplication.daoConfig).delete(ForumEntity.class, WhereBuilder.b("threadid", "=", Long.valueOf(item.getThreadid())));
                            x.getDb(WujiApplication.daoConfig).save(item);
                        } catch (DbException e) {
                            // A failed write is only logged, and the topic still opens.
                            e.printStackTrace();
                        }
                    }
                });


                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Long presses are left unconsumed.
                return false;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);


        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down always restarts from the first page, and the callback clears mDatas
                // when page is 0.
                page = 0;
                getForumListByKeyword();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // When the last page was short, load-more only closes its indicator and sends no
                // request.
                if (canload) {
                    // page is advanced before the request, so searchCallback sees the new value;
                    // for example, going from 0 to 1 appends the second page.
                    page ++;
                    getForumListByKeyword();
                }
                else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }

        });

    }

    /**
     * Reads the box text on every call, so load-more uses whatever is typed at that moment; the
     * result arrives in searchCallback.
     */
    private void getForumListByKeyword() {
        String keyword = mSearchBox.getText().toString();
        ForumProtocol.searchForumOfkey(keyword, page, searchCallback);
    }

    /**
     * One handler serves both fresh searches and load-more, and only the value of page tells them
     * apart.
     */
    StringCallback searchCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // An error turns off load-more until a later full page arrives, and both indicators
            // are closed because either kind of request may be pending.
            canload = false;
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The TypeToken keeps the List<ForumEntity> element type, which a plain List.class
                // would lose, so Gson builds ForumEntity objects.
                Type typetoken = new TypeToken<List<ForumEntity>>() {}.getType();
                List<ForumEntity> forumLists = new Gson().fromJson(response, typetoken);
                // 20 is treated as a full page: a reply of 20 items keeps load-more on, and 19
                // turns it off.
                canload = forumLists.size() >= 20;

                // On page 0 the list is cleared only after parsing succeeded, so a failed fresh
                // search keeps the old results on screen.
                if (page == 0) {
                    mDatas.clear();
                }
                mDatas.addAll(forumLists);

            } catch (Exception e) {
                e.printStackTrace();
                canload = false;
            }

            // These run even after a parse failure, so the indicators always stop and load-more
            // follows canload.
            adapter.notifyDataSetChanged();
            mRefreshLayout.setLoadMore(canload);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }
    };

    @OnClick(R.id.search_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.cleaninput)
    public void cleanInput() {
        mSearchBox.setText("");
    }

    @Override
    protected void onResume() {
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Activity_" + getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }
}
