/*
 * Lets the user pick a hearing status and then an identity group, saves the group and leaves the
 * screen. Every click lands in onViewClicked, which shares state through three fields. hearNormal,
 * set on the first panel, decides both the option labels and how getIdentityGroup maps each
 * option. userGroup holds the latest identity pick. sourceFlag, read in initData, decides whether
 * confirming returns a result to the caller or finishes and opens SetNickNameActivity. Choosing a
 * hearing status hides the confirm image and swaps the first panel for the second after a 500 ms
 * post on uiHandler; choosing an identity shows the confirm image again.
 */
package com.renralio.voicebook.activity.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.util.UserSession;

public class SetPersonMessageActivity extends BaseActivity {
    @BindView(R.id.ll_choose_first)
    LinearLayout llChooseFirst;
    @BindView(R.id.tv_identity_one)
    TextView tvIdentityOne;
    @BindView(R.id.tv_identity_two)
    TextView tvIdentityTwo;
    @BindView(R.id.tv_identity_three)
    TextView tvIdentityThree;
    @BindView(R.id.tv_identity_four)
    TextView tvIdentityFour;
    @BindView(R.id.tv_identity_five)
    TextView tvIdentityFive;
    @BindView(R.id.rl_sure)
    RelativeLayout rlSure;
    @BindView(R.id.tv_choose_once_more)
    TextView tvChooseOnceMore;
    @BindView(R.id.ll_choose_second)
    LinearLayout llChooseSecond;
    @BindView(R.id.tv_hear_obstacle)
    TextView tvHearObstacle;
    @BindView(R.id.tv_hear_normal)
    TextView tvHearNormal;
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.view)
    View view;
    private Unbinder unbinder;
    /**
     * Stays -1 unless the launching intent carries key_from_self_info_activity. Only the value 1
     * shows the back control and makes confirmation reply through setResult.
     */
    private int sourceFlag = -1;
    /**
     * Null until an identity option is tapped; the confirm branch saves nothing while it is null.
     */
    private UserEntity.UserGroupEnum userGroup;
    /**
     * False until a hearing-status option is tapped, so by default the first three identity
     * options map to AUDIPHONER, COCHLEA and ORALDEAF.
     */
    private boolean hearNormal;

    /**
     * Never handles messages itself; it only runs the delayed panel switches. Being static, one
     * instance serves every SetPersonMessageActivity, and onDestroy drops its pending Runnables so
     * none of them runs against unbound views.
     */
    @SuppressLint("HandlerLeak")
    private static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Maps a clicked option id to a group. The first three ids depend on hearNormal, the fourth
     * and fifth map the same either way, and any other id gives OTHER. For example,
     * tv_identity_two gives TRANSLATOR when hearNormal is true and COCHLEA when it is false.
     */
    private UserEntity.UserGroupEnum getIdentityGroup(int id){
        UserEntity.UserGroupEnum userGroup;
        switch (id){
            case R.id.tv_identity_one:
                userGroup = hearNormal ? UserEntity.UserGroupEnum.NORMAL : UserEntity.UserGroupEnum.AUDIPHONER;
                break;
            case R.id.tv_identity_two:
                userGroup = hearNormal ? UserEntity.UserGroupEnum.TRANSLATOR : UserEntity.UserGroupEnum.COCHLEA;
                break;
            case R.id.tv_identity_three:
                userGroup = hearNormal ? UserEntity.UserGroupEnum.AUDIOLOGIST : UserEntity.UserGroupEnum.ORALDEAF;
                break;
            case R.id.tv_identity_four:
                userGroup = UserEntity.UserGroupEnum.SIGNDEAF;
                break;
            case R.id.tv_identity_five:
                userGroup = UserEntity.UserGroupEnum.OLDER;
                break;
            default:
                userGroup = UserEntity.UserGroupEnum.OTHER;
        }
        return userGroup;
    }

    /**
     * Style 1 marks the selected option with white text on the identity background. Style 0 and
     * every other value restore black text on the white background. A null view is ignored.
     */
    private void setIdentityStyle(TextView tv,int style) {
        if (tv != null) {
            switch (style) {
                case 0:
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setBackgroundResource(R.drawable.bg_rectangle_white_10dp);
                    break;
                case 1:
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.bg_rectangle_identity_corner_10dp);
                    break;
                default:
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setBackgroundResource(R.drawable.bg_rectangle_white_10dp);
                    break;
            }
        }
    }

    /**
     * Opens SetNickNameActivity as a new screen; no dialog is involved.
     */
    private void initCustomDialog() {
        Intent intent = new Intent(this,SetNickNameActivity.class);
        startActivity(intent);
    }

    /**
     * Reveals the confirm image ivShow and hides ivHide. The hearing-status branches do the
     * opposite, so confirmation is offered again only after an identity tap.
     */
    private void initLoadingDialog() {
        ivShow.setVisibility(View.VISIBLE);
        ivHide.setVisibility(View.GONE);
    }

    /**
     * ButterKnife.bind must follow setContentView because it looks views up in the inflated
     * layout. The flags draw content under the status bar and ask for dark status-bar icons, and
     * the transparent colour lets the layout show through.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_identity);
        unbinder = ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null){

            // The extra defaults to -1 when absent, so only callers that pass 1 get the back
            // control and the result-returning confirm path.
            sourceFlag = getIntent().getIntExtra("key_from_self_info_activity",-1);
            if (sourceFlag == 1){
                llBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending uiHandler Runnables are removed before unbinding, because a panel switch firing
        // later would call setVisibility on fields that unbind has set to null.
        uiHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Single click handler for every view bound in SetPersonMessageActivity_ViewBinding,
     * dispatched by view id.
     */
    @OnClick({R.id.tv_identity_one, R.id.tv_identity_two, R.id.tv_identity_three, R.id.tv_identity_four,
            R.id.tv_identity_five,R.id.iv_show,R.id.tv_choose_once_more,R.id.tv_hear_obstacle,R.id.tv_hear_normal
            ,R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each identity case highlights the tapped option, resets the others, stores its group
            // and shows the confirm image. While hearNormal is true the fourth and fifth options
            // are hidden, so only the first three are restyled.
            case R.id.tv_identity_one:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 1);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,0);
                }else {
                    setIdentityStyle(tvIdentityOne, 1);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,0);
                    setIdentityStyle(tvIdentityFour,0);
                    setIdentityStyle(tvIdentityFive,0);
                }
                userGroup = getIdentityGroup(R.id.tv_identity_one);
                initLoadingDialog();
                break;
            case R.id.tv_identity_two:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 1);
                    setIdentityStyle(tvIdentityThree,0);
                }else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 1);
                    setIdentityStyle(tvIdentityThree,0);
                    setIdentityStyle(tvIdentityFour,0);
                    setIdentityStyle(tvIdentityFive,0);
                }
                userGroup = getIdentityGroup(R.id.tv_identity_two);
                initLoadingDialog();

                break;
            case R.id.tv_identity_three:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,1);
                }else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,1);
                    setIdentityStyle(tvIdentityFour,0);
                    setIdentityStyle(tvIdentityFive,0);
                }
                userGroup = getIdentityGroup(R.id.tv_identity_three);
                initLoadingDialog();

                break;
            // With hearNormal true this option is GONE, so this branch only clears the three
            // visible options. The group stored is SIGNDEAF either way.
            case R.id.tv_identity_four:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,0);
                }else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,0);
                    setIdentityStyle(tvIdentityFour,1);
                    setIdentityStyle(tvIdentityFive,0);
                }
                userGroup = getIdentityGroup(R.id.tv_identity_four);

                initLoadingDialog();
                break;
            case R.id.tv_identity_five:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,0);
                }else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree,0);
                    setIdentityStyle(tvIdentityFour,0);
                    setIdentityStyle(tvIdentityFive,1);
                }
                userGroup = getIdentityGroup(R.id.tv_identity_five);
                initLoadingDialog();
                break;
            // Sets hearNormal to false. All five options are shown and relabelled, confirmation is
            // hidden until an identity is picked, and the second panel appears 500 ms later.
            case R.id.tv_hear_obstacle:
                setIdentityStyle(tvHearObstacle,1);
                setIdentityStyle(tvHearNormal,0);
                hearNormal = false;
                tvIdentityFour.setVisibility(View.VISIBLE);
                tvIdentityFive.setVisibility(View.VISIBLE);
                tvIdentityOne.setText("\u52a9\u542c\u5668\u4f69\u6234\u8005");
                tvIdentityTwo.setText("\u4eba\u5de5\u8033\u8717\u4f69\u6234\u8005");
                tvIdentityThree.setText("\u53e3\u8bed\u804b\u4eba");
                tvIdentityFour.setText("\u624b\u8bed\u804b\u4eba");
                tvIdentityFive.setText("\u8001\u5e74\u542c\u969c\u8005");
                ivHide.setVisibility(View.VISIBLE);
                ivShow.setVisibility(View.GONE);
                // makeInAnimation with false slides the second panel in from the right. The
                // Runnable runs only if onDestroy has not removed it first.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llChooseFirst.setVisibility(View.GONE);
                        llChooseSecond.setVisibility(View.VISIBLE);
                        llChooseSecond.setAnimation(AnimationUtils.makeInAnimation(SetPersonMessageActivity.this,false));
                    }
                },500);
                break;

            // Sets hearNormal to true. Only the first three options are relabelled and kept, the
            // fourth and fifth are hidden, and the same delayed panel switch follows.
            case R.id.tv_hear_normal:

                setIdentityStyle(tvHearObstacle,0);
                setIdentityStyle(tvHearNormal,1);
                hearNormal = true;
                tvIdentityOne.setText("\u5065\u542c\u4eba");
                tvIdentityTwo.setText("\u624b\u8bed\u7ffb\u8bd1\u5458");
                tvIdentityThree.setText("\u542c\u529b\u5e08");
                tvIdentityFour.setVisibility(View.GONE);
                tvIdentityFive.setVisibility(View.GONE);
                ivHide.setVisibility(View.VISIBLE);
                ivShow.setVisibility(View.GONE);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llChooseFirst.setVisibility(View.GONE);
                        llChooseSecond.setVisibility(View.VISIBLE);
                        llChooseSecond.setAnimation(AnimationUtils.makeInAnimation(SetPersonMessageActivity.this,false));
                    }
                },500);

                break;
            // Returns to the first panel and clears every highlight, including both hearing-status
            // options. hearNormal and userGroup keep their values until the next tap.
            case R.id.tv_choose_once_more:
                if (hearNormal) {
                    setIdentityStyle(tvIdentityOne,0);
                    setIdentityStyle(tvIdentityTwo,0);
                    setIdentityStyle(tvIdentityThree,0);
                }else {
                    setIdentityStyle(tvIdentityOne, 0);
                    setIdentityStyle(tvIdentityTwo, 0);
                    setIdentityStyle(tvIdentityThree, 0);
                    setIdentityStyle(tvIdentityFour, 0);
                    setIdentityStyle(tvIdentityFive, 0);
                }
                llChooseSecond.setVisibility(View.GONE);
                llChooseFirst.setVisibility(View.VISIBLE);
                setIdentityStyle(tvHearObstacle,0);
                setIdentityStyle(tvHearNormal,0);
                break;
            // Saves only when an identity has been picked and its value lies in 100..107
            // inclusive; a value such as 99 or 108 leaves the screen open. After saving,
            // sourceFlag 1 returns the group value and hearNormal to the caller. Any other
            // sourceFlag finishes the screen and starts SetNickNameActivity.
            case R.id.iv_show:
                if (userGroup != null) {
                    int group = userGroup.getValue();
                    if (group >= 100 && group <= 107) {
                        UserManager.getInstance().setUserGroup(UserSession.getInstance().getUid(), userGroup.getValue());
                        if (sourceFlag == 1){

                            Intent intent = new Intent();
                            intent.putExtra("key_from_set_person_message_activity",group);
                            intent.putExtra("hear_status",hearNormal);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            finish();
                            initCustomDialog();
                        }
                    }
                }
                // Runs on every confirm tap, whether or not anything was saved, and keeps ivShow
                // visible and ivHide gone.
                initLoadingDialog();
                break;
            // ll_back is made visible only when sourceFlag is 1.
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }
}
