/*
 * Keeps one shared controller for a TRTC video call. initCloud configures the shared TRTCCloud
 * with a RoomListener and fetches a user signature in the background; enterRoom later passes that
 * signature along with userId and the static sdkAppId. startPreview switches the SDK to custom
 * capture, adds a SignCameraPreview whose frames are pushed at a capped rate, and starts an
 * accelerometer listener that keeps orientation and lastOrientation current; stopPreview undoes
 * this. RoomListener turns SDK callbacks into EventBus events and SocketManager2 state, and turns
 * network quality reports into throttled toasts. Call initCloud first, because enterRoom and
 * startPreview do nothing while cloud is null.
 */
package analytics;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.view.SignCameraPreview;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.socket.RtcApi;
import app.socket.SocketManager2;

import event.ChatEvent;
import id.RoomEvent;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

import java.util.ArrayList;
import java.util.List;

public class RoomController {
    public static RoomController instance;
    public SensorManager sensorManager;
    public Sensor sensor;
    public SensorEventListener sensorListener;
    /**
     * 用户当前方向，由加速度传感器判断
     */
    public int orientation = 3;
    /**
     * Moves in step with orientation: the sensor listener only writes the pairs (3,0), (1,2),
     * (0,3) and (2,1), and the initial values 3 and 0 match the first pair.
     */
    public int lastOrientation = 0;

    // TRTC 应用 SDKAppID
    public static int sdkAppId = 0;
    /**
     * Filled by onSigFetched when the signature request succeeds; until then enterRoom passes
     * null.
     */
    public String userSig;
    public String userId;
    public TRTCCloud cloud;
    public SignCameraPreview preview;
    public TRTCCloudDef.TRTCVideoFrame videoFrame;
    /**
     * Time of the last custom frame handed to the SDK; stopPreview resets it to 0 so the next
     * preview sends its first frame at once.
     */
    public long lastFrameTime = 0;
    /**
     * Last times a local or a remote network toast was shown; starting at 0 lets the first warning
     * of each kind through at once.
     */
    public long lastLocalWarnTime = 0;
    public long lastRemoteWarnTime = 0;
    public TRTCCloudListener listener;

    /**
     * Returns the one shared controller, creating it on the first call, so every caller sees the
     * same fields.
     */
    public static RoomController getInstance() {
        if (instance == null) {
            instance = new RoomController();
        }
        return instance;
    }

    /**
     * The signature arrives later through onSigFetched; this call returns before it is stored.
     */
    public final void requestUserSig() {
        RtcApi.getRtcUserSig(this::onSigFetched);
    }


    /**
     * Must run before enterRoom, startPreview and stopPreview, which rely on cloud. The listener
     * is attached before the settings so SDK callbacks reach RoomListener. The encoder mirror set
     * here is turned off by startPreview and restored by stopPreview.
     */
    public void initCloud() {
        listener = new RoomListener();
        cloud = TRTCCloud.sharedInstance(RenraLioApplication.getAppContext());
        cloud.setListener(listener);
        cloud.setGSensorMode(0);
        cloud.setVideoEncoderMirror(true);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = 2;
        cloud.setNetworkQosParam(qosParam);
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolutionMode = 1;
        cloud.setVideoEncoderParam(encParam);
        userId = UserSession.getUid();
        requestUserSig();
    }

    /**
     * A null report counts as fine; otherwise quality is poor when the quality field equals 5 or
     * TRTC_QUALITY_Down.
     */
    public final boolean isPoorQuality(TRTCCloudDef.TRTCQuality quality) {
        if (quality == null) return false;
        return quality.quality == 5 || quality.quality == TRTCCloudDef.TRTC_QUALITY_Down;
    }


    /**
     * Pair each call with release: the EventBus registration here lets onEventBusMessage pause and
     * resume this same sensor listener, and EventBus rejects a second registration of the same
     * subscriber, so calling this twice without release in between fails.
     */
    public final void startSensor() {
        sensorManager = (SensorManager) RenraLioApplication.getAppContext().getSystemService(Service.SENSOR_SERVICE);
        //获取加速度传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float x = event.values[0]; //x轴方向的重力加速度，向右为正
                    float y = event.values[1]; //y轴方向的重力加速度，向上为正
                    // A small sideways component means the phone is near upright or upside down:
                    // with x=0.3, y=9.6 orientation becomes 3, and with x=0.1, y=-9.7 it becomes
                    // 1; a y of exactly 5 changes nothing.
                    if (x > -5 && x < 5) {
                        if (y > 5) {
                            //正常其向，0
                            if (orientation != 3) {
                                orientation = 3;
                                lastOrientation = 0;
                            }
                        } else if (y < 5) {
                            if (orientation != 1) {
                                orientation = 1;
                                lastOrientation = 2;
                            }
                        }
                    } else if (y < 5) {
                        if (x > 5) {
                            //左向，九十度
                            if (orientation != 0) {
                                orientation = 0;
                                lastOrientation = 3;
                            }
                        } else if (x < -5) {
                            //右向
                            if (orientation != 2) {
                                orientation = 2;
                                lastOrientation = 1;
                            }
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        //注册重力加速度
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Undone in release; onEventBusMessage receives events only while this registration holds.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters EventBus first, then the sensor listener, and clears the sensor fields so later
     * calls see no manager; the null check covers a release with no earlier startSensor.
     */
    public final void release() {
        EventBus.getDefault().unregister(this);
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorManager = null;
        sensor = null;
        sensorListener = null;
    }


    /**
     * Only status 0 stores the signature, read from the userSig key. Other statuses are just
     * logged, and a missing key is printed and leaves the old value. The room check then runs as a
     * background task after a 2000 ms pause, so the sleep does not hold the calling thread.
     */
    private void onSigFetched(int status, String des, JSONObject data) {
        Logger.info(status, des);
        if (status == 0) {
            try {
                userSig = data.getString("userSig");
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RtcApi.checkRtcRoom();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before initCloud. Uses whatever userSig holds at the time, so a call made
     * before the signature arrives passes null.
     */
    public void enterRoom(int roomId) {
        if (cloud != null) {
            TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
            trtcParams.sdkAppId = sdkAppId;
            trtcParams.userId = userId;
            trtcParams.userSig = userSig;
            trtcParams.roomId = roomId;
            cloud.enterRoom(trtcParams, TRTCCloudDef.TRTCAppSceneVideoCall);
        }
    }

    public void exitRoom() {
        if (cloud != null) {
            cloud.exitRoom();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Other event types are ignored; the null checks skip the sensor when startSensor has not run
     * or release has cleared it.
     */
    @Subscribe
    public void onEventBusMessage(BaseEvent event) {
        // The sensor rests while the app is in the background and listens again when it returns.
        if (event.getEventType().equals(BaseEvent.EventType.ON_BACKGROUND)) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        } else if (event.getEventType().equals(BaseEvent.EventType.ON_FOREGROUND)) {
            if (sensorManager != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    /**
     * Local trouble wins: a poor local report raises the local warning without looking at the
     * remote list. Otherwise only the first remote entry counts, so [poor, good] warns about the
     * other side, [good, poor] stays silent, and an empty list does nothing.
     */
    public void checkNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality) {
        boolean local = false;
        if (isPoorQuality(localQuality)) {
            local = true;
        } else {
            if (remoteQuality.isEmpty()) return;
            if (!isPoorQuality(remoteQuality.get(0))) return;
        }
        warnNetwork(local);
    }

    /**
     * Each side has its own 5000 ms window, and the timestamp moves only when a toast is shown:
     * poor reports at 0, 3 and 6 seconds give toasts at 0 and 6.
     */
    public final void warnNetwork(boolean isLocal) {
        long now = System.currentTimeMillis();
        if (isLocal) {
            if (now - lastLocalWarnTime > 5000) {
                ToastUtils.postShortToast("当前网络不佳，请检查网络");
                lastLocalWarnTime = now;
            }
        } else {
            if (now - lastRemoteWarnTime > 5000) {
                ToastUtils.postShortToast("对方网络不佳");
                lastRemoteWarnTime = now;
            }
        }
    }

    /**
     * Relays SDK callbacks: quality reports go to the outer controller's check, and call events
     * are posted through EventBus.
     */
    public class RoomListener extends TRTCCloudListener {
        /**
         * Set only by a successful enter, so an exit event is posted once after each entry; an
         * exit with no entry before it posts nothing.
         */
        public boolean inRoom = false;

        @Override
        public void onError(int errCode, String msg, Bundle extra) {
            Logger.error("音视频出错", errCode, msg, extra);
            EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_ERROR));
        }

        @Override
        public void onEnterRoom(long result) {
            Logger.info("进入房间成功", result);
            inRoom = true;
            EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_ENTER_ROOM));
            // Clears the dissolved flag and starts the keep-alive; onExitRoom sets the flag back
            // whatever inRoom was.
            SocketManager2.getInstance().roomDissolved = false;
            SocketManager2.getInstance().scheduleKeepAlive();
        }

        @Override
        public void onExitRoom(int reason) {
            Logger.info("退出房间成功", reason);
            if (inRoom) {
                inRoom = false;
                EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_EXIT_ROOM));
            }
            SocketManager2.getInstance().roomDissolved = true;
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Logger.info("用户进入", userId, available);
            EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_VIDEO_AVAILABLE, userId, available));
        }

        @Override
        public void onUserExit(String userId, int reason) {
            Logger.info("用户退出", userId, reason);
            EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_USER_EXIT, userId));
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            checkNetworkQuality(trtcQuality, arrayList);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            // Posts a ChatEvent carrying ON_TRTC_ERROR and an empty string, not a RoomEvent like
            // the other callbacks.
            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ERROR, ""));
        }
    }

    public TRTCCloud getCloud() {
        return cloud;
    }

    /**
     * Requires a preview, which exists only between startPreview and stopPreview.
     */
    public void applyMask(Mat mat) {
        preview.setMask(mat);
    }

    /**
     * Returns early without a cloud. Starts the sensor first, then loads OpenCV; a failed load is
     * only logged and the preview is still built. Custom capture is enabled before any frame is
     * sent, and the encoder mirror stays off while the preview runs.
     */
    public void startPreview(FrameLayout layout) {
        if (cloud == null) return;
        startSensor();
        if (!OpenCVLoader.initDebug(true)) {
            Log.e("renralio", "OpenCV init error");
        }
        cloud.enableCustomVideoCapture(true);
        cloud.startLocalAudio();
        cloud.setVideoEncoderMirror(false);
        preview = new SignCameraPreview(layout.getContext(),
                new SignCameraPreview.FrameListener() {
                    @Override
                    public void onFrame(byte[] data) {
                        // Frames are dropped until initCloud has set listener.
                        if (listener != null) {
                            long now = System.currentTimeMillis();
                            // 限制自定义采集的发送帧率
                            if (now - lastFrameTime > 66) {
                                videoFrame = new TRTCCloudDef.TRTCVideoFrame();
                                videoFrame.pixelFormat = 1;
                                videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
                                videoFrame.width = 480;
                                videoFrame.height = 854;
                                videoFrame.rotation = 0;
                                videoFrame.timestamp = 0;
                                videoFrame.data = data;
                                if (cloud != null) {
                                    cloud.sendCustomVideoData(videoFrame);
                                }
                                lastFrameTime = now;

                            }
                        }
                    }
                });
        layout.addView(preview);
    }

    /**
     * Reverses startPreview: release stops the sensor and EventBus, capture and local audio stop,
     * and the mirror returns to the initCloud setting. Unlike startPreview it has no cloud check,
     * so initCloud must have run first.
     */
    public void stopPreview() {
        release();
        cloud.enableCustomVideoCapture(false);
        cloud.stopLocalAudio();
        cloud.setVideoEncoderMirror(true);
        videoFrame = null;
        preview = null;
        lastFrameTime = 0;
    }
}
