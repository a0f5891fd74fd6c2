/*
 * A RoundedImageView that, once it has a drawable, sizes itself from the height it is given at a
 * fixed 685:970 width-to-height ratio and stretches the image to fill it. It also carries a
 * settable RelativeLayout reference, which is only stored and returned.
 */
package com.zenverex.bar_pacific.Override;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;

public class ResizableImageView extends RoundedImageView {
    public int width = 0;
    public int height = 0;
    public RelativeLayout relativeLayout = null;
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getDrawable() != null) {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The width spec is ignored. Integer division truncates, so a height of 500 gives a
            // width of 353.
            width = height * 685 / 970;
            Log.d("height_width",""+height+"_"+width);
            setMeasuredDimension( width, height );
            setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }
}
