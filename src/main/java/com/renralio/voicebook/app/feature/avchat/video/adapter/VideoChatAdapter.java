/*
 * Shows the user messages of a video chat in a RecyclerView, sizing each text from the user's
 * chosen text size. The list starts empty and is replaced through setMessages, which swaps the
 * list and refreshes it on the UI thread. update instead merges one message into the current list
 * in place: it appends a new message, or copies content and the ended flag onto the matching
 * entry. It leaves refreshing the rows to the caller.
 */
package com.renralio.voicebook.app.feature.avchat.video.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

/**
 * 视频聊天中留言适配器
 */
public class VideoChatAdapter extends RecyclerView.Adapter<VideoChatAdapter.VideoChatHolder> {

    // 视图
    public BaseActivity activity;

    // 消息集合
    public List<MessageEntity> messages;

    /**
     * The list starts as null, so getItemCount reports 0 until setMessages supplies one.
     */
    public VideoChatAdapter(BaseActivity activity, int counter){
        this.activity = activity;
        messages = null;
    }

    @Override
    public void onBindViewHolder(VideoChatHolder holder, int position) {
        // 消息实体
        MessageEntity message = messages.get(position);

        // 留言
        if (MessageEntity.MessageType.USER_MESSAGE == message.getMessageType()) {
            // 设置留言字体大小
            ConfigAdapter.ConfigItemEntity size = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
            // Looks up the ConfigItemEntity at the session's text size index in
            // ConfigOptions.textSizes and applies its value as pixels. Only USER_MESSAGE rows set
            // size and text in this method.
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)size.value));

            holder.contentText.setText(message.getContent());
        }
    }

    @Override
    public VideoChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化留言
        View viewEntity = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);

        // 返回实例化的约定控制器
        return new VideoChatHolder(viewEntity);
    }

    /**
     * 设置消息数据
     */
    public void setMessages(final List<MessageEntity> messages) {
        // The list is replaced and refreshed together on the UI thread, so setMessages
        // may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoChatAdapter.this.messages = messages;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages==null ? 0 : messages.size();
    }

    /**
     *
     * 更新消息列表
     */
    public int update(MessageEntity message){
        // 消息实体在列表中的位置
        int index = messages.indexOf(message);

        // indexOf relies on MessageEntity.equals to find an existing entry. messages must already
        // be set, because update reads and changes that list directly.
        if (index < 0){
            messages.add(message);
        }else {
            // 取已经存在的
            MessageEntity temp = messages.get(index);

            // 更新内容
            temp.setContent(message.getContent());
            // Only content and ended are copied; every other field of the stored entry keeps its
            // old value.
            temp.setEnded(message.getEnded());

            // 设置已更新的实体
            messages.set(index, temp);
        }

        // Returns -1 when the message was appended, otherwise the index it was merged into. No
        // notify method is called here, so the caller must refresh the matching row or report the
        // insertion.
        return index;
    }


    /**
     * 视频聊天中留言控制器
     */
    public class VideoChatHolder extends RecyclerView.ViewHolder {

        // 内容体
        public TextView contentText;
        // 内容容器
        public View rootView;

        /**
         * 初始化视图
         */
        public VideoChatHolder(View view) {
            super(view);
            rootView = view;
            contentText = view.findViewById(R.id.content_text_2);
        }
    }
}
