/*
 * Shows the front camera preview with an overlay image pasted over each detected face, and hands
 * every composed frame to a listener. The constructor loads a face cascade, builds the preview
 * callback and opens the camera. The SurfaceHolder callbacks then attach that callback and an
 * off-screen SurfaceTexture and start or stop the preview, and detaching from the window releases
 * the camera. Each frame is rotated, searched for faces at reduced scale, converted, overlaid,
 * rotated again, drawn scaled onto the surface, and finally resized for the listener.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import analytics.RoomController;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class SignCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    // Surface holder object
    private SurfaceHolder holder;

    // Camera and the texture it previews into
    private Camera camera;
    /**
     * The preview goes into this texture rather than into the SurfaceView's surface, so the
     * callback draws the surface by hand.
     */
    private SurfaceTexture surfaceTexture;

    // Camera preview callback
    private Camera.PreviewCallback previewCallback;

    // OCV cascade classifier object
    private CascadeClassifier cascade;

    // Face detection state
    private Size minSize;
    /**
     * Holds the last non-empty detection; frames with no faces reuse it, so the overlay stays
     * where faces were last seen.
     */
    private Rect[] faceRects;

    // Overlay image drawn over detected faces
    private Mat mask;

    // Frame bitmaps for camera frames
    private Bitmap portraitBitmap, landscapeBitmap;

    // Send data to frame listener
    private FrameListener frameListener;

    // Listener interface
    public interface FrameListener {
        void onFrame(byte[] frame);
    }

    /**
     * Order matters here: the callback is built before the camera opens, and both exist before
     * surfaceCreated can start the preview. If opening the camera fails, camera stays null and
     * surfaceCreated returns early.
     */
    public SignCameraPreview(Context context, FrameListener frameListener) {
        super(context);


        this.frameListener = frameListener;

        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceTexture = new SurfaceTexture(10);

        // One bitmap matches the rotated frame and the other the unrotated one; each frame picks
        // one by comparing widths.
        portraitBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        landscapeBitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

        loadCascade();
        createPreviewCallback();
        openCamera();
    }

    /**
     * The loop leaves id at the first front-facing camera, or at the camera count when no camera
     * faces front.
     */
    private void openCamera() {

        try {

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            int id = 0;
            for (id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    break;
                }
            }
            // No front camera found: fall back to camera 0
            if (id >= Camera.getNumberOfCameras()) {
                id = 0;
            }

            camera = Camera.open(id);

        } catch (Exception e) {

            // On failure camera stays null, so the parameter set-up below is skipped.
            ToastUtils.postShortToast("相机初始化失败！");
            Logger.logMessage("相机初始化失败");

        }

        if (camera != null) {

            // Camera set-up
            Camera.Parameters params = camera.getParameters();
            // The preview is fixed at 1280x720, which the frame Mat and the Y-plane submatrix in
            // the callback rely on.
            params.setPreviewSize(1280, 720);
            // The recording hint is skipped for one specific device model only.
            if (!Build.MODEL.equals("GT-I9100")) {
                params.setRecordingHint(true);
            }
            final List<String> FOCUS_MODES = params.getSupportedFocusModes();
            if (FOCUS_MODES != null && FOCUS_MODES.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
        }
    }

    private void createPreviewCallback() {

        // The buffers are fields of the callback, so they are allocated once and reused for every
        // frame.
        previewCallback = new Camera.PreviewCallback() {

            Mat frameMat = new Mat(1080, 1280, CvType.CV_8UC1);
            Mat workMat = new Mat();
            Mat rgbaMat = new Mat();
            MatOfRect faceDetections = new MatOfRect();
            Mat maskMat = new Mat();
            Size scaledSize = new Size();
            Size maxSize = new Size();
            // The listener always receives this same array, and it is refilled on each frame.
            byte[] rgbaBuffer = new byte[614880];

            android.graphics.Rect canvasDstRect = new android.graphics.Rect();
            float canvasWidthFactor, canvasHeightFactor;
            int canvasWidth, canvasHeight;

            @Override
            public void onPreviewFrame(byte[] frame, Camera camera) {

                // Here camera is the callback parameter, not the field.
                if (camera == null) { return; }

                // Values 1 to 3 rotate the frame: 1 transposes it, 2 flips both axes, and 3
                // transposes and then flips both axes. Any other value leaves the frame as
                // captured.
                int orientation = RoomController.getInstance().getOrientation();

                // Decides the rotation applied just before display and sending, separately from
                // the orientation used for detection and pasting.
                int lastOrientation = RoomController.getInstance().getLastOrientation();
                // Convert frame to Mat array
                frameMat.put(0, 0, frame);

                // Select Y-plane of YUV frame (first x * y bytes)
                Mat srcMat = frameMat.submat(0, 720, 0, 1280);

                // Rotate if needed
                switch (orientation) {
                    case 1:
                        Core.transpose(srcMat, workMat);
                        srcMat = workMat;
                        break;
                    case 2:
                        Core.flip(srcMat, workMat, -1);
                        srcMat = workMat;
                        break;
                    case 3:
                        Core.transpose(srcMat, workMat);
                        Core.flip(workMat, workMat, -1);
                        srcMat = workMat;
                        break;
                }

                // Resize the image for finding face rects
                scaledSize.width = srcMat.width() * 0.75f;
                scaledSize.height = srcMat.height() * 0.75f;
                Imgproc.resize(srcMat, workMat, scaledSize);

                // Pass image to cascade classifier to find face rects in internalResizedImage
                Mat internalResizedImage = workMat;
                // Faces must be at least 256x256 in the scaled image, which is about 341 pixels at
                // full scale; maxSize stays empty, and OpenCV treats that as no upper bound.
                if (minSize == null) {
                    minSize = new Size(256, 256);
                }
                // Uses a scale step of 1.1, requires at least 2 neighbouring hits per face, and
                // passes flags 1.
                getCascade().detectMultiScale(
                        internalResizedImage,
                        faceDetections,
                        1.1,
                        2,
                        1,
                        minSize,
                        maxSize);

                // Convert the face rects to an array of Rects
                Rect[] facesArray = faceDetections.toArray();

                // Rescale the rects to adjust for resized frame
                for (Rect rect : facesArray) {
                    // Maps each rect back to full-frame coordinates, e.g. x 300 becomes round(300
                    // / 0.75) = 400.
                    rect.width = Math.round(rect.width / 0.75f);
                    rect.height = Math.round(rect.height / 0.75f);
                    rect.x = Math.round(rect.x / 0.75f);
                    rect.y = Math.round(rect.y / 0.75f);
                }

                // Convert the whole YUV frame for display
                Imgproc.cvtColor(frameMat, maskMat, 92, 4);

                // Rotate if needed
                switch (orientation) {
                    case 1:
                        Core.transpose(maskMat, workMat);
                        maskMat = workMat;
                        break;
                    case 2:
                        Core.flip(maskMat, workMat, -1);
                        maskMat = workMat;
                        break;
                    case 3:
                        Core.transpose(maskMat, workMat);
                        Core.flip(workMat, workMat, -1);
                        maskMat = workMat;
                        break;
                }

                // Overwrite rects if originals available
                if (facesArray.length > 0) {
                    faceRects = facesArray;
                }

                // Load the overlay image on first use
                if (mask == null)
                {
                    mask = new Mat();
                    Utils.bitmapToMat(UserSession.getCoverBitmap(),mask);
                }
                // An empty overlay skips all pasting, but the frame is still displayed and sent.
                if (!mask.empty())
                {
                    // For each detected face...
                    if ( faceRects != null ) {
                        for (int i = 0; i < faceRects.length; i++) {

                            // Keep the rect inside the frame
                            if (faceRects[i].x < 0) {
                                faceRects[i].x = 0;
                            } else if ((faceRects[i].x + faceRects[i].width) > maskMat.width()) {
                                faceRects[i].x = faceRects[i].x - ((faceRects[i].x + faceRects[i].width) - maskMat.width());
                            }

                            if (faceRects[i].y < 0) {
                                faceRects[i].y = 0;
                            } else if ((faceRects[i].y + faceRects[i].height) > maskMat.height()) {
                                faceRects[i].y = faceRects[i].y - ((faceRects[i].y + faceRects[i].height) - maskMat.height());
                            }

                            Logger.log(faceRects[i].x, faceRects[i].y, faceRects[i].width, faceRects[i].height);

                            // roiMat shares maskMat's data, so copying into it writes the overlay
                            // straight onto the frame.
                            Mat roiMat = new Mat(maskMat, faceRects[i]);
                            Mat maskMatScaled = new Mat();
                            Imgproc.resize(mask, maskMatScaled,
                                    new Size(faceRects[i].width, faceRects[i].height));

                            byte[] maskMatRgbaBuffer = new byte[maskMatScaled.width() * maskMatScaled.height() * 4];
                            byte[] maskMatBuffer = new byte[maskMatScaled.width() * maskMatScaled.height()];

                            maskMatScaled.get(0, 0, maskMatRgbaBuffer);

                            // Opaque overlay pixels are copied, transparent ones are skipped
                            for (int pixel = 0; pixel < maskMatBuffer.length; pixel++) {
                                if (maskMatRgbaBuffer[(pixel * 4) + 3] == 0) {
                                    maskMatBuffer[pixel] = 0;
                                } else {
                                    maskMatBuffer[pixel] = 1;
                                }
                            }

                            Mat maskTempMat = new Mat(faceRects[i].height, faceRects[i].width, CvType.CV_8UC1);
                            maskTempMat.put(0, 0, maskMatBuffer);

                            // copyTo with a mask copies only the pixels whose mask byte is
                            // non-zero.
                            maskMatScaled.copyTo(roiMat, maskTempMat);
                            roiMat.release();
                            maskMatScaled.release();
                            maskTempMat.release();
                        }
                    }
                }

                // This second rotation runs after compositing, so the rects, which were found in
                // the orientation-rotated frame, line up with maskMat while pasting.
                switch (lastOrientation) {
                    case 1:
                        Core.transpose(maskMat, workMat);
                        maskMat = workMat;
                        break;
                    case 2:
                        Core.flip(maskMat, workMat, -1);
                        maskMat = workMat;
                        break;
                    case 3:
                        Core.transpose(maskMat, workMat);
                        Core.flip(workMat, workMat, -1);
                        maskMat = workMat;
                        break;
                }

                // Select appropriate bitmap based on orientation
                Bitmap screenBitmap;
                // A frame whose column count equals the portrait width of 720 uses the portrait
                // bitmap, and any other width uses the landscape one.
                if (maskMat.cols() == getPortraitBitmap().getWidth()) {
                    screenBitmap = getPortraitBitmap();
                } else {
                    screenBitmap = getLandscapeBitmap();
                }
                Utils.matToBitmap(maskMat, screenBitmap);

                Canvas canvas = getHolder().lockCanvas();

                // The larger factor wins, so the bitmap covers the whole view and the overflow is
                // cropped evenly on both sides. For example, a 1080x2400 view and a 720x1280
                // bitmap give factors 1.5 and 1.875. That makes canvasWidth 1350 and places the
                // bitmap from -135 to 1215.
                canvasWidthFactor = (float) getWidth() / (float) screenBitmap.getWidth();
                canvasHeightFactor = (float) getHeight() / (float) screenBitmap.getHeight();

                if (canvasWidthFactor > canvasHeightFactor)
                {
                    canvasWidth = getWidth();
                    canvasHeight = (int) ((canvasWidthFactor) * screenBitmap.getHeight());
                }
                else
                {
                    canvasHeight = getHeight();
                    canvasWidth = (int) ((canvasHeightFactor) * screenBitmap.getWidth());
                }

                canvasDstRect.left = (int) ((getWidth() - canvasWidth) / 2.0f);
                canvasDstRect.right = (int) (getWidth() + (canvasWidth - getWidth()) / 2.0f);
                canvasDstRect.top = (int)((getHeight() - canvasHeight) / 2.0f);
                canvasDstRect.bottom = (int)(getHeight() + ((canvasHeight - getHeight()) / 2.0f));

                canvas.drawBitmap(screenBitmap, null, canvasDstRect, null);
                getHolder().unlockCanvasAndPost(canvas);

                // Resize to optimum send size
                scaledSize.width = 480.0;
                scaledSize.height = 854.0;



                Imgproc.resize(maskMat, workMat, scaledSize);

                // Convert to the colour format used for sending
                Imgproc.cvtColor(workMat, rgbaMat, 127, 4);


                // The next frame overwrites this shared buffer.
                rgbaMat.get(0, 0, rgbaBuffer);
                if (getFrameListener() != null) {

                    getFrameListener().onFrame(rgbaBuffer);
                }
            }
        };
    }

    /**
     * CascadeClassifier loads from a file path, so the raw resource is copied once into a private
     * app directory and reused on later runs. Any failure is logged and leaves cascade null.
     */
    private  void loadCascade()
    {
        try {

            // Copy cascade file to storage
            File cascadeDirectory = RenraLioApplication.getAppContext().getDir("cascade", Context.MODE_PRIVATE);
            File cascadeFile = new File(cascadeDirectory, "haarcascade_frontalface_default.xml");

            // Write the file if not found
            if (!cascadeFile.exists()) {

                InputStream cascadeInputStream = RenraLioApplication.getAppContext().getResources().openRawResource(R.raw.haarcascade_frontalface_default);
                FileOutputStream cascadeOutputStream = new FileOutputStream(cascadeFile);

                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = cascadeInputStream.read(buffer)) != -1) {
                    cascadeOutputStream.write(buffer, 0, bytesRead);
                }

                cascadeInputStream.close();
                cascadeOutputStream.close();

            }

            cascade = new CascadeClassifier(cascadeFile.getAbsolutePath());

        } catch (Exception e) {
            Log.e("RENRALIO", "Error loading cascade", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the field afterwards makes surfaceCreated and surfaceDestroyed return early from
        // then on.
        super.onDetachedFromWindow();
        if (camera == null) { return; }
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    // Private getters
    private CascadeClassifier getCascade() {
        return cascade;
    }

    /**
     * A Mat set before the first frame stops the cover bitmap from being loaded, and an empty Mat
     * disables pasting.
     */
    public void setMask( Mat mat ){
        mask = mat;
    }

    private Bitmap getPortraitBitmap() {
        return portraitBitmap;
    }

    private Bitmap getLandscapeBitmap() {
        return landscapeBitmap;
    }

    private FrameListener getFrameListener() {
        return frameListener;
    }

    // Callbacks
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // The preview is stopped and restarted on every surface change, with the callback and the
        // texture attached again each time.
        if (this.holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            camera.setPreviewCallback(previewCallback);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e){
            Log.d("renralio", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) { return; }
        try {
            camera.setPreviewCallback(previewCallback);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("renralio", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) { return; }
        // The callback is cleared before stopping, so that no later frame draws onto the surface
        // being destroyed.
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

}
