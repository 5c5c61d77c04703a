/*
 * Shows guest chat messages in a RecyclerView where each row holds both a tip layout and a
 * user-message layout, and binding shows at most one of them according to the message type. User
 * messages load the avatar with Glide and pick one of four bubble drawables. The choice depends on
 * whether the message has ended and whether its phone matches the current user's. The list starts
 * null and is swapped in by setMessages on the UI thread, while update edits the current list in
 * place without notifying. Clicks on the nickname, and on the avatar by forwarding, go to the
 * listener given at construction.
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
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.AutoSplitTextView;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

/**
 * 嘉宾聊天消息列表适配器。
 */
public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.GuestViewHolder> {
    /**
     * Read when each holder is built, so it must be passed to the constructor to reach the
     * nickname and avatar views.
     */
    public View.OnClickListener clickListener;
    public BaseActivity activity;
    /**
     * Null until setMessages runs, and getItemCount reports 0 until then.
     */
    public List<MessageEntity> messages;
    public boolean autoSplitEnabled; // 控制是否应用自动分割效果

    public GuestAdapter(BaseActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.messages = null;
        this.clickListener = listener;
    }

    // 获取消息列表
    public List<MessageEntity> getMessages() {
        return messages;
    }

    @Override
    public void onBindViewHolder(GuestViewHolder holder, int position) {
        MessageEntity message = messages.get(position);

        // Both layouts and the root tag are reset first because holders are reused; a message of
        // any other type leaves the row empty.
        holder.tipLayout.setVisibility(View.GONE);
        holder.userLayout.setVisibility(View.GONE);
        holder.rootView.setTag(null);

        // 应用配置的字体大小
        ConfigAdapter.ConfigItemEntity fontSize = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
        // The font entry's value must be a Float and is applied in pixels.
        holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) fontSize.value);

        // 设置是否应用自动分割效果
        holder.contentText.setAutoSplitEnabled(autoSplitEnabled);

        if (MessageEntity.MessageType.USER_TIP == message.getMessageType()) {
            // 提示消息
            holder.tipLayout.setVisibility(View.VISIBLE);
            holder.tipText.setText(message.getContent());

        } else if (MessageEntity.MessageType.USER_MESSAGE == message.getMessageType()) {
            // 嘉宾发言
            holder.userLayout.setVisibility(View.VISIBLE);

            // 显示头像和昵称
            holder.avatarView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(message.getUserAvatar())
                    .error(R.drawable.icon_avatar_default)
                    .into(holder.avatarView);

            // 显示嘉宾名称和发言内容
            holder.nickText.setVisibility(View.VISIBLE);
            // Stores the bound message on the nickname view, where a click listener that receives
            // this view can read it.
            holder.nickText.setTag(message);
            holder.nickText.setText(message.getUserNick());
            holder.contentText.setText(message.getContent());
            // 将本人和其它人的气泡分开显示
            if (message.getEnded()) {
                // Own versus other is decided by comparing the current user's phone with the
                // message's phone; own bubbles get white text, others get dark text, and ended
                // messages use the ended variant of each bubble.
                if (!UserSession.getCurrentUser().getUserPhone().equals(message.getUserPhone())) {
                    holder.contentText.setBackgroundResource(R.drawable.bubble_other_ended);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.dark_text));

                } else {
                    holder.contentText.setBackgroundResource(R.drawable.bubble_own_ended);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, com.renralio.voicebook.R.color.white));

                }
            } else {
                if (!UserSession.getCurrentUser().getUserPhone().equals(message.getUserPhone())) {
                    holder.contentText.setBackgroundResource(R.drawable.bubble_other);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.dark_text));

                } else {
                    holder.contentText.setBackgroundResource(R.drawable.bubble_own);
                    holder.contentText.setTextColor(ContextCompat.getColor(activity, com.renralio.voicebook.R.color.white));

                }
            }
        }
    }

    @Override
    public GuestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.item_message_guest, viewGroup, false);
        return new GuestViewHolder(layout);
    }

    // 设置是否应用自动分割
    public void setAutoSplitEnabled(boolean enabled) {
        this.autoSplitEnabled = enabled;
    }

    /**
     * The given list is kept by reference, and update later changes that same list.
     */
    public void setMessages(final List<MessageEntity> messages) {
        // The list reference is replaced together with the refresh on the UI thread, so
        // this may be called from any thread.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                GuestAdapter.this.messages = messages;
                //更新界面
                GuestAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Matches by the entity's equals. A new entity is appended and -1 is returned; otherwise the
     * stored object gets the new content and ended flag, and its index is returned. Example: with
     * three messages, an unknown entity lands at index 3 and the result is -1. Nothing is notified
     * here, and messages must already be set.
     */
    public int update(MessageEntity entity) {
        // 查找当前消息的位置
        int found = messages.indexOf(entity);
        if (found < 0) {
            // 插入当前消息
            messages.add(entity);
        } else {
            // 更新已有消息的内容和结束状态
            MessageEntity oldEntity = messages.get(found);
            oldEntity.setContent(entity.getContent());
            oldEntity.setEnded(entity.getEnded());
            // Puts the same, now updated, object back at its index, so the original instance stays
            // in the list.
            messages.set(found, oldEntity);
        }

        return found;
    }

    //对于GuestAdapter，界面中的核心组件为：嘉宾头像/姓名，内容气泡
    public class GuestViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public RelativeLayout tipLayout;
        public TextView tipText;

        public RelativeLayout userLayout;
        public TextView nickText;
        public ImageView avatarView;
        public AutoSplitTextView contentText; // 使用自定义组件

        public GuestViewHolder(View viewItem) {
            super(viewItem);
            this.rootView = viewItem;
            // Long clicks are enabled on the whole row.
            viewItem.setLongClickable(true);

            // 系统消息体
            tipLayout = viewItem.findViewById(R.id.id_message_tip);
            tipText = viewItem.findViewById(R.id.id_tv_tip);

            // 聊天消息体
            userLayout = viewItem.findViewById(R.id.id_user_message);
            // 嘉宾名称单击监听，组件赋值
            nickText = viewItem.findViewById(R.id.id_user_name);
            nickText.setClickable(true);
            if (clickListener != null) {
                nickText.setOnClickListener(clickListener);
            }

            // 嘉宾头像单击监听，转交给嘉宾名称
            avatarView = viewItem.findViewById(R.id.id_user_avatar);
            avatarView.setClickable(true);
            // Avatar taps call performClick on the nickname, so the one listener handles both and
            // receives the nickname view with its message tag.
            avatarView.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            nickText.performClick();
                        }
                    });

            // 使用自定义的 AutoSplitTextView（气泡中文字）
            contentText = viewItem.findViewById(R.id.id_message_content);
        }
    }
}
