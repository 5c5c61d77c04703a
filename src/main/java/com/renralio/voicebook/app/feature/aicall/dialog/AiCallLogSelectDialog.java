/*
 * Shows a two-option menu anchored to the top of the screen and reports the chosen option's index,
 * 0 or 1, through LogSelectListener before closing. newInstance carries a vertical offset, and
 * setupViews applies it to the option container, so the caller decides where the menu appears.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;

import ui.WindowStyler;

public class AiCallLogSelectDialog extends BaseDialogFragment {

    @BindView(R.id.ll_log)
    public LinearLayout llLog;
    @BindView(R.id.cl_log)
    public ConstraintLayout clLog;

    /**
     * May stay null; the option taps then only close the menu.
     */
    public LogSelectListener listener;

    public void setListener(LogSelectListener listener){
        this.listener = listener;
    }

    /**
     * instantiation
     */
    public static AiCallLogSelectDialog newInstance(int y) {
        Bundle args = new Bundle();
        args.putInt("y",y);
        AiCallLogSelectDialog fragment = new AiCallLogSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_log_select;
    }

    @Override
    public void setupViews() {
        if(getArguments()!=null){
            // -4000 is the fallback for a missing argument and means "keep the layout position". A
            // caller passing exactly -4000 gets the same result. newInstance(300) moves llLog to y
            // = 300 pixels.
            float y = getArguments().getInt("y", -4000);
            if(y!=-4000){
                llLog.setY(y);
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @Override
    public int getGravity() {
        // With the window pinned to the top, the setY offset counts from the top of the dialog's
        // content.
        return Gravity.TOP;
    }

    @OnClick({R.id.tv_mine_nl, R.id.tv_mine_xf, R.id.cl_log})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_nl:
                if(listener!=null){
                    listener.onOptionSelected(0);
                }
                break;
            case R.id.tv_mine_xf:
                if(listener!=null){
                    listener.onOptionSelected(1);
                }
                break;
            // Tapping the background area closes the menu without choosing anything. Any other id
            // returns early and leaves the menu open.
            case R.id.cl_log:
                break;
            default:
                return;
        }
        dismiss();
    }

    public interface LogSelectListener{
        void onOptionSelected(int index);
    }

}
