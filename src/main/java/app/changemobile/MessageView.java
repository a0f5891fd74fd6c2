/*
 * Builds one message panel inside a given LinearLayout: it inflates pop_up_message, adds it
 * hidden, and fills the icon, title, subtitle and button text from resource IDs. The owning popup
 * shows it through setPopupVisible or its own showView, wires the button returned by
 * getBottomButton, and may replace the subtitle later. gifName only selects a layout adjustment,
 * and startAnimation replays the image when it is a GifDrawable.
 */
package app.changemobile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ActivityUtils;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

public class MessageView {

	public Drawable image; // Can be regular drawable resource or gif	
	public String gifName; // Optional parameter
	public View popupView;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public Button bottomButton;

	public MessageView(Activity activity, LinearLayout basicLayer,
			Drawable image, int title_resId, int message_resId,
            int buttonString_resId, String gifName) {
		this.image = image;
		// null becomes an empty string because a switch on a null String throws; the empty string
		// falls to the default case.
		if (gifName == null) {
			this.gifName = "";	
		} else {
			this.gifName = gifName;
		}
		
		popupView = activity.getLayoutInflater().inflate(
                R.layout.pop_up_message, basicLayer, false);

		basicLayer.addView(popupView);
		popupView.setVisibility(View.GONE);
		
		LinearLayout linearLayout;
		LinearLayout.LayoutParams layoutParams;
		
		// Two names change the message block: tick.gif adds a 15dp bottom margin and error.gif
		// fixes its height at 200dp; any other name leaves the inflated layout as it is.
		switch(this.gifName) {
		case "tick.gif":
			linearLayout = (LinearLayout) popupView.findViewById(R.id.ll_message);
			layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, (int) ActivityUtils.dpToPx(15.0f, activity));
			linearLayout.setLayoutParams(layoutParams);
			break;
		case "error.gif":
			linearLayout = (LinearLayout) popupView.findViewById(R.id.ll_message);
			layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
			layoutParams.height = (int) ActivityUtils.dpToPx(200.0f, activity);
			linearLayout.setLayoutParams(layoutParams);
			break;
		default:
			break;
		}

		iconView = (ImageView) popupView.findViewById(R.id.iv_message);
		// With no image, the icon is cleared and set to GONE so it takes no space.
		if (image == null) {
			iconView.setImageResource(0);
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setImageDrawable(image);
		}

		titleView = (TextView) popupView.findViewById(R.id.tv_title_message);
		subtitleView = (TextView) popupView.findViewById(R.id.tv_subtitle_message);
		titleView.setText(activity.getResources().getString(title_resId));
		subtitleView.setText(activity.getResources().getString(message_resId));

		bottomButton = (Button) popupView.findViewById(R.id.bottom_button);
		bottomButton.setText(activity.getResources().getString(buttonString_resId));

		popupView.setVisibility(View.GONE);
	}

	public void startAnimation() {
		// Plain drawables are left alone. Only a GifDrawable image gets reset() and then start(), on each
		// call.
		if (image != null && image instanceof GifDrawable) {
			((GifDrawable) image).reset();
			((GifDrawable) image).start();
		}
	}
	
	public Button getBottomButton() {
		return bottomButton;
	}
	
	public View getPopupView() {
		return popupView;
	}
	
	public void setMessageVisibility(int visibility) {
		popupView.findViewById(R.id.ll_message).setVisibility(visibility);
	}
	
	public void setPopupVisible(boolean visible) {
		popupView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setSubtitle(String string) {
		subtitleView.setText(string);
		// requestLayout lets the panel resize when the new text is longer or wraps to more lines.
		subtitleView.requestLayout();
	}
}
