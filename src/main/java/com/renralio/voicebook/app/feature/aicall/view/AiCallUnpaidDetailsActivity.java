/*
 * Shows the details of an unpaid call-charge order as seven rows and starts payment for it. The
 * entity comes from the launching intent under "entuty_key"; if it is absent, it is fetched with
 * getUnpaidOrder. In both cases fillList turns it into rows. Paying passes the fee, order id and
 * message to AiCallComboNavigator. An AI_CALL_PAY_NOPAID_SUCCEED event from the event bus closes
 * the page.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallGlobalAdapter;
import com.renralio.voicebook.app.feature.aicall.util.AiCallComboNavigator;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallUnpaidEntity;
import com.renralio.voicebook.app.feature.payv2.PriceFormatter;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.api.AiCallApi;
import analytics.EventTracker;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc  : 未完成支付订单填写
 */
@Deprecated
public class AiCallUnpaidDetailsActivity extends BaseActivity {

    /**
     * Does not check entity for null. A null extra makes initData fetch the order from the server.
     * The key spelling "entuty_key" must match the one read in initData.
     */
    public static void start(Context context, AiCallUnpaidEntity entity) {

        Intent intent = new Intent(context, AiCallUnpaidDetailsActivity.class);
        intent.putExtra("entuty_key", entity);
        context.startActivity(intent);
    }

    @BindView(R.id.rv_aicall)
    RecyclerView rvAicall;
    @BindView(R.id.tv_aicall_pay)
    TextView tvAicallPay;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created with the activity, so its posts run on the thread that built the activity. The
     * network callback uses it to hand fillList back to that thread.
     */
    private Handler handler = new Handler();
    private Unbinder unbinder;
    private AiCallUnpaidEntity unpaidEntity;
    private AiCallGlobalAdapter adapter;

    /**
     * 待支付明细
     */
    private void loadUnpaidDetail() {

        // Code 0 parses data into unpaidEntity, which also enables the pay button, and posts
        // fillList. Code 63024 logs the user out. Any other code shows the network error toast.
        AiCallApi.getInstance().getUnpaidOrder(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {

                if (code == 0) {

                    // 填充数据
                    unpaidEntity = JSON.parseObject(data.toString(), new TypeReference<AiCallUnpaidEntity>() {
                    });

                    // The handler is assigned once at construction and never reset in this class,
                    // so this check always passes.
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fillList(unpaidEntity);
                            }
                        });
                    }

                } else if (code == 63024) {

                    logout();

                } else {
                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                }
            }
        });
    }

    /**
     * Returns with no rows when the entity is null, which is the case on the first call from
     * initData while the order is still loading. payFee appears twice: the first row appends a
     * literal "元", and the consumption total appends the money_unit string.
     */
    private void fillList(AiCallUnpaidEntity unpaidEntity) {

        if (null == unpaidEntity) {
            return;
        }

        // 填充数据
        List<AiCallGlobalEntity> list = new ArrayList<>();
        list.add(new AiCallGlobalEntity(
                2,
                getString(R.string.money_to_pay),
                PriceFormatter.format(unpaidEntity.getPayFee()) + "元"));

        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.consumption_content),
                unpaidEntity.getMessage()));

        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.call_duration),
                unpaidEntity.getPersistTime() + getString(R.string.minute_unit)));

        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.not_plan_duration),
                unpaidEntity.getPayTime() + getString(R.string.minute_unit)));

        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.charge_standard),
                getString(R.string.every_minute) + PriceFormatter.format(unpaidEntity.getPrice()) + getString(R.string.money_unit)));

        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.consumption_total),
                PriceFormatter.format(unpaidEntity.getPayFee()) + getString(R.string.money_unit)));

        list.add(new AiCallGlobalEntity(
                0,
                getString(R.string.consumption_time),
                unpaidEntity.getConsumeTime()));

        adapter.setNewData(list);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_ai_call_unpaid_details);

        unbinder = ButterKnife.bind(this);

        // 设置标题
        tvTitle.setText(R.string.to_pay_bills);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

        // If there is no intent, unpaidEntity stays null and no load starts, so the list remains
        // empty.
        if (null != getIntent()) {
            unpaidEntity = (AiCallUnpaidEntity) getIntent().getSerializableExtra("entuty_key");

            // 如果没有传递过来数据，则自行加载
            if (null == unpaidEntity) {
                loadUnpaidDetail();
            }
        }

        // The adapter is created here rather than in initView, so it must exist before fillList
        // reaches setNewData.
        adapter = new AiCallGlobalAdapter(null);
        rvAicall.setLayoutManager(new LinearLayoutManager(this));
        rvAicall.setAdapter(adapter);
        // Fills the rows at once when the entity came from the intent. Otherwise this returns
        // early and the rows arrive later from loadUnpaidDetail.
        fillList(unpaidEntity);
    }

    @Override
    protected void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {

        super.onEventBusMessage(event);

        // 支付未支付订单成功
        if (event.getEventType() == BaseEvent.EventType.AI_CALL_PAY_NOPAID_SUCCEED) {

            // 直接退出页面
            finish();
        }
    }

    @OnClick({R.id.tv_aicall_pay, R.id.ll_back})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            // 去支付
            case R.id.tv_aicall_pay:

                // Taps are ignored until an entity is available, either from the intent or from
                // the load.
                if (null == unpaidEntity) {
                    return;
                }

                // 埋点
                EventTracker.getInstance().track("电话套餐.支付未支付订单");

                AiCallComboNavigator.startPay(
                        this,
                        unpaidEntity.getPayFee(),
                        unpaidEntity.getOrderId(),
                        unpaidEntity.getMessage());
                break;

            // 返回按钮
            case R.id.ll_back:
                finishActivity();
                break;
        }
    }

}
