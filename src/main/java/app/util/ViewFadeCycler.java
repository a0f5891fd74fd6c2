/*
 * Loops a fade over randomly chosen views: one of the first viewCount of twelve slots r1 to r12 is
 * picked at random and plays a three-second fade in and out, and its end callback schedules the
 * next, until pause stops it. Mode 1 looks up no views, so the cycler never starts. resume
 * restarts the loop, and each cycle builds a fresh animation set from maxAlpha.
 */
package app.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import hk.com.barpacific.R;

import java.util.ArrayList;
import java.util.Random;

public class ViewFadeCycler {

    public ArrayList<View> cycleViews;
    public View currentView;
    public Random random;
    /**
     * Index of the slot shown last, -1 before the first pick.
     */
    public int lastIndex;

    public View rootView;

    public boolean running;
    public boolean paused;

    public AnimationSet animationSet;

    public View slot1;
    public View slot2;
    public View slot3;
    public View slot4;
    public View slot5;
    public View slot6;
    public View slot7;
    public View slot8;
    public View slot9;
    public View slot10;
    public View slot11;
    public View slot12;

    /**
     * Number of slots to draw from, set by setViewCount.
     */
    public int viewCount;
    /**
     * Target alpha of the fade: 1 for full, 0 so the fade stays invisible.
     */
    public int maxAlpha;
    public int mode;

    public ViewFadeCycler(View rootView, int mode) {
        this.mode = mode;
        this.rootView = rootView;
        lastIndex = -1;
        running = false;
        paused = false;
        maxAlpha = 1;
        initViews();
        random = new Random();
    }

    public void showNext() {
        if (cycleViews == null || paused) return;

        pickRandomView();
        if (currentView != null && animationSet != null) {
            currentView.setAnimation(animationSet);
            currentView.startAnimation(animationSet);
        }
    }

    public void pause() {
        paused = true;
        // paused is set first so the end callback, if the cancel fires it, doesn't schedule
        // another fade.
        stopAnimation();
    }

    public void stopAnimation() {
        if (currentView != null) {
            currentView.clearAnimation();
            currentView.setVisibility(View.GONE);
            animationSet.cancel();
            animationSet.reset();
        }
    }

    public void resume() {
        paused = false;
        // pause hid the slot that was fading; it shows again for later fades.
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
        }
        scheduleFade();
    }

    public void initViews() {
        // Mode 1 has no views to cycle
        if (mode == 1)
            return;

        slot1 = rootView.findViewById(R.id.r1);
        slot2 = rootView.findViewById(R.id.r2);
        slot3 = rootView.findViewById(R.id.r3);
        slot4 = rootView.findViewById(R.id.r4);
        slot5 = rootView.findViewById(R.id.r5);
        slot6 = rootView.findViewById(R.id.r6);
        slot7 = rootView.findViewById(R.id.r7);
        slot8 = rootView.findViewById(R.id.r8);
        slot9 = rootView.findViewById(R.id.r9);
        slot10 = rootView.findViewById(R.id.r10);
        slot11 = rootView.findViewById(R.id.r11);
        slot12 = rootView.findViewById(R.id.r12);

        // List order matches r1 to r12, so index i means slot i+1, and only the first viewCount
        // are used.
        cycleViews = new ArrayList<>();
        cycleViews.add(slot1);
        cycleViews.add(slot2);
        cycleViews.add(slot3);
        cycleViews.add(slot4);
        cycleViews.add(slot5);
        cycleViews.add(slot6);
        cycleViews.add(slot7);
        cycleViews.add(slot8);
        cycleViews.add(slot9);
        cycleViews.add(slot10);
        cycleViews.add(slot11);
        cycleViews.add(slot12);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setViewCount(int viewCount) {
        if (mode == 1)
            return;

        if (cycleViews == null)
            initViews();

        // Integer division: 95 gives 3 slots, and anything under 30 gives 0, so nothing is picked.
        this.viewCount = viewCount / 30;
    }

    public void pickRandomView() {
        // With 0 slots currentView keeps its earlier value; before any pick that is null, so
        // showNext starts nothing and no end callback continues the loop.
        if (viewCount <= 0)
            return;

        int nextIndex;

        // Check if it's duplicate
        do {
            // Redraws until the index differs from the last one, so the same slot never shows
            // twice in a row, unless it is the only one.
            nextIndex = random.nextInt(viewCount);
        } while (nextIndex == lastIndex && viewCount > 1);

        lastIndex = nextIndex;
        currentView = cycleViews.get(lastIndex);
    }

    public void buildFadeAnimation(int fadeOutAlpha) {
        //fade in
        Animation fadeIn = new AlphaAnimation(0, fadeOutAlpha);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1200);

        //fade out
        Animation fadeOut = new AlphaAnimation(fadeOutAlpha, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(1500);

        // false lets each fade keep its own interpolator. The fade in goes from 0 to the target
        // over 1200 ms; the fade out starts at 1500 ms and takes 1500 ms, so one cycle lasts 3000
        // ms.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        animationSet.setFillAfter(false);
    }

    public void setFadeIn(boolean fadeToFull) {
        // Only maxAlpha outlasts this call, since scheduleFade rebuilds the set from it.
        maxAlpha = fadeToFull ? 1 : 0;
        buildFadeAnimation(maxAlpha);
    }

    public void scheduleFade() {
        if (cycleViews == null)
            return;

        running = true;
        buildFadeAnimation(maxAlpha);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // After pause the chain stops here until resume calls scheduleFade again.
                if (!paused) {
                    running = false;
                    scheduleFade();
                }
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {}
        });
        showNext();
    }

}
