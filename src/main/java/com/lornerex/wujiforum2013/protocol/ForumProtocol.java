/*
 * Every forum read and write is a static OkHttpUtils request whose result goes to the caller's
 * Callback. Thread lists go to forum2014.php, where the fid field selects the list: either a
 * numeric board id, or a prefix such as lt, lp, f_ or u_, with a username appended for the
 * per-user lists. The list methods either call getForumList or repeat its pattern, cancelling any
 * pending request tagged with the same Callback before sending. As a result, a newer list request
 * for that Callback replaces an older one. Thread pages, search, post lookup and ads are untagged
 * GETs. New threads and replies are POST forms that become multipart uploads when an existing
 * image file is given.
 */
package com.lornerex.wujiforum2013.protocol;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Depict: 关于论坛内容的API
 */
public class ForumProtocol {

    /**
     * Manager-board prefix; per the getForumList doc, that board's fid is m_ followed by the
     * username.
     */
    private static final String MANAGER_FID = "m_";
    /**
     * Joined with a username by getUserReplyForum; the prefixes below work the same way, e.g. f_
     * plus user abc gives fid f_abc.
     */
    private static final String TALKED_FID = "a_";

    // 我的收藏
    private static final String COLLECTIONS_FID = "f_";
    // 最新发帖
    private static final String LAST_POST_FID = "lt";
    // 最新回复
    private static final String LAST_REPLY_FID = "lp";
    // 搜索关键字
    private static final String SEARCH_WITH_KEY_FID = "k_";
    // 用户发帖记录
    private static final String USERS_FORUM_FID = "u_";

    // 获取最新发帖列表
    public static void getLastPostForum(int page, long data, long uid, Callback callback) {
        // Sends data=0, the whole time range, and u=0; the other getForumList callers below do the
        // same.
        getForumList(LAST_POST_FID, page, 0, 0, callback);
    }

    public static void getCollections(String username, int page, Callback callback) {
        String fid = COLLECTIONS_FID + username;
        getForumList(fid, page, 0, 0, callback);
    }

    public static void getKeywordsForum(int key, int page, long data, long uid, Callback callback) {
        // A numeric board id goes straight in as the fid, e.g. key 12 becomes fid "12".
        getForumList(key + "", page, 0, 0, callback);
    }

    public static void getLastReplyForum(int page, long data, long uid, Callback callback) {
        getForumList(LAST_REPLY_FID, page, 0, 0, callback);
    }

    public static void getUserPostForum(String username, int page, long data, long uid, Callback callback) {
        getForumList(USERS_FORUM_FID + username, page, 0, 0, callback);
    }

    public static void getUserReplyForum(String username, int page, long data, int uid, Callback callback) {
        getForumList(TALKED_FID + username, page, 0, 0, callback);
    }

    /**
     * @param fid：板块id管理版块是 m_用户名
     * @param data：0全部，86400一天内 ，604800一周内，2592000一个月内
     * @param uid：当u为0时可以选择uid，看某个用户在此版块发表的主题
     */
    private static void getForumList(String fid, int page, long data, long uid, Callback callback) {
        String url = WujiApi.API_HOST + "forum2014.php";
        // Cancelling the tag first stops a slower earlier list request from returning after a
        // newer one. The tag is the callback, so only the same list's earlier request is
        // cancelled, here and in getEssentialPosts, getNewestPosts and getNewestReply.
        OkHttpUtils.getInstance().cancelTag(callback);
        // uid goes out under the field name u, not uid; page, data and uid are each turned into
        // decimal strings with + "".
        OkHttpUtils.get().url(url).tag(callback).addParams("fid", fid).addParams("page", page + "").addParams("data", data + "").addParams
                ("u", uid + "").build().execute(callback);
    }

    // 获取精华
    public static void getEssentialPosts(int key, int page, long uid, Callback callback) {
        String url = WujiApi.API_HOST + "forum2014.php";
        OkHttpUtils.getInstance().cancelTag(callback);
        // Same board request as getForumList, but it adds digest=1 and sends no data field.
        OkHttpUtils.get().url(url).tag(callback).addParams("fid", key + "").addParams("page", page + "").addParams("digest", "1").addParams("u",
                uid + "")
                .build().execute
                (callback);
    }

    /**
     * @param key：ifid=板块id
     * @param uid : 只看此uid的数据
     */
    public static void getNewestPosts(int key, int page, long uid, Callback callback) {
        String url = WujiApi.API_HOST + "forum2014.php";
        OkHttpUtils.getInstance().cancelTag(callback);
        // fid is fixed to the latest-posts prefix lt and the board id moves to ifid, e.g. key 12
        // sends fid=lt&ifid=12, narrowing that list to one board.
        OkHttpUtils.get().url(url).tag(callback).addParams("fid", LAST_POST_FID).addParams("ifid", key + "").addParams("page", page + "")
                .addParams
                        ("u",
                                uid
                                        + "").build().execute(callback);
    }

    /**
     * @param key：ifid=板块id
     * @param uid : 只看此uid的数据
     */
    public static void getNewestReply(int key, int page, long uid, Callback callback) {
        String url = WujiApi.API_HOST + "forum2014.php";
        OkHttpUtils.getInstance().cancelTag(callback);
        // Same as getNewestPosts but with fid lp, the latest-reply list.
        OkHttpUtils.get().url(url).tag(callback).addParams("fid", LAST_REPLY_FID).addParams("ifid", key + "").addParams("page", page + "")
                .addParams
                        ("u",
                                uid
                                        + "")
                .build().execute(callback);
    }

    /**
     * @param tid    帖子tid
     * @param order  0正序，1反序
     * @param page   第几页
     * @param date   是否按日期选择
     * @param uid    如果有值，将只选择此用户回复
     * @param nouid  屏蔽某个用户
     * @param nopic：1过滤图
     */
    public static void getTopicList(long tid, int order, int page, long date, long uid, long nouid, long u, int nopic, Callback callback) {
        String url = WujiApi.API_HOST + "thread.php";
        // u and uid are separate fields: uid picks one user's replies per the doc, while u is
        // passed through as given. bb2html=1 is always sent, and with no tag, repeated page loads
        // are not cancelled.
        OkHttpUtils.get().url(url).addParams("tid", tid + "").addParams("order", order + "").addParams("page", page + "").addParams("date", date + "")
                .addParams("u",
                        u + "").addParams("uid", uid + "").addParams("nouid", nouid + "").addParams("nopic", nopic + "").addParams("bb2html", "1")
                .build().execute
                (callback);
    }

    public static void getAdvertise(int id, Callback callback) {
        // The ad id is joined with .html under API_AD, e.g. id 754 gives idjson/754.html.
        String url = WujiApi.API_AD + id + ".html";
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    // 发新帖，有图片文件时一并上传
    public static void postNewForum(String auth, int fid, String title, String content, File userfile, String exif, Callback callback) {
        String url = WujiApi.API_HOST + "new_thread_pic.php";
        // The fields are collected in a map so both branches below send the same text fields;
        // device is always "5".
        Map<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("fid", fid + "");
        params.put("title", title);
        params.put("content", content);
        params.put("exif", exif);
        params.put("device", "5");
        // The exists() check sends a text-only post when a path is given but the file is gone;
        // otherwise the file goes as the multipart field userfile under its own file name.
        if (userfile != null && userfile.exists()) {
            OkHttpUtils.post().url(url).addFile("userfile", userfile.getName(), userfile).params(params).build().execute(callback);
        } else {
            // Without a file, the url() result is cast back to PostFormBuilder so the whole map
            // can be added in one params call.
            PostFormBuilder postBuilder = (PostFormBuilder) OkHttpUtils.post().url(url);
            postBuilder.params(params).build().execute(callback);
        }
    }

    // 收藏文章
    public static void collectionTopic(String auth, long tid, String title, Callback callback) {
        String url = WujiApi.API_HOST + "favorite.php";
        OkHttpUtils.post().url(url).addParams("auth", auth).addParams("tid", tid + "").addParams("title", title).build().execute(callback);
    }

    // 回帖，有图片文件时一并上传
    public static void sendNewReply(String auth, long tid, String content, File userfile, String exif, long pid, String title, long uid,
            Callback callback) {
        String url = WujiApi.API_HOST + "new_reply_pic.php";
        // Same two-branch upload as postNewForum, with pid, title and uid added; each long is sent
        // as its decimal string.
        Map<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("tid", tid + "");
        params.put("content", content);
        params.put("exif", exif);
        params.put("device", "5");
        params.put("pid", pid + "");
        params.put("title", title);
        params.put("uid", uid + "");
        if (userfile != null && userfile.exists()) {
            OkHttpUtils.post().url(url).addFile("userfile", userfile.getName(), userfile).params(params).build().execute(callback);
        } else {
            PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(url);
            postFormBuilder.params(params).build().execute(callback);
        }
    }

    // 搜索
    // forum.php?fid=s_三星&page=1
    public static void searchForumOfkey(String keyword, int page, Callback callback) {
        String url = WujiApi.API_HOST + "forum.php";
        // Search uses forum.php rather than forum2014.php and puts the raw keyword after s_. It is
        // not tagged, so overlapping searches are not cancelled.
        OkHttpUtils.get().url(url).addParams("fid", "s_" + keyword).addParams("page", page + "").build().execute(callback);
    }

    public static void findPost(String pid, String tid, int order, Callback callback) {
        String url = WujiApi.API_HOST + "findpost.php";
        OkHttpUtils.get().url(url).addParams("pid", pid).addParams("tid", tid).addParams("order", order + "").build().execute(callback);

    }

    public static void findPostByThreaid(String tid, Callback callback) {
        // This lookup goes to API_HOST_2016 instead of API_HOST; wuji.host overrides that host as
        // well.
        String url = WujiApi.API_HOST_2016 + "threadinfo.php";
        OkHttpUtils.get().url(url).addParams("tid", tid).build().execute(callback);

    }

}
