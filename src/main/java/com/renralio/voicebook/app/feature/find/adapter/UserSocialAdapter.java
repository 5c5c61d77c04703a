/*
 * Lists social users, each row with avatar, nickname, gender icon, location and a follow control,
 * followed by one extra hidden footer row. Binding a row passes its relation value to
 * PostItemBinder for the tip bar and to bindRelationButton for the click logic. Follow and
 * unfollow requests go through FindApi. When a request succeeds, the returned relation is written
 * into every user with the same uid and the whole list is redrawn. On failure, the server message
 * is shown as a toast.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import callback.ResponseCallback;

import analytics.EventTracker;

import org.json.JSONObject;

import sa.PostItemBinder;

public class UserSocialAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SocialUserEntity> users;
    public OnItemClickListener itemClickListener;

    /**
     * Draws the relation tip bar for a row from the user's relation value.
     */
    public PostItemBinder relationHelper;

    /**
     * View of the most recently created footer row, or null until a footer is first created.
     */
    public View footView;

    public UserSocialAdapter(Context context, List<SocialUserEntity> users) {
        this.context = context;
        this.users = users;
        this.relationHelper = new PostItemBinder(context);
    }

    public View getFootView() {
        return footView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 marks the footer. It uses the same row layout as the users, but FootViewHolder
        // hides it, so the footer fills a slot without showing content.
        if (viewType == 2) {
            View footView = LayoutInflater.from(context).inflate(R.layout.item_user_social, parent, false);
            this.footView = footView;
            return new FootViewHolder(footView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_social, parent, false);
        return new UserSocialViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the user count, for the trailing footer. For example, 3 users give 4
        // items, with the footer at position 3. A null list gives 0 items and no footer.
        if (users == null) {
            return 0;
        }
        return users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to users.size() is the slot just past the last user, which is the
        // footer; every other position gets the default type 0.
        if (position == users.size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    // 绑定关系操作
    public final void bindRelationButton(final int relation, final String uid, final TextView tipView, final TextView followButton, final ResponseCallback callback) {
        // 点击按钮
        tipView.setVisibility(View.GONE);
        // The tip view is hidden first so a recycled row never opens with its menu showing. On
        // click, relation 1 sends a follow request and logs an event, while 2 and 3 only toggle
        // the tip view. Any other value makes the button do nothing.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (relation) {
                    case 1:
                        // 关注
                        FindApi.follow(uid, 1, callback);
                        EventTracker.track("find", "搜索.用户.关注", 0L, null);
                        break;
                    case 2:
                    case 3:
                        // 展开弹窗
                        tipView.setVisibility(tipView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                }
            }
        });

        // 取关
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open tip view closes it and sends relation 0 for the same uid; the
                // result goes to the same callback as a follow.
                tipView.setVisibility(View.GONE);
                FindApi.follow(uid, 0, callback);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, @SuppressLint("RecyclerView") final int position) {
        if (hd instanceof UserSocialViewHolder) {
            final UserSocialViewHolder holder = (UserSocialViewHolder) hd;
            // Each bind reassigns the listener, so a recycled row reports the position from its
            // latest bind.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });

            // 绑定数据
            final SocialUserEntity user = users.get(position);
            holder.nicknameView.setText(user.getNickname());
            holder.locationView.setText(user.getLocation());
            FindApi.setGenderIcon(user.getSex(), holder.genderIcon);
            FindApi.loadPlaceholderImage(context, user.getAvatar(), holder.avatar);
            // 关系
            relationHelper.bindTipBar(user.getRelation(), holder.relationLayout, holder.followButton);
            // The callback closes over this row's user and holder, so a success updates the user
            // that was bound here.
            bindRelationButton(user.getRelation(), user.getUid(), holder.actionMenu, holder.followButton, new ResponseCallback() {
                @Override
                public void call(int code, String message, JSONObject data) {
                    if (code == 0) {
                        // optInt gives 0 if the response has no relation key.
                        int relation = data.optInt("relation");
                        user.setRelation(relation);
                        String uid = user.getUid();
                        // Every entry with the same uid is updated, so duplicates of one user in
                        // the list all show the new relation.
                        for (int i = 0; i < users.size(); i++) {
                            if (uid.equals(users.get(i).getUid())) {
                                users.get(i).setRelation(relation);
                            }
                        }
                        // View.post runs the redraw from the UI thread's message queue, whichever
                        // thread the callback runs on. Rebinding every row refreshes the buttons
                        // and tip bars from the updated relations.
                        holder.followButton.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        ToastUtils.postShortToast(message);
                    }
                }
            });

        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View v) {
            super(v);
            // The hide runs later from the view's message queue, not inside the constructor. Once
            // it runs, the row is GONE and takes no space in the list.
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each row view is looked up once when the holder is created, so binds only set values.
     */
    public class UserSocialViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout root;
        public CircleImageView avatar;
        public TextView nicknameView;
        public ImageView genderIcon;
        public TextView locationView;
        public RelativeLayout relationLayout;
        public TextView followButton;
        public TextView actionMenu;

        public UserSocialViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.user_social_holder_root);
            avatar = itemView.findViewById(R.id.user_social_avatar);
            nicknameView = itemView.findViewById(R.id.user_social_nickname);
            genderIcon = itemView.findViewById(R.id.user_social_gender);
            locationView = itemView.findViewById(R.id.user_social_location);
            relationLayout = itemView.findViewById(R.id.user_social_relation_layout);
            followButton = itemView.findViewById(R.id.user_social_follow_button);
            actionMenu = itemView.findViewById(R.id.user_social_action_menu);
        }
    }
}
