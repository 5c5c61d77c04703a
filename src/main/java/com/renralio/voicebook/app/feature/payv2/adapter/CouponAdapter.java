package com.renralio.voicebook.app.feature.payv2.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponEntity;

import java.util.List;

/**
 * Types 0, 1, 2 and 5 read the coupon list bean, type 3 reads the pay-info coupon, and type 4 uses
 * only the item's own name and click state.
 */
public class CouponAdapter extends BaseMultiItemQuickAdapter<CouponAdapterEntity, BaseViewHolder> {
    public CouponAdapter(List<CouponAdapterEntity> data) {
        super(data);
        addItemType(0, 2131558963);
        addItemType(1, 2131558964);
        addItemType(2, 2131558960);
        addItemType(3, 2131558961);
        addItemType(4, 2131558962);
        addItemType(5, 2131558963);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponAdapterEntity item) {
        // Both sources are read up front. Each case null-checks only the one it uses and, when
        // that is null, binds nothing.
        CouponEntity.ListBean coupon = item.getCouponListBean();
        BuyCaptionCardEntity.MemberBean.CouponListBean couponBean = item.getPayInfoCoupon();

        switch (helper.getItemViewType()) {
            // Type 5 binds like type 0 but always shows "去查看" and registers no button click.
            case 5:
                if (coupon == null) {
                    break;
                }
                helper.setText(2131365742, coupon.getName());
                helper.setText(2131366057, coupon.getTips());
                helper.setText(2131366052, coupon.getExpire());
                helper.setText(2131365627, "去查看");
                // 用券类型
                if (coupon.getCouponType() == 1) {
                    // Coupon type 1 sets one button, title colour and card background; any other
                    // type sets the other set.
                    helper.setBackgroundRes(2131365627, 2131231184);
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131099744));
                    helper.setBackgroundRes(2131366254, 2131231669);
                } else {
                    helper.setBackgroundRes(2131365627, 2131231233);
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131100244));
                    helper.setBackgroundRes(2131366254, 2131231674);
                }
                break;
            case 0:
                if (coupon == null) {
                    break;
                }
                helper.setText(2131365742, coupon.getName());
                helper.setText(2131366057, coupon.getTips());
                helper.setText(2131366052, coupon.getExpire());
                // 优惠券使用类型
                if (coupon.getCouponType() == 1) {
                    // Type 1 reads "兑换" and others read "去使用". The button text must be set in both
                    // branches because holders are recycled.
                    helper.setText(2131365627, "兑换");
                    helper.setBackgroundRes(2131365627, 2131231184);
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131099744));
                    helper.setBackgroundRes(2131366254, 2131231669);
                } else {
                    helper.setText(2131365627, "去使用");
                    helper.setBackgroundRes(2131365627, 2131231233);
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131100244));
                    helper.setBackgroundRes(2131366254, 2131231674);
                }
                // Only types 0 and 4 report child clicks.
                helper.addOnClickListener(2131365627);     // 按钮
                break;
            case 1:
            // Types 1 and 2 show the coupon without a button or selection image.
            case 2:
                if (coupon == null) {
                    break;
                }
                helper.setText(2131366057, coupon.getTips());
                helper.setText(2131365742, coupon.getName());
                helper.setText(2131366052, coupon.getExpire());
                if (coupon.getCouponType() == 1) {
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131099744));
                    helper.setBackgroundRes(2131366254, 2131231669);
                } else {
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131100244));
                    helper.setBackgroundRes(2131366254, 2131231674);
                }
                break;
            // Type 4 is a selectable row; its image follows isClick.
            case 4:
                helper.setText(2131365742, item.getName());
                helper.setImageDrawable(2131362864, ContextCompat.getDrawable(mContext, item.isClick() ? 2131231741 : 2131231744));
                helper.addOnClickListener(2131365384);
                break;
            case 3:
                // The pay-info coupon can be absent; the row is then left unbound.
                if (couponBean == null) {
                    break;
                }

                helper.setText(2131366057, couponBean.getTips());
                helper.setText(2131365742, couponBean.getName());
                helper.setText(2131366052, couponBean.getExpire());
                // 用券类型
                if (couponBean.getCouponType() == 1) {
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131099744));
                    helper.setBackgroundRes(2131366254, 2131231669);

                } else {
                    helper.setTextColor(2131365742, ContextCompat.getColor(mContext, 2131100244));
                    helper.setBackgroundRes(2131366254, 2131231674);

                }
                // 可选状态
                helper.setImageDrawable(2131362864, ContextCompat.getDrawable(mContext, item.isClick() ? 2131231741 : 2131231744));
                // The selection image follows isClick, as in type 4.
                break;
            default:
                break;
        }
    }
}
