/*
 * Builds one ShareSDK parameter set from title, text and link plus the cached launcher image, and
 * shares it straight to the platform named by the caller, with no chooser in between.
 */
package com.lornerex.wujiforum2013.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 通过 ShareSDK 分享链接到 "Wechat"、"WechatMoments"、"QQ" 或 "SinaWeibo"，
 * 图片为 MainActivity 写入的 cacheDir/ic_launcher.jpg
 */
public class ShareUtil {

    public static void showShare(Context context, String platform, String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImagePath(context.getCacheDir() + "/ic_launcher.jpg");
        ShareSDK.getPlatform(platform).share(sp);
    }
}
