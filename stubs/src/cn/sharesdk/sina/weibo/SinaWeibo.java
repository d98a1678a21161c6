// Stand-in for the ShareSDK SinaWeibo platform (cn.sharesdk.sina.weibo.SinaWeibo): only its name.
// A plain stand-in that sends nothing anywhere.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
