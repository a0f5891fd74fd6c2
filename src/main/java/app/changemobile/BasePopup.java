/*
 * Base for full-screen popups hosted in the activity's fullscreen_container frame. The constructor
 * binds the frame and its child views. inflateBasicLayout clears the frame, inflates pop_up_basic
 * into it, rebinds those fields and wires both close targets to hide and then onDismiss.
 * Subclasses call it first and then add their own content into basicLayer. Visibility changes go
 * through showView and hideView, which keep the hidden flag in step, and hide does nothing while
 * that flag is already true.
 */
package app.changemobile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.ActivityUtils;

import hk.com.barpacific.R;

public class BasePopup {

	public Activity activity;
	public FrameLayout rootLayout;
    public LinearLayout basicLayer;
    public ImageButton crossButton;
    public RelativeLayout crossClickArea;
	/**
	 * Updated by showView and hideView for whichever view they are given, not only rootLayout;
	 * hide checks it before acting.
	 */
	public boolean hidden;

    public BasePopup(Activity activity) {
		super();
		this.activity = activity;
		hidden = false;
        // Before inflateBasicLayout has run, the frame may hold no popup, so the child lookups can
        // return null until they are rebound.
        bindViews();
    }

	public void onDismiss() {
		ActivityUtils.hideKeyboard(activity);
	}

	public void setCloseListener(OnClickListener listen) {
		crossClickArea.setOnClickListener(listen);
		crossButton.setOnClickListener(listen);
	}
	
	public void hide() {
		if(!hidden) {
			hideView(rootLayout);
		}
	}
	
	public void show() {
		showView(rootLayout);
	}
	
	public BasePopup showView(View v) {
		if (v != null) {
			hidden = false;
			v.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public BasePopup hideView(View v) {
		if (v != null) {
			hidden = true;
			v.setVisibility(View.GONE);
		}
		return this;
	}

    public void bindViews() {
        rootLayout = (FrameLayout) activity.findViewById(R.id.fullscreen_container);
        crossButton = (ImageButton) rootLayout.findViewById(R.id.basic_layer_cross);
        crossClickArea = (RelativeLayout) rootLayout.findViewById(R.id.basic_layer_cross_click_event);
        basicLayer = (LinearLayout) rootLayout.findViewById(R.id.basic_layer);
	}

	public void setCloseListeners() {
		crossClickArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				onDismiss();
			}
		});
		crossButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				onDismiss();
			}
		});
	}
	
	public void inflateBasicLayout() {
		// Clearing first keeps a single popup in the frame, so repeated calls replace the content
		// instead of stacking it.
		if (rootLayout.getChildCount() > 0) {
			rootLayout.removeAllViewsInLayout();
		}
		View basicView = activity.getLayoutInflater().
                inflate(R.layout.pop_up_basic, rootLayout, false);
		rootLayout.addView(basicView);
		// Rebinding has to follow addView so the fields point at the newly inflated views rather
		// than removed ones.
		bindViews();
		setCloseListeners();
	}

	public void setCrossVisible(boolean visible) {
		crossButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		crossClickArea.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
