/*
 * Shows product search results, each row with the first master image, the product name, the
 * discount price and a struck-through original price. A click on a row is passed by position to an
 * optional OnItemClickListener.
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
import com.renralio.voicebook.entity.shopping.ShoppingHomeEntity;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Declared with the raw adapter type, so binding checks the holder type before casting.
 */
public class ShoppingSearchAdapter extends RecyclerView.Adapter {
    public OnItemClickListener        listener;
    public Context                    context;
    public List<ShoppingHomeEntity.ProductsInfo> products;

    public ShoppingSearchAdapter(Context context,
                                 List<ShoppingHomeEntity.ProductsInfo> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchHolder = (SearchViewHolder) holder;
            ShoppingHomeEntity.ProductsInfo product = products.get(position);

            // 图片加载
            if (!product.getMasterImages().isEmpty()) {
                Glide.with(context).load(product.getMasterImages().get(0)).dontAnimate().apply(RequestOptions.bitmapTransform(new RoundedCorners
                        (6))).placeholder(R.drawable.ic_photo_view_2).into(searchHolder.productImage);
            } else {
                // Clearing cancels any load still pending on this reused view, so an earlier
                // product's image cannot arrive after the placeholder is set.
                Glide.with(context).clear(searchHolder.productImage);
                searchHolder.productImage.setImageResource(R.drawable.ic_photo_view_2);
            }

            // 设置数据
            searchHolder.nameText.setText(product.getProduct_sku_name());
            // 折扣价
            searchHolder.discountPriceText.setText(product.getProduct_discount_price());
            // 原价
            searchHolder.originPriceText.setText("￥" + product.getProduct_sku_origin_price());
            // 添加中划线
            searchHolder.originPriceText.setPaintFlags(
                    searchHolder.originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 设置点击事件
            searchHolder.itemView.setOnClickListener(v -> {
                // Reports the position captured at bind time; the listener looks the product up
                // itself.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return products == null ? 0 : products.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView  nameText;     // 产品名称
        public TextView  discountPriceText;  // 折扣价格
        public TextView  originPriceText;    // 原价

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product_image);
            nameText = itemView.findViewById(R.id.tv_product_name);
            discountPriceText = itemView.findViewById(R.id.tv_pay_amount);
            originPriceText = itemView.findViewById(R.id.tv_multi_pay_amount);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
