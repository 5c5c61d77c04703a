/*
 * Lists hot topics as rows that show each title with a "#" in front, and reports a tap on a row's
 * container to an OnItemClickListener by position only. There is no constructor, so the caller
 * must assign the public context, topics and listener fields. Context must be set before rows are
 * created because onCreateViewHolder inflates from it, and listener must be set before a row is
 * tapped.
 */
package com.renralio.voicebook.app.feature.main.adapter;

import listener.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;

import java.util.List;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.HotTopicViewHolder> {

    public Context context;
    public List<HotTopicEntity.HotTopicBean> topics;
    public OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull HotTopicViewHolder holder, final int position) {
        // A title "Music" is shown as "#Music". A null title would show as "#null", because string
        // concatenation turns null into that text.
        holder.title.setText("#" + topics.get(position).getTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public HotTopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new HotTopicViewHolder(inflater.inflate(R.layout.item_topic, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // While topics is unassigned there are zero rows, so nothing is inflated and context is
        // not yet read.
        if (topics == null) {
            return 0;
        } else {
            return topics.size();
        }
    }

    public class HotTopicViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public TextView title;

        public HotTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_topic_container);
            title = itemView.findViewById(R.id.item_topic_title);
        }
    }
}
