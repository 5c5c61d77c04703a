/*
 * Shows a list of setting options as text labels in a RecyclerView and highlights the row at
 * selectedPosition with a second background and text colour. The options list and a click listener
 * come from outside; a tap only reports the row position to that listener. Moving the highlight is
 * done by calling setSelectedPosition, which rebinds every row.
 */
package com.renralio.voicebook.app.feature.avchat.video.adapter;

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
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;

import java.util.List;

/**
 * 聊天页选项适配器
 */
public class ChatSettingOptionsAdapter extends RecyclerView.Adapter<ChatSettingOptionsAdapter.ChatSettingOptionsHolder> {

    // 上下文
    public Context context;

    // 选项列表
    public List<ConfigAdapter.ConfigItemEntity> items;

    // 被选中的选项位置
    public int selectedPosition;

    // 列表点击监听器
    public OnItemClickListener listener;

    /**
     * Keeps the given list reference. selectedPosition starts at 0, so the first option is
     * highlighted until setSelectedPosition is called, and no click listener exists until
     * setListener stores one.
     */
    public ChatSettingOptionsAdapter(Context contex, List<ConfigAdapter.ConfigItemEntity> items) {
        this.context = contex;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatSettingOptionsHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each tap forwards the position captured when this row was bound to the listener stored
        // by setListener.
        holder.itemView.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        holder.label.setText(items.get(position).text);

        // Only the row equal to selectedPosition gets the selected background and colour. Every
        // other row is reset to the plain style, which recycled holders need so they do not keep
        // an old highlight.
        if (position == selectedPosition){
            // 被选中的选项
            holder.label.setBackgroundResource(R.drawable.bg_label_2);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_label_2));
        }else {
            holder.label.setBackgroundResource(R.drawable.bg_label_1);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_label_1));
        }
    }

    @NonNull
    @Override
    public ChatSettingOptionsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_setting_options, parent, false);
        return new ChatSettingOptionsHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the previously highlighted row loses its style and
     * the new one gains it in the same pass. A position outside the list highlights no row.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 设置列表点击监听器
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0:items.size();
    }

    /**
     * 聊天页选项控制器
     */
    public class ChatSettingOptionsHolder extends RecyclerView.ViewHolder{

        public TextView label;

        public ChatSettingOptionsHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
        }
    }
}
