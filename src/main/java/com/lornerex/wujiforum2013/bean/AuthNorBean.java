/*
 * Carries only the op value of a third-party login status check, and it can only be read.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 第三方登录状态 (connect.php)，op 为 "nextstep" 表示账号尚未绑定
 */
public class AuthNorBean {

    private String op;

    public String getOp() {
        return op;
    }
}
