/*
 * Shows receiver addresses in a RecyclerView and hands every click to one optional listener.
 * onBindViewHolder fills the name and phone line, the joined address and the default tag. It then
 * attaches three click handlers, each carrying the row's position and an action code. Clicks are
 * dropped while no listener is set. The list is kept by reference, so a caller that changes it has
 * to notify the adapter itself.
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
import com.renralio.voicebook.entity.shopping.AddressListEntity;

import java.util.List;

/**
 * Lists receiver addresses. Row, delete and edit clicks reach OnAddressActionListener as actions
 * 0, 1 and 2.
 */
public class ShoppingAddressListAdapter extends RecyclerView.Adapter<ShoppingAddressListAdapter.AddressViewHolder> {

    public Context context;
    /**
     * May be null; getItemCount treats null as an empty list.
     */
    public List<AddressListEntity.ReceiversInfo> addresses;
    public OnAddressActionListener listener;

    public ShoppingAddressListAdapter(Context context, List<AddressListEntity.ReceiversInfo> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopping_address_list, parent, false);
        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AddressListEntity.ReceiversInfo info = addresses.get(position);

        // Name and phone share one line, separated by four spaces.
        holder.nameText.setText(info.getReceiverName() + "    " + info.getReceiverPhone());
        // Province, city, area and street are joined with no separator; a null part becomes the
        // text "null" through string concatenation.
        holder.addressText.setText(info.getProvince() + info.getCity() + info.getArea() + info.getAddress());
        // Only the exact string "1" shows the tag. equals is called on the value, so getIsDefault
        // must not return null.
        holder.defaultTag.setVisibility(info.getIsDefault().equals("1") ? View.VISIBLE : View.GONE);

        // The position is captured when the row is bound, so a click reports the row's index as of
        // that bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(position, 0);
            }
        });
        holder.editButton.setOnClickListener(v -> {
            onEditClick(position, v);
        });
        holder.deleteButton.setOnClickListener(v -> {
            onDeleteClick(position, v);
        });
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView addressText;
        public TextView deleteButton;
        public TextView editButton;
        public TextView defaultTag;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.address_name);
            addressText = itemView.findViewById(R.id.address_text);
            deleteButton = itemView.findViewById(R.id.address_delete);
            editButton = itemView.findViewById(R.id.address_edit);
            defaultTag = itemView.findViewById(R.id.address_tag);
        }
    }

    /**
     * Edit reaches the listener as action 2, and delete below as action 1.
     */
    private void onEditClick(int position, View v) {
        if (listener != null) {
            listener.onAction(position, 2);
        }
    }

    private void onDeleteClick(int position, View v) {
        if (listener != null) {
            listener.onAction(position, 1);
        }
    }

    /**
     * One listener at a time; a new one replaces the old, and null stops all callbacks.
     */
    public void setActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    /**
     * 地址列表点击的监听 action 0：条目 1：删除按钮 2：编辑按钮
     */
    public interface OnAddressActionListener {

        void onAction(int position, int action);
    }
}
