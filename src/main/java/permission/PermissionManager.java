package permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.permission.VoidFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests through a {@link VoidFragment} added to the asking activity
 * (which reports to the {@link PermissionCallback}), and the system settings pages.
 */
public class PermissionManager {
    private static final String FRAGMENT_TAG = "permission_void_fragment";

    private static volatile PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public static boolean isGranted(String permission) {
        return isGranted(RenraLioApplication.getAppContext(), permission);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        return isGranted(context, permission);
    }

    /**
     * Requests the permissions not yet granted. When all are granted already nothing is asked and
     * onFirstUse (the callback's "all granted" outcome, as from {@link VoidFragment}) runs at once.
     */
    public void request(Activity activity, List<String> permissions, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onFirstUse();
            }
            return;
        }
        VoidFragment fragment = VoidFragment.newInstance(missing);
        fragment.setCallback(callback);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public void requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        request(activity, permissions, callback);
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openAppSettings(Context context) {
        openSettings(context);
    }

    /** Opens this app's settings page; the activity gets requestCode back in onActivityResult. */
    public void openAppSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
    }

    /** Asks for access to all files (Android 11 and later); earlier versions open the app's settings. */
    public static void requestAllFilesAccess(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } else {
            getInstance().openSettings(activity);
        }
    }
}
