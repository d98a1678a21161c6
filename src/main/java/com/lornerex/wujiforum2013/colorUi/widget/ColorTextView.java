/*
 * A TextView whose text colour follows the theme: it is coloured at inflation from the context
 * theme, and again whenever ColorUiUtil.changeTheme reaches it.
 */
package com.lornerex.wujiforum2013.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lornerex.wujiforum2013.colorUi.ColorUiInterface;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;

/**
 * 文字颜色随主题属性 wuji_text 变化的 TextView
 */
public class ColorTextView extends TextView implements ColorUiInterface {

    /**
     * Only the XML inflation constructor exists; the theme is applied right after super sets up
     * the view.
     */
    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTheme(context.getTheme());
    }

    @Override
    public void setTheme(Resources.Theme resTheme) {
        ColorUiUtil.applyTextColor(this, resTheme);
    }

    @Override
    public View getView() {
        return this;
    }
}
