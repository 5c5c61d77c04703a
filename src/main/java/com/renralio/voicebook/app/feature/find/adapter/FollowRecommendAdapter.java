/*
 * Shows recommended users with an avatar, a gender icon, a nickname and a check box. Each user's
 * checked state is kept on the user object, so a caller can read from the list which users were
 * picked. The adapter keeps the list it is given, and each bind sets the box from the user's
 * checked flag.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowRecommendAdapter extends RecyclerView.Adapter<FollowRecommendAdapter.FollowRecommendViewHolder> {

    /**
     * Used only to inflate rows and to load avatars.
     */
    public Context context;
    public List<SocialUserEntity> users;

    public FollowRecommendAdapter(Context context, List<SocialUserEntity> users) {
        this.context = context;
        this.users = users;
    }

    public class FollowRecommendViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public ImageView sexIcon;
        public TextView nickname;
        public CheckBox checkBox;

        /**
         * The four views are looked up once per holder and reused on every bind.
         */
        public FollowRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.item_follow_recommend_avatar);
            this.sexIcon = itemView.findViewById(R.id.item_follow_recommend_sex);
            this.nickname = itemView.findViewById(R.id.item_follow_recommend_nick);
            this.checkBox = itemView.findViewById(R.id.item_follow_recommend_check);
        }
    }

    @NonNull
    @Override
    public FollowRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_follow_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FollowRecommendViewHolder holder, int position) {
        final SocialUserEntity user = users.get(position);

        // 渲染头像
        FindApi.loadPlaceholderImage(context, user.getAvatar(), holder.avatar);
        // 渲染性别
        FindApi.setGenderIcon(user.getSex(), holder.sexIcon);
        // 渲染昵称
        holder.nickname.setText(user.getNickname());
        // 选中
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setChecked(isChecked);
            }
        });

        // Example: a recycled row left checked for the previous user is unchecked here when this
        // user is not checked, and the listener only writes false back to this user.
        holder.checkBox.setChecked(user.isChecked());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return users == null ? 0 : users.size();
    }
}
