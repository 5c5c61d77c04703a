/*
 * Shows a pending plan change, passed in as an entity, as four rows in a RecyclerView, and lets
 * the user cancel it after a confirmation. start puts the entity in the intent under "entity_key".
 * initView binds the views and attaches an empty adapter. initData reads the entity back, closes
 * the page if it is missing, and otherwise fills the rows. A confirmed click on the cancel button
 * runs cancelOrder, which calls the API and closes the page only when the server reports success.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallGlobalAdapter;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallPreOrderEntity;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.service.api.AiCallApi;
import analytics.EventTracker;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc  : 电话套餐预购页面
 */
@Deprecated
public class AiCallPreOrderDetailActivity extends BaseActivity {

    /**
     * Launches nothing when entity is null. initData reads the extra back with
     * getSerializableExtra under the same "entity_key", so the key and the entity's serializable
     * form must stay in step.
     */
    public static void start(Context context, AiCallPreOrderEntity entity) {

        if (null == entity) {
            return;
        }

        Intent intent = new Intent(context, AiCallPreOrderDetailActivity.class);
        intent.putExtra("entity_key", entity);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_aicall_detail)
    RecyclerView rvAicallDetail;
    @BindView(R.id.tv_aicall_cancel_change)
    TextView tvAicallCancelChange;
    private Unbinder unbinder;
    /**
     * Set only in initData. While it is null, cancelOrder returns without sending any request.
     */
    private AiCallPreOrderEntity preOrderEntity;
    private AiCallGlobalAdapter adapter;

    /**
     * Sends the order id to cancelPreOrder and reacts in the callback. Code 0 records the tracking
     * event, shows a toast and finishes the page. Any other code shows a toast chosen by the
     * switch: 63026, for example, tells the user the order is already complete, and any code not
     * listed falls to the generic failure text.
     */
    public void cancelOrder() {

        if (null == preOrderEntity) return;

        // 调用取消订单
        AiCallApi.getInstance().cancelPreOrder(preOrderEntity.getOrderId(), new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {

                if (code != 0) {

                    String tipId;

                    switch (code) {

                        case 63025:
                            tipId = "并不存在此订单，无法取消";
                            break;

                        case 63026:
                            tipId = "此订单已经完成，无法取消";
                            break;

                        case 63027:
                            tipId = "此订单已经失效，无需取消";
                            break;

                        default:
                            tipId = "订单取消失败";
                            break;
                    }

                    ToastUtils.show(tipId);

                } else {

                    // 埋点
                    EventTracker.getInstance().track("电话套餐.取消更换");

                    ToastUtils.show("取消订单成功");
                    // Closes the page after a successful cancel so it no longer shows an order
                    // that is gone.
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_pre_order_detail);

        unbinder = ButterKnife.bind(this);
        rvAicallDetail.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with no data; initData supplies the rows through setNewData.
        adapter = new AiCallGlobalAdapter(null);
        rvAicallDetail.setAdapter(adapter);

        // 设置标题
        tvTitle.setText(getString(R.string.ai_call_change_combo_title));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

        if (null != getIntent()) {
            preOrderEntity = (AiCallPreOrderEntity) getIntent().getSerializableExtra("entity_key");
        }

        // Without an entity there is nothing to show or cancel, so the page closes at once.
        if (null == preOrderEntity) {
            finish();
            return;
        }

        // The leading int is passed to AiCallGlobalEntity as is. The three label/value rows use 2
        // for the new plan and 0 for the others, and the tips row uses 3 with no label.
        List<AiCallGlobalEntity> list = new ArrayList<>();
        list.add(new AiCallGlobalEntity(
                2,
                getString(R.string.combo_take_effect),
                preOrderEntity.getPreProduct()));
        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.original_combo),
                preOrderEntity.getOriginProduct()));
        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.effective_date),
                preOrderEntity.getDate()));
        list.add(new AiCallGlobalEntity(
                3,
                preOrderEntity.getTips()));

        // Guards against initData running before initView has created the adapter.
        if (null != adapter) {
            adapter.setNewData(list);
        }
    }

    @Override
    protected void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        // Applies the extra window styling after the base class has made the status bar
        // transparent.
        WindowStyler.apply(getWindow());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // unbinder stays null if initView never ran, so the check avoids a NullPointerException on
        // destroy.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_aicall_cancel_change})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            // 返回按钮
            case R.id.ll_back:
                finishActivity();
                break;

            // 取消按钮
            case R.id.tv_aicall_cancel_change:

                // 确认取消
                createMessageDialogWithCancel(getString(R.string.custom_dialog_title),
                        "确定取消该订单？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the positive button cancels the order; the dialog is
                                // dismissed whichever button was pressed.
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    cancelOrder();
                                }

                                dialog.dismiss();
                            }
                        }, true);
                break;
        }
    }

}
