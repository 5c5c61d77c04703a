package com.renralio.voicebook.util;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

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
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] count = new int[1];
        egl.eglGetConfigs(display, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglGetConfigs(display, configs, count[0], count);
        int max = 0;
        int[] value = new int[1];
        for (int i = 0; i < count[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            max = Math.max(max, value[0]);
        }
        egl.eglTerminate(display);
        return Math.max(max, MIN_TEXTURE_SIZE);
    }
}
