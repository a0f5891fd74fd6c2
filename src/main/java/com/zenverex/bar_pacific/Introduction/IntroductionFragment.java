package com.zenverex.bar_pacific.Introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.base.BaseFragment;

import hk.com.barpacific.R;

public class IntroductionFragment extends BaseFragment {
    @BindView(R.id.iv_message)
    public ImageView imageView;
    @BindView(R.id.tv_title_message)
    public TextView tv_title_message;
    @BindView(R.id.tv_subtitle_message)
    public TextView tv_subtitle_message;

    public int backgroundRes;
    public int iconRes;
    public int titleRes;
    public int subtitleRes;

    @Override
    public void initFields() {
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void loadData() {
    }

    public void setContent(int backgroundRes, int iconRes, int titleRes, int subtitleRes) {
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.introduction_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), backgroundRes));
        imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), iconRes));
        tv_title_message.setText(getActivity().getResources().getString(titleRes));
        tv_subtitle_message.setText(getActivity().getResources().getString(subtitleRes));
    }
}
