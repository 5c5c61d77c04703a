/*
 * Shows a no-permission notice with a purchase button and a close button. loadData() reads
 * key_type from the fragment arguments and, for type 1, fills in the title and tip text. The
 * purchase action calls PayNavigator.goBuyCaption from a BaseActivity host and then dismisses. The
 * class has no factory method, so callers must put key_type into the arguments bundle themselves.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;

import app.pay2.PayNavigator;

public class CaptionCardNoPermissionsDialog extends BaseDialogFragment {
    @Override
    public Object getContentView() {
        return R.layout.dialog_caption_card_no_permissions;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void loadData() {
        if (getArguments() == null) {
            return;
        }
        // getInt returns 0 when key_type is absent. Every value except 1 leaves both views with
        // their layout text.
        int type = getArguments().getInt("key_type");
        switch (type) {
            case 1:
                tvMsg.setText(getString(R.string.caption_card_no_permissions_title));
                tvTip.setText(getString(R.string.caption_card_aicall_no_permissions));
                break;
        }
    }

    @SuppressWarnings("all")
    @Override
    public void setupListeners() {

    }

    @BindView(R.id.tv_msg)
    public TextView tvMsg;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @SuppressWarnings("all")
    @OnClick({R.id.tv_action, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing notifies no listener here. Both branches end in dismissAllowingStateLoss,
            // which still dismisses after the host has saved its state.
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_action:
                goToPurchase();
                dismissAllowingStateLoss();
                break;
        }
    }

    public final void goToPurchase() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            PayNavigator.goBuyCaption((BaseActivity) getActivity());
        }
    }

    @Override
    public int getWidth() {
        // Width is 68% of the screen width, truncated, and the height wraps the content.
        return (int) ((getResources().getDisplayMetrics().widthPixels) * 0.68);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }
}
