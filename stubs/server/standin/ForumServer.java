/*
 * Stand-in of the Wuji forum server, for tests and for starting the app: one port on 127.0.0.1
 * serves every address the app calls (API_HOST paths at the root, /Api2016/threadinfo.php, the ad
 * JSONP under /idjson/, the QQ graph /oauth2.0/me) and the images under /attachment/. All data is
 * in memory, made at start and changed by the calls; nothing is stored or fetched.
 *
 * Seed users (password "123456" each): tom (uid 1001, mobile 13800000001), bob (1002, 13800000002),
 * lucy (1003, 13800000003).
 * Seed threads (ids 1000-1032, then new ones from 1033): board 2 holds 22 (one page and a bit),
 * among them 1030 (essence, by tom) and 1031 (post with an image, by bob, full size at
 * /attachment/1.jpg); 1032 in board 40 links to tid 1030, to the missing tid 999999 and to a web
 * page; 1670956 in board 52 is the feedback thread; boards 40, 42, 46, 48 hold 2-3 threads, 56 and 7
 * one each.
 * tom has private messages, notifications and favourite 1031.
 * Test hook: getSmsCode(mobile) = the last code made by register.php op=vmobile for that number.
 * Run: java -cp gson-2.8.5.jar:<classes> standin.ForumServer [port]   (default 8080)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumServer {
    private static final int PAGE = 20;     // forum lists, search, thread posts
    private static final int PM_PAGE = 10;  // pm.php
    private static final String NOT_LOGGED_IN = "请先登录";
    // channel ad ids that carry an ad: 704 (newest publish tab), 706 (board 2), 722 (board 40);
    // every other channel answers callback([])
    private static final Set<Integer> AD_IDS = new HashSet<>(Arrays.asList(704, 706, 722));
    private static final Pattern LINK = Pattern.compile(
            "(?is)\\[url=([^\\]]+)\\](.*?)\\[/url\\]|\\[url\\](.*?)\\[/url\\]|(https?://[^\\s\\[\\]<>\"]+)");

    static class User {
        long uid, regdate;
        String username, password, mobile, email;
        int wxbind, qqbind;
        String checkinDay = "";
        final List<Long> favorites = new ArrayList<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Set<Long> reported = new HashSet<>();
    }

    static class Topic {
        long tid, dateline, lastpost;
        int fid, views, elite;
        String title, lastposter;
        User author;
        final List<Post> posts = new ArrayList<>();
    }

    static class Post {
        long pid, dateline;
        int step;
        String content;
        Topic topic;
        User author;
    }

    static class Pm {
        long pmid, dateline;
        int news = 1;
        User from, to;
        String subject, message;
    }

    static class Notify {
        User to;
        String note;
        long dateline;
    }

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<Long, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mTokens = new HashMap<>();
    private final Map<String, User> mWxOpenids = new HashMap<>();
    private final Map<String, User> mQqOpenids = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<Long, Topic> mTopics = new LinkedHashMap<>();
    private final Map<Long, Post> mPosts = new HashMap<>();
    private final List<Pm> mPms = new ArrayList<>();
    private final List<Notify> mNotifies = new ArrayList<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private long mNextUid = 1001, mNextTid = 1000, mNextPid = 5000, mNextPmid = 1, mNextImage = 100;
    private long mSeedClock;
    private HttpServer mServer;
    private ExecutorService mExecutor;

    public static ForumServer start(int port) {
        ForumServer s = new ForumServer();
        try {
            s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.mServer.createContext("/", s::handle);
        s.mExecutor = Executors.newCachedThreadPool();
        s.mServer.setExecutor(s.mExecutor);
        s.seed();
        s.mServer.start();
        return s;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public synchronized String getSmsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    public static void main(String[] args) {
        ForumServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Forum stand-in on http://127.0.0.1:" + s.getPort());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                file = parseMultipart(body, type, p);
            } else {
                parseUrlEncoded(new String(body, UTF_8), p);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            byte[] image;
            String answer;
            synchronized (this) {
                image = path.startsWith("/attachment/") ? mImages.get(imageKey(path)) : null;
                answer = image != null ? null : route(path, p, file, host);
            }
            if (image != null) {
                send(ex, "image/jpeg", image);
            } else {
                boolean jsonp = path.startsWith("/idjson/") || path.startsWith("/oauth2.0/");
                send(ex, (jsonp ? "application/javascript" : "application/json") + "; charset=utf-8", answer.getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text fields go into p; returns the bytes of the file field "userfile" (null when absent). */
    private static byte[] parseMultipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue; // preamble and the closing "--"
            String headers = part.substring(0, head);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1); // drop the CRLF before the boundary
            if (!headers.contains("filename=")) {
                p.put(name.group(1), new String(data, UTF_8));
            } else if (name.group(1).equals("userfile")) {
                file = data;
            }
        }
        return file;
    }

    /** "/attachment/thumb_7.png" → "7": the full-size URL PhotoShowActivity derives names the same image. */
    private static String imageKey(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace("thumb_", "");
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private String route(String path, Map<String, String> p, byte[] file, String host) {
        if (path.startsWith("/idjson/")) return ad(path, host);
        if (path.equals("/oauth2.0/me")) return qqMe(p);
        Object answer;
        switch (path) {
            case "/getuserinfo.php": answer = login(p); break;
            case "/register.php": answer = register(p); break;
            case "/connect.php": answer = connect(p); break;
            case "/checkin.php": answer = checkin(p); break;
            case "/pm.php": answer = pm(p); break;
            case "/report.php": answer = report(p); break;
            case "/block.php": answer = block(p); break;
            case "/forum2014.php": answer = forumList(p); break;
            case "/forum.php": answer = search(p); break;
            case "/thread.php": answer = thread(p); break;
            case "/new_thread_pic.php": answer = newThread(p, file, host); break;
            case "/new_reply_pic.php": answer = newReply(p, file, host); break;
            case "/favorite.php": answer = favorite(p); break;
            case "/findpost.php": answer = findPost(p); break;
            case "/Api2016/threadinfo.php": answer = threadInfo(p); break;
            default: answer = m("message", path.startsWith("/attachment/") ? "图片不存在" : "unknown path " + path);
        }
        return mGson.toJson(answer);
    }

    // ---------------------------------------------------------------- accounts

    private Object login(Map<String, String> p) {
        User u = byName(s(p, "username"));
        if (u == null || !u.password.equals(s(p, "password"))) return m("uid", 0, "message", "用户名或密码错误");
        return userInfo(u);
    }

    /** The full UserInfoEntity with a fresh token (hex, so no "op" can appear in it). */
    private Map<String, Object> userInfo(User u) {
        byte[] b = new byte[16];
        mRandom.nextBytes(b);
        String token = hex(b);
        mTokens.put(token, u);
        return m("uid", u.uid, "regdate", u.regdate, "username", u.username, "groupid", "注册会员",
                "email", u.email, "mobile", u.mobile, "gender", "", "ppid", "", "auth", token,
                "emailstatus", 0, "mobilestatus", 1, "wbbind", 0, "wxbind", u.wxbind, "qqbind", u.qqbind,
                "limit", 1024, "message", "");
    }

    private Object register(Map<String, String> p) {
        String name = s(p, "username"), mobile = s(p, "mobile");
        switch (s(p, "op")) {
            case "checkusername":
                return byName(name) != null ? flag(0, "用户名已被注册") : flag(1, "用户名可以使用");
            case "vmobile":
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mSmsCodes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return flag(1, "验证码已发送");
            case "reg":
                if (byName(name) != null) return flag(0, "用户名已被注册");
                if (!s(p, "vcode").equals(mSmsCodes.get(mobile))) return flag(0, "验证码错误");
                addUser(name, s(p, "password"), mobile, "", now());
                return flag(1, "注册成功");
            case "setpass":
                User u = byName(name);
                if (u == null) return flag(0, "用户不存在");
                if (!s(p, "vcode").equals(mSmsCodes.get(mobile))) return flag(0, "验证码错误");
                if (!mobile.equals(u.mobile)) return flag(0, "手机号与账号不符");
                u.password = s(p, "password");
                return flag(1, "密码已重置，请登录");
            default:
                return flag(0, "未知操作");
        }
    }

    /** mod=weixin/qq: sign in by openid; mod=wxbind/qqbind: bind the openid to the auth's account. */
    private Object connect(Map<String, String> p) {
        String mod = s(p, "mod"), openid = s(p, "openid");
        Map<String, User> binds = mod.startsWith("qq") ? mQqOpenids : mWxOpenids;
        if (mod.equals("weixin") || mod.equals("qq")) {
            User u = binds.get(openid);
            return u == null ? m("op", "nextstep") : userInfo(u);
        }
        if (!mod.equals("wxbind") && !mod.equals("qqbind")) return m("state", 0, "message", "未知操作");
        User u = auth(p);
        if (u == null) return m("state", 0, "message", NOT_LOGGED_IN);
        binds.put(openid, u);
        if (mod.equals("qqbind")) u.qqbind = 1;
        else u.wxbind = 1;
        return m("state", 1);
    }

    /** QQ graph: openid and unionid derived from the access token. */
    private String qqMe(Map<String, String> p) {
        String token = s(p, "access_token");
        // Unlike the QQ Connect /oauth2.0/me service, which gives the same openid for a user and
        // app whatever access token is sent, this stub hashes the token itself. A fresh token for
        // the same account therefore yields a different openid and unionid, and an earlier qqbind
        // no longer matches. client_id is a fixed value here.
        return "callback( " + mGson.toJson(m("client_id", "101000000", "openid", md5(token).toUpperCase(),
                "unionid", "UID_" + md5("union:" + token).toUpperCase())) + " );";
    }

    private Object checkin(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return m("message", NOT_LOGGED_IN);
        String today = LocalDate.now().toString();
        if (today.equals(u.checkinDay)) return m("message", "今天已经签到过了");
        u.checkinDay = today;
        return m("message", "签到成功");
    }

    // ---------------------------------------------------------------- messages, report, block

    private Object pm(Map<String, String> p) {
        User u = auth(p);
        int page = (int) n(p, "page");
        if (s(p, "op").equals("getnotify")) {
            List<Object> list = new ArrayList<>();
            for (int i = mNotifies.size() - 1; i >= 0; i--) {
                Notify x = mNotifies.get(i);
                if (x.to == u) list.add(m("note", x.note, "dateline", x.dateline));
            }
            return m("notifylist", page(list, page, PM_PAGE));
        }
        if (!s(p, "op").equals("getmsg")) return m("message", "未知操作");
        List<Pm> list = new ArrayList<>();
        for (int i = mPms.size() - 1; i >= 0; i--) {
            if (mPms.get(i).to == u) list.add(mPms.get(i));
        }
        List<Object> out = new ArrayList<>();
        for (Pm x : page(list, page, PM_PAGE)) {
            out.add(m("pmid", x.pmid, "msgfrom", x.from.username, "msgfromid", x.from.uid, "msgtoid", x.to.uid,
                    "folder", "inbox", "new", x.news, "subject", x.subject, "dateline", x.dateline, "message", x.message,
                    "delstatus", 0, "related", 0, "fromappid", 0, "daterange", 0, "touid", x.to.uid));
            x.news = 0; // read once listed
        }
        return out;
    }

    private Object report(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return m("state", 0, "message", NOT_LOGGED_IN);
        if (!u.reported.add(n(p, "pid"))) return m("state", 0, "message", "您已经举报过该帖子");
        System.out.println("report by " + u.username + ": tid " + s(p, "tid") + " pid " + s(p, "pid") + " " + s(p, "message"));
        return m("state", 1, "message", "举报成功");
    }

    private Object block(Map<String, String> p) {
        User u = auth(p);
        long uid = n(p, "uid");
        switch (s(p, "action")) {
            case "add":
                if (u == null) return m("buid", 0, "message", NOT_LOGGED_IN);
                if (!mUsers.containsKey(uid)) return m("buid", 0, "message", "用户不存在");
                u.blocked.add(uid);
                return m("buid", uid);
            case "getarray":
                List<Object> list = new ArrayList<>();
                if (u != null) {
                    for (long b : u.blocked) list.add(m("uid", b, "username", mUsers.get(b).username));
                }
                return m("buids", list, "message", u == null ? NOT_LOGGED_IN : "");
            case "del":
                if (u == null) return m("message", NOT_LOGGED_IN);
                u.blocked.remove(uid);
                return m("message", "");
            default:
                return m("message", "未知操作");
        }
    }

    // ---------------------------------------------------------------- boards and threads

    private Object forumList(Map<String, String> p) {
        String fid = s(p, "fid");
        long ifid = n(p, "ifid");
        List<Topic> list = new ArrayList<>();
        Comparator<Topic> order = (a, b) -> Long.compare(b.lastpost, a.lastpost);
        if (fid.equals("lt") || fid.equals("lp")) {
            for (Topic t : mTopics.values()) if (ifid == 0 || t.fid == ifid) list.add(t);
            if (fid.equals("lt")) order = (a, b) -> Long.compare(b.dateline, a.dateline);
        } else if (fid.startsWith("u_")) {
            for (Topic t : mTopics.values()) if (t.author.username.equals(fid.substring(2))) list.add(t);
            order = (a, b) -> Long.compare(b.dateline, a.dateline);
        } else if (fid.startsWith("a_")) {
            for (Topic t : mTopics.values()) {
                for (Post x : t.posts) {
                    if (x.step > 1 && x.author.username.equals(fid.substring(2))) {
                        list.add(t);
                        break;
                    }
                }
            }
        } else if (fid.startsWith("f_")) {
            User u = byName(fid.substring(2));
            if (u != null) for (long tid : u.favorites) list.add(0, mTopics.get(tid)); // newest favourite first
            order = null;
        } else if (fid.matches("\\d+")) {
            boolean digest = s(p, "digest").equals("1");
            for (Topic t : mTopics.values()) if (t.fid == Long.parseLong(fid) && (!digest || t.elite != 0)) list.add(t);
        }
        if (order != null) list.sort(order);
        return forumEntities(page(list, (int) n(p, "page"), PAGE));
    }

    /** forum.php?fid=s_<keyword>: threads whose title holds the keyword, newest first. */
    private Object search(Map<String, String> p) {
        String fid = s(p, "fid");
        List<Topic> list = new ArrayList<>();
        if (fid.startsWith("s_")) {
            String key = esc(fid.substring(2)).toLowerCase();
            for (Topic t : mTopics.values()) if (t.title.toLowerCase().contains(key)) list.add(t);
        }
        list.sort((a, b) -> Long.compare(b.dateline, a.dateline));
        return forumEntities(page(list, (int) n(p, "page"), PAGE));
    }

    private List<Object> forumEntities(List<Topic> list) {
        List<Object> out = new ArrayList<>();
        for (Topic t : list) {
            out.add(m("threadid", t.tid, "title", t.title, "lastpost", t.lastpost, "forumid", t.fid,
                    "replycount", t.posts.size() - 1, "postusername", t.author.username, "userid", t.author.uid,
                    "lastposter", t.lastposter, "dateline", t.dateline, "views", t.views, "uploadfp", "",
                    "uploadthumb", "", "elite", t.elite, "sumscore", 0, "open", 1, "waterthread", 0));
        }
        return out;
    }

    private Object thread(Map<String, String> p) {
        Topic t = mTopics.get(n(p, "tid"));
        long uid = n(p, "uid");
        int page = (int) n(p, "page");
        User reader = mUsers.get(n(p, "u"));
        List<Post> list = new ArrayList<>();
        if (t != null) {
            // the reader's blocked authors are left out
            for (Post x : t.posts) {
                if ((uid == 0 || x.author.uid == uid) && (reader == null || !reader.blocked.contains(x.author.uid))) list.add(x);
            }
            if (page == 0) t.views++;
        }
        if (n(p, "order") == 1) Collections.reverse(list);
        List<Object> posts = new ArrayList<>();
        for (Post x : page(list, page, PAGE)) {
            posts.add(m("username", x.author.username, "step", x.step, "content", x.content, "dateline", x.dateline,
                    "threadid", x.topic.tid, "postid", x.pid, "userid", x.author.uid,
                    "quote", "[quote]" + x.author.username + ": " + plain(x.content) + "[/quote]"));
        }
        return m("posts", posts, "pagecount", Math.max(1, (list.size() + PAGE - 1) / PAGE));
    }

    private Object newThread(Map<String, String> p, byte[] file, String host) {
        User u = auth(p);
        if (u == null) return m("message", NOT_LOGGED_IN);
        addThread(u, (int) n(p, "fid"), esc(s(p, "title")), withLinks(s(p, "content")) + image(file, host), now());
        return m("message", "发帖成功");
    }

    private Object newReply(Map<String, String> p, byte[] file, String host) {
        User u = auth(p);
        if (u == null) return m("message", NOT_LOGGED_IN);
        Topic t = mTopics.get(n(p, "tid"));
        if (t == null) return m("message", "帖子不存在或已被删除");
        String text = s(p, "content"), html = "";
        Post quoted = mPosts.get(n(p, "pid"));
        if (quoted != null) {
            // the quote the app pre-fills is replaced by the server's own quote block
            text = text.replaceAll("(?s)\\[quote\\].*?\\[/quote\\]\\s*", "");
            html = "<blockquote>" + esc(quoted.author.username) + ": " + toHtml(plain(quoted.content)) + "</blockquote>";
        }
        addReply(u, t, html + withLinks(text.trim()) + image(file, host), now());
        return m("message", "回复成功");
    }

    /** Keeps an uploaded image and returns the tag appended to the post. */
    private String image(byte[] file, String host) {
        if (file == null || file.length == 0) return "";
        String key = String.valueOf(mNextImage++);
        mImages.put(key, file);
        return "<br><img src=\"http://" + host + "/attachment/" + key + ".jpg\">";
    }

    private Object favorite(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return m("message", NOT_LOGGED_IN);
        long tid = n(p, "tid");
        if (!mTopics.containsKey(tid)) return m("message", "帖子不存在或已被删除");
        if (u.favorites.contains(tid)) return m("message", "您已经收藏过该帖子");
        u.favorites.add(tid);
        return m("message", "收藏成功");
    }

    /** Where a post stands in its thread (ascending order, 20 a page). */
    private Object findPost(Map<String, String> p) {
        Post x = mPosts.get(n(p, "pid"));
        if (x == null || x.topic.tid != n(p, "tid")) return m("error", "帖子不存在或已被删除");
        return m("error", "", "subject", x.topic.title, "tid", x.topic.tid,
                "curpage", x.topic.posts.indexOf(x) / PAGE, "curfloor", x.step);
    }

    private Object threadInfo(Map<String, String> p) {
        Topic t = mTopics.get(n(p, "tid"));
        if (t == null) return m("tid", 0, "subject", "", "message", "帖子不存在或已被删除");
        return m("tid", t.tid, "subject", t.title, "message", "");
    }

    /** 754 = splash ad; channel ads for AD_IDS; callback([]) for the rest. */
    private String ad(String path, String host) {
        String id = path.substring("/idjson/".length()).replace(".html", "");
        String image = "http://" + host + "/attachment/ad.jpg";
        if (id.equals("754")) return "callback([" + mGson.toJson(m("url", image)) + "])";
        if (id.matches("\\d+") && AD_IDS.contains(Integer.parseInt(id))) return "callback(" + mGson.toJson(m("image", image)) + ")";
        return "callback([])";
    }

    // ---------------------------------------------------------------- model

    private User addUser(String name, String password, String mobile, String email, long regdate) {
        User u = new User();
        u.uid = mNextUid++;
        u.username = name;
        u.password = password;
        u.mobile = mobile;
        u.email = email;
        u.regdate = regdate;
        mUsers.put(u.uid, u);
        return u;
    }

    private Topic addThread(User u, int fid, String title, String html, long time) {
        return addThread(mNextTid++, u, fid, title, html, time);
    }

    private Topic addThread(long tid, User u, int fid, String title, String html, long time) {
        Topic t = new Topic();
        t.tid = tid;
        t.fid = fid;
        t.title = title;
        t.author = u;
        t.dateline = time;
        mTopics.put(t.tid, t);
        addPost(u, t, html, time);
        return t;
    }

    /** A reply to someone else's thread notifies the thread's author. */
    private Post addReply(User u, Topic t, String html, long time) {
        Post x = addPost(u, t, html, time);
        if (t.author != u) {
            Notify n = new Notify();
            n.to = t.author;
            n.dateline = time;
            n.note = esc(u.username) + " 回复了您的帖子 <a href=\"findpost.php?pid=" + x.pid + "&amp;ptid=" + t.tid + "\">"
                    + t.title + "</a>";
            mNotifies.add(n);
        }
        return x;
    }

    private Post addPost(User u, Topic t, String html, long time) {
        Post x = new Post();
        x.pid = mNextPid++;
        x.topic = t;
        x.author = u;
        x.step = t.posts.size() + 1;
        x.content = html;
        x.dateline = time;
        t.posts.add(x);
        t.lastpost = time;
        t.lastposter = u.username;
        mPosts.put(x.pid, x);
        return x;
    }

    private void addPm(User from, User to, String subject, String message, long time) {
        Pm x = new Pm();
        x.pmid = mNextPmid++;
        x.from = from;
        x.to = to;
        x.subject = subject;
        x.message = message;
        x.dateline = time;
        mPms.add(x);
    }

    private User auth(Map<String, String> p) {
        return mTokens.get(s(p, "auth"));
    }

    private User byName(String name) {
        for (User u : mUsers.values()) if (u.username.equals(name)) return u;
        return null;
    }

    // ---------------------------------------------------------------- seed

    private long tick() {
        return mSeedClock += 1200; // seeded events 20 minutes apart, all in the past
    }

    private void seed() {
        long now = now();
        mSeedClock = now - 3 * 86400;
        mImages.put("ad", jpeg(new Color(0xF5, 0x7C, 0x00), 640, 200));
        mImages.put("1", jpeg(new Color(0x1E, 0x88, 0xE5), 320, 240));
        User tom = addUser("tom", "123456", "13800000001", "tom@example.com", now - 400 * 86400);
        User bob = addUser("bob", "123456", "13800000002", "bob@example.com", now - 200 * 86400);
        User lucy = addUser("lucy", "123456", "13800000003", "", now - 30 * 86400);
        User[] users = {tom, bob, lucy};
        // board 2: 20 ordinary threads (ids 1000-1019), every third with a reply
        for (int i = 1; i <= 20; i++) {
            Topic t = addThread(users[i % 3], 2, "每日一图 第" + i + "期", "<p>今天的练习作品，欢迎点评 #" + i + "</p>", tick());
            if (i % 3 == 0) addReply(users[(i + 1) % 3], t, "<p>构图不错，光线再柔和一点更好。</p>", tick());
        }
        // 1020-1029: the other user boards and two more
        int[] boards = {40, 42, 46, 48, 40, 42, 46, 48, 56, 7};
        String[] titles = {"黑白街拍分享", "山间晨雾", "菜市场的一天", "云南七日行", "高反差黑白怎么调",
                "鸟类摄影入门", "老街记忆", "川西自驾攻略", "新手请教：光圈和快门", "相机选购求推荐"};
        for (int i = 0; i < boards.length; i++) {
            Topic t = addThread(users[i % 3], boards[i], titles[i], "<p>" + titles[i] + "，大家来交流。</p>", tick());
            addReply(users[(i + 1) % 3], t, "<p>学习了，谢谢分享！</p>", tick());
        }
        // 1030: essence thread (board 2)
        Topic essence = addThread(tom, 2, "【精华】夜景长曝光心得 &amp; 参数", "<p>三脚架、快门线、ISO 100，曝光 30 秒。</p>", tick());
        essence.elite = 1;
        addReply(bob, essence, "<p>收藏了，非常实用。</p>", tick());
        addReply(lucy, essence, "<p>请问用什么滤镜？</p>", tick());
        addReply(tom, essence, "<p>用的 ND1000 减光镜。</p>", tick());
        // 1031: a post with an image served here (full size at /attachment/1.jpg)
        Topic picture = addThread(bob, 2, "晒图：今天的晚霞",
                "<p>下班路上拍的<br><img src=\"http://127.0.0.1:" + getPort() + "/attachment/thumb_1.jpg\"></p>", tick());
        addReply(tom, picture, "<p>颜色真漂亮！</p>", tick());
        // 1032: links to another thread, to a thread that does not exist and to a web page
        addThread(lucy, 40, "推荐两个好帖", "<p>夜景教程：<a href=\"http://board.lensboard.example/viewthread.php?tid="
                + essence.tid + "\">夜景长曝光心得</a><br>这个已经删了：<a href=\"http://board.lensboard.example/viewthread.php?tid=999999\">旧帖</a>"
                + "<br>器材评测：<a href=\"http://www.lensboard.example/review.html\">网页</a></p>", tick());
        // the feedback thread (SettingActivity)
        Topic feedback = addThread(1670956, tom, 52, "客户端意见反馈", "<p>使用中遇到的问题和建议请回复在这里。</p>", tick());
        addReply(bob, feedback, "<p>夜间模式很好用，希望加上私信回复。</p>", tick());
        tom.favorites.add(picture.tid);
        addPm(bob, tom, "周末约拍", "周末一起去<b>植物园</b>拍照吗？", tick());
        addPm(lucy, tom, "请教", "你的夜景是用什么镜头拍的？", tick());
        addPm(tom, bob, "Re: 周末约拍", "好的，周六上午见。", tick());
    }

    private static byte[] jpeg(Color color, int w, int h) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static long n(Map<String, String> p, String key) {
        try {
            return Long.parseLong(s(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> flag(int flag, String message) {
        return m("flag", flag, "message", message);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String toHtml(String text) {
        return esc(text).replace("\n", "<br>");
    }

    /** Like toHtml, but [url=ADDRESS]TEXT[/url], [url]ADDRESS[/url] and bare http(s) addresses become links. */
    private static String withLinks(String text) {
        Matcher m = LINK.matcher(text);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        while (m.find()) {
            String href = m.group(1) != null ? m.group(1) : m.group(3) != null ? m.group(3) : m.group(4);
            sb.append(toHtml(text.substring(last, m.start()))).append("<a href=\"").append(esc(href.trim())).append("\">")
                    .append(toHtml(m.group(2) != null ? m.group(2) : href)).append("</a>");
            last = m.end();
        }
        return sb.append(toHtml(text.substring(last))).toString();
    }

    /** Post text without quotes and tags, entities decoded. */
    private static String plain(String html) {
        return html.replaceAll("(?s)<blockquote>.*?</blockquote>", "").replaceAll("<br>", "\n").replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
