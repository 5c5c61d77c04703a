/*
 * Shows a fixed pinyin help picture, loaded with Glide in initData into the view found in
 * createView. The class also implements EvaluatorListener, but every callback has an empty body,
 * so dialogs, volume levels, recognition results and errors sent to it change nothing on screen.
 */
package com.renralio.voicebook.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.base.EvaluatorListener;

public class PinyinHelpFragment extends BaseFragment implements EvaluatorListener {

    private ImageView helpImageView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_pinyin_detail_help, container, false);
        helpImageView = v.findViewById(R.id.iv_pinyin_help);
        return v;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // helpImageView must already be set by createView. dontAnimate shows the image without a
        // fade-in.
        Glide.with(getActivity()).load(R.drawable.pinyin_help_image).dontAnimate().into(helpImageView);

    }

    @Override
    public void initCustomDialog() {

    }

    @Override
    public void initLoadingDialog() {

    }

    @Override
    public void setVolumeLevel(int volume) {

    }

    @Override
    public void handleRecognitionResult(String result, boolean isEnd) {

    }

    @Override
    public void onListenError(int errorCode, String errorMessage) {

    }
}
