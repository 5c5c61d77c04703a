/*
 * One page of an image carousel. createView inflates the layout, finds the image view and reads a
 * Serializable argument, then initData loads that argument with Glide. An Integer is loaded as a
 * drawable resource id and a String as a path; any other type leaves the view empty.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;

import java.io.Serializable;

/**
 * 图片轮播页
 */

public class ImageSwitchFragment extends BaseFragment{

    public ImageView imageView;
    /**
     * Set in createView; initData needs it and imageView to be set before it runs.
     */
    public Serializable mArgument;//参数
    @Override
    public void setupListeners() {
    }

    @Override
    public void initData() {
        if (mArgument instanceof Integer) {
            int id = (int) mArgument;
            Glide.with(getActivity()).load(id).into(imageView);
        } else if (mArgument instanceof String) {
            String imagePath = mArgument.toString();
            Glide.with(getActivity()).load(imagePath).into(imageView);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_image_switch, container, false);
        imageView = view.findViewById(R.id.iv_night_bg);
        // This key must match the one IntroduceActivity uses when it builds each page's arguments.
        mArgument = getArguments().getSerializable("0x00000002");
        return view;
    }
}
