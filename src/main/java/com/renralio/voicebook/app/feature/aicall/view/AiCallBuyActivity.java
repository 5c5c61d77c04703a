/*
 * Package screen for call-time offers. It loads offers from the AI call API and shows them as a
 * two-column single-choice grid. The user can toggle auto-renewal, and the action button either
 * opens payment (mode 1) or, after a confirmation, submits a package change (mode 2). initData
 * picks the mode through TelephoneAssistHelper and starts the fetch. The response is posted back
 * through handler before the grid and tip are filled. comboMode and autoRenewChecked are shared by
 * the click handler, the change request and the success logging.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallBuyAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.GridItemDecoration;
import com.renralio.voicebook.app.feature.aicall.helper.AiCallNavigator;
import app.contacts.TelephoneAssistHelper;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallChangeComboResultEntity;
import com.renralio.voicebook.app.feature.aicall.entity.buy.AiCallBuyListEntity;
import com.renralio.voicebook.app.feature.aicall.entity.buy.AiCallTelephoneAssistEntity;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.api.AiCallApi;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * AI呼叫时长套餐购买页
 */
@Deprecated
public class AiCallBuyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_aicall_tip)
    TextView tvTip;
    @BindView(R.id.tv_aicall_btn)
    TextView tvBtn;
    @BindView(R.id.tv_aicall_radiobutton_on)
    TextView tvOn;
    @BindView(R.id.tv_aicall_radiobutton_off)
    TextView tvOff;
    @BindView(R.id.rv_aicall_combo)
    RecyclerView rvCombo;
    private AiCallBuyAdapter adapter;
    private Unbinder unbinder;

    /**
     * 1: 购买模式
     * 2: 更换套餐模式
     */
    private int comboMode = 1;
    /**
     * true: 自动续费, false: 不自动续费
     */
    private boolean autoRenewChecked = true;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to
     * that thread's looper and lets the network callback touch views there.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ai_call_buy);
        unbinder = ButterKnife.bind(this);
        adapter = new AiCallBuyAdapter(null);
        rvCombo.setLayoutManager(new GridLayoutManager(this, 2));
        rvCombo.setAdapter(adapter);
        rvCombo.addItemDecoration(new GridItemDecoration(DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 20)));
    }

    @Override
    protected void initListener() {
        // Keeps the grid single-select: on a non-null tap, every item is unchecked and then only
        // the tapped one is checked. For example, tapping position 2 after position 0 leaves only
        // item 2 checked. The grid is redrawn even when the tapped item is null.
        adapter.setOnItemClickListener((adapter1, view1, i) -> {
            AiCallBuyListEntity item = (AiCallBuyListEntity) adapter1.getItem(i);
            if (item != null) {
                for (int j = 0; j < adapter1.getData().size(); j++) {
                    AiCallBuyListEntity entity = (AiCallBuyListEntity) adapter1.getItem(j);
                    if (entity != null) {
                        entity.setCheck(false);
                    }
                }
                item.setCheck(true);
            }
            adapter1.notifyDataSetChanged();
        });
    }

    @Override
    protected void initData() {
        comboMode = 1;
        // A user who has not applied, or whose assist has expired, gets a long network-tip toast
        // and the screen closes before any text is set or data requested. Otherwise the page runs
        // in change mode 2.
        if (!TelephoneAssistHelper.isApplied() || TelephoneAssistHelper.isExpired()) {
            ToastUtils.postLongToast(getString(R.string.cannot_connect_to_network_tip));
            finish();
            return;
        } else {
            comboMode = 2;
        }
        // Title, tip, button label and pageName all follow comboMode.
        if (comboMode == 1) {
            pageName = "电话套餐.购买";
            tvTitle.setText(R.string.ai_call_buy_combo_title);
            SpannableStringBuilder sb1 = new SpannableStringBuilder(getString(R.string.ai_call_detail_hint_title));
            sb1.append("\n");
            sb1.append(getString(R.string.ai_call_detail_hint));
            tvTip.setText(sb1);
            tvBtn.setText("立即支付");
        } else {
            pageName = "电话套餐.更换";
            tvTitle.setText(R.string.ai_call_change_combo_title);
            tvTip.setText(R.string.ai_call_change_combo_tip);
            tvBtn.setText("更换套餐");
        }
        selectAutoRenew(autoRenewChecked);
        requestTelephoneAssist();
    }


    @OnClick({R.id.ll_back, R.id.tv_aicall_btn, R.id.tv_aicall_radiobutton_on, R.id.tv_aicall_radiobutton_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
            }
            break;
            case R.id.tv_aicall_btn: {
                // Only the first checked item is used. With a non-empty list and nothing checked,
                // the choose-package toast appears; with an empty list, nothing happens.
                if (adapter != null && !adapter.getData().isEmpty()) {
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        AiCallBuyListEntity item = (AiCallBuyListEntity) adapter.getData().get(j);
                        if (item != null && item.isCheck()) {
                            if (comboMode == 2) {
                                // In change mode the request is sent only on the positive button.
                                // Any button dismisses the dialog, and autoRenewChecked is read at
                                // that moment.
                                createMessageDialogWithCancel(
                                        getString(R.string.custom_dialog_title),
                                        "确定更换？",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                                    submitCombo(item, autoRenewChecked);
                                                }
                                                dialog.dismiss();
                                            }
                                        }
                                        , true);
                            } else {
                                // In purchase mode, payment opens with the item's price, its
                                // product number and the current auto-renew choice.
                                AiCallNavigator.openPay(this, item.getPrice(), item.getProductNumber(), autoRenewChecked);
                            }
                            return;
                        }
                    }
                    ToastUtils.show("请选择套餐");
                }
            }
            break;
            case R.id.tv_aicall_radiobutton_on: {
                selectAutoRenew(true);
            }
            break;
            case R.id.tv_aicall_radiobutton_off: {
                selectAutoRenew(false);
            }
            break;
        }
    }

    private void requestTelephoneAssist() {
        // Errors are ignored, so the grid stays empty and the tip keeps the text set in initData.
        AiCallApi.getInstance().getTelephoneAssist(new AiCallApi.AiCallServiceCallback<AiCallTelephoneAssistEntity>() {
            @Override
            public void onSuccess(AiCallTelephoneAssistEntity data) {
                if (handler != null) {
                    // Hands the result to handler so showTelephoneAssist runs on the handler's
                    // thread instead of the callback's.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showTelephoneAssist(data);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * Places the drawable at the right end of the label as a 12dp square with a 5dp gap. If the
     * resource cannot be loaded, the label is left unchanged.
     */
    private void setCompoundIcon(int resId, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(textView.getContext(), 12));
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5));
    }

    /**
     * 提交更换电话套餐
     *
     * @param entity
     * @param isAuto true 自动续费  false 不自动续费
     */
    private void submitCombo(AiCallBuyListEntity entity, boolean isAuto) {
        if (entity == null) {
            return;
        }
        // Progress starts here and is set to 100 on every response code, including codes with no
        // other handling.
        showProgress(0);
        AiCallApi.getInstance().changeCombo(entity.getProductNumber(), isAuto, new ResponseCallback() {
            @Override
            public void call(int code, String resultString, JSONObject data) {
                showProgress(100);
                // Codes 63015 to 63017 show the server's message as a long toast. Code 0 with data
                // opens the result page and closes this one. Any other code, or 0 without data,
                // leaves the user here with no message.
                switch (code) {
                    case 63015:
                    case 63016:
                    case 63017: {
                        ToastUtils.postLongToast(resultString);
                    }
                    break;
                    case 0: {
                        if (data != null) {
                            // The JSON object is turned back into text and parsed into the result
                            // entity. It is passed on together with the auto-renew flag used for
                            // this request.
                            AiCallChangeComboResultEntity entity = JSON.parseObject(data.toString(), new TypeReference<AiCallChangeComboResultEntity>() {
                            });
                            AiCallNavigator.openChangeComboResult(AiCallBuyActivity.this, entity, isAuto);
                            finish();
                        }
                    }
                    break;
                }
            }
        });
    }

    private void showTelephoneAssist(AiCallTelephoneAssistEntity entity) {
        List<AiCallBuyListEntity> list = entity.getBuyEntities();
        if (list != null && !list.isEmpty()) {
            if (TelephoneAssistHelper.getTelephoneAssist() != null) {
                for (AiCallBuyListEntity it : list) {
                }
            }
            // The first offer is preselected so the button has a choice without a tap. The list is
            // copied into a new ArrayList before it is handed to the adapter.
            list.get(0).setCheck(true);
            adapter.setNewData(new ArrayList<>(list));
        }

        // Rebuilds the tip as the server title followed by the HTML-rendered tip, replacing the
        // initData text. tvTip is checked because unbinding sets it to null.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(entity.getTitle());
        sb.append(Html.fromHtml(entity.getTip()));
        if (tvTip != null) {
            tvTip.setText(sb);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops runnables still queued at destruction, so a result posted just before does not
            // reach unbound views.
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        releaseResources();
    }

    /**
     * Records the choice and swaps icons so exactly one label shows the selected mark. For
     * example, selectAutoRenew(false) gives tvOn the empty circle and tvOff the selected icon.
     */
    private void selectAutoRenew(boolean selected) {
        this.autoRenewChecked = selected;
        if (selected) {
            setCompoundIcon(R.drawable.ic_aicall_selected, tvOn);
            setCompoundIcon(R.drawable.bg_circle_stroke_black, tvOff);
        } else {
            setCompoundIcon(R.drawable.bg_circle_stroke_black, tvOn);
            setCompoundIcon(R.drawable.ic_aicall_selected, tvOff);
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent e) {
        super.onEventBusMessage(e);
        // 购买成功
        if (e.getEventType() == BaseEvent.EventType.AI_CALL_BUY_COMBO_SUCCEED) {
            // The log label follows comboMode, reading as a change in mode 2 and as a purchase
            // otherwise. The screen then closes.
            CrashReporter.getInstance().onLogSent(comboMode == 2 ? "电话套餐.更换成功" : "电话套餐.购买成功");
            finish();
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
    }
}
