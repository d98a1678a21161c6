package com.lornerex.wujiforum2013.login;

import java.util.HashMap;

/**
 * 授权登录的回调事件
 */
public interface OnLoginListener {
    /**
     * 在授权登录完成之后，获取用户资料完成之后的回调
     * @param platform 授权登录的平台
     * @param res 第三方平台返回的原始数据
     * @return true的话证明要执行下一步，否则返回false
     **/
    boolean onLogin(String platform, HashMap<String,Object> res);

    /**
     * Receives the raw server response to the auth-state request.
     */
    void onAuthCallback(String resp);

    boolean onRegister(UserInfo userInfo);

}
