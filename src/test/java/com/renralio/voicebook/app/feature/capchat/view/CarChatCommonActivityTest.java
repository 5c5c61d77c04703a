package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

/** The car partner's common phrases (from the caption settings): a phrase added is kept on the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class CarChatCommonActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void anAddedPhraseIsListed() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007091", "near", 0);
        CarChatCommonActivity activity = Robolectric.buildActivity(CarChatCommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarChatCommonActivity.class)).setup().get();
        activity.findViewById(R.id.add_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText("师傅，前面路口停一下");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> activity.sentences.stream()
                .anyMatch(s -> "师傅，前面路口停一下".equals(s.getContent()))));
    }
}
