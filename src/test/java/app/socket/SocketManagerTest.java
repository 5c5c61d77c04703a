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

    @Test
    public void twoRequestsOfOneEventEachGetTheirOwnReply() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006082");
        AiCallEndpoints.of(server).state(account.uid).applied = true;
        AtomicInteger up = new AtomicInteger();
        AiCallClient.getInstance().connectSocket((code, message, data) -> up.incrementAndGet());
        assertTrue(AiCallTesting.waitFor(() -> up.get() == 1 && !SocketManager.getInstance().isDisconnected()));
        String ringing = AiCallEndpoints.of(server).ring(account.uid, "13911112222");
        // a call the server does not know is refused; the ringing one is entered
        AtomicInteger unknown = new AtomicInteger(-1);
        AtomicInteger known = new AtomicInteger(-1);
        AiCallClient.getInstance().enterCall("no-such-call", "signal", "user", (code, message, data) -> unknown.set(code));
        AiCallClient.getInstance().enterCall(ringing, "signal", "user", (code, message, data) -> known.set(code));
        assertTrue(AiCallTesting.waitFor(() -> unknown.get() != -1 && known.get() != -1));
        assertEquals(401, unknown.get());
        assertEquals(0, known.get());
    }
}
