/*
 * Draws a circular progress arc over what CircularProgressBar draws: a sweep that starts at the
 * top and grows clockwise in proportion to getProgress()/getMax(). The sweep is painted in one
 * colour or a linear gradient, with a shadow arc drawn under it first. init reads the stroke
 * width, shadow flag and title from the CircularProgressBar styleable and prepares progressPaint
 * and shadowPaint. onMeasure sizes the view and both arc bounds from the static
 * CircularProgressBar.STROKE_WIDTH, which setSTROKE_WIDTH changes for all bars at once.
 * animateProgressRange steps progress between two values over 1500 ms.
 */
package com.zenverex.bar_pacific.Override;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lylc.widget.circularprogressbar.CircularProgressBar;

import hk.com.barpacific.R;

public class CustomCircularProgressBar extends CircularProgressBar {

    public Paint shadowPaint;
    public final RectF progressBounds = new RectF();
    public RectF shadowBounds = new RectF();
    /**
     * Used only when it holds two or more colours; otherwise the single colour from
     * setProgressBarColor(int) is drawn.
     */
    public int[] gradientColors;
    /**
     * 0 gives a horizontal gradient, 1 a vertical one and 2 a diagonal one; any other value acts
     * like 0.
     */
    public int gradientRotate = 0;
    /**
     * Kept for reference; drawing uses the colour already set on shadowPaint.
     */
    public int shadowColor;

    public CustomCircularProgressBar(Context context) {
        super(context);
    }
    public CustomCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Load the styled attributes and set their properties
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);

        hasShadow = attributes.getBoolean(R.styleable.CircularProgressBar_cpb_hasShadow,true);

        // shadowPaint exists only once init() has run, and setSTROKE_WIDTH and setShadowColor
        // dereference it.
        shadowPaint = new Paint();

        String titleText = attributes.getString(R.styleable.CircularProgressBar_cpb_titleText);
        if (titleText != null) {
            title = titleText;
        }

        // Falls back to the shared static STROKE_WIDTH when the layout gives no cpb_strokeWidth.
        strokeWidth = attributes.getInt(R.styleable.CircularProgressBar_cpb_strokeWidth, CircularProgressBar.STROKE_WIDTH);
        attributes.recycle();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);


        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(1);
    }
    /**
     * Jumps to from first unless it is 0, then animates linearly to to. Each frame is truncated to
     * an int, and super.setProgress and onAnimationProgress run only when that int changes, so 0
     * to 100 reports each value at most once.
     */
    public void animateProgressRange(int from, int to, final CircularProgressBar.ProgressAnimationListener callback) {
        if(from != 0) {
            this.setProgress(from);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animateProgress", new float[]{from, to});
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animator) {
                if (callback != null){
                    callback.onAnimationStart();
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Sets to exactly at the end, whatever the last truncated frame reached.
                CustomCircularProgressBar.super.setProgress(to);
                if (callback != null){
                    callback.onAnimationFinish();
                }
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}

        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = ((Float) valueAnimator.getAnimatedValue()).intValue();
                if(value != CustomCircularProgressBar.super.getProgress()) {
                    Log.d("CircularProgressBar", value + "");
                    CustomCircularProgressBar.super.setProgress(value);
                    if (callback != null){
                        callback.onAnimationProgress(value);
                    }
                }
            }
        });
        animator.start();
    }


    /**
     * The sweep is progress/max of a full turn: 25 of 100 gives 90 degrees. A max of 0 or less
     * draws a zero sweep instead of dividing by zero.
     */
    public Canvas drawProgress(Canvas canvas) {
        int value = getProgress();
        float angle = 0;
        if (getMax() > 0) {
            angle = (float) value / getMax() * 360;
        }

        shadowPaint.setDither(true);
        // Paint removes the shadow layer when this radius is 0, that is when STROKE_WIDTH is 10.
        shadowPaint.setShadowLayer(CircularProgressBar.STROKE_WIDTH-10, 0, 0, Color.BLACK);

        progressPaint.setDither(true);


        // The gradient runs from (x1,y1) to (x2,y2) and mirrors beyond them. With rotate 1 it runs
        // up from the bottom edge. With rotate 2 both ends move by height times cos 60 degrees, so
        // a height of 200 ends at (100,100).
        if (gradientColors != null && gradientColors.length > 1) {
            int x1 = 0;
            int y1 = 0;
            int x2 = getWidth(); // 水平渐变
            int y2 = 0;
            if(gradientRotate == 1){ // 垂直渐变
                x2 = 0;
                y1 = getHeight();
            }
            if(gradientRotate == 2){ // 倾斜渐变
                x2 = (int) (getHeight() * Math.cos(Math.toRadians(60)));
                y2 = (int) (getHeight() * Math.cos(Math.toRadians(60)));
            }
            LinearGradient shader = new LinearGradient(x1, y1, x2, y2, gradientColors, null, Shader.TileMode.MIRROR);
            progressPaint.setShader(shader);
        }
        // The shadow is drawn first, so the progress arc lies on top of it. 270 degrees is the 12
        // o'clock position.
        canvas.drawArc(shadowBounds, 270, angle, false, shadowPaint);

        canvas.drawArc(progressBounds, 270, angle, false, progressPaint);



        return canvas;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if(hidden)
            return;

        // The base drawing goes down first, and the progress arc is painted over it.
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        // Square view: the smaller side plus STROKE_WIDTH on each side.
        setMeasuredDimension(min + 2 * CircularProgressBar.STROKE_WIDTH, min + 2 * CircularProgressBar.STROKE_WIDTH);

        // Both arcs share one square: with min 200 and STROKE_WIDTH 10 the view is 220x220 and the
        // arc runs from 10 to 210, leaving half the stroke inside the padding.
        progressBounds.set(
                CircularProgressBar.STROKE_WIDTH,
                CircularProgressBar.STROKE_WIDTH,
                CircularProgressBar.STROKE_WIDTH + min,
                CircularProgressBar.STROKE_WIDTH + min
        );
        shadowBounds.set(
                CircularProgressBar.STROKE_WIDTH,
                CircularProgressBar.STROKE_WIDTH,
                CircularProgressBar.STROKE_WIDTH + min,
                CircularProgressBar.STROKE_WIDTH + min
        );
    }

    public void setProgressBarColor(int[] colors) {
        gradientColors = colors;

    }
    public void setProgressBarColor(int color) {
        progressPaint.setColor(color);

    }
    public void setGradient_rotate(int gradientRotate) {
        this.gradientRotate = gradientRotate;
    }
    public void setSTROKE_WIDTH(int width){
        // Changes the static value that every instance measures with. The shadow stroke becomes
        // width minus shadowSize.
        CircularProgressBar.STROKE_WIDTH = width;
        this.strokeWidth = width;
        progressPaint.setStrokeWidth(width);
        // With width 20 and shadowSize 5 the shadow stroke is 15, thinner than the progress
        // stroke.
        shadowPaint.setStrokeWidth(width-shadowSize);
    }
    public void setShadowColor(int color) {
        shadowColor = color;
        shadowPaint.setColor( color);

    }
}
