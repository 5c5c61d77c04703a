package permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.permission.VoidFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A screen asks for permissions; a refusal explains each one that is missing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    public static class Screen extends BaseActivity {
    }

    @Test
    public void refusedPhoneStateIsExplainedWithItsOwnText() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PermissionRequester.requestPermissions(screen, new String[]{Manifest.permission.READ_PHONE_STATE});
        ShadowLooper.idleMainLooper();
        VoidFragment fragment = (VoidFragment) screen.getFragmentManager().findFragmentByTag("permission_void_fragment");
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(screen.getString(R.string.permission_phone_state_tip)));
        assertFalse(message.contains(screen.getString(R.string.permission_call_log_tip)));
    }
}
