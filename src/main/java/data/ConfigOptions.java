package data;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.core.util.Pair;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.capcall.adapter.CallListAdapter;
import com.renralio.voicebook.app.feature.capcall.adapter.CallLogAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.entity.contact.PreFriEntity;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;
import com.renralio.voicebook.util.VoiceBookDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide options and caches: the language, voice and text-size choices (filled from the
 * resource arrays by BaseActivity.getConfigItems), contacts, call log, pinyin and common-sentence
 * caches, the sign-chat masks, and texts resolved from the resources.
 */
public class ConfigOptions {
    public static List<ConfigAdapter.ConfigItemEntity> languages;
    public static List<ConfigAdapter.ConfigItemEntity> voicers;
    public static List<ConfigAdapter.ConfigItemEntity> textSizes;
    public static List<ConfigAdapter.ConfigItemEntity> customVoices;
    /** Text sizes of R.array.textsize_array, read at launch. */
    public static int[] textSizeValues;
    /** Spacing between caption lines, in dp, by UserSession.getLineSpace(). */
    public static final int[] lineSpaces = {5, 10, 15};
    public static Set<String> supportedLanguages;

    /** The user's contacts (friends with their rooms). */
    public static List<ContactEntity> contacts = new ArrayList<>();
    /** Phone contacts and friend requests: registered, invitable or waiting. */
    public static List<PreFriEntity> preFriendList = new ArrayList<>();

    public static List<CallLogAdapter.CallLogEntity> callLogList;
    public static List<CallListAdapter.LocalEntity> contactList;
    public static HashMap<String, Integer> indexPositionMap;
    /** Number to contact name, from the phone's contacts. */
    public static Map<String, String> numberNameMap;
    /** Number to the number actually dialled, where one is configured. */
    public static Map<String, String> numberMappings;

    public static List<PinyinEntity> pinyinEntities;
    public static Object cachedData;
    public static List<CommonSentenceEntity> commonSentences;
    public static VoiceBookDbHelper dbHelper;

    private static final List<Pair<String, Bitmap>> maskList = new ArrayList<>();

    public static String setPromptText;
    public static String setVoicePromptText;
    public static String voiceEffectText;
    public static String rateText;
    public static String pitchText;
    public static String autoVoiceChangeText;
    public static String addVoiceEffectText;
    public static String addVoiceEffectHintText;
    public static String warmPromptText;
    public static String resetRateByPitchText;
    public static String crossfadeWarningText;
    public static String cancelText;
    public static String sendText;

    public static String modeCommon;
    public static String endlessLoop;
    public static String nameInterval;
    public static String nameNapspan;
    public static String nameDuration;
    public static String intervalMin;
    public static String intervalSec;
    public static String intervalHour;
    public static String napMin;
    public static String napSec;
    public static String napHour;

    public static final String girlLabel;
    public static final String boyLabel;
    public static final String normalLabel;
    public static final String audiphonerLabel;
    public static final String cochleaLabel;
    public static final String oralDeafLabel;
    public static final String signDeafLabel;
    public static final String translatorLabel;
    public static final String audiologistLabel;
    public static final String olderLabel;
    public static final String otherGroupLabel;
    public static final String defaultTipSentence;

    static {
        // Loaded once, on first use, from the application context, which must exist by then.
        Resources res = RenraLioApplication.getAppContext().getResources();
        girlLabel = res.getString(R.string.user_sex_girl);
        boyLabel = res.getString(R.string.user_sex_boy);
        normalLabel = res.getString(R.string.user_group_normal);
        audiphonerLabel = res.getString(R.string.user_group_help_listen);
        cochleaLabel = res.getString(R.string.user_group_cochlea);
        oralDeafLabel = res.getString(R.string.user_group_oral_deaf);
        signDeafLabel = res.getString(R.string.user_group_sign_deaf);
        translatorLabel = res.getString(R.string.user_group_translator);
        audiologistLabel = res.getString(R.string.user_group_listening_teacher);
        olderLabel = res.getString(R.string.user_group_older);
        otherGroupLabel = res.getString(R.string.user_info_no_value);
        defaultTipSentence = res.getString(R.string.caption_system_tip);
    }

    /** The sign-chat masks: name and image, the image null until loaded (see ImageLoadHelper). */
    public static List<Pair<String, Bitmap>> getMaskList() {
        return maskList;
    }
}
