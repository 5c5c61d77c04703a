/*
 * Shows the topic ranking, one row per topic. Each row takes its rank icon from a ten-entry table
 * by its position, shows the title, and shows a top badge when the topic's isTop value is 1.
 * Tapping a row reports its position to the item click listener.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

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
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;

import java.util.List;

/**
 * 话题排行适配器
 */
public class TopicRankAdapter extends RecyclerView.Adapter<TopicRankAdapter.TopicRankHolder> {

    public Context context;
    public List<HotTopicEntity.HotTopicBean> topics;
    public OnItemClickListener itemClickListener;
    /**
     * Rank icons for positions 0 to 9; position 0 gets the first icon.
     */
    public int[] rankIcons = {
            R.mipmap.icon_rank_one, R.mipmap.icon_rank_two, R.mipmap.icon_rank_three,
            R.mipmap.icon_rank_4, R.mipmap.icon_rank_5, R.mipmap.icon_rank_6, R.mipmap.icon_rank_7,
            R.mipmap.icon_rank_8, R.mipmap.icon_rank_9, R.mipmap.icon_rank_10
    };

    public TopicRankAdapter(Context context, List<HotTopicEntity.HotTopicBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicRankHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; itemClickListener must be set before
                // taps.
                itemClickListener.onItemClick(position);
            }
        });
        holder.titleText.setText(topics.get(position).getTitle());
        // INVISIBLE keeps the badge's space in the layout, so titles stay aligned whether or not
        // the badge shows.
        holder.topBadge.setVisibility(topics.get(position).getIsTop() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The icon is picked by position, so the table covers only ten rows and the list must hold
        // at most ten topics.
        holder.rankImage.setImageResource(rankIcons[position]);
    }

    @NonNull
    @Override
    public TopicRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicRankHolder(LayoutInflater.from(context).inflate(R.layout.adapter_topic_rank, parent, false));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return topics == null ? 0 : topics.size();
    }

    public class TopicRankHolder extends RecyclerView.ViewHolder {
        public ImageView rankImage;
        public TextView titleText;
        public ImageView topBadge;

        public TopicRankHolder(@NonNull View itemView) {
            super(itemView);
            rankImage = itemView.findViewById(R.id.im_rank);
            titleText = itemView.findViewById(R.id.tv_title);
            topBadge = itemView.findViewById(R.id.im_top);
        }
    }
}
