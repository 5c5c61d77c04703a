/*
 * Shows the speakers of the user's master room, each row with an avatar, a name, a menu button and
 * a join action. The row whose uid equals the signed-in uid gets a label and a badge and loses the
 * menu and join controls. One click listener, given at construction, is attached to the menu
 * button, the name, the join text and the head-image view. The phone-number tag on the head view
 * and the contact tag on the join text let that listener identify the row. setContacts replaces
 * the list and redraws every row.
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
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * 我的大师局说话人列表
 */

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.SelfRoomHolder> {

    /**
     * 上下文实例
     */
    public BaseActivity activity;
    /**
     * 我的大师局说话人列表
     */
    public List<ContactEntity> contacts;
    /**
     * 控件监听器
     */
    public View.OnClickListener clickListener;

    /**
     * 构造
     * @param activity 上下文实例
     * @param contacts 当前说话人
     * @param clickListener 点击监听器
     */
    public MasterListAdapter(BaseActivity activity, List<ContactEntity> contacts, View.OnClickListener clickListener) {
        this.activity = activity;
        this.contacts = contacts;
        this.clickListener = clickListener;
    }

    /**
     * @return the clickListener
     */
    private View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public SelfRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_master_list, parent, false);
        return new SelfRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(SelfRoomHolder holder, int position) {
        ContactEntity contact = contacts.get(position);
        // rootView is the view found by the id iv_head_img, not the item root, so the phone number
        // lands on the head view.
        holder.rootView.setTag(contact.getPhoneNumber());
        ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(contact.getAvatar()).fitCenter()).transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.ic_social)).into(holder.avatarImage);
        holder.nameText.setText(contact.getSetName());
        // Join is shown first so that a recycled self row regains it for another speaker; only the
        // self branch hides it again.
        holder.joinText.setVisibility(View.VISIBLE);
        // Replaces the holder tag set in the constructor, so from the first bind on the listener
        // receives the contact.
        holder.joinText.setTag(contact);

        // The signed-in user's own row hides the menu and join controls and shows the self
        // markers. Every other row shows the menu and hides both markers.
        if (contact.getUid().equals(UserSession.getUid())) {
            holder.menuButton.setVisibility(View.GONE);
            holder.joinText.setVisibility(View.GONE);
            holder.selfLabel.setVisibility(View.VISIBLE);
            holder.badgeImage.setVisibility(View.VISIBLE);
        }
        else {
            holder.menuButton.setVisibility(View.VISIBLE);
            holder.badgeImage.setVisibility(View.GONE);
            holder.selfLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置说话人数据(不使用DiffUtil，每个说话人控件都在刷新)
     * @param contacts 更新数据
     */
    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * 说话人界面对象组合
     */
    public class SelfRoomHolder extends RecyclerView.ViewHolder {
        public View rootView;
        /**
         * 主界面
         */
        public RelativeLayout mainLayout;
        /**
         * 讲述人头像
         */
        public ImageView avatarImage;
        /**
         * 标签（我自己标识）
         */
        public ImageView badgeImage;
        /**
         * 选项菜单
         */
        public ImageView menuButton;
        /**
         * 讲述人姓名
         */
        public TextView nameText;
        /**
         * 标注讲述人身份（语音输入者）
         */
        public TextView selfLabel;
        /**
         * 加入大师局（非我自己）
         */
        public TextView joinText;

        public SelfRoomHolder(View itemView) {
            super(itemView);
            RelativeLayout selfLayout = (RelativeLayout) itemView.findViewById(R.id.self_layout);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image_3);
            badgeImage = (ImageView) itemView.findViewById(R.id.badge_image);
            menuButton = (ImageView) itemView.findViewById(R.id.menu_button);
            // getClickListener reads the adapter field at holder creation, which comes after the
            // constructor has stored it.
            menuButton.setOnClickListener(getClickListener());
            nameText = (TextView) itemView.findViewById(R.id.name_text_2);
            selfLabel = (TextView) itemView.findViewById(R.id.self_label);
            nameText.setOnClickListener(getClickListener());
            joinText = (TextView) itemView.findViewById(R.id.btn_remove);
            joinText.setOnClickListener(getClickListener());
            // Holds the holder only until the first bind, which overwrites it with the contact.
            joinText.setTag(this);
            LinearLayout phoneLayout = (LinearLayout) itemView.findViewById(R.id.phone_layout);
            // The field named rootView holds the head-image view. It gets the click listener here
            // and the phone-number tag on each bind.
            rootView = itemView.findViewById(R.id.iv_head_img);
            rootView.setOnClickListener(getClickListener());
        }
    }
}
