/*
 * Lists contacts in a RecyclerView with an avatar, name, phone number and optional invite button
 * and icon. A letter header appears above the first contact in each pinyin first-letter group.
 * Both flags are read at bind time, so changing them takes effect on the next rebind. The same
 * click listener is attached to the row, the invite button and the icon. The row, the invite
 * button and the long-click listener carry tags the listeners can read. Letter headers assume the
 * list is already sorted by pinyin, since each header appears only above the first matching
 * contact.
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
import com.renralio.voicebook.util.PinyinUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表的adapter
 */

public class FriendAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Contact> friends;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    //是否显示邀请
    private Boolean inviteEnabled = false;
    //是否显示图标
    private Boolean iconEnabled = false;

    public FriendAdapter(Activity activity, List<Contact> friends, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {
        this.activity = activity;
        this.friends = friends;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Scans from the start and returns the index of the first contact whose pinyin begins with the
     * given string, or -1 if none does. It compares the raw first character and does not map
     * non-letters to '#'.
     */
    public static int findPositionByLetter(List<Contact> list, String letter) {
        int position = -1;
        for (int index = 0; index < list.size(); index++) {
            String name = PinyinUtil.getPinyin(list.get(index).getName());
            String sortStr = name.substring(0, 1);
            if (letter.equals(sortStr)) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * Maps any section outside A to Z to '#', then returns the first contact whose pinyin starts
     * with that group, or -1. For example, with pinyin names "1a", "Li", "2b", section '2' becomes
     * '#' and the result is 0.
     */
    private int findPositionForSection(int section) {
        if (section < 'A' || section > 'Z') {
            section = '#';
        }
        // Reads this adapter instance's own list.
        for (int i = 0; i < friends.size(); i++) {
            String sortStr = PinyinUtil.getPinyin(friends.get(i).getName());
            // A first character outside A to Z, including lowercase, is grouped as '#' so it
            // matches the mapped section.
            char firstChar = sortStr.substring(0, 1).matches("[A-Z]") ? sortStr.charAt(0) : '#';
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FriendHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    public FriendHolder createHolder(ViewGroup parent, int viewType) {
        return new FriendHolder(activity.getLayoutInflater().inflate(R.layout.friend_recycle_item, parent, false));
    }

    public void bindHolder(FriendHolder holder, int position) {
        Contact friend = friends.get(position);
        // 设置头像
        com.bumptech.glide.Glide.with(activity)
                .load(friend.getAvatarUrl())
                .fitCenter()
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.avatar_default)
                .into(holder.portraitImageView);

        // 设置昵称和手机号
        holder.nameTextView.setText(friend.getName());
        holder.phoneTextView.setText(friend.getPhone());
        RelativeLayout rl = holder.rlFriendItem;
        // Replaces the holder tag set in the constructor, so after binding the row's tag is the
        // phone string rather than the holder.
        rl.setTag(friend.getPhone());
        //是否显示邀请按钮
        if (isInviteEnabled()) {
            holder.invite.setVisibility(View.VISIBLE);
            holder.invite.setTag(friend.getPhone());
        } else {
            holder.invite.setVisibility(View.GONE);
        }
        //是否显示图标
        if (isIconEnabled()) {
            holder.icon.setVisibility(View.VISIBLE);
            rl.setTag(friend.getPhone());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        //设置首字母,该好友首字母未显示则更新显示
        String name = PinyinUtil.getPinyin(friend.getName());// 汉字转拼音
        // With pinyin names "Li", "Liu", "Wang", position 0 gets section 'L' and
        // findPositionForSection returns 0, so its header shows "L". Position 1 also gets 0, which
        // is not 1, so its header is hidden. Each bind rescans the list from the start.
        int sectionCharacter = name.charAt(0);// 获取到头字符
        int sectionPosition = findPositionForSection(sectionCharacter);

        if (position == sectionPosition) {
            holder.letterTag.setVisibility(View.VISIBLE);
            String firstName = name.substring(0, 1);
            if (firstName.matches("[A-Z]")) {
                holder.letterTag.setText(firstName);
            } else {
                // Contacts whose pinyin does not start with A to Z share a single "#" header,
                // shown above the first of them.
                holder.letterTag.setText("#");
            }
        } else {
            holder.letterTag.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect only when rows are next bound, since no notify is made here.
     */
    public void setInviteEnabled(Boolean inviteEnabled) {
        this.inviteEnabled = inviteEnabled;
    }

    public void setFriends(List<Contact> friends) {
        this.friends = friends;
        this.notifyDataSetChanged();
    }

    public Boolean isInviteEnabled() {
        return inviteEnabled;
    }

    public void setIconEnabled(Boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
    }

    public Boolean isIconEnabled() {
        return iconEnabled;
    }

    public List<Contact> getFriends() {
        return friends;
    }

    public class FriendHolder extends RecyclerView.ViewHolder implements Serializable {
        public View rootView;
        public ImageView portraitImageView;
        public TextView nameTextView;
        public TextView phoneTextView;
        public TextView letterTag;
        public TextView invite;
        public RelativeLayout rlFriendItem;
        public ImageView icon;

        public FriendHolder(View view) {
            super(view);
            this.rootView = view;

            //重新创建的Holder设置ClickListener
            if (FriendAdapter.this.itemClickListener != null) {
                this.rootView.setTag(this);
                this.rootView.setOnClickListener(FriendAdapter.this.itemClickListener);
                this.rootView.setLongClickable(true);
                this.rootView.setOnLongClickListener(FriendAdapter.this.itemLongClickListener);
            }
            //初始化控件
            rlFriendItem = (RelativeLayout) view.findViewById(R.id.rl_friend_item);
            rlFriendItem.setClickable(true);
            rlFriendItem.setOnLongClickListener(FriendAdapter.this.itemLongClickListener);
            rlFriendItem.setTag(this);
            rlFriendItem.setLongClickable(true);
            rlFriendItem.setOnClickListener(FriendAdapter.this.itemClickListener);
            portraitImageView = (ImageView) view.findViewById(R.id.circle_iv_friend_item_avatar);
            nameTextView = (TextView) view.findViewById(R.id.tv_friend_item_nickname);
            phoneTextView = (TextView) view.findViewById(R.id.tv_friend_item_phone);
            letterTag = (TextView) view.findViewById(R.id.tv_letter_tag);

            invite = (TextView) view.findViewById(R.id.tv_invite);
            // The invite button and the icon share the row's click listener. The invite button
            // carries the phone number as its tag once bound.
            invite.setOnClickListener(FriendAdapter.this.itemClickListener);

            icon = (ImageView) view.findViewById(R.id.iv_icon);
            icon.setOnClickListener(FriendAdapter.this.itemClickListener);
        }
    }
}
