/*
 * Shows a result card with the score, the share of users beaten and a tip, and picks its
 * background by score band. The owner passes these values to the constructor. onCreate inflates
 * the layout, binds the views, sizes the window to its content and then fills the views. The close
 * button or a touch outside dismisses it.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import image.ImageLoader2;

/**
 * 分享对话框
 */

public class ShareDialog extends Dialog {

    private static int width = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 122);
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_defeat)
    public TextView tvDefeat;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    public Context context;
    public int score;
    public String region;
    public String tip;

    public ShareDialog(@NonNull Context context, int score, String region, String tip) {
        super(context, R.style.StylishDialogStyle);
        this.context = context;
        this.score = score;
        this.region = region;
        this.tip = tip;
        setCanceledOnTouchOutside(true);
    }

    /**
     * The background is chosen by score: below 40 is green, 40 to 69 is blue, and 70 and up is
     * purple, so 65 gives blue.
     */
    public final void bindContent() {
        int colorId;
        if (score < 40) {
            colorId = R.drawable.ico_green;
        } else if (score < 70) {
            colorId = R.drawable.ico_blue;
        } else {
            colorId = R.drawable.ico_purple;
        }
        // Nothing is loaded or filled while the owning activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ImageLoader2.getInstance().displayResource(context, colorId, ivBackground);
        tvScore.setText(String.valueOf(score));
        // region is placed inside the fixed sentence; it is the activity's "100%" default until
        // ranking data arrives.
        String deft = "本次测试打败了全网" + region + "的人";
        tvDefeat.setText(deft);
        tvTip.setText(tip);
    }

    public final void adjustWindowSize() {
        Window window = getWindow();
        // Without a window the size is left unchanged and an error is logged.
        if (window == null) {
            Logger.e( "window == null");
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: bind needs the inflated layout, and bindContent writes to the bound
        // views.
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        adjustWindowSize();
        bindContent();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
