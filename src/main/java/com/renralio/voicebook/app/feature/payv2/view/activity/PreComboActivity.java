/*
 * Shows a member's pending plan change and lets the user cancel it. startForResult passes a
 * PreComboEntity as the "pre_combo_data" extra. initWidgets inflates the layout, binds the views
 * and creates the list adapter; initView then reads the extra and fills the adapter, finishing at
 * once if the extra is missing. Tapping tv_more asks for confirmation with a message that depends
 * on the coupon state. Confirming calls MemberApi.cancelPreOrder; on success the account is
 * refreshed, an event is posted and the activity finishes with RESULT_OK.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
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
import com.renralio.voicebook.app.feature.payv2.adapter.PreComboAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.PreComboAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.PreComboEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.coupon.CouponEntity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.MemberApi;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 会员待生效套餐界面
 *
 */
public class PreComboActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_detail)
    public RecyclerView rvDetail;

    /**
     * Created empty in initWidgets. initView calls setNewData on it, so initWidgets must run
     * before initView.
     */
    public PreComboAdapter adapter;
    /**
     * Stays null when initView finishes early, which is why the tv_more branch checks it.
     */
    public PreComboEntity entity;
    /**
     * Kept from ButterKnife.bind so onDestroy can release the bindings. It is null if initWidgets
     * never ran.
     */
    public Unbinder unbinder;
    /**
     * Read from UserSession in initView; getCouponTip uses it for the coupon state.
     */
    public VipEntity vipEntity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @OnClick({R.id.back_view, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finishActivity();
                break;
            case R.id.tv_more:
                if (entity != null) {
                    String content = getCouponTip();
                    String title = "提示";
                    // With a coupon tip, the question becomes the title and the tip becomes the
                    // body. For example, an unexpired coupon in use gives the title 确定取消更换套餐吗？ and
                    // the body 所用优惠券将会退回账户. Without a tip, the title is 提示 and the question moves
                    // into the body.
                    if (!TextUtils.isEmpty(content)) {
                        title = "确定取消更换套餐吗？";
                    }
                    if (TextUtils.isEmpty(content)) {
                        content = "确定取消更换套餐吗？";
                    }
                    createTwoButtonMessageDialog(title, content, "确定", "再想想", (dialog, which) -> {
                        // Only the negative button cancels the combo; either button closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            doCancelCombo(this);
                        }
                        dialog.dismiss();
                    }, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        vipEntity = UserSession.getVip();
        if (getIntent() == null) {
            finish();
            return;
        }
        // startForResult stores this extra; a launch without it closes the screen.
        entity = (PreComboEntity) getIntent().getSerializableExtra("pre_combo_data");
        if (entity == null) {
            finish();
            return;
        }
        List<PreComboAdapterEntity> list = new ArrayList<>();
        // The first row has type 0 and carries the pending product with its description. The other
        // four rows have type 1 and pair a label with a value from the entity. PreComboAdapter
        // reads these type values.
        list.add(new PreComboAdapterEntity(0, entity.getPendingProduct(), entity.getDescription()));
        list.add(new PreComboAdapterEntity(1, "原套餐", entity.getOriginProduct()));
        list.add(new PreComboAdapterEntity(1, "优惠券使用", entity.getCoupon()));
        list.add(new PreComboAdapterEntity(1, "月结日扣费金额", entity.getCost()));
        list.add(new PreComboAdapterEntity(1, "扣费方式", entity.getPayType()));
        adapter.setNewData(list);
    }

    @Override
    public void initData() {

    }


    @Override
    public void initWidgets() {
        setContentView(R.layout.pay_combo_activity);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("待生效套餐");
        rvDetail.setLayoutManager(new LinearLayoutManager((this)));
        adapter = new PreComboAdapter(null);
        rvDetail.setAdapter(adapter);
    }

    /**
     * Used from the dialog lambda; it only forwards to cancelCombo on the given activity.
     */
    public static void doCancelCombo(PreComboActivity activity) {
        activity.cancelCombo();
    }


    public final void cancelCombo() {
        // The showProgress(0) here is paired with showProgress(100) at the top of the callback,
        // which runs for both success and failure.
        showProgress(0);
        MemberApi.cancelPreOrder(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject object) {
                showProgress(100);
                if (code == 0) {
                    AccountService.getInstance().refreshAccount();
                    EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.CANCEL_MEMBER_PRE_ORDER_SUCCEED));
                    ToastUtils.postLongToast("取消成功");
                    CrashReporter.getInstance().onLogSent("字幕卡.取消更换");
                    // The two-second pause comes after the toast is posted. The finally block
                    // makes sure the result is set and the activity finishes even if the sleep is
                    // interrupted.
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                } else {
                    // On failure the screen stays open and shows the server message, or the stock
                    // failure text when that message is empty.
                    ToastUtils.postLongToast(TextUtils.isEmpty(msg) ? getString(R.string.pay_failure_msg) : msg);
                }
            }
        });
    }

    /**
     * The caller receives requestCode in onActivityResult, with RESULT_OK only after a successful
     * cancel.
     */
    public static void startForResult(Activity activity, int requestCode, PreComboEntity entity) {
        Intent intent = new Intent(activity, PreComboActivity.class);
        intent.putExtra("pre_combo_data", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns an empty string when there is no coupon info or no coupon is in use; otherwise it
     * returns the expiry text or the refund text. The caller uses TextUtils.isEmpty on the result
     * to choose between the two dialog layouts.
     */
    @NotNull
    public final String getCouponTip() {
        String content = "";
        if (vipEntity.getUserCouponInfo() != null) {
            CouponEntity entity = vipEntity.getUserCouponInfo();
            if (entity.isIsExistUsing()) {
                if (entity.isUsingIsExpire()) {
                    content = "所用优惠券将会因过期失效";
                } else {
                    content = "所用优惠券将会退回账户";
                }
            }
        }
        return content;
    }
}
