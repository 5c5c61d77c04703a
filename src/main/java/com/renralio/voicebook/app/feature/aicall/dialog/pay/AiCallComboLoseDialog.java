/*
 * Shows a buy button and a close icon; buy opens the combo purchase screen through
 * AiCallComboNavigator and then closes the dialog, close just closes it.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.pay;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialog;
import com.renralio.voicebook.app.feature.aicall.util.AiCallComboNavigator;
import ui.WindowStyler;

@Deprecated
public class AiCallComboLoseDialog extends BaseDialog {
    @BindView(R.id.tv_aicall_buy)
    TextView tvAicallBuy;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    @Override
    protected Object getLayoutResId() {
        return R.layout.dialog_aicall_combo_lose;
    }

    @Override
    protected void setupWindow(Window window) {
        super.setupWindow(window);
        WindowStyler.apply(window);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void onPaused() {

    }

    @Override
    public float getDimAmount() {
        // Dims the window behind the dialog to 60%.
        return 0.6f;
    }

    @OnClick({R.id.iv_close, R.id.tv_aicall_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_aicall_buy:
                // No break: after opening the purchase screen, control falls through to the close
                // case, so the dialog is dismissed too.
                AiCallComboNavigator.openComboPurchase(getActivity());
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }


}
