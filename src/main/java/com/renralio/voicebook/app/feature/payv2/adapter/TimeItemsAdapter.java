/*
 * Shows priced items as selectable cards in a RecyclerView, with one card highlighted by its
 * position. The caller sets the public fields items, listener and selectedPosition. items may be
 * null, which gives no rows, but listener must be set before any card is tapped. Each bind writes
 * the actual price with a smaller currency sign, an optional struck-through original price, the
 * name and the highlight. A tap reports the position, stores it as selected and redraws every row.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import listener.OnItemClickListener;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.pay.ChargeCenterBean;

import app.pay.PayFlow;

import java.util.List;

public class TimeItemsAdapter extends RecyclerView.Adapter<TimeItemsAdapter.MyViewHolder> {
    public List<ChargeCenterBean.ListDTO> items;
    public OnItemClickListener listener;
    /**
     * Defaults to 0, so the first row is drawn as selected until a tap or the caller changes it.
     */
    public int selectedPosition;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_goods)
        public RelativeLayout rlGoods;
        @BindView(R.id.iv_selected)
        public ImageView ivSelected;
        @BindView(R.id.tv_hours)
        public TextView tvHours;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_originalPrice)
        public TextView tvOriginalPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding, so the holder's views are
            // ready before onBindViewHolder runs.
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ChargeCenterBean.ListDTO item = items.get(position);
        String priceStr = PayFlow.formatYuanNoDecimals(item.getActualPrice());
        // The span covers only index 0, the currency sign, which is drawn at 70% size; for a
        // formatted price "30" the text is "¥30" with a smaller "¥".
        SpannableString affixSpan = new SpannableString("¥" + priceStr);
        affixSpan.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvPrice.setText(affixSpan);
        // The old price is shown only when one exists and is higher than the actual price. With
        // actual 30 and origin 50 it shows "原价：¥50"; with equal prices, or an origin of 0, the
        // text is cleared.
        if(item.getOriginPrice() > 0 && item.getActualPrice() < item.getOriginPrice()){
            String priceStr_old = PayFlow.formatYuanNoDecimals(item.getOriginPrice());
            // setFlags replaces the paint's flags with these two, turning on strike-through while
            // keeping anti-aliasing.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                    Paint.ANTI_ALIAS_FLAG);
            holder.tvOriginalPrice.setText("原价：¥"+priceStr_old);
        } else {
            // The text is cleared because holders are recycled; otherwise the previous row's
            // original price would stay visible.
            holder.tvOriginalPrice.setText("");
        }
        holder.tvHours.setText(item.getName());

        // Both branches set the background and the check mark, because a recycled holder keeps
        // whatever an earlier row set.
        if (position==selectedPosition){
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.rlGoods.setBackgroundResource(R.drawable.shape_coin_bg);
        }else {
            holder.rlGoods.setBackgroundResource(R.drawable.shape_coin_un_bg);
            holder.ivSelected.setVisibility(View.GONE);
        }
        holder.rlGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time. The listener is told first, then
                // the selection moves, and notifyDataSetChanged rebinds every row so the old
                // highlight clears.
                listener.onItemClick(position);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before items is set.
        return items != null ? items.size() : 0;
    }
}
