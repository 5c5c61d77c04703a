package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.util.permission.VoidFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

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

    @Test
    public void interruptedRequestIsNotTakenAsGranted() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        boolean[] firstUse = {false};
        PermissionManager.getInstance().request(screen, Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                new PermissionCallbackImpl(screen) {
                    @Override
                    public void onFirstUse() {
                        firstUse[0] = true;
                    }
                });
        ShadowLooper.idleMainLooper();
        VoidFragment fragment = (VoidFragment) screen.getFragmentManager().findFragmentByTag("permission_void_fragment");
        fragment.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertFalse(firstUse[0]);
    }

    @Test
    public void grantedRequestRemovesItsFragment() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PermissionRequester.requestPermissions(screen, new String[]{Manifest.permission.READ_PHONE_STATE});
        ShadowLooper.idleMainLooper();
        VoidFragment fragment = (VoidFragment) screen.getFragmentManager().findFragmentByTag("permission_void_fragment");
        fragment.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertNull(screen.getFragmentManager().findFragmentByTag("permission_void_fragment"));
    }

    @Test
    public void practiceScreenExplainsEachRefusalAndAsksAgain() {
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : asked) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // as WordLevelActivity opens a level
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordPractiseActivity.class)
                .putExtra("level_arr_bean", new FindTypeContentDataEntity.LevelArrBean())
                .putExtra("type", "fruit").putExtra("name", "水果");
        WordPractiseActivity screen = Robolectric.buildActivity(WordPractiseActivity.class, intent).setup().get();
        // the screen explains first and asks once that is confirmed
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        VoidFragment first = (VoidFragment) screen.getFragmentManager().findFragmentByTag("permission_void_fragment");
        first.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Dialog refused = ShadowDialog.getLatestDialog();
        String message = ((TextView) refused.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(screen.getString(R.string.permission_audio_tip)));
        assertTrue(message.contains(screen.getString(R.string.permission_storage_tip)));
        refused.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        VoidFragment again = (VoidFragment) screen.getFragmentManager().findFragmentByTag("permission_void_fragment");
        assertNotSame(first, again);
        assertEquals(Arrays.asList(asked), again.getArguments().getStringArrayList("bundle_permissions"));
    }
}
