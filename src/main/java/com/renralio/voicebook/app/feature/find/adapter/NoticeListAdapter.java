/*
 * Lists announcement notices, with one extra footer row after the last notice whenever the list is
 * not empty. Each notice row shows its read state, type icon, texts, optional content, picture and
 * user block. Tapping a row marks it read through FindApi and may route to another page. The
 * delete button removes the notice through FindApi and then from the shared announces list. Server
 * callbacks post their list changes onto the row's view. When the last notice is deleted, the
 * OnEmptyListener is told, and the footer row hides itself right after it is created.
 */
package com.renralio.voicebook.app.feature.find.adapter;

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
import com.renralio.voicebook.app.feature.find.NoticeListActivity;
import com.renralio.voicebook.app.feature.find.entity.NoticeEntity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResponseCallback;

import org.json.JSONObject;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The same list object the caller passed in, so removals made here also change the caller's
     * list.
     */
    private List<NoticeEntity.AnnounceBean> announces;

    /**
     * Holds the most recently created footer view; null until a footer row is created.
     */
    private View footerView;

    private OnEmptyListener listener;

    public NoticeListAdapter(Context context, List<NoticeEntity.AnnounceBean> announces) {
        this.context = context;
        this.announces = announces;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setListener(OnEmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to size is the extra footer slot; for example, with 3 notices, positions
        // 0 to 2 are notices and position 3 gets type 2. Other positions keep the default type.
        if (position == announces.size() && announces.size() > 0) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no footer appears without notices; otherwise
        // there is one row more than the notice count.
        if (announces == null || announces.size() == 0) return 0;
        else return announces.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Footer holders need no binding, so only notice holders are filled.
        if (holder instanceof NoticeListHolder) {
            NoticeListHolder viewHolder = (NoticeListHolder) holder;
            // 当前的item
            NoticeEntity.AnnounceBean bean = announces.get(position);

            // Only an isRead value of 0 shows the unread dot.
            if (bean.getIsRead() == 0) {
                viewHolder.unreadDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unreadDot.setVisibility(View.GONE);
            }

            // Unknown types fall to the default icon; a switch on a String throws
            // NullPointerException if the type is null.
            switch (bean.getType()) {
                case "activity":
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_notice_activity);
                    break;
                case "system":
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_notice_system);
                    break;
                default:
                    viewHolder.typeIcon.setImageResource(R.drawable.ic_notice_default);
                    break;
            }

            viewHolder.titleText.setText(bean.getAnnounceData().getTitle());
            viewHolder.timeText.setText(bean.getTime());
            viewHolder.descriptionText.setText(bean.getAnnounceData().getDescription());

            // Content and picture are hidden when blank and shown again otherwise, because a
            // recycled holder may still carry the previous row's visibility.
            if (InputValidator.isBlank(bean.getAnnounceData().getContent())) viewHolder.contentText.setVisibility(View.GONE);
            else {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(bean.getAnnounceData().getContent());
            }

            if (InputValidator.isBlank(bean.getAnnounceData().getImg())) viewHolder.pictureImage.setVisibility(View.GONE);
            else {
                viewHolder.pictureImage.setVisibility(View.VISIBLE);
                FindApi.loadPlaceholderImage(context, bean.getAnnounceData().getImg(), viewHolder.pictureImage);
            }

            // The user block shows only when the notice carries a user; location text goes through
            // FindApi.textOrPlaceholder before display.
            if (bean.getAnnounceData().getUser() != null) {
                setUserVisibility(View.VISIBLE, viewHolder);
                SocialUserEntity userEntity = bean.getAnnounceData().getUser();
                viewHolder.nicknameText.setText(userEntity.getNickname());
                viewHolder.locationText.setText(FindApi.textOrPlaceholder(context, userEntity.getLocation()));
                FindApi.setGenderIcon(userEntity.getSex(), viewHolder.sexIcon);

                FindApi.loadPlaceholderImage(context, userEntity.getAvatar(), viewHolder.avatarImage);
            } else {
                setUserVisibility(View.GONE, viewHolder);
            }

            // Listeners are set again on each bind and capture this bean, so callbacks act on the
            // notice that was bound when the click happened.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindApi.deleteNotify("announce", bean.getId(), new ResponseCallback() {
                        @Override
                        public void call(int code, String msg, JSONObject data) {
                            if (code == 0) {
                                ToastUtils.postShortToast(context.getResources().getString(R.string.tips_delete_notice));
                                if (viewHolder.moreButton == null) {
                                    return;
                                }
                                // Posting runs the list change on the view's message queue, that
                                // is, the UI thread.
                                viewHolder.moreButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The index is looked up again when this runs, since
                                        // earlier deletes may have shifted items; -1 means the
                                        // notice is already gone.
                                        int index = announces.indexOf(bean);
                                        if (index < 0) return;
                                        announces.remove(index);
                                        notifyItemRemoved(index);
                                        // Rebinds the rows after the removed one so they show
                                        // their new positions; for example, with 5 notices and
                                        // index 1 deleted, the size becomes 4 and rows 1 to 3 are
                                        // refreshed.
                                        notifyItemRangeChanged(index, announces.size() - index);
                                        if (announces.size() == 0) { // 列表已清空
                                            // With no notices left the count drops to zero, which
                                            // also removes the footer, so a full refresh is issued
                                            // before the listener is told.
                                            notifyDataSetChanged();
                                            if (listener != null) listener.onEmpty();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.postShortToast(msg);
                            }
                        }
                    });
                }
            });

            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindApi.readNotify("announce", bean.getId(), new ResponseCallback() {
                        @Override
                        public void call(int code, String msg, JSONObject data) {
                            if (code == 0) {
                                // A where value above zero routes through PageRouter, and the
                                // context must then be a NoticeListActivity or the cast throws.
                                // Zero or less only marks the notice read.
                                if (bean.getAnnounceData().getWhere() > 0) {
                                    PageRouter.navigate((NoticeListActivity) context, bean.getAnnounceData().getWhere(), bean.getAnnounceData().getWebTitle(),
                                            bean.getAnnounceData().getWebUrl(), bean.getAnnounceData().getWhereData());
                                }
                                viewHolder.rootLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Setting the local read flag makes the rebind hide the
                                        // unread dot without reloading the list.
                                        bean.setIsRead(1);
                                        notifyItemChanged(position);
                                    }
                                });
                            } else {
                                ToastUtils.postShortToast(msg);
                            }

                        }
                    });
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 from getItemViewType gets the footer layout, and its view is kept in footerView.
        if (viewType == 2) {
            footerView = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);
            return new FootViewHolder(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_list, parent, false);
        return new NoticeListHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Resets any scroll offset of the row view when it leaves the window, so a reused row
        // starts unscrolled.
        holder.itemView.scrollTo(0, 0);
    }

    /**
     * All row views are looked up by id once in the constructor; readBadge and unreadDot both
     * refer to the same dot view.
     */
    public class NoticeListHolder extends RecyclerView.ViewHolder {

        // 父布局
        ConstraintLayout rootLayout;

        // 未读的图标
        View readBadge;

        // 标题左侧的类型图标
        ImageView typeIcon;

        View unreadDot;

        // 标题
        TextView titleText;

        // 时间
        TextView timeText;

        // 描述
        TextView descriptionText;

        // 用户的头像，用在用户标注时显示
        View userInfoLayout;
        CircleImageView avatarImage;
        TextView nicknameText;
        ImageView sexIcon;
        TextView locationText;

        // 用于显示声明的图片
        ImageView pictureImage;

        // 声明的内容
        TextView contentText;

        // 更多按钮
        ImageView moreButton;

        public NoticeListHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.layout_box);
            readBadge = itemView.findViewById(R.id.dot_unread);

            typeIcon = itemView.findViewById(R.id.icon_notice_type);
            unreadDot = itemView.findViewById(R.id.dot_unread);
            titleText = itemView.findViewById(R.id.text_title);
            timeText = itemView.findViewById(R.id.text_date);
            descriptionText = itemView.findViewById(R.id.text_description);

            userInfoLayout = itemView.findViewById(R.id.layout_user);
            avatarImage = itemView.findViewById(R.id.image_user_avatar);
            nicknameText = itemView.findViewById(R.id.text_user_nickname);
            sexIcon = itemView.findViewById(R.id.icon_sex);
            locationText = itemView.findViewById(R.id.text_user_location);

            pictureImage = itemView.findViewById(R.id.image_picture);
            contentText = itemView.findViewById(R.id.text_notice_content);

            RelativeLayout layoutButton = itemView.findViewById(R.id.layout_notice_actions);
            moreButton = itemView.findViewById(R.id.btn_delete);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view) {
            super(view);
            // The hide is posted, so it runs after the current work on the view's message queue
            // rather than inside the constructor.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called when a delete has removed the last notice.
     */
    public interface OnEmptyListener {

        void onEmpty();
    }

    /**
     * Applies one visibility to the user layout and to each of its four child views together.
     */
    private void setUserVisibility(int visibility, NoticeListHolder viewHolder) {
        viewHolder.userInfoLayout.setVisibility(visibility);
        viewHolder.avatarImage.setVisibility(visibility);
        viewHolder.nicknameText.setVisibility(visibility);
        viewHolder.sexIcon.setVisibility(visibility);
        viewHolder.locationText.setVisibility(visibility);
    }

}
