/*
 * Stand-in for OpenCV's Android camera view base (org.opencv.android.CameraBridgeViewBase; the served
 * org.opencv:opencv AAR needs native Android libraries and a camera). A camera is a device and there
 * is none here: the view takes its settings, and enabling it opens no camera and delivers no frame.
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {
    protected int cameraIndex = -1;
    protected int maxWidth;
    protected int maxHeight;
    protected boolean enabled;
    protected CvCameraViewListener listener;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setCvCameraViewListener(CvCameraViewListener listener) {
        this.listener = listener;
    }

    public void enableView() {
        enabled = true;
    }

    public void disableView() {
        enabled = false;
    }

    public interface CvCameraViewListener {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(Mat inputFrame);
    }
}
