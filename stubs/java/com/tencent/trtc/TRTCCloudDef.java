/*
 * Stand-in for the Tencent TRTC SDK's definitions (com.tencent.trtc.TRTCCloudDef; the served
 * LiteAVSDK_TRTC needs native Android libraries and Tencent's cloud, neither of which runs here):
 * the constants and parameter holders that the app uses.
 */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCAppSceneVideoCall = 0;
    public static final int TRTC_QUALITY_Down = 6;
    public static final int TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCQuality {
        public int quality;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
    }

    public static class TRTCVideoEncParam {
        public int videoResolutionMode;
    }

    public static class TRTCRenderParams {
    }

    public static class TRTCVideoFrame {
        public int pixelFormat;
        public int bufferType;
        public byte[] data;
        public int width;
        public int height;
        public long timestamp;
        public int rotation;
    }

    public static class TRTCAudioFrame {
        public byte[] data;
    }
}
