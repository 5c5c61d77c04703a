package floatingwindow;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views as overlay windows through the WindowManager and keeps track of the ones shown.
 */
public class FloatingWindowHelper {
    private final WindowManager windowManager;
    private final List<View> shownViews = new ArrayList<>();

    public FloatingWindowHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean isShowing(View view) {
        return shownViews.contains(view);
    }

    /** Shows the view at the top-left corner, touchable. */
    public void show(View view) {
        showAt(view, 0, 0, true);
    }

    /** Shows the view at (x, y); a view that is not touchable lets touches pass to what is below. */
    public void showAt(View view, int x, int y, boolean touchable) {
        if (isShowing(view)) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY exists from API 26. Older versions use TYPE_SYSTEM_ALERT.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = 1;
        params.gravity = Gravity.START | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | (touchable ? 0 : WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = x;
        params.y = y;
        windowManager.addView(view, params);
        shownViews.add(view);
    }

    public void hide(View view) {
        if (shownViews.remove(view)) {
            windowManager.removeView(view);
        }
    }

    public void hideAll() {
        for (View view : new ArrayList<>(shownViews)) {
            hide(view);
        }
    }

    /** Removes every floating view; called when the owner is destroyed. */
    public void release() {
        hideAll();
    }
}
