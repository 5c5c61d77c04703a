/*
 * Shows one image page: createView inflates the layout and keeps its image view, and initData
 * fills that view from a drawable.
 */
package com.renralio.voicebook.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseFragment;

public class VipOneFragment extends BaseFragment {
    private ImageView ivVipOneImage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_vip_one, container,false);
        ivVipOneImage = view.findViewById(R.id.iv_vip_one_image);
        return view;

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        // The resource id is boxed as an Integer, so Glide loads it as a drawable resource;
        // dontAnimate shows the image without a fade-in.
        Glide.with(this).load(Integer.valueOf(R.drawable.vip_image_1)).dontAnimate().into(ivVipOneImage);
    }


}
