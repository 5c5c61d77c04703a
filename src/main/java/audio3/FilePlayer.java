/*
 * Plays a file of raw 16 kHz mono 16-bit PCM through a streaming AudioTrack, on a task submitted
 * by play. A volatile stopped flag, cleared when each PlayTask is created and set by stop, ends
 * the read loop. stop also halts the current track at once under the player's lock. The task's
 * finally block releases its own track under the same lock, and the state check makes whichever
 * path runs second skip it.
 */
package audio3;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.renralio.voicebook.util.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FilePlayer implements Player {
    private volatile boolean stopped;
    private static final int MIN_BUFFER_SIZE;
    private CompletionListener completionListener;
    /**
     * Track of the most recently started task; stop acts only on this one.
     */
    private AudioTrack track;

    public FilePlayer(CompletionListener completionListener) {
        this.stopped = false;
        this.completionListener = completionListener;
    }

    @Override
    public void play(String path) {
        ThreadUtils.submitTask(new PlayTask(path));
    }

    @Override
    public void stop() {
        stopped = true;
        synchronized (this) {
            if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.stop();
                track.release();
            }
        }
    }

    public class PlayTask implements Runnable {

        private String path;

        public PlayTask(String path) {
            this.path = path;
            // Clearing the flag here lets a play call after stop play again, and a stop before the
            // task runs makes it return without playing.
            stopped = false;
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            File audioFile = new File(path);
            if (!audioFile.exists()) {
                return;
            }

            AudioTrack playTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, MIN_BUFFER_SIZE, AudioTrack.MODE_STREAM);
            track = playTrack;
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(audioFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                playTrack.release();
                return;
            }

            // 2048 bytes hold 1024 samples, which is 64 ms of audio at 16000 samples per second.
            byte[] buffer = new byte[2048];
            playTrack.play();
            try {
                while (!stopped) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    playTrack.write(buffer, 0, read);
                }
                // Reached both at end of file and when stop ends the loop, so the listener hears
                // completion in either case.
                completionListener.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                synchronized (FilePlayer.this) {
                    if (playTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        playTrack.stop();
                        playTrack.release();
                    }
                }
            }
        }
    }

    static {
        // Smallest buffer the platform accepts for this rate and format, computed once for all
        // players.
        MIN_BUFFER_SIZE = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    }
}
