package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.adapter.TopicListAdapter;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.fragment.PostsListFragment;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.socket.SocketManager2;

/** Topics (PageRouter 55, 56): the hot list, and a topic's page with the posts that name it, whose join button opens publishing in it and whose back text closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TopicDetailActivityTest {
    private StandInServer server;
    private FindTesting author;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000021");
        author = new FindTesting(server, "13900000022", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void topicPageShowsItsPosts() throws Exception {
        author.call("/app/release/v13/find/post", new JSONObject().put("postType", 0).put("content", "signing class today")
                .put("topicList", new JSONArray().put("手语学习")).put("pictureList", new JSONArray()));
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        assertTrue(waitFor(() -> list.recyclerView.getAdapter() != null
                && ((TopicListAdapter) list.recyclerView.getAdapter()).topics.size() == 3));
        HotTopicEntity.HotTopicBean hot = ((TopicListAdapter) list.recyclerView.getAdapter()).topics.get(0);
        assertEquals("手语学习", hot.getTitle());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicId", hot.getTopicId());
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        PostsListFragment posts = (PostsListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(waitFor(() -> detail.tvTopicTxt.getText().toString().equals("手语学习")
                && posts.posts.size() == 1 && posts.posts.get(0).getContent().equals("signing class today")));

        MainActivityTest.tap(detail.btnJoin);
        Intent publish = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublishPostActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("手语学习", publish.getStringExtra("topicTitle"));
        MainActivityTest.tap(detail.findViewById(R.id.back_iv_icon));
        assertTrue(detail.isFinishing());
    }
}
