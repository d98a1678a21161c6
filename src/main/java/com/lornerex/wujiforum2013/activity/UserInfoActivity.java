/*
 * Shows the signed-in user's profile from values stored through SPUtils. onCreate inflates the
 * layout, binds the views with ButterKnife and then fills them in initData, so binding must happen
 * before filling. Each account link status is shown as either bound or unbound text, and onResume
 * reports a screen view to the analytics tracker.
 */
package com.lornerex.wujiforum2013.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.util.SPUtils;

/**
 * 用户信息页面
 */

public class UserInfoActivity extends BaseAnalyticsActivity {
    @BindView(R.id.tv_username)
    TextView mUsername;
    @BindView(R.id.tv_groupid)
    TextView mGroupID;
    @BindView(R.id.mobilestatus)
    TextView mMobileStatus;
    @BindView(R.id.mailstatus)
    TextView mMailStatus;
    @BindView(R.id.wechatstatus)
    TextView mWechatStatus;
    @BindView(R.id.weibostatus)
    TextView mWeiboStatus;
    @BindView(R.id.qqstatus)
    TextView mQQStatus;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Reads only stored values and makes no network call. Missing keys fall back to an empty
     * username and group id and to status 0. For each status, 0 shows the unbound text and any
     * other value, e.g. 1 or 2, shows the bound text.
     */
    private void initData() {
        mTitle.setText(R.string.w_userinfo);
        String username = SPUtils.getString(getApplicationContext(), "username", "");
        String groupid = SPUtils.getString(getApplicationContext(), "groupid", "");
        int emailstatus = SPUtils.getInt(getApplicationContext(),"emailstatus",0);
        int mobilestatus = SPUtils.getInt(getApplicationContext(),"mobilestatus",0);
        int wxbind = SPUtils.getInt(getApplicationContext(),"wxbind",0);
        int wbbind = SPUtils.getInt(getApplicationContext(),"wbbind",0);
        int qqbind = SPUtils.getInt(getApplicationContext(),"qqbind",0);
        mUsername.setText(username);
        mGroupID.setText(groupid);
        mMailStatus.setText(emailstatus==0 ? R.string.w_unbind:R.string.w_binded);
        mMobileStatus.setText(mobilestatus==0 ? R.string.w_unbind:R.string.w_binded);
        mWechatStatus.setText(wxbind==0 ? R.string.w_unbind:R.string.w_binded);
        mWeiboStatus.setText(wbbind==0 ? R.string.w_unbind:R.string.w_binded);
        mQQStatus.setText(qqbind==0 ? R.string.w_unbind:R.string.w_binded);
    }

    @Override
    protected void onResume() {
        // Get tracker.
        Tracker t = WujiApplication.getApp().getDefaultTracker();
        // The screen name is "Activity_" plus the simple class name, here
        // "Activity_UserInfoActivity"; the hit is sent before super.onResume runs.
        t.setScreenName("Activity_" + this.getClass().getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Reached through the back icon's listener set up by the binding class; it simply finishes
     * this activity.
     */
    @OnClick(R.id.iv_back)
    public void backClick(){
        finish();
    }
}
