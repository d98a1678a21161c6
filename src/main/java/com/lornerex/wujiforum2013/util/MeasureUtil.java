/*
 * Converts dp to pixels, rounding to the nearest pixel.
 */
package com.lornerex.wujiforum2013.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class MeasureUtil {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * density + 0.5f);
    }
}
