/*
 * Builds the personal-centre screen: six menu rows, the current user's avatar, nickname and phone,
 * and links to profile, friends and scanning. Each row's title comes from the person_center string
 * array and its icon from menuIcons, using the same index for both. One listener per row
 * dispatches on the row's view id to a settings, video-help, about or web screen, or to the invite
 * dialog. User details are read from UserSession when data is initialised; a MAIN_INFO VideoEvent
 * refreshes the avatar and nickname. Fields and click handlers annotated for ButterKnife cover the
 * photo, friend, add-friend and edit views.
 */
package com.renralio.voicebook.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.more.VideoHelpActivity;
import com.renralio.voicebook.activity.other.WebActivity;
import com.renralio.voicebook.activity.self.AboutActivity;
import com.renralio.voicebook.activity.self.CaptionSettingActivity;
import com.renralio.voicebook.activity.self.FriendActivity;
import com.renralio.voicebook.activity.self.SelfInfoActivity;
import com.renralio.voicebook.activity.self.SocialActivity;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.InviteManager;
import com.renralio.voicebook.util.UserSession;

public class SelfFragment extends BaseFragment {

    /**
     * Each index is paired with the same index in the person_center string array, so the two lists
     * must stay in the same order.
     */
    final int[] menuIcons = new int[]{
            R.drawable.ic_item_coin,
            R.drawable.ic_item_vip,
            R.drawable.ic_item_chat_setting,
            R.drawable.ic_item_recommend,
            R.drawable.ic_item_help,
            R.drawable.ic_video_teach,
            R.drawable.ic_item_about,
            R.drawable.question_investication,
            R.drawable.question_back};


    /**
     * Filled in initMenu. The indices read there require the array to have at least nine entries,
     * or an ArrayIndexOutOfBoundsException is thrown.
     */
    String[] menuTitles;
    TextView chatSetTitle;
    ImageView chatSetIcon;
    TextView videoCourseTitle;
    ImageView videoCourseIcon;
    TextView aboutTitle;
    ImageView aboutIcon;
    TextView questionnaireTitle;
    ImageView questionnaireIcon;
    TextView feedbackTitle;
    ImageView feedbackIcon;
    TextView friendTitle;
    ImageView friendIcon;
    ImageView avatarImage;
    private LinearLayout toolbarLayout;
    /**
     * The host activity cast to BaseActivity; it is handed to the invite dialog.
     */
    private BaseActivity activity2;


    /**
     * Called from createView after every title and icon view has been looked up; any of them left
     * null would throw here.
     */
    private void initMenu() {
        menuTitles = getResources().getStringArray(R.array.person_center);//获取个人中心标题

        // The rows use indices 2, 3, 5, 6, 7 and 8 of both arrays. For example, the chat-settings
        // row takes title [2] and icon ic_item_chat_setting.
        chatSetTitle.setText(menuTitles[2]);
        chatSetIcon.setImageResource(menuIcons[2]);

        friendTitle.setText(menuTitles[3]);
        friendIcon.setImageResource(menuIcons[3]);

        videoCourseTitle.setText(menuTitles[5]);
        videoCourseIcon.setImageResource(menuIcons[5]);

        aboutTitle.setText(menuTitles[6]);
        aboutIcon.setImageResource(menuIcons[6]);

        questionnaireTitle.setText(menuTitles[7]);
        questionnaireIcon.setImageResource(menuIcons[7]);
        feedbackTitle.setText(menuTitles[8]);
        feedbackIcon.setImageResource(menuIcons[8]);
    }

    /**
     * Opens WebActivity with the questionnaire URL and title from string resources, each stored as
     * an intent extra under its own key.
     */
    private void openQuestionnaire() {//调查问卷
        String url = getString(R.string.url_questionaire);
        String title = getString(R.string.questionaire_title);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("0x00000002", title);
        intent.putExtra("0x00000001", url);
        startActivity(intent);

    }

    /**
     * Same intent shape as openQuestionnaire, with the feedback URL and title instead.
     */
    private void openFeedback() {
        String url = getString(R.string.url_feedback);
        String title = getString(R.string.feedback_title);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("0x00000002", title);
        intent.putExtra("0x00000001", url);
        startActivity(intent);
    }

    private void refreshVip() {
    }

    /**
     * Updates only the avatar and nickname from the session user; the phone number is set only in
     * showUser.
     */
    private void refreshUserInfo() {
        activity.loadAvatar(UserSession.getCurrentUser().getMessageAvatar(), avatarImage);
        tvName.setText(UserSession.getCurrentUser().getMessageNick());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.self_fragment, parent, false);
        avatarImage = view.findViewById(R.id.civ_photo);
        // The chat-settings row sits in the first body container; every other row is looked up
        // inside the second.
        View contentOne = view.findViewById(R.id.ll_user_body_one);
        View contentTwo = view.findViewById(R.id.ll_user_body_two);
        View chatSetItem = contentOne.findViewById(R.id.chat_set);
        View videoCourseItem = contentTwo.findViewById(R.id.video_course);
        View itemAbout = contentTwo.findViewById(R.id.about_voicebook);//关于
        View itemQuestionnaire = contentTwo.findViewById(R.id.questionnaire_investigation);//调查问卷
        View feedbackBack = contentTwo.findViewById(R.id.feedback);
        View userView = contentTwo.findViewById(R.id.introduce_to_friend);
        // Every row reuses one item layout, so each title and icon is found inside its own row
        // view rather than from the root.
        chatSetTitle = (TextView) chatSetItem.findViewById(R.id.tv_title_one);
        chatSetIcon = (ImageView) chatSetItem.findViewById(R.id.iv_icon_one);
        videoCourseTitle = (TextView) videoCourseItem.findViewById(R.id.tv_title_one);
        videoCourseIcon = (ImageView) videoCourseItem.findViewById(R.id.iv_icon_one);
        aboutTitle = (TextView) itemAbout.findViewById(R.id.tv_title_one);
        aboutIcon = (ImageView) itemAbout.findViewById(R.id.iv_icon_one);
        questionnaireTitle = (TextView) itemQuestionnaire.findViewById(R.id.tv_title_one);
        questionnaireIcon = (ImageView) itemQuestionnaire.findViewById(R.id.iv_icon_one);
        feedbackTitle = (TextView) feedbackBack.findViewById(R.id.tv_title_one);
        feedbackIcon = (ImageView) feedbackBack.findViewById(R.id.iv_icon_one);
        friendTitle = (TextView) userView.findViewById(R.id.tv_title_one);
        friendIcon = (ImageView) userView.findViewById(R.id.iv_icon_one);

        initMenu();

        // Each row gets its own listener instance, but all of them branch on the clicked view's
        // id.
        bindMenuClick(chatSetItem);
        bindMenuClick(videoCourseItem);
        bindMenuClick(itemAbout);
        bindMenuClick(itemQuestionnaire);
        bindMenuClick(feedbackBack);
        bindMenuClick(userView);

        toolbarLayout = (LinearLayout) view.findViewById(R.id.toolbar);
        // A resource id of 0 removes the toolbar's background.
        toolbarLayout.setBackgroundResource(0);
        activity2 = (BaseActivity) getActivity();
        return view;
    }

    @Override
    protected void initViews() {

    }

    /**
     * The switch matches the row's own id. The invite case uses activity2, while the other cases
     * use activity.
     */
    public void bindMenuClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.chat_set:
                        Intent chatSetIntent = new Intent(activity, CaptionSettingActivity.class);//聊天设置
                        startActivity(chatSetIntent);
                        break;
                    case R.id.video_course:
                        Intent intentVideo = new Intent(activity, VideoHelpActivity.class);
                        startActivity(intentVideo);
                        break;
                    case R.id.about_voicebook:
                        Intent intentAbout = new Intent(activity, AboutActivity.class);
                        startActivity(intentAbout);
                        break;
                    case R.id.questionnaire_investigation:
                        openQuestionnaire();
                        break;
                    case R.id.feedback:
                        openFeedback();
                        break;
                    case R.id.introduce_to_friend:
                        InviteManager.getInstance().showInvite(activity2);
                        break;
                }
            }
        });
    }

    @BindView(R.id.ll_user_body_one)
    LinearLayout llUserBody;
    @BindView(R.id.ll_user_body_two)
    LinearLayout llUserBodyTwo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Overloads onViewClicked by parameter list; this version takes no view and only asks the
     * activity to open the QR scanner.
     */
    @OnClick(2131297004)
    public void onViewClicked() {
        activity.openQrScanner();
    }

    /**
     * Expects a non-null user. The avatar is loaded through the activity, and the nickname and
     * phone go into the bound text views.
     */
    public void showUser(UserEntity userEntity) {
        activity.loadAvatar(userEntity.getMessageAvatar(), avatarImage);
        tvName.setText(userEntity.getMessageNick());
        tvPhone.setText(userEntity.getUserPhone());

    }

    @Override
    protected void initData() {
        // runOnUiThread runs the block immediately when already on the UI thread, otherwise it
        // posts it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserEntity userEntity = UserSession.getCurrentUser();
                showUser(userEntity);
            }
        });
    }

    public void showVip(UserEntity userEntity) {
        if (userEntity.isVip()) {
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        if (baseEvent instanceof VideoEvent) {
            BaseEvent.EventType eventType = ((VideoEvent) baseEvent).getEventType();
            switch (eventType) {
                case MAIN_INFO:
                    refreshUserInfo();
                    break;
                case VIP_INFO:
                    refreshVip();
                    // The VIP state is re-read from the session user at the time of the event.
                    showVip(UserSession.getCurrentUser());
                    break;
                default:
                    super.onEventBusMessage(baseEvent);
                    break;
            }
        } else {
            super.onEventBusMessage(baseEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    private static android.os.Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @BindView(R.id.iv_red)
    ImageView ivRed;


    @OnClick({R.id.civ_photo, R.id.ll_my_friend, R.id.ll_add_friend, R.id.ll_edit,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the photo and tapping the edit row open the same profile screen.
            case R.id.civ_photo:
                startActivity(new Intent(activity, SelfInfoActivity.class));
                break;
            case R.id.ll_edit://编辑个人资料
                startActivity(new Intent(activity, SelfInfoActivity.class));
                break;
            case R.id.ll_my_friend:
                startActivity(new Intent(activity, FriendActivity.class));
                break;
            // The add-friend row opens SocialActivity, while the my-friends row opens
            // FriendActivity.
            case R.id.ll_add_friend:
                startActivity(new Intent(activity, SocialActivity.class));
                break;
        }
    }
}
