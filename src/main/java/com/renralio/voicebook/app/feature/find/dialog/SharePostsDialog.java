/*
 * Shows a bottom sheet for sharing one post through ShareUtil to four targets, plus a close
 * button. show lays out the window and also computes the share URL, body text and title from the
 * post given to the constructor. onClick reads those fields for each share and logs an analytics
 * event after it.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ShareUtil;

import analytics.EventTracker;

public class SharePostsDialog extends Dialog {
    public Context context;
    public PostsEntity.PostBean post;
    /**
     * shareUrl, shareContent and shareTitle stay null until show runs.
     */
    public String shareUrl;
    public String shareContent;
    public String shareTitle;

    public SharePostsDialog(@NonNull Context context, PostsEntity.PostBean post) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.post = post;
    }

    @OnClick({R.id.wechatFriendView, R.id.wechatMomentsView, R.id.qqFriendView, R.id.qzoneView, R.id.shareCloseView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechatFriendView:
                // The two shareWebpageToWeChat targets share the same webpage with no image. They
                // differ only in the last flag: false for wechatFriendView, true for
                // wechatMomentsView.
                ShareUtil.shareWebpageToWeChat(context, shareUrl, shareContent, shareTitle, null,
                        false);
                EventTracker.trackEvent("find", "帖子内容.转发微信好友", 0, null);
                break;
            case R.id.wechatMomentsView:
                ShareUtil.shareWebpageToWeChat(context, shareUrl, shareContent, shareTitle, null,
                        true);
                EventTracker.trackEvent("find", "帖子内容.转发微信朋友圈", 0, null);
                break;
            case R.id.qqFriendView:
                // qqFriendView and qzoneView require the context to be an Activity. They attach
                // the bundled ic_share_posts drawable as a resource URI, and the last flag again
                // tells the two apart.
                ShareUtil.shareWebpageWithLocalImageToQQ((Activity) context, shareUrl, shareContent, shareTitle, getResourceUri
                        (R.drawable.ic_share_posts), false);
                EventTracker.trackEvent("find", "帖子内容.转发QQ好友", 0, null);
                break;
            case R.id.qzoneView:
                ShareUtil.shareWebpageWithLocalImageToQQ((Activity) context, shareUrl, shareContent, shareTitle, getResourceUri
                        (R.drawable.ic_share_posts), true);
                EventTracker.trackEvent("find", "帖子内容.转发QQ空间", 0, null);
                break;
            case R.id.shareCloseView:
                dismiss();
                break;
            default:
        }
    }

    public final String getResourceUri( @DrawableRes int id) {
        Resources res = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                res.getResourcePackageName(id) + '/' +
                res.getResourceTypeName(id) + '/' +
                res.getResourceEntryName(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_posts);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // The share link is a fixed address with the post id appended as a query parameter.
        shareUrl = "https://app.example/app-web/find/share?postId=" + post.getPostId();
        // A post without text falls back by post type. Type 1 uses the pictures string, 2 the
        // video string, and any other type the generic posts string.
        if (TextUtils.isEmpty(post.getContent())) {
            switch (post.getPostType()) {
                case 1:
                    shareContent = context.getResources().getString(R.string.share_pictures);
                    break;
                case 2:
                    shareContent = context.getResources().getString(R.string.share_video);
                    break;
                default:
                    shareContent = context.getResources().getString(R.string.share_posts);
                    break;
            }
        } else {
            // Otherwise the content is rendered with its mentions through buildAtSpannable, turned
            // into plain text and cut to 50 characters. For example, an 80-character body keeps
            // only its first 50.
            shareContent = FindApi.buildAtSpannable(context, post.getContent(), post.getAtList()).toString();
            if (shareContent.length() > 50) {
                shareContent = shareContent.substring(0, 50);
            }
        }
        // The title puts the author's nickname in quotation marks inside a fixed phrase.
        shareTitle = "来自”" + post.getNickname() + "“的帖子";
    }

}
