package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.find.fragment.PostsListFragmentTest.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.adapter.TopicListAdapter;
import com.renralio.voicebook.app.feature.main.FindSocialFragment;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.socket.SocketManager2;

/** Hot topics (find tab → 热议话题): a finger drags the list to its end, whose footer says there is no more, and taps a topic, which opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TopicListActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000031");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void draggedListOpensTheTappedTopic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        ShadowLooper.idleMainLooper();
        FindSocialFragment find = (FindSocialFragment) ((FragmentPagerAdapter) main.vpMain.getAdapter()).getItem(1);
        MainActivityTest.tap(find.getView().findViewById(R.id.tvAllTopic));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());
        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class, open).setup().get();
        RecyclerView rows = list.recyclerView;
        TopicListAdapter adapter = (TopicListAdapter) rows.getAdapter();
        assertTrue(waitFor(() -> adapter.topics.size() == 3 && !rows.hasPendingAdapterUpdates()));

        // A finger drags the list up through its window till the end shows the footer.
        for (int drags = 0; drags < 5 && rows.canScrollVertically(1); drags++) swipeUp(rows);
        TextView foot = adapter.getFootView().findViewById(R.id.state_tv);
        assertTrue(waitFor(() -> foot.getText().toString().equals(list.getString(R.string.no_more_data))));

        MainActivityTest.tap(((TopicListAdapter.TopicListHolder) rows.findViewHolderForAdapterPosition(2)).root);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(adapter.topics.get(2).getTopicId(), detail.getIntExtra("topicId", -1));
    }
}
