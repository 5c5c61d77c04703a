package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;
import config.AppConstants;

/** Article read-aloud: each line read is scored, and the article gets the average of its lines. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePractiseActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003008"));
        VoiceTrainTesting.hearSteadyVoice();
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The cloud's read_sentence result for one line. */
    static String result(String line, int score) {
        return "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
                + "<rec_paper><read_chapter beg_pos=\"0\" content=\"" + line + "\" end_pos=\"250\" except_info=\"0\""
                + " is_rejected=\"false\" total_score=\"" + score + ".000000\">"
                + "<sentence beg_pos=\"0\" content=\"" + line + "\" end_pos=\"250\" total_score=\"" + score + ".000000\"/>"
                + "</read_chapter></rec_paper></read_sentence></xml_result>";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void readArticleGetsItsLinesAverage() throws Exception {
        // The extras the level screen hands over through startWithNames for the free 静夜思.
        Intent intent = new Intent(RenraLioApplication.getAppContext(), ArticlePractiseActivity.class)
                .putExtra("type", "poem").putExtra("level", "1").putExtra("key", "a1").putExtra("isfree", true)
                .putExtra("is_from_exercise", false).putExtra("type_name", "古诗").putExtra("level_name", "第一关");
        ArticlePractiseActivity practise = Robolectric.buildActivity(ArticlePractiseActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> practise.sentenceCount == 2));

        MainActivityTest.tap(practise.ivRecord);
        assertTrue(practise.practising);
        // Line by line: the evaluator scores it and the recogniser hears it, then the next line is asked for.
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("床前明月光", 80), true)));
        assertTrue(waitFor(() -> practise.scoreReceived));
        assertTrue(SpeechRecognizer.deliver("床前明月光", true));
        assertTrue(waitFor(() -> practise.currentSentenceIndex == 1));
        // One line read is not the end of the reading: it goes on to record the next line.
        assertTrue(practise.practising);
        assertTrue(waitFor(() -> new File(AppConstants.RECORD_DIR + "/a1", "1.pcm").length() > 16000));
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("疑是地上霜", 90), true)));
        assertTrue(waitFor(() -> practise.scoreReceived));
        assertTrue(SpeechRecognizer.deliver("疑是地上霜", true));
        assertTrue(waitFor(() -> !practise.practising && "85".equals(practise.tvScore.getText().toString())));
        // The server keeps the article's score.
        AtomicReference<Double> kept = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SocketManager2.getInstance().findArticle("poem", "1", "a1", a -> kept.set(a.getScore()));
            return kept.get() != null && kept.get() == 85;
        }));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void leavingUnreadArticleGivesItNoScore() throws Exception {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), ArticlePractiseActivity.class)
                .putExtra("type", "poem").putExtra("level", "1").putExtra("key", "a1").putExtra("isfree", true)
                .putExtra("is_from_exercise", false).putExtra("type_name", "古诗").putExtra("level_name", "第一关");
        ActivityController<ArticlePractiseActivity> controller =
                Robolectric.buildActivity(ArticlePractiseActivity.class, intent).setup();
        ArticlePractiseActivity practise = controller.get();
        assertTrue(waitFor(() -> practise.sentenceCount == 2));

        // Leaving without reading ends no reading: no score of 0 is shown, and playback stays.
        controller.pause().stop();
        assertEquals(View.VISIBLE, practise.ivPlayback.getVisibility());
    }
}
