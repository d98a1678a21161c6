/*
 * Drives the forum's sign-in screen, built on a ViewFlipper. Its first page takes an account and
 * password, and its second page serves both registration and password reset, chosen by
 * FLIPPER_TYPE. Each action sends a request through AccountProtocol and handles the string reply
 * in a StringCallback, parsing it with Gson or JSONObject and showing server messages through one
 * reused AlertDialog.Builder. Registration chains a username check, the register call and an
 * automatic sign-in, while WeChat, Weibo and QQ go through LoginApi instead. The password sign-in,
 * the sign-in after registration and a third-party reply holding user info all end in
 * saveUserInfo, which stores the profile with SPUtils, closes the screen and posts the entity on
 * the event bus.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.AuthNorBean;
import com.lornerex.wujiforum2013.bean.UserInfoEntity;
import com.lornerex.wujiforum2013.bean.VerificateEntity;
import com.lornerex.wujiforum2013.login.LoginApi;
import com.lornerex.wujiforum2013.login.OnLoginListener;
import com.lornerex.wujiforum2013.login.RegisterPage;
import com.lornerex.wujiforum2013.login.UserInfo;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.lornerex.wujiforum2013.widget.TimeButton;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via account/password, registration,
 * password reset and third-party login.
 */
public class LoginActivity extends BaseAnalyticsActivity {

    //登录注册翻页使用的Anim
    private Animation lInAnim,lOutAnim,rInAnim,rOutAnim;

    //用来判断ViewFlipper的streenName,1=注册，2=重置密码
    private int FLIPPER_TYPE;

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind, so they are usable only between the two.
     */
    @BindView(R.id.flipper) ViewFlipper mViewFlipper;
    @BindView(R.id.tv_title)TextView mTitle;
    @BindView(R.id.btn_checkcode)TimeButton mCheckBtn;
    @BindView(R.id.et_user)EditText mLoginUser;
    @BindView(R.id.et_password)EditText mLoginPassword;
    @BindView(R.id.et_username)EditText mUserName;
    @BindView(R.id.reg_password)EditText mRegPassword;
    @BindView(R.id.reg_phone)EditText mPhoneNumber;
    @BindView(R.id.checkNum)EditText mCheckNumber;
    @BindView(R.id.tv_submit)TextView mSubmit;
    /**
     * These constants are also the FLIPPER_TYPE values, and REGISTER_FLIPPER doubles as the child
     * index. Registration and reset therefore share page 1 and differ only in title, password
     * hint, submit label and which request submit sends.
     */
    private final int REGISTER_FLIPPER = 1;
    private final int RESETPASSWORD_FLIPPER = 2;
    /**
     * Created on the first showAlert and then reused, with every alert overwriting its message,
     * title and button.
     */
    private AlertDialog.Builder builder;
    /**
     * Progress dialog of the current sign-in or registration request. It is replaced on each new
     * request and closed from the callbacks through dismissDialog.
     */
    private CustomProgress dialog;
    /**
     * Registration form values, copied in submit and read later by checkNameCallback and
     * registerCallback, which run only after their requests return.
     */
    private String regUsername,regPassword,regPhoneNum,regCheckNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initView, which calls methods on mCheckBtn.
        ButterKnife.bind(this);
        initAnim();
        initView(savedInstanceState);
    }

    private void initView(@Nullable Bundle savedInstanceState) {
        // Hands the saved state to the code button's own onCreate hook, paired with its onDestroy
        // call in onDestroy.
        mCheckBtn.onCreate(savedInstanceState);
        mCheckBtn.setOnClickListener(getCodeListener);
    }

    private void initAnim() {
        // Two left and two right animations that backClick swaps between depending on the
        // direction of the flip.
        lInAnim = AnimationUtils.loadAnimation(this,R.anim.left_in);
        lOutAnim = AnimationUtils.loadAnimation(this,R.anim.left_out);
        rInAnim = AnimationUtils.loadAnimation(this,R.anim.right_in);
        rOutAnim = AnimationUtils.loadAnimation(this,R.anim.right_out);
    }

    @OnClick(R.id.tv_look_around) public void lookAround(){
        // Leaves without signing in, and nothing is stored.
        finish();
    }

    @OnClick(R.id.tv_sign_up) public void signUp(){
        // Shows page 1 with whatever flipper animations are currently installed.
        mViewFlipper.setDisplayedChild(REGISTER_FLIPPER);
        mTitle.setText(R.string.w_sign_up);
        mRegPassword.setHint(R.string.w_password);
        mSubmit.setText(R.string.w_register);
        FLIPPER_TYPE = REGISTER_FLIPPER;
    }

    @OnClick(R.id.tv_forgot_psw) public void forgotPassword(){
        // Uses the same page as sign-up, and only the labels and FLIPPER_TYPE differ, so submit
        // sends a reset instead of a registration.
        mViewFlipper.setDisplayedChild(REGISTER_FLIPPER);
        mTitle.setText(R.string.w_forgot_password);
        mRegPassword.setHint(R.string.w_new_password);
        mSubmit.setText(R.string.w_submit);
        FLIPPER_TYPE = RESETPASSWORD_FLIPPER;
    }

    @OnClick(R.id.tv_login) public void logIn() {
        String account = mLoginUser.getText().toString();
        String password = mLoginPassword.getText().toString();
        // Only empty fields are rejected, and any other text is sent as it is.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            showAlert(R.string.w_input_wrong_userinfo_and_check_carefully);
        } else {
            //登录
            userSignIn(account, password);
            // The progress dialog stays up until userSignIn's callback dismisses it on a reply or
            // an error.
            dialog = new CustomProgress(LoginActivity.this,0,
                    getResources().getString(R.string.loading),false,null);
            dialog.show();
        }
    }

    private void userSignIn(String account, String password) {
        // Also reused by registerCallback to sign in right after a successful registration.
        AccountProtocol.login(account, password, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A network error closes the dialog but shows the user no message.
                dismissDialog(dialog);
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfoEntity entity = new Gson().fromJson(response, UserInfoEntity.class);
                dismissDialog(dialog);
                // A uid of 0 marks a refused login, whose server message is shown, and any other
                // uid counts as signed in.
                if(entity.getUid() == 0){
                    showAlert(entity.getMessage());
                } else {
                    saveUserInfo(entity);
                }
            }
        });
    }

    //保存用户信息到本地
    private void saveUserInfo(UserInfoEntity entity) {
        // uid and regdate are stored as longs, the status, bind and limit values as ints, and the
        // rest as strings.
        SPUtils.saveLong(getApplicationContext(),"uid",entity.getUid());
        SPUtils.saveLong(getApplicationContext(),"regdate",entity.getRegdate());
        SPUtils.saveString(getApplicationContext(),"username",entity.getUsername());
        SPUtils.saveString(getApplicationContext(),"groupid",entity.getGroupid());
        SPUtils.saveString(getApplicationContext(),"email",entity.getEmail());
        SPUtils.saveString(getApplicationContext(),"mobile",entity.getMobile());
        SPUtils.saveString(getApplicationContext(),"gender",entity.getGender());
        SPUtils.saveString(getApplicationContext(),"ppid",entity.getPpid());
        SPUtils.saveString(getApplicationContext(),"auth",entity.getAuth());
        SPUtils.saveInt(getApplicationContext(),"emailstatus",entity.getEmailstatus());
        SPUtils.saveInt(getApplicationContext(),"mobilestatus",entity.getMobilestatus());
        SPUtils.saveInt(getApplicationContext(),"wbbind",entity.getWbbind());
        SPUtils.saveInt(getApplicationContext(),"wxbind",entity.getWxbind());
        SPUtils.saveInt(getApplicationContext(),"qqbind",entity.getQqbind());
        SPUtils.saveInt(getApplicationContext(),"limit",entity.getLimit());
        Toast.makeText(LoginActivity.this, R.string.w_login_success,Toast.LENGTH_SHORT).show();
        // finish only schedules the close, so the event posted next still goes out in this same
        // call, and subscribers receive the same entity that was stored.
        finish();
        //发布该用户信息
        EventBusUtils.post(entity);
    }

    @OnClick(R.id.iv_back) public void backClick(){
        // On the login page itself the back arrow leaves the screen.
        if(mViewFlipper.getDisplayedChild()==0){
            finish();
            return;
        }
        // Going back uses left-in and right-out so the page slides the opposite way; the
        // animations must be set before setDisplayedChild to apply to this flip.
        mViewFlipper.setInAnimation(null);
        mViewFlipper.setOutAnimation(null);
        mViewFlipper.setInAnimation(lInAnim);
        mViewFlipper.setOutAnimation(rOutAnim);
        // From page 1 this shows page 0.
        mViewFlipper.setDisplayedChild(mViewFlipper.getDisplayedChild()-1);
        // Clears the fields shared by registration and reset so the next visit starts empty.
        mUserName.setText("");
        mRegPassword.setText("");
        mPhoneNumber.setText("");
        mCheckNumber.setText("");
        mViewFlipper.setInAnimation(null);
        mViewFlipper.setOutAnimation(null);
        // Restores right-in and left-out, which stay installed for the next forward flip from
        // signUp or forgotPassword.
        mViewFlipper.setInAnimation(rInAnim);
        mViewFlipper.setOutAnimation(lOutAnim);
    }

    @Override
    public void onBackPressed() {
        // Only page 1 steps back within the flipper, and on any other page the default handling
        // closes the activity.
        if(mViewFlipper.getDisplayedChild()==1){
            backClick();
        } else super.onBackPressed();
    }

    @OnClick(R.id.tv_submit) public void submit(){
        // The values are kept in fields because the callbacks of the chained requests read them
        // later.
        regUsername = mUserName.getText().toString();
        regPassword = mRegPassword.getText().toString();
        regPhoneNum = mPhoneNumber.getText().toString();
        regCheckNum = mCheckNumber.getText().toString();
        // All four fields are required in both modes.
        if(TextUtils.isEmpty(regUsername) || TextUtils.isEmpty(regPassword) ||
                TextUtils.isEmpty(regPhoneNum) || TextUtils.isEmpty(regCheckNum)) {
            showAlert(R.string.w_input_wrong_userinfo_and_check_carefully);
        } else {
            // While FLIPPER_TYPE is still its default 0, neither request is sent.
            if(FLIPPER_TYPE == REGISTER_FLIPPER) {
                // Registration starts with a name check, and checkNameCallback sends the actual
                // registration only if the check passes.
                AccountProtocol.checkUserName(regUsername, checkNameCallback);
            } else if(FLIPPER_TYPE == RESETPASSWORD_FLIPPER) {
                // A reset sends all four values in one request, and resetCallback handles the
                // reply.
                AccountProtocol.resetPassword(regUsername,regPassword,regPhoneNum,regCheckNum,resetCallback);
            }
        }
    }

    StringCallback checkNameCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors are only printed, and since no progress dialog has been opened yet the user
            // sees nothing.
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            VerificateEntity verificateEntity = new Gson().fromJson(response, VerificateEntity.class);
            // Flag 0 means the name was rejected, so its message is shown and nothing more is
            // sent.
            if(verificateEntity.getFlag() == 0){
                showAlert(verificateEntity.getMessage());
            } else {
                AccountProtocol.register(regUsername, regPassword, regPhoneNum, regCheckNum, registerCallback);
                // The progress dialog appears only after the name check, and registerCallback
                // later updates or dismisses it.
                dialog = new CustomProgress(LoginActivity.this,0,
                        getResources().getString(R.string.loading),false,null);
                dialog.show();
            }
        }
    };

     StringCallback registerCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog(dialog);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Read with JSONObject rather than Gson, needing only flag and message; a missing
                // key throws JSONException, which is printed.
                JSONObject object = new JSONObject(response);
                int flag = object.getInt("flag");
                if(flag==0){
                    dismissDialog(dialog);
                    showAlert(object.getString("message"));
                } else {
                    //注册成功自动登录
                    userSignIn(regUsername, regPassword);
                    dialog.setMessage(getResources().getString(R.string.w_register_success_and_login));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    StringCallback resetCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            VerificateEntity entity = new Gson().fromJson(response, VerificateEntity.class);
            if(entity.getFlag()==0){
                showAlert(entity.getMessage());
            } else {
                Toast.makeText(LoginActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                // On success the page steps back to sign-in, which also clears the reset fields.
                backClick();
            }
        }
    };

    View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneNum = mPhoneNumber.getText().toString();
            // Only emptiness is checked here; the number's format is not checked.
            if(TextUtils.isEmpty(phoneNum)){
                showAlert(R.string.w_please_input_correct_phone_number);
            } else {
                // The button's count starts before the request goes out, so it runs even when the
                // request fails or is refused.
                mCheckBtn.startCount();
                AccountProtocol.getVerificationCode(phoneNum,getVerificationCodeCallback);
            }
        }
    };

    StringCallback getVerificationCodeCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            VerificateEntity entity = new Gson().fromJson(response, VerificateEntity.class);
            // Only a refusal (flag 0) is reported, and success shows nothing.
            if(entity.getFlag()==0){
                showAlert(entity.getMessage());
            }
        }
    };

    /**
     * Shows a non-cancelable alert whose message is a string resource, while the String overload
     * below does the same with text from a server reply.
     */
    private void showAlert(int resID){
        // The builder is created once and reused, so every call sets the message, title and button
        // again and creates a new dialog.
        if(builder==null){
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(resID)
                .setTitle(R.string.w_warm_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showAlert(String message){
        if(builder==null){
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(message)
                .setTitle(R.string.w_warm_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Does nothing when the dialog is null or not showing, so callbacks can call it before a
     * dialog exists or after it has closed.
     */
    public void dismissDialog(CustomProgress dialog){
        if(dialog!=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each third-party button passes its ShareSDK platform name to login.
     */
    @OnClick(R.id.iv_wechat) public void wechatLogin(){
        login(Wechat.NAME);
    }

    @OnClick(R.id.iv_weibo) public void weiboLogin(){
        login(SinaWeibo.NAME);
    }

    @OnClick(R.id.iv_qq) public void qqLogin(){
        login(QQ.NAME);
    }

    private void login(final String platformName){
        // A new LoginApi is made per tap, given the platform and listener, and then started, and
        // its result arrives in onAuthCallback as reply text.
        final LoginApi api = new LoginApi();
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String,Object> res) {
                // onLogin and onRegister only return true, so onAuthCallback is the only listener
                // method that acts.
                return true;
            }

            @Override
            public void onAuthCallback(String response) {
                try {
                    // An answer with an "op" key is read as AuthNorBean first, and only other text
                    // containing "uid" is read as user info. Any other response is ignored.
                    if(new JSONObject(response).has("op")){
                        AuthNorBean bean = new Gson().fromJson(response,AuthNorBean.class);
                        // For example, a reply with op "nextstep" opens RegisterPage and closes
                        // this screen, while any other op value does nothing. A null op throws and
                        // is caught below.
                        if(bean.getOp().equals("nextstep")){
                            //跳转到授权登录
                            Intent intent = new Intent(LoginActivity.this,RegisterPage.class);
                            startActivity(intent);
                            finish();
                        }
                    } else if(response.contains("uid")){
                        UserInfoEntity entity = new Gson().fromJson(response,UserInfoEntity.class);
                        saveUserInfo(entity);
                    }
                } catch (Exception e){
                    // Any exception, unparsable JSON included, is printed and the reply is
                    // dropped.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return true;
            }
        });
        api.login(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        // The screen view is named "Activity_" plus the simple class name, Activity_LoginActivity,
        // and is sent on every resume.
        mTracker.setScreenName("Activity_" + getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with mCheckBtn.onCreate in initView.
        mCheckBtn.onDestroy();
    }
}
