/*
 * Shows one list of notices in a RecyclerView, with a footer row after the last notice; noticeType
 * picks likes, comments or mentions. Binding a row fills the avatar, nickname, time and unread
 * dot. It chooses which text goes to the description and content lines from the notice type and
 * the bean's target type, and wires taps to the user page or to PageRouter. Binding an unread row
 * also sends a read report through MarkReadCallback. The delete button goes through
 * DeleteClickListener and DeleteCallback, and both paths later edit beans and notify this adapter
 * by position.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.PageRouter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NoticeTabAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to start activities; DeleteCallback also reads it for the
     * toast string.
     */
    public Activity activity;
    /**
     * Shared with RemoveItemRunnable, which removes entries from it directly; row positions index
     * into it.
     */
    public List<TabNoticeEntity.TabNoticeBean> beans;
    /**
     * Expected to be like, comment or at. It drives labels and texts in onBindViewHolder and is
     * sent with read and delete requests.
     */
    public String noticeType;
    /**
     * Set each time a footer holder is created, so it holds the latest footer view, or null before
     * the first one.
     */
    public View footView;

    public NoticeTabAdapter(Activity activity, List<TabNoticeEntity.TabNoticeBean> beans, String noticeType) {
        this.activity = activity;
        this.beans = beans;
        this.noticeType = noticeType;
    }

    public View getFootView() {
        return footView;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the footer; otherwise 5 beans, for
        // example, give 6 rows, the last being the footer.
        return beans == null || beans.size() == 0 ? 0 : beans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row just past the last bean is the footer, and 0x02 must match the check in
        // onCreateViewHolder. All other rows get the default type from super.
        if (position == beans.size())
            return 0x02;
        return super.getItemViewType(position);
    }

    /**
     * Called with the bound position when a row's reply button is tapped; it may stay null, and
     * then taps do nothing.
     */
    public ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Footer holders are left as they are. Besides filling views, binding a notice row sends a
        // read report for an unread bean and installs a DeleteClickListener on the delete button,
        // both capturing this bind's position.
        if (holder instanceof NoticeTabHolder) {
            NoticeTabHolder tabHolder = (NoticeTabHolder) holder;
            TabNoticeEntity.TabNoticeBean bean = beans.get(position);
            // 头像
            FindApi.loadPlaceholderImage(activity, bean.getUser().getAvatar(), tabHolder.avatar);
            // 是否已读标记
            if (bean.getIsRead() == 0) {
                // Both branches set visibility because holders are reused and may still show the
                // previous bean's state.
                tabHolder.unreadDot.setVisibility(View.VISIBLE);
            } else
                tabHolder.unreadDot.setVisibility(View.GONE);
            // 用户昵称
            tabHolder.nicknameText.setText(bean.getUser().getNickname());
            // 日期
            tabHolder.timeText.setText(bean.getTime());
            // label text & description text & content text
            int clickDescWhere = 0;
            // Tap targets for the description and content lines; they stay 0 and empty when no
            // case below sets them.
            String clickDescWhereData = "";
            int clickContentWhere = 0;
            String clickContentWhereData = "";
            // label text
            switch (noticeType) {
                // A null noticeType throws NullPointerException in this string switch. An unknown
                // value leaves the label and reply button as the reused holder had them.
                case "like":
                    tabHolder.typeLabel.setVisibility(View.GONE);
                    tabHolder.descriptionText.setText(bean.getDescription());
                    tabHolder.replyButton.setVisibility(View.GONE);
                    break;
                case "comment":
                    tabHolder.typeLabel.setVisibility(View.VISIBLE);
                    tabHolder.typeLabel.setText(activity.getResources().getString(R.string.type_comment));
                    tabHolder.replyButton.setVisibility(View.VISIBLE);
                    break;
                case "at":
                    tabHolder.typeLabel.setVisibility(View.VISIBLE);
                    tabHolder.typeLabel.setText(activity.getResources().getString(R.string.type_at));
                    tabHolder.replyButton.setVisibility(View.GONE);
                    break;
            }

            // Chooses what the two lines show from the target type, and records the matching where
            // and whereData for taps.
            switch (bean.getTargetType()) {
                case "post":
                    if (!"like".equals(noticeType)) {
                        // For a mention on a post only the content line is used, and the
                        // description is hidden.
                        if ("at".equals(noticeType)) {
                            tabHolder.descriptionText.setVisibility(View.GONE);
                            tabHolder.contentText.setText(bean.getPost().getContent());
                            clickContentWhere = bean.getPost().getWhere();
                            clickContentWhereData = bean.getPost().getWhereData();
                        } else {
                            // A comment notice on a post shows the post text on both lines, and
                            // both tap to the same target.
                            tabHolder.descriptionText.setVisibility(View.VISIBLE);
                            tabHolder.descriptionText.setText(bean.getPost().getContent());
                            clickDescWhere = bean.getPost().getWhere();
                            clickDescWhereData = bean.getPost().getWhereData();
                            tabHolder.contentText.setText(bean.getPost().getContent());
                            clickContentWhere = bean.getPost().getWhere();
                            clickContentWhereData = bean.getPost().getWhereData();
                        }
                        break;
                    }
                    // Like notice on a post: only the content line is set, and the description
                    // keeps the text from getDescription above.
                    tabHolder.contentText.setText(bean.getPost().getContent());
                    clickContentWhere = bean.getPost().getWhere();
                    clickContentWhereData = bean.getPost().getWhereData();
                    break;
                case "reply":
                    if ("like".equals(noticeType)) {
                        tabHolder.contentText.setText(bean.getReply().getContent());
                        clickContentWhere = bean.getReply().getWhere();
                        clickContentWhereData = bean.getReply().getWhereData();
                        break;
                    }
                    // Comment or mention on a reply: the description shows the reply and taps to
                    // it, while the content shows the parent post and taps there.
                    tabHolder.descriptionText.setVisibility(View.VISIBLE);
                    tabHolder.descriptionText.setText(bean.getReply().getContent());
                    clickDescWhere = bean.getReply().getWhere();
                    clickDescWhereData = bean.getReply().getWhereData();
                    tabHolder.contentText.setText(bean.getPost().getContent());
                    clickContentWhere = bean.getPost().getWhere();
                    clickContentWhereData = bean.getPost().getWhereData();
                    break;
                case "comment":
                    if ("like".equals(noticeType)) {
                        tabHolder.contentText.setText(bean.getComment().getContent());
                        clickContentWhere = bean.getComment().getWhere();
                        clickContentWhereData = bean.getComment().getWhereData();
                        break;
                    }
                    // Same split as for replies, with the comment text on the description line.
                    tabHolder.descriptionText.setVisibility(View.VISIBLE);
                    tabHolder.descriptionText.setText(bean.getComment().getContent());
                    clickDescWhere = bean.getComment().getWhere();
                    clickDescWhereData = bean.getComment().getWhereData();
                    tabHolder.contentText.setText(bean.getPost().getContent());
                    clickContentWhere = bean.getPost().getWhere();
                    clickContentWhereData = bean.getPost().getWhereData();
                    break;
            }

            // 回复，删除按钮监听
            final int clickWhere = clickDescWhere;
            // The anonymous listeners below can only capture effectively final locals, and the
            // click variables above are reassigned, so final copies are needed.
            final String clickWhereData = clickDescWhereData;
            final int clickContent = clickContentWhere;
            final String clickContentData = clickContentWhereData;

            tabHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemAction(position);
                }
            });

            tabHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Avatar and nickname taps both open the sender's profile by uid.
                    openUserPage(bean.getUser().getUid());
                }
            });

            tabHolder.nicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserPage(bean.getUser().getUid());
                }
            });

            tabHolder.descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like notices never record a description target, so taps on that line are
                    // ignored for them.
                    if (!"like".equals(noticeType))
                        PageRouter.navigate(activity, clickWhere, "", "", clickWhereData);
                }
            });

            tabHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content taps always navigate, with 0 and an empty string when no case set a
                    // target.
                    PageRouter.navigate(activity, clickContent, "", "", clickContentData);
                }
            });

            // 未读时上报已读
            if (bean.getIsRead() == 0)
                FindApi.readNotify(noticeType, bean.getId(), new MarkReadCallback(this, tabHolder, bean, position));

            // 删除按钮
            tabHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, bean, tabHolder, position));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is the footer type from getItemViewType; the inflated view is also kept in footView
        // for getFootView.
        if (viewType == 0x02) {
            footView = LayoutInflater.from(activity).inflate(R.layout.layout_foot_tip, parent, false);
            return new FootViewHolder(footView);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_feed_tab_interact_item, parent, false);
        return new NoticeTabHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Resets the row's scroll offset when it leaves the window, so a reused view does not come
        // back still scrolled.
        holder.itemView.scrollTo(0, 0);
    }

    /**
     * Holds the views of one notice row, looked up once per inflation; an id missing from the
     * layout leaves its field null.
     */
    public class NoticeTabHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar; // 头像
        public View unreadDot; // 未读Dot
        public TextView nicknameText; // 昵称
        public TextView typeLabel; // 点赞，评论，@Label
        public TextView timeText; // 日期
        public TextView replyButton; // 回复
        public TextView descriptionText; // 动态多余描述text（回复，评论）
        public TextView contentText; // 动态内容
        public ImageView deleteButton; // 删除按钮

        public NoticeTabHolder(@NonNull View itemView) {
            super(itemView);

            ConstraintLayout layout = itemView.findViewById(R.id.layout_interact_item_root);
            avatar = itemView.findViewById(R.id.interact_user_avatar);
            unreadDot = itemView.findViewById(R.id.interact_unread_dot);
            nicknameText = itemView.findViewById(R.id.interact_user_name_text);
            typeLabel = itemView.findViewById(R.id.interact_type_label);
            timeText = itemView.findViewById(R.id.interact_time_text);
            replyButton = itemView.findViewById(R.id.interact_reply_button);
            descriptionText = itemView.findViewById(R.id.interact_description_text);
            contentText = itemView.findViewById(R.id.interact_content_text);
            deleteButton = itemView.findViewById(R.id.interact_delete_button);

        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            // Posting defers hiding until after the holder is created, so the footer row is not
            // shown.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    itemView.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Receives the position of the row whose reply button was tapped.
     */
    public interface ItemActionListener {
        void onItemAction(int position);
    }


    /**
     * Opens the profile screen for a uid, passed in the extra named userUid.
     */
    public final void openUserPage(String userUid) {
        Intent intent = new Intent(activity, UserPageActivity.class);
        intent.putExtra("userUid", userUid);
        activity.startActivity(intent);
    }

}
