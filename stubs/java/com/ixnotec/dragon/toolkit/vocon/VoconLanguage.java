// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.vocon;

/** A language of this engine, named by its grammar language (e.g. "eng-USA"). */
public class VoconLanguage {
    private final String name;

    public VoconLanguage(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VoconLanguage && name.equals(((VoconLanguage) other).name);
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
