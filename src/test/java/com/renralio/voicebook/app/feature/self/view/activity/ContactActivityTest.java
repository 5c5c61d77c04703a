package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.ContactDao;
import app.socket.SocketManager2;
import data.ConfigOptions;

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
    public void contactsLoadedAfterARotationFillTheNewScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(HeldContacts.class).create(ContactsContract.AUTHORITY);
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        controller.recreate();
        HeldContacts.release.countDown();
        ContactActivity rotated = controller.get();
        assertTrue(waitFor(() -> rotated.contactAdapter.entities == ConfigOptions.preFriendList));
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

    /** An empty address book that answers only when the test lets it, so the screen turns while it loads. */
    public static class HeldContacts extends ContentProvider {
        static final CountDownLatch release = new CountDownLatch(1);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
