/*
 * Backs a RecyclerView of car chat messages in two layouts, own and passenger, styled from the
 * user's text size and line spacing settings. Own messages show a sending spinner and a failure
 * mark with a retry callback. They also show a voice icon whose frame animation runs only at
 * selectedPosition; tapping the icon moves the selection and reports the message's content id. A
 * one-second CountDownTimer, started in the constructor and restarted from its own onFinish,
 * watches messages with send status 1. It reports them as pending after two seconds and marks them
 * failed with status 3 after twenty, and stopTimer ends that loop.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.CarChatMsgBean;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

/**
 * 车机聊天消息列表适配器。
 */
public class CarChatMsgAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by a new instance on every cycle, so stopTimer cancels whichever one is currently
     * running.
     */
    public CountDownTimer timer;

    /**
     * Position whose voice animation plays; -1 means none.
     */
    public int selectedPosition = -1;
    /**
     * The list is kept by reference, so the timer and the bind step see later changes the caller
     * makes to it; the timer starts running at once.
     */
    public CarChatMsgAdapter(Context context, List<CarChatMsgBean> messages) {
        this.context = context;
        this.messages = messages;
        startTimer();
    }

    /*
    ◆获取内容点击后的回调监听器
     */
    public ContentClickListener contentClickListener;

    public void setContentClickListener(ContentClickListener listener){
        this.contentClickListener=listener;
    }

    /*
    ◆获取重试点击及发送等待中的回调监听器
     */
    public MessageActionListener messageActionListener;
    /**
     * onRetry comes from a click on the failure mark; onPending is called on every timer cycle for
     * each message still sending between two and twenty seconds after its timestamp.
     */
    public interface MessageActionListener {
        void onRetry(int position);
        void onPending(int position);
    }

    /**
     * Receives the content uid of an own message whose voice icon was tapped.
     */
    public interface ContentClickListener {
        void onContentClick(String contentUid);
    }

    public void setMessageActionListener(MessageActionListener listener) {
        this.messageActionListener = listener;
    }

    public Context context;
    public List<CarChatMsgBean> messages;

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to the own layout and type 1 to the passenger layout; any other value falls
        // back to the base adapter's view type of 0, so it is inflated as an own message.
        switch (messages.get(position).getType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    /**
     * 清除当前选中的位置和状态
     */
    public void clearSelection() {
        // Resets to no selection and rebinds every row, which stops any running voice animation.
        selectedPosition = -1;
        // 通知适配器状态有改变，刷新UI
        notifyDataSetChanged();
    }

    public final void startTimer() {
        // 每秒检查一次发送中的消息，结束后重新开始计时
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                for (int i = 0; i < messages.size(); i++) {
                    long time = messages.get(i).getTimestamp();
                    // Only status 1 messages with a positive timestamp are checked; elapsed time
                    // runs in milliseconds from the timestamp to the current wall clock.
                    if (messages.get(i).getSendStatus() == 1 && time > 0) {
                        // Example: a message stamped 25000 ms ago is set to status 3 and redrawn
                        // with the failure mark, while one stamped 5000 ms ago only triggers
                        // onPending, again each cycle until its status changes or it reaches 20000
                        // ms.
                        if (System.currentTimeMillis() - time >= 20000) {
                            messages.get(i).setSendStatus(3);
                            notifyItemChanged(i);
                            // A failure also drops the voice selection and refreshes the whole
                            // list.
                            clearSelection();
                        } else if (System.currentTimeMillis() - time >= 2000) {
                            if (messageActionListener != null) {
                                messageActionListener.onPending(i);
                            }
                        }
                    }
                }
                startTimer();
            }
        }.start();
    }

    // 停止定时器
    public void stopTimer() {
        // Cancelling prevents onFinish from running, so no new timer is started and the loop ends.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarChatMsgBean messageEntity = messages.get(position);
        // The user's text size index selects an entry whose value must be a Float and is applied
        // in pixels; the line-space index picks a dp value that is converted to pixels and used as
        // the top and bottom row margin.
        ConfigAdapter.ConfigItemEntity fontSize = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
        int spacing = DensityUtils.dp2px(context, ConfigOptions.lineSpaces[UserSession.getLineSpace()]);

        if (holder instanceof OwnMsgHolder) {
            OwnMsgHolder ownMsgHolder = (OwnMsgHolder) holder;
            // Text, size, margins, status icons and the retry listener are set only when the
            // content is non-empty.
            if (!TextUtils.isEmpty(messageEntity.getContent())) {
                ownMsgHolder.b.setText(messageEntity.getContent());
                ownMsgHolder.b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) fontSize.value);
                ((RecyclerView.LayoutParams) ownMsgHolder.a.getLayoutParams()).setMargins(0, spacing, 0, spacing);
                // Status 1 shows the progress spinner, status 2 hides it but keeps its space, and
                // status 3 hides it and shows the failure mark.
                switch (messageEntity.getSendStatus()){
                    case 1:
                        ownMsgHolder.d.setVisibility(View.VISIBLE);
                        ownMsgHolder.e.setVisibility(View.GONE);
                        break;
                    case 2:
                        ownMsgHolder.d.setVisibility(View.INVISIBLE);
                        ownMsgHolder.e.setVisibility(View.GONE);
                        break;
                    case 3:
                        ownMsgHolder.d.setVisibility(View.INVISIBLE);
                        ownMsgHolder.e.setVisibility(View.VISIBLE);
                        break;
                }
                // Like the voice icon listener, this listener captures this bind's position, which
                // is the pattern the suppressed RecyclerView lint check flags.
                ownMsgHolder.e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (messageActionListener != null) {
                            messageActionListener.onRetry(position);
                        }
                    }
                });
            }

            // The voice icon's drawable must be an AnimationDrawable for this cast; rows that are
            // not selected are stopped and reset to the first frame, so a reused view does not
            // keep a mid-animation frame.
            AnimationDrawable animationDrawable = (AnimationDrawable) ownMsgHolder.c.getDrawable();
            // ▶ 检查当前 holder 是否是选中项，如果是则开始动画，否则停止
            if (position == selectedPosition) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }

            ownMsgHolder.c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击的不是当前选中项时，切换选中项
                    if (position != selectedPosition) {
                        // 获取当前要被替换的项
                        final int prevSelected = selectedPosition;
                        // 更新 selectedPosition，使得当前点击的项可以播放动画
                        selectedPosition = position;
                        // 更新之前和当前点击的项
                        notifyItemChanged(prevSelected);
                        // Both the old and the new row are rebound, so the check above stops one
                        // animation and starts the other.
                        notifyItemChanged(selectedPosition);
                    }
                    // The content click is reported even when the tapped row was already selected.
                    if(contentClickListener!=null){
                        contentClickListener.onContentClick(messageEntity.getContentUid());
                    }
                }
            });

        } else if (holder instanceof PassengerMsgHolder) {
            PassengerMsgHolder passengerMsgHolder = (PassengerMsgHolder) holder;
            if (!TextUtils.isEmpty(messageEntity.getContent())) {
                passengerMsgHolder.b.setText(messageEntity.getContent());
                passengerMsgHolder.b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) fontSize.value);
                ((RecyclerView.LayoutParams) passengerMsgHolder.a.getLayoutParams()).setMargins(0, spacing, 0, spacing);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the passenger layout.
        if (viewType == 0) {
            return new OwnMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_llm_car_msg_own, parent, false));
        } else {
            return new PassengerMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_llm_car_msg_passenger, parent, false));
        }
    }

    /**
     * Views of one own-message row: a is the root whose layout params take the spacing margins, b
     * the text, c the voice icon, d the sending spinner and e the failure mark.
     */
    public class OwnMsgHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout a;
        public TextView b;
        public ImageView c;
        public ProgressBar d;
        public ImageView e;

        public OwnMsgHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.id_item_llm_own);
            ImageView avatar = itemView.findViewById(R.id.id_own_avatar);
            // 消息文字
            b = itemView.findViewById(R.id.id_own_content);
            // ▶ 语音文件播放
            c = itemView.findViewById(R.id.id_iv_voice);
            // 进度条转圈动画
            d= itemView.findViewById((R.id.pv_progress));
            //发送不成功时的叹号
            e= itemView.findViewById(R.id.xd_item_img_send_status);
        }
    }

    /**
     * Passenger rows only show text, in b, with a as the root that receives the spacing margins.
     */
    public class PassengerMsgHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout a;
        public TextView b;

        public PassengerMsgHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.id_item_llm_passenger);
            ImageView avatar = itemView.findViewById(R.id.id_xd_avatar);
            b = itemView.findViewById(R.id.id_xd_content);
        }
    }
}
