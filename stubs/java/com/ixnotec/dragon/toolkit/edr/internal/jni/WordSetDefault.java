// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.ArrayList;
import java.util.List;

/** A word set of plain items. */
public class WordSetDefault extends WordSet {
    final List<String> items = new ArrayList<>();

    public void addItem(String item) {
        items.add(item);
    }
}
