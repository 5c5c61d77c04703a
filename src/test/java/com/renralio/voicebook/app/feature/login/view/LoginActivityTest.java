package com.renralio.voicebook.app.feature.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Login: a phone with a password account goes to the password screen, and the login opens the main screen. */
@RunWith(RobolectricTestRunner.class)
// a device in China: the login screen's area code follows the device's country
@Config(qualifiers = "zh-rCN")
public class LoginActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    static Intent await(Activity activity) throws InterruptedException {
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
        PrefStore.putAppBoolean("isAgreePrivacy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        login.findViewById(R.id.tv_another_login).performClick();

        Intent toPwd = await(login);
        assertEquals(PwdActivity.class.getName(), toPwd.getComponent().getClassName());
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, toPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.et_psw)).setText("pass1234");
        pwd.findViewById(R.id.tv_login).performClick();
        await(pwd);
        Shadows.shadowOf(login).receiveResult(toPwd, Shadows.shadowOf(pwd).getResultCode(), Shadows.shadowOf(pwd).getResultIntent());

        Intent toMain = await(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(account.uid, UserSession.getUid());
        assertNotNull(UserSession.getToken());
    }
}
