/*
 * Popup with a single button that hides it. Because the cross is hidden, that button is the only
 * close control shown. Building the popup also dismisses any progress dialog.
 */
package app.changemobile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import app.util.ActivityUtils;

import hk.com.barpacific.R;

public class TabToViewPopup extends BasePopup {
	
	public TabToViewPopup(Activity activity) {
		super(activity);
	}
	
	@Override
	public void inflateBasicLayout() {
		super.inflateBasicLayout();

        basicLayer.addView(activity.getLayoutInflater().inflate(
				R.layout.pop_up_tab_to_view, basicLayer, false));
		basicLayer.findViewById(R.id.bottom_button)
                .setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hide();
					}
				});
		ActivityUtils.dismissProgressDialog();
		setCrossVisible(false);
	}
}
