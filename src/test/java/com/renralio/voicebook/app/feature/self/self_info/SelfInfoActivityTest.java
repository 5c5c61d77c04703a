package com.renralio.voicebook.app.feature.self.self_info;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import app.socket.SocketManager2;
import okhttp3.Request;

/**
 * Profile (PageRouter 5, "me" tab header): a field changed through its dialog is kept by the server; log out.
 * Filling the base info earns its task reward once. Nickname, identity, phone and avatar are changed
 * through their own screens and kept by the server; cancelling the account deletes it.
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
        me.birthday = "1990-01-01";
        me.job = "教师";
        SelfInfoActivity activity = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        SelfTesting.tap(activity.findViewById(R.id.rl_sex));
        AlertDialog sexDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) sexDialog.findViewById(R.id.rg_sex)).check(R.id.rb_sex_female);
        SelfTesting.tap(sexDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> "女".equals(me.sex)
                && UserSession.getCurrentUser().getUserSex() == UserEntity.UserSexEnum.GIRL));
        // sex was the last of the base info: the task's reward is credited and the balance refreshed
        assertTrue(waitFor(() -> me.fee == 100 && UserSession.getVip().getFee() == 100));
        // a second change claims it again: refused, nothing more credited
        SelfTesting.tap(activity.findViewById(R.id.rl_sex));
        sexDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) sexDialog.findViewById(R.id.rg_sex)).check(R.id.rb_sex_male);
        SelfTesting.tap(sexDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> UserSession.getCurrentUser().getUserSex() == UserEntity.UserSexEnum.BOY
                && HttpUtils.client.dispatcher().runningCalls().stream()
                        .noneMatch(call -> call.request().url().encodedPath().endsWith("getTaskReward"))));
        assertEquals(100, me.fee);

        SelfTesting.tap(activity.findViewById(R.id.btn_log_out));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> UserSession.getToken() == null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp")
    public void nickNameIdentityPhoneAndAvatarChangedThroughTheirScreensThenAccountCancelled() throws Exception {
        SelfInfoActivity activity = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();

        SelfTesting.tap(activity.findViewById(R.id.rl_nick_name));
        Intent nickIntent = shadowOf(activity).getNextStartedActivity();
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class, nickIntent).setup().get();
        nick.etNickName.setText("小 明");
        MainActivityTest.tap(nick.ivSureShow);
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
        assertTrue(server.accounts().byPhone("13800009198") == me && server.accounts().byPhone("13800009101") == null);

        // avatar: a picked picture goes to the crop app, whose square is uploaded and becomes the profile's avatar
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        byte[] square = {(byte) 0xFF, (byte) 0xD8, 3, 4, 5};
        shadowOf(activity.getContentResolver()).registerInputStream(
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(square));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> me.avatar.startsWith("https://") && me.avatar.equals(UserSession.getCurrentUser().getUserAvatar())));
        assertArrayEquals(square, HttpUtils.client.newCall(new Request.Builder().url(me.avatar).build()).execute().body().bytes());

        SelfTesting.tap(activity.findViewById(R.id.btn_account_logout));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> UserSession.getToken() == null && server.accounts().byPhone("13800009198") == null));
    }

    @Test
    public void aCropThatCannotBeReadIsNotUploadedAsTheAvatar() throws Exception {
        SelfInfoActivity activity = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        String avatar = me.avatar;
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity.getContentResolver()).registerInputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("stream closed");
            }
        });
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> "设置头像失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(avatar, me.avatar);
    }
}
