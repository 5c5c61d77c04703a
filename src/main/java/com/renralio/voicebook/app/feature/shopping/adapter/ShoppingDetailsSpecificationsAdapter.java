/*
 * Lists a product's specification values as selectable rows and tracks which one is selected. A
 * tap reports its position through OnSpecificationClickListener but does not move the selection.
 * The caller moves it by calling setSelectedPosition, which rebinds every row so the old and new
 * rows both redraw.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;

import java.util.List;

public class ShoppingDetailsSpecificationsAdapter extends RecyclerView.Adapter<ShoppingDetailsSpecificationsAdapter.SpecificationViewHolder> {

    public Context context;
    public List<ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo> items;
    /**
     * Index of the highlighted row. It starts at the first row and is not checked against the list
     * size.
     */
    public int selectedPosition = 0;
    public OnSpecificationClickListener listener;

    public ShoppingDetailsSpecificationsAdapter(Context context, List<ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SpecificationViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo item = items.get(position);
        holder.titleView.setText(item.getSpecValue());
        // Only the row at selectedPosition is marked selected, and every other bound row is
        // cleared. This matters because holders are reused.
        holder.titleView.setSelected(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setListener must be called before any row can be
                // tapped. The reported position is the one from the last bind.
                listener.onSpecificationSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public SpecificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_specification, parent, false);
        return new SpecificationViewHolder(view);
    }

    public void setListener(OnSpecificationClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is used because both the previous row and the new selected row need
        // rebinding.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class SpecificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public SpecificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.content_tv);

        }
    }

    public interface OnSpecificationClickListener {
        void onSpecificationSelected(int position);
    }
}
