/*
 * Shows refund photo thumbnails in a RecyclerView. In editable mode 0 each photo gets a delete
 * badge, and while there are fewer than six photos one extra "add" cell follows them. Taps on a
 * cell report action 0 and taps on a badge report action 1, both with the bound position. The add
 * cell is the one whose position equals photos.size(). setMode does not refresh the list, so
 * callers must notify after changing it.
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

/**
 * 退货图片基本适配器，mode 为0且不足6张时末尾多显示一个添加图片的控件（mode非0表示不可编辑）
 */
public class ShoppingApplyRefundAdapter extends RecyclerView.Adapter<ShoppingApplyRefundAdapter.PhotoViewHolder> {

    public Context context;
    public List<String> photos;
    public OnPhotoActionListener listener;

    /**
     * 0 is editable; any other value shows the photos read-only with no add cell.
     */
    public int mode = 0;

    public ShoppingApplyRefundAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopping_apply_refund, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The badge is hidden first because holders are reused and the add cell must not keep a
        // badge from an earlier photo.
        holder.deleteView.setVisibility(View.GONE);
        if (mode == 0) {
            // With 3 photos the count is 4, so positions 0 to 2 load photos and position 3 becomes
            // the add cell.
            if (position != photos.size()) {
                Glide.with(context).load(photos.get(position)).dontAnimate().placeholder(R.drawable.ic_photo_view_2).into(holder.photoView);
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.photoView.setImageResource(R.drawable.ic_photo_view_1);
            }
        } else {
            // Read-only mode binds only real photos, since getItemCount adds no extra cell here.
            Glide.with(context).load(photos.get(position)).dontAnimate().placeholder(R.drawable.ic_photo_view_2).into(holder.photoView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(position, 0);
                }
            }
        });
        // The badge is visible only on photo cells in mode 0, so action 1 always points at an
        // existing photo.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mode == 0) {
            // The add cell is appended only below six photos: 5 photos give 6 cells and 6 photos
            // give 6. A null list gives 0.
            return photos == null ? 0 : photos.size() < 6 ? photos.size() + 1 : photos.size();
        } else {
            return photos == null ? 0 : photos.size();
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;
        public ImageView deleteView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.apply_refund_photo);
            deleteView = itemView.findViewById(R.id.delete_button);
        }
    }

    /**
     * Does not call notifyDataSetChanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * 图片的操作行为监听器：action 0点击图片 1点击删除按钮
     */
    public interface OnPhotoActionListener {
        void onAction(int position, int action);
    }
}
