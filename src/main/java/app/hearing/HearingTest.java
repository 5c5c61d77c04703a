/*
 * Runs a per-ear tone hearing test and uploads the measured levels. The constructor creates the
 * engine, logs in and reports onReady or onFailure on the main thread. loadConfig reads
 * calibration offsets and always chains into fetchCalibration, which obtains a test uuid and
 * starts the first tone. Steps are numbered 1-16: both halves map to the same eight frequencies,
 * and steps above 8 set the engine's ear flag. startTest sends the recorded levels under the uuid
 * and reports onFinished or onStatusError.
 */
package app.hearing;

import android.content.Context;
import android.media.AudioManager;

import app.socket.SocketManager2;
import app.socket.TestResultApi;

import com.pelvifen.hearingaid.audio.Pelvifen;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.ThreadUtils;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HearingTest {
    public String testUuid;

    /**
     * Per-frequency dB offsets added in toGain; they stay 0 until onCalibration fills them from
     * the "android" array.
     */
    public double[] calibration = {0, 0, 0, 0, 0, 0, 0, 0};
    public AudioManager audioManager;
    public Pelvifen engine;

    public int[] frequencies = {125, 250, 500, 1000, 2000, 4000, 6000, 8000};
    /**
     * One stored level per step, in slot step-1.
     */
    public int[] levels = new int[16];
    /**
     * Current tone level in dB before calibration; one value is shared by every step, so it
     * carries over from step to step.
     */
    public int volume = 15;
    public HearingTestListener listener;

    public HearingTest(Context context, HearingTestListener listener) {
        try {
            this.listener = listener;
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            engine = new Pelvifen(context);

            AuthHelper.login(new AuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String token) {
                    // Runs on the thread that delivers the login reply; only the listener calls
                    // are moved to the main thread.
                    JSONObject response = engine.set_user_key(token);
                    // Listener calls are posted to the main thread, as for the other results.
                    ThreadUtils.runOnMainThread(() -> {
                    if (HearingTest.this.listener != null) {
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                HearingTest.this.listener.onReady();
                            } else {
                                HearingTest.this.listener.onFailure(code, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            HearingTest.this.listener.onFailure(401, context.getResources().getString(R.string.data_parse_error));
                            e.printStackTrace();
                        }
                    }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    if (listener != null) {
                        ThreadUtils.runOnMainThread(() -> listener.onFailure(code, error));
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures reach the listener through showToast rather than onFailure.
            listener.showToast(RenraLioApplication.getAppContext().getResources().getString(R.string.ai_hearing_aid_init_error));
        }
    }

    public void stopTest() {
        engine.stop_test_audio();
    }


    public void release() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        engine.headset_stop();
        engine.stop_test_audio();
        engine.onDestroy();
    }

    public int getFrequency(int index) {
        // Maps a 1-based step to a frequency: step 11 gives (11-1) % 8 = 2, which is 500 Hz.
        return frequencies[(index - 1) % 8];
    }


    public int getHeadset() {
        return engine.getheadset();
    }

    public String getUuid() {
        return testUuid;
    }

    public final void fetchCalibration() {
        SocketManager2.getInstance().fetchUuid(this::onUuid);
    }

    private void onDataError(int code) {
        listener.onPrepareError(code, "data parsing error");
    }

    private void onLoadError(int code, String error) {
        listener.onPrepareError(code, error);
    }

    private void onUuid(int code, String message, JSONObject response) {
        if (code == 0) {

            try {
                // On a parse error the failure is posted, but the tone below still starts and
                // testUuid keeps its previous value.
                testUuid = response.getString("uuid");
            } catch (JSONException e) {
                if (listener != null) {
                    ThreadUtils.runOnMainThread(() -> onDataError(code));
                }
                e.printStackTrace();
            }

            // 开启测听
            engine.start_test_audio(frequencies[0], false, toGain(1, volume));
        } else {
            if (listener != null) {
                ThreadUtils.runOnMainThread(() -> onLoadError(code, message));
            }

        }
    }

    public final double toGain(int index, double volume) {
        // Adds the step's offset, then converts dB to linear amplitude relative to 110 dB: level
        // 15 with offset 0 gives 10^((15-110)/20) ≈ 1.78e-5.
        double dbWithCalibration = volume + calibration[(index - 1) % 8];
        return Math.pow(10.0, (dbWithCalibration - 110) / 20.0);
    }

    private void onStatusResult(int code, String message) {
        // 64013 is handled the same as success.
        if (code == 0 || code == 64013) {
            listener.onFinished();
        } else {
            listener.onStatusError(code, message);
        }
    }

    private void onTestStatus(int code, String message, JSONObject response) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> onStatusResult(code, message));
        }
    }

    public void startTest() {
        // Sends all 16 slots; steps never stored stay 0.
        TestResultApi.addTestResult(testUuid, levels, this::onTestStatus);
    }

    public void resetLevel(int index) {
        // Stores the current level for a 1-based step: step 9 writes levels[8].
        levels[index - 1] = volume;
    }

    private void onCalibration(int code, String message, JSONObject response) {
        // Calibration failures are only logged, never reported; the test continues with the
        // offsets already in place.
        Logger.log(code, message, response);
        if (code == 0) {
            try {
                JSONArray data = response.getJSONArray("android");
                for (int i = 0; i < data.length(); i++) {
                    calibration[i] = data.getDouble(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs whether or not calibration loaded, so the uuid request and first tone always
        // follow.
        fetchCalibration();
    }


    public void setHeadsetListener(Pelvifen.OnHeadsetChangeListener listener) {
        engine.headset_start(listener);
    }

    public void applyConfig(int index) {
        // index > 8 selects the second ear; the frequency and calibration slot repeat from the
        // first eight steps.
        engine.set_test_config(frequencies[(index - 1) % 8], index > 8, toGain(index, volume));
    }

    public void setVolume(int index, int value) {
        // The engine is updated only when the level actually changes.
        if (this.volume != value) {
            this.volume = value;
            applyConfig(index);
        }
    }

    public void loadConfig() {
        TestResultApi.getCalibration(this::onCalibration);
    }


    public interface HearingTestListener {

        void onReady();

        void showToast(String res);

        void onFinished();

        void onPrepareError(int code, String error);

        void onStatusError(int code, String message);

        void onFailure(int code, String error);
    }

}
