/*
 * Builds the dialog text that explains denied permissions: one line per known permission, followed
 * by a footer. The texts are read from the application's resources once, when the class is first
 * used, so the application context must be available by then.
 */
package permission;

import android.Manifest;
import android.content.res.Resources;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;

import java.util.List;

public class PermissionMessages {
    private static final String CAMERA_MESSAGE;
    private static final String STORAGE_MESSAGE;
    private static final String PHONE_STATE_MESSAGE;
    private static final String CONTACTS_MESSAGE;
    private static final String RECORD_AUDIO_MESSAGE;
    private static final String LOCATION_MESSAGE;
    /**
     * Appended after the permission lines in every message.
     */
    public static final String FOOTER;
    private static final String CALL_PHONE_MESSAGE;

    static {
        Resources resources = RenraLioApplication.getAppContext().getResources();

        FOOTER = resources.getString(R.string.permission_error_tip);
        CAMERA_MESSAGE = resources.getString(R.string.permission_carmera_tip);
        STORAGE_MESSAGE = resources.getString(R.string.permission_storage_tip);
        PHONE_STATE_MESSAGE = resources.getString(com.renralio.voicebook.R.string.permission_phone_state_tip);
        CONTACTS_MESSAGE = resources.getString(R.string.permission_contacts_tip);
        RECORD_AUDIO_MESSAGE = resources.getString(R.string.permission_audio_tip);
        LOCATION_MESSAGE = resources.getString(R.string.permission_location_tip);
        CALL_PHONE_MESSAGE = resources.getString(R.string.permission_call_tip);
    }

    /**
     * Permissions not listed in the switch are skipped, and only the coarse location permission
     * maps to the location text. For example, camera plus an unlisted permission gives the camera
     * text, a newline, then the footer. An empty list gives the footer alone, and a repeated
     * permission repeats its line.
     */
    public static String buildMessage(List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            String permissionName;
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    permissionName = PHONE_STATE_MESSAGE;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionName = RECORD_AUDIO_MESSAGE;
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionName = LOCATION_MESSAGE;
                    break;
                case Manifest.permission.CAMERA:
                    permissionName = CAMERA_MESSAGE;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionName = STORAGE_MESSAGE;
                    break;
                case Manifest.permission.CALL_PHONE:
                    permissionName = CALL_PHONE_MESSAGE;
                    break;
                case Manifest.permission.READ_CONTACTS:
                    permissionName = CONTACTS_MESSAGE;
                    break;
                default:
                    continue;
            }
            sb.append(permissionName).append("\n");
        }
        sb.append(FOOTER);
        return sb.toString();
    }
}
