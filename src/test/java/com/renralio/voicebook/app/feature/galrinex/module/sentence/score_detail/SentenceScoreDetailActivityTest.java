package com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;

/** The sentence game's score detail, from the ranking: each sentence's score, and sentences saved from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SentenceScoreDetailActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003024"));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private static TextView score(SentenceScoreDetailActivity detail, int row) {
        detail.rv.scrollToPosition(row); // a row below the screen is laid out once scrolled to
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = detail.rv.getLayoutManager().findViewByPosition(row);
        return view == null ? null : view.findViewById(R.id.tv_score);
    }

    @Test
    public void detailShowsEachSentencesScoreAndSavesThem() throws Exception {
        // The timed game of greet/1 sent its scores, as SentenceGameActivity does, and opened the ranking.
        AtomicInteger code = new AtomicInteger(-1);
        SocketManager2.getInstance().submitLevelScore("sentence", "greet", "1", 86,
                new JSONObject().put("greet1_1", 90).put("greet1_2", 82), (c, msg, data) -> code.set(c));
        assertTrue(waitFor(() -> code.get() == 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("score", 86).putExtra("module", "sentence").putExtra("type", "greet").putExtra("level", "1")
                .putExtra("level_title", "第一关");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "100%".equals(ranking.tvPercent.getText().toString())));

        ranking.findViewById(R.id.iv_score_detail).performClick();
        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertEquals(SentenceScoreDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SentenceScoreDetailActivity> controller = Robolectric.buildActivity(SentenceScoreDetailActivity.class, next).setup();
        SentenceScoreDetailActivity detail = controller.get();
        assertEquals("86", detail.tvTotalScore.getText().toString());
        assertTrue(waitFor(() -> score(detail, 1) != null && "82".equals(score(detail, 1).getText().toString())));
        assertEquals("90", score(detail, 0).getText().toString());

        // 你好吗 is saved; leaving the screen sends it to the exercise book.
        MainActivityTest.tap(detail.rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_collect));
        controller.pause().stop();
        AtomicReference<List<?>> saved = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SocketManager2.getInstance().fetchCollectedContent("sentence", v -> saved.set((List<?>) v));
            return saved.get() != null && saved.get().size() == 1;
        }));
        assertEquals("greet1_1", ((SentenceLevelContentDataEntity.ContentsBean) saved.get().get(0)).getKey());
    }
}
