// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api;

import java.io.File;

/** The platform context as the toolkit sees it. */
public interface NMTContext {
    NMTContext getAppContext();

    File getFilesDir();

    File getExternalStorageDirectory();

    /** Names of the assets under path; none when it cannot be listed. */
    String[] listAssets(String path);

    /** The asset at path, or null when it cannot be opened. */
    NMTAssetFileDescriptor openFd(String path);
}
