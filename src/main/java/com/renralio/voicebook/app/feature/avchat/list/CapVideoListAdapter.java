/*
 * Shows contacts in a RecyclerView with a letter header over the first contact of each group, and
 * maps side-bar letters to list positions. updateContacts swaps in a new list and gives each
 * contact a group letter and its rank within that group, which onBindViewHolder uses to place
 * headers and positionForLetter uses to find a group's first row. Avatar loading is skipped while
 * the owner marks the list as scrolling, and row taps report the bound position through
 * OnItemClickListener.
 */
package com.renralio.voicebook.app.feature.avchat.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.contact.ContactEntity;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class CapVideoListAdapter extends RecyclerView.Adapter<CapVideoListAdapter.VideoListHolder> {

    public List<ContactEntity> contacts;
    /**
     * Per letter, the index given to the last contact placed under it; cleared on every
     * updateContacts.
     */
    public ArrayMap<String,Integer> letterCounts;
    public Activity activity;
    public OnItemClickListener itemClickListener;
    public boolean scrolling = false;

    public static class VideoListHolder extends RecyclerView.ViewHolder implements Serializable {
        @BindView(R.id.tv_letter_tag)
        public TextView tvLetterTag;
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_nick_name)
        public TextView tvNickName;
        @BindView(R.id.tv_phone_num)
        public TextView tvPhoneNum;
        @BindView(R.id.ll_friend_item)
        public LinearLayout llFriendItem;
        @BindView(R.id.rl_item_view)
        public RelativeLayout rlItem;

        public VideoListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public int positionForLetter(String letter) {
        int position = -1;
        // Scans from the top and returns the first contact whose letter starts with the given
        // letter's first character, or -1; contact letters are uppercased, so a lowercase argument
        // never matches.
        for (int index = 0; index < getItemCount(); index++) {
            String currentLetter = contacts.get(index).getLetter().toUpperCase();
            char firstChar = currentLetter.charAt(0);
            if (firstChar == letter.charAt(0)) {
                position = index;
                break;
            }
        }

        return position;
    }

    public CapVideoListAdapter(Activity mActivity, List<ContactEntity> contacts, OnItemClickListener itemClickListener) {
        activity = mActivity;
        this.itemClickListener = itemClickListener;
        this.contacts = contacts;
        letterCounts=new ArrayMap<>();
    }

    public final boolean isAlphabetic(String s) {
        // Only ASCII letters match, so a first character such as a digit or a letter of another
        // script is grouped under "#".
        return Pattern.compile("[a-zA-Z]+").matcher(s).matches();
    }


    @Override
    public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_view, parent, false);
        VideoListHolder holder = new VideoListHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the position set in onBindViewHolder, so a tap reports the adapter
                // position at bind time.
                itemClickListener.onItemClick(view,(Integer) view.getTag());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoListHolder holder, final int position) {
        holder.itemView.setTag(position);
        ContactEntity contact = contacts.get(position);

        // Avatars are only loaded while the list is not scrolling.
        if (!scrolling) {
            Glide.with(activity)
                    .load(contact.getAvatar())
                    .fitCenter()
                    .error(R.drawable.icon_head)
                    .into(holder.ivIcon);
        }
        holder.tvNickName.setText(contact.getSetName());
        // Index 0 marks the first contact of a letter group, the only row that shows the header.
        if (contact.getIndex() == 0) {
            holder.tvLetterTag.setVisibility(View.VISIBLE);
            holder.tvLetterTag.setText(contact.getLetter());
        } else {
            holder.tvLetterTag.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return contacts==null?0:contacts.size();
    }

    public void updateContacts(List<ContactEntity> filteredFriends) {
        contacts=filteredFriends;
        notifyDataSetChanged();
        letterCounts.clear();

        for(ContactEntity contact:contacts){
            // Contacts with a blank pinyin get no letter or index here and keep whatever values
            // they had.
            if(!TextUtils.isEmpty(contact.getPinyin()) && contact.getPinyin().trim().length()>0) {
                String cur_letter = contact.getPinyin().trim().toUpperCase();
                String first_letter=String.valueOf(cur_letter.charAt(0));
                String key;
                if(isAlphabetic(first_letter)){
                    key=first_letter;
                }else{
                    key="#";
                }
                contact.setLetter(key);

                // index counts the contacts before this one under the same letter
                if(letterCounts.containsKey(key)){
                    Integer count=letterCounts.get(key);
                    Integer update=count==null?0:(count+1);
                    letterCounts.put(key,update);
                    contact.setIndex(update);
                }else{
                    letterCounts.put(key,0);
                    contact.setIndex(0);
                }
            }
        }
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
