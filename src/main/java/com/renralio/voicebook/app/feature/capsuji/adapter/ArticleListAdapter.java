/*
 * Binds a list of shorthand entries to rows of a RecyclerView, each row showing a bracketed title,
 * a formatted last-edit time and a text preview. One click listener, passed in at construction, is
 * shared by the share, delete and edit controls of every row. Each of those views carries its
 * ListHolder as tag, and the title view carries the bound entity, so the listener can tell which
 * row and entry were hit. The list is held by reference and replaced as a whole through setItems.
 */
package com.renralio.voicebook.app.feature.capsuji.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.caption.ShorthandListEntity;
import com.renralio.voicebook.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ListHolder>{
    public List<ShorthandListEntity> items;
    public Activity activity;
    public View.OnClickListener itemClickListener;

    public ArticleListAdapter(Activity activity, List<ShorthandListEntity> items, View.OnClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.itemClickListener = listener;
    }

    public List<ShorthandListEntity> getItems() {
        return items;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new ListHolder(activity.getLayoutInflater().inflate(R.layout.item_caption_shorthand_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        ShorthandListEntity entity = items.get(position);
        // Wraps the title in double angle brackets, so a title "Notes" shows as "<<Notes>>".
        holder.tvCaptionShorthandTitle.setText(String.format("<<%s>>", entity.getTitle()));
        holder.tvCaptionShorthandLastEditTime.setText(TimeUtils.formatDefault(1, entity.getLastEditTime()));
        holder.tvCaptionShorthandPrefix50Words.setText(entity.getPrefix50words());
        // The entity tag is reset on every bind because recycled holders are reused for other
        // positions, so a listener reading it gets the entry currently shown.
        holder.tvCaptionShorthandTitle.setTag(entity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }


    public void setItems(List<ShorthandListEntity> shorthandList) {
        this.items = shorthandList;
        // Redraws every row, since no finer change information is kept.
        notifyDataSetChanged();
    }



    /**
     * Declared as a non-static inner class so it can read the adapter's itemClickListener while it
     * is being constructed.
     */
    public class ListHolder extends RecyclerView.ViewHolder implements Serializable {
        public TextView tvCaptionShorthandTitle, tvCaptionShorthandLastEditTime, tvCaptionShorthandPrefix50Words, tvDelete, tvShare;
        public LinearLayout llroot, llEdit, llParent;


        public ListHolder(View itemView) {
            super(itemView);
            tvCaptionShorthandTitle = itemView.findViewById(R.id.tv_caption_shorthand_title);
            tvCaptionShorthandLastEditTime = itemView.findViewById(R.id.tv_caption_shorthand_last_edit_time);
            tvCaptionShorthandPrefix50Words = itemView.findViewById(R.id.tv_caption_shorthand_prefix50words);
            tvShare = itemView.findViewById(R.id.tv_share);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            // The listener is captured once per holder, so replacing itemClickListener later does
            // not reach holders that already exist.
            tvShare.setOnClickListener(itemClickListener);
            tvDelete.setOnClickListener(itemClickListener);
            // The tag is the holder rather than the entity, which lets the click handler reach
            // this row's holder even after it has been rebound.
            tvShare.setTag(this);
            tvDelete.setTag(this);
            llroot = itemView.findViewById(R.id.ll_root);
            llEdit = itemView.findViewById(R.id.ll_edit);
            llEdit.setOnClickListener(itemClickListener);
            llEdit.setTag(this);
            llParent = itemView.findViewById(R.id.ll_parent_caption_shorthand_list);


        }

    }
}
