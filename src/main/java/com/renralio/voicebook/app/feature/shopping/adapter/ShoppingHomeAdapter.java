/*
 * Shows the shopping home products with one footer row appended after them. Positions 0 to
 * items.size()-1 are product rows, and the last position is a footer whose view is hidden right
 * after it is created. getFootView exposes the most recently inflated footer so a caller can
 * change it. Product rows load the first master image with Glide, format the prices and sales
 * count, and report taps through OnItemClickListener.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.ShoppingHomeEntity;

import java.util.List;

public class ShoppingHomeAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ShoppingHomeEntity.ProductsInfo> items;
    public OnItemClickListener listener;
    /**
     * Holds the last footer view created in onCreateViewHolder. It is null until the footer row
     * has been created.
     */
    public View footView;

    public ShoppingHomeAdapter(Context context, List<ShoppingHomeEntity.ProductsInfo> items) {
        this.context = context;
        this.items = items;
    }

    public View getFootView() {
        return footView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the footer, so three products give a count of four. A null
        // list gives zero, so there is no footer either.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last product is the footer and gets view type 1. With three
        // products, position 3 is the footer and positions 0 to 2 get type 0.
        if(position  == items.size()){
            return 1;
        }
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Footer holders fail this check, so binding them leaves the footer untouched.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            ShoppingHomeEntity.ProductsInfo item = items.get(position);
            // getMasterImages must be non-null. When it is empty, any earlier load is cleared and
            // the placeholder is shown.
            if (!item.getMasterImages().isEmpty()) {
                Glide.with(context).load(item.getMasterImages().get(0)).centerCrop().apply(RequestOptions.bitmapTransform(new RoundedCorners(4))).placeholder(R.drawable.default_img).into(productViewHolder.productImage);
            } else {
                Glide.with(context).clear(productViewHolder.productImage);
                productViewHolder.productImage.setImageResource(R.drawable.default_img);
            }
            productViewHolder.nameView.setText(item.getProduct_sku_name());
            productViewHolder.sellPointView.setText(item.getProduct_sku_sell_point());
            productViewHolder.discountPriceView.setText(item.getProduct_discount_price());
            // The original price gets a yuan sign prefix, while the discount price is shown
            // exactly as given.
            productViewHolder.originalPriceView.setText("￥" +item.getProduct_sku_origin_price());
            // The strike-through flag is OR-ed into the existing paint flags so the view's other
            // flags are kept. It is set on every bind, so recycled rows always keep it.
            productViewHolder.originalPriceView.setPaintFlags(productViewHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productViewHolder.salesCountView.setText("销量 " + String.valueOf(item.getProduct_total_sales_count()));
            // The listener is checked at tap time, so setListener may be called after binding. The
            // position reported is the one from the last bind.
            productViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType){
            case 1:
                // Each footer creation overwrites footView, so only the latest footer can be
                // reached through getFootView.
                footView = LayoutInflater.from(context).inflate(R.layout.item_footview, parent, false);
                return new FootViewHolder(footView);
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_product_home, parent, false);
                return new ProductViewHolder(view);

        }

    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView nameView;
        public TextView sellPointView;
        public TextView discountPriceView;
        public TextView originalPriceView;
        public TextView salesCountView;
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.image_iv);
            nameView = itemView.findViewById(R.id.product_name_tv);
            sellPointView = itemView.findViewById(R.id.product_sell_point_tv);
            discountPriceView = itemView.findViewById(R.id.discount_price_tv);
            originalPriceView = itemView.findViewById(R.id.original_price_tv);
            salesCountView = itemView.findViewById(R.id.sales_count_tv);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View footerView) {
            super(footerView);
            // Hiding is posted to the view's message queue rather than done in the constructor, so
            // it runs later on the UI thread.
            footerView.post(new Runnable() {
                @Override
                public void run() {
                    footerView.setVisibility(View.GONE);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
