/*
 * Shows the pictures and videos chosen for a new post as a list of cells, plus a trailing add cell
 * while fewer than nine are held. Each media cell loads a thumbnail from the compressed path, lets
 * the user delete it, and shows an audit tag driven by the media's size value. Tapping a tag that
 * is not already under audit starts verifyMediaAndShow, which uploads the media, writes the
 * outcome back into its size, and rebinds its cell on the main thread. The host must set the item
 * click, add and empty listeners before the matching taps can happen.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ThreadUtils;

import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * 发布动态图片适配器
 */
public class PublishPicsAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and edited in place by the delete button, so the list passed in shrinks
     * along with the adapter.
     */
    public List<LocalMedia> pics;
    public Context context;
    public OnItemClickListener itemClickListener;
    public EmptyListener emptyListener;
    public AddPicListener addPicListener;


    public PublishPicsAdapter(Context context, List<LocalMedia> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getItemCount() {
        // One extra slot is kept for the add cell until nine media are held: 3 media give 4 cells,
        // 9 give exactly 9 with no add cell.
        return pics.size() < 9 ? pics.size() + 1 : pics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last media is the add cell; with nine media getItemCount
        // stops at 9, so position 9 is never asked for.
        if (position == pics.size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 2 selects the add layout; the default type from the superclass gets a media cell.
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_add_publish_pics, parent, false);
            return new AddPublishPicsHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_publish_pics, parent, false);
            return new PublishPicsHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishPicsHolder) {
            PublishPicsHolder picHolder = (PublishPicsHolder) holder;
            LocalMedia media = pics.get(position);

            // The load is posted to the image view's queue, so it runs after this bind returns
            // rather than inside it.
            picHolder.picImage.post(new Runnable() {
                @Override
                public void run() {
                    // The mime type decides between drawing a video frame and a still image; both
                    // read the compressed path.
                    if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        FindApi.loadVideoFrame(context, media.getCompressPath(), picHolder.picImage);
                    } else {
                        FindApi.loadImage(context, media.getCompressPath(), picHolder.picImage);
                    }
                }
            });

            picHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pics.isEmpty()) return;
                    // Removes by the position captured at bind time; notifyDataSetChanged then
                    // rebinds every cell, so each listener captures its new position before the
                    // next tap.
                    pics.remove(position);
                    notifyDataSetChanged();
                    // Called once the last media is gone, so emptyListener must already be set.
                    if (pics.size() < 1) {
                        emptyListener.onEmpty();
                    }
                }
            });

            TextView tagView = picHolder.tagText;

            // getSize() of 1 hides the tag, 2 shows the pass text, and any other value shows the
            // under-audit text.
            switch ((int) media.getSize()) {
                case 1:
                    tagView.setVisibility(View.GONE);
                    break;
                case 2:
                    tagView.setText(context.getResources().getString(R.string.find_pass));
                    tagView.setVisibility(View.VISIBLE);
                    break;
                default:
                    tagView.setText(context.getResources().getString(R.string.find_under_audit));
                    tagView.setVisibility(View.VISIBLE);
            }

            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String string = context.getResources().getString(R.string.find_under_audit);
                    // A tag already showing the under-audit text ignores taps, so repeated presses
                    // do not start another upload before the result arrives.
                    if (tagView.getText().toString().equals(string)) return;
                    tagView.setText(string);
                    // The media keeps the under-audit state, so a rebind before the result shows it too.
                    media.setSize(0);
                    verifyMediaAndShow(media);
                }
            });

        }
        // Both cell types share this listener: a media cell reports its bound position, and the
        // add cell asks the host to pick more media.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder instanceof PublishPicsHolder) {
                    itemClickListener.onItemClick(position);
                } else {
                    addPicListener.onAddPic();
                }
            }
        });
    }

    public void setAddPicListener(AddPicListener addPicListener) {
        this.addPicListener = addPicListener;
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set by the host to open the picker when the add cell is tapped.
     */
    public interface AddPicListener {
        void onAddPic();
    }

    /**
     * Set by the host to react when deleting leaves no media.
     */
    public interface EmptyListener {
        void onEmpty();
    }

    /**
     * The result is kept on the media, and the row now showing that media is rebound on the main
     * thread. Type 0 hides its tag, and any other type shows the pass text.
     */
    public final void verifyMediaAndShow(LocalMedia media) {
        // The callback may arrive off the main thread, so the list lookup and redraw below are
        // moved onto it.
        FindApi.uploadPostPicture(media, new ResponseCallback() {
            @Override
            public void call(int type, String message, JSONObject data) {
                media.setSize(type == 0 ? 1 : 2);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The media is looked up again because it may have moved or been deleted
                        // while the upload ran; a deleted media gives -1 and nothing is redrawn.
                        int index = pics.indexOf(media);
                        if (index >= 0) notifyItemChanged(index);
                    }
                });
            }
        });
    }

    /**
     * Holds the thumbnail, delete button and tag views of one media cell.
     */
    public class PublishPicsHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;
        public ImageView deleteButton;
        public TextView tagText;

        public PublishPicsHolder(@NonNull View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.im_image);
            deleteButton = itemView.findViewById(R.id.im_delete);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * The add cell keeps no views of its own; its tap is handled by the shared item listener.
     */
    public class AddPublishPicsHolder extends RecyclerView.ViewHolder {

        public AddPublishPicsHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
