package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.app.feature.aicall.adapter.ViewPagerAdapter;
import com.renralio.voicebook.app.feature.find.fragment.FollowFansListFragment;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.socket.SocketManager2;

/** Follows and fans (UserPage's counts, FindSocialFragment's friends button): each list shows its users. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest {
    private StandInServer server;
    private FindTesting me;
    private FindTesting ann;
    private FindTesting bob;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000101"));
        ann = new FindTesting(server, "13900000102", "Ann");
        bob = new FindTesting(server, "13900000103", "Bob");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private FollowFansListFragment firstPage(Intent intent) {
        FollowFansActivity activity = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        return (FollowFansListFragment) ((ViewPagerAdapter) activity.viewPager.getAdapter()).getItem(0);
    }

    @Test
    public void followsAndFriendsAreListed() throws Exception {
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", ann.account.uid).put("isFollow", 1));
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", bob.account.uid).put("isFollow", 1));
        ann.call("/app/release/v13/find/follow", new JSONObject().put("followUid", me.account.uid).put("isFollow", 1));

        Intent follows = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class)
                .putExtra("openType", 0).putExtra("isFriends", false);
        FollowFansListFragment followed = firstPage(follows);
        assertTrue(waitFor(() -> followed.fans.size() == 2));

        Intent friends = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class).putExtra("isFriends", true);
        FollowFansListFragment friendList = firstPage(friends);
        assertTrue(waitFor(() -> friendList.fans.size() == 1));
        assertEquals(ann.account.uid, friendList.fans.get(0).getUid());
        assertEquals("A", friendList.fans.get(0).getLetter());
    }
}
