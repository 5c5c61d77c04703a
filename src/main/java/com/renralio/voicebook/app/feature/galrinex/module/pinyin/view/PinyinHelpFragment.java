/*
 * Help page of the pager, which only inflates its layout and loads an illustration into the horn
 * image with Glide. It implements JsCallback with empty methods, so evaluation events forwarded to
 * it while it is the selected page have no effect.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;

import webbridge.JsCallback;

public class PinyinHelpFragment extends BaseFragment implements JsCallback {

    ImageView hornImage;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_pinyin_help, container, false);
        hornImage = view.findViewById(R.id.iv_horn);
        return view;
    }

    @Override
    public void initData() {
        // Uses hornImage as found in createView, so the view must have been created before this
        // runs.
        Glide.with(getActivity()).load(R.drawable.illustrate_sound_machine).into(hornImage);
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onResultReady(String result, boolean success) {

    }

    @Override
    public void onError(int error, String errorMessage) {

    }
}
