package com.lornerex.wujiforum2013.bean;

/**
 * 头像表情 (OnOperationListener 的参数类型)
 */
public class Faceicon {
}
