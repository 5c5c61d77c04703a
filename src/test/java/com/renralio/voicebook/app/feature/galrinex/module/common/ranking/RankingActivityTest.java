package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.socket.SocketManager2;

/** Rankings: a finished level's game score and the share of players it beats, from the server. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003007"));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void finishedLevelShowsScoreAndPlace() throws Exception {
        // The timed game of level fruit/1 sends its scores, as WordGameActivity does.
        AtomicInteger code = new AtomicInteger(-1);
        SocketManager2.getInstance().submitLevelScore("word", "fruit", "1", 86,
                new JSONObject().put("fruit1_1", 90).put("fruit1_2", 82), (c, msg, data) -> code.set(c));
        assertTrue(waitFor(() -> code.get() == 0));

        // Opened as the practice screen's ranking button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("module", "word").putExtra("type", "fruit").putExtra("level", "1")
                .putExtra("background_url", "https://assets.example/galrinex/word/fruit.png")
                .putExtra("level_title", "第一关");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "86".equals(ranking.tvScore.getText().toString())));
        assertEquals("100%", ranking.tvPercent.getText().toString());
    }
}
