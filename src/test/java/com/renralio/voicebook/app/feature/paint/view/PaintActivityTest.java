package com.renralio.voicebook.app.feature.paint.view;

import static org.junit.Assert.assertEquals;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;

import android.view.KeyEvent;

import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import app.socket.SocketManager2;

/** The drawing board's keyboard mode: typed text goes onto both boards, delete takes the last character off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        ShadowEnvironment.addExternalDir("sdcard"); // a device has one; the screen asks about it
        login(server, "13800001212");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void typedCharactersAreWrittenAndDeleteRemovesTheLast() {
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class).setup().get();
        activity.etInputPaint.setText("你好");
        assertEquals(Arrays.asList("你", "好"), activity.mPaint.charTexts);
        assertEquals(Arrays.asList("你", "好"), activity.mPaintRotate.charTexts);
        assertEquals("", activity.etInputPaint.getText().toString());

        activity.etInputPaint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(Arrays.asList("你"), activity.mPaint.charTexts);
        assertEquals(1, activity.mPaint.charBitmaps.size());
    }
}
