// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api;

import java.io.IOException;
import java.io.FileInputStream;

/** An asset file of the app's package. */
public interface NMTAssetFileDescriptor {
    long getDeclaredLength();

    FileInputStream createInputStream() throws IOException;
}
