/*
 * Represents one page of a thread's replies: the posts on it, which are the TopicEntity items
 * TopicListAdapter displays, and the total page count.
 */
package com.lornerex.wujiforum2013.bean;

import java.util.List;

/**
 * 帖子列表
 */
public class TopicListEntity {

    private List<TopicEntity> posts; //帖子内容------发言用户

    private int pagecount; //总页数

    public List<TopicEntity> getPosts() {
        return posts;
    }

    public void setPosts(List<TopicEntity> posts) {
        this.posts = posts;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }
}
