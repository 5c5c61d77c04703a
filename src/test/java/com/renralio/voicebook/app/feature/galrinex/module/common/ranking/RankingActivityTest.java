package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.MyRankingFragment;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.socket.SocketManager2;

/** Rankings: a finished level's game score and the share of players it beats, from the server, and its share card. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = VoiceTrainTesting.login(server, server.accounts().create("13800003007"));
        AvChatTesting.enableClicks();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** Level fruit/1 finished with 86, opened as the practice screen's ranking button opens it. */
    private RankingActivity openFinishedLevel() throws Exception {
        // The timed game of level fruit/1 sends its scores, as WordGameActivity does.
        AtomicInteger code = new AtomicInteger(-1);
        SocketManager2.getInstance().submitLevelScore("word", "fruit", "1", 86,
                new JSONObject().put("fruit1_1", 90).put("fruit1_2", 82), (c, msg, data) -> code.set(c));
        assertTrue(waitFor(() -> code.get() == 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("module", "word").putExtra("type", "fruit").putExtra("level", "1")
                .putExtra("background_url", "https://assets.example/galrinex/word/fruit.png")
                .putExtra("level_title", "第一关");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "86".equals(ranking.tvScore.getText().toString())));
        return ranking;
    }

    @Test
    public void finishedLevelShowsScoreAndPlace() throws Exception {
        RankingActivity ranking = openFinishedLevel();
        assertEquals("100%", ranking.tvPercent.getText().toString());
    }

    @Test
    public void shareCardShowsScoreAndPlace() throws Exception {
        RankingActivity ranking = openFinishedLevel();
        // The share card opens once the ranking is in, and again from the share button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("86", share.tvScore.getText().toString());
        assertEquals("本次测试打败了全网100%的人", share.tvDefeat.getText().toString());
        assertEquals("你是第一名", share.tvTip.getText().toString());
        share.ivClose.performClick();
        assertTrue(waitFor(() -> !share.isShowing()));
        ranking.findViewById(R.id.iv_share).performClick();
        assertTrue(share.isShowing());
    }

    @Test
    public void rowsAboveFromAPullReachTheListOnlyOnTheUiThread() throws Exception {
        // Another player finished the level before, with 95.
        SocketManager2.getInstance().releaseSocket();
        VoiceTrainTesting.login(server, server.accounts().create("13800003008"));
        AtomicInteger code = new AtomicInteger(-1);
        SocketManager2.getInstance().submitLevelScore("word", "fruit", "1", 95,
                new JSONObject().put("fruit1_1", 95).put("fruit1_2", 95), (c, msg, data) -> code.set(c));
        assertTrue(waitFor(() -> code.get() == 0));
        SocketManager2.getInstance().releaseSocket();
        VoiceTrainTesting.login(server, me);

        RankingActivity ranking = openFinishedLevel();
        MyRankingFragment mine = ranking.myRankingFragment;
        // My row, then the list's spacer.
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 2));
        // What a pull on the list does; the page above comes in on the socket's thread meanwhile.
        mine.loadTop();
        Thread.sleep(1500);
        assertEquals(2, mine.adapter.getItemCount());
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 3));
        assertEquals(1, mine.rankings.getFirst().getRanking());
        assertEquals(2, mine.rankings.getLast().getRanking());
    }
}
