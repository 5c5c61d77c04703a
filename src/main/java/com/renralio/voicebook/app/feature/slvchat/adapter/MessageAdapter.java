/*
 * Holds chat message strings for one side of a conversation and shows each one as a bubble in a
 * RecyclerView. isOutgoing is fixed at construction, so every row of an adapter takes the same
 * branch. Outgoing bubbles are pinned to the parent's right and end edges and get mirrored padding
 * and one background; incoming ones get the other background.
 */
package com.renralio.voicebook.app.feature.slvchat.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.AutoSplitTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.VH> {

    public List<String> messages;
    public boolean isOutgoing;

    public MessageAdapter(boolean isOutgoing) {
        this.messages = new ArrayList<>();
        this.isOutgoing = isOutgoing;
    }

    public void addMessage(String message) {
        messages.add(message);
        // The new message is at the end, so its index is the count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.VH viewHolder, int i) {
        viewHolder.tvCaptionVideoItemMessageContent.setText(messages.get(i));
        if(isOutgoing){
            // The bubble's parent must be a RelativeLayout, or this cast throws a
            // ClassCastException.
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) viewHolder.tvCaptionVideoItemMessageContent.getLayoutParams();
            layoutParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
            // ALIGN_PARENT_END exists from API 17; older versions get only the right alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_END);
            }
            // Right-aligned bubbles mirror the horizontal padding
            if (!viewHolder.paddingMirrored) {
                // The flag limits the swap to once per holder: holders are recycled, and with left
                // 20 and right 8 a second swap would turn 8 and 20 back into 20 and 8.
                viewHolder.tvCaptionVideoItemMessageContent.setPadding(viewHolder.tvCaptionVideoItemMessageContent.getPaddingRight(), viewHolder.tvCaptionVideoItemMessageContent.getPaddingTop(), viewHolder.tvCaptionVideoItemMessageContent.getPaddingLeft(), viewHolder.tvCaptionVideoItemMessageContent.getPaddingBottom());
                viewHolder.paddingMirrored = true;
            }
            // Setting the params back applies the added rules to the layout.
            viewHolder.tvCaptionVideoItemMessageContent.setLayoutParams(layoutParams);
            viewHolder.tvCaptionVideoItemMessageContent.setBackgroundResource(R.drawable.bg_caption_video_item_message_content_1);
        } else {
            viewHolder.tvCaptionVideoItemMessageContent.setBackgroundResource(R.drawable.bg_caption_video_item_message_content_2);
        }
    }

    @NonNull
    @Override
    public MessageAdapter.VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new VH(itemView);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCaptionVideoItemMessageContent)
        public AutoSplitTextView tvCaptionVideoItemMessageContent;

        /**
         * True once this holder's left and right padding have been swapped.
         */
        boolean paddingMirrored;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
