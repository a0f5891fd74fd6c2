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
    public void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Load the styled attributes and set their properties
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);

        // These indices are positions in R.styleable.CircularProgressBar and must follow its order.
        hasShadow = attributes.getBoolean(R.styleable.CircularProgressBar_cpb_hasShadow,true);

        String titleText = attributes.getString(R.styleable.CircularProgressBar_cpb_titleText);
        if (titleText != null) {
            title = titleText;
        }

        strokeWidth = attributes.getInt(R.styleable.CircularProgressBar_cpb_strokeWidth, CircularProgressBar.STROKE_WIDTH);

        // Recycled before the paint setup, so nothing may read attributes after this point.
        attributes.recycle();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }
    public Canvas drawBackground(Canvas canvas) {
        // A 360 degree sweep keeps the ring whole whatever the progress is.
        canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);


        return canvas;
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Returns before any drawing, background included, when hidden is true.
        if(hidden)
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
        // Square view: the smaller side plus CircularProgressBar.STROKE_WIDTH on each side, so 200x300
        // with STROKE_WIDTH = 10 gives 220x220.
        setMeasuredDimension(min + 2 * CircularProgressBar.STROKE_WIDTH, min + 2 * CircularProgressBar.STROKE_WIDTH);

        // Also inset by shadowSize. With min 200, STROKE_WIDTH 10 and shadowSize 5 the ring spans 15 to 205.
        circleBounds.set(
                CircularProgressBar.STROKE_WIDTH+shadowSize,
                CircularProgressBar.STROKE_WIDTH+shadowSize,
                CircularProgressBar.STROKE_WIDTH + min -shadowSize,
                CircularProgressBar.STROKE_WIDTH + min -shadowSize
        );
    }




    public void setBarBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }
    public void setSTROKE_WIDTH(int width){
        // Assigns the static CircularProgressBar.STROKE_WIDTH, which every bar reads in onMeasure.
        CircularProgressBar.STROKE_WIDTH = width;
        this.strokeWidth = width;
        backgroundPaint.setStrokeWidth(width);
    }

}
