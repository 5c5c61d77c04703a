/*
 * Shows a post's media URLs as image cells. A URL whose MIME type, as worked out by FindApi from
 * the URL, counts as an image is loaded with loadImage; any other URL gets loadPlaceholderImage.
 * Tapping a cell reports its position to the listener, which must be set before any tap because
 * the click handler calls it without a check.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * 帖子下图片列表的适配器
 */

public class PostsPictureAdapter extends RecyclerView.Adapter<PostsPictureAdapter.PostsPictureHolder> {

    public Context context;
    /**
     * The empty starting list is replaced by the constructor argument; a null argument makes the
     * adapter report zero cells.
     */
    public List<String> pictures = new ArrayList<>();
    public OnItemClickListener listener;

    public PostsPictureAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public void onBindViewHolder(@NonNull PostsPictureHolder holder, int position) {
        // Chooses the loader by the type derived from the URL, so a video URL gets the placeholder
        // path, not a plain image load.
        if (PictureMimeType.isHasImage(FindApi.getMimeTypeFromUrl(pictures.get(position)))) {
            FindApi.loadImage(context, pictures.get(position), holder.pictureView);
        } else {
            FindApi.loadPlaceholderImage(context, pictures.get(position), holder.pictureView);
        }
        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this cell was bound.
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public PostsPictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostsPictureHolder(LayoutInflater.from(context).inflate(R.layout.item_pictures, parent, false));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    public class PostsPictureHolder extends RecyclerView.ViewHolder {
        public ImageView pictureView;
        public PostsPictureHolder(@NonNull View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_pic);
        }
    }
}
