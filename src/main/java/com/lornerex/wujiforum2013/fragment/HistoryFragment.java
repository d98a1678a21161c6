/*
 * Lists the forum threads stored in the local xUtils table for ForumEntity, highest id first,
 * above a footer that offers to clear the history or says there is none. Each pull-down rereads
 * the whole table synchronously into historyList, which the adapter shares. The footer and the
 * redraw are updated in the refresh listener's onfinish callback. Tapping the clickable footer
 * drops the table and refreshes; tapping a row opens TopicActivity for that thread.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.adapter.HistoryListAdapter;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.view.HistoryFooterView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private HistoryListAdapter adapter;
    private HistoryFooterView footerView;
    private List<ForumEntity> historyList = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
        ButterKnife.bind(this, rootview);

        initHeader();

        // A single-span grid lays the rows out as a plain vertical list.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), 1);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The read is synchronous, so the refresh can be closed right after it.
                getHistoryList();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onfinish() {
                if (historyList.size() > 0) {
                    footerView.setText(R.string.w_clean_history);
                    footerView.setTextColor(getResources().getColor(R.color.blue_49A8BF));
                    footerView.setClickable(true);
                } else {
                    footerView.setText(R.string.w_nomore_history_data);
                    footerView.setTextColor(getResources().getColor(R.color.gray_4F5054));
                    footerView.setClickable(false);
                }
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        });


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                ForumEntity item = historyList.get(position);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("hostid", item.getUserid());
                intent.putExtra("threadid", item.getThreadid());
                // History rows carry no advert, so an empty string is passed.
                intent.putExtra("advertise", "");
                getActivity().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        return rootview;
    }

    private void initHeader() {
        adapter = new HistoryListAdapter(getActivity(), historyList);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);

        footerView = new HistoryFooterView(getActivity());
        footerView.setOnClickListener(cleanHistoryListener);
        mHeaderAndFooterWrapper.addFootView(footerView);
    }

    private void getHistoryList() {
        try {
            historyList.clear();
            // orderBy with true sorts by id descending, so the entry with the highest id comes
            // first.
            List<ForumEntity> items = x.getDb(WujiApplication.daoConfig).selector(ForumEntity.class).orderBy("id", true).findAll();
            // A null result or a DbException leaves the list empty, since it was cleared first.
            if (items != null) {
                historyList.addAll(items);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener cleanHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Drops the whole table rather than deleting rows; the refresh that follows reads
                // nothing back and switches the footer to its no-history state.
                x.getDb(WujiApplication.daoConfig).dropTable(ForumEntity.class);
                mRefreshLayout.autoRefresh();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initData() {
        // Starts the first load through onRefresh.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

}
