/*
 * Shows past search entries, one text row per entry, and reports a tapped row's position to the
 * item click listener. The list is held by reference, so changes made to it by the caller show up
 * after the caller notifies the adapter.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.SearchHistoryEntity;

import java.util.List;

/**
 * 动态-搜索历史适配器
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryHolder> {

    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Read on every bind and count, so it must not be changed without notifying the adapter.
     */
    public List<SearchHistoryEntity> history;

    public SearchHistoryAdapter(Context context, List<SearchHistoryEntity> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each bind replaces the row's listener, so a recycled row reports its current position;
        // itemClickListener must be set before taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });
        // Shows only the entry's content text.
        holder.contentText.setText(history.get(position).getContent());
    }

    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchHistoryHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search_history, parent, false));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return history == null ? 0 : history.size();
    }

    public class SearchHistoryHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
