/*
 * Test screen that keeps a cloud speech-recognition engine listening in a loop. onCreate
 * initialises the engine with a callback. On a zero init status, with the "isAppleTest" preference
 * false and the guide already shown, that callback starts recognition on the UI thread and tries
 * Bluetooth SCO audio. After that, end of speech, a final result and any error each call
 * runStartEngineOnUi, which restarts recognition with a prompt string chosen by the user's
 * language. Each callback also logs a numbered marker.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quavador.CloudASRMultiUtils;
import com.iflytek.aikit.utils.log.LogUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

public class TestActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // initEngine's callback may be invoked off the main thread, so every restart below goes
        // through runOnUiThread. That runs at once when already on the UI thread and is queued
        // otherwise.
        CloudASRMultiUtils.getInstance().initEngine(new CloudASRMultiUtils.OnASRSpeakingCallback() {
            @Override
            public void onInit(int status) {
                LogUtil.d("是否执行：=" + 1);
                // Only status 0 is treated as success. Any other value skips recognition entirely
                // and shows a toast telling the user the recognition engine failed to initialise.
                if (status == 0) {
                    LogUtil.d("是否执行：=" + 2);
                    // Both conditions must hold to begin listening. If "isAppleTest" is true or
                    // the guide has not been shown, init succeeds but nothing starts until some
                    // other code starts the engine.
                    if (!PrefStore.getAppBoolean("isAppleTest")) {
                        if (UserSession.hasShownGuide()) {
                            LogUtil.d("是否执行：=" + 3);
                            //准备录音
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runStartEngineOnUi(TestActivity.this);
                                }
                            });
                            //检查是否有蓝牙设备可以使用
                            BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
                        }
                    }
                } else {
                    //识别引擎初始化失败
                    LogUtil.d("是否执行：=" + 4);
                    ToastUtils.postShortToast("识别引擎初始化失败，请尝试退出重进");
                }

            }

            @Override
            public void onBeginningOfSpeech() {
                LogUtil.d("是否执行：=" + 7);
            }

            @Override
            public void onEndOfSpeech() {
                LogUtil.d("是否执行：=" + 9);
                // Ending a speech segment restarts the engine at once, which is what makes
                // listening continuous.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runStartEngineOnUi(TestActivity.this);
                    }
                });
            }

            @Override
            public void onResults(String result, boolean isLast) {
                LogUtil.d("是否执行：=" + 6 + "：" + result + "," + isLast);
                // Partial results (isLast false) are only logged. The engine is restarted only
                // after the final result of a session.
                if (isLast) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runStartEngineOnUi(TestActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                LogUtil.d("是否执行：=" + 5 + errorMsg);
                // Errors also restart recognition, so a failed session does not stop the loop. The
                // message is then toasted when it is neither null nor empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runStartEngineOnUi(TestActivity.this);
                    }
                });
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.postShortToast(errorMsg);
                }
            }

            @Override
            public void onReadyForSpeech() {
                LogUtil.d("是否执行：=" + 10);
            }

            @Override
            public void onRmsChanged(float v) {
                LogUtil.d("是否执行：=" + 11);
            }

            @Override
            public void onNotOneShot() {
                LogUtil.d("是否执行：=" + 8);
            }
        });
    }

    /**
     * Takes the prompt from the R.array.record_init_text string array at the user's language
     * index, not at random. Index 2 uses the third string, for example. An index at or past the
     * array length throws ArrayIndexOutOfBoundsException.
     */
    public final void startEngineWithRandomText() {
        String[] mySo = this.getResources().getStringArray(
                R.array.record_init_text);
        int languageIndex = UserSession.getLanguageIndex();
        LogUtil.d("数据是：=" + "7:" + mySo[languageIndex]);
        CloudASRMultiUtils.getInstance().startEngine(mySo[languageIndex]);
    }

    /**
     * Static guard used by every callback. Callbacks can arrive after the user leaves, so it
     * returns without restarting once the activity is finishing or destroyed, avoiding resource
     * access on a dead activity.
     */
    public static void runStartEngineOnUi(TestActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.startEngineWithRandomText();
    }
}
