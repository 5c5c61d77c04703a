// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members the app calls. Sessions carry the app key to the licence side, which always refuses.
package com.ixnotec.speechkit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * A session with the speech server at serverUri under appKey. The server's licence side refuses
 * the key, so every transaction ends in onError and no audio is recorded or played.
 */
public class Session {
    final Handler main = new Handler(Looper.getMainLooper());
    final Uri serverUri;
    final String appKey;
    private final AudioPlayer audioPlayer = new AudioPlayer();

    private Session(Uri serverUri, String appKey) {
        this.serverUri = serverUri;
        this.appKey = appKey;
    }

    public static class Factory {
        public static Session session(Context context, Uri serverUri, String appKey) {
            return new Session(serverUri, appKey);
        }
    }

    public Transaction recognize(Transaction.Options options, Transaction.Listener listener) {
        return refused(listener);
    }

    public Transaction speakString(String text, Transaction.Options options, Transaction.Listener listener) {
        return refused(listener);
    }

    private Transaction refused(Transaction.Listener listener) {
        Transaction transaction = new Transaction();
        main.post(() -> {
            if (!transaction.cancelled) {
                listener.onError(transaction, "", new TransactionException("The app key was refused."));
            }
        });
        return transaction;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }
}
