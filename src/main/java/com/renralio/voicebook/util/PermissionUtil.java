/*
 * Maps small integer indexes to localized titles and to Android permission names, and checks or
 * requests those permissions at runtime for a BaseActivity. The two tables are filled from
 * resources in a static block. hasPermission checks a single index. requestPermissions batches
 * several indexes, leaving out unknown and already granted ones. requestRecordAudio and
 * requestReadContacts either show a rationale alert or request their one permission.
 */
package com.renralio.voicebook.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PermissionUtil {
    /**
     * Titles keyed by index. Key 0 has no matching permission name and is only used as a suffix of
     * the rationale alerts.
     */
    public static final SparseArray<String> permissionTitles;
    public static final SparseArray<String> permissionNames;
    static {
        permissionTitles = new SparseArray<>();
        permissionNames = new SparseArray<>();

        // The static block reads resources through the application context, so this class must not
        // be loaded before that context is available.
        Resources res = RenraLioApplication.getAppContext().getResources();
        permissionTitles.put(0, res.getString(R.string.permission_sdcard));
        permissionTitles.put(1, res.getString(R.string.permission_camera));
        permissionTitles.put(6, res.getString(R.string.permission_storage));
        permissionTitles.put(5, res.getString(R.string.permission_call_phone));
        permissionTitles.put(2, res.getString(R.string.permission_contact));
        permissionTitles.put(4, res.getString(R.string.permission_mic));
        permissionTitles.put(3, res.getString(R.string.permission_phone_call));
        permissionTitles.put(7, res.getString(R.string.permission_sms));

        // There is no entry for 0, so index 0 is ignored by shouldShowRationale and
        // requestPermissions.
        permissionNames.put(1, Manifest.permission.CAMERA);
        permissionNames.put(2, Manifest.permission.READ_CONTACTS);
        permissionNames.put(3, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionNames.put(4, Manifest.permission.RECORD_AUDIO);
        permissionNames.put(5, Manifest.permission.READ_PHONE_STATE);
        permissionNames.put(6, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionNames.put(7, Manifest.permission.CALL_PHONE);
    }

    public static boolean hasPermission(Activity activity, int mode) {
        // Below Android M permissions are granted at install time, so every index reports as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        // Index 0 and any unlisted index fall through to false.
        switch (mode) {
            case 6:
                return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;

            case 1:
                return activity.checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;

            case 3:
                return activity.checkSelfPermission
                        (Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            case 2:
                return activity.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED;

            case 4:
                return activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;

            case 5:
                return activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;

            case 7:
                return activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static boolean shouldShowRationale(BaseActivity activity, int index) {
        // For an index with no permission name this returns false without asking the framework.
        if (permissionNames.get(index) != null) {
            return ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, permissionNames.get(index));
        }
        return false;
    }

    public static void requestRecordAudio(BaseActivity activity) {
        if (!hasPermission(activity, 4)) {
            // When the framework says a rationale should be shown, which follows an earlier
            // denial, only an alert combining titles 4 and 0 appears and nothing is requested. The
            // request, with code 4, is made only otherwise.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.RECORD_AUDIO)) {
                activity.showAlertOk(permissionTitles.get(4) +
                        permissionTitles.get(0));
            }
            else ActivityCompat.requestPermissions(activity, new String[] {
                        Manifest.permission.RECORD_AUDIO
                }, 4);
        }
    }

    public static void requestReadContacts(BaseActivity activity) {
        // Same flow as requestRecordAudio, with index 2 and request code 2.
        if (!hasPermission(activity, 2)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.READ_CONTACTS)) {
                activity.showAlertOk(permissionTitles.get(2) +
                        permissionTitles.get(0));
            }
            else ActivityCompat.requestPermissions(activity, new String[] {
                    Manifest.permission.READ_CONTACTS
            }, 2);
        }
    }

    /**
     * Example: for indexes {0, 4, 1} with the camera already granted, 0 has no name and 1 is
     * granted, so only RECORD_AUDIO is requested under requestCode. A repeated index adds its name
     * twice. Nothing is requested when every index is unknown or granted.
     */
    public static void requestPermissions(BaseActivity activity, int[] permissionIndexes, int requestCode) {
        if(permissionIndexes == null || permissionIndexes.length < 1) {
            return;
        }
        List<String> permissionsRequired = new ArrayList<>();
        for(int i = 0; i < permissionIndexes.length; ++i) {
            if(permissionNames.get(permissionIndexes[i]) != null) {
                if(!hasPermission(activity, permissionIndexes[i])) {
                    permissionsRequired.add(permissionNames.get(permissionIndexes[i]));
                }
            }
        }
        if(permissionsRequired.size() < 1) {
            return;
        }
        String[] permissions = new String[permissionsRequired.size()];
        for(int i = 0; i < permissionsRequired.size(); ++i) {
            permissions[i] = permissionsRequired.get(i);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
