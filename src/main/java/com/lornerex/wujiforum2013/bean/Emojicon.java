package com.lornerex.wujiforum2013.bean;

/**
 * 表情 (OnOperationListener 的参数类型)
 */
public class Emojicon {
}
