package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.Intent;

import com.renralio.voicebook.app.feature.aicall.view.AiCallWebActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant's settings page as the dial pad opens it: the page's "android" bridge keeps the
 * reply phrases and the prologue for the account, and "restore" puts one of them back to the
 * defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallWebActivityTest {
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
    public void bridgeKeepsPhrasesAndPrologueAndRestoresDefaults() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006021");
        AiCallClient.getInstance().fetchAuthCode(null);
        assertTrue(AiCallTesting.waitFor(() -> AiCallEndpoints.eid(account.uid).equals(AiCallClient.getInstance().getUserId())));
        Activity dialPad = Robolectric.buildActivity(Activity.class).setup().get();
        TelephoneAssistant.openAssistSettings(dialPad);
        Intent intent = shadowOf(dialPad).getNextStartedActivity();
        AiCallWebActivity activity = Robolectric.buildActivity(AiCallWebActivity.class, intent).setup().get();
        AiCallWebActivity.JsBridge bridge = (AiCallWebActivity.JsBridge)
                shadowOf(activity.getWebViewInstance()).getJavascriptInterface("android");

        String prologue = "{\"call\":\"喂\",\"answer\":\"我在开会，请留言\",\"isPrologue\":true}";
        bridge.commonList("[\"请稍等\",\"好的\"]");
        bridge.prologue(prologue);
        assertEquals("[\"请稍等\",\"好的\"]", TelephoneAssistant.getCommonReply());

        bridge.restore("{\"key\":\"commonList\"}");
        assertTrue(AiCallTesting.waitFor(() -> TelephoneAssistant.defaultCommonReplies().equals(TelephoneAssistant.getCommonReply())));
        assertEquals(prologue, TelephoneAssistant.getPrologue());
    }
}
