/*
 * Binds the coupon list, where the holder's view type selects which entity field and which
 * controls are used. Types 0, 1, 2 and 5 read the CouponEntity list bean, and type 3 reads the
 * coupon bean attached to a membership offer. Type 4 is a plain selectable row that uses the
 * adapter entity's own name. Each coupon row colours its name and background by coupon type, and
 * only types 0 and 4 register child clicks.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponEntity;

import java.util.List;

public class CouponAdapter extends BaseMultiItemQuickAdapter<CouponAdapterEntity, BaseViewHolder> {
    public CouponAdapter(List<CouponAdapterEntity> data) {
        super(data);
        addItemType(0, R.layout.item_coupon_0);
        addItemType(1, R.layout.item_coupon_1);
        addItemType(2, R.layout.item_coupon_2);
        addItemType(3, R.layout.item_coupon_3);
        addItemType(4, R.layout.item_coupon_4);
        // Type 5 reuses the type 0 layout. It differs only in its fixed button label and in not
        // registering a click on the button.
        addItemType(5, R.layout.item_coupon_0);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponAdapterEntity item) {
        // Both beans are read before the switch, and each case uses only the one its type expects.
        // A case whose bean is null breaks without writing anything, so the holder keeps its
        // earlier content.
        CouponEntity.ListBean coupon = item.getCouponListBean();
        BuyCaptionCardEntity.MemberBean.CouponListBean couponBean = item.getPayInfoCoupon();

        switch (helper.getItemViewType()) {
            case 5:
                if (coupon == null) {
                    break;
                }
                helper.setText(R.id.tv_name, coupon.getName());
                helper.setText(R.id.tv_tip, coupon.getTips());
                helper.setText(R.id.tv_time, coupon.getExpire());
                // This label is fixed for every coupon type; only the button background follows
                // the type.
                helper.setText(R.id.v_coupon_2, "去查看");
                // 用券类型
                if (coupon.getCouponType() == 1) {
                    helper.setBackgroundRes(R.id.v_coupon_2, R.drawable.bg_coupon_1);
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_1));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_3);
                } else {
                    helper.setBackgroundRes(R.id.v_coupon_2, R.drawable.bg_coupon_2);
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_2));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_4);
                }
                break;
            case 0:
                if (coupon == null) {
                    break;
                }
                helper.setText(R.id.tv_name, coupon.getName());
                helper.setText(R.id.tv_tip, coupon.getTips());
                helper.setText(R.id.tv_time, coupon.getExpire());
                // 优惠券使用类型
                if (coupon.getCouponType() == 1) {
                    // For coupon type 1 the button reads "兑换", and for any other type "去使用". The
                    // button background and name colour follow the same split.
                    helper.setText(R.id.v_coupon_2, "兑换");
                    helper.setBackgroundRes(R.id.v_coupon_2, R.drawable.bg_coupon_1);
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_1));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_3);
                } else {
                    helper.setText(R.id.v_coupon_2, "去使用");
                    helper.setBackgroundRes(R.id.v_coupon_2, R.drawable.bg_coupon_2);
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_2));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_4);
                }
                // Taps on the button reach the adapter's item child click listener as v_coupon_2.
                helper.addOnClickListener(R.id.v_coupon_2);     // 按钮
                break;
            case 1:
            case 2:
                if (coupon == null) {
                    break;
                }
                helper.setText(R.id.tv_tip, coupon.getTips());
                helper.setText(R.id.tv_name, coupon.getName());
                helper.setText(R.id.tv_time, coupon.getExpire());
                // Types 1 and 2 share this display-only binding with no button or click; they
                // differ only by layout.
                if (coupon.getCouponType() == 1) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_1));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_3);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_2));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_4);
                }
                break;
            case 4:
                helper.setText(R.id.tv_name, item.getName());
                helper.setImageDrawable(R.id.v_buy_caption_card_1, ContextCompat.getDrawable(mContext, item.isClick() ? R.drawable.ic_buy_caption_card_1 : R.drawable.ic_buy_caption_card_2));
                // The click is registered on v_coupon_1, not on the check image set just above.
                helper.addOnClickListener(R.id.v_coupon_1);
                break;
            case 3:
                // Type 3 uses payInfoCoupon instead of the list bean, so it breaks when that bean
                // is null even if a list bean is set.
                if (couponBean == null) {
                    break;
                }

                helper.setText(R.id.tv_tip, couponBean.getTips());
                helper.setText(R.id.tv_name, couponBean.getName());
                helper.setText(R.id.tv_time, couponBean.getExpire());
                // 用券类型
                if (couponBean.getCouponType() == 1) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_1));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_3);

                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_buy_coupon_2));
                    helper.setBackgroundRes(R.id.v_buy_coupon_2, R.drawable.bg_coupon_4);

                }
                // 可选状态
                helper.setImageDrawable(R.id.v_buy_caption_card_1, ContextCompat.getDrawable(mContext, item.isClick() ? R.drawable.ic_buy_caption_card_1 : R.drawable.ic_buy_caption_card_2));
                break;
            default:
                break;
        }
    }
}
