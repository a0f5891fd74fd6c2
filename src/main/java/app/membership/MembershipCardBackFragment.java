/*
 * Back face of the flipping membership card. setIconResId and setSubtitle only store values, and
 * onViewCreated copies them into the views found in onCreateView, so values set after the view
 * exists appear only when it is rebuilt.
 */
package app.membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hk.com.barpacific.R;

/**
 * The back side of the flipping membership card
 *
 */
public class MembershipCardBackFragment extends Fragment {

    public ImageView backIconView;
    public int iconResId;

    public TextView backSubtitleView;
    public String subtitle;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // Every transition, entering or leaving, gets FlipAnimation.create with the same fixed
        // first and last arguments, and only the enter flag changes; transit and nextAnim are
        // ignored.
        return flip.animation.FlipAnimation.create(4, enter, 1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.membership_fragment_card_back, container,
                false);
        backIconView = (ImageView)rootView.findViewById(R.id.title_back);
        backSubtitleView = (TextView)rootView.findViewById(R.id.subtitle_back);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 0, the int default when no icon was set, falls back to membership_overview_icon_shadow,
        // and the fallback is kept in iconResId.
        if (iconResId == 0) {
            iconResId = R.drawable.membership_overview_icon_shadow;
        }
        if (backIconView != null) {
            backIconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity().getApplicationContext(), iconResId));
        }

        if (backSubtitleView != null) {
            backSubtitleView.setText(subtitle);
        }
    }
}
