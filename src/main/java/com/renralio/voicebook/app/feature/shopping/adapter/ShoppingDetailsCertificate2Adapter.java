/*
 * Shows the gift products attached to a coupon as small cells. Each cell has the first master
 * image with rounded corners, loaded by Glide, and the SKU's original price prefixed with ￥ and
 * struck through. ShoppingDetailsCertificateAdapter creates one of these for each coupon row that
 * has gifts and lays it out in a three-column grid. Taps on a cell go to the optional
 * ClickListener with the cell's position.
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

public class ShoppingDetailsCertificate2Adapter extends RecyclerView.Adapter<ShoppingDetailsCertificate2Adapter.GiftViewHolder> {

    public Context context; // 上下文
    public List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> giftProducts; // 赠品列表
    public ClickListener listener; // 点击监听器

    public interface ClickListener {
        void onItemClick(int position); // 点击赠品条目回调
    };

    /**
     * The gift list is kept by reference; a null list gives zero cells through getItemCount.
     */
    public ShoppingDetailsCertificate2Adapter(Context context,List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> giftProducts){
        this.context = context;
        this.giftProducts = giftProducts;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // 获取当前赠品信息
        ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo currentProduct = giftProducts.get(position);
        
        // 加载赠品图片（取第一张图片）
        if (!currentProduct.getMasterImages().isEmpty()) {
            // Only the first master image is shown. A 4-pixel corner radius is applied as a bitmap
            // transform, and the placeholder shows until the load finishes.
            Glide.with(context)
                    .load(currentProduct.getMasterImages().get(0))
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4))) // 圆角图片
                    .placeholder(R.drawable.icon_default_cover)
                    .into(holder.image);
        } else {
            // With no images, any pending or earlier Glide load on this recycled view is cleared
            // before the default cover is set, so a late load for a previous gift can't overwrite
            // it.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.icon_default_cover);
        }

        // 显示赠品原价（带删除线）
        holder.priceText.setText("￥"+currentProduct.getProduct_sku_origin_price());
        // The strike-through flag is added to the paint's flags. It runs on every bind,
        // so each recycled cell gets it.
        holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 设置点击监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // Reports the position captured when this cell was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载赠品项布局
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_details_certificate_grid_item_layout, parent, false);
        return new GiftViewHolder(view);
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;      // 赠品图片
        public TextView priceText;   // 赠品原价

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化视图组件
            image = itemView.findViewById(R.id.product_image);
            priceText = itemView.findViewById(R.id.origin_price_text);
        }
    }

    @Override
    public int getItemCount() {
        return giftProducts == null ? 0 : giftProducts.size();
    }
}
