/*
 * Lets the user pick a hearing status and then one of up to five identity options, and either
 * returns the choice to the calling screen or submits it as part of a registration. Every bound
 * click arrives at onViewClicked. It first relabels the options for the chosen hearing status. It
 * then stores the tapped option as userGroup through getUserGroupByViewId. The confirm icon reads
 * userGroup and the fromSelfInfo flag set in initView to choose between setResult and register,
 * and register hands registerEntity to AccountService, whose callbacks lead to
 * completeRegistration or showRegisterError.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.RegisterEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import event.ChatEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置用户类型
 */
public class SetIdentityTypeActivity extends BaseActivity {
    /** 是否选择了健听人（否则为听障者） */
    public boolean hearNormal;
    /** 用户身份的分类 */
    public UserEntity.UserGroupEnum userGroup;
    /** 判断是否是从修改身份的界面跳转过来的 */
    public boolean fromSelfInfo;
    /** 用户输入的注册信息 */
    public RegisterEntity registerEntity;
    /**
     * Holds the binding returned by ButterKnife.bind in initWidgets; onDestroy unbinds it, which
     * nulls every bound view field and detaches the click listeners.
     */
    public Unbinder unbinder;
    /** 模糊身份1: 健听人、助听器佩戴者 */
    @BindView(R.id.tv_identity_one)
    public TextView tvIdentityOne;
    /** 模糊身份2: 手语翻译员、人工耳蜗佩戴者 */
    @BindView(R.id.tv_identity_two)
    public TextView tvIdentityTwo;
    /** 模糊身份3：听力师、口语聋人 */
    @BindView(R.id.tv_identity_three)
    public TextView tvIdentityThree;
    /** 模糊身份4：手语聋人 */
    @BindView(R.id.tv_identity_four)
    public TextView tvIdentityFour;
    /** 模糊身份5: 老年听障者 */
    @BindView(R.id.tv_identity_five)
    public TextView tvIdentityFive;
    @BindView(R.id.rl_sure)
    public RelativeLayout rlSure;
    @BindView(R.id.tv_choose_once_more)
    public TextView tvChooseOnceMore;
    @BindView(R.id.ll_choose_second)
    public LinearLayout llChooseSecond;
    @BindView(R.id.tv_hear_obstacle)
    public TextView tvHearObstacle;
    @BindView(R.id.tv_hear_normal)
    public TextView tvHearNormal;
    @BindView(R.id.iv_hide)
    public ImageView ivHide;
    @BindView(R.id.iv_show)
    public ImageView ivShow;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.ll_choose_first)
    public LinearLayout llChooseFirst;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    /**
     * Static, so one handler serves every instance; it is only used to delay the panel switch
     * after a hearing-status tap, and handleMessage adds nothing to the default. onDestroy clears
     * its queue before the views are unbound, so a pending switch does not run against nulled
     * fields.
     */
    @SuppressLint("HandlerLeak")
    public static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // Only the value 1 marks the profile path; a missing extra yields -1 and therefore
            // means the registration path.
            int redirection = getIntent().getIntExtra("key_from_self_info_activity", -1);
            fromSelfInfo = (redirection == 1 ? true : false);
            getIntent().getBooleanExtra("has_pwd", true);
            // In the profile path registerEntity stays null, which is why the iv_show case only
            // touches it when fromSelfInfo is false.
            if (fromSelfInfo) {
                llBack.setVisibility(View.VISIBLE);
            } else {
                // Registration data arrives under the key extra_entity.
                registerEntity = getIntent().getParcelableExtra("extra_entity");
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        // The unbinder is null if initWidgets never ran, so unbinding is skipped then.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_set_identity_type);
        // Must follow setContentView so the layout views exist; every @BindView field is null
        // before this call.
        unbinder = ButterKnife.bind(this);
        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Light status bar icons need API 23; the fullscreen layout flag lets the content draw
            // under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor needs API 21, hence the separate, lower check.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Two-step picker: a hearing-status tap relabels the options and switches panels, an option
     * tap highlights it and sets userGroup, and iv_show confirms. Cases ending in break reach
     * resetEyeIcon, so iv_show and the five options leave ivShow visible and ivHide gone; cases
     * that return keep the icon state they set themselves.
     */
    @OnClick({R.id.ll_back, R.id.tv_hear_obstacle, R.id.tv_hear_normal, R.id.tv_identity_one, R.id.tv_identity_two,
            R.id.tv_identity_three, R.id.tv_identity_four, R.id.tv_identity_five, R.id.iv_show, R.id.tv_choose_once_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show:
                // userGroup is set only by the five option cases, so confirming before any option
                // is picked does nothing except reset the eye icon.
                if (userGroup != null) {
                    final int type = userGroup.getValue();
                    // Only group values from 100 to 107 inclusive are accepted; any other value is
                    // ignored.
                    if ((type >= 100) && (type <= 107)) {
                        if (fromSelfInfo) {
                            Intent intent = new Intent();
                            // 设置结果，并进行传送
                            intent.putExtra("key_from_set_person_message_activity", type);
                            intent.putExtra("hear_status", hearNormal);
                            setResult(RESULT_OK, intent);
                            this.finish();
                        } else {
                            // The identity is stored as the decimal string of the group value, so
                            // a value of 103 becomes "103".
                            registerEntity.setIdentity(String.valueOf(userGroup.getValue()));
                            register();
                        }
                    }
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                return;
            case R.id.tv_hear_obstacle:
                // The hearing-impaired layout shows all five options, so four and five are made
                // visible again in case the hearing layout hid them.
                setIdentityStyle(tvHearObstacle, 1);
                setIdentityStyle(tvHearNormal, 0);
                hearNormal = false;
                tvIdentityFour.setVisibility(View.VISIBLE);
                tvIdentityFive.setVisibility(View.VISIBLE);
                tvIdentityOne.setText("助听器佩戴者");
                tvIdentityTwo.setText("人工耳蜗佩戴者");
                tvIdentityThree.setText("口语聋人");
                tvIdentityFour.setText("手语聋人");
                tvIdentityFive.setText("老年听障者");
                // ivShow, the clickable confirm icon, is hidden until an option is tapped and
                // resetEyeIcon brings it back.
                ivHide.setVisibility(View.VISIBLE);
                ivShow.setVisibility(View.GONE);
                // The 500 ms delay keeps the highlighted status on screen before the first panel
                // is removed and the second slides in from the right.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llChooseFirst.setVisibility(View.GONE);
                        llChooseSecond.setVisibility(View.VISIBLE);
                        llChooseSecond.setAnimation(AnimationUtils.makeInAnimation(SetIdentityTypeActivity.this, false));
                    }
                }, 500);
                return;
            case R.id.tv_hear_normal:
                setIdentityStyle(tvHearObstacle, 0);
                setIdentityStyle(tvHearNormal, 1);
                hearNormal = true;
                tvIdentityOne.setText("健听人");
                tvIdentityTwo.setText("手语翻译员");
                tvIdentityThree.setText("听力师");
                // Option four is INVISIBLE, so it keeps its space, while option five is GONE;
                // neither receives clicks while hidden.
                tvIdentityFour.setVisibility(View.INVISIBLE);
                tvIdentityFive.setVisibility(View.GONE);
                ivHide.setVisibility(View.VISIBLE);
                ivShow.setVisibility(View.GONE);
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llChooseFirst.setVisibility(View.GONE);
                        llChooseSecond.setVisibility(View.VISIBLE);
                        llChooseSecond.setAnimation(AnimationUtils.makeInAnimation(SetIdentityTypeActivity.this, false));
                    }
                }, 500);
                return;
            // Each option case highlights its own view and clears the others; the hearing layout
            // restyles only the three options it shows.
            case R.id.tv_identity_one:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 1);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                } else {
                    setIdentityStyle(tvIdentityOne, 1);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                    setIdentityStyle(tvIdentityFour, 0);
                    setIdentityStyle(tvIdentityFive, 0);
                }
                // The same view id maps to different groups depending on hearNormal, so the
                // hearing-status tap must come before any option tap.
                userGroup = getUserGroupByViewId(view.getId());
                break;
            case R.id.tv_identity_two:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 1);
                    setIdentityStyle(tvIdentityThree, 0);
                } else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 1);
                    setIdentityStyle(tvIdentityThree, 0);
                    setIdentityStyle(tvIdentityFour, 0);
                    setIdentityStyle(tvIdentityFive, 0);
                }
                userGroup = getUserGroupByViewId(view.getId());
                break;
            case R.id.tv_identity_three:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 1);
                } else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 1);
                    setIdentityStyle(tvIdentityFour, 0);
                    setIdentityStyle(tvIdentityFive, 0);
                }
                userGroup = getUserGroupByViewId(view.getId());
                break;
            case R.id.tv_identity_four:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                } else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                    setIdentityStyle(tvIdentityFour, 1);
                    setIdentityStyle(tvIdentityFive, 0);
                }
                userGroup = getUserGroupByViewId(view.getId());
                break;
            case R.id.tv_identity_five:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                } else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                    setIdentityStyle(tvIdentityFour, 0);
                    setIdentityStyle(tvIdentityFive, 1);
                }
                userGroup = getUserGroupByViewId(view.getId());
                break;
            // Returns to the first panel and clears all highlights; userGroup keeps its last value
            // and the eye icon is left as it was.
            case R.id.tv_choose_once_more:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                } else {
                    setIdentityStyle(tvIdentityOne,  0);
                    setIdentityStyle(tvIdentityTwo,  0);
                    setIdentityStyle(tvIdentityThree,  0);
                    setIdentityStyle(tvIdentityFour, 0);
                    setIdentityStyle(tvIdentityFive,  0);
                }
                llChooseSecond.setVisibility(View.GONE);
                llChooseFirst.setVisibility(View.VISIBLE);
                setIdentityStyle(tvHearObstacle, 0);
                setIdentityStyle(tvHearNormal, 0);
                return;
            default:
                return;
        }
        // Reached only by the cases that break, namely iv_show and the five options.
        resetEyeIcon();
    }

    /**
     * 根据被点击的不同的View id，返回不同的用户身份值
     */
    public final UserEntity.UserGroupEnum getUserGroupByViewId(int viewId) {
        // OTHER is returned for any id not listed below.
        UserEntity.UserGroupEnum userGroupEnum = UserEntity.UserGroupEnum.OTHER;
        // Options one to three depend on hearNormal; four and five each map to a single group
        // because they are shown only in the hearing-impaired layout.
        switch (viewId) {
            case R.id.tv_identity_one:
                if (hearNormal) {
                    userGroupEnum = UserEntity.UserGroupEnum.NORMAL;
                } else {
                    userGroupEnum = UserEntity.UserGroupEnum.AUDIPHONER;
                }
                break;
            case R.id.tv_identity_two:
                if (hearNormal) {
                    userGroupEnum = UserEntity.UserGroupEnum.TRANSLATOR;
                } else {
                    userGroupEnum = UserEntity.UserGroupEnum.COCHLEA;
                }
                break;
            case R.id.tv_identity_three:
                if (hearNormal) {
                    userGroupEnum = UserEntity.UserGroupEnum.AUDIOLOGIST;
                }else {
                    userGroupEnum = UserEntity.UserGroupEnum.ORALDEAF;
                }
                break;
            case R.id.tv_identity_four:
                userGroupEnum = UserEntity.UserGroupEnum.SIGNDEAF;
                break;
            case R.id.tv_identity_five:
                userGroupEnum = UserEntity.UserGroupEnum.OLDER;
                break;
            default:
                break;
        }
        return userGroupEnum;
    }

    /**
     * Static and argument-free, which lets completeRegistration pass it to runOnUiThread as a
     * method reference; it sets the AccountService instance active.
     */
    public static void setLoadingState() {
        AccountService.getInstance().setActive(true);
    }

    /**
     * 注册失败提示
     */
    public final void showRegisterError(String errorMsg, int errorCode) {
        // Called with 100 here, while register calls showProgress with 0 when the request starts.
        showProgress(100);
        // Codes 404 and -1 replace the given message with local strings; any other code shows
        // errorMsg unchanged.
        if (errorCode == 404) {
            errorMsg = getString(R.string.cannot_connect_to_network_tip);
        } else if (errorCode == -1) {
            errorMsg = getString(R.string.unknown_exception);
        }
        showAlertOk(errorMsg);
    }

    /**
     * Static bridge from the anonymous listener in register to the instance method.
     */
    public static void onRegisterSuccess(SetIdentityTypeActivity activity, String[] result) {
        activity.completeRegistration(result);
    }

    /**
     * 注册成功后的操作
     */
    public final void completeRegistration(String[] result) {
        runOnUiThread(SetIdentityTypeActivity::setLoadingState);
        UserSession.setPhoneNumber(registerEntity.getPhoneNumber());
        // The password is stored only when it is not blank.
        if (!InputValidator.isBlank(registerEntity.getPwd())) {
            PrefStore.putAppString("password", registerEntity.getPwd());
        }
        // The activity finishes before the event is posted, and the event carries the result array
        // from the server to its subscribers.
        finish();
        // 注册成功，返回登录页面
        ChatEvent baseEvent = new ChatEvent(BaseEvent.EventType.REGISTER_SUCCESS_BACK_TO_LOGIN_ACTIVITY, result);
        EventBus.getDefault().post(baseEvent);
    }

    public static void onRegisterFail(SetIdentityTypeActivity activity, String errMsg, int errCode) {
        activity.showRegisterError(errMsg, errCode);
    }

    /**
     * 提交注册
     */
    public final void register() {
        showProgress(0);
        // The anonymous listener holds a reference to this activity until AccountService calls one
        // of its two methods.
        AccountService.getInstance().register(registerEntity, new HttpUtils.OnFinishListener<String[]>() {

            @Override
            public void onSuccess(String[] result) {
                // 注册成功
                onRegisterSuccess(SetIdentityTypeActivity.this, result);
            }

            @Override
            public void onFail(String errMsg, int errCode) {
                // 注册失败
                onRegisterFail(SetIdentityTypeActivity.this, errMsg, errCode);
            }
        });
    }

    /**
     * 设置身份样式state: 1选中，0未选中
     * @param tv 要改变的textview控件
     * @param state 要改变的状态值
     */
    public final void setIdentityStyle(TextView tv, int state) {
        // Null views are skipped, which covers calls after unbind; any state other than 0 or 1
        // styles the view as unselected.
        if (tv != null) {
            switch (state) {
                case 0:
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setBackgroundResource(R.drawable.bg_tv_2);
                    break;
                case 1:
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.bg_tv_1);
                    break;
                default:
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setBackgroundResource(R.drawable.bg_tv_2);
            }
        }
    }

    /**
     * 复位眼睛icon
     */
    public final void resetEyeIcon(){
        // ivShow is the only eye icon with a click binding, so showing it and hiding ivHide makes
        // confirming possible again.
        ivShow.setVisibility(View.VISIBLE);
        ivHide.setVisibility(View.GONE);
    }
}
