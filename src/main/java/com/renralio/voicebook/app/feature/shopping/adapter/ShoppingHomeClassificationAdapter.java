/*
 * Shows the shopping home categories as a list in which the selected category is drawn larger and
 * black and the rest smaller and grey. Taps report the position through
 * OnClassificationClickListener. The highlight moves only when the caller passes a position to
 * setSelectedPosition, which rebinds every row.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.ShoppingHomeClassificationEntity;

import java.util.List;

public class ShoppingHomeClassificationAdapter extends RecyclerView.Adapter<ShoppingHomeClassificationAdapter.ClassificationViewHolder> {

    public Context context;
    public List<ShoppingHomeClassificationEntity> items;
    /**
     * Index of the highlighted category, starting at the first one.
     */
    public int selectedPosition = 0;
    public OnClassificationClickListener listener;

    public ShoppingHomeClassificationAdapter(Context context, List<ShoppingHomeClassificationEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassificationViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShoppingHomeClassificationEntity item = items.get(position);
        holder.nameView.setText(item.getCategoryName());
        // Both sizes come from dimension resources already converted to pixels. They are set in
        // COMPLEX_UNIT_PX so they are not scaled a second time as sp.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedPosition == position?context.getResources().getDimensionPixelSize(R.dimen.shopping_classification_selected_text_size):context.getResources().getDimensionPixelSize(R.dimen.shopping_classification_normal_text_size));
        // Size and color are set for both cases on each bind, so a reused holder never keeps the
        // previous row's styling.
        holder.nameView.setTextColor(Color.parseColor(selectedPosition == position?"#000000":"#999999"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping when no listener is set does nothing.
                if (listener != null) {
                    listener.onClassificationSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ClassificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_home_classification, parent, false);
        return new ClassificationViewHolder(view);
    }

    public void setListener(OnClassificationClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh redraws both the old and the new selected rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public class ClassificationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ClassificationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnClassificationClickListener {
        void onClassificationSelected(int position);
    }
}
