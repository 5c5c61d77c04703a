package com.renralio.voicebook.app.feature.galrinex.module.common.exercise_book;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.article.ArticleExerciseListActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.ArticlePractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.socket.SocketManager2;

/** Exercise book: the words, sentences and articles saved while practising, counted and reopened. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003009"));
        AvChatTesting.enableClicks();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void savedWordIsCountedAndReopened() throws Exception {
        // The collect toggle of the word practice saves 苹果.
        AtomicBoolean saved = new AtomicBoolean();
        SocketManager2.getInstance().updatePracticeContent(
                new UpdatePractiseContentEntity<>("word", "fruit", "1", "fruit1_1", true), o -> saved.set(true));
        assertTrue(waitFor(saved::get));

        ExerciseBookActivity book = Robolectric.buildActivity(ExerciseBookActivity.class).setup().get();
        assertTrue(waitFor(() -> "共收藏1组词语".equals(book.tvWord.getText().toString())));
        assertEquals("共收藏0条句子", book.tvSencentce.getText().toString());

        book.findViewById(R.id.fl_word).performClick();
        // The practice screen opens on the saved words.
        WordPractiseActivity practise = VoiceTrainTesting.follow(book, WordPractiseActivity.class);
        assertTrue(waitFor(() -> practise.contentEntity != null));
        assertEquals(1, practise.contentEntity.getContents().size());
        assertEquals("苹果", practise.contentEntity.getContents().get(0).getValue());
    }

    @Test
    public void savedArticleIsListedAndReopened() throws Exception {
        // The collect toggle of the article practice saves 静夜思.
        AtomicBoolean saved = new AtomicBoolean();
        SocketManager2.getInstance().updatePracticeContent(
                new UpdatePractiseContentEntity<>("article", "poem", "1", "a1", true), o -> saved.set(true));
        assertTrue(waitFor(saved::get));

        ExerciseBookActivity book = Robolectric.buildActivity(ExerciseBookActivity.class).setup().get();
        book.findViewById(R.id.fl_article).performClick();
        ArticleExerciseListActivity list = VoiceTrainTesting.follow(book, ArticleExerciseListActivity.class);
        assertTrue(waitFor(() -> list.rv.getLayoutManager().findViewByPosition(0) != null));
        View row = list.rv.getLayoutManager().findViewByPosition(0);
        assertEquals("《静夜思》", ((TextView) row.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals("李白", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        // The article opens for practice from the exercise book.
        row.performClick();
        Intent practise = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticlePractiseActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals("a1", practise.getStringExtra("key"));
        assertTrue(practise.getBooleanExtra("is_from_exercise", false));
    }
}
