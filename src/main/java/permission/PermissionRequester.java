/*
 * Starts a permission request for an activity. The array is copied into a mutable list, and
 * results are handled by a new default callback each time.
 */
package permission;

import androidx.annotation.NonNull;

import com.renralio.voicebook.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionRequester {
    public static void requestPermissions(@NonNull BaseActivity activity, @NonNull String[] permissions) {
        PermissionManager.getInstance().request(activity, new ArrayList<>(Arrays.asList(permissions)),
            new PermissionCallbackImpl(activity));
    }
}
