package accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.provider.Settings;

import com.renralio.voicebook.app.RenraLioApplication;

/**
 * Holds the app's accessibility service while it is connected, and sends the user to the system
 * accessibility settings to switch it on or off.
 */
public class AccessibilityHelper {

    private static final AccessibilityHelper instance = new AccessibilityHelper();

    private AccessibilityService service;

    public static AccessibilityHelper getInstance() {
        return instance;
    }

    public void startService(AccessibilityService service) {
        this.service = service;
    }

    public void stopService() {
        this.service = null;
    }

    /**
     * Opens the system accessibility settings, where the user turns the service on or off.
     */
    public void requestAccessibility() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RenraLioApplication.getAppContext().startActivity(intent);
    }
}
