/*
 * Shows one image of the landing slider. The owner sets imagePath and the click listener before
 * the view is built. onCreateView then either shows the progress bar and schedules a delayed
 * Picasso load of the URL that AppUtils.getImageUrl builds from the path, or hides the bar when
 * AppUtils.isEmptyOrNull accepts the path. The click listener goes on the image view, and
 * MemoryUtils.collectGarbage runs each time the view is destroyed.
 */
package app.landing;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.MemoryUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hk.com.barpacific.R;

/**
 * Landing screen image slider item
 *
 */
public class LandingSliderFragment extends Fragment {
    
    public View rootView;
    public View.OnClickListener clickListener;
    public ImageView imageView;
    /**
     * Example: with path "a" at creation and "b" set 200 ms later, the bar shows and "b" is
     * loaded. If the path is empty at creation, nothing is scheduled, and a later setImagePath
     * loads nothing until the view is rebuilt.
     */
    public String imagePath;
    
    public LandingSliderFragment() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
    
    /**
     * position is neither stored nor used. The listener reaches the image only in onCreateView, so
     * a listener set after the view exists is not attached.
     */
    public void setClickListener(View.OnClickListener clickListener,int position) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.landing_fragment_slider, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        final CardView cardView = (CardView) rootView.findViewById(R.id.imageViewBackground);
        final View progressBar = rootView.findViewById(R.id.progressBar);

        Log.d("DEBUG", "Image path" + imagePath);
        if (!AppUtils.isEmptyOrNull(imagePath)) {
            // new Handler() takes the looper of the thread running onCreateView, so the delayed
            // load runs back on that same thread.
            progressBar.setVisibility(View.VISIBLE);
            // The load starts 500 ms after view creation. The runnable reads imagePath and
            // imageView through the static getters when it runs, so their values at that moment
            // are used. A fragment no longer attached by then loads nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }

                    // The progress bar is hidden only inside onError(). onSuccess() leaves it as it is.
                    Picasso.with(getActivity())
                            .load(AppUtils.getImageUrl(getActivity(), getImagePath(LandingSliderFragment.this)))
                            .into(getImageView(LandingSliderFragment.this), new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                    progressBar.setVisibility(View.GONE);
                                }
                            });

                }
            }, 500);
        } else {
            // No load is scheduled for this view, so the image view stays as the layout inflates
            // it.
            progressBar.setVisibility(View.GONE);
        }

        // A null listener leaves the image with no click handler.
        imageView.setOnClickListener(clickListener);

        return rootView;
    }

    public static String getImagePath(LandingSliderFragment fragment) {
        return fragment.imagePath;
    }

    public static ImageView getImageView(LandingSliderFragment fragment) {
        return fragment.imageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, each time the view is destroyed.
        MemoryUtils.collectGarbage();
    }
}
