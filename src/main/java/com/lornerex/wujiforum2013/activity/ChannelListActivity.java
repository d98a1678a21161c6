/*
 * Screen listing the channel groups under four section headers, from which the user picks one
 * channel to return to the caller. The flat list mixes header strings with ChannelTable rows read
 * through ChannelDBManager, and MoreChannelAdapter renders it. A pick arrives as a
 * SelectChannelEvent over EventBus; the activity is registered from onCreate to onDestroy, and
 * chooseChannel returns the fid and name as an OK result, while the back button returns a
 * cancelled result.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.adapter.MoreChannelAdapter;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.event.SelectChannelEvent;
import com.lornerex.wujiforum2013.manager.ChannelDBManager;
import com.lornerex.wujiforum2013.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Description：更多频道
 */
public class ChannelListActivity extends BaseAnalyticsActivity {

    @BindView(R.id.tv_title) TextView mTitleBar;
    @BindView(R.id.channelRecyclerView) RecyclerView mRecyclerView;

    private MoreChannelAdapter adapter;

    /**
     * Raw list: String headers and ChannelTable rows share it, and the adapter holds this same
     * instance, so initData fills it in place.
     */
    private ArrayList channelDatas = new ArrayList();
    private List<ChannelTable> photoItems;
    private List<ChannelTable> equipItems;
    private List<ChannelTable> playerItems;
    private List<ChannelTable> communItems;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        ButterKnife.bind(this);
        EventBusUtils.registe(this);     //注册eventbus

        // initView must come first: it creates the adapter that initData notifies at its end.
        initView();
        initData();
    }


    private void initView() {
        mTitleBar.setText(R.string.w_more_channel);

        //init adapter
        adapter = new MoreChannelAdapter<>(this, channelDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }


    private void initData() {
        photoItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getPhotoChannel();
        equipItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getEquipmentChannel();
        playerItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getPlayerChannel();
        communItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getCommunicationChannel();

        // Resulting order: photo header, photo channels, material header, equipment channels,
        // player header, player channels, communication header, communication channels. A group
        // with no channels still shows its header.
        channelDatas.add(getResources().getString(R.string.w_photo_section));
        channelDatas.addAll(photoItems);
        channelDatas.add(getResources().getString(R.string.w_material_section));
        channelDatas.addAll(equipItems);
        channelDatas.add(getResources().getString(R.string.w_player_section));
        channelDatas.addAll(playerItems);
        channelDatas.add(getResources().getString(R.string.w_communicate_section));
        channelDatas.addAll(communItems);

        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.iv_back) public void backClick() {
        // Back returns RESULT_CANCELED with no intent, so the caller gets no fid or name.
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * POSTING runs this handler synchronously on whichever thread posts the event, and each event
     * ends the activity.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void chooseChannel(SelectChannelEvent event) {
        Intent intent = new Intent();
        intent.putExtra("fid", event.getFid());
        intent.putExtra("name", event.getName());
        // The result carries the chosen channel's "fid" and "name" extras.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //google analytics
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Activity_" + this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so no events reach this activity once it is
        // destroyed.
        EventBusUtils.unregister(this);

        super.onDestroy();
    }
}
