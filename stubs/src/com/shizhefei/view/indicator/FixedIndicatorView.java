// Stands in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.FixedIndicatorView): a row of equal-width tabs, filled by IndicatorViewPager.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout {

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
