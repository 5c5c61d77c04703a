/*
 * Shows past search keywords as one text per row. A click passes the row's position to an optional
 * OnHistoryClickListener.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import java.util.List;

public class ShoppingSearchHistoryAdapter extends RecyclerView.Adapter<ShoppingSearchHistoryAdapter.HistoryViewHolder> {
    public OnHistoryClickListener     listener;
    public Context                    context;
    public List<String>               historyItems;

    public ShoppingSearchHistoryAdapter(Context context, List<String> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_search_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, 
                               @SuppressLint("RecyclerView") final int position) {
        // 设置历史记录文本
        holder.keywordText.setText(historyItems.get(position));
        
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the listener must read the keyword from its own
                // copy of the list.
                if (listener != null) {
                    listener.onHistoryClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return historyItems == null ? 0 : historyItems.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView keywordText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Caches the keyword view once per holder, so each bind only sets its text.
            keywordText = itemView.findViewById(R.id.tv_history_keyword);
        }
    }

    // 点击事件接口
    public interface OnHistoryClickListener {
        void onHistoryClick(int position);
    }

    // 设置点击监听器
    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }
}
