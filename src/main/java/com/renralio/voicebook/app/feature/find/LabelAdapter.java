/*
 * Adapts a list of string labels with single selection for a RecyclerView. selectedIndex marks the
 * one highlighted row, and bindItem gives that row a filled orange background with white text;
 * every other row is outlined with text in the primary colour. Clicking an unselected row moves
 * the selection, redraws the old and new rows, and reports the new index to the listener.
 * setLabels replaces both the list and the selection and redraws everything.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter {
    private List<String> labels = new ArrayList<>();

    /**
     * -1 means no row is selected; it changes only through setLabels and row clicks.
     */
    private int selectedIndex = -1;
    private OnLabelClickListener listener;

    class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label)
        TextView tvLabel;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hand_video_label, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VH) holder, position);
    }

    public List<String> getLabels() {
        return labels;
    }

    public void bindItem(final VH viewHolder, final int position) {
        viewHolder.tvLabel.setText(labels.get(position));
        if (selectedIndex == position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_rectangle_orange_corner_12dp);
            viewHolder.tvLabel.setTextColor(0xffffffff);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_rectangle_orange_stroke_2dp_corner_12dp);
            viewHolder.tvLabel.setTextColor(viewHolder.tvLabel.getResources().getColor(R.color.colorPrimary));
        }
        // The bound position is stored as the tag so the click handler can read back which row was
        // tapped.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedIndex = (int)view.getTag();
                // Clicking the row that is already selected does nothing and does not notify the
                // listener. Example: with 2 selected, a click on 5 redraws rows 2 and 5 and passes
                // 5 to the listener.
                if (clickedIndex != selectedIndex) {
                    int lastSelectedIndex = selectedIndex;
                    selectedIndex = clickedIndex;
                    notifyItemChanged(lastSelectedIndex);
                    notifyItemChanged(selectedIndex);
                    if (listener != null) {
                        listener.onLabelClick(clickedIndex);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check covers clear(), which sets labels to null.
        return labels == null ? 0 : labels.size();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public void setLabels(List<String> labels, int selectedIndex) {
        // Keeps the caller's list itself rather than a copy.
        this.labels = labels;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * After clear the adapter reports zero items and has no listener; setLabels must be called
     * before it shows anything again.
     */
    public void clear() {
        labels = null;
        listener = null;
    }

    public interface OnLabelClickListener {
        void onLabelClick(int index);
    }

}
