/*
 * Shows contacts grouped by the first letter of their pinyin. The first contact of each group gets
 * a letter header, contacts that can be invited get an invite label, and only contacts that can be
 * added get a click target. setEntities gives each contact its group letter and its position
 * within the group, counting in list order with letterIndexMap, and onBindViewHolder shows the
 * header where that position is 0. getPositionForLetter lets an index bar jump to the first
 * contact whose letter matches. Headers fall on each group's first row only when the list arrives
 * sorted by letter.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.contact.PreFriEntity;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    public Activity activity;
    public List<PreFriEntity> entities;
    /**
     * Maps each group letter to the last index given out in that group; cleared and rebuilt on
     * every setEntities.
     */
    public ArrayMap<String, Integer> letterIndexMap;
    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    /**
     * When true, rows skip the Glide avatar load. The setter does not refresh rows that are
     * already bound.
     */
    public boolean hideAvatar = false;

    public ContactAdapter(Activity activity, List<PreFriEntity> entities, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {
        this.activity = activity;
        this.entities = entities;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.letterIndexMap = new ArrayMap<>();
    }

    public int getPositionForLetter(String letter) {
        // Linear scan in list order. The stored letter is uppercased and its first character is
        // compared with the first character of letter, so "b" matches group "B" only if the
        // argument is already upper case. Returns -1 when no contact matches.
        for (int index = 0; index < this.getItemCount(); index++) {
            if (this.entities.get(index).getLetter().toUpperCase().charAt(0) == letter.charAt(0)) {
                return index;
            }
        }

        return -1;
    }

    public final boolean isAlphabetic(String s) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        return pattern.matcher(s).matches();
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        PreFriEntity preFriEntity = entities.get(position);

        if (!hideAvatar) {
            // If the load fails, the default portrait image is shown.
            Glide.with(activity).load(preFriEntity.getAvatar()).fitCenter().error(R.mipmap.ic_portrait_image_view).into(holder.portraitImageView);
        }

        holder.nameTextView.setText(preFriEntity.getName());
        holder.phoneTextView.setText(preFriEntity.getPhone());

        // Only contacts that can be added get the click listener and their entity as tag. All
        // other rows have both cleared, which also removes what a recycled holder carried.
        if (entities.get(position).getTypeEnum().equals(PreFriEntity.TypeEnum.CANADD)) {
            holder.rlFriendItem.setOnClickListener(itemClickListener);
            holder.rlFriendItem.setTag(preFriEntity);
        } else {
            holder.rlFriendItem.setOnClickListener(null);
            holder.rlFriendItem.setTag(null);
        }

        // Index 0 marks the first contact of its letter group, so only that row shows the header.
        if (0 == preFriEntity.getIndex()) {
            holder.letterTag.setVisibility(View.VISIBLE);
            holder.letterTag.setText(preFriEntity.getLetter());
        } else {
            holder.letterTag.setVisibility(View.GONE);
        }

        if (preFriEntity.getTypeEnum().equals(PreFriEntity.TypeEnum.CANINVITE)) {
            holder.invite.setVisibility(View.VISIBLE);
        } else {
            holder.invite.setVisibility(View.GONE);
        }

    }

    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(activity.getLayoutInflater().inflate(R.layout.item_contact, parent, false));
    }

    public class ContactHolder extends RecyclerView.ViewHolder implements Serializable {
        public View rootView;
        public RelativeLayout rlFriendItem;
        public ImageView portraitImageView;
        public TextView nameTextView, phoneTextView, letterTag, invite;

        public ContactHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            // With a click listener set, the root view carries the holder itself as its tag while
            // the row layout carries the entity, so one listener receives views with different tag
            // types.
            if (itemClickListener != null) {
                this.rootView.setTag(this);
                this.rootView.setOnClickListener(itemClickListener);
                this.rootView.setLongClickable(true);
                this.rootView.setOnLongClickListener(itemLongClickListener);
            }

            rlFriendItem = itemView.findViewById(R.id.rl_friend_item);
            rlFriendItem.setClickable(true);
            rlFriendItem.setOnLongClickListener(itemLongClickListener);
            rlFriendItem.setLongClickable(true);

            portraitImageView = itemView.findViewById(R.id.portrait_image_view_2);
            nameTextView = itemView.findViewById(R.id.name_text_view_2);
            phoneTextView = itemView.findViewById(R.id.phone_text_view);
            letterTag = itemView.findViewById(R.id.letter_tag);
            invite = itemView.findViewById(R.id.invite);
            // The invite label shares the item click listener and gets no tag here.
            invite.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        if (null == entities) {
            return 0;
        } else {
            return entities.size();
        }
    }

    public void setEntities(List<PreFriEntity> entities) {
        this.entities = entities;
        this.letterIndexMap.clear();
        // Contacts with empty or blank pinyin are skipped and keep whatever letter and index they
        // already had.
        for (PreFriEntity preFriEntity : this.entities) {
            if (TextUtils.isEmpty(preFriEntity.getPinyin())) {
                continue;
            }

            if (preFriEntity.getPinyin().trim().length() > 0) {
                String tmp = preFriEntity.getPinyin().trim().toUpperCase();
                char firstChar = tmp.charAt(0);
                String key = String.valueOf(firstChar);
                // A first character outside A to Z puts the contact under "#".
                if (isAlphabetic(key)) {
                    preFriEntity.setLetter(key);
                } else {
                    key = "#";
                    preFriEntity.setLetter(key);
                }

                // Each group counts up from 0 in list order. For example, pinyins "an", "ai", "bo"
                // get A0, A1 and B0.
                if (letterIndexMap.containsKey(key)) {
                    Integer lastIndex = letterIndexMap.get(key);
                    lastIndex = (null == lastIndex) ? 0 : lastIndex + 1;
                    letterIndexMap.put(key, lastIndex);
                    preFriEntity.setIndex(lastIndex);
                } else {
                    letterIndexMap.put(key, 0);
                    preFriEntity.setIndex(0);
                }
            }
        }
        notifyDataSetChanged();
    }
}
