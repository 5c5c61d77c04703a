package com.renralio.voicebook.app.feature.galrinex.module.article;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.article.level.ArticleLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.ArticlePractiseActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.socket.SocketManager2;

/** Article read-aloud: a type's levels list their articles, and a free one opens with its text. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003006"));
        ArticleActivity.typeList = null;
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void freeArticleOpensWithItsText() throws Exception {
        ArticleActivity types = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        assertTrue(waitFor(() -> types.rv.getAdapter() != null && types.rv.getAdapter().getItemCount() == 1));
        MainActivityTest.tap(types.rv.getLayoutManager().findViewByPosition(0));
        ArticleLevelActivity levels = follow(types, ArticleLevelActivity.class);
        assertTrue("levels " + levels.rv.getAdapter().getItemCount(), waitFor(() -> levels.rv.getAdapter().getItemCount() == 1
                && levels.rv.getLayoutManager().findViewByPosition(0) != null));
        View level = levels.rv.getLayoutManager().findViewByPosition(0);
        MainActivityTest.tap(level.findViewById(R.id.flItem));
        RecyclerView articles = level.findViewById(R.id.rvSmall);
        assertTrue("articles", waitFor(() -> articles.getLayoutManager().findViewByPosition(0) != null));
        // The opened level's articles show right under its head: tapped where they stand.
        MainActivityTest.tap(articles.getLayoutManager().findViewByPosition(0));
        ArticlePractiseActivity practise = follow(levels, ArticlePractiseActivity.class);
        assertTrue(waitFor(() -> practise.articleEntity != null));
        assertEquals("静夜思", practise.articleEntity.getTitle());
        assertTrue(waitFor(() -> practise.tvTitleArticle.getText().toString().contains("静夜思")));
    }
}
