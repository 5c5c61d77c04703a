package com.renralio.voicebook.app.feature.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.self.self_info.SetIdentityTypeActivity;
import com.renralio.voicebook.app.view.ForceUpdateDialog;
import com.renralio.voicebook.app.view.countrypicker.CountryPickerDialog;
import com.renralio.voicebook.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.HashUtil;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** Login: password, SMS registration, WeChat (bind phone, identity) and QQ logins end in the main screen; area code; update offer. */
@RunWith(RobolectricTestRunner.class)
// a device in China: the login screen's area code follows the device's country
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class LoginActivityTest {
    private StandInServer server;
    private java.lang.reflect.Field clicks;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // ButterKnife takes clicks again only once a runnable it posts has run; a test that ended
        // right after a click lost that runnable with the main looper's reset.
        clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    @After
    public void stop() {
        // a login connects the socket: left running, it would sign in again against the next test's server
        app.socket.SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    public static Intent await(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null || activity.isFinishing()) return started;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void passwordLoginOpensMainWithSessionStored() throws Exception {
        Accounts.Account account = server.accounts().create("13800000003");
        account.pwd = HashUtil.hash("pass1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.app.Dialog privacy = ShadowDialog.getLatestDialog();
        MainActivityTest.assertSeen(privacy.findViewById(R.id.btn_agree), privacy.findViewById(R.id.btn_privacy), privacy.findViewById(R.id.btn_protocol));
        privacy.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper();
        clicks.setBoolean(null, true);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        MainActivityTest.assertSeen(login.findViewById(R.id.cb_agree), login.findViewById(R.id.et_phone), login.findViewById(R.id.tv_another_login));
        login.findViewById(R.id.tv_another_login).performClick();

        Intent toPwd = await(login);
        assertEquals(PwdActivity.class.getName(), toPwd.getComponent().getClassName());
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, toPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.et_psw)).setText("pass1234");
        MainActivityTest.assertSeen(pwd.findViewById(R.id.et_psw), pwd.findViewById(R.id.tv_login));
        pwd.findViewById(R.id.tv_login).performClick();
        await(pwd);
        Shadows.shadowOf(login).receiveResult(toPwd, Shadows.shadowOf(pwd).getResultCode(), Shadows.shadowOf(pwd).getResultIntent());

        Intent toMain = await(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(account.uid, UserSession.getUid());
        assertNotNull(UserSession.getToken());
    }

    @Test
    public void passwordLoginWithAnAreaCodeEndingIn86SendsTheFullNumber() throws Exception {
        Accounts.Account account = server.accounts().create("00886912345678");
        account.pwd = HashUtil.hash("pass1234");
        Intent toPwd = new Intent(RuntimeEnvironment.getApplication(), PwdActivity.class)
                .putExtra("area_code", "+886").putExtra("phone", "912345678");
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, toPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.et_psw)).setText("pass1234");
        pwd.findViewById(R.id.tv_login).performClick();
        await(pwd);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pwd).getResultCode());
        assertEquals(account.uid, Shadows.shadowOf(pwd).getResultIntent().getStringExtra("0x0003"));
    }

    /**
     * The next start of the given screen. Robolectric lists the starts of the whole app: a screen that
     * an earlier test left open may start another one meanwhile.
     */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent s; (s = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (s.getComponent() != null && type.getName().equals(s.getComponent().getClassName())) return s;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent started = started(from, type);
        assertNotNull(type.getSimpleName() + " was not started", started);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands a finished screen's result to the one that started it for a result. */
    public static void deliver(Activity below, Activity done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Shadows.shadowOf(below).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(),
                Shadows.shadowOf(done).getResultIntent());
    }

    public static LoginActivity agreedLogin(String phone) {
        PrefStore.putAppBoolean("isAgreePrivacy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        return login;
    }

    @Test
    public void smsRegistrationWithPasswordCreatesTheAccount() throws Exception {
        LoginActivity login = agreedLogin("13800000013");
        login.findViewById(R.id.tv_another_login).performClick();
        SmsActivity sms = next(login, SmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_verification_code)).setText(server.accounts().lastSmsCode("13800000013"));
        deliver(login, sms);
        SetPwdActivity setPwd = next(login, SetPwdActivity.class);
        ((EditText) setPwd.findViewById(R.id.et_psw)).setText("newpass99");
        ((EditText) setPwd.findViewById(R.id.et_psw2)).setText("newpass99");
        setPwd.findViewById(R.id.tv_sure).performClick();
        deliver(login, setPwd);

        assertNotNull(started(login, MainActivity.class));
        Accounts.Account account = server.accounts().byPhone("13800000013");
        assertEquals(HashUtil.hash("newpass99"), account.pwd);
        assertEquals(account.uid, UserSession.getUid());
    }

    @Test
    public void smsCodeReplyThatIsNoJsonEndsTheWaitWithTheBusyHint() throws Exception {
        // a proxy in the way answers with its own page
        server.http("/app/mobile/getSmsCode", request -> "<html>502 Bad Gateway</html>".getBytes());
        LoginActivity login = agreedLogin("13800000016");
        login.findViewById(R.id.tv_another_login).performClick();
        String busy = login.getString(R.string.server_busy_hint);
        boolean told = false;
        for (int i = 0; i < 50 && !told; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            told = ShadowDialog.getShownDialogs().stream().map(d -> d.findViewById(android.R.id.message))
                    .anyMatch(m -> m instanceof android.widget.TextView && busy.equals(((android.widget.TextView) m).getText().toString()));
        }
        assertTrue(told);
    }

    @Test
    public void clientOlderThanTheServedVersionsIsToldToUpdateInsteadOfRegistered() throws Exception {
        server.content().minVersionCode = Integer.MAX_VALUE;
        server.content().releaseVersionName = "9.9";
        LoginActivity login = agreedLogin("13800000015");
        login.findViewById(R.id.tv_another_login).performClick();
        SmsActivity sms = next(login, SmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_verification_code)).setText(server.accounts().lastSmsCode("13800000015"));
        deliver(login, sms);
        SetPwdActivity setPwd = next(login, SetPwdActivity.class);
        ((EditText) setPwd.findViewById(R.id.et_psw)).setText("newpass99");
        ((EditText) setPwd.findViewById(R.id.et_psw2)).setText("newpass99");
        setPwd.findViewById(R.id.tv_sure).performClick();
        deliver(login, setPwd);

        ForceUpdateDialog[] update = new ForceUpdateDialog[1];
        for (int i = 0; i < 50 && update[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ForceUpdateDialog)
                    .forEach(d -> update[0] = (ForceUpdateDialog) d);
            Thread.sleep(100);
        }
        assertEquals("- 9.9 -", update[0].tvTitle.getText().toString());
        assertEquals(View.GONE, update[0].ivClose.getVisibility());
        assertEquals(null, server.accounts().byPhone("13800000015"));
        assertEquals(null, started(login, MainActivity.class));
    }

    @Test
    public void weChatCodeBindsANewPhoneThroughIdentityChoice() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        // back from WeChat, the login screen resumes with the code: no account has it (61022)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000014");
        bind.findViewById(R.id.iv_show_next).performClick();
        SmsActivity sms = next(bind, SmsActivity.class);
        ((EditText) sms.findViewById(R.id.et_input_verification_code)).setText(server.accounts().lastSmsCode("13800000014"));
        // the phone has no account either (61011): the user picks an identity and is registered
        SetIdentityTypeActivity identity = next(sms, SetIdentityTypeActivity.class);
        for (int id : new int[]{R.id.tv_hear_normal, R.id.tv_identity_one, R.id.iv_show}) {
            clicks.setBoolean(null, true);
            identity.findViewById(id).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }

        assertNotNull(started(login, MainActivity.class));
        Accounts.Account account = server.accounts().byPhone("13800000014");
        assertEquals("wx-code-1", account.thirdParty.get(2001));
        assertEquals(account.uid, UserSession.getUid());
    }

    @Test
    public void miniProgramReplyIsNotTakenForALogin() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqIdentityBoundToAnAccountLogsIn() throws Exception {
        Accounts.Account account = server.accounts().create("13800000015");
        account.thirdParty.put(3001, "qq-open-1");
        // a QQ app that takes the login request
        android.content.pm.PackageInfo qqApp = new android.content.pm.PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(qqApp);
        ComponentName qqLogin = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Login");
        packages.addActivityIfNotPresent(qqLogin);
        IntentFilter filter = new IntentFilter("com.tencent.tauth.action.LOGIN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(qqLogin, filter);
        LoginActivity login = agreedLogin("");
        login.findViewById(R.id.ib_qq).performClick();
        Intent started = await(login);
        assertEquals("com.tencent.tauth.action.LOGIN", started.getAction());
        Shadows.shadowOf(login).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("openid", "qq-open-1").putExtra("access_token", "qq-token"));

        assertNotNull(started(login, MainActivity.class));
        assertEquals(account.uid, UserSession.getUid());
    }

    @Test
    public void areaCodePickedPrefixesTheSentNumber() {
        LoginActivity login = agreedLogin("91234567");
        login.findViewById(R.id.ll_select_area).performClick();
        ShadowLooper.idleMainLooper();
        CountryPickerDialog picker = (CountryPickerDialog) login.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        picker.filter(new java.util.Locale("", "HK").getDisplayCountry());
        picker.onCountrySelected(picker.filteredCountries.get(0));
        login.readPhoneInput();
        assertEquals("+852", ((android.widget.TextView) login.findViewById(R.id.tv_area_code)).getText().toString());
        assertEquals("0085291234567", login.fullPhone);
    }

    @Test
    public void newerReleaseOffersTheUpdate() throws Exception {
        server.content().releaseVersionCode = 99;
        server.content().releaseVersionName = "9.9.0";
        LoginActivity login = agreedLogin("");
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        androidx.appcompat.app.AlertDialog update = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) update.findViewById(android.R.id.message)).getText().toString().contains("9.9.0"));
        update.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().contains("com.renralio.voicebook"));
    }

    @Test
    public void lastCountdownTickPostedBeforeTheScreenIsRecreatedIsDropped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsActivity.class)
                .putExtra("phoneNumber", "+8613800000015");
        org.robolectric.android.controller.ActivityController<SmsActivity> controller =
                Robolectric.buildActivity(SmsActivity.class, intent).setup();
        // the timer's tick at 0 posts the resend text; the screen is destroyed (not finished, as on
        // rotation) before the post runs
        controller.get().updateResendText(0);
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
