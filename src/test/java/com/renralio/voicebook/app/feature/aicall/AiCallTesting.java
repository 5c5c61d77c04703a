package com.renralio.voicebook.app.feature.aicall;

import android.os.Looper;

import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.socket.AiCallClient;
import app.socket.SocketManager2;

import static org.robolectric.Shadows.shadowOf;

/** Logs a new account in against the server stand-in and connects the main socket, for this part's tests. */
public final class AiCallTesting {
    private AiCallTesting() {
    }

    public static Accounts.Account login(StandInServer server, String phone) throws Exception {
        return login(server, server.accounts().create(phone));
    }

    /** The same for an account made (and given its server state) before sign-in. */
    public static Accounts.Account login(StandInServer server, Accounts.Account account) throws Exception {
        AvChatTesting.enableClicks();
        // The assistant's call socket of an earlier test points at that test's server.
        AiCallClient.getInstance().disconnect();
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
        SocketManager2.getInstance().connectWithToken();
        if (!waitFor(() -> SocketManager2.getInstance().isAuthenticated())) throw new AssertionError("no socket");
        return account;
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s at most). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 10);
    }

    /** The same, for at most the given seconds. */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
