/*
 * Shows a grid of gallery pictures, loading each HomeGalleryBean's picture with Glide into an
 * inflated grid cell. A tap on a picture passes its position and bean to the registered
 * ItemClickListener. Items are only ever added through addItems, which appends them and then
 * redraws the whole list.
 */
package com.renralio.voicebook.app.feature.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.main.HomeGalleryBean;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    public Activity activity;
    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before the first
     * addItems call.
     */
    public List<HomeGalleryBean> galleryList = new ArrayList<>();

    public ItemClickListener itemClickListener;

    public GalleryAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, final int position) {
        // The position and bean are captured when the row is bound. The click listener is set
        // again on every bind, so a recycled holder reports its current item rather than its
        // earlier one.
        final HomeGalleryBean galleryBean = galleryList.get(position);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setItemClickListener must have been called before the first tap, because this
                // calls the listener directly.
                itemClickListener.onItemClick(position, galleryBean);
            }
        });
        Glide.with(activity)
                .load(galleryBean.getResPic())
                .into(holder.image);
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new GalleryViewHolder(inflater.inflate(R.layout.item_find_gallery_grid, viewGroup, false));
    }

    public void addItems(List<HomeGalleryBean> galleryBeans) {
        // This appends rather than replaces, so passing the same list twice shows each item twice.
        galleryList.addAll(galleryBeans);
        // Rebinds every row, not only the newly appended ones.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (galleryList == null) {
            return 0;
        } else {
            return galleryList.size();
        }
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_find_gallery_image);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, HomeGalleryBean galleryBean);
    }
}
