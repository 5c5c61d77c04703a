package com.renralio.voicebook.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * OpenGL 限制查询
 */
public class GLUtils {

    /**
     * Below this the device guarantees nothing smaller, so it is also the answer when EGL gives none.
     */
    public static final int MIN_TEXTURE_SIZE = 2048;

    /**
     * The largest pbuffer width any EGL config allows, which bounds the bitmap a view can draw.
     */
    public static int getMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        EGL14.eglInitialize(display, new int[1], 0, new int[1], 0);
        int[] count = new int[1];
        EGL14.eglGetConfigs(display, null, 0, 0, count, 0);
        EGLConfig[] configs = new EGLConfig[count[0]];
        EGL14.eglGetConfigs(display, configs, 0, count[0], count, 0);
        int max = 0;
        int[] value = new int[1];
        for (int i = 0; i < count[0]; i++) {
            EGL14.eglGetConfigAttrib(display, configs[i], EGL14.EGL_MAX_PBUFFER_WIDTH, value, 0);
            max = Math.max(max, value[0]);
        }
        EGL14.eglTerminate(display);
        return Math.max(max, MIN_TEXTURE_SIZE);
    }
}
