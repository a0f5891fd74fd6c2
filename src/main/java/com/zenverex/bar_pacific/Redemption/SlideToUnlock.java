/*
 * Judges the unlock only at the point of release; the listener registered on itself in the
 * constructor is the only place that checks progress. reset() is the only way back to a usable
 * slider.
 */
package com.zenverex.bar_pacific.Redemption;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider that unlocks when it is dragged all the way to the end; let go earlier, it slides back.
 * Once unlocked it stays at the end, disabled, until reset().
 */
public class SlideToUnlock extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnUnlockListener {
        void onUnlock();
    }

    public OnUnlockListener onUnlockListener;

    public SlideToUnlock(Context context) {
        this(context, null);
    }

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a max of 100, a release at 99 still snaps back, and only 100 unlocks.
        setMax(100);
        // A SeekBar keeps a single change listener, so a caller's setOnSeekBarChangeListener would
        // replace this one and stop the unlock.
        setOnSeekBarChangeListener(this);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        onUnlockListener = listener;
    }

    public void reset() {
        setProgress(0);
        setEnabled(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getProgress() < getMax()) {
            setProgress(0);
            return;
        }
        // Disabled before the callback, so the listener sees the slider already locked, and
        // touches are ignored until reset.
        setEnabled(false);
        if (onUnlockListener != null) {
            onUnlockListener.onUnlock();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
