/*
 * Runs the phone-assistant screen. It shows three tab pages in a ViewPager kept in step with a
 * bottom navigation bar, plus an overlay frame that holds an open-guide view or a service-terms
 * view while the assistant is not applied. initView needs the views that initWidgets binds, so it
 * must run after it: it asks for contacts permission, picks the opened or guide state, and
 * requests an auth code. Opening calls TelephoneAssistant.openAssistant and then refreshes account
 * data. That refresh, the remaining-minutes label and the dialogs are also driven by EventBus
 * events and by onResume, and work posted through mainHandler is dropped in onDestroy.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.ViewPagerAdapter;
import com.renralio.voicebook.app.feature.aicall.dialog.check.AiCallCheckLoseTipDialog;
import com.renralio.voicebook.app.feature.aicall.dialog.guide.AiCallStartGuideDialog;
import com.renralio.voicebook.app.feature.aicall.view.fragment.AiCallListFragment;
import com.renralio.voicebook.app.feature.aicall.view.fragment.AiCallLogFragment;
import com.renralio.voicebook.app.feature.aicall.view.fragment.AiCallOutFragment;
import com.renralio.voicebook.app.view.tab.BottomNavigationLayout;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;

import app.contacts.LocalContactManager;
import app.contacts.TelephoneAssistHelper;
import app.contacts.TelephoneAssistant;

import callback.ResponseCallback;
import callback.ResultCallback;

import app.socket.AiCallClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import ui.WindowStyler;

public class AiCallActivity extends BaseActivity {

    /**
     * Indexed by tab position 0..2, and each index must match the tab added in
     * initBottomNavigation and the page at fragments[i].
     */
    public int[] tabIcons = {R.drawable.ic_ai_call_service, R.drawable.ic_ai_call_record_outgoing, R.drawable.ic_ai_call_record};
    public int[] tabIconsSelected = {R.drawable.ic_ai_call_service_red, R.drawable.ic_ai_call_record_outgoing_red, R.drawable.ic_ai_call_record_red};

    /**
     * Order is log, out, list; filled in initViewPager, and index 1 is the page selectOutTab
     * shows.
     */
    public Fragment[] fragments;
    /**
     * Created on first need and then reused, so repeated onResume calls show the same dialog
     * instance; dismissed when the show-guide event arrives.
     */
    public AiCallCheckLoseTipDialog checkLoseTipDialog;

    /**
     * Bound to the thread that constructs the activity; used to post status refreshes back onto
     * it, and cleared in onDestroy.
     */
    public Handler mainHandler = new Handler();
    /**
     * Kept at zero or above by updateBadgeCount; read and written only inside synchronized
     * methods.
     */
    public int badgeCount;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_text)
    public TextView tvText;
    @BindView(R.id.v_span)
    public View vSpan;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.bottom_navigation_layout)
    public BottomNavigationLayout bottomNavigationLayout;
    @BindView(R.id.fl_aicall_open)
    public FrameLayout mFlAiCallOpen;

    /**
     * Copied into the inherited pageName field in onStop.
     */
    public String pageName2 = "电话助理";

    @Override
    public void initData() {

    }

    /**
     * Synchronized like updateBadgeCount, so a reader on another thread sees the last stored
     * value.
     */
    public synchronized int getBadgeCount() {
        return badgeCount;
    }

    /**
     * 初始化Tab,Fragment
     */
    @Override
    public void initWidgets() {
        // setContentView must come before ButterKnife.bind, which looks the bound fields up in
        // this layout; every later step here uses those fields.
        setContentView(R.layout.activity_ai_call);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.ai_call_title));
        // This 2dp horizontal padding is replaced by styleRemainingText a few lines below, which
        // sets 4dp sides and 1dp top and bottom.
        tvText.setPadding(DensityUtils.dp2px(this, 2), 0, DensityUtils.dp2px(this, 2), 0);

        adjustSpanHeight();
        styleRemainingText();
        // Tabs are built before the pager, because selectOutTab moves the pager to page 1 and the
        // page listener then calls selectTab(1), which needs that tab to exist.
        initBottomNavigation();
        initViewPager();
    }

    @Override
    public void initView() {
        // Uses views bound in initWidgets (for example mFlAiCallOpen in showOpenGuide), so it
        // relies on that method having run.
        requestContactsPermission();
        checkAiCallState();
        // No callback is supplied, so this screen does not act on the result.
        AiCallClient.getInstance().fetchAuthCode(null);
    }

    public final void checkAiCallState() {
        // Applied users get the pager and remaining time; everyone else gets the guide overlay and
        // no time label.
        if (TelephoneAssistHelper.isApplied()) {
            //已开通电话助理时，刷新开通状态与剩余时间
            refreshAiCallStatusDelayed();
            //必要时显示检测失败提示
            showCheckLoseTipIfNeeded();
        } else {
            showOpenGuide();
            hideRemainingText();
        }
    }

    public final void initViewPager() {
        fragments = new Fragment[]{AiCallLogFragment.newInstance(), AiCallOutFragment.newInstance(), AiCallListFragment.newInstance()};
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // With a limit equal to the page count (3), all three fragments stay alive while the user
        // switches pages.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step with swipes; a tab click sets the pager item, which also
                // ends up here.
                bottomNavigationLayout.selectTab(position);
            }
        });

        selectOutTab();
    }

    public final void initBottomNavigation() {
        bottomNavigationLayout
                .addTab(tabIcons[0], tabIconsSelected[0], getString(R.string.ai_call_tab_log))
                .addTab(tabIcons[1], tabIconsSelected[1], getString(R.string.ai_call_out))
                .addTab(tabIcons[2], tabIconsSelected[2], getString(R.string.ai_call_msg));

        bottomNavigationLayout.setOnTabClickListener(new BottomNavigationLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int index, View view) {
                mViewPager.setCurrentItem(index);
            }
        });
    }


    public final void adjustSpanHeight() {
        // With no layout params nothing changes; otherwise the spacer takes the status bar height
        // so content starts below the bar.
        ViewGroup.LayoutParams lp = vSpan.getLayoutParams();
        if (lp != null) {
            lp.height = WindowStyler.getStatusBarHeight(this);
        }
    }

    /**
     * 刷新电话助理的开通状态与剩余时间
     */
    public void refreshAiCallStatusDelayed() {
        if (mainHandler != null) {
            // Posted rather than run directly, so it runs later on the handler's thread; isApplied
            // is checked again inside because the state can change before the post runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TelephoneAssistHelper.isApplied()) {
                        showOpenedView();
                        updateRemainingText(TelephoneAssistHelper.getRemainderTime());
                    }
                }
            });
        }
    }

    /**
     * 更新通话记录Tab上的红点数，为0时隐藏红点
     */
    public synchronized void updateBadgeCount(int index) {
        // The stored count is clamped, but the bar and the broadcast get index as passed. Only tab
        // 0 (the log tab) carries the badge: index 3 shows 3, and index 0 passes -1, which hides
        // the badge.
        badgeCount = Math.max(index, 0);
        if (index == 0) {
            bottomNavigationLayout.setBadgeCount(0, -1);
        } else {
            bottomNavigationLayout.setBadgeCount(0, index);
        }
        TelephoneAssistant.postUpdateLogBadge(index);
    }

    /**
     * 显示剩余分钟数，为负数时显示超出的分钟数
     */
    public void updateRemainingText(int text) {
        // Any call makes the label visible, even if hideRemainingText set it to GONE earlier.
        if (tvText.getVisibility() != View.VISIBLE) {
            tvText.setVisibility(View.VISIBLE);
        }

        //该状态下直接显示剩余0分钟
        if (TelephoneAssistHelper.isExpired()) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText("剩余0分钟");
        } else {
            // Worked values: 30 gives "剩余30分钟", -5 gives "超出5分钟", and 0 gives "剩余0分钟".
            String s = (text >= 0 ? "剩余" : "超出") + Math.abs(text) + "分钟";
            tvText.setText(s);
        }
    }

    public final void showCheckLoseTipIfNeeded() {
        // Expired accounts never see the tip. The preference defaults to false, so the tip shows
        // until a successful test call has been recorded.
        if (TelephoneAssistHelper.isExpired()) return;
        boolean testCallSuccessful = PrefStore.getAppBooleanDefault("aicall_open_test_call_successful", false);
        if (!testCallSuccessful) {
            if (checkLoseTipDialog == null) {
                checkLoseTipDialog = AiCallCheckLoseTipDialog.newInstance()
                        .setListener(new AiCallCheckLoseTipDialog.LoseTipListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming passes through launchAiCallIfEligible, which checks
                                // the applied and test-call state again before opening anything.
                                launchAiCallIfEligible();
                            }
                        });
            }
            // Shown on every qualifying call, including each onResume while the state is
            // unchanged.
            checkLoseTipDialog.show(getSupportFragmentManager());
        }
    }

    public final void hideRemainingText() {
        tvText.setVisibility(View.GONE);
    }

    public final void selectOutTab() {
        // Index 1 is AiCallOutFragment in the fragments array.
        mViewPager.setCurrentItem(1);
    }

    @OnClick({R.id.tv_text, R.id.iv_goback_bt, R.id.iv_aicall_help})
    public void onViewClicked(View view) {
        // A tv_text click is received but does nothing.
        switch (view.getId()) {
            case R.id.iv_goback_bt:
                finishActivity();
                break;
            case R.id.iv_aicall_help:
                TelephoneAssistant.openHelp(this);
                break;
            case R.id.tv_text:
                break;
        }
    }

    public final void launchAiCallIfEligible() {
        boolean testCallSuccessful = PrefStore.getAppBooleanDefault("aicall_open_test_call_successful", false);
        // Continues only when the assistant is applied and no successful test call is stored; then
        // it opens the assistant's open activity.
        if (!TelephoneAssistHelper.isApplied() || testCallSuccessful) {
            return;
        }
        TelephoneAssistant.openOpenActivity(this);

    }

    public final void showOpenGuide() {
        mFlAiCallOpen.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the pager's layout space while the overlay covers it.
        // setOpenClick(false) and resetTabState put the bar in its not-open state, and
        // showOpenedView reverses both.
        mViewPager.setVisibility(View.INVISIBLE);
        bottomNavigationLayout.setOpenClick(false);
        bottomNavigationLayout.resetTabState();

        // Inflated without attaching, then added after the frame is cleared, so the frame holds
        // only this view.
        View view = LayoutInflater.from(this).inflate(R.layout.aicall_open_guide_view, mFlAiCallOpen, false);
        if (mFlAiCallOpen.getChildCount() != 0) {
            mFlAiCallOpen.removeAllViews();
        }
        mFlAiCallOpen.addView(view);
        view.findViewById(R.id.tv_open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAiCallService();
            }
        });
    }

    /**
     * 检查开通
     */
    public void openAiCallService() {
        // Second step of opening: the terms view replaces whatever the frame held, normally the
        // guide from showOpenGuide.
        if (mFlAiCallOpen.getVisibility() != View.VISIBLE) {
            mFlAiCallOpen.setVisibility(View.VISIBLE);
        }
        if (mFlAiCallOpen.getChildCount() != 0) {
            mFlAiCallOpen.removeAllViews();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.aicall_open_ai_service_view, mFlAiCallOpen, false);
        mFlAiCallOpen.addView(view);
        view.findViewById(R.id.tv_service_read_and_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress goes to 0 before the request and to 100 when any response arrives,
                // whatever the outcome.
                showProgress(0);
                TelephoneAssistant.openAssistant(new ResponseCallback() {
                    @Override
                    public void call(int code, String message, JSONObject data) {
                        showProgress(100);
                        // On 0 the account is refreshed and the open activity starts. On 63012 the
                        // user is told it is already open. On 65012 the account is refreshed and
                        // the user is asked to retry. Any other code shows the server message, or
                        // unknown_error when that message is empty.
                        if (code == 0) {
                            refreshUserData();
                            TelephoneAssistant.openOpenActivity(AiCallActivity.this);
                        } else if (63012 == code) {
                            //  63012 用户已开通助理,不可重复开通
                            ToastUtils.postShortToast("电话助理功能已开通，无需重复开通");
                        } else if (code == 65012) {
                            refreshUserData();
                            ToastUtils.postCenteredLongToast("更新数据完成，请重试");
                        } else {
                            String msg = TextUtils.isEmpty(message) ? getString(R.string.unknown_error) : message;
                            ToastUtils.postLongToast(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void refreshUserData() {
        // The success flag is ignored, so the follow-up below runs whether or not the refresh
        // succeeded.
        AccountService.getInstance().refreshAccountInfo(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (mainHandler != null) {
                    // Moves the follow-up onto mainHandler's thread, and
                    // refreshAiCallStatusDelayed posts once more before it touches the views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 更新完账户状态后，发送同步数据消息
                            TelephoneAssistant.postUpdateUserEnd();
                            refreshAiCallStatusDelayed();
                        }
                    });
                }
            }
        });
    }

    public final void showOpenedView() {
        // Mirror of showOpenGuide: shows the pager, hides the overlay, and turns the bar back on.
        mViewPager.setVisibility(View.VISIBLE);
        mFlAiCallOpen.setVisibility(View.GONE);
        bottomNavigationLayout.setOpenClick(true);
        bottomNavigationLayout.restoreTabState();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // A null token removes every pending callback and message, so no posted refresh runs
            // after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusMessage(BaseEvent messageEvent) {
        super.onEventBusMessage(messageEvent);
        if (messageEvent.getEventType() == BaseEvent.EventType.AI_CALL_UPDATE_USER) {
            //更新用户信息
            refreshUserData();
        } else if (messageEvent.getEventType() == BaseEvent.EventType.AI_CAll_OPEN_SUCCEED) {
            showOpenedView();
            updateRemainingText(TelephoneAssistHelper.getRemainderTime());
        } else if (messageEvent.getEventType() == BaseEvent.EventType.AI_CAll_OPEN_SUCCEED_SHOW_GUIDE) {
            if (checkLoseTipDialog != null) {
                // Allows state loss so dismissal does not fail when the event comes after the
                // state has been saved.
                checkLoseTipDialog.dismissAllowingStateLoss();
            }

            // The start guide is shown, after switching to the out tab, only when no fragment with
            // that tag is present.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(AiCallStartGuideDialog.class.getSimpleName());
            if (fragment == null) {
                selectOutTab();
                AiCallStartGuideDialog.newInstance().show(getSupportFragmentManager());
            }
        } else if (messageEvent.getEventType() == BaseEvent.EventType.AI_CALL_ANSWER_AND_CALL) {
            //应答和拨号无需理会
        } else if (messageEvent.getEventType() == BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_CHANGE) {
            //获取最新用户接口更新完成，更新显示电话助理剩余时间
            if (TelephoneAssistHelper.isApplied()) {
                // This path shows getUsableTime, while the other paths show getRemainderTime.
                updateRemainingText(TelephoneAssistHelper.getUsableTime());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TelephoneAssistHelper.isApplied()) {
            // Rechecked on every resume, so the lose tip returns until a successful test call is
            // stored or the account expires.
            showCheckLoseTipIfNeeded();
        }
        // Disconnects AiCallClient each time this screen comes to the front.
        AiCallClient.getInstance().disconnect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the inherited pageName field before recordPageLeave runs.
        pageName = pageName2;
        recordPageLeave();
    }

    public final void requestContactsPermission() {
        // When the permission is already granted, contacts are refreshed at once and no request is
        // made. After a request, onGranted does nothing and onFirstUse does the refresh instead.
        if (PermissionManager.hasPermission(android.Manifest.permission.READ_CONTACTS)) {
            LocalContactManager.getInstance().refresh(this);
            return;
        }
        PermissionManager.getInstance()
                .requestPermissions(this, java.util.Collections.singletonList(android.Manifest.permission.READ_CONTACTS), new PermissionCallback() {
                    @Override
                    public void onGranted(java.util.ArrayList<String> granted) {
                        // nothing to do
                    }

                    @Override
                    public void onDenied(java.util.ArrayList<String> denied) {
                        ToastUtils.postShortToast(PermissionMessages.buildMessage(denied));
                    }

                    @Override
                    public void onFirstUse() {
                        LocalContactManager.getInstance().refresh(AiCallActivity.this);
                    }

                    @Override
                    public void onPermanentlyDenied(java.util.ArrayList<String> denied) {
                        String message = PermissionMessages.buildMessage(denied);
                        // Either button cancels the dialog; only the positive button ("前往设置")
                        // opens the app settings screen.
                        createTwoButtonMessageDialog(getString(R.string.permission_denied_message), message,
                                "取消", "前往设置", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (android.content.DialogInterface.BUTTON_POSITIVE == which) {
                                            PermissionManager.getInstance().openAppSettings(AiCallActivity.this);
                                        }
                                    }
                                }, false);
                    }
                });
    }

    public final void styleRemainingText() {
        // sp2px already returns pixels, so the size is set in PX units to avoid scaling it twice.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(14));
        tvText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_base_text_red));
        tvText.setPadding(DensityUtils.dp2px(this, 4), DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 4), DensityUtils.dp2px(this, 1));
    }
}
