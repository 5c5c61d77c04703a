/*
 * Lists delivery addresses, one row per receiver, with a check icon marking the single row whose
 * index equals selectedPosition. A tap on a row reports action 0 and a tap on its edit button
 * reports action 1 to the AddressActionListener. Neither tap changes the selection by itself; the
 * check only moves when setSelectedPosition is called, which rebinds every row so the old check
 * clears and the new one appears.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.AddressListEntity;

import java.util.List;

public class ShoppingDetailsAddressAdapter extends RecyclerView.Adapter<ShoppingDetailsAddressAdapter.AddressViewHolder> {

    public Context context; // 上下文
    public List<AddressListEntity.ReceiversInfo> receivers; // 地址列表数据
    public AddressActionListener listener; // 地址操作监听器
    /**
     * This holds an index, not an item, so it is not adjusted when the receiver list changes. With
     * an empty list it simply matches no row.
     */
    public int selectedPosition = 0; // 当前选中的地址位置，默认选中第一个
    
    public interface AddressActionListener {
        void onItemAction(int position, int actionType); // 0:选择地址, 1:编辑地址
    }

    public ShoppingDetailsAddressAdapter(Context context, List<AddressListEntity.ReceiversInfo> receivers){
        this.context = context;
        this.receivers = receivers;
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Name and phone are joined with four spaces. The address line puts province, city, area
        // and street together with no separator between them.
        AddressListEntity.ReceiversInfo address = receivers.get(position);
        
        // 设置选中状态
        holder.checkIcon.setSelected(selectedPosition == position);
        
        // 设置地址信息
        // 设置收货人和手机号
        holder.nameAndPhoneText.setText(address.getReceiverName() + "    " + address.getReceiverPhone());
        // 设置收货地址（省市区组合）
        holder.addressText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());

        // 点击地址项时选择该地址
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(position, 0); // 0表示选择地址
            }
        });

        // 点击编辑按钮时触发编辑操作
        holder.editButton.setOnClickListener(v -> onEditClicked(position, v));
    }

    /**
     * Sends edit taps to the listener as action 1, passing only the position.
     */
    private void onEditClicked(int position, View view) {
        if (listener != null) {
            listener.onItemAction(position, 1); // 1表示编辑地址
        }
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_details_address_list_item_layout, parent, false);
        return new AddressViewHolder(view);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        // 选择图标
        public ImageView checkIcon;
        // 收货人和手机号
        public TextView nameAndPhoneText;
        // 收货地址
        public TextView addressText;
        // 编辑按钮
        public TextView editButton;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化视图组件
            checkIcon = itemView.findViewById(R.id.product_image);
            nameAndPhoneText = itemView.findViewById(R.id.coupon_type_text);
            addressText = itemView.findViewById(R.id.product_desc);
            editButton = itemView.findViewById(R.id.coupon_value);
        }
    }

    @Override
    public int getItemCount() {
        return receivers == null ? 0 : receivers.size();
    }
    
    /**
     * 设置选中的地址位置
     * @param position 地址位置
     */
    public void setSelectedPosition(int position) {
        // notifyDataSetChanged rebinds every row, which is what clears the check from the
        // previously selected row. A position outside the list just leaves no row checked.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
