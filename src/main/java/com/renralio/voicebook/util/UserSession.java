/*
 * Keeps the user's session in static fields and mirrors it through PrefStore in three stores: app
 * (uid, phone, password, guide flag), per-user info (token, profile) and config (display and
 * speech options). Setters update the field and persist in the same call, with token, uid, phone
 * and profile strings encrypted by AESUtil. Getters return the field, restore it lazily from a
 * store, or read the store directly. initSettings must run before any method touching settings,
 * which stays null until then. While need_clear_old_data is unset, the first loadUser or loadVip
 * wipes stored profile data instead of loading it.
 */
package com.renralio.voicebook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.renralio.mainlib.AESUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.user.NoticeEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.AccountEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import data.ConfigOptions;
import config.ImagePaths;
import logging.Logger;

/**
 * 用户会话管理类
 */
public class UserSession {

    /**
     * initSettings fills every field except adSwitch and tipSwitch, which stay null; their getters
     * read the config store instead. The three boxed Boolean fields can therefore be null, and
     * isAutoPlay unboxes autoPlay.
     */
    public static class AppSettings {
        public boolean paintProgressBarMode;
        public boolean fullscreen;
        public boolean vibrate;
        public int lineSpace;
        public int textColor;
        public String tipSentence;
        public Boolean adSwitch;
        public Boolean tipSwitch;
        public Boolean autoPlay;
        public String language;
        public String textSize;
        public String voicer;

        public AppSettings() {}
    }

    /**
     * volatile makes a write to these fields visible to any thread that reads them next.
     */
    public static volatile String token;
    public static volatile String uid;
    public static volatile UserEntity currentUser;
    public static volatile VipEntity vip;
    public static volatile AppSettings settings;
    public static Bitmap coverBitmap;
    /**
     * Stays -1 until setPageIndex stores a real index.
     */
    public static int pageIndex = -1;
    public static boolean initialized = false;
    /**
     * Created lazily by getNotices, so that getter never hands out null.
     */
    public static volatile List<NoticeEntity> notices;

    public static void removePref(String key) {
        // Callers pass the uid: this opens that user's info and config preferences.
        PrefStore.initUserPrefs(key);
    }

    // ==================== Setter Methods ====================

    // 初始化相关方法
    public static void setInitialized(boolean initialized) {
        UserSession.initialized = initialized;
    }

    // 设置选项相关方法 - 布尔类型
    public static void setAdSwitch(boolean adSwitch) {
        // Each setter that writes settings needs initSettings to have run first, or settings is
        // null. The value is then persisted under its config key, so the next initSettings sees
        // it.
        settings.adSwitch = adSwitch;
        PrefStore.putConfigBoolean("ad_switch", settings.adSwitch);
    }

    public static void setAutoPlay(boolean autoPlay) {
        settings.autoPlay = autoPlay;
        PrefStore.putConfigBoolean("auto_play", settings.autoPlay);
    }

    public static void setFullscreen(boolean fullscreen) {
        settings.fullscreen = fullscreen;
        PrefStore.putConfigBoolean("fullscreen", settings.fullscreen);
    }

    public static void setPaintProgressBarMode(boolean paintProgressBarMode) {
        settings.paintProgressBarMode = paintProgressBarMode;
        PrefStore.putConfigBoolean("is_paint_progress_bar_mode", settings.paintProgressBarMode);
    }

    public static void setLanguage(String language) {
        settings.language = language;
        PrefStore.putConfigString("language", settings.language);
    }

    public static void setLineSpace(int lineSpace) {
        settings.lineSpace = lineSpace;
        PrefStore.putConfigInt("line_space", settings.lineSpace);
    }

    public static void setTextSize(String textSize) {
        settings.textSize = textSize;
        PrefStore.putConfigString("text_size", settings.textSize);
    }

    public static void setTipSentence(String tipSentence) {
        settings.tipSentence = tipSentence;
        PrefStore.putConfigString("tip_sentence", settings.tipSentence);
    }

    public static void setTipSwitch(boolean tipSwitch) {
        settings.tipSwitch = tipSwitch;
        PrefStore.putConfigBoolean("tip_switch", settings.tipSwitch);
    }

    public static void setVibrate(boolean vibrate) {
        settings.vibrate = vibrate;
        PrefStore.putConfigBoolean("vibrate", settings.vibrate);
    }

    public static void setVoicer(String voicer) {
        settings.voicer = voicer;
        PrefStore.putConfigString("voicer", settings.voicer);
    }

    public static void setModeHidden(boolean hidden) {
        // Mode-hidden has no field in AppSettings; it lives only in the config store, where
        // isModeHidden reads it back.
        PrefStore.putConfigBoolean("mode_hidden", hidden);
    }

    // 用户属性相关方法
    public static void setPhoneNumber(String phoneNumber) {
        // The phone is encrypted into the app store under phone_number. saveUser keeps a separate
        // copy under phonenumber in the info store, and getPhoneNumber reads only this one.
        String encryptedPhone = AESUtil.encryptAES(phoneNumber);
        PrefStore.putAppString("phone_number", encryptedPhone);
    }

    public static void setPassword(String password) {
        PrefStore.putAppString("password", password);
    }

    public static void setHasShownGuide(boolean hasShown) {
        PrefStore.putAppBoolean("has_shown_guide", hasShown);
    }

    public static void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
    }

    public static void recordFirstLogin() {
        PrefStore.putInfoString("first_login", System.currentTimeMillis() + "");
    }

    public static void setPageIndex(int index) {
        pageIndex = index;
    }

    public static void setToken(String token) {
        UserSession.token = token;
        // A null token removes the stored entry instead of encrypting, so a later getToken has
        // nothing to restore.
        if (UserSession.token == null) {
            PrefStore.removeInfoPref("token");
        } else {
            PrefStore.putInfoString("token", AESUtil.encryptAES(UserSession.token));
        }
    }

    public static void setUid(String uid) {
        UserSession.uid = uid;
        // A null uid is passed to putAppString as null, since there is nothing to encrypt.
        String encryptedUid = UserSession.uid == null ? null : AESUtil.encryptAES(uid);
        PrefStore.putAppString("uid", encryptedUid);
    }

    public static void saveUser(@NonNull UserEntity user) {
        currentUser = user;
        // Profile strings are encrypted one by one into the info store. Sex is saved by ordinal
        // and identity by getValue, and loadUser maps both back from those numbers, so reordering
        // UserSexEnum constants would change what saved values mean.
        PrefStore.putInfoString("phonenumber", AESUtil.encryptAES(currentUser.getUserPhone()));
        PrefStore.putInfoString("avatar", AESUtil.encryptAES(currentUser.getUserAvatar()));
        PrefStore.putInfoString("nick", AESUtil.encryptAES(currentUser.getUserNick()));
        PrefStore.putInfoInt("sex", currentUser.getUserSex().ordinal());
        PrefStore.putInfoString("job", AESUtil.encryptAES(currentUser.getUserJob()));
        PrefStore.putInfoString("birth", AESUtil.encryptAES(currentUser.getUserBirth()));
        PrefStore.putInfoInt("identity", currentUser.getUserGroup().getValue());
        PrefStore.putInfoBoolean("is_web_login", currentUser.getWebLogin());
        PrefStore.putInfoBoolean("is_locked", currentUser.getLocked());
    }

    public static void setVip(@NonNull VipEntity vipEntity) {
        vip = vipEntity;
    }

    public static void clearUserData() {
        // Only the persisted info entries are removed; token, currentUser and vip in memory keep
        // their values. loadUser and loadVip call this on the first run of need_clear_old_data.
        PrefStore.removeInfoPref("token");
        PrefStore.removeInfoPref("phonenumber");
        PrefStore.removeInfoPref("avatar");
        PrefStore.removeInfoPref("nick");
        PrefStore.removeInfoPref("job");
        PrefStore.removeInfoPref("birth");
        PrefStore.removeInfoPref("sex");
        PrefStore.removeInfoPref("identity");
        PrefStore.removeInfoPref("is_web_login");
        PrefStore.removeInfoPref("is_locked");
        PrefStore.removeInfoPref("vip_account");
    }

    // ==================== Getter Methods ====================

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isAdSwitchOn() {
        // Reads the config store directly rather than settings, so it needs no initSettings call.
        return PrefStore.getConfigBoolean("ad_switch");
    }

    public static boolean isAutoPlay() {
        // Unboxes the Boolean field, so initSettings must have run.
        return settings.autoPlay;
    }

    public static boolean isFullscreen() {
        return settings.fullscreen;
    }

    public static int getLanguageIndex() {
        // Finds the position of the saved language in the option list. A miss (-1) falls back to
        // 0, the same entry initSettings stores as the default.
        int index = ConfigOptions.languages.indexOf(
                new ConfigAdapter.ConfigItemEntity(settings.language)
        );
        return index < 0 ? 0 : index;
    }

    public static int getLineSpace() {
        return settings.lineSpace;
    }

    public static int getTextSizeIndex() {
        int index = ConfigOptions.textSizes.indexOf(
                new ConfigAdapter.ConfigItemEntity(settings.textSize)
        );
        // A miss falls back to index 2, matching the default text size initSettings stores.
        return index < 0 ? 2 : index;
    }

    public static String getTipSentence() {
        return settings.tipSentence;
    }

    public static boolean isTipSwitchOn() {
        return PrefStore.getConfigBoolean("tip_switch");
    }

    public static boolean isModeHidden() {
        return PrefStore.getConfigBoolean("mode_hidden");
    }

    public static boolean isVibrate() {
        return settings.vibrate;
    }

    public static int getVoicerIndex() {
        int index = ConfigOptions.voicers.indexOf(
                new ConfigAdapter.ConfigItemEntity(settings.voicer)
        );
        // A miss falls back to index 1, matching the default voicer initSettings stores.
        return index < 0 ? 1 : index;
    }

    public static String getPhoneNumber() {
        try {
            // Any failure while reading or decrypting is caught and reported as null.
            String encryptedPhone = PrefStore.getAppString("phone_number");
            return AESUtil.decryptAES(encryptedPhone);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getCoverBitmap() {
        // Cached after the first success. Sources are tried in order: the bitmap of the first mask
        // entry if it has one, then the file at ImagePaths.screenImagePath, then the bundled
        // default cover.
        if (coverBitmap == null) {
            if (ConfigOptions.getMaskList().size() > 0 && ((Pair) ConfigOptions.getMaskList().get(0)).second != null) {
                coverBitmap = (Bitmap) ((Pair) ConfigOptions.getMaskList().get(0)).second;
            } else {
                File coverFile = new File(ImagePaths.screenImagePath);
                if (coverFile.exists()) {
                    try {
                        FileInputStream inputStream = new FileInputStream(coverFile);
                        // If the read or decode fails, coverBitmap stays null and the next call
                        // tries the sources again.
                        coverBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    coverBitmap = BitmapFactory.decodeResource(
                            RenraLioApplication.getAppContext().getResources(), R.drawable.bg_default_cover
                    );
                }
            }
        }
        return coverBitmap;
    }

    public static List<NoticeEntity> getNotices() {
        if (notices == null) {
            notices = new ArrayList<>();
        }
        return notices;
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    public static String getToken() {
        // Restored lazily from the info store and cached; a blank stored value leaves token null.
        if (token == null) {
            String encryptedToken = PrefStore.getInfoString("token");
            if (!InputValidator.isBlank(encryptedToken)) {
                token = AESUtil.decryptAES(encryptedToken);
            }
        }
        return token;
    }

    public static String getUid() {
        if (uid == null) {
            // While need_clear_old_data is true, which is its default when never set, the stored
            // uid is removed and null is returned. Otherwise the stored uid is decrypted and
            // returned without caching, so each call decrypts again while the field is null.
            if (PrefStore.getAppBooleanDefault("need_clear_old_data", true)) {
                PrefStore.removeAppPref("uid");
            } else {
                String encryptedUid = PrefStore.getAppString("uid");
                if (!InputValidator.isBlank(encryptedUid)) {
                    return AESUtil.decryptAES(encryptedUid);
                }
            }
        }
        return uid;
    }

    public static String getDataDir() {
        // Returns a per-user directory named from the uid, on external storage when available and
        // internal storage otherwise. It is created on demand, so callers can write into it
        // straight away.
        String dataDir = FileUtils.isExternalStorageAvailable()
                ? FileUtils.getExternalSubDir(getUid())
                : FileUtils.getInternalSubDir(getUid());
        File dir = new File(dataDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dataDir;
    }

    public static UserEntity getCurrentUser() {
        // With no user loaded, this creates and keeps a placeholder (BOY, NORMAL, OFFLINE). Later
        // calls get that same object until saveUser or loadUser replaces it.
        if (currentUser == null) {
            currentUser = new UserEntity();
            currentUser.setUserSex(UserEntity.UserSexEnum.BOY);
            currentUser.setUserGroup(UserEntity.UserGroupEnum.NORMAL);
            currentUser.setCurrentMode(UserEntity.UserModeEnum.OFFLINE);
        }
        return currentUser;
    }

    public static UserEntity loadUser() {
        // No stored uid means no saved session, so null is returned before the clear check runs.
        if (PrefStore.getAppString("uid") == null) {
            return null;
        }
        // On the first run with the flag unset, stored profile data is wiped, the flag is set to
        // false and null is returned. Only the next call actually loads a user.
        if (PrefStore.getAppBooleanDefault("need_clear_old_data", true)) {
            clearUserData();
            PrefStore.putAppBoolean("need_clear_old_data", false);
            return null;
        }

        UserEntity user = new UserEntity();
        String userPhone = PrefStore.getInfoString("phonenumber");
        // A stored phone of exactly 11 characters is not decrypted and leaves the phone unset; any
        // other non-blank value is decrypted.
        if (!InputValidator.isBlank(userPhone) && userPhone.length() != 11) {
            user.setUserPhone(AESUtil.decryptAES(userPhone));
        }

        String userAvatar = PrefStore.getInfoString("avatar");
        if (!InputValidator.isBlank(userAvatar)) {
            user.setUserAvatar(AESUtil.decryptAES(userAvatar));
        }

        String userNick = PrefStore.getInfoString("nick");
        if (!InputValidator.isBlank(userNick)) {
            user.setUserNick(AESUtil.decryptAES(userNick));
        }

        String userJob = PrefStore.getInfoString("job");
        if (!InputValidator.isBlank(userJob)) {
            user.setUserJob(AESUtil.decryptAES(userJob));
        }

        String userBirth = PrefStore.getInfoString("birth");
        if (!InputValidator.isBlank(userBirth)) {
            user.setUserBirth(TimeUtils.extractDate(AESUtil.decryptAES(userBirth)));
        }

        int sex = PrefStore.getInfoInt("sex");
        // The saved ordinal is bounds-checked. For example, a stored 7 with fewer constants skips
        // setUserSex instead of throwing ArrayIndexOutOfBoundsException.
        if (sex >= 0 && sex < UserEntity.UserSexEnum.values().length) {
            user.setUserSex(UserEntity.UserSexEnum.values()[sex]);
        }

        // Identity is looked up from the number that saveUser wrote with getValue.
        user.setUserGroup(UserEntity.UserGroupEnum.valueOf(
                PrefStore.getInfoInt("identity").intValue()
        ));
        user.setWebLogin(PrefStore.getInfoBoolean("is_web_login"));
        user.setLocked(PrefStore.getInfoBoolean("is_locked"));
        // The loaded user replaces currentUser, so getCurrentUser returns it afterwards.
        currentUser = user;
        return user;
    }

    // Synchronized: refreshAccountInfo's two requests call this at once from computation threads.
    public static synchronized VipEntity getVip() {
        // Lazily creates an empty VipEntity, so callers never receive null.
        if (vip == null) {
            vip = new VipEntity();
        }
        return vip;
    }

    public static void loadVip() {
        // Same guards as loadUser. Whichever of the two runs first with need_clear_old_data unset
        // does the wipe, and the other then sees false.
        if (PrefStore.getAppString("uid") == null) {
            return;
        }
        if (PrefStore.getAppBooleanDefault("need_clear_old_data", true)) {
            clearUserData();
            PrefStore.putAppBoolean("need_clear_old_data", false);
            return;
        }

        String vipData = PrefStore.getInfoString("vip_account");
        if (!InputValidator.isBlank(vipData)) {
            String decryptedData = AESUtil.decryptAES(vipData);
            // Only decrypted text starting with { is parsed as AccountEntity JSON and wrapped in a
            // VipEntity; anything else leaves vip unchanged.
            if (decryptedData.startsWith("{")) {
                Logger.info("read from local");
                Logger.info(decryptedData);
                setVip(new VipEntity(JSON.parseObject(decryptedData, AccountEntity.class)));
            }
        }
    }

    public static String getDbName() {
        // Builds a per-user file name: uid 42 gives 42_voicebook.db, and a null uid gives
        // null_voicebook.db through string concatenation.
        return getUid() + "_voicebook.db";
    }

    public static boolean hasShownGuide() {
        // Defaults to false, so the guide counts as not shown until setHasShownGuide(true).
        return PrefStore.getAppBooleanDefault("has_shown_guide", false);
    }

    public static void initSettings() {
        // Replaces settings with a fresh object loaded from the config store. A missing string
        // option gets a default through its setter, which also saves it. For example, a missing
        // text_size becomes entry 2 of ConfigOptions.textSizes and is written back, so the next
        // run reads it directly.
        settings = new AppSettings();

        settings.textSize = PrefStore.getConfigString("text_size");
        if (settings.textSize == null) {
            setTextSize(ConfigOptions.textSizes.get(2).text);
        }

        settings.language = PrefStore.getConfigString("language");
        if (settings.language == null) {
            setLanguage(ConfigOptions.languages.get(0).text);
        }

        settings.voicer = PrefStore.getConfigString("voicer");
        if (settings.voicer == null) {
            setVoicer(ConfigOptions.voicers.get(1).text);
        }

        settings.tipSentence = PrefStore.getConfigString("tip_sentence");
        if (settings.tipSentence == null) {
            setTipSentence(ConfigOptions.defaultTipSentence);
        }

        // Boolean and int options fall back to inline defaults that are not written back.
        // textColor is loaded here, though this class has no setter for it.
        settings.autoPlay = PrefStore.getConfigBooleanDefault("auto_play", true);
        settings.vibrate = PrefStore.getConfigBooleanDefault("vibrate", true);
        settings.fullscreen = PrefStore.getConfigBooleanDefault("fullscreen", false);
        settings.lineSpace = PrefStore.getConfigIntDefault("line_space", 0);
        settings.textColor = PrefStore.getConfigIntDefault("text_color", Color.BLACK);
        settings.paintProgressBarMode = PrefStore.getConfigBooleanDefault("is_paint_progress_bar_mode", true);
    }
}
