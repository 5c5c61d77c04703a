package com.renralio.voicebook.app.feature.self.self_info;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RadioGroup;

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
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

/** Profile (PageRouter 5, "me" tab header): a field changed through its dialog is kept by the server; log out. */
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
}
