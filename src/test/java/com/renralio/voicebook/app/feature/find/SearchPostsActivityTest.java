package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

import android.view.inputmethod.EditorInfo;

/** Search: a keyword finds the posts that hold it and the users whose name holds it. */
@RunWith(RobolectricTestRunner.class)
public class SearchPostsActivityTest {
    private StandInServer server;
    private FindTesting author;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000031");
        author = new FindTesting(server, "13900000032", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void keywordFindsPostsAndUsers() throws Exception {
        author.publish("looking for a sign language partner");
        author.publish("nothing to see");
        SearchPostsActivity activity = Robolectric.buildActivity(SearchPostsActivity.class).setup().get();
        activity.etSearch.setText("partner");
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> activity.postsFragment.posts.size() == 1));
        assertEquals("looking for a sign language partner", activity.postsFragment.posts.get(0).getContent());

        activity.etSearch.setText("Ann");
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> activity.usersFragment.socialUsers.size() == 1
                && activity.usersFragment.socialUsers.get(0).getUid().equals(author.account.uid)));
    }
}
