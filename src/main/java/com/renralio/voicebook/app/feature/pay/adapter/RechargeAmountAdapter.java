package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.entity.pay.RechargeProductEntity;

import app.pay.PayFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recharge products as selectable RecyclerView tiles and styles the tile at selectedPosition
 * with the selected image, colour and badge. updateProducts drops products flagged as first and
 * records where they were. getItemViewType picks between a layout with a message line and a plain
 * one. setSelectedPosition only stores the index, so the caller must notify for tiles to restyle.
 */
public class RechargeAmountAdapter extends RecyclerView.Adapter<RechargeAmountAdapter.ViewHolder> {
    /**
     * -1 matches no row, because adapter positions start at 0, so no tile is selected.
     */
    public int selectedPosition = -1;
    /**
     * Both colours are read once from the application context when the adapter is created.
     */
    public int selectedColor = RenraLioApplication.getAppContext().getResources().getColor(R.color.selector_color);
    public int normalColor = RenraLioApplication.getAppContext().getResources().getColor(R.color.color_black_66);
    /**
     * Index into the list passed to updateProducts, not into products, because flagged entries are
     * removed from products.
     */
    public int firstPosition = -1;
    public List<RechargeProductEntity> products = new ArrayList<>();

    public int getFirstPosition() {
        return firstPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // Type 1 comes from getItemViewType for products that carry a message.
        if(type == 1){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge_temp, viewGroup, false);
        }else{
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge, viewGroup, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (i == selectedPosition) {
            viewHolder.ivBackground.setImageResource(R.drawable.ic_item_cause_selected);
            viewHolder.tvAmount.setTextColor(selectedColor);
            if(viewHolder.ivBadge != null){
                viewHolder.ivBadge.setVisibility(View.VISIBLE);
            }
            if(viewHolder.tvMessage != null){
                viewHolder.tvMessage.setTextColor(selectedColor);
            }
        } else {
            // A recycled holder may still show the selected image, so the unselected path clears
            // it as well as setting the normal background.
            viewHolder.ivBackground.setBackgroundResource(R.drawable.ic_item_cause_normal);
            viewHolder.ivBackground.setImageDrawable(null);
            viewHolder.tvAmount.setTextColor(normalColor);
            if(viewHolder.ivBadge != null){
                viewHolder.ivBadge.setVisibility(View.GONE);
            }
            if(viewHolder.tvMessage != null){
                viewHolder.tvMessage.setTextColor(normalColor);
            }
        }
        // The amount text is "充", then the formatted price, then "元".
        viewHolder.tvAmount.setText( "充" + PayFlow.formatYuanNoDecimals(products.get(i).getPrice()) + "元");
        // tvMessage and ivBadge are null when the inflated layout lacks those ids, hence the null
        // checks throughout.
        if(viewHolder.tvMessage != null){
            viewHolder.tvMessage.setText(products.get(i).getMessage());
        }
    }

    @Override
    public int getItemViewType(int i) {
        String message = products.get(i).getMessage();
        // Null, empty and the literal text "null" all count as no message and give view type 0.
        if(message == null || message.equals("") || message.equals("null")){
            return 0;
        }else{
            return 1;
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void updateProducts(List<RechargeProductEntity> products) {
        // Example: input [A(first), B, C(first), D] leaves products [B, D] and firstPosition 2,
        // the last flagged index.
        firstPosition = -1;
        this.products.clear();
        RechargeProductEntity entity;
        for (int i = 0; i < products.size(); i++) {
            entity = products.get(i);
            if(entity.isFirst()){
                firstPosition = i;
            }else{
                this.products.add(entity);
            }
        }

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_background)
        public ImageView ivBackground;

        @BindView(R.id.tv_amount)
        public TextView tvAmount;

        public TextView tvMessage;
        public ImageView ivBadge;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
            // Looked up with findViewById rather than @BindView so that a layout without these
            // views gives null instead of a binding error.
            tvMessage = view.findViewById(R.id.tv_message);
            ivBadge = view.findViewById(R.id.iv_badge);
        }
    }
}
