/*
 * Renders the coupons available for a product, using a standard layout or a compact one depending
 * on the mode passed to the constructor. Each row shows the coupon's name, or for discount coupons
 * a threshold-and-reduction text, next to a type label taken from its type code. Rows with gift
 * products get a nested three-column grid driven by ShoppingDetailsCertificate2Adapter. Rows
 * report no taps; the adapter only displays what it was given.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;

import java.util.List;

import util.PayUtils;

public class ShoppingDetailsCertificateAdapter extends RecyclerView.Adapter<ShoppingDetailsCertificateAdapter.CouponViewHolder> {

    public Context context;
    public List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> coupons;
    /**
     * 0 shows the standard layout. 1 shows the compact layout and the divider. Any other value
     * hides both layouts.
     */
    public int displayMode = 0;

    public ShoppingDetailsCertificateAdapter(Context context,int mode,List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> coupons){
        this.context = context;
        this.coupons = coupons;
        this.displayMode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo couponsInfo = coupons.get(position);
        // Both text slots start with the coupon name, so every type except DISCOUNT shows the
        // name; DISCOUNT overwrites both slots below.
        holder.amountText.setText(couponsInfo.getCouponName());
        holder.valueText.setText(couponsInfo.getCouponName());

        // 根据优惠券类型设置不同的样式
        switch (couponsInfo.getCouponType()) {
            case "NEW":
                holder.titleText.setText("新人券");
                holder.labelText.setText("新人券");
                break;
            case "FULL":
                holder.titleText.setText("满件赠");
                holder.labelText.setText("满件赠");
                break;
            case "SECKILL":
                holder.titleText.setText("秒杀券");
                holder.labelText.setText("秒杀券");
                break;
            case "DISCOUNT":
                holder.titleText.setText("满减券");
                holder.labelText.setText("满减券");
                // The text is 满, then the threshold from getAvailableAmount, then 减, then the
                // reduction from getCouponAmount, with each amount passed through
                // PayUtils.formatAmount; both views get the same string.
                holder.amountText.setText("满"+ PayUtils.formatAmount(couponsInfo.getAvailableAmount())+"减"+PayUtils.formatAmount(couponsInfo.getCouponAmount()));
                holder.valueText.setText("满"+ PayUtils.formatAmount(couponsInfo.getAvailableAmount())+"减"+PayUtils.formatAmount(couponsInfo.getCouponAmount()));
                break;
            default:
                holder.titleText.setText("券");
                holder.labelText.setText("券");
                break;
        }

        // Visibility is set on every bind, so a recycled row always follows the current
        // displayMode.
        holder.standardLayout.setVisibility(displayMode == 0 ? View.VISIBLE : View.GONE);
        holder.compactLayout.setVisibility(displayMode == 1 ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(displayMode == 1 ? View.VISIBLE : View.GONE);
        // The gift grid is hidden for a null or empty gift list, which also keeps any adapter left
        // over from a recycled row out of sight.
        holder.giftList.setVisibility((couponsInfo.getGiftProducts()==null||couponsInfo.getGiftProducts().isEmpty()) ? View.GONE : View.VISIBLE);

        if (couponsInfo.getGiftProducts()!=null&&!couponsInfo.getGiftProducts().isEmpty()) {
            // A new gift adapter and a three-column GridLayoutManager are created on every bind
            // that has gifts, replacing what the recycled row held.
            ShoppingDetailsCertificate2Adapter giftAdapter = new ShoppingDetailsCertificate2Adapter(context,couponsInfo.getGiftProducts());
            holder.giftList.setLayoutManager(new GridLayoutManager(context,3));
            holder.giftList.setAdapter(giftAdapter);
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_details_certificate_list_item_layout, parent, false);
        return new CouponViewHolder(view);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout standardLayout;
        public LinearLayout compactLayout;
        public TextView labelText;
        public TextView valueText;
        public TextView titleText;
        public TextView amountText;
        public RecyclerView giftList;
        public View divider;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.expiry_date);
            amountText = itemView.findViewById(R.id.coupon_name);
            standardLayout = itemView.findViewById(R.id.standard_layout);
            compactLayout = itemView.findViewById(R.id.compact_layout);
            labelText = itemView.findViewById(R.id.label_text);
            valueText = itemView.findViewById(R.id.value_text);
            divider = itemView.findViewById(R.id.divider);
            giftList = itemView.findViewById(R.id.gift_list);
        }
    }

    @Override
    public int getItemCount() {
        // A null coupon list counts as zero rows, so onBindViewHolder never reads it.
        return coupons == null ? 0 : coupons.size();
    }
}
