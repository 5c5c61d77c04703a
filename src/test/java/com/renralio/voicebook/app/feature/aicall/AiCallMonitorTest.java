package com.renralio.voicebook.app.feature.aicall;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.renralio.voicebook.app.feature.aicall.view.AiCallActivity;
import com.renralio.voicebook.app.feature.aicall.view.fragment.AiCallListFragment;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallManualOpenActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.contacts.LocalContactManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant's watches. The forwarding check's phone-state receiver: once the dialled own-number
 * call is over without a ringing push, the check asks the server whether a call reached the
 * assistant (success) or not (the first failure offers VoLTE). The contacts observer: a contact
 * added on the phone shows in the contacts tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallMonitorTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void callThatReachedTheAssistantWithoutAPushIsFoundAfterTheCall() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006091");
        AiCallManualOpenActivity activity = AiCallManualOpenActivityTest.checkDialsOwnNumber(server, account);
        AiCallEndpoints.of(server).state(account.uid).totalSum++;

        callEnds();
        assertTrue(AiCallTesting.waitFor(activity::isFinishing, 15));
    }

    @Test
    public void callThatNeverReachedTheAssistantOffersVolte() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006092");
        AiCallManualOpenActivity activity = AiCallManualOpenActivityTest.checkDialsOwnNumber(server, account);

        callEnds();
        assertTrue(AiCallTesting.waitFor(() -> activity.volteDialog != null && activity.volteDialog.getView() != null, 20));
        assertFalse(activity.isFinishing());
    }

    private static void callEnds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AiCallTesting.waitFor(() -> true);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Test
    public void contactAddedOnThePhoneShowsInTheContactsTab() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006093");
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.rows.clear();
        Contacts.rows.add(new Object[]{1L, "Anna", "13900000001", "Anna", 1L, 0L, "a"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AiCallActivity hub = Robolectric.buildActivity(AiCallActivity.class).setup().get();
        AiCallListFragment list = (AiCallListFragment) hub.fragments[2];
        hub.mViewPager.setCurrentItem(2);
        assertTrue(AiCallTesting.waitFor(() -> list.adapter.getData().size() == 1));

        Contacts.rows.add(new Object[]{2L, "Bob", "13900000002", "Bob", 2L, 0L, "b"});
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(LocalContactManager.phoneUri, null);
        assertTrue(AiCallTesting.waitFor(() -> list.adapter.getData().size() == 2));
        assertEquals("Bob", list.adapter.getData().get(1).getName());
    }

    /** The phone's contacts: rows in the order of LocalContactManager's projection. */
    public static class Contacts extends ContentProvider {
        static final List<Object[]> rows = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(LocalContactManager.projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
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
