package com.renralio.voicebook.app.feature.paint.view;

import static org.junit.Assert.assertEquals;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.enableClicks;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.R;
import com.renralio.voicebook.core.event.base.BaseEvent;

import com.renralio.voicebook.stub.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.socket.SocketManager2;
import event.EventMessage;

/** The drawing board's keyboard mode: typed text goes onto both boards, delete takes the last character off; save writes the picture. */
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

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp")
    public void savingWritesThePictureInNormalAndRotatedMode() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the boards settle into normal mode
        activity.etInputPaint.setText("你好");
        assertEquals(1, save(activity).length);
        Thread.sleep(5);
        enableClicks();
        activity.findViewById(R.id.tv_paint_rotate).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.mPaintRotate.getVisibility());
        File[] saved = save(activity);
        assertEquals(2, saved.length);
        byte[] png = java.nio.file.Files.readAllBytes(saved[1].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(activity.mPaintRotate.getHeight(), picture.getHeight());
    }

    @Test
    public void floatButtonComesBackWhenTheFloatingWindowCloses() {
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class).setup().get();
        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_SHOW));
        assertEquals(View.GONE, activity.ivOpenFloat.getVisibility());
        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_CLOSE));
        assertEquals(View.VISIBLE, activity.ivOpenFloat.getVisibility());
    }

    /** Taps save (agreeing to the file access it asks for) and lists the pictures written. */
    private static File[] save(PaintActivity activity) throws Exception {
        enableClicks();
        activity.findViewById(R.id.btn_paint_1).performClick();
        ShadowLooper.idleMainLooper();
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".png"));
        Arrays.sort(saved);
        return saved;
    }
}
