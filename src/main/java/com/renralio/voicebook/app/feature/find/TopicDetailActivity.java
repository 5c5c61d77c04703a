/*
 * Shows one topic's details above a list of its posts. The topic id arrives as the int extra
 * "topicId", with -1 when it is absent. initWidgets stores the id, and initView attaches or reuses
 * the posts fragment, requests the topic detail and posts the id to the fragment. The detail
 * response fills the header views on the UI thread and keeps the parsed topic in topicBean, which
 * the join button needs for its title. initData collects the four avatar slots that the response
 * fills by index.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.fragment.PostsListFragment;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 话题详情页
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_topic_bg)
    ImageView ivTopicBg;            // 话题背景
    @BindView(R.id.tv_topic_txt)
    TextView tvTopicTxt;          // 话题名称
    @BindView(R.id.tv_topic_content)
    TextView tvTopicContent;          // 话题描述
    @BindView(R.id.cv_avatar_four)
    CircleImageView cvAvatarFour;   // 头像4
    @BindView(R.id.cv_avatar_three)
    CircleImageView cvAvatarThree;  // 头像3
    @BindView(R.id.cv_avatar_two)
    CircleImageView cvAvatarTwo;    // 头像2
    @BindView(R.id.cv_avatar_one)
    CircleImageView cvAvatarOne;    // 头像1
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;         // 互动人数
    @BindView(R.id.btn_join)
    Button btnJoin;               // 参与按钮

    /**
     * Holds the avatar views in display order, one to four, so the rendering loop can pair view i
     * with URL i.
     */
    private List<ImageView> avatarViews;

    private PostsListFragment postsFragment;
    /**
     * Null until a successful detail response. The join button does nothing while it is null.
     */
    private HotTopicEntity.HotTopicBean topicBean;
    private int topicId;
    private Unbinder unbinder;
    private Context context;

    /**
     * 初始化界面
     */
    @Override
    public void initView() {

        // 显示帖子列表
        setupPostsFragment();

        // 获取话题详情，并设置
        loadTopicDetail();

        // 设置帖子列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // postsFragment is only assigned in setupPostsFragment, which runs first above.
                postsFragment.setTopicId(topicId);
            }
        });
    }

    /**
     * 初始化data
     */
    @Override
    public void initData() {

        // 初始化头像控件列表
        initAvatarList();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_topic_detail);
        unbinder = ButterKnife.bind(this);
        context = this;

        topicId = getIntent().getIntExtra("topicId", -1);
    }

    /**
     * 显示话题内的帖子列表
     */
    private void setupPostsFragment() {
        // After the activity is recreated, the fragment manager may already hold the restored
        // posts fragment in fl_container. Reusing it avoids stacking a second copy on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (restored instanceof PostsListFragment) {
            postsFragment = (PostsListFragment) restored;
            return;
        }
        // A new fragment is created only when nothing was restored. The arguments 2 and
        // "recommend" are passed to PostsListFragment.newInstance as they stand.
        postsFragment = PostsListFragment.newInstance(2, "recommend");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, postsFragment)
                .commit();
    }

    /**
     * 获取话题详情
     */
    private void loadTopicDetail() {
        FindApi.getTopicDetail(topicId, new ResponseCallback() {
            @Override
            public void call(int errCode, String msg, JSONObject jsonObj) {
                // Only errCode 0 counts as success. Any other code shows the server message as a
                // toast and leaves the header unchanged.
                if (errCode == 0) {
                    topicBean = JSON.parseObject(jsonObj.toString(), HotTopicEntity.HotTopicBean.class);
                    // 填充数据
                    if (topicBean != null && TopicDetailActivity.this != null && tvTopicTxt != null) {
                        // The view updates are posted with runOnUiThread so they run on the main
                        // thread, whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 设置数据
                                // 背景图
                                if (!TextUtils.isEmpty(topicBean.getPicture())) {
                                    Glide.with(context)
                                            .load(topicBean.getPicture())
                                            .dontAnimate()
                                            .into(ivTopicBg);
                                }

                                // 话题标题
                                tvTopicTxt.setText(FindApi.textOrPlaceholder(context, topicBean.getTitle()));

                                // 话题描述
                                tvTopicContent.setText(FindApi.textOrPlaceholder(context, topicBean.getContent()));

                                // 话题互动人数
                                tvPeopleNum.setText(String.format(getString(R.string.topic_discuss_people), FindApi.formatCount(topicBean.getUserCount())));

                                // 用户头像列表
                                if (topicBean.getAvatarList() != null && topicBean.getAvatarList().size() > 0) {

                                    int length = avatarViews.size();
                                    // The loop runs over all four slots. Slots past the end of the
                                    // URL list fall back to default_avatar, and URLs after the
                                    // fourth are ignored. For example, with two URLs, slots one
                                    // and two load them and slots three and four show the default.
                                    for (int i = 0; i < length; i++) {
                                        // 列表当前 index 仍有数据则显示该头像，否则显示默认头像
                                        if (i >= topicBean.getAvatarList().size()) {
                                            avatarViews.get(i).setImageResource(R.drawable.default_avatar);
                                        } else {
                                            String s = topicBean.getAvatarList().get(i);
                                            FindApi.loadPlaceholderImage(context, s, avatarViews.get(i));
                                        }
                                    }
                                }
                            }
                        });

                    }
                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    /**
     * 初始化头像控件列表
     */
    private void initAvatarList() {
        // The order matters. Index 0 must be cvAvatarOne, because the rendering loop pairs list
        // position i with the i-th avatar URL.
        avatarViews = new ArrayList<>();
        avatarViews.add(cvAvatarOne);
        avatarViews.add(cvAvatarTwo);
        avatarViews.add(cvAvatarThree);
        avatarViews.add(cvAvatarFour);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.back_iv_icon, R.id.tv_topic_action, R.id.btn_join})
    @Override
    public void onClick(View v) {
        // The binding class wires all three ids to this method, so the switch dispatches on the id
        // of the clicked view.
        switch (v.getId()) {
            case R.id.back_iv_icon:
                finish();
                break;
            case R.id.btn_join:
                // Publishing needs the topic title, so the button does nothing until the detail
                // has loaded with a non-empty title.
                if (topicBean != null && !TextUtils.isEmpty(topicBean.getTitle())) {
                    Intent intent = new Intent(context, PublishPostActivity.class);
                    intent.putExtra("startType", 0);
                    intent.putExtra("topicTitle", topicBean.getTitle());
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_topic_action:
                postsFragment.scrollToTop();
                break;
        }
    }

    /**
     * activity 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second unbind throws IllegalStateException, so the binder is nulled after the first
        // call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
