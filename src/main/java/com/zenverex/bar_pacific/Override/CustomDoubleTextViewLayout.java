/*
 * A LinearLayout with no added behaviour, built only through the constructor that takes an
 * attribute set.
 */
package com.zenverex.bar_pacific.Override;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomDoubleTextViewLayout extends LinearLayout {
    public CustomDoubleTextViewLayout(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
