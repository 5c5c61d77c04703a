package com.renralio.voicebook.app.feature.galrinex.module.sentence.game;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;
import config.AppConstants;

/** The timed sentence game: each sentence is recorded in turn, scored, and the level's scores go to the ranking. */
@RunWith(RobolectricTestRunner.class)
public class SentenceGameActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003022"));
        VoiceTrainTesting.hearSteadyVoice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The cloud's read_sentence result. */
    static String result(String sentence, int score) {
        return "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
                + "<rec_paper><read_sentence beg_pos=\"0\" content=\"" + sentence + "\" end_pos=\"100\" except_info=\"0\""
                + " is_rejected=\"false\" total_score=\"" + score + ".000000\"/></rec_paper></read_sentence></xml_result>";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gameScoresEachSentenceAndOpensTheRanking() throws Exception {
        // The level's sentences as the practice screen hands them to the game (问候, 第一关: 你好吗, 我很好).
        AtomicReference<SentenceLevelContentDataEntity> level = new AtomicReference<>();
        SocketManager2.getInstance().findLevelContent(v -> level.set((SentenceLevelContentDataEntity) v), "sentence", "greet", "1");
        assertTrue(waitFor(() -> level.get() != null));
        Intent intent = new Intent(RenraLioApplication.getAppContext(), SentenceGameActivity.class)
                .putParcelableArrayListExtra("list_to_game", new ArrayList<>(level.get().getContents()))
                .putExtra("title_level", "第一关");
        SentenceGameActivity game = Robolectric.buildActivity(SentenceGameActivity.class, intent).setup().get();
        TextView site = game.findViewById(R.id.tv_site);

        // Each sentence is recorded while it shows; "next" hands it to the evaluator and shows the next one.
        assertTrue(waitFor(() -> "1/2".equals(site.getText().toString())));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "greet1_1.pcm").length() > 6400));
        MainActivityTest.tap(game.findViewById(R.id.iv_next));
        assertTrue(waitFor(() -> "2/2".equals(site.getText().toString())));
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("你好吗", 80), true)));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "greet1_2.pcm").length() > 6400));
        MainActivityTest.tap(game.findViewById(R.id.iv_next));
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("我很好", 90), true)));

        // The last score ends the game: the ranking opens with the level's average.
        assertTrue(waitFor(game::isFinishing));
        Intent ranking = shadowOf(game).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(85, ranking.getIntExtra("score", -1));
        // The server keeps each sentence's score for the level.
        AtomicReference<JSONObject> kept = new AtomicReference<>();
        SocketManager2.getInstance().fetchLevelScore("sentence", "greet", "1", kept::set);
        assertTrue(waitFor(() -> kept.get() != null));
        assertEquals(80, kept.get().getInt("greet1_1"));
        assertEquals(90, kept.get().getInt("greet1_2"));
    }
}
