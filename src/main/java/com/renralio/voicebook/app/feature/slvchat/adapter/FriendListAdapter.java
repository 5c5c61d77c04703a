/*
 * Lists friends in a RecyclerView with a letter header on the first row of each initial-letter
 * group. setFriends, run on the main thread, builds one LetterIndex per friend in the same order,
 * marking each group's first friend with its letter, or '#' for initials outside A–Z, then swaps
 * in the list and refreshes. onBindViewHolder reads both lists at the same position and tags rows
 * with that position for the click handlers. relieveMode decides whether a tap on the row goes to
 * the ItemClickListener or a tap on the relieve label sends the friend's uid to the
 * ContactClickListener.
 */
package com.renralio.voicebook.app.feature.slvchat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.slv.ChatterEntity;
import com.renralio.voicebook.util.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.VideoListHolder> {

    public Activity activity;

    public ItemClickListener itemClickListener;

    public ContactClickListener onContactClickListener;

    public List<ChatterEntity> friends;

    /**
     * Entry i describes friend i; only setFriends fills it, alongside friends, so onBindViewHolder
     * can read both by position.
     */
    public List<LetterIndex> letterIndexes;

    /**
     * Avatars are loaded with Glide only while this is false.
     */
    public boolean avatarLoadingEnabled = false;

    /**
     * setRelieveMode does not refresh rows, so rows already shown change only when they are
     * rebound.
     */
    public boolean relieveMode = false;

    public FriendListAdapter(Activity activity, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.friends = new ArrayList<>();
        this.letterIndexes = new ArrayList<>();
    }

    private void onItemClick(View view) {
        // The tag is the Integer set in onBindViewHolder, unboxed back to the row position.
        itemClickListener.onItemClick(view, (int) view.getTag());
    }

    private void onRelieveClick(View view) {
        if (onContactClickListener != null) {
            int position = (int) view.getTag();
            onContactClickListener.onContactClick(friends.get(position).getUid());
        }
    }

    // Index of the first friend whose initial belongs to the same group as letter (non A-Z counts as '#'), or -1.
    public final int findLetterPosition(int letter, List<ChatterEntity> friends) {
        // Any initial outside A–Z, lowercase included, joins the '#' group, for the query and for
        // each scanned letter alike.
        if (letter < 'A' || letter > 'Z') {
            letter = '#';
        }
        for (int i = 0; i < friends.size(); i++) {

            int pLetter;
            // Group heads give their stored letter; other rows, including ones setFriends has not
            // built yet, fall back to the pinyin's first character.
            if (letterIndexes.size() <= i || !letterIndexes.get(i).isFirstOfGroup) {
                pLetter = friends.get(i).getPinyin().charAt(0);
            } else {
                pLetter = letterIndexes.get(i).letter;
            }
            if (pLetter < 'A' || pLetter > 'Z') {
                pLetter = '#';
            }
            if (pLetter == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the group head whose letter equals the pinyin's first character, or -1;
     * pinyin must be non-empty.
     */
    public int findFirstLetterPosition(String pinyin) {
        for (int i = 0; i < letterIndexes.size(); i++) {
            char pLetter = letterIndexes.get(i).letter;
            if (letterIndexes.get(i).isFirstOfGroup && pinyin.charAt(0) == pLetter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public void onBindViewHolder(VideoListHolder holder, int position) {
        // Tags are rewritten on each bind because holders are recycled across positions.
        holder.itemView.setTag(position);
        holder.tvRelieve.setTag(position);
        // Each branch clears the other view's listener so a recycled holder keeps no handler from
        // the other mode.
        if (!relieveMode) {
            holder.itemView.setOnClickListener(view ->
                    onItemClick(view)
            );
            holder.tvRelieve.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.tvRelieve.setOnClickListener(view -> onRelieveClick(view));
        }
        ChatterEntity friendItem = friends.get(position);
        if (!avatarLoadingEnabled) {
            Glide.with(activity)
                    .load(friendItem.getAvatar())
                    .fitCenter()
                    .error(R.mipmap.ic_portrait_image_view)
                    .into(holder.ivIcon);
        }
        holder.tvNickName.setText(friendItem.getSetName());

        if (letterIndexes.get(position).isFirstOfGroup) {
            holder.tvLetterTag.setVisibility(View.VISIBLE);
            holder.tvLetterTag.setText(letterIndexes.get(position).letter + "");
        } else {
            holder.tvLetterTag.setVisibility(View.GONE);
        }
        holder.tvRelieve.setVisibility(relieveMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_list, parent, false);
        return new VideoListHolder(view);
    }

    public void setRelieveMode(boolean relieveMode) {
        this.relieveMode = relieveMode;
    }

    public void setFriends(List<ChatterEntity> friends) {
        // The rebuild is posted to the main thread so setFriends can be called from another thread.
        ThreadUtils.runOnMainThread(() -> {
        letterIndexes.clear();
        // A friend heads a group when the search for its initial returns its own index: pinyins
        // Ann, Amy, 1x, Bob give heads A at 0, '#' at 2 (after A at 0 and 1 fail to match '#') and
        // B at 3, with a blank entry at 1. Each pinyin must be non-empty.
        for (int i = 0; i < friends.size(); i++) {
            String pinyin = friends.get(i).getPinyin();
            char formerIndex = pinyin.charAt(0);
            if (i == findLetterPosition(formerIndex, friends)) {
                if (formerIndex >= 'A' && formerIndex <= 'Z') {
                    letterIndexes.add(new LetterIndex(formerIndex, true, pinyin));
                } else {

                    letterIndexes.add(new LetterIndex('#', true, pinyin));
                }
            } else {
                letterIndexes.add(new LetterIndex(' ', false, pinyin));
            }
        }
        // The list is swapped in only after the indexes are complete, on the main thread, so
        // binding sees both lists in step.
        this.friends = friends;
        notifyDataSetChanged();
        });
    }

    public void setOnContactClickListener(ContactClickListener onContactClickListener) {
        this.onContactClickListener = onContactClickListener;
    }

    public void setAvatarLoadingEnabled(boolean avatarLoadingEnabled) {
        this.avatarLoadingEnabled = avatarLoadingEnabled;
    }

    public static class VideoListHolder extends RecyclerView.ViewHolder implements Serializable {

        @BindView(R.id.tvLetterTag)
        public TextView tvLetterTag;

        @BindView(R.id.iv_icon)
        public ImageView ivIcon;

        @BindView(R.id.tv_nick_name)
        public TextView tvNickName;

        @BindView(R.id.tvRelieve)
        public TextView tvRelieve;

        public VideoListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ContactClickListener {
        void onContactClick(String contactId);
    }

    public class LetterIndex {
        /**
         * Upper-case letter or '#' for a group head, ' ' for any other row.
         */
        public char letter;

        public boolean isFirstOfGroup;

        public LetterIndex(char letter, boolean isFirstOfGroup, String pinyin) {
            this.letter = letter;
            this.isFirstOfGroup = isFirstOfGroup;
        }
    }
}
