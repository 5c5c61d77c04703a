/*
 * Displays one image whose source comes from the fragment arguments. The source is either a
 * drawable resource id or a URL string, and Glide loads it in initData.
 */
package com.renralio.voicebook.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseFragment;

import java.io.Serializable;

public class ImageSwitchFragment extends BaseFragment {

    private ImageView contentImageView;
    private Serializable content;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_image_switch, container, false);
        contentImageView = v.findViewById(R.id.iv_image_switch_content);
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        content = getArguments().getSerializable("0x00000002");
        return v;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // An Integer is treated as a resource id and a String as a URL. Any other type, or no
        // value at all, leaves the image empty.
        if (content instanceof Integer) {
            int resId = (Integer) content;
            Glide.with(getActivity()).load(resId).into(contentImageView);
        } else if (content instanceof String) {
            String url = content.toString();
            Glide.with(getActivity()).load(url).into(contentImageView);

        }

    }
}
