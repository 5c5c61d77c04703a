/*
 * Stand-in for the Tencent TRTC SDK's video view (com.tencent.rtmp.ui.TXCloudVideoView; the served
 * LiteAVSDK_TRTC needs native Android libraries and Tencent's cloud, neither of which runs here): a
 * plain view where a video would be drawn.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
