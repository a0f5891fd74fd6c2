/*
 * Shows a membership level popup. It rebuilds the basic layout, adds the membership layout into
 * basicLayer, and fills the icon and description from the given drawable and string resource IDs.
 * The cross stays visible, and closing goes through BasePopup's hide-and-dismiss listeners.
 */
package app.changemobile;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.barpacific.R;

public class MembershipLevelPopup extends BasePopup {

    public MembershipLevelPopup(Activity activity) {
        super(activity);
    }
    
    public void showMembershipLevel(int iconID, int descID) {
    	super.inflateBasicLayout();
		basicLayer.addView(
                activity.getLayoutInflater().inflate(
						R.layout.pop_up_membership_level, basicLayer, false));
        final ImageView iconView = (ImageView) basicLayer
				.findViewById(R.id.iv_message);
        iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity.getApplicationContext(),
				iconID));

        final TextView descriptionView =
                (TextView) basicLayer.findViewById(R.id.tv_title_message);
		descriptionView.setText(activity.getResources().getString(descID));
		
		setCrossVisible(true);
    }
}
