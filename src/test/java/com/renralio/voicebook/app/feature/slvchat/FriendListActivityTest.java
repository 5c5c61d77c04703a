package com.renralio.voicebook.app.feature.slvchat;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.entity.slv.ChatterEntity;

import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

/** Sign-video friends (from SignVideoChatActivity): friends and blacklist, and taking someone off the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void friendsAndBlacklistAreListedAndUnblockMovesBack() throws Exception {
        Accounts.Account friend = server.accounts().create("13800002323");
        Accounts.Account blocked = server.accounts().create("13800003434");
        Accounts.Account me = server.accounts().create("13800004545");
        AvChatEvents.relate(me.uid, friend.uid, 1);
        AvChatEvents.relate(me.uid, blocked.uid, 2);
        login(server, me);

        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.friends.size() == 1 && activity.blockers.size() == 1));
        assertEquals(friend.uid, activity.friends.get(0).getUid());
        assertEquals(blocked.uid, activity.blockers.get(0).getUid());

        activity.adapter.onContactClickListener.onContactClick(blocked.uid);
        assertTrue(waitFor(() -> activity.friends.size() == 2 && activity.blockers.isEmpty()));
    }

    @Test
    public void tappingASearchResultOpensThatFriend() throws Exception {
        Accounts.Account lin = server.accounts().create("13800002424");
        Accounts.Account wang = server.accounts().create("13800002525");
        Accounts.Account me = server.accounts().create("13800004646");
        lin.nickName = "小林";
        wang.nickName = "小王";
        AvChatEvents.relate(me.uid, lin.uid, 1);
        AvChatEvents.relate(me.uid, wang.uid, 1);
        login(server, me);

        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.friends.size() == 2));
        ChatterEntity second = activity.friends.get(1);
        activity.autoTvFriend.setText(second.getNickName());
        MainActivityTest.tap(MainActivityTest.row(activity.mRecyclerView, 0).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(second.getUid(), ((ChatterEntity) detail.getSerializableExtra("detail_chatter_entity_key")).getUid());
    }
}
