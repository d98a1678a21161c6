/*
 * An emoticon name paired with the code text inserted for it; both are fixed at construction and
 * only the code is read back.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 表情：名称和插入文本的代码，如 "smile" 和 ":)"
 */
public class EmotionEntity {

    private String name;
    private String code;

    public EmotionEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
