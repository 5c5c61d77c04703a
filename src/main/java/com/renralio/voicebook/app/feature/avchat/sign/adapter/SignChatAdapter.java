/*
 * Adapts a list of message entities into chat bubbles for a RecyclerView. The side field sets each
 * holder's bubble style when the holder is created: side 0 gives a right-aligned user bubble and
 * side 1 a target bubble. Binding shows content only for user messages, at the text size the
 * session selects. update merges an incoming message into the list by equality.
 */
package com.renralio.voicebook.app.feature.avchat.sign.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

public class SignChatAdapter extends RecyclerView.Adapter<SignChatAdapter.ChatViewHolder> {
    /**
     * getItemCount treats null as an empty list, but update and onBindViewHolder read the list
     * directly, so it must be set before those run.
     */
    public List<MessageEntity> messages;

    /**
     * Read only by each holder's constructor, so a change affects only holders created afterwards;
     * any value other than 0 or 1 keeps the layout's default styling.
     */
    public int side;

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public View itemView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            contentView = itemView.findViewById(R.id.tv_content);

            if (getSide() == 0) {
                contentView.setBackgroundResource(R.mipmap.ic_chat_of_user);
                contentView.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Swaps left and right padding to mirror the bubble now that it sits at the right
                // edge; for example, left 30 and right 10 become left 10 and right 30.
                contentView.setPadding(contentView.getPaddingRight(), contentView.getPaddingTop(), contentView.getPaddingLeft(), contentView.getPaddingBottom());
                contentView.setLayoutParams(layoutParams);
            } else if (getSide() == 1) {
                contentView.setBackgroundResource(R.mipmap.ic_chat_of_target);
                contentView.setTextColor(Color.WHITE);
            }

        }
    }

    public final int getSide() {
        return side;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_chat_sign, parent, false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        MessageEntity message = messages.get(position);
        // Only USER_MESSAGE items set text. Other types clear any text a recycled holder showed
        // before.
        if (MessageEntity.MessageType.USER_MESSAGE == message.getMessageType()) {
            // The session's index picks an entry in ConfigOptions.textSizes, and its value is
            // applied as raw pixels rather than sp.
            ConfigAdapter.ConfigItemEntity item = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) item.value);
            holder.contentView.setText(message.getContent());
        } else {
            holder.contentView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Returns the earlier index, or -1 when the message was appended, so a caller can tell an
     * insert from a change. An existing entry keeps its own object and takes only the content and
     * the ended flag from the new one.
     */
    public int update(MessageEntity message) {
        int index = messages.indexOf(message);
        if (index < 0) messages.add(message);
        else {
            MessageEntity oldMessage = messages.get(index);
            oldMessage.setContent(message.getContent());
            oldMessage.setEnded(message.getEnded());
            messages.set(index, oldMessage);
        }
        return index;
    }
}
