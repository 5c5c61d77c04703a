package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.ShareUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import analytics.ContactDao;
import app.socket.SocketManager2;

/** Contacts (PageRouter 6/7): a typed number that the server knows opens its page, where it is added as a contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    private StandInServer server;
    private Accounts.Account me;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        me = login(server, "13800009104");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void searchedUserOpensDetailAndIsAdded() throws Exception {
        Accounts.Account friend = server.accounts().create("13800009105");
        friend.nickName = "小林";
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contacts.autoTvFriend.setText(friend.phone);
        SelfTesting.tap(contacts.findViewById(R.id.tv_function));
        assertTrue(waitFor(() -> shadowOf(contacts).peekNextStartedActivity() != null));
        Intent detail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(friend.phone, detail.getStringExtra("detail_phonenumber_key"));

        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        assertTrue(waitFor(() -> page.tvAddContact.getVisibility() == View.VISIBLE));
        SelfTesting.tap(page.tvAddContact);
        assertTrue(waitFor(() -> me.contacts.contains(friend.uid) && ContactDao.findByUid(friend.uid) != null
                && page.tvAddContact.getVisibility() == View.GONE));
    }

    @Test
    public void inviteShareOpensOncePerScreenAndAgainOnTheNextOne() {
        ActivityController<ContactActivity> first = Robolectric.buildActivity(ContactActivity.class).setup();
        int shown = ShadowDialog.getShownDialogs().size();
        ShareUtil.showInviteShareDialog(first.get());
        ShareUtil.showInviteShareDialog(first.get());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        first.destroy();
        ContactActivity next = Robolectric.buildActivity(ContactActivity.class).setup().get();
        shown = ShadowDialog.getShownDialogs().size();
        ShareUtil.showInviteShareDialog(next);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
