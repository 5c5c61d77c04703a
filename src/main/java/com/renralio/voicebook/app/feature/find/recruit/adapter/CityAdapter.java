/*
 * Shows a list of cities as rows, and tapping a row opens a web page for that city. The caller
 * must assign cities and context before the adapter is attached, because neither has a default and
 * getItemCount reads cities.size().
 */
package com.renralio.voicebook.app.feature.find.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.entity.CityEntity;

import java.util.List;

/**
 * 内容摘要：招聘城市列表适配器
 *
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.VH> {

    public List<CityEntity> cities;
    public Context context;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recruit_city_small, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int n) {
        vh.tvCity.setText(cities.get(n).getCity());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityEntity subEntity = cities.get(n);

                // Passes the city name, its URL, and the recruit label from string resources
                // followed by the city name. The entity is read from cities when the row is
                // tapped, not when it is bound.
                WebActivity.startWithContent(context, subEntity.getCity(), subEntity.getUrl(), view.getResources().getString(R.string.nav_views_recruit) + subEntity.getCity());
            }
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
            // ButterKnife.bind finds CityAdapter$VH_ViewBinding by class name, and that class
            // fills tvCity.
            ButterKnife.bind(this, itemView);
        }
    }
}
