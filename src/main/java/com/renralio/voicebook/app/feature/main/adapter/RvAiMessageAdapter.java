/*
 * Renders an AI chat transcript. Every row inflates one layout that holds three sections: a
 * welcome panel, a user bubble and a bot bubble. Binding shows only the section that matches the
 * message type. Tapping a fixed suggestion, or the related question in a message, sends that text
 * to a SuggestionClickListener. The copy action puts the shown bot reply on the clipboard. The
 * messages list is kept by reference, so the caller must notify the adapter after changing it.
 */
package com.renralio.voicebook.app.feature.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.data.AiMessageBean;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import app.contacts.TelephoneAssistant;

public class RvAiMessageAdapter extends RecyclerView.Adapter<RvAiMessageAdapter.ViewHolder> {

    public Context context;
    //问题点击
    public SuggestionClickListener listener;
    public List<AiMessageBean> messages;

    public void setListener(SuggestionClickListener listener) {
        this.listener = listener;
    }

    public RvAiMessageAdapter(Context context, List<AiMessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiMessageBean bean = messages.get(position);
        // Type 0 is the welcome panel and 1 is a user message. Any other value, negative ones
        // included, falls into the bot branch. Each branch sets all three visibilities because a
        // recycled holder may still show the section of its previous message.
        if (bean.getType() == 0) {//欢迎
            holder.welcomeLayout.setVisibility(View.VISIBLE);
            holder.userLayout.setVisibility(View.GONE);
            holder.botLayout.setVisibility(View.GONE);
        } else if (bean.getType() == 1) {//用户消息
            holder.welcomeLayout.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.botLayout.setVisibility(View.GONE);
            holder.userMessageText.setText(bean.getMessage());
            // The avatar comes from the session user on every bind, not from the message, so every
            // user row shows the current user's picture. UserSession must already hold a user when
            // a user row is bound.
            UserEntity user = UserSession.getCurrentUser();
            Glide.with(context).load(user.getUserAvatar()).into(holder.userAvatar);
        } else {//机器人消息
            holder.welcomeLayout.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);
            holder.botLayout.setVisibility(View.VISIBLE);
            holder.botMessageText.setText(bean.getMessage());
        }
        /* 推荐问题点击 */
        holder.hearingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSuggestionClick("听力不好适合什么工作");
            }
        });
        holder.socialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSuggestionClick("怎么应对社会上的歧视");
            }
        });
        holder.subsidyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSuggestionClick("怎么申请残疾人补贴");
            }
        });
        holder.idiomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSuggestionClick("开始成语接龙");
            }
        });
        /* 点击复制 */
        holder.copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads this holder's bot text view at tap time rather than the bean, so it copies
                // whatever that view currently shows.
                TelephoneAssistant.copyToClipboard(context, holder.botMessageText.getText().toString() + "");
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        /* 点击相关问题 */
        holder.problemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have run before a related question is tapped, because the
                // listener is called directly here. The text sent is the bound bean's getProblem
                // value.
                listener.onSuggestionClick(bean.getProblem());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_aimessage, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (messages == null) {
            return 0;
        } else {
            return messages.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout welcomeLayout;//欢迎界面
        public ImageView userAvatar;//用户头像
        public LinearLayout hearingLayout;//听力不好适合什么工作
        public LinearLayout socialLayout;//怎么应对社会上的歧视
        public LinearLayout subsidyLayout;//怎么申请残疾人补贴
        public LinearLayout idiomLayout;//开始成语接龙
        public LinearLayout userLayout;//用户消息
        public TextView userMessageText;//用户问题
        public LinearLayout botLayout;//机器人消息
        public TextView botMessageText;//人工智能回答
        public TextView problemText;//相关问题点击
        public TextView copyText;//复制事件

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            welcomeLayout = itemView.findViewById(R.id.aiChatNull);
            ImageView mybitchat = itemView.findViewById(R.id.icMyBitChat);
            hearingLayout = itemView.findViewById(R.id.hearingLayout);
            socialLayout = itemView.findViewById(R.id.socialLayout);
            subsidyLayout = itemView.findViewById(R.id.subsidyLayout);
            idiomLayout = itemView.findViewById(R.id.idiomLayout);
            userLayout = itemView.findViewById(R.id.clLayoutHolder);
            userMessageText = itemView.findViewById(R.id.tv_Message);
            userAvatar = itemView.findViewById(R.id.icHead);
            botLayout = itemView.findViewById(R.id.llChatMessage);
            botMessageText = itemView.findViewById(R.id.aiChatMessage);
            problemText = itemView.findViewById(R.id.aiChatClildProblem);
            copyText = itemView.findViewById(R.id.aiCopyMessage);
        }
    }

    /**
     * Receives question text either from one of the fixed suggestions or from a message's
     * getProblem value.
     */
    public interface SuggestionClickListener {
        /**
         * 点击联想回调
         * @param problemText String
         */
        void onSuggestionClick(String problemText);
    }
}
