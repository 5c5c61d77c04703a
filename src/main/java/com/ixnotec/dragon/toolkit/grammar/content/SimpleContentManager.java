/*
 * Serves a word list that the caller keeps in memory, instead of one queried from the platform.
 * Each add, remove, update or clear changes that list and then reports a content change, which the
 * base class debounces into a rebuild. A change made while not watching is remembered and reported
 * once watching starts. Each rebuild iterates over a copy, so later edits do not disturb a rebuild
 * in progress.
 */
package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SimpleContentManager extends ContentManager {
    /**
     * Iterates over a snapshot copy, so later edits to the manager's list do not disturb a
     * rebuild. Removal affects only the copy.
     */
    private static class FullIterator implements PlatformFullIterator {
        private final Iterator<WordAction> _it;
        private final int _size;

        FullIterator(List<WordAction> fullList) {
            List<WordAction> copyFullList = new ArrayList<WordAction>(fullList);
            this._it = copyFullList.iterator();
            this._size = fullList.size();
        }

        @Override
        public int getSize() {
            return this._size;
        }

        @Override
        public boolean hasNext() {
            return this._it.hasNext();
        }

        @Override
        public WordAction next() {
            return this._it.next();
        }

        @Override
        public void remove() {
            this._it.remove();
        }
    }

    /**
     * Separate from the base class's private list. This one is the source that rebuilds read.
     */
    private final ArrayList<WordAction> _fullList;
    private boolean _watchingForUpdates;
    private boolean _updateToReport;

    /**
     * The list is filled before initialize, so the first load already sees the constructor's
     * words.
     */
    public SimpleContentManager(String fileName, FileManager fileManager, boolean deleteFirst,
            boolean manualPlatformFullUpdate, Context context, Word... words) {
        super(fileName, fileManager, manualPlatformFullUpdate, context);
        this._fullList = new ArrayList<WordAction>(words.length);
        for (Word word : words) {
            this._fullList.add(new WordAction(word, true));
        }
        initialize(deleteFirst);
    }

    /**
     * While watching, the change goes straight to onContentUpdate. Otherwise one pending flag
     * records it, however many changes occur.
     */
    private void handleUpdate() {
        if (this._watchingForUpdates) {
            this._updateToReport = false;
            onContentUpdate();
        } else
            this._updateToReport = true;
    }

    public void addContent(Collection<? extends Word> words) {
        this._fullList.ensureCapacity(this._fullList.size() + words.size());
        for (Word word : words) {
            this._fullList.add(new WordAction(word, true));
        }
        handleUpdate();
    }

    /**
     * Capacity is grown once before adding, as in the collection overload.
     */
    public void addContent(Word... words) {
        this._fullList.ensureCapacity(this._fullList.size() + words.length);
        for (Word word : words) {
            this._fullList.add(new WordAction(word, true));
        }
        handleUpdate();
    }

    public void clearContent() {
        this._fullList.clear();
        handleUpdate();
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        return new FullIterator(this._fullList);
    }

    /**
     * Removes at most one entry per word, matched by WordAction equality against a new true-flag
     * action for that word.
     */
    public void removeContent(Collection<? extends Word> words) {
        for (Word word : words) {
            this._fullList.remove(new WordAction(word, true));
        }
        handleUpdate();
    }

    public void removeContent(Word... words) {
        for (Word word : words) {
            this._fullList.remove(new WordAction(word, true));
        }
        handleUpdate();
    }

    @Override
    protected void stopWatchingForContentUpdates(Context context) {
        this._watchingForUpdates = false;
    }

    /**
     * For each word, the first entry with the same user id is removed. The removal is rebuilt with
     * that entry's own action form: action 3, or the true-flag form. The word is then appended
     * with action 3, so a word with no match is simply added.
     */
    public void updateContent(Collection<? extends Word> words) {
        for (Word word : words) {
            for (WordAction existing : this._fullList) {
                if (existing.getWord().getUserId() == word.getUserId()) {
                    if (existing.getAction() == 3)
                        this._fullList.remove(new WordAction(existing.getWord(), (byte) 3));
                    else
                        this._fullList.remove(new WordAction(existing.getWord(), true));
                    // The break leaves the loop right after the removal, so the iterator is never
                    // advanced past a change to the list.
                    break;
                }
            }
            this._fullList.add(new WordAction(word, (byte) 3));
        }
        handleUpdate();
    }

    /**
     * Same replace-by-user-id steps as the collection overload.
     */
    public void updateContent(Word... words) {
        for (Word word : words) {
            for (WordAction existing : this._fullList) {
                if (existing.getWord().getUserId() == word.getUserId()) {
                    if (existing.getAction() == 3)
                        this._fullList.remove(new WordAction(existing.getWord(), (byte) 3));
                    else
                        this._fullList.remove(new WordAction(existing.getWord(), true));
                    break;
                }
            }
            this._fullList.add(new WordAction(word, (byte) 3));
        }
        handleUpdate();
    }

    @Override
    protected void watchForContentUpdates(Context context) {
        this._watchingForUpdates = true;
        if (this._updateToReport)
            handleUpdate();
    }
}
