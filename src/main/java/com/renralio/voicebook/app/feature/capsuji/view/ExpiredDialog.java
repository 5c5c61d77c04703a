/*
 * A dialog that shows a tip and a remote image over BeforeActivity. The static entry points find a
 * live BeforeActivity on the activity stack, build the dialog there and call showContent, which
 * shows it and fills in the text and image. The close and confirm buttons dismiss it, and the
 * action button hands the activity to ShareUtils.openQqChat.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.ThreadUtils;

public class ExpiredDialog extends Dialog {

    @BindView(R.id.iv_suji) public ImageView ivSuji;
    @BindView(R.id.tv_tip)  public TextView  tvTip;

    public Activity activity;

    /**
     * The layout is set and the views are bound here, so tvTip and ivSuji are usable as soon as
     * the constructor returns.
     */
    public ExpiredDialog(@NonNull Activity context) {
        super(context, R.style.CapsujiDialog);
        activity = context;
        setContentView(R.layout.dialog_capsuji);
        ButterKnife.bind(this);
    }

    public static void showExpiredDialog(String tip, String url) {
        // Without a BeforeActivity on the stack the call returns and nothing is shown.
        Activity activity = ActivityStackUtils.getActivity(BeforeActivity.class);
        if (activity == null)
            return;

        ExpiredDialog dialog = new ExpiredDialog(activity);
        // The url argument is appended to a fixed base address, so callers pass only the path
        // part.
        dialog.showContent(tip, "https://media.example" + url);
    }

    public static void showExpiredDialogSafely(String tip, String url) {
        // Posts to the main thread for callers on other threads, since the dialog is built and
        // shown there.
        ThreadUtils.runOnMainThread(() -> showExpiredDialog(tip, url));
    }

    public void showContent(String tip, String url) {
        show();
        tvTip.setText(tip);
        Glide.with(getContext())
             .load(url)
             .into(ivSuji);
    }

    @OnClick({R.id.iv_close, R.id.btn_action, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            // Close and confirm fall through to the same dismiss.
            case R.id.btn_confirm:
                dismiss();
                break;
            case R.id.btn_action:
                ShareUtils.openQqChat(activity);
                break;
        }
    }

}
