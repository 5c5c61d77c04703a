/*
 * Binds one feed post's like button, follow control, tip bar, content text, avatar, badge,
 * location and pictures to its views, reading resources through the context given at construction.
 * Likes are changed at once: toggleLike flips the state and count on the post object and the view
 * through updateLike, sends the request, and undoes the same change if the response code is not 0.
 * Follow and unfollow requests go through FindApi with the caller's callback. Pictures use a
 * single image view or a three-column grid, depending on how many there are.
 */
package sa;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.adapter.PostsPictureAdapter;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import java.util.List;

import analytics.EventTracker;
import callback.ResponseCallback;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * post
 */
public class PostItemBinder {

    public Context context;

    public PostItemBinder(Context context) {
        this.context = context;
    }

    // 解析点赞按钮
    public void bindLikeClick(PostsEntity.PostBean posts, TextView likeView) {
        // A null post leaves whatever click listener the view already had.
        if (posts == null) return;
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(posts, likeView);
                // This is checked after toggleLike, so the event is tracked only when the tap
                // turns the like on, not when it removes it.
                if (posts.getIsLike() == 1) {
                    EventTracker.track("find", "帖子内容.喜欢", 0, null);
                }
            }
        });
    }

    // 解析点赞样式
    public void showLikeState(PostsEntity.PostBean posts, TextView likeView) {
        if (posts.getIsLike() == 1) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_post_item_2),
                    null, null, null);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_post_item_1),
                    null, null, null);
        }
        // The count is passed through FindApi.formatCount before display.
        likeView.setText(FindApi.formatCount(posts.getLikeCount()));
    }

    // 解析关注行为
    public void bindFollowAction(int followRes, String targetUid, TextView unfold, TextView fArrow, ResponseCallback callback) {
        // The unfollow option starts hidden each time the row is bound.
        unfold.setVisibility(View.GONE);
        fArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A followRes of 1 sends a follow request with 1. Values 2 and 3 only show or hide
                // the unfold view, and any other value does nothing.
                switch (followRes) {
                    case 1:
                        FindApi.follow(targetUid, 1, callback);
                        EventTracker.track("find", "帖子内容.关注用户", 0, null);
                        break;
                    case 2:
                    case 3:
                        unfold.setVisibility(unfold.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                }
            }
        });
        // Tapping the revealed option hides it again and sends the request with 0.
        unfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfold.setVisibility(View.GONE);
                FindApi.follow(targetUid, 0, callback);
            }
        });
    }

    /**
     * Shows the bar and sets its text color, string, background and right-hand drawable; passing
     * null for right clears that drawable.
     */
    public final void styleTipBar(RelativeLayout bar, TextView tip,
                                  int colorTextId, int stringResId, int drawableId, Drawable right) {
        bar.setVisibility(View.VISIBLE);
        tip.setTextColor(context.getResources().getColor(colorTextId));
        tip.setText(context.getResources().getString(stringResId));
        tip.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        bar.setBackgroundResource(drawableId);
    }

    public void bindTipBar(int type, RelativeLayout tipBar, TextView tipText) {
        // Loaded before the switch; only types 2 and 3 attach it.
        Drawable right = context.getResources().getDrawable(R.mipmap.ic_right);
        // Type 0 hides the bar and type 1 shows it without the arrow. Types 2 and 3 share the same
        // color and background but use different strings, and other values leave the bar
        // unchanged.
        switch (type) {
            case 0:
                tipBar.setVisibility(View.GONE);
                break;
            case 1:
                styleTipBar(tipBar, tipText, R.color.black_65, R.string.find_text_tip_default,
                        R.drawable.shape_roundrec_strock_e6, null);
                break;
            case 2:
                styleTipBar(tipBar, tipText, R.color.black_90, R.string.find_text_tip_refused,
                        R.drawable.ic_post_item, right);
                break;
            case 3:
                styleTipBar(tipBar, tipText, R.color.black_90, R.string.find_text_tip_to_examine,
                        R.drawable.ic_post_item, right);
                break;
        }
    }

    public final void updateLike(PostsEntity.PostBean posts, int status, int delta, TextView likeView) {
        posts.setIsLike(status);
        posts.setLikeCount(posts.getLikeCount() + delta);
        showLikeState(posts, likeView);
    }

    public final void toggleLike(PostsEntity.PostBean posts, TextView likeView) {
        int status = posts.getIsLike() == 1 ? 0 : 1;
        // For example, isLike 1 with count 12 gives status 0 and delta -1, so the view shows 11
        // until the request answers.
        int delta = status == 1 ? 1 : -1;
        updateLike(posts, status, delta, likeView);
        FindApi.likeItem(posts.getPostId(), "post", status, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if (code != 0) {
                    // request failed: take back the change made above
                    int state = status == 1 ? 0 : 1;
                    if (likeView == null) return;
                    // On failure the opposite state and delta are posted to the view's thread, so
                    // 11 goes back to 12.
                    likeView.post(() -> updateLike(posts, state, -delta, likeView));
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void bindContent(PostsEntity.PostBean posts, TextView textContent, View forward) {
        // Empty content hides both the text and the forward view. Otherwise both are shown, and
        // mentions come from the post's at-list.
        if (InputValidator.isEmpty(posts.getContent())) {
            textContent.setVisibility(View.GONE);
            forward.setVisibility(View.GONE);
        } else {
            textContent.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
            FindApi.setAtText(context, posts.getContent(), posts.getAtList(), textContent);
        }
    }

    public void bindAvatar(PostsEntity.PostBean posts, CircleImageView head) {
        Glide.with(context).load(posts.getAvatar()).dontAnimate().into(head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap opens UserPageActivity with the author's uid under the userUid
                // key.
                Intent intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("userUid", posts.getUid());
                context.startActivity(intent);
            }
        });
    }

    public void bindCertifyBadge(PostsEntity.PostBean postsBean, ImageView badge) {
        // Any certifyType other than 0 shows the badge.
        badge.setVisibility(postsBean.getCertifyType() == 0 ? View.GONE : View.VISIBLE);
    }

    public void bindLocation(PostsEntity.PostBean postsBean, TextView location) {
        if (InputValidator.isEmpty(postsBean.getLocation())) {
            // INVISIBLE rather than GONE keeps the location's space in the layout.
            location.setVisibility(View.INVISIBLE);
        } else {
            location.setVisibility(View.VISIBLE);
            location.setText(postsBean.getLocation());
        }
    }

    public final void bindPictureGrid(RecyclerView pictureView, List<String> thumb, List<String> picture) {
        PostsPictureAdapter adapter = new PostsPictureAdapter(context, thumb);
        adapter.setListener(new listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the full picture list, so thumb and picture must be
                // in the same order.
                FindApi.openPicPreview(context, position, picture);
            }
        });
        // Three columns; a new adapter and layout manager are created on each bind.
        pictureView.setLayoutManager(new GridLayoutManager(context, 3));
        pictureView.setAdapter(adapter);
    }

    public void bindPictures(PostsEntity.PostBean posts, ImageView singlePic, RecyclerView gridPic) {
        // A null or empty picture list hides both views.
        if (posts.getPictureList() != null && posts.getPictureList().size() > 0) {
            if (posts.getPictureList().size() == 1) {
                singlePic.setVisibility(View.VISIBLE);
                gridPic.setVisibility(View.GONE);
                // With one picture, the first thumbnail is loaded, then the full picture into the
                // same view, as a GIF when the MIME type from its URL says so.
                FindApi.loadImage(context, posts.getThumbnailList().get(0), singlePic);
                String picture = posts.getPictureList().get(0);
                String type = FindApi.getMimeTypeFromUrl(picture);
                if (PictureMimeType.isGif(type)) {
                    FindApi.loadGif(context, picture, singlePic);
                } else {
                    FindApi.loadImage(context, picture, singlePic);
                }
                singlePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture list is read at tap time, and the preview opens at its first
                        // item.
                        FindApi.openPicPreview(context, 0, posts.getPictureList());
                    }
                });
            } else {
                singlePic.setVisibility(View.GONE);
                gridPic.setVisibility(View.VISIBLE);
                // Two or more pictures use the grid, which shows thumbnails and previews the full
                // pictures.
                bindPictureGrid(gridPic, posts.getThumbnailList(), posts.getPictureList());
            }
        } else {
            singlePic.setVisibility(View.GONE);
            gridPic.setVisibility(View.GONE);
        }
    }
}
