/*
 * Lists the products of one order, each with its image, name, chosen spec, price and quantity. A
 * row can also hold a nested list of gift products, whose origin prices are summed into a negative
 * total. The action layout is hidden on every row. Taps on the row report action code 0 and taps
 * on the second action view report code 1, both through OnOrderActionListener. Gift rows are drawn
 * by ShoppingConfirmOrder2Adapter inside the row's own RecyclerView.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.OrderListEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ShoppingOrderDetailsAdapter extends RecyclerView.Adapter<ShoppingOrderDetailsAdapter.OrderDetailsViewHolder> {
    public Context context;
    /**
     * Kept by reference, so changes to the list show up only after the caller notifies the
     * adapter.
     */
    public List<OrderListEntity.OrderListInfo.OrderItemsInfo> items;
    public int type;
    public OnOrderActionListener listener;

    public ShoppingOrderDetailsAdapter(Context context, List<OrderListEntity.OrderListInfo.OrderItemsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OrderDetailsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        OrderListEntity.OrderListInfo.OrderItemsInfo item = items.get(position);
        // Glide shows the placeholder while loading. The load targets the holder's image view, so
        // a reused holder's earlier request is replaced.
        Glide.with(context).load(item.getImage()).centerCrop().apply(RequestOptions.bitmapTransform(new RoundedCorners(4))).placeholder(R.drawable.default_img).into(holder.productImage);
        holder.productNameView.setText(item.getProductSkuName());
        holder.skuSpecView.setText("已选：" + item.getProductSkuSpecValue());
        holder.priceView.setText(item.getPrice());
        holder.quantityView.setText("x" + item.getQuantity());
        // The total is reset to zero first, so a reused holder never shows the previous row's gift
        // total when this row has no gifts.
        holder.totalPriceView.setText("-￥0.00");
        // Null and empty gift lists are treated alike and both hide the gift section.
        holder.giftContainer.setVisibility(item.getGiftProducts() == null || item.getGiftProducts().isEmpty() ? View.GONE : View.VISIBLE);
        if (item.getGiftProducts() != null && !item.getGiftProducts().isEmpty()) {
            // A new adapter and layout manager are created on each bind of a row that has gifts.
            ShoppingConfirmOrder2Adapter adapter = new ShoppingConfirmOrder2Adapter(context, item.getGiftProducts());
            holder.giftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Setting the adapter on the nested RecyclerView replaces any adapter left from a
            // previous bind of this holder.
            holder.giftRecyclerView.setAdapter(adapter);
            // Each origin price is parsed as a decimal, so a non-numeric value throws
            // NumberFormatException. Prices of "12.5" and "7.5" show as "-￥20.00".
            BigDecimal giftPrice = BigDecimal.ZERO;
            for (int num = 0; num < item.getGiftProducts().size(); num++) {
                giftPrice = giftPrice.add(new BigDecimal(item.getGiftProducts().get(num).getProduct_sku_origin_price().trim()));
            }
            // Rounding to two places uses HALF_UP, so a sum of 3.455 shows as "-￥3.46".
            holder.totalPriceView.setText("-￥" + giftPrice.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        holder.actionLayout.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Code 0 means the whole row was tapped. The position is the one from the last
                    // bind.
                    listener.onOrderAction(position, 0);
                }
            }
        });
        holder.secondActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Code 1 means the second action view was tapped.
                    listener.onOrderAction(position, 1);
                }
            }
        });
    }

    @NonNull
    @Override
    public OrderDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every order item uses the same layout, so there is only one view type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_detais, parent, false);
        return new OrderDetailsViewHolder(view);
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public int getType() {
        return type;
    }

    public class OrderDetailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productNameView;
        public TextView skuSpecView;
        public TextView priceView;
        public TextView quantityView;
        public LinearLayout giftContainer;
        public RecyclerView giftRecyclerView;
        public LinearLayout actionLayout;
        public TextView totalPriceView;
        public TextView secondActionView;

        public OrderDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.image_iv);
            productNameView = itemView.findViewById(R.id.product_name_tv);
            skuSpecView = itemView.findViewById(R.id.sku_spec_tv);
            priceView = itemView.findViewById(R.id.discount_price_tv);
            ImageView priceIconView = itemView.findViewById(R.id.price_icon_view);
            quantityView = itemView.findViewById(R.id.quantity_tv);
            ImageView secondIconView = itemView.findViewById(R.id.second_icon_view);
            giftContainer = itemView.findViewById(R.id.gift_container);
            giftRecyclerView = itemView.findViewById(R.id.gift_recyclerview);
            actionLayout = itemView.findViewById(R.id.action_layout);
            totalPriceView = itemView.findViewById(R.id.total_price_tv);
            secondActionView = itemView.findViewById(R.id.second_action_tv);
        }
    }

    public interface OnOrderActionListener {
        void onOrderAction(int position, int actionCode);
    }
}
