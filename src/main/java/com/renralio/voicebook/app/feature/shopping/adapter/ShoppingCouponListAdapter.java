/*
 * Shows coupons in one list from either of two sources: coupons the user can still claim, or
 * coupons the user already holds, each set through its own setter that rebinds every row.
 * getItemCount sizes the list from the claimable list when it is set and from the held list
 * otherwise. onBindViewHolder applies the claimable data first and then the held data on top, so a
 * row's text and its active or greyed styling come from whichever source bound last. Taps on the
 * row and on the action button go to one ItemActionListener as the position with code 0 or 1.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.CouponListEntity;

import java.util.List;

public class ShoppingCouponListAdapter extends RecyclerView.Adapter<ShoppingCouponListAdapter.CouponViewHolder> {

    public Context context;
    public List<CouponListEntity.CouponsInfo> coupons; // 可领取的优惠券列表
    public List<CouponListEntity.UserCouponsInfo> userCoupons; // 用户的优惠券列表
    public ItemActionListener listener; // 点击监听器

    public interface ItemActionListener {
        void onItemAction(int position, int actionType); // 0:点击条目, 1:点击操作按钮
    }

    /**
     * notifyDataSetChanged rebinds every row and asks getItemCount again, because setting this
     * list can change which source the count comes from.
     */
    public void setCoupons(List<CouponListEntity.CouponsInfo> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setUserCoupons(List<CouponListEntity.UserCouponsInfo> coupons) {
        this.userCoupons = coupons;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both lists start out null, so the adapter shows zero rows until one of the setters is
     * called.
     */
    public ShoppingCouponListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // 默认状态：可用
        boolean isUnused = true;
        // 默认优惠券类型
        String couponType = "";

        // 绑定可领取优惠券信息
        if (coupons != null) {
            // No bounds check is needed here: whenever coupons is non-null, getItemCount returns
            // its size, so position always falls inside it.
            CouponListEntity.CouponsInfo coupon = coupons.get(position);
            // For claimable coupons the active style means the coupon can be received. One that
            // can't be received gets the greyed style and the 不可领取 label.
            isUnused = coupon.isCanReceive();
            couponType = coupon.getCouponType();
            holder.amountText.setText(coupon.getCouponAmount());
            holder.nameText.setText(coupon.getCouponName());
            holder.dateText.setText("有效期："+coupon.getEndDate());
            holder.actionButton.setText( isUnused ? "立即领取":"不可领取");
        }

        // 绑定用户优惠券信息
        if (userCoupons != null && position < userCoupons.size()) {
            // This block runs after the claimable one. When both lists cover this row, the user
            // coupon's values are the ones left on the row.
            CouponListEntity.UserCouponsInfo coupon = userCoupons.get(position);
            // For held coupons, only the status UNUSED gets the active style and the 去使用 label.
            // Any other status shows the text from getStatusText on a greyed button.
            isUnused = coupon.getUserCouponStatus().equals("UNUSED");// 判断优惠券是否未使用
            couponType = coupon.getCouponType();
            holder.amountText.setText(coupon.getCouponAmount());
            holder.nameText.setText(coupon.getCouponName());
            holder.dateText.setText("有效期："+coupon.getExpireTime());
            holder.actionButton.setText( isUnused ? "去使用":coupon.getStatusText());
        }
        // 根据使用状态设置UI样式
        if (isUnused){
            // Each branch sets the icon, both text colours, and the button's colour and
            // background, so a recycled row never keeps the look of the other state.
            holder.icon.setImageResource(R.drawable.icon_coupon_unseed);
            holder.typeText.setTextColor(Color.parseColor("#333333"));
            holder.dateText.setTextColor(Color.parseColor("#666666"));
            holder.actionButton.setTextColor(Color.parseColor("#FFFFFF"));
            holder.actionButton.setBackgroundResource(R.drawable.coupon_u_btn_background);
        }else {
            holder.icon.setImageResource(R.drawable.icon_coupon_used);
            holder.typeText.setTextColor(Color.parseColor("#999999"));
            holder.dateText.setTextColor(Color.parseColor("#999999"));
            holder.actionButton.setTextColor(Color.parseColor("#999999"));
            holder.actionButton.setBackgroundResource(R.drawable.select_bg);
        }

        // 设置优惠券类型显示文本
        switch (couponType){
            // Codes are matched exactly. The empty default and any code not listed fall through to
            // the generic 券 label, so every row gets a type text.
            case "NEW":
                holder.typeText.setText("新人券");
                break;
            case "DISCOUNT":
                holder.typeText.setText("满减券");
                break;
            case "SECKILL":
                holder.typeText.setText("秒杀券");
                break;
            default:
                holder.typeText.setText("券");
                break;
        }

        // 设置条目点击监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the bound position. When both lists are set, that index points into
                    // both the claimable and the held list.
                    listener.onItemAction(position, 0); // 0表示点击条目
                }
            }
        });
        
        // 设置操作按钮点击监听器
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(position, 1); // 1表示点击操作按钮
                }
            }
        });
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_coupon_list_item_layout, parent, false);
        return new CouponViewHolder(view);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        
        public ImageView icon; // 优惠券图标
        public TextView amountText; // 优惠金额文本
        public TextView nameText; // 优惠券名称文本
        public TextView typeText; // 优惠券类型文本
        public TextView dateText; // 有效期文本
        public TextView actionButton; // 操作按钮

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化视图组件
            icon = itemView.findViewById(R.id.product_image);
            amountText = itemView.findViewById(R.id.price_text);
            nameText = itemView.findViewById(R.id.coupon_title_text);
            typeText = itemView.findViewById(R.id.coupon_type_text);
            dateText = itemView.findViewById(R.id.valid_date);
            actionButton = itemView.findViewById(R.id.action_button);
        }
    }

    @Override
    public int getItemCount() {
        // 优先返回可领取优惠券列表的数量，其次返回用户优惠券列表的数量
        if (coupons != null){
            return coupons.size();
        }
        if (userCoupons != null){
            return userCoupons.size();
        }
        return 0;
    }
}
