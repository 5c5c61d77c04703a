/*
 * Binds one comment reply's avatar, like button and @-mention text to its views, using the context
 * given at construction for resources, image loading and starting activities. A like tap first
 * changes the reply object and the view through updateLike, then sends the request, and undoes the
 * same change if the response code is not 0. Long text goes to ExpandTextTask, which gets the
 * context back through contextOf.
 */
package sa;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.entity.CommentReplayEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import callback.ResponseCallback;

import java.util.List;

/**
 * 评论项
 */
public class CommentItemBinder {

    public Context context;

    public CommentItemBinder(Context context) {
        this.context = context;
    }

    /**
     * Static accessor that ExpandTextTask and its span use to reach this binder's context.
     */
    public static Context contextOf(CommentItemBinder binder) {
        return binder.context;
    }

    // 展示点赞样式
    public final void showLikeState(CommentReplayEntity.ReplayBean replay, TextView likeView) {
        if (replay.getIsLike() == 1) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_comment_item_2),
                    null, null, null);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_comment_item_1),
                    null, null, null);
        }
        // The count is shown as a plain number with no formatting.
        likeView.setText(replay.getLikeCount() + "");
    }

    public final void toggleLike(CommentReplayEntity.ReplayBean replay, TextView likeView) {
        // Flips the like state. For example, isLike 0 with count 7 gives status 1 and delta +1, so
        // the view shows 8 before the request is sent.
        int status = replay.getIsLike() == 1 ? 0 : 1;
        int delta = status == 1 ? 1 : -1;
        updateLike(replay, status, delta, likeView);
        FindApi.likeItem(replay.getReplyId(), "reply", status, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if (code != 0) {
                    // request failed: take back the change made above
                    int state = status == 1 ? 0 : 1;
                    // The revert is run through post on the view's thread and applies the opposite
                    // state and delta, so a count of 8 goes back to 7.
                    likeView.post(() -> updateLike(replay, state, -delta, likeView));
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Writes the state and count into the reply object itself, so the bound data matches what the
     * view shows.
     */
    public final void updateLike(CommentReplayEntity.ReplayBean replay, int status, int delta, TextView likeView) {
        replay.setIsLike(status);
        replay.setLikeCount(replay.getLikeCount() + delta);
        showLikeState(replay, likeView);
    }

    public void bindContent(CommentReplayEntity.ReplayBean comment, TextView likeView) {
        showLikeState(comment, likeView);
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(comment, likeView);
            }
        });
    }

    public void bindAvatar(CommentReplayEntity.ReplayBean comment, CircleImageView head) {
        Glide.with(context).load(comment.getAvatar()).dontAnimate().into(head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("userUid", comment.getUid());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 重新绘制UI解析@项目
     *
     * @param textView   文本容器
     * @param isExpanded 是否展开
     * @param content    文本内容
     * @param userList   @列表
     */
    public void bindExpandableText(TextView textView, boolean isExpanded, String content, List<AtUserBean> userList) {
        // Deferred with post so the task runs after the view is laid out and its layout and line
        // count can be read.
        textView.post(new ExpandTextTask(this, content, userList, textView, isExpanded));
    }
}
