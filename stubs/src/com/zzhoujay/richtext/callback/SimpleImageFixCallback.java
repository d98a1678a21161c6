// Stands in for RichText (com.zzhoujay.richtext.callback.SimpleImageFixCallback): decides the shown size of an image once its size is known.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public class SimpleImageFixCallback {

    // 未指定宽高时使用图片原始尺寸
    public void onImageReady(ImageHolder holder, int width, int height) {
        if (holder.getWidth() <= 0 || holder.getHeight() <= 0) {
            holder.setWidth(width);
            holder.setHeight(height);
        }
    }
}
