/*
 * Displays a list of caption messages as chat bubbles in a RecyclerView. The public side field
 * must be set before the RecyclerView creates holders, because each MessageViewHolder reads it
 * once in its constructor to choose right-hand or left-hand styling. update merges an incoming
 * entity into messages and returns its old position. onBindViewHolder then shows user messages at
 * the saved text size and blanks every other type.
 */
package com.renralio.voicebook.app.feature.avchat.sign_simply.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

public class SignSimplyAdapter extends RecyclerView.Adapter<SignSimplyAdapter.MessageViewHolder> {

    public List<MessageEntity> messages;
    /**
     * 0 styles new holders as right bubbles and 1 as left bubbles; any other value keeps the
     * layout's own look. Holders that already exist keep their styling if this changes.
     */
    public int side;

    private int getSide() {
        return side;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, int position) {
        MessageEntity entity = messages.get(position);

        // 如果为用户发言，
        if (MessageEntity.MessageType.USER_MESSAGE == entity.getMessageType()) {

            // The saved text size index must be within ConfigOptions.textSizes, and the item's
            // value must be a Float, or binding throws.
            ConfigAdapter.ConfigItemEntity itemEntity = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());

            // 更新文本尺寸
            viewHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) itemEntity.value);

            // 更新内容
            viewHolder.contentText.setText(entity.getContent());
        } else {
            // Holders are recycled, so a non-user item restores the size captured at creation;
            // otherwise it could keep a size set for an earlier user message.
            viewHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
            viewHolder.contentText.setText("");
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ui = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_invideo, parent, false);
        return new MessageViewHolder(ui);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing, though update still needs a non-null
        // list.
        return messages == null ? 0 : messages.size();
    }

    // 根据消息状态更新消息，并返回原下标（新消息返回负数）
    public int update(MessageEntity entity) {

        // An entity equal to a stored one by MessageEntity.equals updates that stored instance;
        // otherwise it is appended at the end.
        int index = messages.indexOf(entity);
        if (index < 0) {
            messages.add(entity);

        } else {
            MessageEntity mEntity = messages.get(index);
            mEntity.setContent(entity.getContent());
            mEntity.setEnded(entity.getEnded());
            messages.set(index, mEntity);
        }
        // New messages return the -1 from indexOf. Nothing here notifies the RecyclerView, so the
        // result tells the caller whether to report an insert or a change.
        return index;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public TextView contentText;
        /**
         * Captured in pixels before any setTextSize call, so it holds the layout's original size.
         */
        private float defaultTextSize;

        public MessageViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            contentText = itemView.findViewById(R.id.contentText);
            defaultTextSize = contentText.getTextSize();

            // 右侧气泡
            if (getSide() == 0) {

                contentText.setBackgroundResource(R.drawable.icon_bubble_right);
                contentText.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Swaps left and right padding so the inset mirrors the flipped bubble; for
                // example, left 30 and right 10 become left 10 and right 30.
                contentText.setPadding(contentText.getPaddingRight(), contentText.getPaddingTop(), contentText.getPaddingLeft(), contentText.getPaddingBottom());
                contentText.setLayoutParams(layoutParams);

                // 左侧气泡
            } else if (getSide() == 1) {

                contentText.setBackgroundResource(R.drawable.icon_bubble_left);
                contentText.setTextColor(Color.WHITE);
            }
        }
    }
}
