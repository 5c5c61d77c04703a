/*
 * Lists saved caption shorthand notes in a RecyclerView with a bracketed title, last edit time and
 * a text preview. Share, delete and edit views use one shared click listener and carry the holder
 * as their tag, while bindHolder tags the title view with the bound CaptionShorthand, so a
 * listener can go from the holder to its item. setItems replaces the list and redraws every row.
 */
package com.renralio.voicebook.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.CaptionShorthand;
import com.renralio.voicebook.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class CapShortListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<CaptionShorthand> items;
    /**
     * Attached in ListHolder to the share, delete and edit views.
     */
    private View.OnClickListener itemClickListener;//三个id控件挂了onclick

    public CapShortListAdapter(Activity activity, List<CaptionShorthand> items, View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ListHolder createHolder(ViewGroup parent, int viewType) {
        return new ListHolder(activity.getLayoutInflater().inflate(R.layout.caption_shorthand_title_item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListHolder) holder, position);
    }

    public void bindHolder(ListHolder holder, int position) {
        CaptionShorthand item = items.get(position);
        // A title "Notes" shows as <<Notes>>.
        holder.tvCaptionShorthandTitle.setText(String.format("<<%s>>", item.getTitle()));
        holder.tvCaptionShorthandLastEditTime.setText(TimeUtils.format(1, item.getLastEditTime()));
        holder.tvCaptionShorthandPrefix50Words.setText(item.getPrefix50Words());
        // Re-tagged on every bind, so the item reached through a reused holder is the one it now
        // shows.
        holder.tvCaptionShorthandTitle.setTag(item);
    }

    //update
    public void setItems(List<CaptionShorthand> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Returns the list reference setItems or the constructor last stored.
     */
    public List<CaptionShorthand> getItems() {
        return items;
    }

    public class ListHolder extends RecyclerView.ViewHolder implements Serializable {

        public TextView tvCaptionShorthandTitle;
        public TextView tvCaptionShorthandLastEditTime;
        public TextView tvCaptionShorthandPrefix50Words;
        public TextView tvShare;
        public TextView tvDelete;
        public LinearLayout llroot;
        public LinearLayout llEdit;
        public LinearLayout llParent;


        public ListHolder(View view) {
            super(view);

            tvCaptionShorthandTitle = (TextView) view.findViewById(R.id.tv_caption_shorthand_title);
            tvCaptionShorthandLastEditTime = (TextView) view.findViewById(R.id.tv_caption_shorthand_last_edit_time);
            tvCaptionShorthandPrefix50Words = (TextView) view.findViewById(R.id.tv_caption_shorthand_prefix50words);
            tvShare = (TextView)view.findViewById(R.id.tv_share);
            tvDelete = (TextView)view.findViewById(R.id.tv_delete);
            // Listeners and holder tags are attached once when the holder is created; only the
            // title's item tag changes on bind.
            tvShare.setOnClickListener(itemClickListener);
            tvDelete.setOnClickListener(itemClickListener);
            tvShare.setTag(this);
            tvDelete.setTag(this);
            llroot = (LinearLayout)view.findViewById(R.id.ll_root);
            llEdit = (LinearLayout)view.findViewById(R.id.ll_edit);
            llEdit.setOnClickListener(itemClickListener);
            llEdit.setTag(this);
            llParent = (LinearLayout)view.findViewById(R.id.ll_parent);

        }
    }
}
