/*
 * Shows the amount of an unpaid AI call order and lets the user pay or close. Each pause sets the
 * message text, chosen by the msg_key argument, and fetches the unpaid order; the response is
 * handled through the root view, where success fills entity and the amount, and failures dismiss
 * the dialog, one code also logging the user out. The pay click needs entity, so it does nothing
 * until a fetch has succeeded.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialog;
import com.renralio.voicebook.app.feature.aicall.util.AiCallComboNavigator;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallUnpaidEntity;
import com.renralio.voicebook.app.feature.payv2.PriceFormatter;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.api.AiCallApi;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;

import org.json.JSONObject;

@Deprecated
public class AiCallUnpaidDialog extends BaseDialog {
    @BindView(R.id.tv_aicall_title)
    TextView tvAicallTitle;
    @BindView(R.id.tv_aicall_money)
    TextView tvAicallMoney;
    @BindView(R.id.tv_aicall_msg)
    TextView tvAicallMsg;
    @BindView(R.id.tv_aicall_pay)
    TextView tvAicallPay;
    @BindView(R.id.v_span)
    View vSpan;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.v_span2)
    View vSpan2;

    private AiCallUnpaidEntity entity;
    private String title;


    /**
     * msgKey 1 selects the call-reminder message; any other value, or missing arguments, keeps the
     * default title.
     */
    public static AiCallUnpaidDialog newInstance(int msgKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_key", msgKey);
        AiCallUnpaidDialog dialog = new AiCallUnpaidDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Sets the amount's left compound drawable to 32 dp wide, keeping its aspect ratio: an
     * intrinsic 48x24 drawable with 32 dp = 96 px gets bounds 96x48. Skipped when detached or when
     * there is no left drawable.
     */
    private void scaleMoneyIcon() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Drawable drawable = tvAicallMoney.getCompoundDrawables()[0];
        if (drawable != null) {
            int size = DensityUtils.dp2px(context, 32f);
            drawable.setBounds(0, 0, size, drawable.getIntrinsicHeight() * size / drawable.getIntrinsicWidth());
        }
    }

    @Override
    protected Object getLayoutResId() {
        return R.layout.dialog_aicall_unpaid;
    }

    @Override
    protected void setupWindow(Window window) {
        super.setupWindow(window);
        WindowStyler.apply(window);
    }

    @Override
    protected void onInit() {
        scaleMoneyIcon();
    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void onPaused() {
        title = getString(R.string.ai_call_unpaid_title);
        if (getArguments() != null && getArguments().getInt("msg_key", 0) == 1) {
            //拨打提醒
            title = getString(R.string.ai_call_unpaid_title_call);
        }
        tvAicallMsg.setText(title);
        AiCallApi.getInstance().getUnpaidOrder(new ResponseCallback() {
            @Override
            public void call(final int code, String message, final JSONObject data) {
                // Skipped if the view is gone; otherwise posted so the view updates run on the
                // main thread.
                if (rootView != null) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 parses the order and shows its formatted fee; 63024 logs out
                            // through the hosting BaseActivity and dismisses; 401 shows a network
                            // tip before dismissing; any other code dismisses without a message.
                            if (code == 0) {
                                entity = JSON.parseObject(data.toString(), new TypeReference<AiCallUnpaidEntity>() {
                                });
                                tvAicallMoney.setText(PriceFormatter.format(entity.getPayFee()));
                            } else if (code == 63024) {
                                ((BaseActivity) getActivity()).logout();
                                dismissAllowingStateLoss();
                            } else {
                                if (code == 401) {
                                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                                }
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @OnClick({R.id.tv_aicall_pay, R.id.iv_close, R.id.layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Pay needs a loaded entity; after starting payment, control falls through to the
            // dismiss cases, so paying also closes the dialog, as do taps on the layout view.
            case R.id.tv_aicall_pay:
                if (entity == null) {
                    return;
                }
                AiCallComboNavigator.startPay(getActivity(), entity.getPayFee(), entity.getOrderId(), entity.getMessage());
            case R.id.layout:
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }
}
