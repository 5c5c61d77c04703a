/*
 * Plays one progressive media URL through an ExoPlayer instance and reports its events to a single
 * PlaybackListener. The expected order is setListener, prepare, play, and release at the end.
 * Inner PlayerListener turns player state changes into listener calls. While playing, a one-second
 * background timer posts the position back through a Handler. The suppressed flag is shared by
 * restart, which sets it, and the playing and error callbacks, which clear it; while it is set,
 * loading changes are not reported.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExoPlayerController implements PlayerControl {

    public final WeakReference<Context> contextRef;
    public final SimpleExoPlayer player;
    public final PlayerListener listenerAdapter;
    public PlaybackListener listener;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this controller, and all
     * posted listener calls run there.
     */
    public Handler handler = new Handler();

    public String mediaUrl;
    public ScheduledExecutorService scheduler;
    public Runnable progressTask;
    public ProgressiveMediaSource mediaSource;

    // Set while restarting so loading changes are not reported until playback resumes
    public boolean suppressed = false;


    public ExoPlayerController(Context context) {
        // The player is built from the referenced context at once, while the caller still holds it
        // strongly.
        this.contextRef = new WeakReference<>(context, new ReferenceQueue<>());
        this.player = new SimpleExoPlayer.Builder(contextRef.get()).build();
        this.listenerAdapter = new PlayerListener();
        player.addListener(listenerAdapter);
    }

    public void prepare(String url) {
        // Null or empty URL: the listener gets onSourceEmpty with an empty string, and the current
        // source and mediaUrl stay as they were.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onSourceEmpty("");
            }
            return;
        }

        mediaUrl = url;
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(contextRef.get(), Util.getUserAgent(contextRef.get(), "Voicebook"));

        mediaSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));

        // Stopping first drops any earlier source before the new one loads; playback waits until
        // play sets play-when-ready.
        player.stop();
        player.prepare(mediaSource);
    }

    public void pause() {
        // While buffering, isPlaying is false, so play-when-ready is left set.
        if (player != null && player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void play() {
        if (!isPlaying()) {
            player.setPlayWhenReady(true);
        }
    }

    public void release() {
        // Teardown order: stop, cancel the timer without a zero report, clear pending posts so no
        // queued progress reaches the listener, detach the adapter before releasing the player,
        // then drop the listener.
        stop();
        // 停止 progressTimer
        stopProgressTimer(false);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (player != null) {
            if (listenerAdapter != null) {
                player.removeListener(listenerAdapter);

            }

            player.release();
        }

        listener = null;
    }

    public void restart() {
        // Set before re-preparing so that loading changes caused by the restart are not reported.
        suppressed = true;
        // With no prepared source, only the flag is set and the timer is stopped. Otherwise the
        // player is left rewound to 0 and paused, and READY follows again with play-when-ready
        // false.
        if ((player != null) && (mediaSource != null)) {
            player.stop();
            seekTo(0);
            player.setPlayWhenReady(false);
            player.prepare(mediaSource);
        }
        // 停止 progressTimer
        stopProgressTimer(true);
    }

    /**
     * Seek to a position specified in milliseconds in the current window.
     *
     * @param position The seek position in the current window.
     */
    public void seekTo(int position) {
        if (player != null) {
            // On API 26 and above the current media item index is passed explicitly; both branches
            // seek within the current item.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(player.getCurrentMediaItemIndex(), position);
            } else {
                player.seekTo(position);
            }
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Runs postProgress at once and then every 1000 ms on a background thread; runs on every
     * switch to playing, but starts the task only when no timer is running yet.
     */
    public final void scheduleProgressUpdates() {
        // Created lazily, and created again after stopProgressTimer nulls it.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // Guards against a second periodic task when playback toggles back on without the timer
        // being stopped.
        if (progressTask == null) {
            progressTask = new Runnable() {
                @Override
                public void run() {
                    postProgress();
                }
            };

            // Zero delay, fixed rate: starting at time t, ticks fire at t, t+1s, t+2s and so on.
            scheduler.scheduleAtFixedRate(
                    progressTask, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopProgressTimer(boolean isReady) {
        if (scheduler != null) {
            // shutdownNow cancels the periodic task. Nulling both fields lets the next start build
            // a fresh scheduler and task.
            scheduler.shutdownNow();

            scheduler = null;
            progressTask = null;

            // Only when a timer was running and isReady is true does the listener get position 0,
            // posted to the handler thread.
            if (handler != null && isReady) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(mediaUrl, 0);
                        }
                    });
                }
            }
        }
    }

    public final void postProgress() {
        if (handler != null) {
            // Ticks run on the scheduler thread, so player reads and listener calls are posted to
            // the handler thread. A paused player produces no report.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (player != null && player.isPlaying()) {
                        long curr = player.getCurrentPosition();
                        if (listener != null) {
                            listener.onProgress(mediaUrl, curr);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // Clearing play-when-ready keeps a later prepare from starting playback by itself.
            player.stop();
            player.setPlayWhenReady(false);
        }
    }


    public class PlayerListener implements Player.Listener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_ENDED:
                    // restart posts its zero progress through the handler, so that report arrives
                    // after the onSourceEmpty call below.
                    restart();
                    if (listener != null) {
                        listener.onSourceEmpty(mediaUrl);
                    }
                    break;
                case Player.STATE_READY:
                    // Duration and current position are reported on each entry to READY, including
                    // the one after a restart.
                    long duration = player.getDuration();
                    if (listener != null) {
                        listener.onReady(ExoPlayerController.this, playWhenReady, duration, mediaUrl);
                        listener.onProgress(mediaUrl, player.getCurrentPosition());
                    }
                    break;
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Only the switch to playing is handled. On pause the timer keeps running, but its
            // ticks report nothing.
            if (isPlaying) {
                // 重置标记
                suppressed = false;

                // 开始 progressTimer
                scheduleProgressUpdates();
                if (listener != null) {
                    listener.onPlaying(ExoPlayerController.this);
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (listener != null) {
                // The flag is cleared only when a listener is set. Errors are always reported with
                // -1 as type and as index.
                suppressed = false;
                listener.onError(ExoPlayerController.this, -1, -1);
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (listener != null && !suppressed) {
                listener.onLoading(ExoPlayerController.this, isLoading);
            }
        }
    }
}
