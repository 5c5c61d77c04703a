/*
 * Main screen hosting four tabbed fragments in a pager, plus startup checks. initLayout keeps the
 * soft keyboard hidden, binds views with ButterKnife and wires the tab layout to the pager.
 * initData refreshes user info when LaunchActivity has flagged it, queries the user and starts
 * session tracking. onPostCreate either opens the profile form or checks for a new version.
 * onPostCreated requests any missing permissions, and onPermissionGranted lists the ones still
 * denied and offers to ask again. onStop saves the cached contacts whenever the screen leaves
 * view.
 */
package com.renralio.voicebook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.self.SetPersonMessageActivity;
import com.renralio.voicebook.b.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.e.ApiClient;
import com.renralio.voicebook.e.ChatMessageManager;
import com.renralio.voicebook.e.ContactSyncManager;
import com.renralio.voicebook.e.SessionTracker;
import com.renralio.voicebook.e.UserManager;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.fragment.CaptionFragment;
import com.renralio.voicebook.fragment.MoreFragment;
import com.renralio.voicebook.fragment.SelfFragment;
import com.renralio.voicebook.fragment.VoiceTrainFragment;
import com.renralio.voicebook.util.HttpUtil;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.RenraLioNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用主要页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by MainActivity_ViewBinding during ButterKnife.bind in initLayout and set back to
     * null by unbind in onDestroy, as is tablayout.
     */
    @BindView(R.id.vp_main)
    RenraLioNoScrollViewPager vpMain;
    /**
     * Created in initLoadingDialog, which also uses it to build each tab's custom view.
     */
    private MainPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    @BindView(R.id.tab_layout)
    TabLayout tablayout;

    /*********************************版本检测****************/
    /**
     * 处理用户启动版本更新，跳转应用市场
     */
    private void handleUserChange(String url) {
        // Opens the store listing for this package when canResolveIntent accepts the market
        // intent. Otherwise it opens a web page built from the same package name.
        String packageName = getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (canResolveIntent(intent)) {
            startActivity(intent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName)));
        }
    }

    private void checkUpdate(){
        // Reached only when the profile form is not shown (see onPostCreate). The message joins
        // the name, size and content tips, each followed by a newline, with a blank line before
        // the final update prompt.
        HttpUtil.checkVersion(this, new HttpUtil.UpdateListener() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // StringBuffers are final so the inner Runnable and click listener can read them
                // after this method fills them.
                final StringBuffer message =  new StringBuffer();
                final StringBuffer url = new StringBuffer();
                try {
                    message.append(MainActivity.this.getString(R.string.new_version_name_tip)
                            + jsonObject.getString("version_name") + "\n")
                            .append(MainActivity.this.getString(R.string.new_version_size_tip)
                                    + jsonObject.getString("version_size") + "\n")
                            .append(MainActivity.this.getString(R.string.new_version_content_tip)
                                    + jsonObject.getString("version_content") + "\n\n")
                            .append(MainActivity.this.getString(R.string.new_version_update_tip));
                    url.append(jsonObject.getString("version_url"));
                }catch (JSONException ex){
                    // A missing or mistyped field throws here, on the callback's thread, before
                    // any dialog is shown.
                    throw new RuntimeException(ex);
                }
                // runOnUiThread lets the dialog be shown whichever thread HttpUtil delivers
                // onSuccess on.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTextDialog(MainActivity.this.getString(R.string.new_version_update_title),

                                message.toString()
                                , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button opens the store, while negative or any other
                                // button only dismisses the dialog.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        handleUserChange(url.toString());
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }


    /**********************************权限检测*******************/
    @Override
    protected void onPermissionGranted(int type, boolean args) {
         // Runs only when args is false. It lists the message for each permission still not held,
         // one per line, in the same order onPostCreated checks them, then appends message 0. For
         // example, with only 5 and 6 missing, the text is message 5, message 6, then message 0.
         // The positive button reruns onPostCreated to request them again; any other choice just
         // closes the dialog.
         if(!args){
             StringBuffer buffer = new StringBuffer();
             if(!PermissionUtil.checkPermission(this, 3)){
                 buffer.append(PermissionUtil.messages.get(3)+"\n");
             }
             if(!PermissionUtil.checkPermission(this, 2)){
                 buffer.append(PermissionUtil.messages.get(2)+"\n");
             }
             if(!PermissionUtil.checkPermission(this, 5)){
                 buffer.append(PermissionUtil.messages.get(5)+"\n");
             }
             if(!PermissionUtil.checkPermission(this, 4)){
                 buffer.append(PermissionUtil.messages.get(4)+"\n");
             }
             if(!PermissionUtil.checkPermission(this, 6)){
                 buffer.append(PermissionUtil.messages.get(6)+"\n");
             }
             buffer.append(PermissionUtil.messages.get(0));
             this.showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                     buffer.toString(),
                     getString(R.string.negative_button),
                     getString(R.string.select_again),
                     new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                             if(DialogInterface.BUTTON_POSITIVE==which){
                                 onPostCreated();
                             }
                         }
                     },
                     false);
         }
    }
    /*******************************窗口初始化器**************************************/

    /**
     * 设置软键盘模式
     */
    private void initCustomDialog() {
        //软键盘始终隐藏，弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Must run after ButterKnife.bind, since it uses both bound views. setupWithViewPager comes
     * before setAdapter, so the tabs exist by the time the loop adds custom views; the null check
     * skips any index getTabAt does not return.
     */
    private void initLoadingDialog() {
        tablayout.setupWithViewPager(vpMain);
        pagerAdapter = new MainPagerAdapter(this,getSupportFragmentManager());
        vpMain.setAdapter(pagerAdapter);
        for (int i = 0, len = tablayout.getTabCount(); i < len; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if(null!=tab){
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }
        // With four pages, keeping 3 offscreen around the current one means every fragment stays
        // alive once it has been created.
        vpMain.setOffscreenPageLimit(3);
        vpMain.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        // The listener only recolours the custom view's title. Initial colours come from
        // createTabView, where tab 0 starts highlighted.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(null!=tab.getCustomView()){
                    TextView text_Tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                    //选中
                    text_Tab.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(null!=tab.getCustomView()){
                    TextView text_Tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                    //还原
                    text_Tab.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.text_color_light));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(null!=tab.getCustomView()){
                    TextView text_Tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                    //选中
                    text_Tab.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary));
                }
            }
        });
    }


    @Override
    protected void initLayout() {
        // Window settings are applied before setContentView. Views must be bound before
        // initLoadingDialog touches them.
        getWindow().setBackgroundDrawable(null);
        initCustomDialog();
        setContentView(R.layout.main_activity);
        unbinder = ButterKnife.bind(this);
        setTransparentStatusBar();
        initLoadingDialog();
    }

    @Override
    protected void initView() {
    }



    @Override
    protected void initData() {
        //需要同步个人资料时刷新用户信息
        if(Boolean.TRUE.equals(UserSession.needProfileSync)){
            this.initToastDialog();
            SessionTracker.setAccount(UserSession.getAccount());
        }
        UserManager.getInstance().refreshUser();
        // Calls getUserPhone on getUser() directly, so a user must already be in the session at
        // this point.
        UserManager.getInstance().queryUser(UserSession.getUser().getUserPhone(),101);
        SessionTracker.getInstance().startTracking(this);
    }

    /**
     * 刷新用户信息
     * */
    private void initToastDialog() {
        // Copies only sex, birth date, job, nickname and avatar into the session user; other
        // fields keep their values. Error code 4000 sends the user to login, and any other error
        // is ignored.
        ApiClient.getInstance(null).getUserInfo(UserSession.getToken(), new ApiClient.ApiCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity result) {
                UserSession.getUser().setUserSex(result.getUserSex());
                UserSession.getUser().setUserBirth(result.getUserBirth());
                UserSession.getUser().setUserJob(result.getUserJob());
                UserSession.getUser().setMessageNick(result.getMessageNick());
                UserSession.getUser().setMessageAvatar(result.getMessageAvatar());
            }

            @Override
            public void onError(String result, int code) {
                if (4000==code) {
                    navigateToLogin();
                }
            }
        });
    }



    @Override
    protected void onPostCreated() {
        //检查权限
        List<Integer> packages = new ArrayList<>();
        if(!PermissionUtil.checkPermission(this, 3)){
            packages.add(3);
        }
        if(!PermissionUtil.checkPermission(this, 2)){
            packages.add(2);
        }
        if(!PermissionUtil.checkPermission(this, 5)){
            packages.add(5);
        }
        if(!PermissionUtil.checkPermission(this, 4)){
            packages.add(4);
        }
        if(!PermissionUtil.checkPermission(this, 6)){
            packages.add(6);
        }

        // An empty list skips the system request and calls onPermissionGranted with true, which
        // shows no dialog.
        if(packages.size()<1){
            this.onPermissionGranted(this.requestType,true);
        }else{
            int[] ps = new int[packages.size()];
            for (int i = 0; i < packages.size(); i++) {
                ps[i] = packages.get(i);
            }

            PermissionUtil.requestPermissions(this,ps,this.requestType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled. A missing extra is
        // saved as 0 minutes used.
        if(1==requestCode){
            if(Activity.RESULT_OK==resultCode&& data!=null){
                //保存使用时长
                int time = data.getIntExtra("master_time_used_key",0);
                ChatMessageManager.saveTimeUsed(this,time);
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * tabIcons and tabTitles are parallel arrays indexed by tab position, and getCount returns
     * tabIcons.length. Both arrays must therefore match the cases in getItem. tabTitles is filled
     * from the activity's resources when the adapter is constructed.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private final int[] tabIcons = {
                R.drawable.selector_tab_home,
                R.drawable.selector_voice_train,
                R.drawable.selector_more,
                R.drawable.selector_tab_self
        };

        private final String[] tabTitles = {
                MainActivity.this.getString(R.string.caption_tabs_desc),
                MainActivity.this.getString(R.string.voice_train),
                MainActivity.this.getString(R.string.more_tabs_desc),
                MainActivity.this.getString(R.string.self_tabs_desc)
        };

        private final Context context;

        MainPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        /**
         * Inflates a tab view with no parent. Position 0 starts in the primary colour to match the
         * first selected tab, and the rest start light. A position outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        View createTabView(int position) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_main, null);
            ImageView iv_tab_icon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
            TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
            iv_tab_icon.setImageResource(tabIcons[position]);
            tv_tab_title.setText(tabTitles[position]);

            if (position == 0) {
                tv_tab_title.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            } else {
                tv_tab_title.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.text_color_light));
            }
            return tabView;
        }

        @Override
        public int getCount() {
            return tabIcons.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
            // each case creates a new instance.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CaptionFragment();
                    break;
                case 1:
                    fragment = new VoiceTrainFragment();
                    break;
                case 2:
                    fragment = new MoreFragment();
                    break;
                case 3:
                    fragment = new SelfFragment();
                    break;
                default:
                    fragment = new CaptionFragment();
                    break;
            }
            return fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields, so nothing may touch vpMain or tablayout after
        // this.
        unbinder.unbind();

    }


    @Override
    public void onEventBusMessage(BaseEvent event) {
        if(event instanceof VideoEvent){
            VideoEvent videoEvent = (VideoEvent)event;
            BaseEvent.EventType eventType = videoEvent.getEventType();
            switch (eventType){
                default:
                    break;
            }
        }
        // Every event, VideoEvent or not, is still passed on to the base class.
        super.onEventBusMessage(event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Profile completion takes priority: when needPersonMessage is set, the form opens and the
        // update check is skipped for this launch.
        if(Boolean.TRUE.equals(UserSession.needPersonMessage)){
            openPersonMessage();
        }else{
            this.checkUpdate();
        }
        super.onPostCreate(savedInstanceState);
    }

    private void openPersonMessage(){
        Intent intent = new Intent(this, SetPersonMessageActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes the in-memory contact list back each time the screen stops, including when
        // another activity such as the profile form covers it.
        ContactSyncManager.getInstance().saveContacts(ContactCache.contacts,false);
    }
}
