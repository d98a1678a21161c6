/*
 * Runs a WeChat or QQ authorization through ShareSDK, then asks the forum server for that
 * account's auth state. login() removes the account if it is already authorized. Otherwise it
 * requests the user's info, and the platform listener turns the results into Messages for a
 * main-looper Handler. handleMessage shows toasts for cancel and error. On completion it asks
 * OnLoginListener.onLogin whether to continue; if it may, it passes the listener and platform to
 * RegisterPage and calls getAuthState. getAuthState builds the request params from the exported
 * auth data (for QQ, after fetching the unionid first), and the server's reply goes to
 * onAuthCallback. setPlatform and setOnLoginListener need to be called before login().
 */
package com.lornerex.wujiforum2013.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.QQAuthBean;
import com.lornerex.wujiforum2013.bean.QQIdBean;
import com.lornerex.wujiforum2013.bean.WechatAuthBean;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 授权登录的实现类
 */
public class LoginApi implements Handler.Callback {

    /**
     * Application context kept for the toasts in handleMessage; it is assigned in login(), before
     * any message can arrive.
     */
    private Context context;
    /**
     * Message codes for handleMessage; arg2 carries the platform action, and obj carries the
     * payload each case casts it to.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    /**
     * Passes the server's auth-state reply to loginListener. A network error is shown as a failed
     * authorization.
     */
    private StringCallback authCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            handler.obtainMessage(MSG_AUTH_ERROR, e).sendToTarget();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("authstate", response);
            loginListener.onAuthCallback(response);
        }
    };
    private String platform;
    private OnLoginListener loginListener;
    /**
     * Rebuilt by getAuthState on each completed login and shared with RegisterPage.
     */
    private HashMap<String, String> params;
    private Handler handler;

    public LoginApi() {
        // platform callbacks are handled on the main thread
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener login) {
        loginListener = login;
    }

    public void login(Context context) {
        // The application context is kept so this object does not retain the caller's activity.
        this.context = context.getApplicationContext();
        if (platform != null) {
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat != null) {
                // an already authorized platform only gets its account removed
                if (plat.isAuthValid()) {
                    // This branch sets no listener and sends no message, so this call to login()
                    // only drops the stored authorization.
                    plat.removeAccount(true);
                }
                else
                {
                    plat.SSOSetting(false);
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                            // Only results of the showUser request below are forwarded; other
                            // actions are ignored.
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                // The platform's stored auth data is exported as JSON and parsed
                                // into the platform's bean. obj becomes {name, res, bean}, and
                                // handleMessage and getAuthState read it by index.
                                if (plat.getName().equals(Wechat.NAME)) {
                                    WechatAuthBean authBean = new Gson()
                                            .fromJson(plat.getDb().exportData(), WechatAuthBean.class);
                                    msg.what = MSG_AUTH_COMPLETE;
                                    msg.arg2 = action;
                                    msg.obj = new Object[] {plat.getName(), res, authBean};
                                }
                                else if (plat.getName().equals(QQ.NAME))
                                {
                                    QQAuthBean authBean = new Gson()
                                            .fromJson(plat.getDb().exportData(), QQAuthBean.class);
                                    msg.what = MSG_AUTH_COMPLETE;
                                    msg.arg2 = action;
                                    msg.obj = new Object[] {plat.getName(), res, authBean};
                                }
                                // For a platform that is neither WeChat nor QQ, msg.what stays 0,
                                // which matches no case in handleMessage, so nothing happens.
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onError(Platform plat, int action, Throwable t) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_ERROR;
                                msg.arg2 = action;
                                msg.obj = t;
                                handler.sendMessage(msg);
                            }

                            // The stack trace is printed for every action, including errors that
                            // are not forwarded.
                            t.printStackTrace();
                        }

                        @Override
                        public void onCancel(Platform plat, int action) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_CANCEL;
                                msg.arg2 = action;
                                // handleMessage's cancel case only shows a toast and does not read
                                // this platform object.
                                msg.obj = plat;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    plat.showUser(null);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main looper, so the toasts and listener calls happen on the main thread.
        switch(msg.what) {
            case MSG_AUTH_CANCEL:
            {
                Toast.makeText(context, R.string.w_auth_canceled, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR:
            {
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
            break;
            case MSG_AUTH_COMPLETE:
            {
                Object[] objs = (Object[]) msg.obj;
                String plat1 = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>)objs[1];
                // If onLogin returns false, or no listener is set, the flow stops here:
                // RegisterPage gets nothing and no server request is made.
                if (loginListener != null && loginListener.onLogin(plat1, res)) {
                    RegisterPage.setOnLoginListener(loginListener);
                    RegisterPage.setPlatform(plat1);
                    // At this point params still holds the map from an earlier login (null on the
                    // first); getAuthState passes the rebuilt map to RegisterPage again.
                    RegisterPage.setParams(params);
                    getAuthState(objs);
                }

            }
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void getAuthState(Object[] objs)
    {

        // Branches on the platform field set by setPlatform, not on the name carried in the
        // message.
        if (platform.equals(Wechat.NAME)) {
            final WechatAuthBean authBean = (WechatAuthBean) objs[2];

            params = new HashMap<>();
            params.put("mod", "weixin");
            params.put("access_token", authBean.getToken());
            // Concatenating with an empty string turns the numeric expiry into the string the
            // params map needs.
            params.put("expires_in", "" + authBean.getExpiressIn());
            params.put("nickname", authBean.getNickname());
            params.put("openid", authBean.getOpenid());
            params.put("unionid", authBean.getUnionid());
            params.put("refresh_token", authBean.getRefresh_token());

            RegisterPage.setParams(params);

            AccountProtocol.getAuthState(params, authCallback);
        }
        else if (platform.equals(QQ.NAME))
        {
            final QQAuthBean authBean = (QQAuthBean) objs[2];
            // QQ needs an extra request for the unionid before the auth state can be requested.
            AccountProtocol.getQQUnionid(authBean.getToken(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    handler.obtainMessage(MSG_AUTH_ERROR, e).sendToTarget();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply is wrapped as a callback call; stripping the wrapper, e.g.
                    // callback({"unionid":"u"}); becomes {"unionid":"u"}, leaves JSON that Gson
                    // can parse.
                    String json = response.replace("callback(", "").replace(");", "");
                    QQIdBean bean = new Gson().fromJson(json, QQIdBean.class);
                    params = new HashMap<>();
                    params.put("mod", "qq");
                    params.put("access_token", authBean.getToken());
                    params.put("pf_key", authBean.getPfkey());
                    params.put("pf", authBean.getPf());
                    params.put("expires_in", "" + authBean.getExpiresIn());
                    params.put("openid", authBean.getUserID());
                    params.put("unionid", bean.getUnionid());
                    params.put("pay_token", authBean.getPay_token());
                    AccountProtocol.getAuthState(params, authCallback);

                    // Unlike the WeChat branch, RegisterPage receives the map only after the
                    // auth-state request has been sent.
                    RegisterPage.setParams(params);
                }
            });
        }
    }
}
