/*
 * Feeds a RecyclerView of chat messages, each row showing the message text at the user's chosen
 * size and an avatar. Messages live in one combined list plus separate own and other lists, and
 * the includeSelf and includeOthers flags pick which list getItemCount and onBindViewHolder read,
 * so both must agree for every flag combination. Callers hand in the list with setMessages, then
 * pass each arriving or changed message to update and use the returned index to refresh that row.
 */
package com.renralio.voicebook.app.feature.avchat.audio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import data.ConfigOptions;

public class AudioChatAdapter extends RecyclerView.Adapter<AudioChatAdapter.MessageViewHolder> {

    /**
     * messages holds every message in order; selfMessages and otherMessages split the same entries
     * by whether the sender's phone matches the current user's. All three are null until
     * setMessages runs.
     */
    public List<MessageEntity> messages,selfMessages,otherMessages;
    public BaseActivity activity;

    public boolean includeOthers=true;
    public boolean includeSelf=true;

    public String otherAvatarUrl;

    public AudioChatAdapter(BaseActivity activity){
        this.activity=activity;
        messages=null;
    }

    @NotNull
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_message, parent, false);
        MessageViewHolder holder=new MessageViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull MessageViewHolder holder, int position) {
        MessageEntity messageEntity;
        // The list chosen here must be the one getItemCount sized, or get(position) goes out of
        // range; with both flags off nothing is bound.
        if(includeSelf && includeOthers){
            messageEntity=messages.get(position);
        }else if(includeSelf){
            messageEntity= selfMessages.get(position);
        }else if(includeOthers){
            messageEntity=otherMessages.get(position);
        } else{
            return;
        }

        // The size comes from a shared option table indexed by the user's saved choice, and its
        // value is cast to Float and applied in raw pixels, not sp.
        ConfigAdapter.ConfigItemEntity configItemEntity = ConfigOptions.textSizes.get(UserSession.getTextSizeIndex());
        MessageViewHolder.getContentText(holder).setTextSize(Dimension.PX,(Float) configItemEntity.value);
        MessageViewHolder.getContentText(holder).setText(messageEntity.getContent());

        String phoneNumber=messageEntity.getUserPhone();
        String avatarURL;
        // A message is the user's own when its phone equals the current user's phone; own rows
        // show the user's avatar, every other row shares otherAvatarUrl.
        if(UserSession.getCurrentUser().getUserPhone().equals(phoneNumber)){
            avatarURL=UserSession.getCurrentUser().getUserAvatar();
        }else{
            avatarURL=otherAvatarUrl;
        }

        loadAvatar(avatarURL, MessageViewHolder.getAvatar(holder));
    }
    public class MessageViewHolder extends RecyclerView.ViewHolder{
            public CircleImageView avatar;
            public TextView contentText;
            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar =itemView.findViewById(R.id.img_icon);
                contentText=itemView.findViewById(R.id.tv_message);
            }

            public static TextView getContentText(MessageViewHolder messageViewHolder) {
                return messageViewHolder.contentText;
            }

            public static CircleImageView getAvatar(MessageViewHolder messageViewHolder) {
                return messageViewHolder.avatar;
            }
    }
    @Override
    public int getItemCount() {
        if(includeOthers && includeSelf){
            return messages != null ? messages.size() : 0;
        }else if(includeOthers){
            return otherMessages != null ? otherMessages.size() : 0;
        }else if(includeSelf){
            return selfMessages != null ? selfMessages.size() : 0;
        }else{
            return 0;
        }
    }

    public void setIncludeSelf(boolean includeSelf) {
        this.includeSelf = includeSelf;
    }

    public void setIncludeOthers(boolean includeOthers) {
        this.includeOthers = includeOthers;
    }

    public void setMessages(List<MessageEntity> mCaptionEntities) {
        this.messages = mCaptionEntities;
        // The split lists start empty here and are filled only by update, so messages passed in
        // now appear only in the combined view.
        selfMessages=new ArrayList<>();
        otherMessages=new ArrayList<>();
        // Posted to the UI thread so setMessages may be called from a background thread.
        activity.runOnUiThread(AudioChatAdapter.this::notifyDataSetChanged);
    }

    /**
     * Loads without a fade and shows the default avatar until the image arrives.
     */
    public final void loadAvatar(String avatarUrl, CircleImageView avatarView) {
        Glide.with(activity)
                .load(avatarUrl)
                .dontAnimate()
                .placeholder(R.drawable.avchat_default_avatar)
                .into(avatarView);
    }

    public void setOtherAvatarUrl(String avatarURL){
        this.otherAvatarUrl=avatarURL;
    }

    // Returns the message's position in the currently shown list, or -1 if it is not shown.
    public int update(MessageEntity messageEntity) {
        // Looked up before any add, so in the combined view a message that is new here returns -1
        // while an existing one returns its index.
        int position=messages.indexOf(messageEntity);
        int posInOthers=-1,posInSelf=-1;
        if(includeSelf && !includeOthers){
            posInSelf= selfMessages.indexOf(messageEntity);
        }else if(includeOthers && !includeSelf){
            posInOthers =otherMessages.indexOf(messageEntity);
        }

        // A message not yet in messages is appended there and to the own or other list by phone;
        // its index in that list is the result in the filtered views, so a third own message
        // returns 2.
        if(position<0){
            messages.add(messageEntity);
            if(UserSession.getCurrentUser().getUserPhone().equals(messageEntity.getUserPhone())){
                selfMessages.add(messageEntity);
                posInSelf= selfMessages.size()-1;
            }else{
                otherMessages.add(messageEntity);
                posInOthers=otherMessages.size()-1;
            }
        }
        if(includeSelf && includeOthers){
            return position;
        }else if(includeSelf){
            return posInSelf;
        }else if(includeOthers){
            return posInOthers;
        }else{
            return -1;
        }
    }
}
