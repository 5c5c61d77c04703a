/*
 * Shows a two-button prompt whose texts come from the caller. setupViews() hands the activity and
 * the five text views to a CouponListener, which fills them in. Each button calls the listener's
 * onCancel or onConfirm, and the dialog then dismisses itself. The listener must be set before the
 * views are set up, or the texts stay as the layout gives them.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;

public class CouponHintDialog extends BaseDialogFragment {
    public static CouponHintDialog newInstance() {
        Bundle args = new Bundle();
        CouponHintDialog fragment = new CouponHintDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_coupon_hint;
    }

    @Override
    public void setupViews() {
        // The listener has to be set before setupViews() runs. If it is set later, it still
        // receives the clicks but never fills in the texts.
        if (listener != null) {
            listener.setupViews(getActivity(), tvTitle, tvMsg, tvTip, tvCancel, tvOk);
        }
    }

    @Override
    public void loadData() {

    }

    @SuppressWarnings("all")
    @Override
    public void setupListeners() {

    }

    @SuppressWarnings("all")
    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Every click on a bound view dismisses the dialog after the matching callback, even when
        // no listener is set.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public int getWidth() {
        // Width is 77% of the screen width. On a 1080 px screen that is 831.6, which truncates to
        // 831 px.
        return (int) ((getResources().getDisplayMetrics().widthPixels) * 0.77);
    }


    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }

    @BindView(R.id.ut_title)
    public TextView tvTitle;
    @BindView(R.id.tv_msg)
    public TextView tvMsg;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_ok)
    public TextView tvOk;


    /**
     * Held only in this instance and not stored in the arguments bundle.
     */
    public CouponListener listener;

    public void setOnCouponListener(CouponListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Returning true lets a touch outside the dialog cancel it.
        return true;
    }

    public interface CouponListener {
        void setupViews(Context context, TextView tvTitle, TextView tvMsg, TextView tvTip, TextView tvCancel, TextView tvOk);

        void onConfirm();

        void onCancel();
    }
}
