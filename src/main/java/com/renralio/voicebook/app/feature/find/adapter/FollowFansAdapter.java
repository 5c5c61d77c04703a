/*
 * Shows a follow or fan list of users, each with an avatar, a gender icon, a nickname, a relation
 * button and an optional letter header, followed by one footer row that hides itself. The relation
 * button either takes a blacklisted user off the blacklist or follows or unfollows through
 * FindApi. Results come back on a callback, and the list is redrawn by posting
 * notifyDataSetChanged through a view. Tapping a row opens a friend profile when the user has a
 * friend id, and a general user page otherwise. findPositionByLetter lets a letter index jump to
 * the first user of a letter, which fits the headers shown only on the first user of each run of
 * the same letter.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.FriendInfoActivity;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.dialog.FindSocialAskDialog;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

import sa.PostItemBinder;

public class FollowFansAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SocialUserEntity> users;
    /**
     * The most recently inflated footer view, returned by getFootView. It is null until the footer
     * row is first created.
     */
    public View footView;

    public FollowFansAdapter(Context context, List<SocialUserEntity> users) {
        this.context = context;
        this.users = users;
    }

    public View getFootView() {
        return footView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            footView = LayoutInflater.from(context).inflate(R.layout.view_foot_empty, parent, false);
            return new FootViewHolder(footView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_follow_fans, parent, false);
            return new FollowFansHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FollowFansHolder) {
            final FollowFansHolder followFansHolder = (FollowFansHolder) holder;
            // Only positions below users.size() reach here, because the last position is always
            // the footer.
            final SocialUserEntity user = users.get(position);

            // 显示用户头像
            FindApi.loadPlaceholderImage(context, user.getAvatar(), followFansHolder.avatar);
            // 显示用户性别
            FindApi.setGenderIcon(user.getSex(), followFansHolder.sexIcon);
            // 显示用户名称
            followFansHolder.nickname.setText(user.getNickname());

            // 显示关系按钮
            if (user.getBlackId() > 0) {
                followFansHolder.relationLayout.setVisibility(View.VISIBLE);
                followFansHolder.relationText.setTextColor(context.getResources().getColor(R.color.base_color_header));
                followFansHolder.relationText.setText(context.getResources().getString(R.string.add_friend));
                followFansHolder.relationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                followFansHolder.relationLayout.setBackgroundResource(R.drawable.bg_webview_dialog);
            } else {
                PostItemBinder postItemBinder = new PostItemBinder(context);
                postItemBinder.bindTipBar(user.getRelation(), followFansHolder.relationLayout, followFansHolder.relationText);
            }

            followFansHolder.relationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same blacklist test used while binding picks the action. For a
                    // blacklisted user, a confirm dialog leads to deleteFan, which drops the user
                    // from the blacklist and from this list.
                    if (user.getBlackId() > 0) {
                        FindSocialAskDialog dialog = new FindSocialAskDialog(context, context.getResources().getString(R.string.cancel_black_list));
                        dialog.setSecondaryListener(new FindSocialAskDialog.SecondaryClickListener() {
                            @Override
                            public void onClick() {
                                deleteFan(user, followFansHolder.relationLayout);
                            }
                        });
                        dialog.show();
                    } else {
                        // Relation 1 follows at once with state 1. Relations 2 and 3 ask for
                        // confirmation first and then send state 0 to unfollow. Any other relation
                        // value does nothing.
                        switch (user.getRelation()) {
                            case 1: {
                                changeRelation(user, 1, followFansHolder.relationLayout);
                                break;
                            }
                            case 2:
                            case 3: {
                                FindSocialAskDialog dialog = new FindSocialAskDialog(context, context.getResources().getString(R.string.hint_cancel_attention));
                                dialog.setSecondaryListener(new FindSocialAskDialog.SecondaryClickListener() {
                                    @Override
                                    public void onClick() {
                                        changeRelation(user, 0, followFansHolder.relationLayout);
                                    }
                                });
                                dialog.show();
                                break;
                            }
                        }
                    }
                }
            });

            followFansHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // A positive friend id opens the friend info screen with the whole user as the
                    // "userBean" extra. Otherwise only the uid is passed, as "userUid".
                    if (user.getFriendId() > 0) {
                        intent = new Intent(context, FriendInfoActivity.class);
                        intent.putExtra("userBean", user);
                    } else {
                        intent = new Intent(context, UserPageActivity.class);
                        intent.putExtra("userUid", user.getUid());
                    }
                    context.startActivity(intent);
                }
            });


            // 隐藏最后一项的下分割线
            if (position == users.size() - 1) {
                followFansHolder.divider.setVisibility(View.GONE);
            } else {
                followFansHolder.divider.setVisibility(View.VISIBLE);
            }

            // 用于进行字母区分的头部，且同一个字母中的头部只展示第一个
            if (!TextUtils.isEmpty(user.getLetter())) {
                // A header shows only when the previous user's letter differs, so letters A, A, B
                // give headers at positions 0 and 2. The position - 1 > -1 check keeps position 0
                // from reading index -1.
                if ((position - 1 > -1) && user.getLetter().equals(users.get(position - 1).getLetter())) {
                    followFansHolder.letterText.setVisibility(View.GONE);
                } else {
                    followFansHolder.letterText.setVisibility(View.VISIBLE);
                    followFansHolder.letterText.setText(user.getLetter());
                }
            } else {
                followFansHolder.letterText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the footer, so an empty list still has one row. A null list
        // gives zero rows.
        return users == null ? 0 : users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, position users.size() is always the last row, which is
        // the footer.
        if (position == users.size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    public int findPositionByLetter(String letter) {
        for (int i = 0, n = users.size(); i < n; i++) {
            SocialUserEntity user = users.get(i);
            // The uppercased first character of each user's letter is compared with the argument's
            // first character as given. The result is the index of the first match, or -1 when no
            // user matches.
            if (user.getLetter().toUpperCase().charAt(0) == letter.charAt(0)) {
                return i;
            }
        }
        return -1;
    }

    public class FollowFansHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nickname;
        public ImageView sexIcon;
        public RelativeLayout relationLayout;
        public TextView relationText;
        public View divider;
        public TextView letterText;

        public FollowFansHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.item_follow_fans_avatar);
            this.nickname = itemView.findViewById(R.id.item_follow_fans_nick);
            this.sexIcon = itemView.findViewById(R.id.item_follow_fans_sex);
            this.relationLayout = itemView.findViewById(R.id.item_follow_fans_layout_relation);
            this.relationText = itemView.findViewById(R.id.item_follow_fans_relation);
            this.divider = itemView.findViewById(R.id.item_follow_fans_divider);
            this.letterText = itemView.findViewById(R.id.item_follow_fans_letter);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View v) {
            super(v);
            final View view = v;
            // Hiding is posted instead of done at once, so it runs on a later turn of the UI
            // thread, after the holder has been built. From then on the footer is invisible and
            // takes no space.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 移除用户并刷新列表
     */
    public final void deleteFan(final SocialUserEntity user, final RelativeLayout layout) {
        FindApi.removeFromBlacklist(user.getUid(), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (code == 0) {
                    // On success the removal of the user and the full redraw are posted to the UI
                    // thread through the layout.
                    layout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removing by object and not by index still finds the user if rows
                            // moved while the request was running. On failure the list is left
                            // unchanged.
                            users.remove(user);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtils.postShortToast(message);
                }
            }
        });
    }

    /**
     * 改变关系
     */
    public final void changeRelation(final SocialUserEntity user, int state, final RelativeLayout layout) {
        // 关注/取关
        FindApi.follow(user.getUid(), state, new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (code == 0) {
                    // optInt gives 0 when the response has no relation field. The value is stored
                    // on the user before the redraw, so the next bind styles the button from it.
                    int relation = data.optInt("relation");
                    user.setRelation(relation);
                    layout.post(new Runnable() {
                        @Override
                        public void run() {
                            // The changed user's position is not tracked, so every row is redrawn.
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
