package com.renralio.voicebook.app.feature.galrinex.module.word.score_detail;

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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;

/** The word game's score detail, from the ranking: each word's score, and words saved from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WordScoreDetailActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003023"));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private static TextView score(WordScoreDetailActivity detail, int row) {
        detail.rv.scrollToPosition(row); // a row below the screen is laid out once scrolled to
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = detail.rv.getLayoutManager().findViewByPosition(row);
        return view == null ? null : view.findViewById(R.id.tv_score);
    }

    @Test
    public void rankingBackgroundGoesToTheBackgroundView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordScoreDetailActivity.class)
                .putExtra("type", "fruit").putExtra("level", "1");
        WordScoreDetailActivity detail = Robolectric.buildActivity(WordScoreDetailActivity.class, intent).setup().get();
        assertEquals(R.id.iv_background, detail.ivBackground.getId());
    }

    @Test
    public void detailShowsEachWordsScoreAndSavesWords() throws Exception {
        // The timed game of fruit/1 sent its scores, as WordGameActivity does, and opened the ranking.
        AtomicInteger code = new AtomicInteger(-1);
        SocketManager2.getInstance().submitLevelScore("word", "fruit", "1", 86,
                new JSONObject().put("fruit1_1", 90).put("fruit1_2", 82), (c, msg, data) -> code.set(c));
        assertTrue(waitFor(() -> code.get() == 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("score", 86).putExtra("module", "word").putExtra("type", "fruit").putExtra("level", "1")
                .putExtra("level_title", "第一关");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "100%".equals(ranking.tvPercent.getText().toString())));

        ranking.findViewById(R.id.iv_score_detail).performClick();
        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertEquals(WordScoreDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WordScoreDetailActivity> controller = Robolectric.buildActivity(WordScoreDetailActivity.class, next).setup();
        WordScoreDetailActivity detail = controller.get();
        assertEquals("86", detail.tvTotalScore.getText().toString());
        assertTrue(waitFor(() -> score(detail, 1) != null && "82".equals(score(detail, 1).getText().toString())));
        assertEquals("90", score(detail, 0).getText().toString());

        // 苹果 is saved; leaving the screen sends it to the exercise book.
        MainActivityTest.tap(detail.rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_collect));
        controller.pause().stop();
        AtomicReference<List<?>> saved = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SocketManager2.getInstance().fetchCollectedContent("word", v -> saved.set((List<?>) v));
            return saved.get() != null && saved.get().size() == 1;
        }));
        assertEquals("fruit1_1", ((WordLevelContentDataEntity.ContentsBean) saved.get().get(0)).getKey());
    }
}
