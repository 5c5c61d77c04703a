package config;

import com.renralio.voicebook.util.FileUtils;

import java.io.File;

/**
 * Voice-training settings and state shared by its screens: the folders of the recordings, the pass
 * score, the speaking speed and voice chosen for training, the voice-test questionnaire and the
 * test chances left this week.
 */
public class AppConstants {
    private static final String TRAIN_DIR = FileUtils.getStoragePath() + "voicetrain" + File.separator;

    /** Practice recordings, one .pcm per word, sentence or article part. */
    public static final String RECORD_DIR = TRAIN_DIR + "record";
    /** Recordings of the games. */
    public static final String AUDIO_DIR = TRAIN_DIR + "game";
    /** Recordings of the pronunciation test. */
    public static final String voiTestDir = TRAIN_DIR + "test";

    /** The folders whose recordings are uploaded. */
    public static final String FIRST_AUDIO_DIR = RECORD_DIR;
    public static final String SECOND_AUDIO_DIR = AUDIO_DIR;
    public static final String THIRD_AUDIO_DIR = voiTestDir;
    public static final String FOURTH_AUDIO_DIR = TRAIN_DIR;

    /** Lowest score that passes a level. */
    public static final int SCORE_THRESHOLD = 60;

    /** Speaking speed of the training voice (saved as "train_speed"). */
    public static int trainSpeed = 25;
    /** Index of the training voice in the voice list (saved as "train_voicer"). */
    public static int trainVoicer = 1;
    public static boolean isTest;

    public static boolean questionnaireDone;
    public static int testChancesLeft;
    public static Integer voiceTestResult;

    static {
        new File(RECORD_DIR).mkdirs();
        new File(AUDIO_DIR).mkdirs();
        new File(voiTestDir).mkdirs();
    }
}
