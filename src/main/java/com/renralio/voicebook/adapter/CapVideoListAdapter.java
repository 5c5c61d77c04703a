/*
 * Shows contacts in a RecyclerView, each row with a name and an avatar loaded by Glide. The row's
 * clickable layout uses one shared click listener, and bindHolder tags it with the Contact so the
 * listener can read which contact was tapped. setItems replaces the list and redraws.
 */
package com.renralio.voicebook.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.Contact;

import java.io.Serializable;
import java.util.List;

public class CapVideoListAdapter extends RecyclerView.Adapter {



    private Activity activity;
    private List<Contact> contacts;
    private View.OnClickListener itemClickListener;
    /**
     * Arguments come in the order activity, listener, list, unlike the other adapters here.
     */
    public CapVideoListAdapter( Activity activity, View.OnClickListener itemClickListener,List<Contact> contacts){
        this.activity=activity;
        this.itemClickListener=itemClickListener;
        this.contacts=contacts;
    }

    @Override
    public int getItemCount() {
        return contacts==null?0:contacts.size();
    }

    public VideoListHolder createHolder(ViewGroup parent, int viewType) {
        return new VideoListHolder(activity.getLayoutInflater().inflate(R.layout.video_list_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoListHolder)holder, position);
    }

    public void bindHolder(VideoListHolder holder, int position) {
        Contact contact=contacts.get(position);
        // Glide fits the avatar to the view, cross-fades it in and shows the default avatar while
        // it loads.
        com.bumptech.glide.Glide.with(activity).load(contact.getAvatarUrl()).fitCenter().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.avatar_default).into(holder.portraitImageView);
        holder.nameTextView.setText(contact.getName());
        // Replaces the holder tag set in the constructor, so after binding the listener receives a
        // Contact, not the holder.
        holder.rlVideoListItem.setTag(contact);
    }

    //update
    public void setItems(List<Contact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same as calling createHolder directly.
        return CapVideoListAdapter.this.createHolder(parent, viewType);
    }


    public class VideoListHolder extends RecyclerView.ViewHolder implements Serializable {

        public View rootView;
        public ImageView portraitImageView;
        public TextView nameTextView;
        public RelativeLayout rlVideoListItem;

        public VideoListHolder(View view){
            super(view);
            rootView = view;
            rlVideoListItem = (RelativeLayout) view.findViewById(R.id.rl_video_list_item);
            // The holder tag set here only lasts until the first bind.
            rlVideoListItem.setClickable(true);
            rlVideoListItem.setTag(this);
            rlVideoListItem.setOnClickListener(itemClickListener);
            portraitImageView = (ImageView) view.findViewById(R.id.circle_iv_video_list_item_avatar);
            nameTextView = (TextView) view.findViewById(R.id.tv_video_list_item_name);
        }
    }


}
