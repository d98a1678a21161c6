/*
 * A RelativeLayout whose background follows the theme: it is coloured at inflation from the
 * context theme, and again whenever ColorUiUtil.changeTheme walks past it.
 */
package com.lornerex.wujiforum2013.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornerex.wujiforum2013.colorUi.ColorUiInterface;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;

/**
 * 背景随主题属性 wuji_background 变化的 RelativeLayout
 */
public class ColorRelativeLayout extends RelativeLayout implements ColorUiInterface {

    /**
     * Only the XML inflation constructor exists, so creating it from code needs an AttributeSet
     * argument as well.
     */
    public ColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTheme(context.getTheme());
    }

    @Override
    public void setTheme(Resources.Theme resTheme) {
        ColorUiUtil.applyBackground(this, resTheme);
    }

    @Override
    public View getView() {
        return this;
    }
}
