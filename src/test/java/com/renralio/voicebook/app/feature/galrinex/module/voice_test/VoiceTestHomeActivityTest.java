package com.renralio.voicebook.app.feature.galrinex.module.voice_test;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.widget.SyllableSingleLineText;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire.VoiceTestQuestionnaireActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.VoiceTestingActivity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.socket.SocketManager2;
import config.AppConstants;

/** Pronunciation test, two a week: the questionnaire first, then the test while chances are left. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTestHomeActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003008"));
        AppConstants.questionnaireDone = false;
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private VoiceTestHomeActivity openHome(String shown) throws Exception {
        VoiceTestHomeActivity home = Robolectric.buildActivity(VoiceTestHomeActivity.class).setup().get();
        assertTrue(waitFor(() -> {
            TextView left = home.findViewById(R.id.tv_test_chance_left);
            return left != null && shown.equals(left.getText().toString());
        }));
        return home;
    }

    @Test
    public void questionnaireComesFirstThenTheTest() throws Exception {
        VoiceTestHomeActivity home = openHome("本周已测试0/2次");
        View startTest = home.findViewById(R.id.tv_start_test);
        startTest.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VoiceTestQuestionnaireActivity.class.getName(), next.getComponent().getClassName());

        AppConstants.questionnaireDone = true;
        startTest.performClick();
        // The initials test lays out the server's 23 initials on its two lines.
        VoiceTestingActivity testing = VoiceTrainTesting.follow(home, VoiceTestingActivity.class);
        SyllableSingleLineText second = testing.findViewById(R.id.syllable_second);
        assertTrue(waitFor(() -> second.syllables != null && second.syllables.size() == 10));
        assertEquals("b", ((SyllableSingleLineText) testing.findViewById(R.id.syllable_first)).syllables.get(0).syllable);
    }

    @Test
    public void noTestPastTheWeeklyTwo() throws Exception {
        // Two tests left unfinished use this week's chances.
        AtomicInteger left = new AtomicInteger(-1);
        SocketManager2.getInstance().exitVoiceTest(left::set);
        assertTrue(waitFor(() -> left.get() == 1));
        SocketManager2.getInstance().exitVoiceTest(left::set);
        assertTrue(waitFor(() -> left.get() == 0));

        AppConstants.questionnaireDone = true;
        VoiceTestHomeActivity home = openHome("本周已测试2/2次");
        home.findViewById(R.id.tv_start_test).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
