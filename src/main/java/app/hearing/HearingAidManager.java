/*
 * Holds the live hearing-aid state in a process-wide singleton and pushes each change into the
 * audio engine. init builds the engine and two 16-slot band arrays, then logs in through
 * AuthHelper and registers the token with the engine. fetchData then loads the stored profile into
 * both the working and the saved copies. Setters change working fields and call applyConfig, which
 * reaches the engine only while running, so startHearingAid re-applies everything. save uploads
 * the working copy, which replaces the saved copy on success, and revert restores it; results go
 * out as AiEarAidEvent posts on EventBus.
 */
package app.hearing;

import android.content.Context;
import android.media.AudioManager;

import app.socket.TestResultApi;

import com.pelvifen.hearingaid.audio.Pelvifen;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.TimeUtils;

import id.AiEarAidEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 助听模块管理类 */
public class HearingAidManager {
    /**
     * Gates applyConfig and set_hearing_aid_volume; only startHearingAid sets it and only
     * stopHearingAid and init clear it.
     */
    public boolean running = false;

    /**
     * The saved* fields hold the last values loaded from or accepted by the server. volumeLevel
     * becomes a gain through toGain, separately from volume. setOutputMode maps speaker to 0 and
     * other output to 1.
     */
    public int volumeLevel = 5, savedNoiseReduction = 0, noiseReduction = 0, outputMode = 1;
    public float savedVolume = 0, volume = 0;

    public long testTime;
    /**
     * After init both hold 16 entries: indexes 0-7 are the left ear and 8-15 the right, as used by
     * onDataLoaded and setBand.
     */
    public double[] savedBands, bands;

    /**
     * startElapsed uses server time and startWallClock the device clock; both go to the progress
     * log when stopping.
     */
    public long startElapsed = 0, startWallClock = 0;

    public static HearingAidManager instance = null;

    public Pelvifen engine;
    public AudioManager audioManager;

    /**
     * Created lazily; release clears the engine and arrays but keeps this instance, so init must
     * run again before it is reused.
     */
    public static HearingAidManager getInstance() {
        if (instance == null) {
            instance = new HearingAidManager();
        }
        return instance;
    }

    public void stopHearingAid() {
        if (engine == null || !running) {
            return;
        }
        CrashReporter.getInstance().onProgress("\u52a9\u542c\u529f\u80fd.AI\u52a9\u542c", startElapsed, startWallClock);
        running = false;
        engine.stop_hearing_aid_audio();
    }

    /**
     * Drops replies that arrive after release has nulled the arrays.
     */
    private void onSaveResult(int code, String message, JSONObject response) {
        if (bands == null || savedBands == null) {
            return;
        }
        if (code == 0) {
            // The saved copies change only on server success, so revert falls back to the last
            // confirmed values.
            System.arraycopy(bands, 0, savedBands, 0, bands.length);
            savedNoiseReduction = this.noiseReduction;
            savedVolume = this.volume;
            EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_SAVE_SUCCESS, code, message));
        } else {
            EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_SAVE_ERROR, code, message));
        }
    }

    private void onDataLoaded(int code, String message, JSONObject response) {
        if (engine == null) {
            return;
        }
        if (code == 0) {
            try {
                // Expected reply: "left" and "right" integer arrays plus volume, noiseReduction
                // and testTime.
                JSONArray left = response.getJSONArray("left");
                for (int i = 0; i < left.length(); i++) {
                    // Left values fill from slot 0 and right values from slot 8; more than 8 per
                    // side would run into the other ear or past index 15.
                    bands[i] = left.getInt(i);
                }
                JSONArray right = response.getJSONArray("right");
                for (int i = 0; i < right.length(); i++) {
                    bands[i + 8] = right.getInt(i);
                }
                System.arraycopy(bands, 0, this.savedBands, 0, bands.length);
                // Working and saved values start equal, so a revert right after loading changes
                // nothing.
                this.savedVolume = this.volume = (float) response.getDouble("volume");
                this.savedNoiseReduction = this.noiseReduction = response.getInt("noiseReduction");
                this.testTime = response.getLong("testTime");
                // Reaches the engine only if already running; otherwise startHearingAid applies it
                // later.
                applyConfig();
                EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_DATA_UPDATE, code, message));
            } catch (JSONException e) {
                // Parse failures are posted with code 401, and bands may already be partly
                // overwritten when the exception is thrown.
                EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_DATA_LOAD_ERROR, 401, "data parsing error"));
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_DATA_LOAD_ERROR, code, message));
        }
    }

    public void startHearingAid() {
        if (engine == null || running) {
            return;
        }
        startElapsed = TimeUtils.getServerTimeMillis();
        startWallClock = System.currentTimeMillis();
        running = true;
        // Starts with the current bands, noise level and level gain; applyConfig then pushes
        // volume and output mode, which the start call does not take.
        engine.start_hearing_aid_audio(noiseReduction, bands, toGain(volumeLevel));
        applyConfig();
    }


    public void fetchData() {
        if (engine == null) {
            return;
        }
        TestResultApi.getRecompense(this::onDataLoaded);
    }


    /**
     * Stops first, then tears down the engine. Nulling the arrays makes onSaveResult ignore late
     * replies, and afterwards every engine-dependent setter returns early until init runs again.
     */
    public void release() {
        if (running) {
            stopHearingAid();
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager = null;
        }
        if (engine != null) {
            engine.headset_stop();
            engine.stop_hearing_aid_audio();
            engine.onDestroy();
            engine = null;
        }
        savedBands = null;
        bands = null;
    }

    public float getVolume() {
        return volume;
    }


    public double[] getBands() {
        return bands;
    }

    public int getHeadset() {
        // Returns -1 before init or after release.
        return engine == null ? -1 : engine.getheadset();
    }

    public int getNoiseReduction() {
        return noiseReduction;
    }

    public int getSavedNoiseReduction() {
        return savedNoiseReduction;
    }

    public long getTestTime() {
        return testTime;
    }


    /**
     * Divides by 10, so the default level 5 gives a gain of 0.5.
     */
    public final float toGain(float volume) {
        return volume / 10f;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }


    /**
     * Resets every field to its default before logging in, so a repeat call starts fresh. An
     * exception while building the engine or starting login is posted as INIT_ERROR with code 401;
     * later failures arrive as login events.
     */
    public void init(Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            engine = new Pelvifen(context);
            savedBands = new double[16];
            bands = new double[16];
            volumeLevel = 5;
            noiseReduction = savedNoiseReduction = 0;
            volume = savedVolume = 0;
            outputMode = 1;
            testTime = 0;
            running = false;

            AuthHelper.login(new AuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String token) {
                    // Login can finish after release; the token is then discarded.
                    if (engine == null) {
                        return;
                    }
                    // The engine answers with a JSON object holding "code" and, on failure,
                    // "message".
                    JSONObject response = engine.set_user_key(token);
                    try {
                        int code = response.getInt("code");
                        if (code == 0) {
                            EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_LOGIN_SUCCESS, code, ""));
                            // 下载数据
                            fetchData();
                        } else {
                            EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_LOGIN_ERROR, code, response.getString("message")));
                        }
                    } catch (JSONException e) {
                        EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_LOGIN_ERROR, 401, context.getResources().getString(R.string.data_parse_error)));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_LOGIN_ERROR, code, error));
                }
            });
        } catch (Exception e) {
            EventBus.getDefault().post(new AiEarAidEvent(BaseEvent.EventType.AI_EAR_AID_INIT_ERROR, 401, RenraLioApplication.getAppContext().getResources().getString(R.string.ai_hearing_aid_init_error)));
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void revert() {
        if (engine == null) {
            return;
        }
        // Copies into the existing bands array, so anyone holding the getBands reference sees the
        // restored values.
        System.arraycopy(savedBands, 0, bands, 0, savedBands.length);
        this.noiseReduction = savedNoiseReduction;
        volume = savedVolume;
        applyConfig();
    }


    public void save() {
        if (bands == null) {
            return;
        }
        // Uploads the working values; the saved copies change only when onSaveResult sees code 0.
        TestResultApi.setRecompense(bands, volume, noiseReduction, this::onSaveResult);
    }

    public void setVolume(float value) {
        if (engine == null) {
            return;
        }
        if (this.volume != value) {
            this.volume = value;
        }
        applyConfig();
    }

    public void setBand(boolean isRight, int index, int value) {
        if (bands == null || engine == null) {
            return;
        }
        // Right-ear indexes are offset by 8: isRight true with index 3 writes bands[11], so index
        // must be 0-7 to stay within one ear.
        bands[(isRight ? 8 : 0) + index] = value;
        applyConfig();
    }

    public final void applyConfig() {
        if (!running) {
            return;
        }
        // Sends the whole configuration on each change, not just the field that changed.
        engine.set_hearing_aid_config(noiseReduction, volume, toGain(volumeLevel), outputMode, bands, false);
    }

    public void setNoiseReduction(int value) {
        if (engine == null) {
            return;
        }
        this.noiseReduction = value;
        applyConfig();
    }


    public void setHeadsetListener(Pelvifen.OnHeadsetChangeListener listener) {
        if (engine == null) {
            return;
        }
        engine.headset_start(listener);
    }

    public void setOutputMode(boolean isSpeaker) {
        if (engine == null) {
            return;
        }
        // The engine is updated only when the mode actually changes.
        int newMode = isSpeaker ? 0 : 1;
        if (this.outputMode != newMode) {
            this.outputMode = newMode;
            applyConfig();
        }
    }

    /**
     * Unlike the other setters, this sends only the gain, and only while running; when stopped,
     * startHearingAid picks up the new level.
     */
    public void setVolumeLevel(int level) {
        if (engine == null) {
            return;
        }
        if (this.volumeLevel != level) {
            this.volumeLevel = level;
            if (running) {
                engine.set_hearing_aid_volume(toGain(volumeLevel), false);
            }
        }
    }


}
