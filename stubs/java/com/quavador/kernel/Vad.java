// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.kernel;

/** The native VAD library is not available here. */
public class Vad {
    public static boolean isSoLoaded() {
        return false;
    }
}
