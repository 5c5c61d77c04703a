/*
 * Hosts a three-page call screen in which a ViewPager and a BottomNavigationView stay in step
 * through the shared tabMenuIds order: swiping a page selects its tab, and tapping a tab shows its
 * page. On start it checks two permissions, asks for any that are missing, and offers to ask again
 * if some are still refused. The toolbar menu opens the system new-contact screen or the
 * common-sentence editor. tryStartCall applies a five-second cooldown, then a VIP or gold check,
 * then number validation, and returns whether the call may go ahead.
 */
package com.renralio.voicebook.activity.caption;

import android.content.DialogInterface;
import android.content.Intent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.self.CommonSentenceActivity;
import com.renralio.voicebook.activity.self.MyVipActivity;
import com.renralio.voicebook.adapter.CallPagerAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打电话
 * 使用ViewPage+Toolbar+BottomNavigationView的方式
 */
public class CallActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, Toolbar.OnMenuItemClickListener {

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private Toolbar toolbar;

    /**
     * Index i is both the pager position and this tab's menu id, so the order must match the
     * adapter's pages and the cases in onNavigationItemSelected.
     */
    private static final int[] tabMenuIds = {R.id.navigation_call_log, R.id.navigation_call_out, R.id.navigation_call_list};

    //上次拨打电话的时间，防止重复点击
    public static long lastCallTime = 0;

    @Override
    protected void initLayout() {
        // Views are looked up here and listeners are attached in initView, so initView relies on
        // this running first.
        setContentView(R.layout.activity_call);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(getString(R.string.call_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation_call);
        viewPager = (ViewPager) findViewById(R.id.vp_call);
    }

    @Override
    protected void initView() {
        toolbar.setOnMenuItemClickListener(this);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom tab in step with a swipe; position is used directly as an index
                // into tabMenuIds.
                selectNavigationItem(position);
            }
        });

    }

    private void selectNavigationItem(int id) {
        bottomNavigation.setSelectedItemId(tabMenuIds[id]);
    }

    @Override
    protected void initData() {
        CallPagerAdapter mAdapter = new CallPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // With the limit equal to the page count, every page is kept alive and none is rebuilt
        // when switching tabs.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
    }

    @Override
    protected void onPostCreated() {
        List<Integer> permissionRequest = new ArrayList<>();
        // Collects only the permissions still missing (codes 2 and 5), so the request below never
        // re-asks for one already held.
        if (!PermissionUtil.hasPermission(this, 2)) {
            permissionRequest.add(2);
        }
        if (!PermissionUtil.hasPermission(this, 5)) {
            permissionRequest.add(5);
        }
        if (permissionRequest.size() < 1) {
            // With nothing missing, this goes straight to the grant callback with isAll true, and
            // that callback then does nothing.
            onPermissionGranted(requestType, true);
        } else {
            int[] permissions = new int[permissionRequest.size()];
            for (int i = 0; i < permissionRequest.size(); i++) {
                permissions[i] = permissionRequest.get(i);
            }
            PermissionUtil.requestPermissions(this, permissions, requestType);
        }
    }

    @Override
    protected void initPageName() {
        super.initPageName();
        // Set after super so this value replaces whatever the base class assigned.
        pageName = "打电话";
    }

    @Override
    protected void onPermissionGranted(int requestType, boolean isAll) {
        if (!isAll) {
            // Builds one line of text for each permission still missing, then appends the general
            // message at entry 0 of permissionMessages.
            StringBuffer stringBuffer = new StringBuffer();
            if (!PermissionUtil.hasPermission(CallActivity.this, 2)) {
                stringBuffer.append(PermissionUtil.permissionMessages.get(2) + "\n");
            }
            if (!PermissionUtil.hasPermission(CallActivity.this, 5)) {
                stringBuffer.append(PermissionUtil.permissionMessages.get(5) + "\n");
            }
            showTextDialogWithButtons(getString(R.string.custom_dialog_title), stringBuffer.toString() + PermissionUtil.permissionMessages.get(0), getString(R.string.negative_button), getString(R.string.select_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                // Only the positive button ("select again") re-runs the check,
                                // which requests just the permissions that are still missing; the
                                // negative button simply closes the dialog.
                                onPostCreated();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result for request code 1 from the new-contact screen reaches here and is only
        // passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * 打开新建联系人界面
     */
    private void initLoadingDialog() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        // Each setType call replaces the one before, so the intent is sent with only the last
        // type, raw_contact.
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        startActivityForResult(intent, 1);
    }

    /**
     * 打开常用语编辑界面
     */
    private void initCustomDialog() {
        startActivity(new Intent(this, CommonSentenceActivity.class));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.call_menu_new_contact:
                initLoadingDialog();
                break;
            case R.id.call_edit_common_sentence:
                initCustomDialog();
                break;
            default:
                // Returning false for unknown ids leaves the item to the default menu handling.
                result = false;
                break;
        }
        return result;
    }

    /**
     * 显示指定Page
     */
    private void showPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.navigation_call_log:
                // Indexes 0 to 2 here must match tabMenuIds, or a swipe and a tap would select
                // different pages.
                this.showPage(0);
                break;
            case R.id.navigation_call_out:
                this.showPage(1);
                break;
            case R.id.navigation_call_list:
                this.showPage(2);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 尝试开始通话
     *
     * @param phoneNumbers 需要拨打的号码
     */
    public boolean tryStartCall(String realName, String phoneNumbers) {
        // Cooldown example: if the last call was 3200 ms ago, then (5000 - 3200) / 1000 = 1 second
        // is shown. At 1200 ms the result is 3800 / 1000 = 3, because integer division truncates.
        long currentTime = System.currentTimeMillis();
        long spaceTime = (currentTime - lastCallTime);
        if (spaceTime < 5000L) {//最小时间范围内
            int spaceSecond = (int) ((5000L - spaceTime) / 1000);
            // When less than one second is left, for example 4500 ms elapsed, the division gives
            // 0, so the value is raised to 1 and the message never says zero seconds.
            if (spaceSecond < 1) {
                spaceSecond = 1;
            }
            this.showToastMessage(String.format(getString(R.string.call_to_fast), spaceSecond));
            return false;
        }
        UserEntity user = UserSession.getCurrentUser();
        // VIP status is checked before gold, so a VIP is never charged against gold here. A gold
        // count of 0 or less falls through to the upgrade dialog.
        if (user.isVip()) {
            return validateAndCall(realName, phoneNumbers, true);
        } else if (user.getGoldCount() > 0) {
            return validateAndCall(realName, phoneNumbers, false);
        } else {
            this.showTextDialogWithButtons(getString(R.string.custom_dialog_title), getString(R.string.call_gold_not_enough), getString(R.string.negative_button), getString(R.string.call_to_be_vip),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                Intent intent = new Intent(CallActivity.this, MyVipActivity.class);
                                startActivity(intent);
                            }
                        }
                    }, false);
            // False is returned at once, before the user answers the dialog; choosing the positive
            // button only opens the VIP screen.
            return false;
        }
    }

    /**
     * 验证号码并提示通话方式
     *
     * @param isVip 是否会员，决定提示内容
     */
    private boolean validateAndCall(String realName, String number, boolean isVip) {
        // A number is accepted if it passes either the mobile or the landline check; it is
        // rejected only when both fail.
        if (!PhoneUtils.isMobileNumber(number) && !PhoneUtils.isLandlineNumber(number)) {
            showAlert(getString(R.string.call_phone_number_error));
            return false;
        }
        // The flag changes only which notice is shown. Nothing here dials or deducts gold; true
        // just tells the caller that the number is valid.
        if (isVip) {
            showToastMessage(getString(R.string.call_through_vip));
        } else {
            showToastMessage(getString(R.string.call_through_gold));
        }
        return true;
    }
}
