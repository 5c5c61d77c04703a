/*
 * Lists the gift products of an order in a RecyclerView. Each row shows an image, the SKU name,
 * the sell point and the original price, which carries a "￥" prefix and a strike-through. Tapping
 * a row passes its position to one optional listener through onSelected. The adapter keeps no
 * selection state of its own, so a listener that wants a highlight must track it itself.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ShoppingConfirmOrder2Adapter extends RecyclerView.Adapter<ShoppingConfirmOrder2Adapter.ProductViewHolder> {

    public Context context;
    /**
     * May be null; getItemCount treats null as an empty list.
     */
    public List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> products;
    public OnProductClickListener listener;

    public ShoppingConfirmOrder2Adapter(Context context, List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopping_confirm_order2, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo info = products.get(position);

        // The first master image wins, then the product image. When neither exists, no load starts
        // and any earlier image is cleared from the view.
        if (info.getMasterImages() != null && !info.getMasterImages().isEmpty()) {
            // Both image branches use a 6-pixel rounded-corner transform and the same placeholder,
            // so rows look alike whichever source wins.
            Glide.with(context).load(info.getMasterImages().get(0)).dontAnimate().apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).placeholder(R.drawable.ic_photo_view_2).into(holder.productImage);
        } else if (info.getProductImage() != null) {
            Glide.with(context).load(info.getProductImage()).dontAnimate().apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).placeholder(R.drawable.ic_photo_view_2).into(holder.productImage);
        } else {
            Glide.with(context).clear(holder.productImage);
        }
        holder.nameText.setText(info.getProduct_sku_name());
        holder.sellPointText.setText(info.getProduct_sku_sell_point());
        // The currency sign is joined by string concatenation, so a null price shows as "￥null".
        holder.originalPriceText.setText("￥" + info.getProduct_sku_origin_price());
        // Strike-through is added to the paint's flags, so its other flags stay set.
        holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  // 中划线

        // The position is captured when the row is bound and passed unchanged to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public TextView nameText;
        public TextView sellPointText;
        public TextView originalPriceText;

        /**
         * All views are looked up once here so binding does not search the layout again.
         */
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.shopping_banner_image);
            nameText = itemView.findViewById(R.id.shopping_cart_name);
            sellPointText = itemView.findViewById(R.id.shopping_cart_type);
            TextView quantityText = itemView.findViewById(R.id.shopping_cart_quantity);
            originalPriceText = itemView.findViewById(R.id.confirm_order_product_origin_price);
        }
    }

    public interface OnProductClickListener {
        void onSelected(int position);
    }

}
