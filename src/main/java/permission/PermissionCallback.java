/*
 * Outcomes of a permission request: granted, denied, permanently denied, and first use.
 */
package permission;

import java.util.ArrayList;

public interface PermissionCallback {
    void onGranted(ArrayList<String> permissions);

    void onPermanentlyDenied(ArrayList<String> permissions);

    void onFirstUse();

    void onDenied(ArrayList<String> permissions);
}
