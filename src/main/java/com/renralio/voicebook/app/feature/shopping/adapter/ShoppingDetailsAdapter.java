/*
 * Feeds a list of image URLs into rows that each hold one image view, loading every image through
 * Glide with a placeholder. A tap on a row is reported to an optional ClickListener with that
 * row's position.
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
import com.renralio.voicebook.R;

import java.util.List;

public class ShoppingDetailsAdapter extends RecyclerView.Adapter<ShoppingDetailsAdapter.ImageViewHolder> {

    public Context context; // 上下文
    public List<String> imageUrls; // 图片URL列表
    /**
     * Public and read only when a row is tapped, so it can be assigned at any time; while it is
     * unset, taps do nothing.
     */
    public ClickListener listener; // 点击监听器

    public interface ClickListener {
        void onItemClick(int position); // 点击事件回调
    };

    public ShoppingDetailsAdapter(Context context, List<String> imageUrls){
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * Glide.with(context) ties the load to that context's lifecycle. Loading into a recycled view
     * replaces its earlier request, so the new URL's image, not the old position's, ends up shown;
     * dontAnimate skips the fade-in.
     */
    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // 使用Glide加载图片
        Glide.with(context)
                .load(imageUrls.get(position)) // 加载当前位置图片
                .dontAnimate()
                .placeholder(R.drawable.icon_default_cover)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_details_banner_layout, parent, false); // 加载图片项布局
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_image);
        }
    }

    @Override
    public int getItemCount() {
        // A null URL list counts as zero rows, so get is never called on it.
        return imageUrls == null ? 0 : imageUrls.size();
    }
}
