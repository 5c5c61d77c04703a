package com.renralio.voicebook.app.feature.self.view.activity;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.self.adapter.MonthGridAdapter;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.socket.SocketManager2;
import data.ConfigOptions;

/** Chat records (PageRouter 9): the month grid counts today's saved record, and today opens its list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordMainActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        login(server, "13800009103");
        // A helper left by an earlier test of this class would pass the wait below at once.
        ConfigOptions.dbHelper = null;
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), db -> { });
        // The database opens on a worker thread; records added before it is open are lost.
        assertTrue(waitFor(() -> ConfigOptions.dbHelper != null));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void todaysRecordIsCountedAndOpensInItsList() throws Exception {
        ChatRecordEntity record = new ChatRecordEntity();
        record.setKey("k1");
        record.setMode(1);
        record.setTimestamp(System.currentTimeMillis());
        record.setPhoneNumber("");
        record.setContent("[{\"content\":\"你好\"}]");
        record.setPath("");
        RecordService.getInstance().addChatRecord(record);

        ChatRecordMainActivity main = Robolectric.buildActivity(ChatRecordMainActivity.class).setup().get();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(waitFor(() -> main.gridAdapter != null && main.gridAdapter.getEntities() != null
                && main.gridAdapter.getEntities().stream().anyMatch(e -> e.isSameMonth
                && e.dateText.equals(String.valueOf(today)) && e.recordCount == 1)));
        int position = 0;
        while (!main.gridAdapter.getEntities().get(position).isSameMonth
                || !main.gridAdapter.getEntities().get(position).dateText.equals(String.valueOf(today))) position++;
        main.onItemClick(null, null, position, position);

        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRecordListActivity.class.getName(), list.getComponent().getClassName());
        ChatRecordListActivity listActivity = Robolectric.buildActivity(ChatRecordListActivity.class, list).setup().get();
        RecyclerView rows = listActivity.findViewById(R.id.chatRecordList);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
    }

    @Test
    public void searchTypedInOtherLetterCaseListsTheRecord() throws Exception {
        ChatRecordEntity record = new ChatRecordEntity();
        record.setKey("k2");
        record.setMode(1);
        record.setTimestamp(System.currentTimeMillis());
        record.setPhoneNumber("");
        record.setContent("[{\"content\":\"Hello\"}]");
        record.setPath("");
        RecordService.getInstance().addChatRecord(record);
        assertTrue(waitFor(() -> ConfigOptions.dbHelper.searchChatRecords("Hello", 1, 20) != null));

        ChatRecordSearchActivity search = Robolectric.buildActivity(ChatRecordSearchActivity.class).setup().get();
        search.etSearch.setText("hello");
        View[] row = new View[1];
        assertTrue(waitFor(() -> search.records.size() == 1
                && (row[0] = search.rvMain.getLayoutManager().findViewByPosition(0)) != null
                && row[0].findViewById(R.id.fragment_chat_view_content_text_view) != null));
        assertEquals(record.getContent(), ((TextView) row[0].findViewById(R.id.fragment_chat_view_content_text_view)).getText().toString());
    }

    @Test
    public void copyFromARowsLongPressMenuCopiesThatRecord() throws Exception {
        ChatRecordEntity record = new ChatRecordEntity();
        record.setKey("k3");
        record.setMode(1);
        record.setTimestamp(System.currentTimeMillis());
        record.setPhoneNumber("");
        record.setContent("[{\"content\":\"早上好\"}]");
        record.setPath("");
        RecordService.getInstance().addChatRecord(record);
        assertTrue(waitFor(() -> ConfigOptions.dbHelper.searchChatRecords("早上好", 1, 20) != null));

        MonthGridAdapter.ChatRecordDateEntity day =
                new MonthGridAdapter.ChatRecordDateEntity(record.getTimestamp(), "", true, 1);
        Intent open = new Intent(RenraLioApplication.getAppContext(), ChatRecordListActivity.class).putExtra("0x001", day);
        ChatRecordListActivity list = Robolectric.buildActivity(ChatRecordListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.chatRecordList);
        View[] row = new View[1];
        assertTrue(waitFor(() -> (row[0] = rows.getLayoutManager().findViewByPosition(0)) != null));

        row[0].performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(1); // 复制
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(record.getContent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
