/*
 * Shows one paged list in a pull-to-refresh RecyclerView: private messages or notifications,
 * chosen by the "msgtype" argument. initViews builds the adapter over the shared mDatas list and
 * wires the gestures. Pull-down resets page and reloads, and pull-up advances page. requestDatas
 * sends the request for the current type, and one of two callbacks parses the JSON, replaces or
 * appends rows and ends the refresh animations. initData must run after initViews, because it uses
 * the adapter and starts the first refresh. Tapping a notification looks up the post it refers to
 * and opens that thread.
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
import com.lornerex.wujiforum2013.adapter.MessageListAdapter;
import com.lornerex.wujiforum2013.bean.ForumStatus;
import com.lornerex.wujiforum2013.bean.MessageEntity;
import com.lornerex.wujiforum2013.bean.NotifyEntity;
import com.lornerex.wujiforum2013.bean.NotifyListEntity;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MsgDetailsFragment extends BaseFragment {
    /**
     * Values of the "msgtype" argument; requestDatas sends nothing for any other type.
     */
    private final int TYPE_MESSAGE = 0;
    private final int TYPE_NOTIFY = 1;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    private MessageListAdapter adapter;
    /**
     * Zero-based page index shared by both request paths: set to 0 on pull-down and raised by one
     * on each accepted pull-up.
     */
    private int page;
    private int type;
    /**
     * Set by the last response: true only when it held at least 10 rows, taken to mean another
     * page may exist, and false after a parse failure. Starts false, so pull-up does nothing
     * before the first reply.
     */
    private boolean canload;
    /**
     * Raw list so one adapter can hold either MessageEntity or NotifyEntity rows; the adapter
     * keeps this same instance, so it must be changed in place and never reassigned.
     */
    private List mDatas = new ArrayList();
    /**
     * Login token reread on each pull-down and reused by the load-more requests that follow it;
     * empty when none is stored.
     */
    private String auth;
    /**
     * Handles message pages; the reply is a bare JSON array of messages.
     */
    private StringCallback messageCallback = new StringCallback() {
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
                Type tokentype = new TypeToken<List<MessageEntity>>() {
                }.getType();
                List<MessageEntity> messages = new Gson().fromJson(response, tokentype);
                // Page 0 replaces the list and later pages append: 10 rows on page 0 then 4 on
                // page 1 leave 14 rows and canload false, so the next pull-up only ends its
                // animation.
                if (page == 0) {
                    mDatas.clear();
                }
                mDatas.addAll(messages);
                canload = messages.size() >= 10;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                canload = false;
            }
            // Both animations are ended whichever gesture started the request, so no spinner is
            // left running.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }
    };

    /**
     * Handles notification pages; the reply is an object whose notifylist holds the rows, with the
     * same 10-row rule for canload.
     */
    StringCallback notifyCallback = new StringCallback() {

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
                NotifyListEntity listEntity = new Gson().fromJson(response, NotifyListEntity.class);
                List<NotifyEntity> notifyItems = listEntity.getNotifylist();
                if (page == 0) {
                    mDatas.clear();
                }
                mDatas.addAll(notifyItems);
                canload = notifyItems.size() >= 10;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                canload = false;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }
    };
    /**
     * Post and thread ids taken from the last tapped notification and passed to
     * ForumProtocol.findPost.
     */
    private String pid;
    private String ptid;
    /**
     * Progress dialog shown while a notification's post is looked up; a new one is created on each
     * tap.
     */
    private CustomProgress dialog;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_swipe_recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        // The adapter wraps mDatas itself, so after changing the list the callbacks only need
        // notifyDataSetChanged.
        adapter = new MessageListAdapter<Object>(getActivity(), mDatas);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Pull-up stays enabled throughout; when canload is false the listener only ends the
        // animation and sends no request.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 0;
                // Reread on every pull-down, so a login made after this fragment was created is
                // used.
                auth = SPUtils.getString(getActivity().getApplicationContext(), "auth", "");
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

        return rootView;
    }

    /**
     * Sends the request for the current type with auth and page; the matching callback fills the
     * list.
     */
    private void requestDatas() {
        if (type == TYPE_MESSAGE) {
            AccountProtocol.getNewMessage(auth, page, messageCallback);
        } else if (type == TYPE_NOTIFY) {
            AccountProtocol.getNewNotify(auth, page, notifyCallback);
        }
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Missing arguments or a missing key fall back to messages (0).
        type = args != null ? args.getInt("msgtype", 0) : 0;
        // Only notification rows are clickable; message rows get no listener.
        if (type == TYPE_NOTIFY) {
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, RecyclerView.ViewHolder holder, Object o, int position) {
                    // Disables the tapped row until the lookup returns, so repeated taps do not
                    // send duplicate lookups; both callbacks enable it again.
                    view.setEnabled(false);
                    NotifyEntity notify = (NotifyEntity) o;
                    // Pull the post and thread ids out of the notification text
                    Pattern pattern = Pattern.compile("pid=\\d+|ptid=\\d+");
                    Matcher matcher = pattern.matcher(notify.getNote());
                    // For example, a note containing "pid=12" and "ptid=345" yields pid "12" and
                    // ptid "345". A later match overwrites an earlier one; an id the note lacks is
                    // sent empty, not left from the last tap.
                    pid = null;
                    ptid = null;
                    while (matcher.find()) {
                        String id = matcher.group();
                        if (id.startsWith("pid")) {
                            pid = id.replace("pid=", "");
                        } else if (id.startsWith("ptid=")) {
                            ptid = id.replace("ptid=", "");
                        }
                    }
                    // Shown until either callback dismisses it.
                    dialog = new CustomProgress(getActivity(), 0, getActivity().getResources().getString(R.string.w_loading), false, null);
                    dialog.show();
                    ForumProtocol.findPost(pid, ptid, 1, new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            view.setEnabled(true);
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dismissDialog();
                            try {
                                ForumStatus forumStatus = new Gson().fromJson(response, ForumStatus.class);
                                // An empty error string means the post was found, and the thread
                                // opens at the page and floor the server reports. Otherwise
                                // nothing opens and the row is only enabled again.
                                if (forumStatus.getError().equals("")) {
                                    Intent intent = new Intent(getActivity(), TopicActivity.class);
                                    intent.putExtra("title", forumStatus.getSubject());
                                    intent.putExtra("threadid", forumStatus.getTid());
                                    intent.putExtra("curpage", forumStatus.getCurpage());
                                    intent.putExtra("curfloor", forumStatus.getCurfloor());
                                    getActivity().startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            view.setEnabled(true);
                        }
                    });
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                    return false;
                }
            });
        }
        // Starts the first pull-down refresh, which requests page 0 with the stored token.
        mRefreshLayout.autoRefresh();
    }


    /**
     * Dismisses only while the dialog is showing; relies on a tap having created the dialog first.
     */
    private void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }
}
