/*
 * Message centre screen with two tabs, received messages and system notifications; each tab is a
 * MsgDetailsFragment that learns its type from a "msgtype" argument. initViews binds the views and
 * registers for EventBus, shows the login prompt when no uid is stored, then builds the tab
 * fragments and connects the pager to the tab layout. Later login and logout events show or hide
 * the prompt, and its login button opens LoginActivity.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.activity.LoginActivity;
import com.lornerex.wujiforum2013.bean.InfoEntity;
import com.lornerex.wujiforum2013.bean.UserInfoEntity;
import com.lornerex.wujiforum2013.event.LogoutEvent;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.SPUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {
    InfoEntity info;

    /**
     * These bindings are optional, so a layout without the view leaves the field null.
     */
    @Nullable
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.sviewPager)
    SViewPager mSViewPager;
    @Nullable
    @BindView(R.id.rl_logout)
    RelativeLayout mLogoutPager;


    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    private MessageTabAdapter adapter;


    /**
     * initViews replaces this with the message_table_text string array; its length sets the
     * pager's page count, so it has to agree with the size of fragments.
     */
    private String[] TAB_NAMES = {};
    /**
     * Tab pages in order, with index 0 for messages and index 1 for notifications; getItem reads
     * from this list by position.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private final int TYPE_MESSAGE = 0;
    private final int TYPE_NOTIFY = 1;


    public static MessageFragment newInstance(InfoEntity info) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(bundle);
        // The title is set only when an entity is given; a null entity still returns a fragment.
        if (info != null){
            fragment.setTitle(info.getTitle());
        }
        return fragment;
    }


    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        EventBusUtils.registe(this);

        // A stored uid of 0, which is also the default when none is stored, counts as logged out,
        // so the login prompt is shown.
        long uid = SPUtils.getLong(getActivity().getApplicationContext(), "uid", 0l);
        if (uid != 0l) {
            mLogoutPager.setVisibility(View.GONE);
        }else {
            mLogoutPager.setVisibility(View.VISIBLE);
        }
        mTitle.setText(R.string.w_msgcenter);

        // The tab names have to be loaded before the adapter is attached, because getCount and
        // getPageTitle read them.
        TAB_NAMES = getResources().getStringArray(R.array.message_table_text);
        initFragments();
        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        adapter = new MessageTabAdapter(getChildFragmentManager());
        mSViewPager.setAdapter(adapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        mTabLayout.setupWithViewPager(mSViewPager);
        return rootView;
    }

    /**
     * Any posted UserInfoEntity is taken as a successful login and hides the prompt.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginSuccess(UserInfoEntity entity) {
        mLogoutPager.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLogoutEvent(LogoutEvent event){
       // Only a logout event whose isLogout is true shows the prompt again.
       if (event.isLogout()){
           mLogoutPager.setVisibility(View.VISIBLE);
       }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initFragments() {
        //msgtype == 0 接收消息
        Bundle message = new Bundle();
        message.putInt("msgtype", TYPE_MESSAGE);
        MsgDetailsFragment msgfragment = new MsgDetailsFragment();
        msgfragment.setArguments(message);

        //msgtype == 1 系统通知
        Bundle notify = new Bundle();
        notify.putInt("msgtype", TYPE_NOTIFY);
        MsgDetailsFragment notifyfragment = new MsgDetailsFragment();
        notifyfragment.setArguments(notify);

        // The order of adding sets each page's position, so it has to match the order of the names
        // in TAB_NAMES.
        fragments.add(msgfragment);
        fragments.add(notifyfragment);
    }

    @Nullable
    @OnClick(R.id.tv_login)
    public void loginNow(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the registe call in initViews.
        EventBusUtils.unregister(this);
    }

    /**
     * Serves pages from the prebuilt fragments list and names them from TAB_NAMES.
     */
    class MessageTabAdapter extends FragmentPagerAdapter {

        MessageTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_NAMES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return TAB_NAMES.length;
        }
    }
}
