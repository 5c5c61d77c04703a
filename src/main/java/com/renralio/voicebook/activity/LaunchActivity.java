/*
 * Launch screen that prepares shared configuration and then sends the user either to the main
 * screen or to login. initView installs the crash handler, runs one-time setup and reports package
 * info. initData builds the country picker and fills ContactCache with localised strings. It then
 * moves a token left in a per-account preferences file into UserSession and tries automatic login.
 * Automatic login needs both a stored account and a token. With both, loadUserData persists the
 * session, starts sentence and contact sync, and opens the next screen; otherwise LoginActivity is
 * opened and this screen finishes.
 */
package com.renralio.voicebook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.login.LoginActivity;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.b.ContactCache;
import com.renralio.voicebook.b.VoiceTrainConfig;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.d.FriendListData;
import com.renralio.voicebook.d.ProfileData;
import com.renralio.voicebook.e.ContactSyncManager;
import com.renralio.voicebook.e.CommonSentenceManager;
import com.renralio.voicebook.e.ErrorLogger;
import com.renralio.voicebook.e.SessionTracker;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.entity.PreFriEntity;
import com.renralio.voicebook.util.AppInitializer;
import com.renralio.voicebook.util.AppSetup;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DeviceInfo;
import com.renralio.voicebook.util.EventReporter;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.countrypicker.CountryPicker;

import java.util.List;

/**
 * 欢迎页面 ，负责初始化
 **/
public class LaunchActivity extends BaseActivity{

    /**
     * 保存登录信息，初始化数据
     */
    private void loadUserData(String userPhone,String token){
        // Credentials are written and persisted before either sync starts. The sync results arrive
        // through callbacks, so this method navigates away at the end without waiting for them.
        UserSession.setAccount(userPhone);
        UserSession.setToken(token);
        UserSession.persist();
        UserSession.refreshSession();
        //同步联络人和主频常用语
        CommonSentenceManager.getInstance().loadSentences(this, new ThreadUtils.ResultCallback<ProfileData>() {
            @Override
            public void onResult(ProfileData result) {
                // These four syncs start only once loadSentences has delivered its result, so they
                // run after that load rather than alongside it.
                CommonSentenceManager.getInstance().syncSentences(null,false);
                CommonSentenceManager.getInstance().syncSentenceTexts(null,false);
                CommonSentenceManager.getInstance().syncSentenceGroups(null,false);
                CommonSentenceManager.getInstance().syncSentenceSettings(null,false);
            }
        });
        ContactSyncManager.getInstance().initSync(this, new ThreadUtils.ResultCallback<FriendListData>() {
            @Override
            public void onResult(FriendListData result) {
                ContactSyncManager.getInstance().loadContacts(new ThreadUtils.ResultCallback<List<Contact>>() {
                    @Override
                    public void onResult(List<Contact> result) {
                        // A null or empty result is ignored, and a list already in ContactCache is
                        // never replaced, so the first non-empty load wins. For example, a cached
                        // list of 3 contacts stays even if this result holds 10.
                        if(null!=result&&result.size()>=1){
                            if(ContactCache.contacts.size()<=0){
                                ContactCache.contacts =result;
                            }
                        }
                    }
                },false);
                ContactSyncManager.getInstance().loadPreFriends(new ThreadUtils.ResultCallback<List<PreFriEntity>>() {
                    @Override
                    public void onResult(List<PreFriEntity> preFriEntitys) {
                        // Uses the same first-fill rule as contacts. Here, a null or empty result
                        // also clears the contacts-synced flag in UserSession.
                        if(null!=preFriEntitys&&preFriEntitys.size()>=1){
                            if(ContactCache.preFriends.size()<=0){
                                ContactCache.preFriends = preFriEntitys;
                            }
                        }else{
                            UserSession.setContactsSynced(false);
                        }
                    }
                },false);
            }
        });
        // Set before navigating. MainActivity.initData checks needProfileSync to decide whether to
        // fetch fresh user info from the server.
        UserSession.markInitialized();
        UserSession.needProfileSync =true;
        this.initLoadingDialog();
    }

    /**
     * 自动登录
     */
    private void initCustomDialog(){
        // Goes to login if either the stored account or its token is null, and only with both
        // continues into loadUserData. The account is made current before the token is read: with
        // an account but no token, the current account is still set and then login opens.
        String userPhone = UserSession.getAccount();
        if(null==userPhone){
            this.initToastDialog();
        }else{
            UserSession.setCurrentAccount(userPhone);
            String token = UserSession.getToken();
            if(null==token){
                this.initToastDialog();
            }else{
                loadUserData(userPhone,token);
            }
        }

    }



    private void initLoadingDialog(){
        // The session tracker may supply its own launch intent; when it returns null, MainActivity
        // is opened instead. If this activity is already finishing, nothing is started.
        Intent sessionIntent = SessionTracker.getInstance().getLaunchIntent(this);
        if(isFinishing()){
            return;
        }
        Intent intent = null;
        if(null!=sessionIntent){
            intent = sessionIntent;
        }else{
            intent = new Intent();
            intent.setClass(this,MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        this.finish();
    }

    /**
     * 跳转登录页面
     */
    private void initToastDialog() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 初始化配置项目
     */
    private void initConfigs() {
        //初始化收集手机信息
        if (PermissionUtil.checkPermission(this, 3)) {
            DeviceInfo.collect();
        }

        if(PermissionUtil.checkPermission(this, 2)){
        }

        if(PermissionUtil.checkPermission(this, 5)){
        }

        this.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        this.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTCOLOR);
        this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        // Copied into static fields, so these hold the strings of the locale active at this
        // launch. They do not change if the language changes later.
        ContactCache.sexGirl = getString(R.string.user_sex_girl);
        ContactCache.sexBoy = getString(R.string.user_sex_boy);
        ContactCache.groupNormal = getString(R.string.user_group_normal);
        ContactCache.groupHelpListen = getString(R.string.user_group_help_listen);
        ContactCache.groupCochlea = getString(R.string.user_group_cochlea);
        ContactCache.groupOralDeaf = getString(R.string.user_group_oral_deaf);
        ContactCache.groupSignDeaf = getString(R.string.user_group_sign_deaf);
        ContactCache.groupTranslator = getString(R.string.user_group_translator);
        ContactCache.groupListeningTeacher = getString(R.string.user_group_listening_teacher);
        ContactCache.groupOlder = getString(R.string.user_group_older);

        ContactCache.noValue = getString(R.string.user_info_no_value);
        ContactCache.captionSystemTip = getString(R.string.caption_system_tip);
    }

    private void initCountryPicker(){
        VoiceTrainConfig.countryPicker = new CountryPicker.CountryPickerBuilder().with(this)
                .enableFlags()
                .enableSearch()
                .build();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_launch);

    }

    @Override
    protected void initView() {
        //设置异常处理器
        Thread.setDefaultUncaughtExceptionHandler(ErrorLogger.getHandler());
        AppInitializer.init();

        //初始化必要前置配置
        AppSetup.setup();

        // If the package info cannot be read, null is reported instead of failing the launch.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (Exception ex) {
            packageInfo = null;
        }
        EventReporter eventReporter = EventReporter.getInstance();
        eventReporter.report(packageInfo);
    }

    @Override
    protected void initData() {
        // The picker and config values are prepared before the login decision, because this screen
        // may be finished at the end of this method.
        this.initCountryPicker();
        //初始化配置
        this.initConfigs();
        //确定账号
        String userPhone = UserSession.getAccount();
        if(null!=userPhone){
            // A token stored under the key token in this account's own preferences file is copied
            // into UserSession and then removed, so a later launch finds nothing to move. apply
            // writes the removal asynchronously.
            SharedPreferences sp = getSharedPreferences(userPhone+"_pref", Context.MODE_PRIVATE);
            String javaToken = sp.getString("token",null);
            if(null!=javaToken){
                UserSession.setCurrentAccount(userPhone);
                UserSession.setToken(javaToken);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("token");
                editor.apply();
            }
        }
        //自动登录
        initCustomDialog();
    }



    @Override
    public void onEventBusMessage(BaseEvent event) {

    }

    @Override
    protected void registerEventBus() {

    }

    @Override
    protected void unregisterEventBus() {

    }
}
