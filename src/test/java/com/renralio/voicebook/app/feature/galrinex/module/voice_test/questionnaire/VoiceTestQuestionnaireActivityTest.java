package com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.VoiceTestingActivity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.socket.SocketManager2;
import config.AppConstants;

/** The questionnaire before the first pronunciation test: each answer brings the next question, the last starts the test. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTestQuestionnaireActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003025"));
        AppConstants.questionnaireDone = false;
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private static void waitForQuestion(VoiceTestQuestionnaireActivity q, String question) throws Exception {
        assertTrue(waitFor(() -> question.equals(q.tvQuestion.getText().toString())));
    }

    @Test
    public void answeredQuestionnaireStartsTheTest() throws Exception {
        // Opened as the test home opens it while the questionnaire is not done.
        VoiceTestQuestionnaireActivity q = Robolectric.buildActivity(VoiceTestQuestionnaireActivity.class,
                new Intent(RenraLioApplication.getAppContext(), VoiceTestQuestionnaireActivity.class)).setup().get();
        waitForQuestion(q, "您的性别");
        assertTrue(waitFor(() -> q.rv.getLayoutManager().findViewByPosition(0) != null));
        VoiceTrainTesting.tap(q.rv, 0);
        q.nextQues.performClick();

        waitForQuestion(q, "您的年龄");
        assertEquals(View.VISIBLE, q.np.getVisibility());
        q.np.setValue(30);
        q.nextQues.performClick();

        // The region comes from the picker of assets/regions.xml.
        waitForQuestion(q, "您所在的地区");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市北京市东城区", q.et.getText().toString());
        q.nextQues.performClick();

        waitForQuestion(q, "您平时说话是否有口音");
        assertTrue(waitFor(() -> q.rv.getLayoutManager().findViewByPosition(1) != null));
        VoiceTrainTesting.tap(q.rv, 1);
        q.nextQues.performClick();

        // The last question is sent with the submit button, which starts the initials test.
        waitForQuestion(q, "您想通过训练改善什么");
        assertEquals(View.VISIBLE, q.tvSubmitToTest.getVisibility());
        q.et.setText("发音更清楚");
        q.tvSubmitToTest.performClick();
        assertTrue(waitFor(q::isFinishing));
        assertTrue(AppConstants.questionnaireDone);
        Intent test = shadowOf(q).getNextStartedActivity();
        assertEquals(VoiceTestingActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("type_initials", test.getStringExtra("test_type"));
    }
}
