// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

/** The recogniser's word set: an id and a category number. */
public class WordSet {
    String id;
    int category;

    public void init(String id, int category) {
        this.id = id;
        this.category = category;
    }
}
