package com.renralio.voicebook.app.feature.galrinex.module.word.game;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.common.StopDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;
import config.AppConstants;

/** The timed word game: each word is recorded in turn, scored, and the level's scores go to the ranking; its pause dialog. */
@RunWith(RobolectricTestRunner.class)
public class WordGameActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003021"));
        AvChatTesting.enableClicks();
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

    /** The cloud's read_word result. */
    static String result(String word, int score) {
        return "<?xml version=\"1.0\" ?><xml_result><read_word lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
                + "<rec_paper><read_word beg_pos=\"0\" content=\"" + word + "\" end_pos=\"100\" except_info=\"0\""
                + " is_rejected=\"false\" total_score=\"" + score + ".000000\"/></rec_paper></read_word></xml_result>";
    }

    /** The game of 水果, 第一关 (苹果, 香蕉), with the words the practice screen hands it. */
    private static WordGameActivity openGame() throws Exception {
        return startGame().get();
    }

    private static ActivityController<WordGameActivity> startGame() throws Exception {
        AtomicReference<WordLevelContentDataEntity> level = new AtomicReference<>();
        SocketManager2.getInstance().findLevelContent(v -> level.set((WordLevelContentDataEntity) v), "word", "fruit", "1");
        assertTrue(waitFor(() -> level.get() != null));
        Intent intent = new Intent(RenraLioApplication.getAppContext(), WordGameActivity.class)
                .putParcelableArrayListExtra("list_to_game", new ArrayList<>(level.get().getContents()))
                .putExtra("title_level", "第一关");
        return Robolectric.buildActivity(WordGameActivity.class, intent).setup();
    }

    @Test
    public void gameScoresEachWordAndOpensTheRanking() throws Exception {
        WordGameActivity game = openGame();
        TextView site = game.findViewById(R.id.tvSite);

        // Each word is recorded while it shows; "next" hands it to the evaluator and shows the next word.
        assertTrue(waitFor(() -> "1/2".equals(site.getText().toString())));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "fruit1_1.pcm").length() > 6400));
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> "2/2".equals(site.getText().toString())));
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("苹果", 80), true)));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "fruit1_2.pcm").length() > 6400));
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("香蕉", 90), true)));

        // The last score ends the game: the ranking opens with the level's average.
        assertTrue(waitFor(game::isFinishing));
        Intent ranking = shadowOf(game).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(85, ranking.getIntExtra("score", -1));
        // The server keeps each word's score for the level.
        AtomicReference<JSONObject> kept = new AtomicReference<>();
        SocketManager2.getInstance().fetchLevelScore("word", "fruit", "1", kept::set);
        assertTrue(waitFor(() -> kept.get() != null));
        assertEquals(80, kept.get().getInt("fruit1_1"));
        assertEquals(90, kept.get().getInt("fruit1_2"));
    }

    @Test
    public void unreadableResultScoresZeroAndGameGoesOn() throws Exception {
        WordGameActivity game = openGame();
        TextView site = game.findViewById(R.id.tvSite);
        assertTrue(waitFor(() -> "1/2".equals(site.getText().toString())));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "fruit1_1.pcm").length() > 6400));
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> "2/2".equals(site.getText().toString())));
        // The cloud's final answer for the first word cannot be read: that word gets 0.
        assertTrue(waitFor(() -> SpeechEvaluator.deliver("<xml_result></xml_result>", true)));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "fruit1_2.pcm").length() > 6400));
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("香蕉", 90), true)));

        assertTrue(waitFor(game::isFinishing));
        Intent ranking = shadowOf(game).getNextStartedActivity();
        assertEquals(45, ranking.getIntExtra("score", -1));
    }

    @Test
    public void leavingMidGameSendsNothingAndTheGameGoesOnOnReturn() throws Exception {
        ActivityController<WordGameActivity> controller = startGame();
        WordGameActivity game = controller.get();
        TextView site = game.findViewById(R.id.tvSite);
        assertTrue(waitFor(() -> "1/2".equals(site.getText().toString())));
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "fruit1_1.pcm").length() > 6400));

        // The user switches to another app while the first word is being scored.
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> "2/2".equals(site.getText().toString())));
        controller.pause().stop();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("苹果", 80), true)));
        AtomicReference<JSONObject> kept = new AtomicReference<>();
        SocketManager2.getInstance().fetchLevelScore("word", "fruit", "1", kept::set);
        assertTrue(waitFor(() -> kept.get() != null));
        assertEquals(0, kept.get().length());
        assertFalse(game.isFinishing());

        // Back in the game, it goes on at the same word, keeps the score that came meanwhile and
        // ends with the ranking.
        controller.restart().resume();
        assertTrue(waitFor(() -> new File(AppConstants.AUDIO_DIR, "fruit1_2.pcm").length() > 6400));
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("香蕉", 90), true)));
        assertTrue(waitFor(game::isFinishing));
        assertEquals(85, shadowOf(game).getNextStartedActivity().getIntExtra("score", -1));
    }

    /** A tap, then the main looper runs (the click debouncer is on again). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseDialogContinuesRestartsOrEnds() throws Exception {
        WordGameActivity game = openGame();
        TextView site = game.findViewById(R.id.tvSite);
        assertTrue(waitFor(() -> "1/2".equals(site.getText().toString())));
        game.findViewById(R.id.ivNext).performClick();
        assertTrue(waitFor(() -> "2/2".equals(site.getText().toString())));

        // Continue goes on at the same word, restart goes back to the first, exit ends the game.
        click(game.findViewById(R.id.ivStop));
        StopDialog stop = (StopDialog) ShadowDialog.getLatestDialog();
        click(stop.ivContinue);
        assertFalse(stop.isShowing());
        assertEquals("2/2", site.getText().toString());
        click(game.findViewById(R.id.ivStop));
        click(stop.ivRestart);
        assertEquals("1/2", site.getText().toString());
        click(game.findViewById(R.id.ivStop));
        click(stop.tvExit);
        assertTrue(game.isFinishing());
    }
}
