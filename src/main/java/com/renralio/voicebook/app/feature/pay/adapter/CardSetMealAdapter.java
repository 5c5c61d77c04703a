/*
 * Lists set-meal PayInfo items and tracks one selected row. updatePayInfos preselects the first
 * item whose card status is above 0 and reports it to the listener. A tap on such an item moves
 * the selection, redraws every row and reports the item. Items with status 0 or below are shaded,
 * and tapping them only shows a toast. Only the selected row shows the highlight background, the
 * primary-coloured price and the message, plus the tip unless tipHidden is set.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.entity.pay.CardEntity;
import com.renralio.voicebook.util.ToastUtils;

import app.pay.PayFlow;

import java.util.ArrayList;
import java.util.List;

public class CardSetMealAdapter extends RecyclerView.Adapter<CardSetMealAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_set_meal, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        public TextView tvMonth;
        @BindView(R.id.tv_tip)
        public TextView tvTip;
        @BindView(R.id.tv_message_3)
        public TextView tvMessage;
        @BindView(R.id.tv_price_2)
        public TextView tvPrice;
        @BindView(R.id.tv_price_origin)
        public TextView tvPriceOrigin;
        @BindView(R.id.rl_item)
        public ConstraintLayout rlItem;
        @BindView(R.id.bg_shade)
        public View bgShade;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public List<CardEntity.PayInfo> payInfos = new ArrayList<>();
    /**
     * Index of the highlighted row in payInfos; -1 highlights no row.
     */
    public int selectedPosition = -1;
    public boolean tipHidden = false;
    public OnSetMealSelectListener listener;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CardEntity.PayInfo info = payInfos.get(position);
        if (position == selectedPosition) {
            holder.rlItem.setBackgroundResource(R.drawable.bg_item_4);
            holder.tvPrice.setTextColor(RenraLioApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(info.getMessage());
            if (!tipHidden) {
                holder.tvTip.setVisibility(View.VISIBLE);
                holder.tvTip.setText(info.getTips());
            } else {
                holder.tvTip.setVisibility(View.GONE);
            }
        } else {
            // This branch resets every view the selected branch changes, because holders are
            // reused across rows.
            holder.rlItem.setBackgroundResource(R.drawable.bg_item_3);
            holder.tvPrice.setTextColor(0xFF000000);
            holder.tvMessage.setVisibility(View.GONE);
            holder.tvTip.setVisibility(View.GONE);
        }
        holder.tvMonth.setText(info.getMonth() + "个月");
        // The struck-through original price appears only when it differs from the current price.
        if (info.getOriginPrice() == info.getPrice()) {
            holder.tvPriceOrigin.setVisibility(View.GONE);
        } else {
            holder.tvPriceOrigin.setVisibility(View.VISIBLE);
            holder.tvPriceOrigin.setPaintFlags(holder.tvPriceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPriceOrigin.setText("￥" + PayFlow.formatYuanNoDecimals(info.getOriginPrice()));
        }
        holder.tvPrice.setText("￥" + PayFlow.formatYuanNoDecimals(info.getPrice()));

        // The tag carries the row position, so the click handler reads the index from the view it
        // receives.
        holder.rlItem.setTag(position);
        if (info.getCardStatus() > 0) {
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = (Integer) v.getTag();
                    // Redraws all rows so the old selection loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();
                    if (listener != null) {
                        // Reports the item at the position captured when this row was bound.
                        listener.onSelect(payInfos.get(position));
                    }
                }
            });
            holder.bgShade.setVisibility(View.GONE);
        } else {
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.postLongToast("不可购买此项，当前卡到期方可购买");
                }
            });
            holder.bgShade.setVisibility(View.VISIBLE);
        }
    }

    public void updatePayInfos(List<CardEntity.PayInfo> payInfos){
        this.payInfos=payInfos;
        // Resets the selection, then sets it to the first enabled item; for statuses [0, 1, 1] it
        // becomes 1 and the listener gets item 1. When no item is enabled, the selection stays -1
        // and the listener still gets item 0. No change notice is sent here, so the caller must
        // refresh the list.
        selectedPosition = -1;
        if (payInfos.size() > 0) {
            for (int i = 0; i < payInfos.size(); i++) {
                if (payInfos.get(i).getCardStatus() > 0) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        if (this.listener != null) {
            listener.onSelect(payInfos.get(selectedPosition > 0 ? selectedPosition : 0));
        }
    }

    @Override
    public int getItemCount() {
        return payInfos.size();
    }

    public void setListener(OnSetMealSelectListener listener) {
        this.listener = listener;
    }

    public void setTipHidden(boolean tipHidden) {
        this.tipHidden = tipHidden;
    }

    public interface OnSetMealSelectListener {
        void onSelect(CardEntity.PayInfo payInfo);
    }

}
