/*
 * Shows a single coin image: createView finds the ImageView, and initData loads coin_image_1 into
 * it through Glide without a transition animation.
 */
package com.renralio.voicebook.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;

public class CoinOneFragment extends BaseFragment {

    private ImageView coinImageView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_coin_one, container, false);
        coinImageView = v.findViewById(R.id.iv_coin_one);
        return v;
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void initData() {
        // Glide.with(this) ties the request to this fragment's lifecycle. coinImageView must
        // already be set by createView, or the load has no target.
        Glide.with(this).load(R.drawable.coin_image_1).dontAnimate().into(coinImageView);

    }
}
