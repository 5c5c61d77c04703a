package app.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The player behind the AI call record's audio: its progress timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExoPlayerControllerTest {

    @Test
    public void pauseAndResumeKeepOneProgressTimer() {
        ExoPlayerController controller = new ExoPlayerController(RuntimeEnvironment.getApplication());
        AtomicInteger timers = new AtomicInteger();
        controller.scheduler = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
                timers.incrementAndGet();
                return super.scheduleAtFixedRate(task, delay, period, unit);
            }
        };
        try {
            controller.listenerAdapter.onIsPlayingChanged(true);
            controller.listenerAdapter.onIsPlayingChanged(false);
            controller.listenerAdapter.onIsPlayingChanged(true);
            assertEquals(1, timers.get());
        } finally {
            controller.release();
        }
    }
}
