package com.zenverex.bar_pacific.Override;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lylc.widget.circularprogressbar.CircularProgressBar;

import hk.com.barpacific.R;

/**
 * Draws a full ring on top of the base progress bar drawing.
 */
public class CustomBackgroundCircularProgressBar extends CircularProgressBar {
    public CustomBackgroundCircularProgressBar(Context context) {
        super(context);
    }
    public CustomBackgroundCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomBackgroundCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void a(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Load the styled attributes and set their properties
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);

        // These indices are positions in R.styleable.CircularProgressBar and must follow its order.
        g = attributes.getBoolean(1,true);

        String titleText = attributes.getString(6);
        if (titleText != null) {
            b = titleText;
        }

        String titleColor = attributes.getString(4);

        c = attributes.getInt(3, CircularProgressBar.j);

        // Recycled before the paint setup, so nothing may read attributes after this point.
        attributes.recycle();
        f.setAntiAlias(true);
        f.setStyle(Paint.Style.STROKE);
        f.setStrokeWidth(c);
    }
    public Canvas drawBackground(Canvas canvas) {
        float value = getProgress();

        if (getMax() > 0) {
            float max = getMax();
        }

        // A 360 degree sweep keeps the ring whole whatever the progress is.
        canvas.drawArc(d_4, 0, 360, false, f);


        return canvas;
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Returns before any drawing, background included, when i is true.
        if(i)
            return;
        super.onDraw(canvas);

        // Drawn after super.onDraw, so the ring lands over whatever the base class paints.
        drawBackground(canvas);
        Log.d("Progress Bar","Drawing");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        // Square view: the smaller side plus CircularProgressBar.j on each side, so 200x300 with j
        // = 10 gives 220x220.
        setMeasuredDimension(min + 2 * CircularProgressBar.j, min + 2 * CircularProgressBar.j);

        // Also inset by h. With min 200, j 10 and h 5 the ring spans 15 to 205.
        d_4.set(
                CircularProgressBar.j+h,
                CircularProgressBar.j+h,
                CircularProgressBar.j + min -h,
                CircularProgressBar.j + min -h
        );
    }




    public void setBarBackgroundColor(int color) {
        f.setColor(color);
    }
    public void setSTROKE_WIDTH(int width){
        // Assigns the static CircularProgressBar.j, which every bar reads in onMeasure.
        CircularProgressBar.j = width;
        this.c = width;
        f.setStrokeWidth(width);
    }

}
