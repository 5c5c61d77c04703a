/*
 * Lists company entries in a RecyclerView with one extra footer row at the end that shows either
 * an end-of-list or a loading text. Items and the footer use separate holders chosen by view type,
 * and taps on items reach an optional listener with the position and entry. Callers append pages
 * with addItems, mark the end with setNoMore, and can pause cover image loading; none of these
 * setters notify the view, so the caller must refresh it.
 */
package com.renralio.voicebook.app.feature.work.ent.adapter;

import listener.ItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.work.EntEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import image.ImageLoader2;

public class EntAdapter extends RecyclerView.Adapter {

    public List<EntEntity> items = new ArrayList<>();

    public ItemClickListener<EntEntity> listener;

    /**
     * View type codes: every position except the last is an item, and the last is always the
     * footer.
     */
    public static int TYPE_ITEM = 1, TYPE_FOOTER = 2;

    /**
     * When true, binding skips loading cover images, so rows keep whatever image their view
     * already had.
     */
    public boolean imageLoadPaused = false;

    public boolean noMore = false;

    /**
     * Appends in place to the current list; with setItems this may be the caller's own list.
     */
    public void addItems(List<EntEntity> is) {
        items.addAll(is);
    }

    public void setItems(List<EntEntity> items) {
        this.items = items;
    }

    public void setNoMore(boolean is) {
        noMore = is;
    }

    public void setListener(ItemClickListener<EntEntity> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the footer: three entries give a count of 4, and an
        // empty list still shows the footer alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries the count is 4, so position 3 gets TYPE_FOOTER and positions 0 to 2
        // get TYPE_ITEM.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * The argument is stored unchanged: passing true stops image loads on later binds, and false
     * resumes them.
     */
    public void setImageLoadPaused(boolean resumed) {
        this.imageLoadPaused = resumed;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.item_ent, parent, false);
            vh = new VH(v);
        } else {
            View v = inflater.inflate(R.layout.item_ent_foot, parent, false);
            vh = new FootVH(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VH) {
            EntEntity item = items.get(position);
            VH vh = (VH) holder;
            vh.tvBrief.setText(item.getBrief());
            vh.tvName.setText(item.getCompany());
            // The count is formatted with the device locale, so digits follow that locale.
            vh.tvJobCount.setText(String.format(Locale.getDefault(), "%d", item.getRecruitmentNumber()));
            vh.tvLocation.setText(item.getLocation());
            // The cover path is appended to a fixed host prefix to form the image address.
            if (!imageLoadPaused) {
                ImageLoader2.getInstance().loadImage(vh.ivImg.getContext(), "https://cdn.example" + item.getCover(), vh.ivImg);
            }
            // The position tag lets the shared click listener look the entry up again.
            vh.itemView.setTag(position);
            vh.itemView.setOnClickListener(itemClickListener);
        } else if (holder instanceof FootVH) {
            FootVH vh = (FootVH) holder;
            // Shows the end-of-list string once setNoMore(true) was called, otherwise a fixed
            // in-progress text.
            vh.tvTip.setText(noMore ? vh.tvTip.getResources().getText(R.string.is_end) : "正在加载中...");
        }
    }

    public View.OnClickListener itemClickListener = (v) -> onItemClick(v);

    private void onItemClick(View view) {
        // The tag is read before the listener check, so an untagged view would fail here even
        // without a listener.
        int position = (int) view.getTag();
        if (listener != null) {
            listener.onItemClick(position, items.get(position));
        }
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_brief)
        public TextView tvBrief;
        @BindView(R.id.tv_job_count)
        public TextView tvJobCount;
        @BindView(R.id.tv_location)
        public TextView tvLocation;//工作地址

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tip)
        public TextView tvTip;

        public FootVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
