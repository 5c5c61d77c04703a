/*
 * Lists rooms with an avatar, a name and a lock icon that appears when the room is locked.
 * filterRooms replaces the list with a new LinkedList that keeps only the rooms whose isMasterIn
 * is true, leaving the passed list unchanged, and then redraws. A tap on the row container
 * delivers the room's ContactEntity through its tag. When a click listener was supplied, the whole
 * item also gets the click and long-click listeners and is tagged with its holder.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.contact.ContactEntity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomHolder>{

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    /**
     * 房间列表
     */
    public List<ContactEntity> rooms;
    public Activity activity;
    /**
     * @return the clickListener
     */
    private View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Attached only inside the holder's click-listener check, so it never takes effect without a
     * click listener.
     */
    private View.OnLongClickListener getLongClickListener() { return longClickListener; }

    public RoomListAdapter(Activity activity, List<ContactEntity> contacts, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.rooms = contacts;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_room_list, parent, false);
        return new RoomHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        ContactEntity contact = rooms.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(contact.getAvatar()).fitCenter())
                .transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.ic_social)).into(holder.portraitImageView);
        //部落房间名称
        holder.nameTextView.setText(contact.getSetName());
        // Overwrites the holder tag set in the constructor, so container clicks carry the room
        // entity.
        holder.rlRoomItem.setTag(contact);
        boolean roomLocked = contact.isRoomLocked();
        // Set in both directions so a recycled row never keeps another room's lock icon.
        holder.ivLock.setVisibility(roomLocked ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public void filterRooms(List<ContactEntity> rooms) {
        // Builds a fresh list. For example, 5 rooms of which 2 have isMasterIn true give 2 rows,
        // and an empty input gives none. The argument must not be null because the loop iterates
        // it directly.
        this.rooms = new LinkedList<>();
        for (ContactEntity groupEntity : rooms) {
            if (groupEntity.isMasterIn())
                this.rooms.add(groupEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * 房间界面对象组合
     */
    public class RoomHolder extends RecyclerView.ViewHolder implements Serializable {
        public View rootView;
        public RelativeLayout rlRoomItem;
        /**
         * 房间头像
         */
        public ImageView portraitImageView;
        /**
         * 部落名
         */
        public TextView nameTextView;

        public ImageView ivLock;

        public RoomHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The item gets its listeners and holder tag only when a click listener exists, and
            // the long-click listener may still be null even then.
            if (null != getClickListener()) {
                rootView.setTag(this);
                rootView.setOnClickListener(getClickListener());
                rootView.setLongClickable(true);
                rootView.setOnLongClickListener(getLongClickListener());
            }
            rlRoomItem = (RelativeLayout) itemView.findViewById(R.id.rl_room_item);
            rlRoomItem.setClickable(true);
            // This holder tag lasts only until bind replaces it with the room entity.
            rlRoomItem.setTag(this);
            // Assigned unconditionally, even when the listener is null.
            rlRoomItem.setOnClickListener(getClickListener());
            portraitImageView = (ImageView) itemView.findViewById(R.id.portrait_image_view_1);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view_1);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock_1);
        }
    }
}
