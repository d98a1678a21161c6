// Stands in for RichText (com.zzhoujay.richtext.ImageHolder): one image of the rendered text and its wanted size.
package com.zzhoujay.richtext;

public class ImageHolder {

    private final String mSource;
    private int mWidth;
    private int mHeight;
    private boolean mAutoFix;

    ImageHolder(String source, boolean autoFix) {
        mSource = source;
        mAutoFix = autoFix;
    }

    public boolean isGif() {
        return mSource != null && mSource.toLowerCase().endsWith(".gif");
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    boolean isAutoFix() {
        return mAutoFix;
    }

    // true：按 TextView 宽度等比缩放
    public void setAutoFix(boolean autoFix) {
        mAutoFix = autoFix;
    }
}
