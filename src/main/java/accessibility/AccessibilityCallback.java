package accessibility;

import android.view.accessibility.AccessibilityEvent;

/**
 * What the app's accessibility service forwards to a listener (see util.accessibility.AccessibilityServiceImpl).
 */
public interface AccessibilityCallback {
    void onStart();

    void onStop();

    void onAccessibilityEvent(AccessibilityEvent event);
}
