/*
 * Keeps one list of word actions, shares it with every registered ContentList and saves it to a
 * gzip-compressed file of Java-serialized data. The file holds a version int, a list id string,
 * then the list. After initialize, the worker thread loads the file and then rebuilds the list
 * from the subclass's platform iterator on a separate rebuild thread, swapping the result in on
 * the worker thread and saving it. Content-change notices are debounced into later full updates,
 * and listener callbacks are posted to the constructing thread's handler. Callers must call
 * initialize before createWordList, forceRefresh or release.
 */
package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.internal.AsyncTaskHandler;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.dragon.toolkit.util.internal.BlockingIteratorList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;


public abstract class ContentManager {
    /**
     * One-shot debounce timer. Each reset pushes the update back by another waitTime, until the
     * total time waited reaches maxWaitTime.
     */
    private static class PendingFullUpdate {
        private boolean _canceled;
        private final Handler _handler = new Handler();
        private final Runnable _runnable;
        private boolean _reset;

        interface FullUpdater {
            void update(PendingFullUpdate thisPendingFullUpdate);
        }

        /**
         * Example with waitTime 10000: a reset at 3 s makes the run at 10 s re-post itself, and
         * with no further reset the run at 20 s fires the updater. Because _waited adds up across
         * re-posts, constant resets still fire once it reaches maxWaitTime.
         */
        PendingFullUpdate(final int waitTime, final int maxWaitTime, final FullUpdater updater) {
            this._runnable = new Runnable() {
                private int _waited;

                @Override
                public void run() {
                    // Once canceled or already fired, a run that still arrives does nothing.
                    if (!PendingFullUpdate.this._canceled) {
                        this._waited += waitTime;
                        if (PendingFullUpdate.this._reset && this._waited < maxWaitTime) {
                            PendingFullUpdate.this._reset = false;
                            PendingFullUpdate.this._handler.postDelayed(PendingFullUpdate.this._runnable, waitTime);
                        } else {
                            // The timer is marked spent before the updater runs, so it never fires
                            // twice.
                            PendingFullUpdate.this._canceled = true;
                            updater.update(PendingFullUpdate.this);
                        }
                    }
                }
            };
            this._handler.postDelayed(this._runnable, waitTime);
        }

        /**
         * removeCallbacks drops the queued run. The flag covers a run that has already been
         * dispatched.
         */
        void cancel() {
            this._canceled = true;
            this._handler.removeCallbacks(this._runnable);
        }

        void reset() {
            this._reset = true;
        }
    }

    /**
     * getSize gives the expected item count, which is used to size the lists built from the
     * iterator.
     */
    protected interface PlatformFullIterator extends Iterator<WordAction> {
        int getSize();
    }

    public interface SyncListener {
        void onDone(ContentManager contentManager);
    }

    /**
     * Cap on the total debounce delay: one hour in milliseconds.
     */
    private static final int MAX_SYNC_UP_DELAY = 3600000;

    /**
     * Quiet period, in milliseconds, that a content change waits before a full update.
     */
    private static final int SYNC_UP_DELAY = 10000;
    /**
     * First int of the saved file. A file that starts with any other value is ignored as if it
     * were absent.
     */
    private static final int FILE_VERSION = 12346;

    /**
     * Returns null if the file cannot be opened or is not valid gzip, because the GZIPInputStream
     * constructor reads the header. On that failure, the streams opened here are closed. The
     * caller must close a non-null result.
     */
    static ObjectInputStream createReadStream(FileManager fileManager, String file) {
        ObjectInputStream result = null;
        InputStream is = fileManager.openFileForReading(file);
        if (is == null) {
            Logger.warn(ContentManager.class, "Fail to open read-stream for file " + file);
        } else {
            GZIPInputStream gzip = null;
            try {
                gzip = new GZIPInputStream(is);
                result = new ObjectInputStream(gzip);
            } catch (Exception e) {
                Logger.error(ContentManager.class, "Error creating read-stream for file " + file, e);
                try {
                    if (gzip != null)
                        gzip.close();
                } catch (IOException e1) {
                }
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
        return result;
    }

    /**
     * Mirror of createReadStream for writing. Returns null on failure, after closing whatever was
     * opened.
     */
    static ObjectOutputStream createWriteStream(FileManager fileManager, String file) {
        ObjectOutputStream result = null;
        OutputStream os = fileManager.openFileForWriting(file);
        if (os == null) {
            Logger.warn(ContentManager.class, "Fail to open write-stream for file " + file);
        } else {
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(os);
                result = new ObjectOutputStream(gzip);
            } catch (Exception e) {
                Logger.error(ContentManager.class, "Error creating write-stream for file " + file, e);
                try {
                    if (gzip != null)
                        gzip.close();
                } catch (IOException e1) {
                }
                try {
                    os.close();
                } catch (IOException e2) {
                }
            }
        }
        return result;
    }

    private final String _fileName;
    private final FileManager _fileManager;
    private final Handler _mainThreadHandler;
    private final AsyncTaskHandler _rebuildThreadHandler;
    private final AsyncTaskHandler _workerThreadHandler;
    /**
     * Weak references, so lists nobody else holds can be collected. Cleared entries are pruned
     * whenever the lists are walked.
     */
    private final List<WeakReference<ContentList>> _contentLists;
    /**
     * Lock shared with every ContentList, which receives it at construction. It guards _fullList,
     * _fullListUuid and file I/O.
     */
    private final Object _syncObj = new Object();
    /**
     * Volatile because it is set by the caller of initialize or release but read in tasks on the
     * worker thread.
     */
    private volatile boolean _initialized;
    private boolean _manualPlatformFullUpdate;
    /**
     * Set once the registered lists have received a first list. createWordList uses it to decide
     * whether a late list must be initialized right away.
     */
    private boolean _initializeComplete;
    protected final Context _context;
    private PendingFullUpdate _pendingFullUpdate;
    /**
     * Becomes null after release. Pending update tasks check for null or for a changed reference
     * before swapping in their result.
     */
    private List<WordAction> _fullList;
    private String _fullListUuid;
    /**
     * Cap on how many items one rebuild takes from the platform iterator.
     */
    private int _limit;
    private SyncListener _initListener;
    private boolean _ready;
    private SyncListener _updateListener;

    public ContentManager(String fileName, FileManager fileManager, boolean manualPlatformFullUpdate,
            Context context) {
        Checker.checkStringArgForNullOrEmpty("fileName", fileName);
        Checker.checkArgForNull("fileManager", fileManager);
        Checker.checkArgForNull("context", context);
        this._fileName = fileName;
        this._fileManager = fileManager;
        this._manualPlatformFullUpdate = manualPlatformFullUpdate;
        this._context = context.getApplicationContext();
        this._contentLists = new ArrayList<WeakReference<ContentList>>();
        // Handlers are created on the constructing thread, so onSyncDone callbacks run on that
        // thread's looper.
        this._mainThreadHandler = new Handler();
        this._rebuildThreadHandler = new AsyncTaskHandler();
        this._workerThreadHandler = new AsyncTaskHandler();
        this._fullList = new ArrayList<WordAction>(0);
        this._limit = 10000;
    }

    /**
     * Gives every live list its first list and prunes cleared references, then notifies listeners
     * through onSyncDone.
     */
    private void completeInitialization(List<WordAction> fullList, String fullListUuid, boolean to) {
        synchronized (this._syncObj) {
            this._initializeComplete = true;
            for (int i = 0; i < this._contentLists.size(); i++) {
                ContentList cl = this._contentLists.get(i).get();
                if (cl != null) {
                    cl.initialize(fullList, fullListUuid, to);
                } else {
                    // Stepping i back after remove keeps the next element from being skipped.
                    this._contentLists.remove(i);
                    i--;
                }
            }
        }
        onSyncDone();
    }

    /**
     * Runs on the worker thread. If the saved file is readable, the lists are initialized from it
     * right away. Otherwise they are initialized with an empty list or with a list that fills in
     * as the rebuild produces items. In automatic mode a rebuild from the platform iterator then
     * replaces the list.
     */
    private void initialLoad(boolean deleteFirst) {
        List<WordAction> fullList = null;
        String fullListUuid = null;
        if (deleteFirst) {
            this._fileManager.delete(this._fileName);
        } else {
            Pair<List<WordAction>, String> p = readFromFile();
            if (p != null) {
                fullList = p.first;
                fullListUuid = p.second;
            }
        }
        boolean initialized = false;
        if (fullList != null) {
            synchronized (this._syncObj) {
                this._fullList = fullList;
                this._fullListUuid = fullListUuid;
            }
            completeInitialization(fullList, fullListUuid, false);
            initialized = true;
        }
        // A new id is made only when no saved id was loaded, so a stored list keeps its id across
        // rebuilds.
        if (fullListUuid == null)
            fullListUuid = UUID.randomUUID().toString();
        // In manual mode with no saved file, nothing is rebuilt here. The lists start empty until
        // forceRefresh.
        if (this._manualPlatformFullUpdate && fullList == null) {
            synchronized (this._syncObj) {
                this._fullList = new ArrayList<WordAction>(0);
                this._fullListUuid = fullListUuid;
            }
            completeInitialization(fullList, fullListUuid, true);
            initialized = true;
        }
        if (!this._manualPlatformFullUpdate) {
            final PlatformFullIterator pi = getPlatformFullIterator();
            // An empty platform source yields an empty list. Lists already initialized from the
            // file get it as an update, and uninitialized ones are initialized with it.
            if (pi == null || !pi.hasNext()) {
                synchronized (this._syncObj) {
                    this._fullListUuid = fullListUuid;
                    fullList = new ArrayList<WordAction>(0);
                    this._fullList = fullList;
                    if (initialized)
                        updateContentListsFullLists(fullList, fullListUuid);
                }
                if (!initialized) {
                    completeInitialization(fullList, fullListUuid, false);
                }
            } else {
                // Readers can iterate this list while the rebuild thread is still adding to it. It
                // is published as _fullList only when no saved list exists, so a loaded list stays
                // in use until the rebuild ends.
                final BlockingIteratorList<WordAction> rebuildingList = new BlockingIteratorList<WordAction>(pi.getSize());
                if (fullList == null) {
                    synchronized (this._syncObj) {
                        this._fullList = rebuildingList;
                        this._fullListUuid = fullListUuid;
                    }
                }
                if (!initialized) {
                    completeInitialization(rebuildingList, fullListUuid, true);
                }
                // Snapshot used later to detect that release or another update replaced the list
                // while the rebuild ran.
                final List<WordAction> fullList2 = this._fullList;
                this._rebuildThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Filled alongside rebuildingList and swapped in afterwards as a plain
                        // list.
                        final List<WordAction> fastList = new ArrayList<WordAction>();
                        int count = 0;
                        while (true) {
                            WordAction word = pi.next();
                            // next() is called before hasNext(), which relies on the earlier check
                            // that the iterator has at least one item. With _limit 10000, at count
                            // 9999 more is false, so exactly 10000 items are taken and the last
                            // add marks the blocking list finished.
                            boolean more = pi.hasNext() && count + 1 < ContentManager.this._limit;
                            rebuildingList.add(word, !more);
                            fastList.add(word);
                            count++;
                            if (!more)
                                break;
                        }
                        ContentManager.this._workerThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Identity comparison: any swap since the snapshot means this
                                // result is dropped unsaved.
                                if (ContentManager.this._fullList != fullList2) {
                                    Logger.warn(ContentManager.this,
                                            "Rebuild finished, but appears to have been aborted");
                                } else {
                                    String fullListUuid;
                                    synchronized (ContentManager.this._syncObj) {
                                        fullListUuid = ContentManager.this._fullListUuid;
                                        // Lists that were reading rebuildingList already have the
                                        // same items. Only lists holding the loaded file list need
                                        // an update.
                                        if (rebuildingList != ContentManager.this._fullList)
                                            ContentManager.this.updateContentListsFullLists(fastList, fullListUuid);
                                        ContentManager.this._fullList = fastList;
                                    }
                                    ContentManager.this.writeToFile(fastList, fullListUuid);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Called on the worker thread. The iterator is drained on the rebuild thread, and the result
     * is swapped in and saved back on the worker thread.
     */
    private void platformFullUpdate() {
        final PlatformFullIterator pi = getPlatformFullIterator();
        this._rebuildThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A negative size is clamped to zero, because an ArrayList capacity cannot be
                // negative.
                int i = pi == null ? 0 : pi.getSize();
                if (i < 0)
                    i = 0;
                final List<WordAction> newFullList = new ArrayList<WordAction>(i);
                int count = 0;
                while (pi != null && pi.hasNext() && count < ContentManager.this._limit) {
                    newFullList.add(pi.next());
                    count++;
                }
                ContentManager.this._workerThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String fullListUuid;
                        synchronized (ContentManager.this._syncObj) {
                            // A null list means release has run, so the result is discarded and
                            // the file is left as release wrote it.
                            if (ContentManager.this._fullList == null)
                                return;
                            ContentManager.this._fullList = newFullList;
                            fullListUuid = ContentManager.this._fullListUuid;
                            ContentManager.this.updateContentListsFullLists(newFullList, fullListUuid);
                        }
                        ContentManager.this.writeToFile(newFullList, fullListUuid);
                    }
                });
            }
        });
    }

    /**
     * Queued on the worker thread so that the update runs in order with loads, registrations and
     * release.
     */
    private void goPlatformFullUpdate() {
        Logger.debug(this, "goPlatformFullUpdate() called");
        this._workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentManager.this.platformFullUpdate();
            }
        });
    }

    /**
     * Read under the lock so that it never overlaps writeToFile. Returns null on a missing file, a
     * version mismatch or a read error, and the caller then treats the file as absent.
     */
    private Pair<List<WordAction>, String> readFromFile() {
        String fullListUuid = null;
        List<WordAction> fullList = null;
        synchronized (this._syncObj) {
            Logger.debug(this, "Reading from file " + this._fileName);
            ObjectInputStream ois = createReadStream(this._fileManager, this._fileName);
            if (ois != null) {
                try {
                    if (ois.readInt() == FILE_VERSION) {
                        fullListUuid = ois.readUTF();
                        fullList = WordAction.readListFrom(ois);
                        Logger.debug(this, "Loaded " + fullList.size() + " items");
                    }
                } catch (IOException e) {
                    Logger.error(this, "Error reading from file " + this._fileName, e);
                }
                try {
                    ois.close();
                } catch (IOException e1) {
                    Logger.error(this, "Error closing file " + this._fileName, e1);
                }
            }
            Logger.debug(this, "Done reading from file");
        }

        if (fullList != null)
            return new Pair<List<WordAction>, String>(fullList, fullListUuid);
        return null;
    }

    /**
     * The first change starts a timer, and later changes only push it back. When it fires, the
     * field is cleared so the next change starts a new timer.
     */
    private void requestPlatformFullUpdate() {
        if (this._pendingFullUpdate != null) {
            this._pendingFullUpdate.reset();
        } else {
            this._pendingFullUpdate = new PendingFullUpdate(SYNC_UP_DELAY, MAX_SYNC_UP_DELAY,
                    new PendingFullUpdate.FullUpdater() {
                        @Override
                        public void update(PendingFullUpdate apendingFullUpdate) {
                            // The timer that fires must be the one still held in the field.
                            if (!java.util.Objects.equals(ContentManager.this._pendingFullUpdate, apendingFullUpdate)) throw new AssertionError();
                            ContentManager.this._pendingFullUpdate = null;
                            ContentManager.this.goPlatformFullUpdate();
                        }
                    });
        }
    }

    /**
     * Passes the new list, with this manager, to every live list and prunes cleared references.
     * The id argument is not forwarded.
     */
    private void updateContentListsFullLists(List<WordAction> newFullList, String newFullListUuid) {
        for (int i = 0; i < this._contentLists.size(); i++) {
            ContentList cl = this._contentLists.get(i).get();
            if (cl != null) {
                cl.updateFullList(newFullList, this);
            } else {
                this._contentLists.remove(i);
                i--;
            }
        }
    }

    /**
     * Writes the version, then the id, then the list, under the same lock as reads. Errors are
     * only logged, which may leave a partial file that a later read rejects.
     */
    private void writeToFile(List<WordAction> fullList, String fullListUuid) {
        synchronized (this._syncObj) {
            Logger.debug(this, "Writing to file " + this._fileName);
            ObjectOutputStream oos = createWriteStream(this._fileManager, this._fileName);
            if (oos != null) {
                try {
                    oos.writeInt(FILE_VERSION);
                    oos.writeUTF(fullListUuid);
                    WordAction.writeListTo(fullList, oos);
                    Logger.debug(this, "Saved " + fullList.size() + " items");
                } catch (IOException e) {
                    Logger.error(this, "Error writing to file " + this._fileName, e);
                }
                try {
                    oos.close();
                } catch (IOException e) {
                    Logger.error(this, "Error saving file " + this._fileName, e);
                }
            }
            Logger.debug(this, "Done writing to file");
        }
    }

    /**
     * The returned list may not yet be initialized. Registration is queued on the worker thread so
     * it follows initialLoad. If loading has already finished, the list is initialized there with
     * the current list; otherwise completeInitialization reaches it.
     */
    public WordList createWordList(FileManager fileManager, String fileName, boolean deleteFirst) {
        Checker.checkState(this, this._initialized, "Not initialized");
        Checker.checkArgForNull("fileManager", fileManager);
        Checker.checkStringArgForNullOrEmpty("fileName", fileName);
        // The file name must differ from the manager's own file.
        Checker.checkArgForCondition(fileName, "different from the ContentManager's file name",
                !fileName.equals(this._fileName));
        final ContentList list = new ContentList(this, fileManager, fileName, deleteFirst, this._syncObj);
        this._workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentManager.this._contentLists.add(new WeakReference<ContentList>(list));
                if (ContentManager.this._initializeComplete) {
                    list.initialize(ContentManager.this._fullList, ContentManager.this._fullListUuid, false);
                }
            }
        });
        return list;
    }

    /**
     * Skips the debounce, and also works in manual mode, where content changes alone never trigger
     * an update.
     */
    public void forceRefresh() {
        Checker.checkState(this, this._initialized, "Not initialized");
        goPlatformFullUpdate();
    }

    protected abstract PlatformFullIterator getPlatformFullIterator();

    /**
     * May be called only once per initialize/release cycle. With resetFile true, the saved file is
     * deleted instead of read.
     */
    protected void initialize(final boolean resetFile) {
        Checker.checkState(this, !this._initialized, "Already initialized");
        this._initialized = true;
        watchForContentUpdates(this._context);
        this._workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentManager.this.initialLoad(resetFile);
            }
        });
    }

    /**
     * Subclasses call this on content changes. In manual mode the change is ignored.
     */
    protected void onContentUpdate() {
        if (!this._manualPlatformFullUpdate)
            requestPlatformFullUpdate();
    }

    /**
     * Runs the callbacks on the handler thread. The init listener is called once and then cleared;
     * the update listener is called on every sync.
     */
    void onSyncDone() {

        this._mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentManager.this._ready = true;

                if (ContentManager.this._initListener != null) {
                    ContentManager.this._initListener.onDone(ContentManager.this);
                    ContentManager.this._initListener = null;
                }

                if (ContentManager.this._updateListener != null) {
                    ContentManager.this._updateListener.onDone(ContentManager.this);                
                }
            }
        });        
    }

    /**
     * Stops watching and cancels any pending debounce. Then, on the worker thread, it drops all
     * lists, saves the current list and nulls it, so update tasks already queued become no-ops.
     */
    public void release() {
        Checker.checkState(this, this._initialized, "Not initialized");
        this._initialized = false;
        stopWatchingForContentUpdates(this._context);
        if (this._pendingFullUpdate != null) {
            this._pendingFullUpdate.cancel();
            this._pendingFullUpdate = null;
        }
        this._workerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentManager.this._contentLists.clear();
                ContentManager.this.writeToFile(ContentManager.this._fullList, ContentManager.this._fullListUuid);
                ContentManager.this._fullList = null;
                ContentManager.this._rebuildThreadHandler.cancelAll();
                // An initialize called since release has queued the next cycle's load, which
                // must not be dropped.
                if (!ContentManager.this._initialized)
                    ContentManager.this._workerThreadHandler.cancelAll();
            }
        });
    }

    /**
     * Only the exact tag GrammarDepot registers a listener; any other tag, including null, is
     * ignored. If already ready, the listener is called at once on the calling thread. Otherwise
     * it waits for the next sync, replacing any earlier one.
     */
    public void setInitListener(String s, SyncListener l) {
        if (s != null && s.equals("GrammarDepot")) {
            if (this._ready) {
                if (l != null) l.onDone(this);
            } else {
                this._initListener = l;
            }
        }                
    }

    /**
     * Read on each iteration of the rebuild loops, so it affects rebuilds already running as well
     * as later ones.
     */
    public final void setLimit(int limit) {
        this._limit = limit;
    }

    public void setUpdateListener(SyncListener aSyncListener) {
        this._updateListener = aSyncListener;
    }

    protected abstract void stopWatchingForContentUpdates(Context context);

    protected abstract void watchForContentUpdates(Context context);
}
