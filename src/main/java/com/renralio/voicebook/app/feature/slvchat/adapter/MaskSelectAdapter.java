/*
 * Shows a row of mask images in a RecyclerView with one selected entry, drawn opaque with a check
 * mark while the others are dimmed. A tap on an unselected row stores its position, redraws every
 * row and reports the index to the optional MaskSelectListener.
 */
package com.renralio.voicebook.app.feature.slvchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MaskSelectAdapter extends RecyclerView.Adapter<MaskSelectAdapter.VH> {

    /**
     * Starts from UserSession's page index, read once when the adapter is created.
     */
    public int selectedIndex = UserSession.getPageIndex();
    public List<Pair<String, Bitmap>> masks;
    public MaskSelectListener listener;

    public MaskSelectAdapter(List<Pair<String, Bitmap>> masks) {
        // Copies the given masks, so later changes to the caller's list do not reach the adapter.
        this.masks = new ArrayList<>();
        this.masks.addAll(masks);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull MaskSelectAdapter.VH viewHolder, int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the selected row does nothing; the captured position stays current
                // because each selection change rebinds every row.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    if(listener != null) listener.onMaskSelected(position);
                }
            }
        });
        // With no bitmap, the view keeps whatever image it already shows.
        if(masks.get(position).second != null) {
            viewHolder.ivMask.setImageBitmap(masks.get(position).second);
        }
        if (position == selectedIndex) {
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
            viewHolder.ivMask.setImageAlpha(0xff);
        } else {
            viewHolder.ivSelected.setVisibility(View.INVISIBLE);
            // 0x4d is 77 of 255, about 30 percent opacity, against full opacity for the selected
            // row.
            viewHolder.ivMask.setImageAlpha(0x4d);
        }
    }

    @NonNull
    @Override
    public MaskSelectAdapter.VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mask_select, viewGroup, false);
        return new VH(itemView);
    }

    @Override
    public int getItemCount() {
        return masks.size();
    }

    public void setOnMaskSelectListener(MaskSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; rows show it when they are next bound, and the listener is not
        // called.
        this.selectedIndex = selectedIndex;
    }

    public interface MaskSelectListener{
        void onMaskSelected(int index);
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSelected)
        public ImageView ivSelected;
        @BindView(R.id.ivMask)
        public ImageView ivMask;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
