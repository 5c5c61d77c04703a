/*
 * Drives a user's profile page: a header with avatar, counts and follow controls sits above a
 * posts list hosted in PostsListFragment, under a collapsing app bar. Each onResume calls
 * loadUserInfo, which decides whose page it is and fetches the homepage through FindApi. It stores
 * the parsed result in userEntity and lets bindUserInfo fill the views on the UI thread and, when
 * asked, call loadPosts. userUid, userEntity and postSortType are the state these steps share, and
 * most click handlers return early until userEntity is set. On one's own page the background can
 * be replaced through the picker launcher, the upload, BackgroundUploadCallback and then
 * BackgroundUpdateTask.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.dialog.BottomActionDialog;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.fragment.PostsListFragment;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;

import callback.ResponseCallback;

import com.luck.picture.lib.PictureSelector;

import org.json.JSONObject;

import sa.PictureSelectorLauncher;
import sa.PostItemBinder;

import com.luck.picture.lib.config.PictureMimeType;

public class UserPageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cl_info)
    public ConstraintLayout clInfo;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.cl_posts_title)
    public ConstraintLayout clPostsTitle;
    @BindView(R.id.iv_emp)
    public ImageView ivEmpty;
    @BindView(R.id.tv_emp)
    public TextView tvEmptyTxt;
    @BindView(R.id.btn_emp)
    public Button btnEmptyPublish;

    /**
     * Sort order passed to the posts fragment; only 1 and 2 occur, and the filter icon toggles
     * between them.
     */
    public int postSortType = 1;

    @BindView(R.id.iv_bg)
    public ImageView ivUserBgPic;
    @BindView(R.id.iv_report)
    public ImageView ivReport;

    //用户信息区
    @BindView(R.id.rl_follow_prompt)
    public RelativeLayout rlBtnFollow;

    @BindView(R.id.cv_avatar)
    public CircleImageView cvAvatar;
    @BindView(R.id.iv_v_identity)
    public ImageView ivVIdentity;
    @BindView(R.id.tv_identity_txt)
    public TextView tvIdentityTxt;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.iv_sex)
    public ImageView ivGender;
    @BindView(R.id.tv_location)
    public TextView tvAddress;
    @BindView(R.id.tv_following_num)
    public TextView tvFollowNum;
    @BindView(R.id.tv_fans_num)
    public TextView tvFansNum;
    @BindView(R.id.tv_incr_fans_num)
    public TextView tvAddFansNum;
    @BindView(R.id.tv_btn_follow)
    public TextView tvBtnFollow;
    @BindView(R.id.tv_btn_cancel)
    public TextView tvCancelFollow;
    @BindView(R.id.iv_filter)
    public ImageView ivPostFilter;
    @BindView(R.id.tv_published_num)
    public TextView tvPostNum;

    public Unbinder unbinder;

    /**
     * Whose page is shown, read from the "userUid" intent extra; loadUserInfo replaces a blank
     * value with the session uid.
     */
    public String userUid;
    public Context context;
    /**
     * Last successfully parsed homepage data. It stays null until the first fetch succeeds and is
     * the guard used by the click handlers and by onResume to decide whether posts still need
     * loading.
     */
    public SocialUserEntity userEntity;

    public PostsListFragment postsFragment;
    /**
     * Registered in initView and unregistered in onDestroy; passed to the picture selector so that
     * its result arrives in createPickMediaLauncher's callback.
     */
    public ActivityResultLauncher<Intent> pickMediaLauncher;

    public final void initPostsFragment() {
        // Reuses a PostsListFragment the fragment manager already holds in the container, as after
        // the activity is recreated, so a second copy is not added over it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.user_posts_fragment_holder);
        if (restored instanceof PostsListFragment) {
            postsFragment = (PostsListFragment) restored;
            return;
        }
        postsFragment = PostsListFragment.newInstance(3, "");
        getSupportFragmentManager().beginTransaction().add(R.id.user_posts_fragment_holder, postsFragment).commit();
    }

    /** 创建图片选择器启动器 */
    public final ActivityResultLauncher<Intent> createPickMediaLauncher() {
        // registerForActivityResult may only be used before the activity is started; the launcher
        // returned here is stored by initView and reused on every background click.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult o) {
                // Cancelled or failed picks are ignored. Only the first selected item is used, and
                // a type that is not an image is dropped without a message.
                if (o.getResultCode() == RESULT_OK) {
                    Intent intent = o.getData();
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);

                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        //判断文件类型
                        if (PictureMimeType.isHasImage(localMedia.getMimeType())) {
                            onMediaPicked(localMedia);
                        }
                    }

                }
            }
        });
    }

    /** 图片选择成功处理 */
    public final void onMediaPicked(LocalMedia localMedia) {
        // The callback keeps both this activity and the picked media, so on success the local file
        // can be shown without another fetch.
        FindApi.updateBackground(localMedia, new BackgroundUploadCallback(this, localMedia));
    }

    /** 拉取用户帖子 */
    public final void loadPosts() {
        // Hands the fragment the page owner and current sort order. Its data callback drives
        // showEmptyState, which reads userEntity, so this must only run once userEntity is set, as
        // both callers check.
        postsFragment.setTagFilter(userUid, postSortType, new PostsListFragment.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(boolean hasData) {
                UserPageActivity.this.showEmptyState(hasData);
            }
        });
    }

    public final void loadUserInfo(boolean reloadPosts) {
        // A blank uid, or one equal to the session uid, means the viewer's own page: userUid is
        // normalized to the session uid and the report icon is hidden. Any other uid shows the
        // report icon.
        if (InputValidator.isBlank(userUid) || userUid.equals(UserSession.getUid())) {
            userUid = UserSession.getUid();
            ivReport.setVisibility(View.GONE);
        } else {
            ivReport.setVisibility(View.VISIBLE);
        }

        //拉取用户个人主页信息
        FindApi.getHomepage(userUid, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // The whole data object is mapped onto SocialUserEntity with fastjson,
                    // replacing any earlier entity before the views are rebound.
                    userEntity = JSON.parseObject(data.toString(), SocialUserEntity.class);
                    bindUserInfo(reloadPosts);
                } else {
                    // A failed fetch closes the page. The message is toasted at once and finish
                    // runs 1000 ms later, both posted through cvAvatar so they run on the UI
                    // thread; if the views are already unbound, nothing happens.
                    if (cvAvatar == null)
                        return;
                    cvAvatar.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.postShortToast(msg);
                        }
                    });
                    cvAvatar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserPageActivity.this.finish();
                        }
                    }, 1000);
                }
            }
        });
    }

    /** 加载背景设置 Glide */
    public final void loadBackgroundImage(String url) {
        // Receives either the server background URL from bindUserInfo or a local file path after
        // an upload, both of which Glide loads. dontAnimate makes the new image replace the old
        // one without a transition.
        Glide.with(context).load(url).dontAnimate().into(ivUserBgPic);
    }

    /** 监听AppBar滚动，设置背景透明度 */
    public final void setupAppBarListener() {
        // Heights are read once, when this runs, so it only works after layout has sized the
        // views; that is why initData posts it to clInfo.
        int infoHeight = clInfo.getHeight();
        int postTitleHeight = clPostsTitle.getHeight();
        // offsetRange is how much taller the info block is than the posts title bar. fixedHeight
        // is 68 dp in pixels and becomes the title bar's top margin once the bar is pinned.
        int offsetRange = infoHeight - postTitleHeight;
        int fixedHeight = DensityUtils.dp2px(context, (float) (30 + 38));
        AppBarLayout.LayoutParams titleParams = (AppBarLayout.LayoutParams) clPostsTitle.getLayoutParams();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The AppBarLayout offset is 0 when fully expanded and grows negative as it
                // collapses. Example: an info block of 600 px and a posts title of 100 px give
                // offsetRange 500; with fixedHeight 204 px the threshold is -296. Once the bar has
                // scrolled more than 296 px up, the posts title gets a 204 px margin and the top
                // bar turns colorPrimary; above that it returns to margin 0 and a transparent
                // background.
                if (i < fixedHeight - offsetRange ) {
                    // Both branches return when the margin already matches, so the layout and
                    // color changes run only when the threshold is crossed, not on every scroll
                    // step.
                    if (titleParams.topMargin == fixedHeight)
                        return;
                    titleParams.topMargin = fixedHeight;
                    rlTitle.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    if (titleParams.topMargin == 0)
                        return;
                    titleParams.topMargin = 0;
                    rlTitle.setBackgroundColor(context.getResources().getColor(com.renralio.voicebook.R.color.transparent));
                }
                clPostsTitle.setLayoutParams(titleParams);
            }
        });
    }

    /** 无内容展示 */
    public final void showEmptyState(boolean hasData) {
        if (hasData) {
            ivEmpty.setVisibility(View.GONE);
            tvEmptyTxt.setVisibility(View.GONE);
            btnEmptyPublish.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.VISIBLE);
            tvEmptyTxt.setVisibility(View.VISIBLE);
            // With no posts, the publish button and the self-specific text appear only when the
            // session user owns the shown profile; other users' pages show the generic empty text.
            if (UserSession.getUid().equals(userEntity.getUid())) {
                btnEmptyPublish.setVisibility(View.VISIBLE);
                tvEmptyTxt.setText(getResources().getString(R.string.empty_post_myself));
            } else {
                btnEmptyPublish.setVisibility(View.GONE);
                tvEmptyTxt.setText(getResources().getString(R.string.empty_post_list));
            }
        }
    }

    /**
     * 绑定关注按钮
     * @param followState 关注状态
     * @param uid 用户id
     * @param tvCancelFollow 取消关注按钮
     * @param callback 回调
     */
    public void bindFollowButton(int followState, String uid, TextView tvCancelFollow, ResponseCallback callback) {
        //提示关注和取消关注
        tvCancelFollow.setVisibility(View.GONE);
        // followState, uid and callback are captured when bindUserInfo runs. Each rebind installs
        // fresh listeners that replace these, so clicks act on the last bound relation.
        rlBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触发关注
                switch (followState) {
                    // Relation 1 sends a follow request with 1 and logs the event. Relations 2 and
                    // 3 only toggle the cancel button, and any other value makes the click do
                    // nothing.
                    case 1:
                        //关注
                        FindApi.follow(uid,1, callback);
                        //事件埋点
                        EventTracker.track("find", "个人主页.关注用户", 0L, null);
                        break;

                    case 2:
                    case 3:
                        //显示/隐藏取消按钮
                        tvCancelFollow.setVisibility(tvCancelFollow.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE);
                        break;
                }
            }

        });
        //取消关注
        tvCancelFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling hides the button at once and sends the same follow call with 0; the
                // page is refreshed only from the callback's result.
                tvCancelFollow.setVisibility(View.GONE);
                FindApi.follow(uid,0, callback);
            }
        });
    }

    public final void bindUserInfo(boolean reloadPosts) {
        // Skipped until an entity exists and while views are bound. runOnUiThread runs the block
        // at once on the UI thread and posts it otherwise, so network callbacks may call this
        // directly.
        if (userEntity == null || cvAvatar == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBackgroundImage(userEntity.getBackground());

                //显示预览大图
                FindApi.loadPlaceholderImage(context, userEntity.getAvatar(), cvAvatar);
                List<String> array = new ArrayList<>();
                array.add(userEntity.getAvatar());
                cvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindApi.openPicPreview(context, 0, array);
                    }
                });

                if (userEntity.getCertifyType() == 0) {
                    ivVIdentity.setVisibility(View.GONE);
                    tvIdentityTxt.setVisibility(View.GONE);
                } else {
                    ivVIdentity.setVisibility(View.VISIBLE);
                    tvIdentityTxt.setVisibility(View.VISIBLE);
                }

                //登录进来，同步当前缓存里的用户信息
                if (InputValidator.isBlank(userUid) || userUid.equals(UserSession.getUid())) {
                    //监听用户头像
                    String avatarUrl = userEntity.getAvatar();
                    // On the viewer's own page, the cached session avatar and nickname are
                    // overwritten with the server values, but only when those are non-null and
                    // differ.
                    if (avatarUrl != null && !avatarUrl.equals(UserSession.getCurrentUser().getUserAvatar())) {
                        UserSession.getCurrentUser().setUserAvatar(avatarUrl);
                    }

                    //监听用户昵称
                    String nick = userEntity.getNickname();
                    if (nick != null && !nick.equals(UserSession.getCurrentUser().getUserNick())) {
                        UserSession.getCurrentUser().setUserNick(nick);
                    }

                }

                tvNickname.setText(FindApi.textOrPlaceholder(UserPageActivity.this.context, userEntity.getNickname()));
                FindApi.setGenderIcon(userEntity.getSex(), ivGender);

                tvAddress.setText(userEntity.getLocation());
                tvFansNum.setText(FindApi.formatCount(userEntity.getFansCount()));

                //增量的粉丝数
                if (InputValidator.isBlank(userEntity.getAddFansCount())) {
                    // addFansCount is a string: a blank value hides the new-fans badge, and any
                    // other value is shown as given.
                    tvAddFansNum.setVisibility(View.GONE);
                } else {
                    tvAddFansNum.setVisibility(View.VISIBLE);
                    tvAddFansNum.setText(userEntity.getAddFansCount());
                }

                tvFollowNum.setText(FindApi.formatCount(userEntity.getFollowCount()));

                //关注状态判定
                new PostItemBinder(UserPageActivity.this.context).bindTipBar(userEntity.getRelation(), rlBtnFollow, tvBtnFollow);
                // On a successful follow change, the reply's "relation" is stored, with optInt
                // giving 0 when it is absent. The whole page is then rebound with reloadPosts
                // true, so the posts list reloads too.
                UserPageActivity.this.bindFollowButton(userEntity.getRelation(), userEntity.getUid(), tvCancelFollow, new ResponseCallback() {
                    @Override
                    public void call(int code, String msg, JSONObject data) {
                        if (code == 0) {
                            int followingState = data.optInt("relation");
                            userEntity.setRelation(followingState);
                            UserPageActivity.this.bindUserInfo(true);
                        } else {
                            ToastUtils.postShortToast(msg);
                        }
                    }
                });

                tvPostNum.setText(userEntity.getPostCount() + "");

                // Posts are fetched only on request: onResume asks only while no entity was
                // loaded, the follow-change event never asks, and a follow button result always
                // does.
                if (reloadPosts) {
                    loadPosts();
                }
            }
        });
    }

    /** 打开关注或粉丝列表 */
    public final void openFollowFansList(int openType) {
        Intent intent = new Intent(UserPageActivity.this.context, FollowFansActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("isFriends", false);
        startActivity(intent);

        //首次进来将增量的粉丝数量置空
        if (userEntity != null && !InputValidator.isBlank(userEntity.getAddFansCount())) {
            // When a new-fans count is showing, the server is asked to clear it. The reply is
            // ignored, and userEntity keeps its old count until the next loadUserInfo, such as the
            // one in onResume on return.
            FindApi.clearFansCount(new ResponseCallback() {
                @Override
                public void call(int code, String msg, JSONObject data) {
                }
            });
        }

    }

    @Override
    public void setStatusBarTransparent() {;
        setStatusBarDark();
    }

    @OnClick({
            R.id.iv_back,
            R.id.iv_report,
            R.id.tv_following_num, R.id.tv_following_str,
            R.id.tv_fans_num, R.id.tv_fans_str, R.id.tv_incr_fans_num,
            R.id.iv_bg, R.id.iv_filter,

            R.id.btn_emp})
    @Override
    public void onClick(View v) {

        // Back needs no data, while every other branch first requires userEntity to be loaded.
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            //举报
            case R.id.iv_report:
                if (userEntity == null) {
                    return;
                }
                Intent intent = new Intent(this, ReportViolationActivity.class);
                intent.putExtra("reportType", 2);   //类型 2=用户
                intent.putExtra("bean", userEntity);
                startActivity(intent);
                break;

            case R.id.btn_emp:
                if (userEntity == null) {
                    return;
                }
                Intent publishIntent = new Intent(context, PublishPostActivity.class);
                publishIntent.putExtra("startType", 0);   //类型：0 = 无数据页面打开
                context.startActivity(publishIntent);
                break;

            // Each tap flips postSortType between 1 and 2, rotates the icon to 0 or 180 degrees to
            // match, and refetches the posts.
            case R.id.iv_filter:
                if (userEntity == null) {
                    return;
                }
                //切换排序规则
                postSortType = (postSortType == 1) ? 2 : 1;
                //图标翻转
                ivPostFilter.setRotation((postSortType == 1) ? 0 : 180);
                loadPosts();
                return;

            default:

                // The remaining ids are the background image and the following and fans labels. A
                // set userEntity also means loadUserInfo has run, so userUid has already been
                // normalized.
                if (userEntity == null) {
                    return;
                }

                //本人背景相关
                if (v.getId() == R.id.iv_bg) {
                    //仅本人可修改
                    if (!InputValidator.isBlank(userUid) && !userUid.equals(UserSession.getUid())) {
                        // The background can be changed only on the viewer's own page, where
                        // userUid is blank or equals the session uid.
                        return;
                    }
                    // The change is offered through a bottom action dialog. Its action opens the
                    // picker with the image mime type and pickMediaLauncher, so the result arrives
                    // in createPickMediaLauncher's callback.
                    BottomActionDialog dialog = new BottomActionDialog(context, context.getResources().getString(R.string.change_bg));
                    dialog.setActionListener(new BottomActionDialog.ActionListener() {
                        @Override
                        public void onClick() {
                            //开启选择
                            PictureSelectorLauncher.open(UserPageActivity.this, PictureMimeType.ofImage(), 1, pickMediaLauncher);
                        }
                    });
                    dialog.show();
                    return;
                }

                //仅本人可见
                if (!userUid.equals(UserSession.getUid())) {
                    // Follow and fans lists open only on the viewer's own page; on other pages
                    // these labels do nothing.
                    return;
                }

                //关注和粉丝列表
                int openType;
                String logAction;
                switch (v.getId()) {
                    //[关注] 0=关注
                    case R.id.tv_following_num:
                    case R.id.tv_following_str:
                        openType = 0;
                        logAction = "个人主页.我的关注";
                        break;

                    //[粉丝] 1=粉丝
                    case R.id.tv_fans_num:
                    case R.id.tv_fans_str:
                    case R.id.tv_incr_fans_num:
                        openType = 1;
                        logAction = "个人主页.我的粉丝";
                        break;

                    // Any other id returns without opening a list or logging.
                    default:
                        return;

                }
                openFollowFansList(openType);

                //事件埋点
                EventTracker.track("find", logAction, 0L, null);
                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        //关闭选择器
        if (pickMediaLauncher != null) {
            pickMediaLauncher.unregister();
        }

    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);

        switch (event.getEventType()) {

            //我的关注用户发生改变
            case ON_POSTS_FOLLOW_CHANGE:
                // A follow change elsewhere refreshes the header on the UI thread without
                // reloading the posts list.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新个人用户信息
                        loadUserInfo(false);
                    }
                });
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes user info on every resume, so counts are refetched after returning from other
        // screens; posts load only while userEntity is still null.
        loadUserInfo(userEntity == null);
    }

    @Override
    public void initWidgets() {
        // Views are bound before anything reads them; context is this activity and is used by the
        // Glide, FindApi and resource calls.
        setContentView(R.layout.activity_report_user);
        unbinder = ButterKnife.bind(this);
        context = this;

        // May be null or blank, which loadUserInfo treats as the viewer's own page.
        userUid = getIntent().getStringExtra("userUid");
    }

    @Override
    public void initView() {
        pickMediaLauncher = createPickMediaLauncher();
    }

    @Override
    public void initData() {
        initPostsFragment();
        clInfo.post(new Runnable() {
            @Override
            public void run() {                     //布局完成后再读取高度
                setupAppBarListener();
            }
        });

    }

}
