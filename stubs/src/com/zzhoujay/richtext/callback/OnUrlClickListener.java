// Stands in for RichText (com.zzhoujay.richtext.callback.OnUrlClickListener): tap on a link of the rendered text.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {

    // 返回 true 表示已处理；false 时按普通链接打开
    boolean urlClicked(String url);
}
