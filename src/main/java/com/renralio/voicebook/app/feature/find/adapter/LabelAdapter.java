/*
 * Shows a list of label strings as single-choice rows: the row at selectedPosition gets the
 * highlighted background and white text, and every other row gets the plain style with the primary
 * color. A click stores the new position, rebinds the old and new rows and then tells the
 * listener. updateLabels replaces the list and the selection together. release drops the list and
 * the listener, after which the item count is zero.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.VH> {

    private List<String> labels = new ArrayList<>();

    /**
     * -1 means no row is selected; no bound position equals it, so every row shows the plain
     * style.
     */
    private int selectedPosition = -1;

    private OnLabelSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.tvLabel.setText(labels.get(position));
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg_third_rectangle);
            holder.tvLabel.setTextColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_fill_black_light_rectangle);
            holder.tvLabel.setTextColor(holder.tvLabel.getResources().getColor(R.color.colorPrimary));
        }
        // The position is kept as a tag so the click handler reads the position the view was last
        // bound to; the inner variable shadows the bind parameter.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Clicking the row that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (position != selectedPosition) {
                    int lastPosition = selectedPosition;
                    selectedPosition = position;
                    // Both rows are rebound so the old one loses the highlight and the new one
                    // gains it; for example, with selection 2 and a tap on row 5, rows 2 and 5 are
                    // redrawn and row 5 ends highlighted.
                    notifyItemChanged(lastPosition);
                    notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        listener.onSelected(position);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new VH(view);
    }

    public void release() {
        labels = null;
        listener = null;
    }

    public List<String> getData() {
        return labels;
    }

    @Override
    public int getItemCount() {
        // After release the list is null, so the count falls to zero instead of throwing.
        return labels == null ? 0 : labels.size();
    }

    public void setListener(OnLabelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list is taken as the given object, and index becomes the selection as is; pass -1 for no
     * selection. The whole list is then redrawn.
     */
    public void updateLabels(List<String> newDat, int index) {
        this.labels = newDat;
        selectedPosition = index;
        notifyDataSetChanged();
    }

    /**
     * Inner holder whose tvLabel field is filled by ButterKnife.bind in the constructor.
     */
    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_label)
        TextView tvLabel;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnLabelSelectListener {

        void onSelected(int position);

    }

}
