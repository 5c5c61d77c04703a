package com.renralio.voicebook.app.feature.find.article;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.feature.find.adapter.LabelAdapter;
import com.renralio.voicebook.app.feature.slvideo.SlVideoActivity;
import com.renralio.voicebook.app.feature.slvideo.SlVideoFragment;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** The article and task pages of the sign-video pager (SlvPagerAdapter): labels become the nav, the first label's articles are listed page by page, another label replaces them; the task page lists the tasks. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000121");
        // The task page shows the service QQ that the socket's auth fetches.
        waitFor(() -> data.ServiceConfig.qqList != null && !data.ServiceConfig.qqList.isEmpty());
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The channel page turned to the articles, once the first label's 12 articles are listed. */
    private static SlVideoFragment openArticles() throws Exception {
        SlVideoActivity activity = Robolectric.buildActivity(SlVideoActivity.class).setup().get();
        SlVideoFragment[] pager = new SlVideoFragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SlVideoFragment) pager[0] = (SlVideoFragment) f;
            }
            return pager[0] != null && pager[0].pagerAdapter.getArticleFragment() != null;
        }));
        ArticleFragment articles = pager[0].pagerAdapter.getArticleFragment();
        pager[0].vpMain.setCurrentItem(pager[0].pagerAdapter.getCount() - 2);
        assertTrue(waitFor(() -> articles.articleAdapter != null && articles.navAdapter.getItemCount() == 2
                && articles.articleAdapter.articles.size() == 12 && !articles.callback.loading));
        return pager[0];
    }

    @Test
    public void labelsAndTheirArticles() throws Exception {
        SlVideoFragment pager = openArticles();
        ArticleFragment articles = pager.pagerAdapter.getArticleFragment();
        assertEquals("资讯文章1", articles.articleAdapter.articles.get(0).getTitle());

        // The second label's tab, as the nav list binds it.
        LabelAdapter.VH tab = articles.navAdapter.createViewHolder(articles.rvNav, 0);
        articles.navAdapter.bindViewHolder(tab, 1);
        tab.itemView.performClick();
        assertTrue(waitFor(() -> articles.articleAdapter.articles.size() == 12 && !articles.callback.loading));
        assertEquals("政策文章1", articles.articleAdapter.articles.get(0).getTitle());

        // The last page: the tasks and the service QQ.
        pager.vpMain.setCurrentItem(pager.pagerAdapter.getCount() - 1);
        com.renralio.voicebook.app.feature.find.task.TaskAreaFragment tasks = pager.pagerAdapter.getTaskAreaFragment();
        assertTrue(waitFor(() -> tasks.taskAdapter != null && tasks.taskAdapter.getItemCount() == 2));
        assertTrue(tasks.tvQq.getText().toString().endsWith(data.ServiceConfig.qqList.get(0)));
    }

    @Test
    public void rowTappedBeforeAnotherLabelsArticlesArrive() throws Exception {
        SlVideoFragment pager = openArticles();
        ArticleFragment articles = pager.pagerAdapter.getArticleFragment();
        // The pager gets no height in this test window, so the list is given a screen's size.
        RecyclerView list = articles.rvArticle;
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        assertTrue(list.getLayoutManager().findViewByPosition(0) != null);

        // Another label is picked; its articles are not back yet when the list is next laid out
        // and its first row is tapped.
        LabelAdapter.VH tab = articles.navAdapter.createViewHolder(articles.rvNav, 0);
        articles.navAdapter.bindViewHolder(tab, 1);
        tab.itemView.performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        list.getLayoutManager().findViewByPosition(0).performClick();

        assertTrue(waitFor(() -> articles.articleAdapter.articles.size() == 12 && !articles.callback.loading));
        assertEquals("政策文章1", articles.articleAdapter.articles.get(0).getTitle());
    }
}
