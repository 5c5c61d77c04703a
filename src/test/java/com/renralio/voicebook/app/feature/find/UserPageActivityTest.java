package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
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
import org.robolectric.android.controller.ActivityController;

import com.renralio.voicebook.app.feature.find.fragment.PostsListFragment;
import org.robolectric.annotation.Config;

import app.socket.SocketManager2;

/** Profile (PageRouter 50/51): the user's page shows, following counts as a fan, following back makes friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UserPageActivityTest {
    private StandInServer server;
    private FindTesting me;
    private FindTesting ann;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000041"));
        ann = new FindTesting(server, "13900000042", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void followFromTheUserPage() throws Exception {
        ann.publish("hi all");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class)
                .putExtra("userUid", ann.account.uid);
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.tvNickname.getText().toString().equals("Ann")
                && activity.tvPostNum.getText().toString().equals("1")));

        // a finger scrolls to the follow box and taps it
        MainActivityTest.tap(activity.rlBtnFollow);
        assertTrue(waitFor(() -> activity.userEntity.getRelation() == 2));
        JSONArray fans = ann.call("/app/release/v13/find/fans/list", new JSONObject().put("cursor", "").put("limit", 30)).getJSONArray("list");
        assertEquals(me.account.uid, fans.getJSONObject(0).getString("uid"));

        ann.call("/app/release/v13/find/follow", new JSONObject().put("followUid", me.account.uid).put("isFollow", 1));
        JSONArray friends = me.call("/app/release/v13/find/friend-list", new JSONObject().put("cursor", "").put("limit", 30)).getJSONArray("list");
        assertEquals(3, friends.getJSONObject(0).getInt("relation"));
    }

    @Test
    public void aTurnedPageKeepsOnePostList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class)
                .putExtra("userUid", ann.account.uid);
        ActivityController<UserPageActivity> controller = Robolectric.buildActivity(UserPageActivity.class, intent).setup();
        controller.recreate();
        UserPageActivity activity = controller.get();
        long lists = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostsListFragment).count();
        assertEquals(1, lists);
    }
}
