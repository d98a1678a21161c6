/*
 * Check-in result, read as one server message string.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 签到的返回结果 (checkin.php)
 */
public class UserCheckEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
