/*
 * Lists overlay products, lets the user pick one and exposes the choice through
 * getSelectedProduct. setProducts selects the first product, or none when the list is empty, and
 * sends no change notice itself. A tap moves the selection to the tapped row and redraws all rows,
 * so only that row keeps the highlight background and primary text colour.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.entity.pay.FarOverlayProductEntity;

import java.util.ArrayList;
import java.util.List;

public class FarBuyOverlayAdapter extends RecyclerView.Adapter<FarBuyOverlayAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_far_buy_overlay, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_tip)
        public TextView tvTip;
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public List<FarOverlayProductEntity> products=new ArrayList<>();
    public int selectedPosition=-1;

    public FarOverlayProductEntity getSelectedProduct(){
        // Any out-of-range selection, including -1, returns null rather than throwing.
        if(selectedPosition>=0&&selectedPosition<products.size()){
            return products.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FarOverlayProductEntity info=products.get(position);
        if (position == selectedPosition) {
            holder.rlItem.setBackgroundResource(R.drawable.bg_item_2);
            holder.tvContent.setTextColor(RenraLioApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
        } else {
            holder.rlItem.setBackgroundResource(R.drawable.bg_item_1);
            holder.tvContent.setTextColor(0xFF000000);
        }
        holder.rlItem.setTag(position);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag set during binding, so it always matches the row
                // that was tapped.
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
            }
        });
        // The price is divided by 100 and the remainder time by 60. Price 1990 with remainder time
        // 120 gives "￥19.90/2小时"; %.0f rounds, so 90 minutes shows 2.
        holder.tvContent.setText(String.format("￥%.2f/%.0f小时", info.getPrice() / 100.0, info.getRemainderTime()/60.0F));
        holder.tvTip.setText(info.getTips());
    }

    public void setProducts(List<FarOverlayProductEntity> products) {
        this.products = products;
        this.selectedPosition=products.size()>0?0:-1;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

}
