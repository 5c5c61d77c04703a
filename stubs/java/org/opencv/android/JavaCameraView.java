/*
 * Stand-in for OpenCV's Android camera view (org.opencv.android.JavaCameraView; the served
 * org.opencv:opencv AAR needs native Android libraries and a camera): see CameraBridgeViewBase.
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;

public class JavaCameraView extends CameraBridgeViewBase {
    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
