/*
 * Shows a product's parameters as a list of name and value rows in a RecyclerView. The list passed
 * to the constructor is kept by reference and read on each bind, and one item layout serves every
 * row.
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

public class ShoppingDetailsParameterAdapter extends RecyclerView.Adapter<ShoppingDetailsParameterAdapter.ParameterViewHolder> {

    public Context context;
    public List<ShoppingDetailsEntity.ProductsInfo.ProductProsInfo> items;

    public ShoppingDetailsParameterAdapter(Context context, List<ShoppingDetailsEntity.ProductsInfo.ProductProsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ParameterViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each row shows one entry's name and value. The position always lies within items because
        // getItemCount bounds it.
        ShoppingDetailsEntity.ProductsInfo.ProductProsInfo item = items.get(position);
        holder.nameView.setText(item.getProName());
        holder.valueView.setText(item.getProValue());
    }

    @NonNull
    @Override
    public ParameterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_parameter, parent, false);
        return new ParameterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind runs against it.
        return items == null ? 0 : items.size();
    }

    public class ParameterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;
        public ParameterViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.para_name);
            valueView = itemView.findViewById(R.id.para_value);
        }
    }
}
