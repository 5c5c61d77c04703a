package accessibility;

import android.view.accessibility.AccessibilityEvent;

/**
 * Default bodies of {@link AccessibilityCallback}: a listener that needs none of these calls
 * hands them here, and nothing happens.
 */
public class AccessibilityCallbackDefaults {

    public static void onStart(AccessibilityCallback callback) {
    }

    public static void onStop(AccessibilityCallback callback) {
    }

    public static void onAccessibilityEvent(AccessibilityCallback callback, AccessibilityEvent event) {
    }
}
