// Stand-in for the ShareSDK Wechat platform (cn.sharesdk.wechat.friends.Wechat): only its name.
// A plain stand-in that sends nothing anywhere.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
