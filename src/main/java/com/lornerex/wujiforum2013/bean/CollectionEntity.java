/*
 * Result of adding a favourite, read as a single server message string.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 收藏帖子的返回结果 (favorite.php)
 */
public class CollectionEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
