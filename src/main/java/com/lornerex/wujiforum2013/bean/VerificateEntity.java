/*
 * Registration or verification-code response: an int flag plus a message to show alongside it.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 注册/验证码的返回结果 (register.php)，flag 为 0 表示被拒绝
 */
public class VerificateEntity {

    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
