// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {
    /** Where resources copied out of the assets go. */
    public static String getResourceDir(Context context) {
        return new File(context.getFilesDir(), "res").getAbsolutePath();
    }

    /** Copies assets/name into getResourceDir; 0 when done, -1 when it cannot. */
    public static int copyResource(Context context, String name) {
        File out = new File(getResourceDir(context), name);
        out.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
