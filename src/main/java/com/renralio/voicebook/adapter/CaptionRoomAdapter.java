/*
 * Lists rooms in a RecyclerView with avatar, name and a lock icon for locked rooms. Clicks on the
 * inner room layout reach the shared listener with the RoomInfo as tag, because bindHolder
 * overwrites the holder tag set at creation. When a click listener is given, the root view also
 * gets click and long-click listeners and keeps the holder itself as its tag. setItems replaces
 * the list and redraws.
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
import com.renralio.voicebook.entity.RoomInfo;

import java.io.Serializable;
import java.util.List;

public class CaptionRoomAdapter extends RecyclerView.Adapter {


    private Activity activity;
    private List<RoomInfo> rooms;
    private View.OnClickListener itemClickListener;
    /**
     * Only attached when a click listener is also given.
     */
    private View.OnLongClickListener itemLongClickListener;


    public CaptionRoomAdapter( Activity activity, List<RoomInfo> rooms, View.OnClickListener itemClickListener,View.OnLongClickListener itemLongClickListener){
        this.activity=activity;
        this.rooms=rooms;
        this.itemClickListener=itemClickListener;
        this.itemLongClickListener=itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return rooms==null?0:rooms.size();
    }

    public RoomHolder createHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(activity.getLayoutInflater().inflate(R.layout.caption_room_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomHolder) holder, position);
    }

    public void bindHolder(RoomHolder holder, int position) {
        RoomInfo room=rooms.get(position);
        com.bumptech.glide.Glide.with(activity).load(room.getAvatarUrl()).fitCenter().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.avatar_default).into(holder.portraitImageView);
        holder.nameTextView.setText(room.getName());
        // Overwrites the holder tag from the constructor, so clicks on this layout deliver the
        // RoomInfo.
        holder.rlRoomItem.setTag(room);
        // Both branches set visibility because holders are reused; without the GONE branch an
        // unlocked room could keep an earlier locked room's icon.
        if(room.isLocked()){
            holder.ivLock.setVisibility(View.VISIBLE);
        }else  {
            holder.ivLock.setVisibility(View.GONE);
        }
    }

    //update
    public void setItems(List<RoomInfo> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public class RoomHolder extends RecyclerView.ViewHolder implements Serializable {

        public View rootView;
        public ImageView portraitImageView;
        public TextView nameTextView;
        public RelativeLayout rlRoomItem;
        public ImageView ivLock;

        public RoomHolder(View view){
            super(view);
            rootView = view;
            // Root listeners are attached only when a click listener exists, and the root keeps
            // the holder as its tag, unlike rlRoomItem.
            if (itemClickListener != null) {
                rootView.setTag(this);
                rootView.setOnClickListener(itemClickListener);
                rootView.setLongClickable(true);
                rootView.setOnLongClickListener(itemLongClickListener);
            }
            rlRoomItem = (RelativeLayout) view.findViewById(R.id.rl_caption_room_item);
            rlRoomItem.setClickable(true);
            // Replaced by the RoomInfo in bindHolder.
            rlRoomItem.setTag(this);
            rlRoomItem.setOnClickListener(itemClickListener);
            portraitImageView = (ImageView) view.findViewById(R.id.circle_iv_caption_room_item_avatar);
            nameTextView = (TextView) view.findViewById(R.id.tv_caption_room_item_name);
            ivLock=(ImageView)view.findViewById(R.id.iv_caption_room_lock) ;
        }
    }



}
