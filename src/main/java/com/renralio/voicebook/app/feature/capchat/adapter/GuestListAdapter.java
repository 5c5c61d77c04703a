/*
 * Shows the room's guests as rows with an avatar and a name, and marks the row whose uid equals
 * GuestRoomManager's host uid with a label and an icon. The activity supplies both the layout
 * inflater and the Glide context. Every row root shares one click listener, which tells rows apart
 * by the phone number stored as the root's tag during binding. setContacts swaps the whole list
 * and redraws every row, and a null list shows no rows.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.entity.contact.ContactEntity;

import app.speech.GuestRoomManager;

import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * 嘉宾适配器
 */

public class GuestListAdapter extends RecyclerView.Adapter<GuestListAdapter.GuestHolder> {

    /**
     * 上下文实例
     */
    public BaseActivity activity;
    /**
     * 当前嘉宾列表数据
     */
    public List<ContactEntity> contacts;
    /**
     * 控件监听器
     */
    public View.OnClickListener clickListener;

    /**
     * 构造
     * @param activity 上下文实例
     * @param contacts 嘉宾数据
     * @param clickListener 控件监听器
     */
    public GuestListAdapter(BaseActivity activity, List<ContactEntity> contacts, View.OnClickListener clickListener) {
        this.activity = activity;
        this.contacts = contacts;
        this.clickListener = clickListener;
    }

    @Override
    public GuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params, while RecyclerView still does the attaching itself.
        View view = activity.getLayoutInflater().inflate(R.layout.item_guest_list, parent, false);
        return new GuestHolder(view);
    }

    @Override
    public void onBindViewHolder(GuestHolder guestHolder, int position) {
        ContactEntity contact = contacts.get(position);
        // The tag is rewritten on every bind because holders are reused, and the shared click
        // listener reads it to learn which guest was tapped. The Glide request that follows scales
        // the avatar with fitCenter, cross-fades it in and falls back to ic_social on error.
        guestHolder.rootLayout.setTag(contact.getPhoneNumber());
        ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(contact.getAvatar()).fitCenter())
                .transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.ic_social)).into(guestHolder.avatarImage);
        guestHolder.nameText.setText(contact.getSetName());
        //根据ID判断是否语音输入者
        if (contact.getUid().equals(GuestRoomManager.getInstance().getHostUid())) {
            guestHolder.selfLabel.setVisibility(View.VISIBLE);
            guestHolder.selfIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the visibility explicitly, so a recycled holder that once showed
            // the host markers drops them when it is rebound to another guest.
            guestHolder.selfLabel.setVisibility(View.GONE);
            guestHolder.selfIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置嘉宾数据(不使用DiffUtil，每个嘉宾控件都在刷新)
     * @param contacts 更新数据
     */
    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
        // The list reference is stored as given, and notifyDataSetChanged rebinds every visible
        // row because no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any guests are
        // loaded.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * 嘉宾界面对象组合
     */
    public class GuestHolder extends RecyclerView.ViewHolder {
        /**
         * 主界面
         */
        public RelativeLayout rootLayout;
        /**
         * 嘉宾头像
         */
        public ImageView avatarImage;
        /**
         * 嘉宾姓名
         */
        public TextView nameText;
        /**
         * 标注嘉宾身份（语音输入者）
         */
        public TextView selfLabel;
        /**
         * 语音输入图标（语音输入者）
         */
        public ImageView selfIcon;

        public GuestHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            // The listener is attached once, when the holder is created, and never per bind.
            // Different rows are told apart only through the tag set in onBindViewHolder.
            rootLayout.setOnClickListener(clickListener);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image_2);
            nameText = (TextView) itemView.findViewById(R.id.name_text_1);
            LinearLayout phoneLayout = (LinearLayout) itemView.findViewById(R.id.phone_layout);
            selfLabel = (TextView) itemView.findViewById(R.id.self_label);
            selfIcon = (ImageView) itemView.findViewById(R.id.badge_image);
        }
    }
}
