/*
 * Builds the chat settings screen. It shows a title and seven rows inside the caption_set
 * container, and each row reuses one item layout with an icon and a title. initWidgets sets the
 * layout and binds fields through ButterKnife, then initTitle and initItemViews fill the rows. One
 * listener type, attached to every row, dispatches on the tapped row's id to open a settings
 * activity, a web page or a logout confirmation. Logging out takes one of two paths: the
 * change_password row confirms, then posts the token to the server before calling the base logout,
 * while the logout button confirms a delete-account message and calls the base logout directly.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.view.CarChatCommonActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import callback.ResponseCallback;

import analytics.EventTracker;

import org.json.JSONObject;

/**
 * 聊天设置
 */

public class CaptionSettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Kept so onDestroy can release the ButterKnife bindings; it is null until initWidgets has
     * run.
     */
    public Unbinder binding;
    @BindView(R.id.caption_set)
    public LinearLayout captionSet;

    /**
     * Icon and title views of the seven rows, assigned by initItemViews in this row order:
     * change_password, common_set, notify_set_pop, common_chat, set_mine, set_info, set_sdk.
     */
    public ImageView firstItemIcon;
    public TextView firstItemTitle;
    public ImageView secondItemIcon;
    public TextView secondItemTitle;
    public ImageView thirdItemIcon;
    public TextView thirdItemTitle;
    public ImageView fourthItemIcon;
    public TextView fourthItemTitle;
    public ImageView fifthItemIcon;
    public TextView fifthItemTitle;
    public ImageView sixthItemIcon;
    public TextView sixthItemTitle;
    public ImageView seventhItemIcon;
    public TextView seventhItemTitle;
    /**
     * Loaded from settings_init_title. Only index 1 is read, for the first row's title, so the
     * array needs at least two entries.
     */
    public String[] stringArray;

    @Override
    public void initView() {
        // Marks the start of the page visit using server time, and pageName labels the page for
        // the base class's timing records.
        resumeTime = TimeUtils.getServerTimeMillis();
        pageName = "聊天设置";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which looks up captionSet and tvTitle in
        // it; initTitle and initItemViews then need those fields to be non-null.
        setContentView(R.layout.activity_caption_setting);
        binding = ButterKnife.bind(this);

        initTitle();

        initItemViews();
    }

    /**
     * 初始化itemView
     */
    public final void initItemViews() {
        // Every row includes the same item layout, so the icon and tv_title ids repeat. Each row
        // view is found first, and its children are looked up inside that row.
        View view1 = captionSet.findViewById(R.id.change_password);
        View view2 = captionSet.findViewById(R.id.common_set);
        View view3 = captionSet.findViewById(R.id.notify_set_pop);
        View view4 = captionSet.findViewById(R.id.common_chat);
        View view5 = captionSet.findViewById(R.id.set_mine);
        View view6 = captionSet.findViewById(R.id.set_info);
        View view7 = captionSet.findViewById(R.id.set_sdk);

        // The dialogue-mode phrases row shows only when a driver_session_id is stored; an empty or
        // missing value hides it. Its views are still filled and wired below.
        if (TextUtils.isEmpty(PrefStore.getConfigString("driver_session_id"))) {
            view4.setVisibility(View.GONE);
        } else {
            view4.setVisibility(View.VISIBLE);
        }

        firstItemIcon = view1.findViewById(R.id.icon);
        firstItemTitle = view1.findViewById(R.id.tv_title);

        secondItemIcon = view2.findViewById(R.id.icon);
        secondItemTitle = view2.findViewById(R.id.tv_title);

        thirdItemIcon = view3.findViewById(R.id.icon);
        thirdItemTitle = view3.findViewById(R.id.tv_title);

        fourthItemIcon = view4.findViewById(R.id.icon);
        fourthItemTitle = view4.findViewById(R.id.tv_title);

        fifthItemIcon = view5.findViewById(R.id.icon);
        fifthItemTitle = view5.findViewById(R.id.tv_title);

        sixthItemIcon = view6.findViewById(R.id.icon);
        sixthItemTitle = view6.findViewById(R.id.tv_title);

        seventhItemIcon = view7.findViewById(R.id.icon);
        seventhItemTitle = view7.findViewById(R.id.tv_title);

        // Every row gets a listener that dispatches on the row's own id, so these include ids must
        // match the cases in setItemClickListener.
        setItemClickListener(view1);
        setItemClickListener(view2);
        setItemClickListener(view3);
        setItemClickListener(view4);
        setItemClickListener(view5);
        setItemClickListener(view6);
        setItemClickListener(view7);

        stringArray = getResources().getStringArray(R.array.settings_init_title);

        firstItemTitle.setText(stringArray[1]);
        secondItemTitle.setText("常用语设置");
        thirdItemTitle.setText(getResources().getString(R.string.tips_sentence));
        fourthItemTitle.setText("对话模式常用语");
        fifthItemTitle.setText(getResources().getString(R.string.personality_settings));
        sixthItemTitle.setText("个人信息收集清单");
        seventhItemTitle.setText("第三方SDK共享清单");

        // Each row gets the same next arrow. Glide.with(this) ties these loads to this activity's
        // lifecycle.
        Glide.with(this).load(R.mipmap.next).into(firstItemIcon);
        Glide.with(this).load(R.mipmap.next).into(secondItemIcon);
        Glide.with(this).load(R.mipmap.next).into(thirdItemIcon);
        Glide.with(this).load(R.mipmap.next).into(fourthItemIcon);
        Glide.with(this).load(R.mipmap.next).into(fifthItemIcon);
        Glide.with(this).load(R.mipmap.next).into(sixthItemIcon);
        Glide.with(this).load(R.mipmap.next).into(seventhItemIcon);
    }

    public final void setItemClickListener(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row view itself, so its id is the row's include id. An id with no
                // matching case does nothing.
                switch (v.getId()) {
                    case R.id.set_info:
                        //个人信息收集
                        openWebPage("https://app-server.example/html5/userinfolist.html", "个人信息收集清单");
                        break;
                    case R.id.set_sdk:
                        //第三方SDK共享清单
                        openWebPage("https://app-server.example/html5/sdklist.html", "第三方SDK共享清单");
                        break;
                    case R.id.notify_set_pop:
                        openTipSentence(); //提示语设置
                        break;
                    case R.id.common_chat: {
                        //对话模式常用语
                        Intent intent = new Intent(CaptionSettingActivity.this, CarChatCommonActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.common_set:  //常用语设置
                        openCommonSentence();
                        break;
                    case R.id.set_mine: //个性化设置入口
                        openIndividuation();
                        break;
                    // This row is the logout entry: it opens the confirmation that leads to the
                    // server-side logout.
                    case R.id.change_password: //退出登录
                        showLogoutDialog();
                        break;
                }
            }
        });
    }

    /**
     * 跳转到个性化设置
     */
    public final void openIndividuation() {
        Intent intent = new Intent(this, IndividuationActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化title
     */
    public final void initTitle() {
        tvTitle.setText(R.string.chat_set);
    }

    /**
     * 退出登录
     */
    public final void showLogoutDialog() {
        // Any button other than the positive one just closes the dialog; only the positive button
        // goes on to the server request.
        createMessageDialog(getString(R.string.tips),
                getString(R.string.ensure_log_out),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            logoutOnServer();
                        }
                    }
                });
    }

    /**
     * Sends the current token as JSON. The base logout runs only when the server answers with
     * errorCode 0; any other code leaves the session in place and shows a network error toast.
     * Because it calls super.logout directly, the delete-account confirmation in this class's
     * logout override does not appear on this path.
     */
    public final void logoutOnServer() {
        try {
            JSONObject content = new JSONObject();
            content.put("token", UserSession.getToken());
            HttpUtils.postJsonWithResultCallback("https://app-server.example/api/mobile/v11/accountLogout", content, new ResponseCallback() {
                @Override
                public void call(int errorCode, String message, JSONObject result) {
                    if (errorCode == 0) {
                        CaptionSettingActivity.super.logout();
                    } else {
                        ToastUtils.postLongToast(getString(R.string.network_error));
                    }
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, the base logout runs locally without the
            // server step.
            e.printStackTrace();
            super.logout();
        }
    }

    /**
     * Overrides the base logout so that any call to logout() on this activity first shows the
     * delete-account confirmation. The base version runs only after the positive button.
     */
    @Override
    public void logout() {
        createMessageDialog(getString(R.string.tips),
                getString(R.string.ensure_delete_account),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            CaptionSettingActivity.super.logout();
                        }
                    }
                });

    }

    /**
     * 跳转常用语页面
     */
    public final void openCommonSentence() {
        Intent intent = new Intent(this, CommonSentenceActivity.class);
        startActivity(intent);
        // Records the event under the mine category with value 0 after starting the phrases
        // screen.
        EventTracker.trackEvent("mine", "设置.翻译设置", 0L, null);
    }


    /**
     * 跳转提示语页面
     */
    public final void openTipSentence() {
        Intent intent = new Intent(this, TipSentenceActivity.class);
        startActivity(intent);
    }


    @Override
    public void setStatusBarTransparent() {
        // This screen asks for a dark status bar instead of a transparent one.
        setStatusBarDark();
    }

    @Override
    public void onForegroundResumed() {
        recordPageLeave();
    }

    @Override
    public void onBackgroundChanged() {
        recordResumeTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding is null if initWidgets never ran, hence the check. The page leave is recorded
        // after the views are unbound.
        if (binding != null)
            binding.unbind();
        recordPageLeave();
    }

    /**
     * Handles the back button; the ViewBinding routes R.id.back to this no-argument overload.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Opens the in-app web view and passes the link and title under the two extra keys given here.
     * The receiving activity must read the same keys.
     */
    public final void openWebPage(String fileLink, String pageTitle) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("0x00000001", fileLink);
        intent.putExtra("0x00000002", pageTitle);
        startActivity(intent);
    }

    /**
     * The ViewBinding attaches a debounced listener to the logout view and passes that view here,
     * so the logout case is the one reached from it.
     */
    @OnClick(R.id.logout)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.logout:
                logout();
                break;
            default:
                break;
        }
    }
}
