/*
 * Fades a hidden view in with the platform fade animation.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewAnimUtils {
	public static void fadeIn(Context context, final View view){

		view.clearAnimation();
		
		// A view already visible is left alone; otherwise it becomes VISIBLE only when the fade
		// ends.
		if(view.getVisibility() == View.VISIBLE) return;
		
		Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		
		anim.setAnimationListener(new Animation.AnimationListener() {
		    public void onAnimationEnd(Animation animation) {
		    	view.setVisibility(View.VISIBLE);
		    }
		
		    public void onAnimationRepeat(Animation animation) {}
		    public void onAnimationStart(Animation animation) {}
		});
		
		view.startAnimation(anim);
	}
}
