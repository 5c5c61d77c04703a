package com.renralio.voicebook.app.feature.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity;
import com.renralio.voicebook.util.JsBridge;
import com.renralio.voicebook.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Web pages: the page's bridge hands it the session, opens the app's screens by "where" and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void bridgeGivesTokenNavigatesAndCloses() {
        UserSession.setToken("token-1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.WEB_URL, "https://pro.app.example/app/web/help")
                .putExtra(WebActivity.WEB_TITLE, "帮助");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        JsBridge bridge = (JsBridge) Shadows.shadowOf(web.webView).getJavascriptInterface("android");

        bridge.webHook("{\"action\":\"getData\",\"params\":{\"list\":[\"os\",\"token\"]}}");
        ShadowLooper.idleMainLooper();
        String reply = Shadows.shadowOf(web.webView).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("javascript:nativeHook(") && reply.contains("token-1") && reply.contains("android"));

        while (Shadows.shadowOf(web).getNextStartedActivity() != null) ;
        bridge.webHook("{\"action\":\"navigateTo\",\"params\":{\"where\":4}}");
        ShadowLooper.idleMainLooper();
        assertEquals(WalletActivity.class.getName(), Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        bridge.webHook("{\"action\":\"close\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }
}
