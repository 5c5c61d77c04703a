package com.renralio.voicebook.app.feature.self.self_info;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

/**
 * Profile (PageRouter 5, "me" tab header): a field changed through its dialog is kept by the server; log out.
 * Nickname, identity and phone are changed through their own screens and kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = login(server, "13800009101");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void sexChangedInDialogIsKeptThenLogOutEndsSession() throws Exception {
        SelfInfoActivity activity = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        SelfTesting.tap(activity.findViewById(R.id.rl_sex));
        AlertDialog sexDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) sexDialog.findViewById(R.id.rg_sex)).check(R.id.rb_sex_female);
        SelfTesting.tap(sexDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> "女".equals(me.sex)
                && UserSession.getCurrentUser().getUserSex() == UserEntity.UserSexEnum.GIRL));

        SelfTesting.tap(activity.findViewById(R.id.btn_log_out));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> UserSession.getToken() == null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void nickNameIdentityAndPhoneChangedThroughTheirScreens() throws Exception {
        SelfInfoActivity activity = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();

        SelfTesting.tap(activity.findViewById(R.id.rl_nick_name));
        Intent nickIntent = shadowOf(activity).getNextStartedActivity();
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class, nickIntent).setup().get();
        nick.etNickName.setText("小 明");
        SelfTesting.tap(nick.ivSureShow);
        shadowOf(activity).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertTrue(waitFor(() -> "小明".equals(me.nickName)));

        SelfTesting.tap(activity.findViewById(R.id.rl_group));
        Intent identityIntent = shadowOf(activity).getNextStartedActivity();
        SetIdentityTypeActivity identity = Robolectric.buildActivity(SetIdentityTypeActivity.class, identityIntent).setup().get();
        SelfTesting.tap(identity.findViewById(R.id.tv_hear_obstacle));
        SelfTesting.tap(identity.findViewById(R.id.tv_identity_four));
        SelfTesting.tap(identity.findViewById(R.id.iv_show));
        assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());
        shadowOf(activity).receiveResult(identityIntent, Activity.RESULT_OK, shadowOf(identity).getResultIntent());
        String signDeaf = String.valueOf(UserEntity.UserGroupEnum.SIGNDEAF.getValue());
        assertTrue(waitFor(() -> signDeaf.equals(me.identity)));

        SelfTesting.tap(activity.findViewById(R.id.rl_phonenumber));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        RebindPhoneActivity rebind = Robolectric.buildActivity(RebindPhoneActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        rebind.etBindPhone.setText("13800009198");
        SelfTesting.tap(rebind.btnBindFetchCodeBt);
        assertTrue(waitFor(() -> rebind.btnNext.isEnabled()));
        rebind.bindSmsCodeEt.setText("0000".equals(server.lastSmsCode("13800009198")) ? "0001" : "0000");
        SelfTesting.tap(rebind.btnNext);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "验证码错误".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        assertTrue(!rebind.isFinishing());
        rebind.bindSmsCodeEt.setText(server.lastSmsCode("13800009198"));
        SelfTesting.tap(rebind.btnNext);
        assertTrue(waitFor(rebind::isFinishing));
        assertEquals("13800009198", UserSession.getCurrentUser().getUserPhone());
    }
}
