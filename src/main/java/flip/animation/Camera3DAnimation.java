/*
 * Holds per-frame transform settings in public mutable fields that subclasses set before calling
 * applyTransform, which writes them into the Transformation's matrix and alpha. initialize records
 * the view size that the scale step needs. applyTransformation interpolates alpha only when
 * fromAlpha and toAlpha are both non-negative. applyTransform applies camera rotation around the
 * pivot first, then scaling around the pivot, then a plain 2D shift.
 */
package flip.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An {@link Animation} that applies 3D rotation, scaling, translation and alpha
 * to a view through a {@link Camera}.
 */
public class Camera3DAnimation extends Animation
{
    public final Camera camera = new Camera();
    
    public int width = 0;
    public int height = 0;
    
    public float alpha = 1;
    public float pivotX = 0;
    public float pivotY = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotateX = 0;
    public float rotateY = 0;
    public float rotateZ = 0;
    public float translateX = 0;
    public float translateY = 0;
    public float translateZ = 0;
    public float locationX = 0;
    public float locationY = 0;
    
    /**
     * Camera depth passed to setLocation; -8 matches the Camera's default depth.
     */
    public float cameraDistance = -8f;
    
    /**
     * A negative value turns alpha interpolation off, so alpha keeps whatever value was set
     * directly.
     */
    public float fromAlpha = -1;
    public float toAlpha = -1;
    
    @Override
    public void initialize(int width, int height, int pWidth, int pHeight)
    {
        super.initialize(width, height, pWidth, pHeight);
        this.width = width;
        this.height = height;
    }
    
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        super.applyTransformation(interpolatedTime, transformation);
        if (this.fromAlpha >= 0 && this.toAlpha >= 0)
        {
            // Example: fromAlpha 0, toAlpha 1 and interpolatedTime 0.25 give alpha 0.25.
            this.alpha = this.fromAlpha + (this.toAlpha - this.fromAlpha) * interpolatedTime;
        }
    }
    
    public void applyTransform(Transformation transformation)
    {
        Matrix matrix = transformation.getMatrix();
        
        float w = this.width;
        float h = this.height;
        float px = this.pivotX;
        float py = this.pivotY;
        
        float rx = this.rotateX;
        float ry = this.rotateY;
        float rz = this.rotateZ;
        
        // Without any rotation the camera step is skipped and the matrix keeps what the
        // transformation already held.
        if (rx != 0 || ry != 0 || rz != 0)
        {
            Camera cam = this.camera;
            cam.save();
            
            // Camera.setLocation exists only from API 12, so older devices keep the camera's
            // default position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            {
                cam.setLocation(this.locationX, this.locationY, this.cameraDistance);
            }
            
            float tx = 0;
            float ty = 0;
            float tz = this.translateZ;
            if (tz != 0)
            {
                cam.translate(tx, ty, tz);
            }
            
            cam.rotateX(rx);
            cam.rotateY(ry);
            cam.rotateZ(-rz);
            
            cam.getMatrix(matrix);
            // Restoring undoes this frame's translate and rotations so they do not build up across
            // frames.
            cam.restore();
            
            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // rotation turn around (px, py) instead of the top-left corner.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }
        
        float sx = this.scaleX;
        float sy = this.scaleY;
        if (sx != 1 || sy != 1)
        {
            matrix.postScale(sx, sy);
            
            // The shift keeps the pivot fixed while scaling: with w 100, sx 1.5 and px 50, dx is
            // -(150 - 100) * 0.5 = -25.
            float dx = -(sx * w - w) * (px / w);
            float dy = -(sy * h - h) * (py / h);
            matrix.postTranslate(dx, dy);
        }
        
        float dx = this.translateX;
        float dy = this.translateY;
        // This shift comes last, so it is not scaled or rotated.
        matrix.postTranslate(dx, dy);
        
        transformation.setAlpha(this.alpha);
    }
}
