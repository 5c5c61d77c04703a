/*
 * A centred confirm/cancel dialog with a title, a body and two buttons, laid out from
 * dialog_all_tips. ButterKnife binds the four TextViews in onCreate, so setTexts and
 * setTextsWithNoVisibility work only after the dialog has been created, for example after show();
 * before that, the fields are null and setText throws a NullPointerException. A tap on either
 * button calls the matching Callback method, if a listener is set, and then dismisses the dialog.
 * The window is sized to 90% of the screen width, which requires the constructor context to be an
 * Activity.
 */
package com.renralio.voicebook.app.feature.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renralio.voicebook.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AllTipsDialog extends Dialog {
    /**
     * Kept for getScreenWidth in onCreate, which casts it to Activity.
     */
    public Context context;
    public Callback listener;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_no)
    public TextView tvNo;
    @BindView(R.id.tv_yes)
    public TextView tvYes;

    public AllTipsDialog(@NonNull Context context) {
        super(context, R.style.no_border_dialog);
        this.context = context;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public void setTexts(String title, String content, String noText, String yesText) {
        // The update is all or nothing: if any argument is null or empty, the method returns
        // before touching any view; for example, an empty noText also leaves the title unchanged.
        if (title == null || title.length() <= 0) {
            return;
        }
        if (content == null || content.length() <= 0) {
            return;
        }
        if (noText == null || noText.length() <= 0) {
            return;
        }
        if (yesText == null || yesText.length() <= 0) {
            return;
        }
        tvTitle.setText(title + "");
        tvContent.setText(content + "");
        tvNo.setText(noText + "");
        tvYes.setText(yesText + "");
    }

    public void setTextsWithNoVisibility(String title, String content, String noText, String yesText, boolean noVisibility) {
        if (title == null || title.length() <= 0) {
            return;
        }
        if (content == null || content.length() <= 0) {
            return;
        }
        if (noText == null || noText.length() <= 0) {
            return;
        }
        if (yesText == null || yesText.length() <= 0) {
            return;
        }
        tvTitle.setText(title + "");
        tvContent.setText(content + "");
        // false uses GONE, so the cancel button takes no space; this line runs only when all four
        // texts are non-empty.
        tvNo.setVisibility(noVisibility ? View.VISIBLE : View.GONE);
        tvNo.setText(noText + "");
        tvYes.setText(yesText + "");
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_yes, R.id.tv_no})
    public void onClick(View view) {
        // Both button cases notify the listener and then fall through to dismiss(); the default
        // case returns without dismissing.
        switch (view.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                return;
        }
        // Runs after the callback, so the listener is called while the dialog is still showing.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_all_tips);
        ButterKnife.bind(this);
        // Tapping outside closes the dialog without calling onConfirm or onCancel.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, a 1080 px-wide screen gives a 972 px dialog.
        layoutParams.width = (int) (getScreenWidth(context) * 0.9);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background means only the layout's own drawables show behind the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
