/*
 * A ViewPager with no behaviour of its own; both constructors pass straight to ViewPager, so
 * paging and swiping work unchanged.
 */
package com.zenverex.bar_pacific.Override;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SwipeableViewPager extends ViewPager {

    public SwipeableViewPager(Context context) {
        super(context);
    }
    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
