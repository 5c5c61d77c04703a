/*
 * Stand-in for the Tencent TRTC SDK's entry point (com.tencent.trtc.TRTCCloud; the served
 * LiteAVSDK_TRTC needs native Android libraries and Tencent's cloud, neither of which runs here).
 * Rooms: enterRoom answers the listener's onEnterRoom (elapsed ms; with no userSig it answers onError
 * and a negative onEnterRoom, as the cloud refuses an unsigned entry), exitRoom answers onExitRoom.
 * Nobody else joins by itself: when the app's own server says that the peer joined or left, whoever
 * plays that server calls {@link #remoteUserEntered} / {@link #remoteUserLeft}. Camera, microphone,
 * speaker and video views are devices: the calls are taken and nothing is captured or drawn.
 * Answers come on the main thread, as the SDK's do.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashSet;
import java.util.Set;

public class TRTCCloud {
    public static final int ERR_USER_SIG_CHECK_FAILED = -100018;

    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
                if (listener != null) {
                    listener.onError(ERR_USER_SIG_CHECK_FAILED, "enterRoom: userId or userSig is missing", null);
                    listener.onEnterRoom(ERR_USER_SIG_CHECK_FAILED);
                }
                return;
            }
            room = params;
            if (listener != null) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        main.post(() -> {
            room = null;
            remoteUsers.clear();
            if (listener != null) {
                listener.onExitRoom(0);
            }
        });
    }

    /** The app's server reports that userId joined the room this client is in. */
    public void remoteUserEntered(String userId) {
        main.post(() -> {
            if (room != null && remoteUsers.add(userId) && listener != null) {
                listener.onUserVideoAvailable(userId, true);
            }
        });
    }

    /** The app's server reports that userId left the room this client is in. */
    public void remoteUserLeft(String userId, int reason) {
        main.post(() -> {
            if (remoteUsers.remove(userId) && listener != null) {
                listener.onUserVideoAvailable(userId, false);
                listener.onRemoteUserLeaveRoom(userId, reason);
                listener.onUserExit(userId, reason);
            }
        });
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public void switchCamera() {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void stopAudioRecording() {
    }

    public void stopLocalRecording() {
    }

    public void stopScreenCapture() {
    }
}
