/*
 * Front face of the flipping membership card, showing a title and a subtitle. setTitle updates the
 * view at once when it exists, while setSubtitle only stores its value. onViewCreated applies both
 * and picks the subtitle size by locale. Transitions use the same flip arguments as the back face.
 */
package app.membership;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.LocaleUtils;

import hk.com.barpacific.R;

/**
 * The front side of the flipping membership card
 */
public class MembershipCardFrontFragment extends Fragment {

    public String title;
    public TextView frontTitleView;

    public String subtitle;
    public TextView frontSubtitleView;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;

        // frontTitleView is null until onCreateView runs; a title set earlier is kept and shown by
        // onViewCreated.
        if (frontTitleView != null) {
            frontTitleView.setText(title);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // Same fixed flip arguments as the back face; only the enter flag differs between entering
        // and leaving.
        return flip.animation.FlipAnimation.create(4, enter, 1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.membership_fragment_card_front, container,
                false);
        frontTitleView = (TextView)rootView.findViewById(R.id.title_front);
        frontSubtitleView = (TextView)rootView.findViewById(R.id.subtitle_front);
        Log.d("onCreateView","onCreateView");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (frontTitleView != null) {
            frontTitleView.setText(title);
        }

        if (frontSubtitleView != null) {
            frontSubtitleView.setText(subtitle);
            // TextView.setTextSize(float) takes sp: 17.5 when LocaleUtils.isEnglish holds and 18.5
            // otherwise, applied again on every view creation.
            if(LocaleUtils.isEnglish(this.getActivity()))
                frontSubtitleView.setTextSize(17.5f);
            else
                frontSubtitleView.setTextSize(18.5f);
        }
        
    }
}
