package config;

import com.renralio.voicebook.util.FileUtils;

/**
 * Where the app keeps its own images: the sign-language chat's cover (the mask last chosen), saved
 * when a chat ends and read back when no mask list is loaded.
 */
public class ImagePaths {
    public static final String screenImagePath = FileUtils.getStoragePath() + "screen_cover.png";
}
