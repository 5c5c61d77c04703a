/*
 * Forwards each content change to a ChangeListener. The Handler given to the constructor picks the
 * thread onChange runs on, and a null listener turns changes into no-ops.
 */
package app.contacts;

import android.database.ContentObserver;
import android.os.Handler;

public class SettingsObserver extends ContentObserver {

    public ChangeListener listener;

    public interface ChangeListener {
        void onSettingsChanged();
    }

    public SettingsObserver(Handler handler, ChangeListener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (listener != null) {
            listener.onSettingsChanged();
        }
    }
}
