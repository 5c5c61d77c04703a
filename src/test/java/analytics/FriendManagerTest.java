package analytics;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.capchat.view.RoomListActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.self.view.activity.ContactActivity;
import com.renralio.voicebook.entity.contact.PreFriEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.socket.SocketManager2;
import data.ConfigOptions;

/** Address-book match (ContactActivity, PageRouter 6) and the share invite for an unregistered number (RoomListActivity, PageRouter 17). */
@RunWith(RobolectricTestRunner.class)
public class FriendManagerTest {
    private StandInServer server;

    /** The phone's address book: number and name rows. */
    public static class AddressBook extends ContentProvider {
        static final java.util.List<Object[]> ROWS = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            for (Object[] row : ROWS) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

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
    public void registeredContactsCanBeAddedOthersInvited() throws Exception {
        Accounts.Account lin = server.accounts().create("13800009121");
        lin.nickName = "小林";
        login(server, "13800009120");
        AddressBook.ROWS.add(new Object[]{"138 0000 9121", "Lin"});
        AddressBook.ROWS.add(new Object[]{"13800009122", "Wang"});
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, CaptionTesting.routed(6)).setup().get();
        assertTrue(waitFor(() -> ConfigOptions.preFriendList.size() == 2));
        MainActivityTest.assertSeen(MainActivityTest.row(contacts.mRecyclerView, 0).itemView.findViewById(R.id.name_text_view_2));
        for (PreFriEntity contact : ConfigOptions.preFriendList) {
            if (contact.getPhone().equals(lin.phone)) {
                assertEquals(PreFriEntity.TypeEnum.CANADD, contact.getTypeEnum());
                assertEquals(lin.uid, contact.getUid());
                assertEquals("小林", contact.getName());
            } else {
                assertEquals("13800009122", contact.getPhone());
                assertEquals(PreFriEntity.TypeEnum.CANINVITE, contact.getTypeEnum());
            }
        }
    }

    @Test
    public void unregisteredNumberIsInvitedToTheApp() throws Exception {
        login(server, "13800009123");
        RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class, CaptionTesting.routed(17)).setup().get();
        rooms.searchInput.setText("13800009124");
        rooms.findViewById(R.id.tvInvite).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && rooms.getString(R.string.invite_unregistered_user)
                .equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_share_wechat).performClick();
        assertTrue(waitFor(() -> "手机未安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }
}
