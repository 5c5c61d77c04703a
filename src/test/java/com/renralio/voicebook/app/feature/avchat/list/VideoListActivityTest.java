package com.renralio.voicebook.app.feature.avchat.list;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;
import data.ConfigOptions;

/** Video-call contacts (PageRouter 19): the account's contacts, and the video minutes left (none on a new account). */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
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
    public void listsContactsAndMinutesLeft() throws Exception {
        Accounts.Account friend = server.accounts().create("13800005656");
        Accounts.Account me = server.accounts().create("13800006767");
        me.contacts.add(friend.uid);
        login(server, me);
        assertTrue(waitFor(() -> ConfigOptions.contacts.size() == 1));

        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.llContact.getVisibility());
        assertEquals(1, activity.displayedContacts.size());
        assertEquals(friend.phone, activity.displayedContacts.get(0).getPhoneNumber());
        assertEquals("剩余0分钟", activity.tvText.getText().toString());
    }
}
