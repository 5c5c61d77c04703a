/*
 * Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader; the served org.opencv:opencv
 * AAR carries only native Android libraries, which cannot load on the JVM). The org.opencv.core,
 * imgproc and objdetect classes come from org.openpnp:opencv, whose JVM natives this loads.
 */
package org.opencv.android;

public class OpenCVLoader {
    private OpenCVLoader() {
    }

    public static boolean initDebug(boolean initCuda) {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
