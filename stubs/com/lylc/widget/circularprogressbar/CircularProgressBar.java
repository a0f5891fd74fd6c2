// Stand-in for com.lylc.widget.circularprogressbar.CircularProgressBar: that library is not served here; a small
// working circular progress bar.
package com.lylc.widget.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a square progress ring whose maximum and starting value come from the android:max and
 * android:progress attributes (defaults 100 and 0). onMeasure insets the circle by half the stroke
 * plus shadowSize. onDraw paints a full background circle, then an arc from the top, clockwise,
 * covering progress/max of the turn, then the title centered vertically.
 */
public class CircularProgressBar extends View {

    public interface ProgressAnimationListener {
        void onAnimationFinish();

        void onAnimationProgress(int progress);

        void onAnimationStart();
    }

    protected static int STROKE_WIDTH = 10;
    protected String title = "";
    protected int strokeWidth = STROKE_WIDTH;
    protected final RectF circleBounds = new RectF();
    protected final Paint progressPaint = new Paint();
    protected final Paint backgroundPaint = new Paint();
    protected boolean hasShadow;
    protected int shadowSize = 5;
    protected boolean hidden;
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max;

    public CircularProgressBar(Context context) {
        this(context, null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.max, android.R.attr.progress}, defStyle, 0);
        max = t.getInt(0, 100);
        progress = t.getInt(1, 0);
        t.recycle();
        progressPaint.setColor(0xFF2196F3);
        backgroundPaint.setColor(0xFFDDDDDD);
        for (Paint p : new Paint[] {progressPaint, backgroundPaint}) {
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
        }
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs, int defStyle) {
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int value) {
        progress = Math.max(0, Math.min(value, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setAnimateProgress(float value) {
        setProgress((int) value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
        float inset = strokeWidth / 2f + shadowSize;
        circleBounds.set(inset, inset, size - inset, size - inset);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (hidden) {
            return;
        }
        canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
        if (hasShadow) {
            progressPaint.setShadowLayer(shadowSize, 0, 0, Color.GRAY);
        }
        canvas.drawArc(circleBounds, 270, max > 0 ? 360f * progress / max : 0, false, progressPaint);
        progressPaint.clearShadowLayer();
        if (title != null && title.length() > 0) {
            canvas.drawText(title, getWidth() / 2f, getHeight() / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
        }
    }
}
