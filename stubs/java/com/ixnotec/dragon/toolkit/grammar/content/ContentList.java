// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.grammar.content;

import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A ContentManager's words as one grammar takes them. The words the grammar has accepted are kept
 * in fileName (list id and words); the modified iterator gives what changed since: the current
 * entries it lacks, and a removal for each accepted word that is gone. Iterators wait until the
 * manager has handed over its list.
 */
class ContentList implements WordList {
    private final FileManager fileManager;
    private final String fileName;
    private final Object syncObj;
    private List<WordAction> fullList;
    private String fullListUuid;
    private boolean initialized;
    private List<WordAction> accepted = new ArrayList<>();
    private String acceptedUuid;

    ContentList(ContentManager manager, FileManager fileManager, String fileName, boolean deleteFirst, Object syncObj) {
        this.fileManager = fileManager;
        this.fileName = fileName;
        this.syncObj = syncObj;
        if (deleteFirst) {
            fileManager.delete(fileName);
            return;
        }
        synchronized (syncObj) {
            ObjectInputStream in = ContentManager.createReadStream(fileManager, fileName);
            if (in == null) return;
            try {
                acceptedUuid = in.readUTF();
                accepted = WordAction.readListFrom(in);
            } catch (IOException e) {
                acceptedUuid = null;
                accepted = new ArrayList<>();
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    synchronized void initialize(List<WordAction> fullList, String fullListUuid, boolean rebuilding) {
        this.fullList = fullList == null ? new ArrayList<>() : fullList;
        this.fullListUuid = fullListUuid;
        initialized = true;
        notifyAll();
    }

    synchronized void updateFullList(List<WordAction> newFullList, ContentManager manager) {
        fullList = newFullList;
    }

    private synchronized List<WordAction> current() {
        while (!initialized) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new ArrayList<>();
            }
        }
        return fullList;
    }

    private void accept(List<WordAction> words, String uuid) {
        synchronized (this) {
            accepted = words;
            acceptedUuid = uuid;
        }
        synchronized (syncObj) {
            ObjectOutputStream out = ContentManager.createWriteStream(fileManager, fileName);
            if (out == null) return;
            try {
                out.writeUTF(uuid == null ? "" : uuid);
                WordAction.writeListTo(words, out);
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public WordIterator getFullIterator() {
        final List<WordAction> list = current();
        final String uuid = fullListUuid;
        return new Given(list.iterator(), () -> accept(new ArrayList<>(list), uuid));
    }

    @Override
    public WordIterator getModifiedIterator() {
        final List<WordAction> now = new ArrayList<>(current());
        final String uuid = fullListUuid;
        List<WordAction> before;
        synchronized (this) {
            before = uuid != null && uuid.equals(acceptedUuid) ? accepted : new ArrayList<>();
        }
        Set<WordAction> old = new LinkedHashSet<>(before);
        Set<WordAction> kept = new LinkedHashSet<>(now);
        List<WordAction> changes = new ArrayList<>();
        for (WordAction a : now) if (!old.contains(a)) changes.add(a);
        for (WordAction a : before) if (!kept.contains(a)) changes.add(new WordAction(a.getWord(), false));
        return new Given(changes.iterator(), () -> accept(now, uuid));
    }

    @Override
    public boolean fullUpdateRequired() {
        String uuid;
        synchronized (this) {
            uuid = fullListUuid;
            return !initialized || acceptedUuid == null || !acceptedUuid.equals(uuid);
        }
    }

    private static class Given implements WordIterator {
        private final Iterator<WordAction> it;
        private final Runnable onAccept;

        Given(Iterator<WordAction> it, Runnable onAccept) {
            this.it = it;
            this.onAccept = onAccept;
        }

        @Override
        public boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public WordAction next() {
            return it.next();
        }

        @Override
        public void acceptChanges() {
            onAccept.run();
        }

        @Override
        public void discardChanges() {
        }
    }
}
