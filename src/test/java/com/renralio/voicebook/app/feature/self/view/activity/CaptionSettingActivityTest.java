package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;
import com.renralio.voicebook.app.feature.login.view.LoginActivityTest;
import com.renralio.voicebook.app.feature.login.view.PwdActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.HashUtil;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;
import data.ConfigOptions;

/** Caption settings (PageRouter 8): each row opens what its title says; a common sentence added is stored when its screen stops; the tip sentence is edited; signing out keeps the account. */
@RunWith(RobolectricTestRunner.class)
public class CaptionSettingActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = login(server, "13800009120");
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), db -> { });
        assertTrue(waitFor(() -> ConfigOptions.dbHelper != null));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void commonSentenceAddedIsStoredAndTipSentenceEdited() throws Exception {
        CaptionSettingActivity settings = Robolectric.buildActivity(CaptionSettingActivity.class).setup().get();
        SelfTesting.tap(rowTitled(settings, "常用语设置"));
        Intent common = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonSentenceActivity.class.getName(), common.getComponent().getClassName());

        ActivityController<CommonSentenceActivity> controller = Robolectric.buildActivity(CommonSentenceActivity.class, common).setup();
        CommonSentenceActivity sentences = controller.get();
        SelfTesting.tap(sentences.addButton);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_common_sentence_input)).setText("请说慢一点");
        SelfTesting.tap(add.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(sentences.sortedSentences.stream().anyMatch(s -> "请说慢一点".equals(s.getContent())));
        controller.pause().stop();
        assertTrue(waitFor(() -> ConfigOptions.commonSentences != null
                && ConfigOptions.commonSentences.stream().anyMatch(s -> "请说慢一点".equals(s.getContent()) && s.getId() >= 0)));

        SelfTesting.tap(rowTitled(settings, settings.getString(R.string.tips_sentence)));
        Intent tipIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(TipSentenceActivity.class.getName(), tipIntent.getComponent().getClassName());
        TipSentenceActivity tip = Robolectric.buildActivity(TipSentenceActivity.class, tipIntent).setup().get();
        SelfTesting.tap(tip.btnEditTip);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_text_edit)).setText("我听力不好，请看屏幕");
        SelfTesting.tap(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("我听力不好，请看屏幕", UserSession.getTipSentence());
        assertEquals("我听力不好，请看屏幕", tip.tvTipContent.getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")  // the login screen's area code follows the device's country
    public void signOutRowEndsTheSessionAndTheSamePasswordSignsInAgain() throws Exception {
        me.pwd = HashUtil.hash("pass1234");
        String token = UserSession.getToken();
        CaptionSettingActivity settings = Robolectric.buildActivity(CaptionSettingActivity.class).setup().get();
        SelfTesting.tap(rowTitled(settings, "退出登录"));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> UserSession.getToken() == null));
        assertNull(server.accounts().byToken(token));

        assertEquals(LoginActivity.class.getName(), LoginActivityTest.await(settings).getComponent().getClassName());
        LoginActivity login = LoginActivityTest.agreedLogin("13800009120");
        SelfTesting.tap(login.findViewById(R.id.tv_another_login));
        Intent toPwd = LoginActivityTest.await(login);
        assertEquals(PwdActivity.class.getName(), toPwd.getComponent().getClassName());
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, toPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.et_psw)).setText("pass1234");
        SelfTesting.tap(pwd.findViewById(R.id.tv_login));
        LoginActivityTest.deliver(login, pwd);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.await(login).getComponent().getClassName());
        assertEquals(me.uid, UserSession.getUid());
        assertEquals(me, server.accounts().byToken(UserSession.getToken()));
    }

    /** The settings row whose title reads title (the rows are told apart only by what they show). */
    private static View rowTitled(CaptionSettingActivity settings, String title) {
        for (int i = 0; i < settings.captionSet.getChildCount(); i++) {
            View row = settings.captionSet.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) return row;
        }
        throw new AssertionError("no row titled " + title);
    }
}
