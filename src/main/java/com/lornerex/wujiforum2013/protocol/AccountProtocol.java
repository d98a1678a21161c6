/*
 * Each account, messaging, check-in, report and block-list call is a static method that builds one
 * OkHttpUtils request and passes the caller's Callback to execute, so results arrive only through
 * that callback and nothing is returned. All of them POST form fields to a script under
 * WujiApi.API_HOST except getQQUnionid and getSplashAdvertise, which are GETs. No state is kept
 * between calls. register and resetPassword take the mobile and vcode that the SMS calls also
 * send, but no call order is enforced here. The three message calls share one private helper that
 * differs only in its op field.
 */
package com.lornerex.wujiforum2013.protocol;

import android.os.Build;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

public class AccountProtocol {

    // 登录
    public static void login(String account, String password, Callback callback) {
        // Credentials go as plain form fields username and password, with no hashing on this side.
        String url = WujiApi.API_HOST + "getuserinfo.php";
        OkHttpUtils.post().url(url).addParams("username", account).addParams("password", password).build()
                .execute(callback);
    }

    // 检查用户名否已存在
    public static void checkUserName(String username, Callback callback) {
        // All five register.php calls share this URL and differ only in the op field:
        // checkusername, vmobile, verify, reg and setpass.
        String url = WujiApi.API_HOST + "register.php";
        OkHttpUtils.post().url(url).addParams("op", "checkusername").addParams("username", username).build()
                .execute(callback);
    }

    // 获取验证码
    public static void getVerificationCode(String mobile, Callback callback) {
        String url = WujiApi.API_HOST + "register.php";
        OkHttpUtils.post().url(url).addParams("op", "vmobile").addParams("mobile", mobile).addParams("key", "YOUR_SMS_KEY").build().execute(callback);
    }

    // 确认验证码
    public static void checkVerificationCode(String mobile, String vcode, Callback callback) {
        String url = WujiApi.API_HOST + "register.php";
        OkHttpUtils.post().url(url).addParams("op", "verify").addParams("mobile", mobile).addParams("vcode", vcode).build().execute(callback);
    }

    // 注册
    public static void register(String username, String password, String mobile, String vcode, Callback callback) {
        String url = WujiApi.API_HOST + "register.php";
        // Registration also sends Build.SERIAL as sn, so the device serial number goes with the
        // new account.
        OkHttpUtils.post().url(url).addParams("op", "reg").addParams("username", username).addParams("password", password).addParams("mobile", mobile)
                .addParams("vcode", vcode).addParams("sn", Build.SERIAL).build().execute(callback);
    }

    //重置密码
    public static void resetPassword(String username, String password, String mobile, String vcode, Callback callback) {
        String url = WujiApi.API_HOST + "register.php";
        // Unlike register, no sn field is sent; username, new password, mobile and vcode go in one
        // request.
        OkHttpUtils.post().url(url).addParams("op", "setpass").addParams("username", username).addParams("password", password).addParams("mobile", mobile)
                .addParams("vcode", vcode).build().execute(callback);
    }

    // 获取短信列表
    public static void getNewMessage(String auth, int page, Callback callback) {
        getMessageInfomation(auth, "getmsg", page, callback);
    }

    // 获取通知列表
    public static void getNewNotify(String auth, int page, Callback callback) {
        getMessageInfomation(auth, "getnotify", page, callback);
    }

    // 获取短信和通知数量
    public static void getmsgnotifyNum(String auth, int page, Callback callback) {
        getMessageInfomation(auth, "getnum", page, callback);
    }


    /**
     * op picks what is listed (getmsg, getnotify or getnum); page is sent as its decimal string,
     * e.g. 2 becomes "2", and bb2html=1 goes with every request, including the count request.
     */
    private static void getMessageInfomation(String auth, String op, int page, Callback callback) {
        String url = WujiApi.API_HOST + "pm.php";
        OkHttpUtils.post().url(url).addParams("op", op).addParams("auth", auth).addParams("page", page + "").addParams("bb2html", "1").build().execute
                (callback);
    }

    /*
    * 三方授权
    *  */
    public static void getAuthState(HashMap<String, String> res, StringCallback callback) {
        String url = WujiApi.API_HOST + "connect.php";
        // The url() result is cast back to PostFormBuilder to reach params(Map), which turns every
        // entry of res into a form field, so the caller decides the whole body.
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(url);
        postFormBuilder.params(res).build().execute(callback);
    }

    // GET https://graph.qq.com/oauth2.0/me?access_token=YOUR_ACCESS_TOKEN&unionid=1
    public static void getQQUnionid(String token, Callback callback) {
        // The token is concatenated into the query string as given, with unionid=1 after it;
        // setting the wuji.host system property replaces this default host too.
        String url = System.getProperty("wuji.host", "https://graph.qq.com") + "/oauth2.0/me?access_token=" + token + "&unionid=1";
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    //签到
    public static void checkin(String auth, Callback callback) {
        String url = WujiApi.API_HOST + "checkin.php";
        OkHttpUtils.post().url(url).addParams("auth", auth).build().execute(callback);
    }

    // splash广告
    public static void getSplashAdvertise(Callback callback) {
        // Same request as ForumProtocol.getAdvertise(754): the id is joined with .html under
        // API_AD.
        String url = WujiApi.API_AD + 754 + ".html";
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    // 举报
    public static void report(String auth, String tid, String pid, String message, Callback callback) {
        String url = WujiApi.API_HOST + "report.php";
        // tid and pid are passed through as strings, so the caller decides which thread and post
        // the report is filed against.
        OkHttpUtils.post().url(url).addParams("auth", auth).addParams("tid", tid).addParams("pid", pid).addParams("message", message).build().execute
                (callback);
    }

    /**
     * Posts a caller-chosen action for uid to block.php; getBlockList and delBlockuser send the
     * same request with action fixed to getarray and del.
     */
    public static void blockList(String auth, String action, String uid, Callback callback) {
        String url = WujiApi.API_HOST + "block.php";
        OkHttpUtils.post().url(url).addParams("auth", auth).addParams("action", action).addParams("uid", uid).build().execute(callback);
    }

    public static void getBlockList(String auth, Callback callback) {
        String url = WujiApi.API_HOST + "block.php";
        OkHttpUtils.post().url(url).addParams("auth", auth).addParams("action", "getarray").build().execute(callback);
    }

    public static void delBlockuser(String auth, String uid, Callback callback) {
        String url = WujiApi.API_HOST + "block.php";
        OkHttpUtils.post().url(url).addParams("auth", auth).addParams("action", "del").addParams("uid", uid).build().execute(callback);
    }


}
