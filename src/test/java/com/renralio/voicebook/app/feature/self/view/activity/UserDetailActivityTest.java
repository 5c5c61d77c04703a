package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import analytics.ContactDao;
import app.socket.SocketManager2;

/** A contact's page (from ContactActivity): deleting the contact removes it on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void deletedContactLeavesServerAndLocalStore() throws Exception {
        Accounts.Account friend = server.accounts().create("13800009111");
        Accounts.Account me = server.accounts().create("13800009112");
        me.contacts.add(friend.uid);
        login(server, me);
        ContactDao.getInstance().insert(new ContactEntity(friend.uid, friend.phone, "", "", "老同学", false, false));

        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("detail_phonenumber_key", friend.phone)).setup().get();
        assertTrue(waitFor(() -> page.type == UserDetailActivity.Type.CONTACT));
        SelfTesting.tap(page.findViewById(R.id.ll_menu));
        SelfTesting.tap(page.popupWindow.getContentView().findViewById(R.id.ll_delete));
        SelfTesting.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> page.isFinishing()));
        assertFalse(me.contacts.contains(friend.uid));
        assertTrue(ContactDao.findByUid(friend.uid) == null);
    }

    @Test
    public void unregisteredNumberKeepsItsPageOpen() throws Exception {
        login(server, server.accounts().create("13800009113"));

        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("detail_phonenumber_key", "13800009114")).setup().get();
        assertTrue(waitFor(() -> page.getString(R.string.text_detail).contentEquals(page.tvTitle.getText())));
        assertFalse(page.isFinishing());
    }
}
