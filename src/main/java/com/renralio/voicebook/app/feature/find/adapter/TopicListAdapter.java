/*
 * Lists topics with a footer row after them. Each topic row shows a cover, the title prefixed with
 * "#", the content or an empty string when blank, a formatted participant count and up to four
 * avatars. Tapping a row reports its position, and the publish button opens PublishPostActivity
 * with the topic's title. The footer is inflated like any row, hides itself once its posted task
 * runs, and its view is kept for getFootView so callers can change it.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.PublishPostActivity;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表适配器
 */
public class TopicListAdapter extends RecyclerView.Adapter {
    public List<HotTopicEntity.HotTopicBean> topics;
    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * The last footer view inflated; null until onCreateViewHolder has built one.
     */
    public View footView;

    public TopicListAdapter(Context context, List<HotTopicEntity.HotTopicBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer; otherwise one footer follows the
        // topics, so 5 topics give 6 rows with the footer at position 5.
        return topics == null ? 0 : topics.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last topic is the footer (type 2); the rest use the default type.
        if (position == topics.size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The footer needs no binding, so only topic rows are filled in.
        if (holder instanceof TopicListHolder) {
            TopicListHolder topicListHolder = (TopicListHolder) holder;
            HotTopicEntity.HotTopicBean topic = topics.get(position);
            FindApi.loadImage(context, topic.getPicture(), topicListHolder.cover);
            topicListHolder.titleText.setText("#" + topic.getTitle());
            // Blank content is shown as an empty string rather than whatever blank value the topic
            // holds.
            topicListHolder.contentText.setText(InputValidator.isBlank(topic.getContent()) ? "" : topic.getContent());
            // The count is formatted by FindApi and placed into the find_person_count template.
            topicListHolder.countText.setText(String.format(context.getString(R.string.find_person_count), FindApi.formatCount(topic.getUserCount())));

            // Up to four avatars are loaded into slots in list order. Slots past the end of the
            // list get the default avatar, and every slot gets the default avatar when the list is
            // null or empty.
            if (topic.getAvatarList() != null && topic.getAvatarList().size() > 0) {
                // Relies on avatarViews holding exactly the four views added in the holder
                // constructor, in slot order.
                for (int i = 0; i < 4; i++) {
                    if (i < topic.getAvatarList().size()) {
                        String avatar = topic.getAvatarList().get(i);
                        FindApi.loadImage(context, avatar, topicListHolder.avatarViews.get(i));
                    } else {
                        topicListHolder.avatarViews.get(i).setImageResource(R.mipmap.avatar_default);
                    }
                }
            } else {
                for (ImageView avatarView : topicListHolder.avatarViews) {
                    avatarView.setImageResource(R.mipmap.avatar_default);
                }
            }

            topicListHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time; itemClickListener must be set
                    // before taps.
                    itemClickListener.onItemClick(position);
                }
            });

            topicListHolder.publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the publish screen with startType 0 and the topic title without the
                    // "#" prefix shown in the row.
                    Intent intent = new Intent(context, PublishPostActivity.class);
                    intent.putExtra("startType", 0);
                    intent.putExtra("topicTitle", topic.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_list_foot, parent, false);
            // Each new footer holder replaces the stored view, so getFootView returns the most
            // recent one.
            footView = view;
            return new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_topic_list, parent, false);
            return new TopicListHolder(view);
        }
    }

    public View getFootView() {
        return footView;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class TopicListHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout root;
        public ImageView cover;
        public TextView titleText;
        public TextView contentText;
        public ImageView avatar1;
        public ImageView avatar2;
        public ImageView avatar3;
        public ImageView avatar4;
        public TextView countText;
        public Button publishButton;
        /**
         * Slots 1 to 4 in order, so avatar index i maps to slot i + 1.
         */
        public List<ImageView> avatarViews = new ArrayList<>();

        public TopicListHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cl_root);
            cover = itemView.findViewById(R.id.im_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            avatar1 = itemView.findViewById(R.id.im_avatar1);
            avatar2 = itemView.findViewById(R.id.im_avatar2);
            avatar3 = itemView.findViewById(R.id.im_avatar3);
            avatar4 = itemView.findViewById(R.id.im_avatar4);
            countText = itemView.findViewById(R.id.tv_follow_count);
            publishButton = itemView.findViewById(R.id.bt_publish);

            avatarViews.add(avatar1);
            avatarViews.add(avatar2);
            avatarViews.add(avatar3);
            avatarViews.add(avatar4);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view) {
            super(view);
            // Hiding is posted to the view's queue, so it takes effect after the current work, not
            // during inflation.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
}
