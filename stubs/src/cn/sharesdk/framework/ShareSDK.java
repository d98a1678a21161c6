// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK).
// A plain stand-in that sends nothing anywhere: it holds one local Platform per known platform name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    static {
        for (String name : new String[]{Wechat.NAME, "WechatMoments", QQ.NAME, SinaWeibo.NAME}) {
            sPlatforms.put(name, new Platform(name));
        }
    }

    /**
     * The same Platform for a name on every call; null for a null or unknown name.
     */
    public static Platform getPlatform(String name) {
        return sPlatforms.get(name);
    }
}
