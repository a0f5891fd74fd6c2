/*
 * Shows a reward points popup. It rebuilds the basic layout, adds the reward point layout into
 * basicLayer, then sets the icon, description and amount from three resource IDs. The amount comes
 * from a string resource, not a number. The cross stays visible and uses BasePopup's
 * hide-and-dismiss close behaviour.
 */
package app.changemobile;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.barpacific.R;

public class RewardPointPopup extends BasePopup {

    public RewardPointPopup(Activity activity) {
        super(activity);
    }
    
    public void showRewardPoints(int iconID, int descID, int amountID) {
    	super.inflateBasicLayout();
		basicLayer.addView(
                activity.getLayoutInflater().inflate(
						R.layout.pop_up_reward_point, basicLayer, false));
        final ImageView iconView = (ImageView) basicLayer
				.findViewById(R.id.iv_message);
        iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity.getApplicationContext(),
                iconID));
                
        final TextView descriptionView =
                (TextView) basicLayer.findViewById(R.id.tv_title_message);
		descriptionView.setText(activity.getResources().getString(descID));
		
		TextView amount_tv =
				(TextView) basicLayer.findViewById(R.id.tv_subtitle_message);
		amount_tv.setText(activity.getResources().getString(amountID));
		
		setCrossVisible(true);
    }
}
