// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.vocalizer;

/** A language of this engine, named by its grammar language (e.g. "eng-USA"). */
public class VocalizerLanguage {
    private final String name;

    public VocalizerLanguage(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VocalizerLanguage && name.equals(((VocalizerLanguage) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
