/*
 * Shows one character and its pinyin in a popup near the bottom of the screen, and speaks the
 * character through the shared SpeechManager when the play icon is tapped. showCharacter opens the
 * dialog first; on its first show, onCreate inflates the layout, binds the views and places the
 * window. Only then does it fill in the text and keep the character for playback. Closing by the
 * cancel icon or an outside touch stops the dialog, and onStop cuts off any speech still playing.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.DensityUtils;

import logging.Logger;

import analytics.SpeechManager;

public class CharacterDialog extends Dialog {
    @BindView(R.id.tv_pinyin)
    public TextView tvPinyin;
    @BindView(R.id.tv_char)
    public TextView tvChar;
    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    /**
     * Pixel offset from 218dp, computed once when the class loads; with BOTTOM gravity in
     * setupWindow it lifts the window that far above the screen's bottom edge.
     */
    public static final int topMargin = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 218.0F);
    public String character;

    public CharacterDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    public final void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            Logger.warn("window==null");
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.y = topMargin;
        window.setAttributes(params);
    }

    public final void speakCharacter() {
        // Speaks whatever showCharacter last stored; before the first showCharacter call the field
        // is still null.
        SpeechManager.getInstance().speak(character);
    }

    public void showCharacter(String pinyin, String character) {
        // Must come before the setText calls: the first show() runs onCreate, which binds tvPinyin
        // and tvChar, so they are null until then.
        show();
        tvPinyin.setText(pinyin);
        tvChar.setText(character);
        this.character = character;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_character_tips);
        ButterKnife.bind(this);
        setupWindow();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        SpeechManager.getInstance().stopSpeakingAndPlayback();
    }

    @OnClick({R.id.iv_cancel, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_play:
                speakCharacter();
                break;
        }
    }
}
