/*
 * Callback that reports recorder state changes and error messages as text.
 */
package recorder;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordListener {
    void onStateChanged(RecordHelper.RecordState state);

    void onError(String message);
}
