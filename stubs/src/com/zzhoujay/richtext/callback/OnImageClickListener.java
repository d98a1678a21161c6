// Stands in for RichText (com.zzhoujay.richtext.callback.OnImageClickListener): tap on an image of the rendered text.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {

    // imageUrls：本段内容全部图片地址（文档顺序），position：被点的那张
    void imageClicked(List<String> imageUrls, int position);
}
