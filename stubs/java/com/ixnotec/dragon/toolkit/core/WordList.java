// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core;

/** A list of words that a grammar takes, whole or as the changes since it last took them. */
public interface WordList {

    interface WordIterator {
        boolean hasNext();

        WordAction next();

        /** The words given out are now the ones the grammar holds. */
        void acceptChanges();

        /** The grammar did not take them; the next modified iterator gives them again. */
        void discardChanges();
    }

    WordIterator getFullIterator();

    WordIterator getModifiedIterator();

    /** Whether the grammar must take the full list (it has none accepted, or another list's). */
    boolean fullUpdateRequired();
}
