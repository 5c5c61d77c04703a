/*
 * Shows the second image page: createView keeps the layout's image view, and initData loads a
 * fixed drawable into it.
 */
package com.renralio.voicebook.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseFragment;

public class VipTwoFragment extends BaseFragment {

    private ImageView ivVipTwoImage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_vip_two, container, false);
        ivVipTwoImage = view.findViewById(R.id.iv_vip_two_image);
        return view;
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initData() {
        // Glide reads the boxed Integer as a drawable resource id, and dontAnimate skips the
        // cross-fade, so the image appears at once.
        Glide.with(this).load(Integer.valueOf(R.drawable.vip_image_2)).dontAnimate().into(ivVipTwoImage);

    }


}
