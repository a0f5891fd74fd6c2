package flip.animation;

import android.view.animation.Transformation;

/**
 * A <code>FlipAnimation</code> is a {@link Camera3DAnimation} that is used in flip effects.
 */
public class FlipAnimation extends Camera3DAnimation
{
    /**
     * 1 and 2 select X-axis flips; 3, 4 and any other value select Y-axis flips.
     */
    public final int mode;
    public final boolean reverse;
    
    public FlipAnimation(int mode, boolean reverse, long duration)
    {
        this.mode = mode;
        this.reverse = reverse;
        
        setDuration(duration);
    }
    
    public static FlipAnimation create(int mode, boolean reverse, long duration)
    {
        // Modes 1 and 2 flip around the X axis, all others around the Y axis.
        switch (mode)
        {
            case 3:
            case 4:
                return new YAxisFlip(mode, reverse, duration);
            case 1:
            case 2:
                return new XAxisFlip(mode, reverse, duration);
            default:
                return new YAxisFlip(mode, reverse, duration);
        }
    }
    
    public static class YAxisFlip extends FlipAnimation
    {
        public YAxisFlip(int mode, boolean reverse, long duration)
        {
            super(mode, reverse, duration);
        }
        
        @Override
        public void applyTransformation(float t, Transformation transformation)
        {
            // Set the time progress.
            final float p = reverse ? t - 1f : t;
            // Mode 4 keeps the sign of the progress, the others invert it.
            final float yc = (mode == 4) ? p : -p;
            // Set the angle progress.
            final float ry = yc * 180f;
            // Horizontal shift follows the progress.
            final float tx = yc * width;
            
            // Mode 3 at t=0.25, not reversed: p=0.25, yc=-0.25, ry=-45 degrees, tx=-0.25*width.
            // Reversed, p runs from -1 to 0.
            rotateY = ry;
            translateX = tx;
            
            // The base alpha interpolation runs here, but alpha is replaced right after.
            super.applyTransformation(t, transformation);
            
            // alpha changes at the middle of the animation.
            final boolean isNorm = !reverse;
            // At t=0.5 a forward flip is still shown and a reversed one is hidden, so a paired
            // forward and reverse flip swaps views exactly once.
            final boolean visible = isNorm ? t <= 0.5f : !(t <= 0.5f);
            alpha = visible ? 1 : 0;
            
            // Apply the computed transform.
            applyTransform(transformation);
        }
        
        @Override
        public void initialize(int w, int h, int pw, int ph)
        {
            // super sets width and height, which the pivot and camera distance below depend on.
            super.initialize(w, h, pw, ph);
            // The pivot is on the left or right edge, depending on mode and direction.
            final boolean isNorm = !reverse;
            final boolean isLeft = mode == 3;
            // A forward mode 3 flip, or a reversed flip in any other mode, pivots on the right
            // edge (width); the rest pivot on x=0.
            final float px = isNorm != isLeft ? 0 : width;
            pivotX = px;
            pivotY = 0.5f * height;
            // The distance scales with width: a 400 px view puts the camera at z=-6.
            cameraDistance = -0.015f * width;
        }
    }
    
    public static class XAxisFlip extends FlipAnimation
    {
        public XAxisFlip(int mode, boolean reverse, long duration)
        {
            super(mode, reverse, duration);
        }
        
        @Override
        public void applyTransformation(float t, Transformation transformation)
        {
            // Set the time progress.
            final float p = reverse ? t - 1f : t;
            // Mode 2 inverts the sign of the progress.
            final float xc = (mode == 2) ? -p : p;
            // Set the angle progress.
            final float rx = xc * 180f;
            // Vertical shift follows the progress.
            final float ty = -xc * height;
            
            // Mode 2 at t=0.25, not reversed: xc=-0.25, rx=-45 degrees, ty=0.25*height.
            rotateX = rx;
            translateY = ty;
            
            super.applyTransformation(t, transformation);
            
            // alpha changes at the middle of the animation.
            final boolean isNorm = !reverse;
            final boolean visible = isNorm ? t <= 0.5f : !(t <= 0.5f);
            alpha = visible ? 1 : 0;
            
            // Apply the computed transform.
            applyTransform(transformation);
        }
        
        @Override
        public void initialize(int w, int h, int pw, int ph)
        {
            super.initialize(w, h, pw, ph);
            final boolean isNorm = !reverse;
            // A forward mode 1 flip, or a reversed flip in any other mode, pivots on the bottom
            // edge (height); the rest pivot on y=0.
            final boolean isDown = mode == 1;
            // The pivot is on the top or bottom edge, depending on mode and direction.
            final float py = isNorm != isDown ? 0 : height;
            
            pivotX = 0.5f * width;
            pivotY = py;
            // Based on height because this flip turns around the X axis.
            cameraDistance = -0.015f * height;
        }
    }
}
