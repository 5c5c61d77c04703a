/*
 * Hosts the phone-call screen. It holds a swipeable tab pager backed by CallPageAdapter, a
 * dismissible VoLTE tip banner, a first-run guide overlay, and the dial path that places calls and
 * starts FloatService. initWidgets builds the pager and tabs, initView may start the guide, and
 * onPostCreateHook requests the call permissions; on first use the adapter's fragments then load
 * call logs and contacts. Before firing ACTION_CALL, dialNumber checks permissions, a five-second
 * gap kept in the static lastCallTime, a non-blank non-zero number, the far-field quota and the
 * overlay permission. Preferences hold the banner show count and the guide-done flag.
 */
package com.renralio.voicebook.app.feature.capcall.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capcall.adapter.CallPageAdapter;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.self.view.activity.VideoHelpActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.GuideView;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.OverlayPermissionUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.speech.FarTimeQuota;

import java.util.ArrayList;
import java.util.Arrays;

import permission.PermissionCallback;
import permission.PermissionManager;

public class CallActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Shared by all instances and compared with the current time in dialNumber to enforce a
     * five-second gap between calls. Starting at 0 means the first check sees a huge gap and
     * passes.
     */
    public static long lastCallTime = 0;
    /**
     * Requested together in onPostCreateHook; dialNumber separately checks CALL_PHONE and
     * RECORD_AUDIO before each call.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Created in initWidgets. The guide callbacks and the permission callback reach the log, list
     * and out fragments through it, so it must exist before either runs.
     */
    public CallPageAdapter pageAdapter;
    /**
     * Rendered with Html.fromHtml into the banner text view, whose click opens the call help page;
     * the second span carries its own color.
     */
    public String volteTipsHtml = "<span style=\"color:#000;\">需开通“高清通话VoLTE”才能正常使用，</span><span style=\"color:#FE7A64;\">免费开通教程>></span>";
    /**
     * Guide pages in display order. Indexes 0 and 1 match the position cases in showGuide's
     * callbacks, so adding an image needs a matching case there.
     */
    public int[] guideImageIds;

    @BindView(R.id.abtv_call_view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.abtv_call_gvMain)
    public GuideView gvMain;
    @BindView(R.id.abtv_call_tv_volte_tips)
    public TextView tvVolteTips;
    @BindView(R.id.abtv_call_tv_title)
    public TextView tvTitle;
    @BindView(R.id.abtv_call_ll_volte_tips)
    public LinearLayout llVolteTips;
    @BindView(R.id.abtv_call_tab_layout)
    public TabLayout tlMain;

    public CallActivity() {
        guideImageIds = new int[]{
                R.drawable.guide_phone_2,
                R.drawable.guide_phone_1,
        };
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.abtv_call);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.app_phone_call);
        tvVolteTips.setText(Html.fromHtml(volteTipsHtml));

        // Counts how many times the screen has opened; from 3 upward the banner starts hidden.
        int isShown = PrefStore.getInfoInt("volte_tips_count");
        if (isShown >= 3) {
            llVolteTips.setVisibility(View.GONE);
        }
        // Increments on every open, hidden or not, and a stored -1 becomes 1. Tracing from -1,
        // opens read -1, 1, 2, then 3, so the banner appears three times and is hidden from the
        // fourth open onward.
        PrefStore.putInfoInt("volte_tips_count", isShown == -1 ? 1 : isShown + 1);

        pageAdapter = new CallPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);
        // Keeps every page alive rather than only its neighbors, so fragments fetched through the
        // adapter keep their views while off-screen.
        mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
        setupTabs();

        // Runs after setupTabs has attached the selection listener. Moving the selection from the
        // first tab to the second therefore fires both the unselect and the select styling.
        selectTab(1);
    }

    @Override
    public void initView() {
        // The flag is only written by markGuideShown when GuideView reports the guide shown out,
        // so the guide reappears on each visit until then.
        if (!PrefStore.getAppBooleanDefault("call_guide", false)) {
            showGuide();
        }
    }

    /**
     * 选择tab
     */
    public final void selectTab(int position) {
        // getTabAt returns null for an out-of-range position, and then nothing is selected.
        TabLayout.Tab tabAt = tlMain.getTabAt(position);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    /**
     * tab item绑定tab名称和ViewPage
     */
    public final void setupTabs() {
        // Indexed by tab position, so the adapter must not yield more pages than this array or the
        // call_tabs_title array holds.
        final int[] tabIcons = {R.drawable.add_call, R.drawable.call_log_click, R.drawable.customer_list};
        String[] tabTitles = getResources().getStringArray(R.array.call_tabs_title);
        // Done before the loop because setupWithViewPager rebuilds the tabs from the adapter,
        // which would discard custom views set earlier.
        tlMain.setupWithViewPager(mViewPager);
        for (int index = 0; index < tlMain.getTabCount(); index++) {
            TabLayout.Tab tab = tlMain.getTabAt(index);
            if (tab != null) {
                View tabCustom = LayoutInflater.from(this).inflate(R.layout.abtv_main_tab_item, null);
                TextView tv = tabCustom.findViewById(R.id.tab_item_tv_title);
                ImageView iv1 = tabCustom.findViewById(R.id.tab_item_iv);
                ImageView iv2 = tabCustom.findViewById(R.id.tab_item_iv_2);
                tv.setText(tabTitles[index]);
                iv1.setImageResource(tabIcons[index]);
                // Both image views get the same icon; updateTabStyle shows one or the other
                // depending on selection.
                iv2.setImageResource(tabIcons[index]);
                tab.setCustomView(tabCustom);
            }
        }
        tlMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting reapplies the selected style, so a tab tapped twice stays
                // highlighted.
                updateTabStyle(tab, true);
            }

            private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
                // A tab without the inflated custom view is left unstyled instead of throwing.
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView tv = tab.getCustomView().findViewById(R.id.tab_item_tv_title);
                ImageView iv1 = tab.getCustomView().findViewById(R.id.tab_item_iv);
                ImageView iv2 = tab.getCustomView().findViewById(R.id.tab_item_iv_2);
                if (isSelected) {
                    tv.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.dialog_light_gray));
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                }
            }
        });
        // Forwards page scrolls and swipes to the tab strip so the highlighted tab follows the
        // visible page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlMain));
    }

    @OnClick({R.id.abtv_call_tv_back, R.id.abtv_call_iv_help, R.id.abtv_call_iv_close_tips, R.id.abtv_call_tv_volte_tips, R.id.abtv_call_img_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.abtv_call_tv_back:
                finish();
                break;
            case R.id.abtv_call_iv_help:
                // The popup reuses menu_buy; its item clicks arrive in onMenuItemClick through the
                // listener set below.
                PopupMenu popup = new PopupMenu(this, view);
                popup.getMenuInflater().inflate(R.menu.menu_buy, popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            case R.id.abtv_call_iv_close_tips:
                // Hides the banner for this visit only; the stored show count is not touched.
                llVolteTips.setVisibility(View.GONE);
                break;
            case R.id.abtv_call_img_help:// 视频教程
                VideoHelpActivity.openVideoHelp(this, "phoneCall");
                break;
            case R.id.abtv_call_tv_volte_tips:// 教程
                openCallHelp();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_buy_tips:
                openCallHelp();
                return true;
            case R.id.menu_buy_add_contact:
                addContact();
                return true;
        }
        // Unknown items report not handled.
        return false;
    }


    public final void openCallHelp() {
        WebActivity.start(this, getString(R.string.call), getResources().getString(R.string.call_help));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the page-time record opened by recordResumeTime; onBackgroundChanged does the
        // same when the app leaves the foreground.
        recordPageLeave();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu_buy used by the help popup.
        getMenuInflater().inflate(R.menu.menu_buy, menu);
        return true;
    }

    /**
     * Runs after creation, again from the retry button, and from dialNumber whenever a call
     * permission is missing.
     */
    @Override
    public void onPostCreateHook() {
        PermissionManager.getInstance().request(CallActivity.this, Arrays.asList(permissions),
                new PermissionCallback() {
                    @Override
                    public void onGranted(ArrayList<String> permissions) {
                    }

                    @Override
                    public void onFirstUse() {
                        // Loads call logs and contacts through the adapter's fragments, relying on
                        // pageAdapter from initWidgets.
                        pageAdapter.getLogFragment().loadCallLogs(true);
                        pageAdapter.getListFragment().loadContacts(true);
                    }

                    @Override
                    public void onDenied(ArrayList<String> hasPermissions) {
                        // Builds one line for each missing permission among contacts, call and
                        // record audio, then always appends permissionTitles entry 0. With only
                        // CALL_PHONE missing, the message is entry 7, a newline, then entry 0.
                        StringBuilder sb = new StringBuilder();
                        if (!PermissionManager.isGranted(CallActivity.this, Manifest.permission.READ_CONTACTS)) {
                            sb.append(PermissionUtil.permissionTitles.get(2));
                            sb.append("\n");
                        }
                        if (!PermissionManager.isGranted(CallActivity.this, Manifest.permission.CALL_PHONE)) {
                            sb.append(PermissionUtil.permissionTitles.get(7));
                            sb.append("\n");
                        }
                        if (!PermissionManager.isGranted(CallActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            sb.append(PermissionUtil.permissionTitles.get(4));
                            sb.append("\n");
                        }
                        sb.append(PermissionUtil.permissionTitles.get(0));
                        createTwoButtonMessageDialog(getString(R.string.permission_title), sb.toString(),
                                getString(R.string.cancel), getString(R.string.retry), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            // Retry re-enters the whole request; cancel only
                                            // closes the dialog.
                                            onPostCreateHook(); // 再次请求
                                        }
                                    }
                                }, false);
                    }

                    @Override
                    public void onPermanentlyDenied(ArrayList<String> permanentlyDeniedPermissions) {
                        // Same message scheme as onDenied, limited to the contacts and call
                        // entries.
                        StringBuilder sb = new StringBuilder();
                        if (!PermissionManager.isGranted(CallActivity.this, Manifest.permission.READ_CONTACTS)) {
                            sb.append(PermissionUtil.permissionTitles.get(2));
                            sb.append("\n");
                        }
                        if (!PermissionManager.isGranted(CallActivity.this, Manifest.permission.CALL_PHONE)) {
                            sb.append(PermissionUtil.permissionTitles.get(7));
                            sb.append("\n");
                        }
                        sb.append(PermissionUtil.permissionTitles.get(0));
                        createTwoButtonMessageDialog(getString(R.string.permission_title), sb.toString(),
                                getString(R.string.cancel), getString(R.string.open_setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            // The positive button opens this app's system details
                                            // page, since permanently denied permissions can no
                                            // longer be granted through the request dialog.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            startActivity(intent);
                                        }
                                    }
                                }, false);
                    }
                });
    }

    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        // Set after super.recordResumeTime has run.
        pageName = "打电话";
    }

    private boolean call(String callTag, String callNo, boolean isCallSpeaker) {
        // Accepts the number if either validator passes. The toast text depends on isCallSpeaker,
        // and the method returns true without dialing.
        if (InputValidator.isValidMobile(callNo) || InputValidator.isValidPhone(callNo)) {
            String tip = getString(isCallSpeaker ? R.string.tips_call_to_speaker : R.string.tips_call_general);
            showToast2(tip);
            return true;
        }
        showAlertOk(getString(R.string.call_number_wrong));
        return false;
    }

    /**
     * 拨号接口，未授权、号码为空或全为0时不拨打
     */
    public boolean dialNumber(final String callTag, final String callNo) {
        // Either missing permission triggers a fresh request and aborts this call attempt.
        if (!PermissionManager.isGranted(this, Manifest.permission.CALL_PHONE) || !PermissionManager.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            onPostCreateHook();
            return false;
        }
        long t = System.currentTimeMillis() - lastCallTime;
        if (t < 5000) {
            // Remaining wait in whole seconds, rounded down, then raised to at least 1. With t =
            // 1500 ms, 3500 / 1000 gives 3; with t = 4200 ms, 800 / 1000 gives 0, shown as 1.
            int time = (int) ((5000 - t) / 1000);
            if (time < 1) time = 1;
            showToast2(String.format(getString(R.string.call_tips), time));
            return false;
        }
        // Blank numbers and numbers made only of zeros are dropped silently, without a toast.
        if (InputValidator.isBlank(callNo)) {
            return false;
        } else {
            if (isZeroNumber(callNo)) {
                return false;
            }
        }
        VipEntity vip = UserSession.getVip();
        // Call placement depends on the quota check. The vip entity is only read in the else
        // branch, to choose the message.
        if (FarTimeQuota.canUse()) {
            // Without overlay permission no call is placed, but the method still returns true
            // after showing the settings prompt.
            if (!OverlayPermissionUtils.hasOverlayPermission(this)) {
                createTwoButtonMessageDialog("检测到未授予权限",
                        "尚未授予听语“显示悬浮窗”的权限，点击“确定”可以进入设置页面开启权限",
                        "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) { // 进入权限设置
                                    checkFloatPermission();
                                }
                                dialog.dismiss();
                            }
                        }, false);
                return true;
            } else {
                // 拨打电话并启动悬浮窗服务
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNo));
                startActivity(intent);
                // Set before startService so the flag is already in place when the service starts.
                FloatService.secondaryMode = true;
                FloatService.startService(CallActivity.this);
            }
        } else {
            String tip;
            // An expired card takes precedence over the daily-limit case. A user with neither a
            // card nor an overlay purchase gets false with no message.
            if (vip.isFarRecCardExpire()) {// 过期
                tip = "请重新续费购买远场卡";
            } else if (vip.isFarRecCardBuy() || vip.isFarRecOverlayBuy()) {// 当日时长用完提示
                tip = "当日时长已用完，请购买日套餐或升级卡";
            } else {
                return false;
            }
            ToastUtils.postCenteredLongToast(tip);
            return false;
        }

        return true;
    }

    /**
     * 打开添加联系人页面
     */
    public final void addContact() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        // Uses request code 1. onActivityResult only forwards to super, so the result is not read
        // here.
        startActivityForResult(intent, 1);
    }

    /**
     * 判断是否为全0的电话号码
     */
    public final boolean isZeroNumber(String callNo) {
        // Trimmed first, so surrounding spaces do not count as characters.
        String s = callNo.trim();
        if (InputValidator.isBlank(s)) {
            // A blank string counts as zero, so dialNumber skips it.
            return true;
        }
        char[] chars = s.toCharArray();
        // Any non-zero character ends the check: "000" returns true, "010" returns false at the
        // '1', and "0 0" returns false at the inner space.
        for (char aChar : chars) {
            if (aChar != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * 记录前台和后台
     */
    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    /**
     * 显示引导页
     */
    public final void showGuide() {
        // Images are set before the callbacks and startGuide, so the positions passed to the
        // callbacks index guideImageIds.
        gvMain.setGuideImages(guideImageIds);
        gvMain.setOnGuideSetCallback(new GuideView.GuideSetCallback() {
            @Override
            public void onGuideShow(int position, Bitmap imgGuide, GuideMaskView guideMaskView, ImageView ivIndex, TextView tvGuideTip) {
                RelativeLayout.LayoutParams lpGuide = (RelativeLayout.LayoutParams) tvGuideTip.getLayoutParams();
                // Margins are zeroed and CENTER_HORIZONTAL is removed with value 0 each time. The
                // same tip view is reused across positions, so stale rules would otherwise carry
                // over.
                lpGuide.topMargin = 0;
                lpGuide.leftMargin = 0;
                lpGuide.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                int[] p = new int[2];
                ivIndex.getLocationInWindow(p);
                switch (position) {
                    case 0:
                        lpGuide.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        // Centers the tip horizontally and places its bottom 27dp above the guide
                        // image's window y position.
                        lpGuide.topMargin = p[1] - tvGuideTip.getHeight() - DensityUtils.dp2px(CallActivity.this, 27);
                        break;
                    case 1:
                        // Offsets the tip 148dp right and 148dp down from the guide image's window
                        // position.
                        lpGuide.topMargin = p[1] + DensityUtils.dp2px(CallActivity.this, 148);
                        lpGuide.leftMargin = p[0] + DensityUtils.dp2px(CallActivity.this, 148);
                        break;
                }
                tvGuideTip.setLayoutParams(lpGuide);
            }

            @Override
            public void onGuideShown(int position, Bitmap imgGuide, GuideMaskView guideMaskView, ImageView ivIndex, TextView tvGuideTip) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivIndex.getLayoutParams();
                lp.topMargin = 0;
                lp.leftMargin = 0;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                int[] p = new int[2];
                switch (position) {
                    case 0:
                        // Index 2 is the third tab, so this needs at least three pages and the
                        // custom views set in setupTabs.
                        tlMain.getTabAt(2).getCustomView().getLocationInWindow(p); //获取第三个tab在窗口中的坐标
                        // Top is y minus the image height minus 10dp, so the image's bottom sits
                        // 10dp above the tab. Left is x minus the width plus 10dp, so its right
                        // edge lands 10dp past the tab's left edge.
                        lp.topMargin = p[1] - imgGuide.getHeight() - DensityUtils.dp2px(CallActivity.this, 10);
                        lp.leftMargin = p[0] - imgGuide.getWidth() + DensityUtils.dp2px(CallActivity.this, 10);
                        break;
                    case 1:
                        pageAdapter.getOutFragment().rootView.getLocationInWindow(p);
                        // The guide image's bottom edge meets the top of the out fragment's root
                        // view, centered horizontally.
                        lp.topMargin = p[1] - imgGuide.getHeight();
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                }
                ivIndex.setLayoutParams(lp);
            }

            @Override
            public void onGuidePrepare(int position, Bitmap imgGuide, GuideMaskView guideMaskView, ImageView ivIndex, TextView tvGuideTip) {
                switch (position) {
                    case 0://获取第三个tab
                        // Cuts a circular hole in the mask around the third tab, at least 10dp in
                        // size.
                        guideMaskView.setCirclePiercedByViewMinSize(tlMain.getTabAt(2).getCustomView(), DensityUtils.dp2px(CallActivity.this, 10));
                        break;
                    case 1:
                        guideMaskView.setCirclePiercedByViewMinSize(pageAdapter.getOutFragment().rootView);
                        break;
                }
            }
        });
        // Persists the done flag so initView skips the guide on later visits.
        gvMain.setOnShowOutListener(() -> markGuideShown());
        gvMain.startGuide();
    }

    /**
     * 标记引导页已经显示过
     */
    public static void markGuideShown() {
        PrefStore.putAppBoolean("call_guide", true);
    }

}
