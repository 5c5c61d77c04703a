/*
 * Tells the user that a purchased package has expired, with the message picked by an integer type
 * passed to newInstance. The dialog also offers a purchase button and a close button. The type
 * goes into the fragment arguments and is read back in loadData(), which maps it to one of three
 * string resources. Closing notifies an optional OnDismissListener, while the purchase action
 * calls PayNavigator.goBuyCaption before dismissing.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;

import app.pay2.PayNavigator;

public class CaptionCardLoseDialog extends BaseDialogFragment {
    /**
     * The type is stored under key_type in the arguments bundle, so it survives the fragment being
     * recreated. loadData() handles the values 1 to 4.
     */
    public static CaptionCardLoseDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("key_type", type);
        CaptionCardLoseDialog fragment = new CaptionCardLoseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_msg)
    public TextView tvMsg;

    @Override
    public Object getContentView() {
        return R.layout.dialog_caption_card_lose;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void loadData() {
        // Without arguments nothing is set, and tvMsg keeps the text from the layout.
        if (getArguments() == null) {
            return;
        }
        int type = getArguments().getInt("key_type");
        // Any other value, including the 0 returned when key_type is absent, leaves tvMsg
        // unchanged.
        switch (type) {
            case 1:
                tvMsg.setText(getString(R.string.ai_call_combo_expire));
                return;
            case 2:
                tvMsg.setText(getString(R.string.rtc_combo_expire));
                return;
            case 3:
                tvMsg.setText(getString(R.string.distance_combo_expire));
                // falls through and sets the same text again
            case 4:
                tvMsg.setText(getString(R.string.distance_combo_expire));
                return;
        }
    }

    @SuppressWarnings("all")
    @Override
    public void setupListeners() {

    }

    @SuppressWarnings("all")
    @OnClick({R.id.tv_action, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the close icon notifies the dismiss listener. The tv_action path dismisses
            // without calling it.
            case R.id.iv_close:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case R.id.tv_action:
                goToPurchase();
                dismissAllowingStateLoss();
                break;
        }
    }

    public final void goToPurchase() {
        // Navigation needs a BaseActivity host. With any other host, or none, tv_action only
        // dismisses the dialog.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            PayNavigator.goBuyCaption((BaseActivity) getActivity());
        }
    }

    /**
     * Set through setOnDismissListener and may stay null, which is why the close branch checks it
     * first.
     */
    public OnDismissListener listener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public int getWidth() {
        // Width is 68% of the screen width, truncated to an int. On a 1080 px screen that gives
        // 734 px.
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

    public interface OnDismissListener {
        void onDismiss();
    }
}
