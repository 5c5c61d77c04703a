/*
 * Asks the user to make sure a given phone number has been pasted before a repeat call check, and
 * reports whether they confirmed or closed. newInstance stores the number as an argument.
 * setupViews puts it into the message only when it is not blank; otherwise the layout's own text
 * stays. Both buttons dismiss first and then call the listener. setListener returns the dialog, so
 * it can be chained after newInstance.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.util.InputValidator;

public class AiCallManualTipDialog extends BaseDialogFragment {

    @BindView(R.id.tv_aicall_content)
    public TextView tvAiCallContent;

    /**
     * Null is allowed; the buttons then only close the dialog.
     */
    public ManualTipListener listener;

    public static AiCallManualTipDialog newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("phone",phone);
        AiCallManualTipDialog fragment = new AiCallManualTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public AiCallManualTipDialog setListener(ManualTipListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_manual_tip;
    }

    @Override
    public void setupViews() {
        if(getArguments()!=null){
            String phone = getArguments().getString("phone");
            if(!InputValidator.isBlank(phone)){
                // The number is spliced into the middle of the message.
                tvAiCallContent.setText("需再次呼叫检测，请先确保已粘贴号码"+phone+"到正确的位置");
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
    public float getDimAmount() {
        return 0.4f;
    }

    @OnClick({R.id.iv_close, R.id.tv_aicall_manual_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_aicall_manual_confirm:
                // The dismiss request comes before onConfirm, so any next step the listener starts
                // begins after the dialog is already closing.
                dismissAllowingStateLoss();
                if(listener!=null){
                    listener.onConfirm();
                }
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                if(listener!=null){
                    // The close icon reports onClose, never onConfirm.
                    listener.onClose();
                }
                break;
        }
    }

    public interface ManualTipListener{
        void onConfirm();
        void onClose();
    }
}
