/*
 * Lists contacts, each with an avatar loaded through Glide, a name, and either an invite or an add
 * action depending on the contact type. The click and long-click listeners given to the
 * constructor are attached once per holder when it is created. Binding stores the contact's phone
 * number in the tags of the action views, so the shared click listener can tell which contact was
 * acted on. setFriends swaps the list and redraws everything.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.contact.PreFriEntity;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.SocialHolder> {

    public Activity activity;

    public List<PreFriEntity> friends;

    public View.OnClickListener clickListener;

    public View.OnLongClickListener longClickListener;

    public SocialAdapter(Activity activity, List<PreFriEntity> friends, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.friends = friends;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public SocialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SocialHolder(activity.getLayoutInflater().inflate(R.layout.item_social, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SocialHolder holder, int position) {
        // The image is fit-centred and cross-faded, falls back to ic_social on error, and is
        // cached on disk in every form.
        PreFriEntity friend = friends.get(position);

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                .load(friend.getAvatar())
                .fitCenter())
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.ic_social))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.avatar); // 头像

        holder.nameText.setText(friend.getName()); // 姓名

        // Only CANINVITE and CANADD change the three views. Any other type leaves them as this
        // recycled holder was last bound.
        if (friend.getTypeEnum() == PreFriEntity.TypeEnum.CANINVITE) {
            holder.inviteView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);

            // Only inviteView receives the phone here. actionLayout's tag is set only in the
            // CANADD branch.
            holder.inviteView.setTag(friend.getPhone());
        } else if (friend.getTypeEnum() == PreFriEntity.TypeEnum.CANADD) {
            holder.inviteView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);

            holder.addView.setTag(friend.getPhone());
            // Both the add button and its surrounding layout carry the phone, so a click on either
            // tells the shared listener which contact it is.
            holder.actionLayout.setTag(friend.getPhone());
        }
    }

    @Override
    public int getItemCount() {
        return this.friends == null ? 0 : this.friends.size();
    }

    public void setFriends(List<PreFriEntity> friends) {
        this.friends = friends;
        this.notifyDataSetChanged();
    }

    /**
     * The listeners are read from the adapter fields when each holder is constructed. Changing
     * clickListener or longClickListener later affects only holders created afterwards.
     */
    public class SocialHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;

        public TextView nameText;

        public TextView inviteView;

        public TextView addView;

        public TextView statusView;

        public RelativeLayout itemLayout;

        public RelativeLayout actionLayout;

        public SocialHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.item_social_avatar_view);
            nameText = itemView.findViewById(R.id.item_social_name_text_view);

            inviteView = itemView.findViewById(R.id.item_social_do_invite_text_view);
            inviteView.setOnClickListener(clickListener);

            addView = itemView.findViewById(R.id.item_social_do_add_text_view);
            addView.setOnClickListener(clickListener);

            statusView = itemView.findViewById(R.id.item_social_status_text_view);
            statusView.setOnClickListener(clickListener);

            itemLayout = itemView.findViewById(R.id.item_social_layout);
            itemLayout.setOnLongClickListener(longClickListener);
            // The holder is stored in the tag so the long-click listener can get from the clicked
            // view back to its row.
            itemLayout.setTag(this);
            TextView tvDelete = itemView.findViewById(R.id.tvDelete);

            actionLayout = itemView.findViewById(R.id.item_social_action_layout);
            actionLayout.setOnClickListener(clickListener);
        }
    }

}
