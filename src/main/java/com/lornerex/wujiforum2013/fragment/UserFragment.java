/*
 * Shows the user centre: the logged-in user's profile fields, a once-a-day check-in button and
 * entries that open account screens. uid, read from preferences, is the login flag, with 0 meaning
 * logged out. initData fills the views from stored values, and setViewVisible hides or enables the
 * controls to match. Login and logout arrive as EventBus events, registered in initViews and
 * unregistered in onDestroy. These events update uid and the views without rebuilding the
 * fragment. Account entries open their screen when logged in and otherwise send the user to
 * LoginActivity.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.activity.LoginActivity;
import com.lornerex.wujiforum2013.activity.SettingActivity;
import com.lornerex.wujiforum2013.activity.UserInfoActivity;
import com.lornerex.wujiforum2013.activity.UserThemeActivity;
import com.lornerex.wujiforum2013.bean.InfoEntity;
import com.lornerex.wujiforum2013.bean.UserCheckEntity;
import com.lornerex.wujiforum2013.bean.UserInfoEntity;
import com.lornerex.wujiforum2013.configs.RequestCode;
import com.lornerex.wujiforum2013.event.LogoutEvent;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.util.TimeUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment {

    /**
     * Argument key for the InfoEntity given to newInstance and read back in initVariables.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    InfoEntity info;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_username)
    TextView mUsername;
    @BindView(R.id.tv_groupid)
    TextView mGroupId;
    @BindView(R.id.tv_register_date)
    TextView mRegistDate;
    @BindView(R.id.iv_checkin)
    TextView mCheckIn;
    /**
     * Logged-in user's id; 0 means no login and gates every account action here.
     */
    private long uid;
    /**
     * Date of the last check-in in TimeUtils.formatDate form, compared with today's formatted date
     * in setViewVisible.
     */
    private String checkTime = "";

    public static UserFragment newInstance(InfoEntity infoEntity) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, infoEntity);
        fragment.setArguments(args);
        // A null entity is still stored in the arguments; only the title is skipped.
        if (infoEntity != null) {
            fragment.setTitle(infoEntity.getTitle());
        }
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, rootView);
        // Registered as soon as the views exist, because the event handlers write to the bound
        // views.
        EventBusUtils.registe(this);
        mTitle.setText(R.string.w_usercenter);
        return rootView;
    }

    @Override
    protected void initData() {
        // A uid of 0, whether stored or missing, means logged out.
        uid = SPUtils.getLong(getActivity().getApplicationContext(), "uid", 0L);
        checkTime = SPUtils.getString(getActivity().getApplicationContext(), "checktime", "");
        if (uid != 0) {
            String username = SPUtils.getString(getActivity().getApplicationContext(), "username", "");
            String groupid = SPUtils.getString(getActivity().getApplicationContext(), "groupid", "");
            long regdate = SPUtils.getLong(getActivity().getApplicationContext(), "regdate", 0L);
            mUsername.setText(username);
            mGroupId.setText(groupid);
            // regdate is in seconds and is scaled to milliseconds for formatDate: 1500000000
            // becomes 1500000000000.
            String regtime = String.format(getResources().getString(R.string.w_register_data), TimeUtils.formatDate(regdate * 1000L));
            mRegistDate.setText(regtime);
        } else {
            // When logged out, the name field becomes a login prompt, and tapping it opens
            // LoginActivity.
            mUsername.setText(R.string.w_login_or_registe);
        }
        setViewVisible();
    }

    @OnClick({R.id.tv_username, R.id.img_account})
    public void loginOrRegiste() {
        // Taps while logged in do nothing.
        if (uid == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @OnClick(R.id.iv_checkin)
    public void checkin() {
        // Token is read at tap time, so a login made since initData is used.
        String auth = SPUtils.getString(getActivity().getApplicationContext(), "auth", "");
        AccountProtocol.checkin(auth, checkinCallback);
    }

    private StringCallback checkinCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Shows the server's message in a dialog that only its OK button closes.
                UserCheckEntity checkEntity = new Gson().fromJson(response, UserCheckEntity.class);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(checkEntity.getMessage())
                        .setTitle(R.string.w_warm_tips)
                        .setCancelable(false)
                        .setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                // Saving today's date makes setViewVisible keep the button disabled on later loads
                // until the formatted date changes.
                SPUtils.saveString(getActivity().getApplicationContext(), "checktime", TimeUtils.formatDate(System.currentTimeMillis()));
                mCheckIn.setEnabled(false);
                mCheckIn.setText(R.string.w_checked_in);
            } catch (Exception e) {
                // A parse failure leaves the button enabled and checktime unchanged, so the user
                // can try again.
                e.printStackTrace();
            }
        }
    };

    /**
     * POSTING runs this on the posting thread, and it writes to views, so the event must be posted
     * from the main thread. It sets uid from the event so account entries work at once, but keeps
     * the checkTime read in initData.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void hasLogin(UserInfoEntity entity) {
        uid = entity.getUid();
        mUsername.setText(entity.getUsername());
        mGroupId.setText(entity.getGroupid());
        String regtime = String.format(getResources().getString(R.string.w_register_data), TimeUtils.formatDate(entity.getRegdate() * 1000L));
        mRegistDate.setText(regtime);
        setViewVisible();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getLogoutEvent(LogoutEvent event) {
        // initData rereads uid and the profile from preferences, so the shown state follows
        // whatever the logout left stored there.
        if (event.isLogout()) {
            initData();
        }
    }

    @OnClick(R.id.rl_settings)
    public void navToUserInfo() {
        if (uid != 0) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else {
            requiredLogin();
        }
    }

    @OnClick(R.id.rl_access_tied)
    public void navToUserTheme() {
        if (uid != 0) {
            startActivity(new Intent(getActivity(), UserThemeActivity.class));
        } else {
            requiredLogin();
        }
    }

    @OnClick(R.id.rl_feedback)
    public void navToSettings() {
        if (uid != 0) {
            // Opened for a result under RequestCode.ACTIVITY_SETTING.
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), RequestCode.ACTIVITY_SETTING);
        } else {
            requiredLogin();
        }
    }

    /**
     * Shows a toast, then opens LoginActivity.
     */
    private void requiredLogin() {
        Toast.makeText(getActivity(), R.string.w_logout_please_login, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void setViewVisible() {
        // Date and group turn INVISIBLE and keep their space when logged out, while check-in turns
        // GONE.
        mRegistDate.setVisibility(uid != 0 ? View.VISIBLE : View.INVISIBLE);
        mGroupId.setVisibility(uid != 0 ? View.VISIBLE : View.INVISIBLE);
        mCheckIn.setVisibility(uid != 0 ? View.VISIBLE : View.GONE);
        // Check-in is allowed once per day
        mCheckIn.setEnabled(!checkTime.equals(TimeUtils.formatDate(System.currentTimeMillis())));
        // Label follows the enabled state set on the line above.
        mCheckIn.setText(mCheckIn.isEnabled() ? R.string.w_checkin : R.string.w_checked_in);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBusUtils.unregister(this);
    }
}
