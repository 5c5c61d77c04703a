package settings;

import com.renralio.voicebook.app.feature.capchat.dialog.SoundSettingDialog;

/**
 * Defaults the text-to-voice screen hands to its sound settings dialog.
 */
public final class SoundSettingsDefaults {

    /** The dismiss listener the screen uses: the dialog needs one, and the screen reacts to nothing on dismiss. */
    public static final SoundSettingDialog.DismissListener defaultDismissListener = new SoundSettingDialog.DismissListener() {
    };

    private SoundSettingsDefaults() {
    }
}
