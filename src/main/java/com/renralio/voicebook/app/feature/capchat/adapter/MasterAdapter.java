/*
 * Renders a list of messages, each either as a tip line or as a user bubble with avatar, nickname
 * and text. A bubble's style depends on whether the sender's phone matches the signed-in user and
 * whether the message has ended. The list starts as null and is replaced through setMessages,
 * while update merges a single message into the current list without any refresh. Text size comes
 * from the user's chosen entry in ConfigOptions.textSizes, and the auto-split flag is pushed into
 * each content view at bind time.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.AutoSplitTextView;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

/**
 * 大师局数据适配器
 */

public class MasterAdapter extends RecyclerView.Adapter<MasterAdapter.MasterHolder> {

    /**
     * Read only in onBindViewHolder, so a change shows only on rows as they are next bound.
     */
    public boolean autoSplitEnabled;

    /**
     * @return the clickListener
     */
    private View.OnClickListener getClickListener() {
        return clickListener;
    }

    public View.OnClickListener clickListener;

    /**
     * Broadcast消息列表
     */
    public List<MessageEntity> messages;
    public BaseActivity activity;

    public List<MessageEntity> getMessages() {
        return messages;
    }

    public MasterAdapter(BaseActivity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        // Stays null until setMessages runs its posted task, and getItemCount reports 0 until
        // then.
        this.messages = null;
        this.clickListener = clickListener;
    }

    @Override
    public MasterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_master, parent, false);
        return new MasterHolder(view);
    }

    @Override
    public void onBindViewHolder(MasterHolder holder, int position) {
        MessageEntity message = messages.get(position);
        // 两种布局初始都不可见
        holder.tipLayout.setVisibility(View.GONE);
        holder.messageLayout.setVisibility(View.GONE);
        holder.rootView.setTag(null);

        // The user's size index selects an entry, and that entry's value is applied in raw pixels.
        // For example, a value of 48 gives 48px text on every screen density.
        ConfigAdapter.ConfigItemEntity font = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());

        holder.contentText.setAutoSplitEnabled(autoSplitEnabled);
        holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) font.value);

        if (MessageEntity.MessageType.USER_TIP == message.getMessageType()) { //通知
            holder.tipLayout.setVisibility(View.VISIBLE);
            holder.tipText.setText(message.getContent());
        } else if (MessageEntity.MessageType.USER_MESSAGE == message.getMessageType()) { //用户消息
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(activity).load(message.getUserAvatar())
                    .error(R.drawable.ic_social)).into(holder.avatarImage);
            holder.nickText.setVisibility(View.VISIBLE);
            // The tag carries the whole message, so the click listener, reached from the nickname
            // or through the avatar, can tell which sender was tapped.
            holder.nickText.setTag(message);
            holder.nickText.setText(message.getUserNick());
            holder.contentText.setText(message.getContent());
            // Four styles result: an ended message uses drawable 6 or 4, one still in progress
            // uses 7 or 5. The sender's own bubbles use white text and everyone else's use
            // color_text_view_2.
            if (message.getEnded()) {
                // The signed-in user must exist and have a phone number, because equals is called
                // on that number.
                if (! UserSession.getCurrentUser().getUserPhone().equals(message.getUserPhone())) {
                    holder.contentText.setBackgroundResource(R.drawable.bg_content_text_6);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.color_text_view_2));
                } else {
                    holder.contentText.setBackgroundResource(R.drawable.bg_content_text_4);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            } else {
                if (! UserSession.getCurrentUser().getUserPhone().equals(message.getUserPhone())) {
                    holder.contentText.setBackgroundResource(R.drawable.bg_content_text_7);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.color_text_view_2));
                } else {
                    holder.contentText.setBackgroundResource(R.drawable.bg_content_text_5);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            }
        }
    }

    public void setAutoSplitEnabled(boolean enabled) {
        autoSplitEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setMessages(List<MessageEntity> messages) {
        // Notify is posted to the UI thread, so this can be called from any thread. The list
        // reference is swapped on the UI thread, just before the refresh runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MasterAdapter.this.messages = messages;
                notifyDataSetChanged();
            }
        });
    }

    public int update(MessageEntity message) {
        // The existing entry is found through MessageEntity.equals.
        int index = messages.indexOf(message);
        // The index is taken before the add, so -1 signals an append and any other value is the
        // updated position.
        if (index < 0) {
            messages.add(message);
        }
        else {
            // The content and ended flag are copied into the stored entity rather than replacing
            // it, so its other fields are kept. Refreshing the rows is left to the caller.
            MessageEntity entity = messages.get(index);
            entity.setContent(message.getContent());
            entity.setEnded(message.getEnded());
            messages.set(index, entity);
        }
        return index;
    }

    /**
     * Broadcast消息界面对象组合
     */
    public class MasterHolder extends RecyclerView.ViewHolder {
        public View rootView;
        /**
         * 通知消息容器
         */
        public RelativeLayout tipLayout;
        /**
         * 通知消息文本
         */
        public TextView tipText;
        /**
         * 用户消息容器
         */
        public RelativeLayout messageLayout;
        /**
         * 用户昵称
         */
        public TextView nickText;

        /**
         * 用户头像
         */
        public ImageView avatarImage;
        /**
         * 消息内容
         */
        public AutoSplitTextView contentText;

        public MasterHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            rootView.setLongClickable(true);
            tipLayout = (RelativeLayout) itemView.findViewById(R.id.tip_layout);
            tipText = (TextView) itemView.findViewById(R.id.tip_text);
            messageLayout = (RelativeLayout) itemView.findViewById(R.id.message_layout);
            nickText = (TextView) itemView.findViewById(R.id.nick_text);
            nickText.setClickable(true);
            // The adapter's field is read at holder creation, after the constructor has stored it.
            // With a null listener the nickname gets no handler.
            if (null != getClickListener()) {
                nickText.setOnClickListener(getClickListener());
            }
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image_1);
            avatarImage.setClickable(true);
            // An avatar tap is forwarded to nickText.performClick, so the same listener runs with
            // the nickname view and its message tag.
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nickText.performClick();
                }
            });
            contentText = (AutoSplitTextView) itemView.findViewById(R.id.content_text_1);
        }
    }
}
