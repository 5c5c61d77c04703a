package com.renralio.voicebook.app.feature.galrinex;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import data.ConfigOptions;

/** Logs in as the launcher does (local database first) and taps list rows, for the voice-training tests. */
public final class VoiceTrainTesting {
    private VoiceTrainTesting() {
    }

    /** Opens the local database as LaunchActivity does, then logs the account in; the login loads the pinyin list. */
    public static Accounts.Account login(StandInServer server, Accounts.Account account) throws Exception {
        // What the utility library's provider does when the merged manifest starts the app.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), db -> { });
        if (!waitFor(() -> ConfigOptions.dbHelper != null)) throw new AssertionError("no database");
        AvChatTesting.login(server, account);
        return account;
    }

    /** The microphone hears a steady voice, in real time (16 kHz mono PCM), so the sessions wait for the cloud. */
    public static void hearSteadyVoice() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = 0x10;
                    data[i + 1] = 0x27;
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** A tap on the row at the position, as RvClickHelper sees it. */
    public static void tap(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        if (row == null) throw new AssertionError("no row " + position + " of " + rv.getChildCount());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the screen that the activity asked for last, with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
