/*
 * Shows an animated tick GIF from the app assets in the fragment's image view and plays it when
 * the fragment becomes visible to the user. context, which is set only in initFields, acts as the
 * sign that the fragment is ready: setUserVisibleHint starts the animation only after it is set.
 * restartGif replays the same drawable from its first frame.
 */
package com.zenverex.bar_pacific.Registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import app.base.BaseFragment;

import hk.com.barpacific.R;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class RegistrationFragment4 extends BaseFragment {

    @BindView(R.id.iv_message)
    public GifImageView iconImage;

    public GifDrawable gifDrawable;
    public Context context;

    @Override
    public void initFields() {
        context = getActivity();
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {
        // If opening the asset throws, the stack trace is printed and gifDrawable stays null, so
        // the image view is given no drawable.
        gifDrawable = null;
        try {
            gifDrawable = new GifDrawable( getActivity().getAssets(),"tick.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        iconImage.setImageDrawable(gifDrawable);
    }

    public void restartGif(){
        // reset rewinds to the first frame, and start then plays from there.
        gifDrawable.reset();
        gifDrawable.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.registration_fragment4, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible){
        super.setUserVisibleHint(isVisible);
        // context is set only in initFields, so it gates starting the animation until the fragment
        // has been initialised.
        if(context != null && isVisible) {
            gifDrawable.start();
        }
    }
}
