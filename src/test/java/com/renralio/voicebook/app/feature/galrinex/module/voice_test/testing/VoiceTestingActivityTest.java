package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.cloud.SpeechEvaluator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.VoiceTestResultActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog.PauseDialog;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog.WarnExitDialog;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report.VoiceTestFinalReportActivity;
import com.renralio.voicebook.app.feature.galrinex.widget.SyllableSingleLineText;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.socket.SocketManager2;
import config.AppConstants;

/** The pronunciation test: initials, their result, finals, their result, then the server's report; leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VoiceTestingActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003026"));
        AvChatTesting.enableClicks();
        VoiceTrainTesting.hearSteadyVoice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The cloud's read_syllable result (0 to 5 points). */
    static String result(String score) {
        return "<?xml version=\"1.0\" ?><xml_result><read_syllable lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
                + "<rec_paper><read_syllable beg_pos=\"0\" content=\"音\" end_pos=\"50\" except_info=\"0\""
                + " is_rejected=\"false\" total_score=\"" + score + "\"/></rec_paper></read_syllable></xml_result>";
    }

    /** Each syllable gets its 5 s of recording and then the cloud's score; weak is read worse. */
    private static void readAll(VoiceTestingActivity testing, String weak, String score) throws Exception {
        SyllableSingleLineText first = testing.findViewById(R.id.syllable_first);
        SyllableSingleLineText second = testing.findViewById(R.id.syllable_second);
        assertTrue(waitFor(() -> second.syllables != null && !second.syllables.isEmpty()));
        List<String> keys = new ArrayList<>();
        for (SyllableSingleLineText.SyllableEntity e : first.syllables) keys.add(e.syllable);
        for (SyllableSingleLineText.SyllableEntity e : second.syllables) keys.add(e.syllable);
        // After the countdown the first syllable is asked for.
        assertTrue(waitFor(() -> testing.tvCurSyllable.getText().toString().startsWith(keys.get(0) + "(")));
        for (String key : keys) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            String r = result(key.equals(weak) ? "2.000000" : score);
            assertTrue(waitFor(() -> SpeechEvaluator.deliver(r, true)));
        }
        assertTrue(waitFor(testing::isFinishing));
    }

    @Test
    public void fullTestEndsInTheServersReport() throws Exception {
        // Started as the questionnaire (or the test home) starts it.
        Intent initials = new Intent(RenraLioApplication.getAppContext(), VoiceTestingActivity.class)
                .putExtra("test_type", "type_initials");
        VoiceTestingActivity testing = Robolectric.buildActivity(VoiceTestingActivity.class, initials).setup().get();
        assertTrue(waitFor(() -> ((SyllableSingleLineText) testing.findViewById(R.id.syllable_second)).syllables != null));
        MainActivityTest.tap(testing.tvStartTest);
        readAll(testing, "zh", "4.500000");

        // The initials' result: zh (40) needs more practice, the other 22 (90) are right.
        VoiceTestResultActivity initialsResult = VoiceTrainTesting.follow(testing, VoiceTestResultActivity.class);
        assertEquals(1, initialsResult.rvMorePractise.getAdapter().getItemCount());
        assertEquals(22, initialsResult.rvVoicingCorrect.getAdapter().getItemCount());
        MainActivityTest.tap(initialsResult.tvBottom);

        // The finals start on their own after the countdown.
        VoiceTestingActivity finals = VoiceTrainTesting.follow(initialsResult, VoiceTestingActivity.class);
        readAll(finals, null, "4.000000");
        VoiceTestResultActivity finalsResult = VoiceTrainTesting.follow(finals, VoiceTestResultActivity.class);
        assertEquals(24, finalsResult.rvVoicingCorrect.getAdapter().getItemCount());
        MainActivityTest.tap(finalsResult.tvBottom);

        // The report: the average of all 47 and the server's words on the weak one; one test left this week.
        VoiceTestFinalReportActivity report = VoiceTrainTesting.follow(finalsResult, VoiceTestFinalReportActivity.class);
        assertEquals("83", report.tvScore.getText().toString());
        assertTrue(waitFor(() -> "以下发音需要加强练习：zh。".equals(report.tvReport.getText().toString())));
        assertEquals(1, AppConstants.testChancesLeft);
    }

    @Test
    public void leavingTheTestUsesAChance() throws Exception {
        AppConstants.testChancesLeft = 2; // as the test home has it from the server
        Intent initials = new Intent(RenraLioApplication.getAppContext(), VoiceTestingActivity.class)
                .putExtra("test_type", "type_initials");
        VoiceTestingActivity testing = Robolectric.buildActivity(VoiceTestingActivity.class, initials).setup().get();
        assertTrue(waitFor(() -> ((SyllableSingleLineText) testing.findViewById(R.id.syllable_second)).syllables != null));

        // Back pauses; leaving from there warns of the chances left, and leaving uses one.
        testing.onBackPressed();
        PauseDialog pause = (PauseDialog) ShadowDialog.getLatestDialog();
        pause.cvExit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WarnExitDialog warn = (WarnExitDialog) ShadowDialog.getLatestDialog();
        assertEquals("本周剩余测试次数：2次", warn.tvChanceLeft.getText().toString());
        warn.tvConfirmExit.performClick();
        assertTrue(testing.isFinishing());
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(AppConstants.voiceTestResult)));
    }
}
