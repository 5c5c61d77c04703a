/*
 * Shows a list of social users as rows with an avatar, a nickname and a gender icon, and reports a
 * tapped row to the listener by its index. The constructor keeps the context and list it is given.
 * setListener must be called before any row is tapped, because the click handler calls the
 * listener directly. Every row uses the same layout, so there is a single holder type.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AtUserAdapter extends RecyclerView.Adapter<AtUserAdapter.AtUserHolder> {

    public Context context;
    /**
     * Only the reference is kept, so changes made to this list elsewhere show up once the adapter
     * is told to refresh.
     */
    public List<SocialUserEntity> users;
    public OnItemClickListener listener;

    public AtUserAdapter(Context context, List<SocialUserEntity> users) {
        this.context = context;
        this.users = users;
    }

    public class AtUserHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nickname;
        public ImageView sexIcon;

        public AtUserHolder(@NonNull View itemView) {
            super(itemView);
            // The three views are looked up once here, so each bind of a recycled row reuses them
            // without searching the view tree again.
            this.avatar = itemView.findViewById(R.id.item_friend_chart_manager_avatar);
            this.nickname = itemView.findViewById(R.id.item_friend_chart_manager_nickname);
            this.sexIcon = itemView.findViewById(R.id.item_friend_chart_manager_imager);
        }
    }

    @NonNull
    @Override
    public AtUserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the parent
        // still supplies its layout params.
        return new AtUserHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_chart_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AtUserHolder holder, final int position) {
        SocialUserEntity socialUserEntity = users.get(position);

        // 显示用户头像
        FindApi.loadPlaceholderImage(context, socialUserEntity.getAvatar(), holder.avatar);
        // 显示用户昵称
        holder.nickname.setText(socialUserEntity.getNickname());
        // 显示用户性别图标
        FindApi.setGenderIcon(socialUserEntity.getSex(), holder.sexIcon);

        // 增加列表项点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index sent is the position this row had when it was last bound.
                listener.onItemClick(position);
            }
        });

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of failing.
        return users == null ? 0 : users.size();
    }
}
