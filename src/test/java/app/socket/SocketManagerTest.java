package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.app.feature.aicall.AiCallTesting;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.socket.client.Socket;

/** The assistant's call socket: each connect request is answered once, when the socket is up. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        AiCallClient.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void connectOnAConnectedSocketIsAnsweredOnlyOnce() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006081");
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        AtomicInteger first = new AtomicInteger();
        AiCallClient.getInstance().connectSocket((code, message, data) -> first.incrementAndGet());
        assertTrue(AiCallTesting.waitFor(() -> first.get() == 1 && !SocketManager.getInstance().isDisconnected()));
        // a second request (say a second dial) while the socket is up is answered at once
        AtomicInteger second = new AtomicInteger();
        AiCallClient.getInstance().connectSocket((code, message, data) -> second.incrementAndGet());
        assertTrue(AiCallTesting.waitFor(() -> second.get() == 1));

        // the connection drops and comes back
        Socket socket = SocketManager.getInstance().getSocket();
        socket.disconnect();
        AtomicBoolean back = new AtomicBoolean();
        socket.once(Socket.EVENT_CONNECT, args -> back.set(true));
        socket.connect();
        assertTrue(AiCallTesting.waitFor(back::get));
        assertEquals(1, first.get());
        assertEquals(1, second.get());
    }
}
