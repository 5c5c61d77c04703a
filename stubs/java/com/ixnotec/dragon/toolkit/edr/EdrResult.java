// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr;

/** The choices of one recognition, best first. */
public abstract class EdrResult {
    public abstract String getChoiceAtIndex(int index);

    public abstract int getChoiceCount();

    public abstract boolean isAtEndOfRecognition();
}
