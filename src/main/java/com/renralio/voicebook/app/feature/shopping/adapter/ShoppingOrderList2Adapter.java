/*
 * Shows an order's products as image-only thumbnails, one row per order item, and reports taps by
 * position through OnOrderClickListener. The list is held by reference and read on each bind.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.OrderListEntity;

import java.util.List;

public class ShoppingOrderList2Adapter extends RecyclerView.Adapter<ShoppingOrderList2Adapter.OrderListViewHolder> {

    public Context context;
    public List<OrderListEntity.OrderListInfo.OrderItemsInfo> items;
    public OnOrderClickListener listener;

    public ShoppingOrderList2Adapter(Context context, List<OrderListEntity.OrderListInfo.OrderItemsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        OrderListEntity.OrderListInfo.OrderItemsInfo item = items.get(position);
        // Each thumbnail is center-cropped with 4-pixel rounded corners and shows the default
        // image until loading finishes. Loading into the holder's view replaces any request left
        // from an earlier bind.
        Glide.with(context).load(item.getImage()).centerCrop().apply(RequestOptions.bitmapTransform(new RoundedCorners(4))).placeholder(R.drawable.default_img).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set is ignored. The reported position is the one from the
                // last bind.
                if (listener != null) {
                    listener.onOrderClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public OrderListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView attaches the row itself, while the parent's
        // layout parameters are still used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_order_list_2, parent, false);
        return new OrderListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never runs against it.
        return items == null ? 0 : items.size();
    }

    public class OrderListViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public OrderListViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_iv);
        }
    }

    /**
     * Called with the tapped item's index into items.
     */
    public interface OnOrderClickListener {
        void onOrderClick(int position);
    }
}
