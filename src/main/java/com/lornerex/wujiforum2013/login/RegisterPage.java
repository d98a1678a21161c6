/*
 * Completes a third-party sign-in in one of two ways: registering a new forum account with a phone
 * verification code, or logging into an existing account. It then binds the ShareSDK platform to
 * that account. Static setters hold a listener, a platform name and request params for onCreate to
 * pick up, so they must be called before the activity starts. Registration chains asynchronous
 * calls (name check, register, login, bind), and each callback starts the next. A failure at any
 * step closes the shared loading dialog. A ViewFlipper switches between the register form (child
 * 0) and the relate form (child 1).
 */
package com.lornerex.wujiforum2013.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.UserInfoEntity;
import com.lornerex.wujiforum2013.bean.VerificateEntity;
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
 * 提交验证码注册账号，或关联已有账号，并绑定第三方平台. <br/>
 *
 */
public class RegisterPage extends Activity {
    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.relate_title)
    TextView mRelateTitle;
    @BindView(R.id.flipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.reg_username)
    EditText mRegUserName;
    @BindView(R.id.reg_password)
    EditText mRegPassword;
    @BindView(R.id.reg_phone)
    EditText mPhoneNumber;
    @BindView(R.id.checkNum)
    EditText mCheckNumber;
    @BindView(R.id.btn_checkcode)
    TimeButton mTimeButton;
    @BindView(R.id.relate_username)
    EditText mRelateUserName;
    @BindView(R.id.relate_password)
    EditText mRelatePassword;

    /**
     * The loading dialog shared by both submit paths. Each submit replaces it, and the callbacks
     * dismiss whichever one is current.
     */
    private CustomProgress dialog;
    /**
     * Reused for every alert; showAlert sets a new message on it each time.
     */
    private AlertDialog.Builder builder;
    /**
     * backClick uses the l-in/r-out pair for its backward step, then leaves r-in/l-out on the
     * flipper for later switches.
     */
    private Animation lInAnim, lOutAnim, rInAnim, rOutAnim;

    /**
     * Filled in initData from the platform's stored profile: icon, name, and the platform user id
     * as the note.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Resolved in onCreate from tmpPlatform. Its getName() chooses the bind mod and the preference
     * key that is set after a successful bind.
     */
    private Platform platform;


    private OnLoginListener registerListener;
    /**
     * Static hand-off slots, because the system creates an Activity and its constructor cannot
     * take these values.
     */
    private static String tmpPlatform;
    /**
     * The map is not copied: loginCallback adds the mod and auth keys to this same map before the
     * bind request.
     */
    private static HashMap<String, String> params;
    private static OnLoginListener tmpRegisterListener;
    /**
     * A one-shot slot: onCreate moves the listener into registerListener and clears it.
     */
    static final void setOnLoginListener(OnLoginListener register) {
        tmpRegisterListener = register;
    }
    static final void setPlatform(String plat) {
       tmpPlatform = plat;
    }
    /**
     * Kept across page instances, so a later page reuses the map until it is replaced.
     */
    static final void setParams(HashMap<String, String> param) {
        Log.e("params","设置了param");
        params = param;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Take over the handed-in listener and platform, then clear the listener slot. The platform
        // slot and params are kept, so a page re-created (e.g. on rotation) still knows what to
        // bind; LoginApi sets both again before the next page opens.
        registerListener = tmpRegisterListener;
        platform = ShareSDK.getPlatform(tmpPlatform);
        tmpRegisterListener = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_page);
        // Must follow setContentView so the bound views exist; initData then uses mTimeButton and
        // mTitle.
        ButterKnife.bind(this);
        initAnim();
        initData(savedInstanceState);
    }

    private void initAnim() {
        lInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
        lOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
        rInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
        rOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
    }

    private void initData(Bundle savedInstanceState) {
        // Hands the saved state to the TimeButton; onDestroy makes the matching
        // mTimeButton.onDestroy call.
        mTimeButton.onCreate(savedInstanceState);
        mTitle.setText(R.string.w_please_complete_userinfo);
        // Without a platform the profile copy is skipped and userInfo stays empty.
        if (platform != null) {
            userInfo.setUserIcon(platform.getDb().getUserIcon());
            userInfo.setUserName(platform.getDb().getUserName());
            userInfo.setUserNote(platform.getDb().getUserId());
        }
    }

    @OnClick({R.id.iv_back,R.id.relate_back})
    public void backClick() {
        // Child 0 is the register form, so back from there leaves the page. From the relate form
        // it steps back one child and clears the relate inputs.
        if (mViewFlipper.getDisplayedChild()==0)
            finish();
        else { //切换到注册页面
            mViewFlipper.setInAnimation(null);
            mViewFlipper.setOutAnimation(null);

            // Slide in from the left and out to the right for the backward step.
            mViewFlipper.setInAnimation(lInAnim);
            mViewFlipper.setOutAnimation(rOutAnim);
            mViewFlipper.setDisplayedChild(mViewFlipper.getDisplayedChild() - 1);
            mRelateUserName.setText("");
            mRelatePassword.setText("");

            //动画复位
            mViewFlipper.setInAnimation(null);
            mViewFlipper.setOutAnimation(null);

            // Put back the forward pair so the next switch to the relate form slides the other
            // way.
            mViewFlipper.setInAnimation(rInAnim);
            mViewFlipper.setOutAnimation(lOutAnim);
        }
    }

    /**
     * 输入全部通过检查后启动Loading框，检测用户名是否可以注册
     */
    @OnClick(R.id.tv_submit)
    public void submitClick() {
         // Kept in fields because the register and login callbacks read them after this method has
         // returned.
         regUsername = mRegUserName.getText().toString();
         regPassword = mRegPassword.getText().toString();
         regPhoneNum = mPhoneNumber.getText().toString();
         regCheckNum = mCheckNumber.getText().toString();
        //需要检查输入正确性
        if (!TextUtils.isEmpty(regUsername)
                && !TextUtils.isEmpty(regPassword)
                && !TextUtils.isEmpty(regPhoneNum)
                && !TextUtils.isEmpty(regCheckNum)) {
            // A new dialog replaces the field, and the callbacks in this chain dismiss this one.
            dialog = new CustomProgress(
                    RegisterPage.this, 0
                    , getResources().getString(R.string.loading), false, null);
            dialog.show();
            AccountProtocol.checkUserName(regUsername, checkNameCallback);//发送异步请求检查用户名是否可用
        } else
            showAlert(getResources().getString(R.string.w_input_wrong_userinfo_and_check_carefully));
    }
    /**
     * First step of registration. A flag of 0 means the name was refused: the dialog closes and
     * the server message is shown. Otherwise the dialog stays open while register runs with the
     * saved inputs.
     */
    StringCallback checkNameCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog(dialog);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("checkname", response);
            VerificateEntity verificateEntity = new Gson().fromJson(response, VerificateEntity.class);
            if (verificateEntity.getFlag() == 0) {
                dismissDialog(dialog);
                showAlert(verificateEntity.getMessage());
            } else { //如果用户名可以注册就提交用户信息
               AccountProtocol.register(regUsername, regPassword, regPhoneNum, regCheckNum, registerCallback);
            }
        }
    };
    /**
     * A flag of 0 means registration was rejected. Otherwise the new account is logged in with the
     * same credentials. An unreadable answer closes the loading dialog.
     */
    private StringCallback registerCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog(dialog);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int flag = jsonObject.getInt("flag");
                if (flag == 0) {
                    dismissDialog(dialog);
                    showAlert(jsonObject.getString("message"));
                } else {
                    AccountProtocol.login(regUsername, regPassword, loginCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissDialog(dialog);
            }
        }
    };
    /**
     * Shared by registration and relate. A uid of 0 means the login failed. Otherwise mod is set
     * from the platform name (Wechat gives wxbind, QQ gives qqbind, and any other name keeps an
     * earlier mod). auth is copied from the reply and the bind request is sent.
     */
    private StringCallback loginCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog(dialog);
        }

        @Override
        public void onResponse(String response, int id) {
            // This local hides the userInfo field; it holds the login reply, not the platform
            // profile.
            UserInfoEntity userInfo = new Gson().fromJson(response, UserInfoEntity.class);
            if (userInfo.getUid() == 0) {
                dismissDialog(dialog);
                showAlert(userInfo.getMessage());
            } else {
                if(platform.getName().equals(Wechat.NAME)) params.put("mod", "wxbind");
                else if(platform.getName().equals(QQ.NAME) ) params.put("mod", "qqbind") ;
                params.put("auth", userInfo.getAuth());
                AccountProtocol.getAuthState(params,authCallback);
                // The page stays until the bind answer: it closes when bound, or lets the user try
                // again.
                saveUserInfo(userInfo);
            }
        }
    };
    /**
     * A state of 1 means the platform is bound. The wxbind or qqbind flag is then set to 1,
     * overwriting the value that saveUserInfo stored from the login reply, and the page closes.
     * Otherwise the page stays for another try.
     */
    private StringCallback authCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog(dialog);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("bindstatus", response);
            try {
                int state = new JSONObject(response).getInt("state");
                if (state==1) {
                    // The loading dialog is not dismissed here; finish leads to onDestroy, which
                    // closes it.
                    Toast.makeText(RegisterPage.this,R.string.w_bind_success, Toast.LENGTH_SHORT).show();
                    if (platform.getName().equals(Wechat.NAME)) {
                        SPUtils.saveInt(getApplicationContext(), "wxbind", 1);
                    } else if (platform.getName().equals(QQ.NAME)) {
                        SPUtils.saveInt(getApplicationContext(), "qqbind", 1);
                    }
                    finish();
                } else {
                    dismissDialog(dialog);
                    showAlert(getResources().getString(R.string.w_please_bind_again));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissDialog(dialog);
            }
        }
    };
    /**
     * Set by submitClick and read by the register and login steps; the relate path uses locals
     * instead.
     */
    private String regUsername;
    private String regPassword;
    private String regPhoneNum;
    private String regCheckNum;

    /**
     * 请求验证码，使用异步回调
     */
    @OnClick(R.id.btn_checkcode)
    public void getCheckCode() {
        String phoneNum = mPhoneNumber.getText().toString();
        // Only an empty number is rejected. The countdown starts before the request is sent, and
        // onError does not stop it.
        if (TextUtils.isEmpty(phoneNum) )
            showAlert(getResources().getString(R.string.w_please_input_correct_phone_number));
        else {
            //开始倒计时，按钮不可用
            mTimeButton.startCount();
            //请求服务器发送验证码
            AccountProtocol.getVerificationCode(phoneNum,getVerificationCodeCallback);
        }
    }

    /**
     * Only a flag of 0 is reported; success shows nothing. Errors are just logged, because no
     * loading dialog is open on this path.
     */
    StringCallback getVerificationCodeCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            VerificateEntity verificateEntity = new Gson().fromJson(response, VerificateEntity.class);
            if (verificateEntity.getFlag() == 0)
                showAlert(verificateEntity.getMessage());
        }
    };

    /**
     * 切换到关联已有账号的布局
     */
    @OnClick(R.id.ralate_account)
    public void relateAccount() {
        // Jumps straight to child 1 with whatever animations the flipper currently holds; none are
        // set before the first backClick.
        mViewFlipper.setDisplayedChild(1);
        mRelateTitle.setText(R.string.w_relate_wuji_account);
    }

    /**
     * 关联已有账号
     */
    @OnClick(R.id.relate_submit)
    public void relateSubmitClick() {
        // The relate path skips name check and registration. It logs in with these values and
        // reuses loginCallback for the bind step.
        String username = mRelateUserName.getText().toString();
        String password = mRelatePassword.getText().toString();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            dialog = new CustomProgress(
                    RegisterPage.this, 0
                    , getResources().getString(R.string.loading), false, null);
            dialog.show();
            AccountProtocol.login(username, password,loginCallback);
        } else
            showAlert(getResources().getString(R.string.w_input_wrong_userinfo_and_check_carefully));
    }

    private void showAlert(String message) {
        // The builder is created on first use and reused. Each call shows a fresh dialog that
        // closes only through its OK button.
        if (builder == null)
            builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(R.string.w_warm_tips).setCancelable(false)
                .setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    /**
     * Null-tolerant, so a callback can run before any dialog has been created.
     */
    public void dismissDialog(CustomProgress dialog){
        if (dialog!=null&&dialog.isShowing()) dialog.dismiss();
    }
    /**
     * Writes each login field under its own preference key, overwriting earlier values. After a
     * successful bind, authCallback raises the matching bind flag to 1.
     */
    private void saveUserInfo(UserInfoEntity userInfo) {
        SPUtils.saveLong(getApplicationContext(),"uid",userInfo.getUid());
        SPUtils.saveLong(getApplicationContext(),"regdate",userInfo.getRegdate());
        SPUtils.saveString(getApplicationContext(), "username", userInfo.getUsername());
        SPUtils.saveString(getApplicationContext(), "groupid", userInfo.getGroupid());
        SPUtils.saveString(getApplicationContext(), "email", userInfo.getEmail());
        SPUtils.saveString(getApplicationContext(), "mobile", userInfo.getMobile());
        SPUtils.saveString(getApplicationContext(), "gender", userInfo.getGender());
        SPUtils.saveString(getApplicationContext(), "ppid", userInfo.getPpid());
        SPUtils.saveString(getApplicationContext(), "auth", userInfo.getAuth());
        SPUtils.saveInt(getApplicationContext(), "emailstatus", userInfo.getEmailstatus());
        SPUtils.saveInt(getApplicationContext(), "mobilestatus", userInfo.getMobilestatus());
        SPUtils.saveInt(getApplicationContext(), "wbbind", userInfo.getWbbind());
        SPUtils.saveInt(getApplicationContext(), "wxbind", userInfo.getWxbind());
        SPUtils.saveInt(getApplicationContext(), "qqbind", userInfo.getQqbind());
        SPUtils.saveInt(getApplicationContext(), "limit", userInfo.getLimit());
        // The entity is posted after the toast so that subscribers can pick up the logged-in user.
        Toast.makeText(RegisterPage.this, R.string.w_login_success, Toast.LENGTH_SHORT).show();
        EventBusUtils.post(userInfo);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is closed so it does not outlive the window; the TimeButton is
        // stopped after super.onDestroy.
        dismissDialog(dialog);
        super.onDestroy();
        mTimeButton.onDestroy();
    }
}
