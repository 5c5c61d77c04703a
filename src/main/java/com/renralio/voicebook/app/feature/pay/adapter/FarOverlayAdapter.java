/*
 * Shows FarOverlayEntity records as RecyclerView rows, each with a price-per-hours line, an expiry
 * text and a usage bar of remaining against total time. Every row is inflated from the same
 * layout, and ButterKnife fills the holder's views when the holder is built.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.RenraLioUsageBar;
import com.renralio.voicebook.entity.pay.FarOverlayEntity;

import java.util.ArrayList;
import java.util.List;

public class FarOverlayAdapter extends RecyclerView.Adapter<FarOverlayAdapter.ViewHolder> {
    public List<FarOverlayEntity> entities = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_remoteadcard, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        FarOverlayEntity entity = entities.get(i);
        // Price is divided by 100 and shown with two decimals, and total time is divided by 60 and
        // shown without decimals; for example, price 1999 with total time 600 gives "￥19.99/10小时".
        viewHolder.tvContent.setText(String.format("￥%.2f/%.0f小时", entity.getPrice() / 100.0, entity.getTotalTime() / 60.0F));
        viewHolder.tvExpire.setText(entity.getExpire());
        // The bar gets the remaining and the total time in the same unit as getTotalTime, with no
        // conversion.
        viewHolder.usageBar.setRemainder(entity.getRemainderTime(), entity.getTotalTime());
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Keeps the caller's list itself and does not notify the adapter, so rows change only after a
     * separate notify call.
     */
    public void setEntities(List<FarOverlayEntity> entities) {
        this.entities = entities;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_expire)
        public TextView tvExpire;
        @BindView(R.id.usage_bar)
        public RenraLioUsageBar usageBar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
