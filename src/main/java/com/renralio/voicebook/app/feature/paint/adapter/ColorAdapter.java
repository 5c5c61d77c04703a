/*
 * Shows a list of color ints as swatches in a RecyclerView and tracks one selected index. Each
 * bind paints the swatch with its color and marks it selected when its position equals
 * selectedPosition. A tap stores the new index, reports the color and index to the listener, then
 * rebinds every row so only one row keeps the mark. Taps change nothing until a listener is set.
 */
package com.renralio.voicebook.app.feature.paint.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.paint.view.ColorItemView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.VH> {
    public List<Integer> colors = new ArrayList<>();
    public OnColorSelectedListener colorListener;
    public int selectedPosition = 0;

    @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_panel, parent, false);
        return new VH(view);
    }

    @Override public void onBindViewHolder(@NonNull final VH holder, final int position) {
        holder.colorItemView.setColor(colors.get(position));
        // The lambda captures the position at bind time. The full refresh after each tap rebinds
        // rows, so the captured value is renewed.
        holder.itemView.setOnClickListener(v -> {
            if (colorListener != null) {
                selectedPosition = position;
                colorListener.onColorSelected(colors.get(position), position);
                // A full refresh is needed because the previously selected row must also be
                // rebound to lose its mark, not just the tapped one.
                notifyDataSetChanged();
            }
        });
        holder.colorItemView.setSelected(selectedPosition == position);
    }

    @Override public int getItemCount() {
        return colors.size();
    }

    /**
     * The list is stored by reference, not copied. Rows update only after the caller notifies the
     * adapter, and selectedPosition is left as it was.
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColorListener(
        OnColorSelectedListener colorListener) {
        this.colorListener = colorListener;
    }


    /**
     * No rows are refreshed here, so the new index shows at the next bind. The default of 0 marks
     * the first color.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.color_item_view) public ColorItemView colorItemView;
        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color, int position);
    }
}
