/*
 * Shows a whole sentence as pinyin-annotated text in a popup near the bottom of the screen and
 * reads it aloud on request. Each element of the list given to showSentence is a pair; the
 * PinyinText widget renders the list, while speakSentence joins only the first members into one
 * string for SpeechManager. onCreate inflates the layout, binds views, places the window and
 * applies fixed sizes and colours to the widget, so showSentence calls show() before handing the
 * list over. Stopping the dialog, by cancel icon or outside touch, halts any speech in progress.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.util.DensityUtils;

import logging.Logger;

import java.util.List;

import analytics.SpeechManager;

public class SentenceDialog extends Dialog {
    /**
     * Pixel values converted once when the class loads and applied to the PinyinText in onCreate;
     * topMargin is the y offset that lifts the bottom-anchored window.
     */
    public static final int topMargin = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 218.0F);
    public static final int textSize = DensityUtils.sp2px(18.0F);
    public static final int pinyinTextSize = DensityUtils.sp2px(9.0F);
    public static final int lineSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 4.0F);
    public static final int verticalSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 8.0F);
    public static final int textColor = Color.parseColor("#636363");
    public static final int pinyinTextColor = Color.parseColor("#A1A1A1");
    @BindView(R.id.pinyin_text)
    public PinyinText pinYinText;
    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    public List<Pair<String, String>> characters;

    public SentenceDialog(@NonNull Context context) {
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

    public final void speakSentence() {
        StringBuilder builder = new StringBuilder();
        // Joins only pair.first, in list order: pairs whose firsts are "A" and "B" give "AB". The
        // list must already be set by showSentence, and an empty list gives an empty string.
        for (Pair<String, String> pair : characters) {
            builder.append(pair.first);
        }
        String sentence = builder.toString();
        SpeechManager.getInstance().speak(sentence);
    }

    public void showSentence(List<Pair<String, String>> characters) {
        // show() goes first so that onCreate has bound and styled pinYinText before setPinyinText
        // uses it.
        show();
        // The caller's list is kept by reference, so later changes to it also change what
        // speakSentence reads.
        this.characters = characters;
        pinYinText.setPinyinText(characters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_sentence_tips);
        ButterKnife.bind(this);
        setupWindow();
        setCanceledOnTouchOutside(true);

        pinYinText.setTextSize(textSize);
        pinYinText.setTextColor(textColor);
        pinYinText.setPinyinTextSize(pinyinTextSize);
        pinYinText.setPinyinTextColor(pinyinTextColor);
        pinYinText.setLineSpacing(lineSpacing);
        pinYinText.setVerticalSpacing(verticalSpacing);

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
                speakSentence();
                break;
        }
    }
}
