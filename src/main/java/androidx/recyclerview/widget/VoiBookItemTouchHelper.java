package androidx.recyclerview.widget;

import androidx.annotation.NonNull;

/**
 * An ItemTouchHelper that hands back the callback it was built with.
 */
public class VoiBookItemTouchHelper extends ItemTouchHelper {

    public VoiBookItemTouchHelper(@NonNull Callback callback) {
        super(callback);
    }

    public Callback getCallback() {
        return mCallback;
    }
}
