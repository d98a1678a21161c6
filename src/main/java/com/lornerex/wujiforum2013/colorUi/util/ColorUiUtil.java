/*
 * Applies the day or night theme to views: changeTheme walks a view tree and lets each themed
 * widget restyle itself, and those widgets call applyBackground or applyTextColor to read one
 * colour from the theme.
 */
package com.lornerex.wujiforum2013.colorUi.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.colorUi.ColorUiInterface;

/**
 * 夜间模式换肤：把主题交给视图树中每个 ColorUiInterface
 */
public class ColorUiUtil {

    /**
     * 遍历 root 及其所有子视图，对实现 ColorUiInterface 的视图调用 setTheme
     */
    public static void changeTheme(View root, Resources.Theme theme) {
        // This check runs before the ViewGroup branch, so a themed layout restyles itself before
        // its children, and a view that is both gets both treatments.
        if (root instanceof ColorUiInterface) {
            ((ColorUiInterface) root).setTheme(theme);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Depth-first recursion over every descendant, costing one call per view in the tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }

    /**
     * 背景色取自主题属性 wuji_background；主题中没有该属性时不变
     */
    public static void applyBackground(View view, Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{R.attr.wuji_background});
        // hasValue guards against themes that lack the attribute, so the 0 fallback passed to
        // getColor is never actually applied.
        if (a.hasValue(0)) {
            view.setBackgroundColor(a.getColor(0, 0));
        }
        // Recycling returns the TypedArray for reuse, so it must not be read after this line.
        a.recycle();
    }

    /**
     * 文字颜色取自主题属性 wuji_text；主题中没有该属性时不变
     */
    public static void applyTextColor(TextView view, Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{R.attr.wuji_text});
        if (a.hasValue(0)) {
            view.setTextColor(a.getColor(0, 0));
        }
        a.recycle();
    }
}
