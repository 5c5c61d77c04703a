package com.renralio.voicebook.app.feature.shopping;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.self.SelfTesting;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import app.socket.SocketManager2;

/** Mall addresses (order confirmation → address list): an address edited is kept by the server, one deleted leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShoppingAddressListActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        SelfTesting.setUp();
        server = StandInServer.start();
        login(server, "13800009121");
        AtomicInteger added = new AtomicInteger();
        for (String street : new String[]{"天河路1号", "体育西路5号"}) {
            OrderApi.addReceiver(new AddressListEntity.ReceiversInfo().setDate("", "张三", "13800009121",
                    "广东省", "广州市", "天河区", street, "0"), (code, msg, data) -> {
                if (code == 0) added.incrementAndGet();
            });
            int expected = added.get() + 1;
            assertTrue(waitFor(() -> added.get() == expected));
        }
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void editedAddressIsKeptAndDeletedOneLeaves() throws Exception {
        ShoppingAddressListActivity list = Robolectric.buildActivity(ShoppingAddressListActivity.class).setup().get();
        assertTrue(waitFor(() -> list.receivers.size() == 2));

        MainActivityTest.tap(MainActivityTest.row(list.recycler, 0).itemView.findViewById(R.id.address_edit));
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        ShoppingAddressActivity edit = Robolectric.buildActivity(ShoppingAddressActivity.class, editIntent).setup().get();
        assertEquals("天河路1号", edit.etDetailedAddress.getText().toString());
        edit.etDetailedAddress.setText("天河路2号");
        SelfTesting.tap(edit.findViewById(R.id.tv_next));
        assertTrue(waitFor(edit::isFinishing));
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(waitFor(() -> list.receivers.size() == 2 && "天河路2号".equals(list.receivers.get(0).getAddress())));

        MainActivityTest.tap(MainActivityTest.row(list.recycler, 1).itemView.findViewById(R.id.address_delete));
        assertTrue(waitFor(() -> list.receivers.size() == 1));
        assertEquals("天河路2号", list.receivers.get(0).getAddress());
    }

    @Test
    public void deletingTheLastAddressEmptiesTheList() throws Exception {
        ShoppingAddressListActivity list = Robolectric.buildActivity(ShoppingAddressListActivity.class).setup().get();
        assertTrue(waitFor(() -> list.receivers.size() == 2));
        MainActivityTest.tap(MainActivityTest.row(list.recycler, 1).itemView.findViewById(R.id.address_delete));
        assertTrue(waitFor(() -> list.receivers.size() == 1));
        MainActivityTest.tap(MainActivityTest.row(list.recycler, 0).itemView.findViewById(R.id.address_delete));
        assertTrue(waitFor(() -> list.receivers.isEmpty()));
    }
}
