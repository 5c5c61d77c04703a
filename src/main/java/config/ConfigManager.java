package config;

import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

/**
 * Loads the stored configuration at startup: the preferences of the user saved by the last
 * login, when there is one.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void load() {
        String uid = UserSession.getUid();
        if (!InputValidator.isBlank(uid)) {
            PrefStore.initUserPrefs(uid);
        }
    }
}
