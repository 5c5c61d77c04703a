/*
 * Shows call messages in a RecyclerView; each row is either a timed system tip or a user message
 * bubble. onBindViewHolder resets a recycled row, then fills it by message type. The current
 * user's mode decides whether avatar and nickname show, and the sender, the ended flag and the
 * mode choose the bubble background. Click wiring happens once per holder, in its constructor,
 * reading itemClickListener and nickClickListener at that moment. update merges an incoming
 * message into the live list, appending a new one or copying content and ended onto the existing
 * entry.
 */
package com.renralio.voicebook.app.feature.capcall.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.LinkedList;
import java.util.List;

/**
 * 通话消息适配器
 */

public class CallMsgAdapter extends RecyclerView.Adapter<CallMsgAdapter.MessageHolder> {

    // 视图
    public BaseActivity activity;

    // 消息集合
    public List<MessageEntity> messages;

    // 内容点击请求
    public View.OnClickListener itemClickListener;

    // 昵称点击请求
    public View.OnClickListener nickClickListener;

    /**
     * 构造方法
     */
    public CallMsgAdapter(BaseActivity activity, LinkedList<MessageEntity> messages, View.OnClickListener itemClickListener) {
        // nickClickListener starts null, and holders read it only when they are created. A value
        // assigned later therefore reaches only holders built afterwards.
        this.activity = activity;
        this.messages = messages;
        this.itemClickListener = itemClickListener;
        this.nickClickListener = null;
    }

    /**
     * 获得消息列表
     */
    public List<MessageEntity> getMessages() {
        // Returns the adapter's own list, so changes made through it affect what the adapter
        // shows.
        return messages;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // 消息实体
        final MessageEntity message = messages.get(position);
        // 进度条
        message.setSeekBar(holder.seekBar);

        // 隐藏系统提示
        holder.tipLayout.setVisibility(View.GONE);
        // 隐藏用户消息
        holder.userLayout.setVisibility(View.GONE);

        // 重置绑定内容
        holder.rootView.setTag(null);

        // 设置留言字体大小
        ConfigAdapter.ConfigItemEntity size = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
        // Tip and user layouts are hidden and the tag cleared first because holders are recycled;
        // each branch below re-shows only what its type needs. Text size comes from the session's
        // index into ConfigOptions.textSizes and is applied as pixels.
        holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) size.value));

        // 设置消息数据
        if (MessageEntity.MessageType.SYSTEM_TIP == message.getMessageType()) {
            // 显示系统提示
            holder.tipLayout.setVisibility(View.VISIBLE);
            // 设置提示时间
            holder.tipTime.setText(TimeUtils.formatDefault(0, message.getTimestamp()));

            // 显示用户消息
            holder.userLayout.setVisibility(View.VISIBLE);
            // A system tip shows its formatted timestamp and also shows its text as a bubble, with
            // no avatar or nickname.
            holder.avatarView.setVisibility(View.GONE);
            holder.nickText.setVisibility(View.GONE);

            holder.contentText.setText(message.getContent());
            holder.contentText.setBackgroundResource(R.drawable.bg_content_text_9);
        } else if (MessageEntity.MessageType.USER_MESSAGE == message.getMessageType()) {
            // 显示用户消息
            holder.userLayout.setVisibility(View.VISIBLE);
            // 设置昵称、头像
            if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.SINGLE
                    || UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.VIDEO) {
                // 隐藏头像和昵称
                holder.avatarView.setVisibility(View.GONE);
                // SINGLE and VIDEO modes hide the avatar and nickname; other modes show them.
                holder.nickText.setVisibility(View.GONE);
            } else {
                // 显示头像、昵称、
                holder.avatarView.setVisibility(View.VISIBLE);
                Glide.with(activity).load(message.getUserAvatar()).placeholder(R.drawable.ic_social).into(holder.avatarView);
                holder.nickText.setVisibility(View.VISIBLE);
                // The nickname carries the message as its tag, so the nickname click listener can
                // read which sender was tapped.
                holder.nickText.setTag(message);
                holder.nickText.setText(message.getUserNick());
            }

            // 设置内容文本
            holder.contentText.setText(message.getContent());

            // Unfinished messages use bg_content_text_2. Finished messages from the current user,
            // matched by phone, use bg_content_text_8 in SINGLE mode and bg_content_text_1
            // otherwise. Finished messages from others use bg_content_text_3.
            if (message.getEnded()) {
                // 自己的气泡消息
                if (UserSession.getCurrentUser().getUserPhone().equals(message.getUserPhone())) {
                    if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.SINGLE) {
                        holder.contentText.setBackgroundResource(R.drawable.bg_content_text_8);
                    } else {
                        holder.contentText.setBackgroundResource(R.drawable.bg_content_text_1);
                    }

                    if (itemClickListener != null) {
                        message.setSeekBar(holder.seekBar);
                        // Only the current user's finished messages get a row tag, and only when
                        // an item listener exists, so a tap on any other row delivers a null tag.
                        holder.rootView.setTag(message);
                    }
                } else {
                    holder.contentText.setBackgroundResource(R.drawable.bg_content_text_3);
                }
            } else {
                holder.contentText.setBackgroundResource(R.drawable.bg_content_text_2);
            }
        }

    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化留言
        View messageView = LayoutInflater.from(activity).inflate(R.layout.item_call_msg, parent, false);

        // 返回实例化的约定控制器
        return new MessageHolder(messageView);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * 更新消息列表，返回消息原有的位置
     */
    public int update(MessageEntity message) {
        // 消息实体在列表中的位置
        int index = messages.indexOf(message);

        // Returns -1 after appending a new message, otherwise the index of the entry updated in
        // place. Matching uses MessageEntity.equals, and nothing is notified here, so the caller
        // refreshes the row.
        if (index < 0) {
            messages.add(message);
        } else {
            // 取已经存在的
            MessageEntity temp = messages.get(index);

            // 更新内容
            temp.setContent(message.getContent());
            temp.setEnded(message.getEnded());

            // 设置已更新的实体
            messages.set(index, temp);
        }

        return index;
    }

    public class MessageHolder extends RecyclerView.ViewHolder {

        // 内容容器
        public View rootView;
        // 帮助提示容器
        public RelativeLayout tipLayout;
        // 提示时间
        public TextView tipTime;

        // 用户消息容器
        public RelativeLayout userLayout;
        // 头像
        public ImageView avatarView;
        // 昵称
        public TextView nickText;
        //进度条
        public SeekBar seekBar;
        // 内容体
        public TextView contentText;

    /**
     * 初始化视图
     *
     */
        public MessageHolder(View view) {
            super(view);
            rootView = view;

            // 支持长按事件
            view.setLongClickable(true);
            // 设置点击内容请求
            if (itemClickListener != null) {
                // The item listener is attached only if it was already set when this holder was
                // created.
                view.setOnClickListener(itemClickListener);
            }

            tipLayout = view.findViewById(R.id.help_tip_layout);
            TextView title = view.findViewById(R.id.help_title_text);
            tipTime = view.findViewById(R.id.help_time_text);

            userLayout = view.findViewById(R.id.message_user_layout);

            // 进度条
            seekBar = view.findViewById(R.id.seekbar);

            // 昵称
            nickText = view.findViewById(R.id.message_nick);
            nickText.setClickable(true);
            if(nickClickListener != null) {
                nickText.setOnClickListener(nickClickListener);
            }

            avatarView = view.findViewById(R.id.avatar_image);
            avatarView.setClickable(true);
            // A tap on the avatar is routed through the nickname view, so both use
            // nickClickListener and the message tag stored on the nickname.
            avatarView.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nickText.performClick();
                }
            });

            contentText = view.findViewById(R.id.message_content);
        }
    }
}
