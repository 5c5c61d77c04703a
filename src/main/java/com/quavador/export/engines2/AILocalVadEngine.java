/*
 * Wraps a native voice activity detection processor behind the engine lifecycle of init, start,
 * feedData, stop and destroy. Init checks that the native library is loaded, fetches the "vad"
 * authorization state, creates the processor right away, and then prepares the resource file on a
 * background thread before building the native kernel. Every later call first checks that
 * authorization state and reports an auth error if it is missing or invalid. The released flag and
 * locking on the engine instance keep destroy and the background kernel build from overlapping.
 */
package com.quavador.export.engines2;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.auth.AuthManager;
import com.quavador.auth.ProfileState;
import com.quavador.base.BaseEngine;
import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.config.LocalVadConfig;
import com.quavador.export.listeners.AILocalVadListener;
import com.quavador.kernel.Vad;
import com.quavador.lite.ContextHolder;
import com.quavador.lite.vad.VadProcessor;
import com.quavador.param.VadParams;

import java.io.File;

public class AILocalVadEngine extends BaseEngine {

    public final static String TAG = "AILocalVadEngine";
    private AILocalVadListener listener;
    private VadProcessor kernel;
    private ProfileState profileState;
    private VadParams params;
    private LocalVadConfig config;
    /**
     * Set to true by destroy and back to false by init; the background thread reads it under the
     * same lock so that destroying before resource preparation finishes skips kernel creation.
     */
    private boolean released;

    private AILocalVadEngine() {
        config = new LocalVadConfig();
        params = new VadParams();
    }

    /**
     * @return 新的AILocalVadEngine对象。
     */
    public static AILocalVadEngine createInstance() {
        return new AILocalVadEngine();
    }

    /**
     * 销毁引擎，与init函数相对应，释放占用的系统资源。
     */
    @Override
    public void destroy() {
        // profileState is null until init has run, so calling destroy first only reports an auth
        // error and releases nothing.
        if (profileState == null || !profileState.isValid()) {
            reportAuthError(profileState);
        } else {
            synchronized (this) {
                released = true;
                if (kernel != null)
                    kernel.releaseKernel();
            }
            listener = null;
        }
    }

    /**
     * 抛入需要识别的语音数据。
     *
     * @param buffer 音频数据。
     * @param size   要送入的音频数据长度，不大于buffer.length。
     */
    @Override
    public void feedData(byte[] buffer, int size) {
        if (profileState == null || !profileState.isValid()) {
            reportAuthError(profileState);
        } else {
            if (kernel != null) {
                // Copies exactly the first size bytes so the kernel gets an array of the right
                // length; a size larger than buffer.length makes arraycopy throw.
                byte[] data = new byte[size];
                System.arraycopy(buffer, 0, data, 0, size);
                kernel.feed(data);
            }
        }
    }

    /**
     * 初始化，引擎初始化是异步操作过程，
     * 需要调用init()之后再调用start()，否则调用无效。
     *
     * @param resbinName vad.res.bin的资源文件名称，
     *                   以"/"开头表示sdcard上的路径，否则为assets目录以下的路径。
     * @param timeout    vad检测时间参数，单位ms。
     * @param listener   AILocalVadListener的子类。
     */
    public void init(String resbinName, int timeout, AILocalVadListener listener) {
        init(resbinName, timeout, false, listener);
    }

    /**
     * @param resbinName      vad.res.bin的资源文件名称，
     *                        以"/"开头表示sdcard上的路径，否则为assets目录以下的路径。
     * @param timeout         vad检测时间参数，单位ms。
     * @param listener        AILocalVadListener的子类。
     */
    public void init(final String resbinName, int timeout, boolean enableAndroidSo, AILocalVadListener listener) {

        // Without the native library the listener receives onInit(-1) followed by error 70991, and
        // no state is changed.
        if (!Vad.isSoLoaded()) {
            if (listener != null) {
                listener.onInit(-1);
                listener.onError(new AIError(70991, "so动态库加载失败"));
            }
            Log.e(TAG, "so动态库加载失败 !");
            return;
        }

        config.setTimeout(timeout);
        config.setEnableAndroidSo(enableAndroidSo);
        // The one timeout value serves both as the config timeout and as the pause time that start
        // later passes to the kernel.
        params.setPauseTime(timeout);
        this.listener = listener;
        super.init(listener);
        profileState = AuthManager.getInstance().getProfile().getProfileState("vad");
        Log.d(TAG, "authstate: " + profileState.toString());
        // On invalid authorization no processor is created, so start, stop and feedData do nothing
        // beyond reporting the error.
        if (!profileState.isValid()) {
            reportAuthError(profileState);
        } else {
            synchronized (this) {
                released = false;
                // The processor object exists as soon as init returns, so later calls reach it
                // even while the native kernel is still being built.
                kernel = new VadProcessor(listener);
            }
            // 资源准备在子线程中进行，完成后创建内核
            new Thread() {
                @Override
                public final void run() {
                    // An empty name reports error 70920 without calling onInit, unlike the copy
                    // failure below.
                    if (TextUtils.isEmpty(resbinName)) {
                        Log.e("AILocalVadEngine", "vad res not found !!");
                        if (AILocalVadEngine.this.listener != null) {
                            AILocalVadEngine.this.listener.onError(new AIError(70920, "资源准备失败，请检查是否存放在assets目录下"));
                        }
                        return;
                    } else if (resbinName.startsWith("/")) {
                        config.setResBinPath(resbinName);
                    } else {
                        int ret = Util.copyResource(ContextHolder.getContext(), resbinName);
                        if (ret == -1) {
                            if (AILocalVadEngine.this.listener != null) {
                                AILocalVadEngine.this.listener.onInit(-1);
                                AILocalVadEngine.this.listener.onError(new AIError(70920, "资源准备失败，请检查是否存放在assets目录下"));
                            }
                            return;
                        } else {
                            config.setResBinPath(Util.getResourceDir(config.getContext()) + File.separator + resbinName);
                        }
                    }
                    // Uses the same lock as destroy, so the kernel is never built after the engine
                    // has been released.
                    synchronized (AILocalVadEngine.this) {
                        if (!released)
                            kernel.newKernel(config);
                    }
                }
            }.start();
        }
    }

    /**
     * 初始化，引擎初始化是异步操作过程，
     * 需要调用init()之后再调用start()，否则调用无效。
     * vad检测时间参数使用300ms。
     *
     * @param resbinName vad.res.bin的资源文件名称，
     *                   以"/"开头表示sdcard上的路径，否则为assets目录以下的路径。
     * @param listener   AILocalVadListener的子类。
     */
    public void init(String resbinName, AILocalVadListener listener) {
        // Uses a default detection time of 300 ms.
        init(resbinName, 300, listener);
    }

    /**
     * 开始识别，与stop()对应。
     */
    @Override
    public void start() {
        if (profileState == null || !profileState.isValid()) {
            reportAuthError(profileState);
        } else {
            // The trial check runs only after the validity check passes; if it returns false the
            // kernel is not started.
            if (!checkAuthTrial(profileState, "vad")) {
                return;
            }
            if (kernel != null)
                kernel.startKernel(params);
        }
    }

    /**
     * 停止识别，与start()对应。
     */
    @Override
    public void stop() {
        if (profileState == null || !profileState.isValid()) {
            reportAuthError(profileState);
        } else {
            if (kernel != null)
                kernel.stopKernel();
        }
    }
}
