/*
 * A full-width sheet anchored to the bottom of the screen that offers three modes, laid out from
 * dialog_check_mode. Tapping a row restyles all three rows so only that row looks chosen, switches
 * the confirm button to its active look, and records the mode (1, 2 or 3) in selectedMode. Confirm
 * passes selectedMode to the listener, if any, and dismisses the dialog; the cancel icon dismisses
 * without notifying. The views are bound in onCreate, and getScreenWidth requires the constructor
 * context to be an Activity.
 */
package com.renralio.voicebook.app.feature.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renralio.voicebook.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

//模式选择
public class CheckModeDialog extends Dialog {

    /**
     * Used only by getScreenWidth, which casts it to Activity.
     */
    public Context context;

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }

    /**
     * May be null, in which case confirm only dismisses the dialog.
     */
    public OnModeSelectedListener listener;

    public CheckModeDialog(@NonNull Context context) {
        super(context, R.style.no_border_dialog);
        this.context = context;
    }


    @BindView(R.id.rel_one)
    public RelativeLayout relOne;
    @BindView(R.id.img_one)
    public ImageView imgOne;
    @BindView(R.id.rel_two)
    public RelativeLayout relTwo;
    @BindView(R.id.img_two)
    public ImageView imgTwo;
    @BindView(R.id.rel_three)
    public RelativeLayout relThree;
    @BindView(R.id.img_three)
    public ImageView imgThree;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    @OnClick({R.id.rel_one, R.id.rel_two, R.id.rel_three, R.id.img_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_one:
                // The chosen row gets the shape_rec_write_15 background and the ic_slectt icon,
                // while the other two are reset to shape_rec_white_15 and ic_slectf, so exactly
                // one row appears selected.
                relOne.setBackgroundResource(R.drawable.shape_rec_write_15);
                imgOne.setBackgroundResource(R.drawable.ic_slectt);
                relTwo.setBackgroundResource(R.drawable.shape_rec_white_15);
                imgTwo.setBackgroundResource(R.drawable.ic_slectf);
                relThree.setBackgroundResource(R.drawable.shape_rec_white_15);
                imgThree.setBackgroundResource(R.drawable.ic_slectf);
                // The confirm button is switched to its blue style with white text on any
                // selection and is never switched back.
                tvConfirm.setBackgroundResource(R.drawable.shape_rec_blue_15);
                tvConfirm.setTextColor(Color.parseColor("#ffffff"));
                // Rows map to modes 1, 2 and 3 from top to bottom.
                selectedMode = 1;
                break;
            case R.id.rel_two:
                relOne.setBackgroundResource(R.drawable.shape_rec_white_15);
                imgOne.setBackgroundResource(R.drawable.ic_slectf);
                relTwo.setBackgroundResource(R.drawable.shape_rec_write_15);
                imgTwo.setBackgroundResource(R.drawable.ic_slectt);
                relThree.setBackgroundResource(R.drawable.shape_rec_white_15);
                imgThree.setBackgroundResource(R.drawable.ic_slectf);
                tvConfirm.setBackgroundResource(R.drawable.shape_rec_blue_15);
                tvConfirm.setTextColor(Color.parseColor("#ffffff"));
                selectedMode = 2;
                break;
            case R.id.rel_three:
                relOne.setBackgroundResource(R.drawable.shape_rec_white_15);
                imgOne.setBackgroundResource(R.drawable.ic_slectf);
                relTwo.setBackgroundResource(R.drawable.shape_rec_white_15);
                imgTwo.setBackgroundResource(R.drawable.ic_slectf);
                relThree.setBackgroundResource(R.drawable.shape_rec_write_15);
                imgThree.setBackgroundResource(R.drawable.ic_slectt);
                tvConfirm.setBackgroundResource(R.drawable.shape_rec_blue_15);
                tvConfirm.setTextColor(Color.parseColor("#ffffff"));
                selectedMode = 3;
                break;
            case R.id.img_cancel:
                // Closes the dialog without a callback; selectedMode keeps whatever was last
                // chosen.
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    // Pressing confirm before tapping any row reports 0, because confirm is always
                    // clickable.
                    listener.onModeSelected(selectedMode);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 0 means no row has been tapped yet. Dismissing does not reset it, so reusing the same
     * instance reports the previous choice unless a new row is tapped.
     */
    public int selectedMode = 0; // 默认模式

    public void setListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_mode);
        ButterKnife.bind(this);
        // Tapping outside closes the dialog without calling onModeSelected.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The full screen width combined with bottom gravity makes the dialog span the screen edge
        // to edge at the bottom.
        layoutParams.width = getScreenWidth(context);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Measures the default display of the Activity; any other Context type throws a
     * ClassCastException at the cast.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

}
