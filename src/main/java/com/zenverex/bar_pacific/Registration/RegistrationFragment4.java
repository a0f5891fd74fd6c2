package com.zenverex.bar_pacific.Registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import app.base.BaseFragment;

import hk.com.barpacific.R;

import i.a.a.c_2;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Last registration step. It shows the tick.gif animation loaded from the app's assets.
 */
public class RegistrationFragment4 extends BaseFragment {

    @BindView(R.id.iv_message)
    public GifImageView iconImage;

    public c_2 gifDrawable;
    public Context context;

    @Override
    public void initData() {
        context = getActivity();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initViews() {
        gifDrawable = null;
        try {
            // If the asset cannot be opened, the exception is only printed and the image view is
            // given a null drawable.
            gifDrawable = new c_2( getActivity().getAssets(),"tick.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        iconImage.setImageDrawable(gifDrawable);
    }

    public void restartGif(){
        gifDrawable.f();
        gifDrawable.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView runs. Every fragment here keeps this
        // order.
        rootView = inflater.inflate(R.layout.registration_fragment4, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible){
        super.setUserVisibleHint(isVisible);
        // context is set only in initData, so it gates starting the animation until the fragment
        // has been initialised.
        if(context != null && isVisible) {
            gifDrawable.start();
        }
    }
}
