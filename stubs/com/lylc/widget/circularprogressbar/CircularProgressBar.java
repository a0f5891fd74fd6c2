// Stand-in for com.lylc.widget.circularprogressbar.CircularProgressBar: that library is not served here; a small
// working circular progress bar. b title, c stroke width, d_4 ring bounds, e/f progress/ring paints, g shadow on, h shadow size, i hidden, j default stroke.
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

public class CircularProgressBar extends View {

    public interface a_2 {
        void a();

        void b(int progress);

        void c();
    }

    protected static int j = 10;
    protected String b = "";
    protected int c = j;
    protected final RectF d_4 = new RectF();
    protected final Paint e = new Paint();
    protected final Paint f = new Paint();
    protected boolean g;
    protected int h = 5;
    protected boolean i;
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
        e.setColor(0xFF2196F3);
        f.setColor(0xFFDDDDDD);
        for (Paint p : new Paint[] {e, f}) {
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(c);
        }
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        a(attrs, defStyle);
    }

    protected void a(AttributeSet attrs, int defStyle) {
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
        float inset = c / 2f + h;
        d_4.set(inset, inset, size - inset, size - inset);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (i) {
            return;
        }
        canvas.drawArc(d_4, 0, 360, false, f);
        if (g) {
            e.setShadowLayer(h, 0, 0, Color.GRAY);
        }
        canvas.drawArc(d_4, 270, max > 0 ? 360f * progress / max : 0, false, e);
        e.clearShadowLayer();
        if (b != null && b.length() > 0) {
            canvas.drawText(b, getWidth() / 2f, getHeight() / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2, titlePaint);
        }
    }
}
