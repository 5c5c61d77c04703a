/*
 * Shows a list of topic titles in a RecyclerView, one item_hot_topic row per entry, in one of two
 * looks chosen once at construction. Compact rows show a title only; full rows add a delete icon.
 * Row taps go to the item click listener and delete taps go to the remove listener, each with the
 * position the row was bound at. The list is held by reference, so the caller owns it and any
 * change to it.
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

public class TopicsInPostAdapter extends RecyclerView.Adapter<TopicsInPostAdapter.TopicsInPostHolder> {

    public Context context;
    public List<HotTopicEntity.HotTopicBean> topics;
    /**
     * Fixed at construction: true gives the compact look with no delete icon, false gives the full
     * look with a delete icon.
     */
    public boolean compact;
    public OnItemClickListener itemClickListener;
    /**
     * Called only from the delete icon, which is shown only in the non-compact look.
     */
    public TopicsInPostAdapter.OnRemoveListener removeListener;

    public TopicsInPostAdapter(Context context, List<HotTopicEntity.HotTopicBean> topics, boolean isCompact) {
        this.context = context;
        this.topics = topics;
        this.compact = isCompact;
    }

    @NonNull
    @Override
    public TopicsInPostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        return new TopicsInPostHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_topic, parent, false));
    }

    public void setRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicsInPostHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The listener is replaced on every bind, so a recycled row reports the position of its
        // latest bind; taps are ignored while no item listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.titleView.setText(topics.get(position).getTitle());
        TextView titleView = holder.titleView;
        // Compact: blue title with the article icon and the delete icon hidden. Otherwise: dark
        // title with the chat icon and a visible delete icon wired to the remove listener.
        if (compact) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_blue_bookmark));
            titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_article_tip), null, null, null);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_chat_message_tip), null, null, null);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeListener.onRemove(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before its data arrives.
        if (topics == null) {
            return 0;
        }
        return topics.size();
    }

    public class TopicsInPostHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView deleteView;

        public TopicsInPostHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hot_topic_title);
            deleteView = itemView.findViewById(R.id.hot_topic_delete);
        }
    }

    public interface OnRemoveListener {
        void onRemove(int position);
    }
}
