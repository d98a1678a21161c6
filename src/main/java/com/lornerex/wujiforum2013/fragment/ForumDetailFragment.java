/*
 * Shows one forum's thread list in a pull-to-refresh RecyclerView, with an advert view as the list
 * header. A pull-down sets page to 0 and fires two separate requests. One fetches the thread list,
 * chosen by page, key and sortType; the other fetches the advert for advertiseid, and its callback
 * fills the header. Pull-up adds a page only while the last page was full. forumListCallback
 * checks page to decide whether to replace or append mData and which indicator to stop. initData
 * reads the arguments and starts the first refresh through mRefreshLayout, which initViews must
 * already have bound.
 */
package com.lornerex.wujiforum2013.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lornerex.wujiforum2013.adapter.DividerItemDecoration;
import com.lornerex.wujiforum2013.adapter.ForumListAdapter;
import com.lornerex.wujiforum2013.bean.AdvertiseEntity;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.view.ChannelADView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ForumDetailFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;

    /**
     * Zero-based page index; while it is 0 the next list response replaces mData, and above 0 it
     * appends.
     */
    private int page = 0;
    private ArrayList<ForumEntity> mData = new ArrayList<>();

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private ForumListAdapter adapter;
    private ChannelADView channelADView;
    /**
     * Expected to be "newreply", "newpublish" or "essence"; it is consulted only when key is
     * neither -1 nor -2 and is changed through refreshAndSort.
     */
    private String sortType = "newreply";
    private int key, advertiseid;
    private long uid;
    /**
     * True only while the last page held at least 20 entries; it gates load-more.
     */
    private boolean canload;
    private AdvertiseEntity advertise;
    private StringCallback advertiseCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            // An answer without the parentheses or with nothing readable inside them is no ad
            // and leaves the header as it was.
            try {
                // The JSON sits inside parentheses, so the text between the first "(" and the last
                // ")" is taken.
                String result = TextUtils.substring(response, response.indexOf("(") + 1, response.lastIndexOf(")"));
                if (result != null) {
                    // A JSON array means there is no advert: the image is blanked and the header
                    // shrinks to 1 pixel instead of being removed from the wrapper.
                    if (result.startsWith("[")) {
                        advertise = new AdvertiseEntity();
                        advertise.setImage("");

                        ViewGroup.LayoutParams params = channelADView.getLayoutParams();
                        if (params != null) {
                            params.height = 1;
                        }
                    } else if (result.startsWith("{")) {
                        // A JSON object is the advert itself, shown at its natural height.
                        advertise = new Gson().fromJson(result, AdvertiseEntity.class);
                        channelADView.setData(advertise);

                        ViewGroup.LayoutParams params = channelADView.getLayoutParams();
                        if (params != null) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
                    adapter.setAdvertise(advertise.getImage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    StringCallback forumListCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Undo the page++ from load-more, so the next pull-up asks for the same page again.
            if (page > 0)
                page--;
            // The error doesn't say which gesture was running, so both indicators are stopped.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Type tokentype = new TypeToken<List<ForumEntity>>() {
                }.getType();
                // Gson returns null for an empty body, so list.size() then throws into the catch
                // below, as malformed JSON does, and load-more stops.
                List<ForumEntity> list = new Gson().fromJson(response, tokentype);

                if (page == 0) {
                    mData.clear();
                }
                // A full page means more may follow: 20 rows enables the next pull-up, and 13 rows
                // ends paging.
                canload = list.size() >= 20;

                mData.addAll(list);
                mHeaderAndFooterWrapper.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                canload = false;
            }

            // page still tells which gesture started this request, so only that indicator is
            // closed.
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

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        // Creates the adapter and the wrapper, so it has to run before setAdapter below.
        initHeader();

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 0;
                // Reread on every pull-down so that a change of login reaches the next requests.
                uid = SPUtils.getLong(getActivity().getApplicationContext(), "uid", 0L);
                requestForumDate();
                // The advert is reloaded on each pull-down but not on load-more.
                ForumProtocol.getAdvertise(advertiseid, advertiseCallback);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With canload false the pull-up closes at once and page stays unchanged.
                if (canload) {
                    page++;
                    requestForumDate();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

        return rootView;
    }

    private void initHeader() {
        adapter = new ForumListAdapter(getActivity(), mData);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);

        channelADView = new ChannelADView(getActivity());
        mHeaderAndFooterWrapper.addHeaderView(channelADView);
    }

    private void requestForumDate() {
        // Keys -1 and -2 use two fixed requests that ignore sortType and pass 0L where the others
        // pass key; with any other key, an unrecognised sortType sends nothing.
        if (key == -1) {
            ForumProtocol.getLastPostForum(page, 0L, uid, forumListCallback);
        } else if (key == -2) {
            ForumProtocol.getLastReplyForum(page, 0L, uid, forumListCallback);
        } else if (sortType.equals("newreply")) {
            ForumProtocol.getNewestReply(key, page, uid, forumListCallback);
        } else if (sortType.equals("newpublish")) {
            ForumProtocol.getNewestPosts(key, page, uid, forumListCallback);
        } else if (sortType.equals("essence")) {
            ForumProtocol.getEssentialPosts(key, page, uid, forumListCallback);
        }
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Missing arguments leave both key and advertiseid at 0.
        key = args != null ? args.getInt("key", 0) : 0;
        advertiseid = args != null ? args.getInt("advertiseid", 0) : 0;
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    /**
     * Stores the sort and refreshes from page 0, so the list is replaced rather than appended; for
     * keys -1 and -2 the request does not change.
     */
    public void refreshAndSort(String sort) {
        sortType = sort;
        mRefreshLayout.autoRefresh();
    }
}
