/*
 * Screen for editing the user's channel selection, laid out as a two-column grid. It loads the
 * user's channels and the photo, equipment, player and communication channel groups from the
 * database through ChannelDBManager and hands all of them, plus an ItemTouchHelper, to
 * ChannelAdapter. The adapter's view types decide each cell's width, and when the screen is
 * destroyed the adapter is asked to save the edited items.
 */
package com.lornerex.wujiforum2013.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.adapter.ChannelAdapter;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.helper.ItemDragHelperCallback;
import com.lornerex.wujiforum2013.manager.ChannelDBManager;

import java.util.List;

import org.xutils.x;

/**
 * Description：频道编辑
 */
public class ChannelActivity extends BaseAnalyticsActivity {

    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private ChannelAdapter adapter;
    private List<ChannelTable> items;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);

        initData();
    }


    private void initData() {
        mTitle.setText(R.string.w_my_section);

        // Each query goes through x.getDb(WujiApplication.daoConfig), so the application's
        // onCreate must have built daoConfig first.
        items = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getUserChannel();
        final List<ChannelTable> photoItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getPhotoChannel();
        final List<ChannelTable> equipItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getEquipmentChannel();
        final List<ChannelTable> playerItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getPlayerChannel();
        final List<ChannelTable> commuItems = ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getCommunicationChannel();

        //init adapter
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // The helper attached to this RecyclerView is the same instance passed to the adapter
        // below.
        helper.attachToRecyclerView(mRecyclerView);
        adapter = new ChannelAdapter(this, helper, items, photoItems, equipItems, playerItems, commuItems);
        // The lookup reads the adapter field at layout time, which comes after the field is
        // assigned and set on the list. Example: a position of view type 1 gets span 1, half the
        // row; type 0 gets span 2, the full row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 视图类型1和3占一列，其余占满整行
                int viewType = adapter.getItemViewType(position);
                return viewType != 1 && viewType != 3 ? 2 : 1;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    @OnClick(R.id.iv_back) public void backClick() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //google analytics
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        // The screen name is "Activity_" plus the simple class name, here
        // "Activity_ChannelActivity".
        mTracker.setScreenName("Activity_" + this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    protected void onDestroy() {
        // saveEditedItems is called before super.onDestroy on every destruction, including leaving
        // through the back button's finish.
        adapter.saveEditedItems();

        super.onDestroy();
    }
}
