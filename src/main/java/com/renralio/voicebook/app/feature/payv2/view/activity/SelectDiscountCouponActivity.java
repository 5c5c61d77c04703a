/*
 * Lets the user pick one coupon from a list supplied by the caller, or a trailing "no coupon"
 * entry, and returns the choice as an activity result. startForResult packs the coupons and an
 * optional current cid into the Intent. loadCoupons, run from initView, unpacks them into adapter
 * entries and marks the current pick. Taps wired in initData move the single selection held in
 * selectedCoupon, and confirm sends that entry and its discount price back through
 * returnSelection, which sets RESULT_OK and finishes. initWidgets must have created couponAdapter
 * before loadCoupons and initData use it.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.payv2.adapter.CouponAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.pay2.PayNavigator;

import ui.WindowStyler;

/**
 * 优惠券选择列表页
 * <p>
 * 展示可用优惠券列表，用户选择后关闭页面，通过 ActivityResult 回传数据
 * </p>
 */
public class SelectDiscountCouponActivity extends BaseActivity {

    /** RecyclerView 控件 */
    @BindView(R.id.rv_coupon)
    public RecyclerView rvCoupon;
    /** 标题文本 */
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /** ButterKnife 解绑器 */
    public Unbinder unbinder;
    /** 优惠券列表适配器 */
    public CouponAdapter couponAdapter;
    /** 当前选中的优惠券条目 */
    public CouponAdapterEntity selectedCoupon;
    /** 调用方传入的已选优惠券 ID */
    public int selectedCid;
    /** 主线程 Handler */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 以 startActivityForResult 方式调起优惠券选择页的便捷入口方法，统一管理跳转参数传递格式。
     * <p>
     * 传入可用列表用于展示优惠券选项，传入当前已选优惠券 CID 用于初始化选中态。
     *
     * @param activity           发起跳转的 Activity
     * @param requestCode        用于 onActivityResult 中识别本次请求的请求码
     * @param canUseCouponList   可正常使用的优惠券列表
     * @param existingCid        用户当前已选的优惠券 CID，为 null 时不传
     */
    public static void startForResult(Activity activity,
                                      int requestCode,
                                      List<BuyCaptionCardEntity.MemberBean.CouponListBean> canUseCouponList,
                                      Integer existingCid) {
        // The list must be a Serializable implementation such as ArrayList, or the cast throws
        // ClassCastException; loadCoupons reads it back under the same "coupon_data" key.
        Intent intent = new Intent(activity, SelectDiscountCouponActivity.class);
        intent.putExtra("coupon_data",
                (Serializable) canUseCouponList);
        // Without this extra, loadCoupons reads cid_data as -1 and preselects the no-coupon entry.
        if (existingCid != null) {
            intent.putExtra("cid_data", existingCid);
        }
        // The caller receives the choice in onActivityResult under this requestCode, with the
        // extras select_data and select_price.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 使用 WindowStyler 配置窗口样式
     */
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        if (getWindow() != null) {
            WindowStyler.apply(getWindow());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
        // Removes any pending messages on the main-thread handler so nothing posted to it runs
        // after the page is destroyed.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back_button, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_button:
                finishActivity();
                break;
            case R.id.tv_confirm:
                // 触发已选优惠券回传逻辑
                confirmSelection();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Relies on couponAdapter having been created in initWidgets.
        loadCoupons();
    }

    @Override
    public void initData() {
        // 点击某条优惠券时，将该条目标记为选中，并取消其他条目的选中状态
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CouponAdapterEntity couponAdapterEntity = (CouponAdapterEntity) adapter.getItem(position);
                if(couponAdapterEntity == null) {
                    return;
                }
                // Clearing every entry first keeps exactly one entry marked, and that entry is the
                // one held in selectedCoupon.
                for (CouponAdapterEntity entity : couponAdapter.getData()) {
                    entity.setClick(false);
                }
                selectedCoupon = couponAdapterEntity;
                couponAdapterEntity.setClick(true);
                // A full refresh redraws both the previously and the newly highlighted rows.
                adapter.notifyDataSetChanged();
            }
        });

        // 条目中购买按钮的点击处理
        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the buy button inside a row reacts; other child clicks do nothing.
                if (view.getId() == R.id.tv_buy_coupon) {
                    // 通过 PayNavigator 打开优惠券购买入口
                    PayNavigator.openBuyCoupon(SelectDiscountCouponActivity.this, 2);
                }
            }
        });
    }

    /**
     * 从 Intent 中加载可用优惠券列表
     * <p>
     * 将传入数据包装为 CouponAdapterEntity 列表，
     * 根据已选 CID 标记选中态；末尾追加「不使用优惠券」选项，未匹配到已选 CID 时选中该项。
     */
    public final void loadCoupons() {
        if (getIntent() != null) {
            // -1 means no current coupon, matching what startForResult leaves when existingCid is
            // null.
            selectedCid = getIntent().getIntExtra("cid_data", -1);
            List<BuyCaptionCardEntity.MemberBean.CouponListBean> feasibleCoupons =
                    (List<BuyCaptionCardEntity.MemberBean.CouponListBean>) getIntent()
                            .getSerializableExtra("coupon_data");
            // A null or empty list adds no entries, not even the no-coupon one, so selectedCoupon
            // stays null and confirm does nothing.
            if (feasibleCoupons != null && !feasibleCoupons.isEmpty()) {
                List<CouponAdapterEntity> allCoupons = new ArrayList<>();
                for (BuyCaptionCardEntity.MemberBean.CouponListBean coupon : feasibleCoupons) {
                    CouponAdapterEntity couponAdapterEntity = new CouponAdapterEntity(
                            3, coupon);
                    if(selectedCid != -1) {
                        // If two coupons share the cid, the later one wins because the loop keeps
                        // overwriting. Example: cids [5, 8] with selected 8 marks the second
                        // coupon, while selected 9 matches none and the no-coupon entry is chosen
                        // below.
                        if(coupon.getCid() == selectedCid) {
                           selectedCoupon = couponAdapterEntity;
                        }
                    }
                    allCoupons.add(couponAdapterEntity);
                }
                // 末尾追加「不使用优惠券」选项
                CouponAdapterEntity notUseCouponAdapterEntity = new CouponAdapterEntity(
                        4, "不使用优惠券", false);
                if(selectedCid == -1 || selectedCoupon == null) {
                    selectedCoupon = notUseCouponAdapterEntity;
                }
                // Exactly one entry is marked before the list reaches the adapter.
                selectedCoupon.setClick(true);
                allCoupons.add(notUseCouponAdapterEntity);
                couponAdapter.setNewData(allCoupons);
            }
        }
    }

    /**
     * 确认选择逻辑
     * <p>
     * 取出当前选中的条目，若无选中则不操作；
     * 根据条目是否带优惠券信息取得价格后调用 returnSelection。
     */
    public final void confirmSelection() {
        //没有选中任何优惠券
        if (selectedCoupon == null) return;

        CouponAdapterEntity selectionData = selectedCoupon;
        final int selectedPrice;
        // The price comes from the entry's pay-info coupon; an entry without one sends -1.
        if (selectedCoupon.getPayInfoCoupon() != null){
            selectedPrice = selectedCoupon.getPayInfoCoupon().getDiscountPrice();
        }else {
            selectedPrice = -1;
        }

        returnSelection(selectionData, selectedPrice);
    }

    /**
     * 设置页面布局并绑定 ButterKnife，初始化适配器和 RecyclerView
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_select_discount_coupon);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("选用优惠券");
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter(new ArrayList<>());
        rvCoupon.setAdapter(couponAdapter);
    }

    /**
     * 以 RESULT_OK 设置 Intent 数据并关闭页面，将选中的优惠券条目回传给上一页面
     * <p>
     * 通过 "select_data" 字段传递选中的 CouponAdapterEntity，
     * 通过 "select_price" 字段传递优惠价格，-1 表示无优惠价格
     *
     * @param data             用户选中的优惠券条目实体
     * @param selectedPriceCent 选中优惠券对应的优惠价格，-1 表示无
     */
    public void returnSelection(CouponAdapterEntity data, int selectedPriceCent) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("select_data", data);
        resultIntent.putExtra("select_price", selectedPriceCent);
        // setResult comes before finish because finish delivers the result that is set at that
        // moment.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
