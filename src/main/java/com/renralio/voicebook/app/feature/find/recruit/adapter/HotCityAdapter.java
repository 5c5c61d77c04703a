/*
 * Shows popular cities as single-text cells and reports a tap, with its bound position, to an
 * optional listener. setCities only swaps the list, so the caller must call notifyDataSetChanged
 * afterwards to redraw.
 */
package com.renralio.voicebook.app.feature.find.recruit.adapter;

import listener.OnItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要：热门城市列表适配器
 *
 */
public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.VH> {

    public List<CityEntity> cities = new ArrayList<>();

    public OnItemClickListener listener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recruit_city_hot, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        vh.tvCity.setText(cities.get(i).getCity());
        // The listener sits on the text view rather than the whole row, so only taps on the text
        // count.
        vh.tvCity.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(i);
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_city)
        public TextView tvCity;


        public VH(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind looks up HotCityAdapter$VH_ViewBinding by class name to fill
            // tvCity.
            ButterKnife.bind(this, itemView);
        }
    }


    public void setCities(List<CityEntity> cities) {
        // Keeps the caller's list object itself, so later changes to that list appear on the next
        // redraw.
        this.cities = cities;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
