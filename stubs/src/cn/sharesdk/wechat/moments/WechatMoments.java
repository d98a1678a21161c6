// Stand-in for the ShareSDK WechatMoments platform (cn.sharesdk.wechat.moments.WechatMoments): only its name.
// A plain stand-in that sends nothing anywhere.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
