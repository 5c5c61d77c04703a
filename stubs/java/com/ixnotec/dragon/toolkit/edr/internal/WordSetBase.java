// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

/** A named set of words for the recogniser, kept with the given FileManager. */
public abstract class WordSetBase {
    private final String id;
    private final FileManager fileManager;

    protected WordSetBase(String id, FileManager fileManager) {
        this.id = id;
        this.fileManager = fileManager;
    }

    public String getId() {
        return id;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    /** The recogniser's form of the set, or null when there is nothing to build it from. */
    public abstract WordSet getEDRWordSet();
}
