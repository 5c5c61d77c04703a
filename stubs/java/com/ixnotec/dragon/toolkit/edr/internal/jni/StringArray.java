// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.ArrayList;
import java.util.List;

/** The strings a recognition gives back; read through out-parameters. */
public class StringArray {
    private final List<String> items = new ArrayList<>();

    public StringArray(List<String> items) {
        this.items.addAll(items);
    }

    public void getSize(MutableInteger outSize) {
        outSize.value = items.size();
    }

    public void getStringAtIndex(int index, StringBuffer outString) {
        outString.setLength(0);
        outString.append(items.get(index));
    }
}
