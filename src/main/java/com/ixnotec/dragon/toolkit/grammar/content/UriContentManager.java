/*
 * Base for content managers whose entries come from an Android content provider URI. The nested
 * iterator runs one ContentResolver query, lets a subclass look up column indexes once in init and
 * turn rows into WordActions in getNext, and closes the cursor when rows run out. The outer class
 * keeps the URI and a ContentObserver that calls onContentUpdate on any change other than a self
 * change.
 */
package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

public abstract class UriContentManager extends ContentManager {
    /**
     * Base iterator over content read through a cursor.
     */
    protected static abstract class UriPlatformFullIterator implements PlatformFullIterator {
        /**
         * Null when the query threw or returned null, when it had no rows, or once rows are
         * exhausted; every method treats null as the end of data.
         */
        private Cursor _cursor;
        private final int _size;
        private WordAction _next = null;

        protected UriPlatformFullIterator(Context context, Uri uri, String[] projection) {
            try {
                _cursor = context.getContentResolver().query(uri, projection, null, null, null);
            } catch (Exception ex) {
                Logger.error(this, "Error getting cursor for URI " + uri.toString());
            }
            _size = getCursorSize();
        }

        protected UriPlatformFullIterator(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                _cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            } catch (Exception ex) {
                Logger.error(this, "Error getting cursor for URI " + uri.toString());
            }
            _size = getCursorSize();
        }

        protected UriPlatformFullIterator(Cursor cursor) {
            _cursor = cursor;
            _size = getCursorSize();
        }

        /**
         * init runs here, inside the superclass constructor and before the subclass's own field
         * initializers, so fields that init sets must not have initializers or they would be reset
         * afterwards. moveToFirst then moveToPrevious leaves the position before row 0, so the
         * first moveToNext in getNext reads the first row; a cursor with no rows is closed at once
         * and the size stays 0.
         */
        private int getCursorSize() {
            int count = 0;
            if (_cursor != null) {
                init(_cursor);
                count = _cursor.getCount();
                if (_cursor.moveToFirst()) {
                    _cursor.moveToPrevious();
                } else {
                    _cursor.close();
                    _cursor = null;
                }
            }
            return count;
        }

        protected abstract void init(Cursor cursor);

        protected abstract WordAction getNext(Cursor cursor);

        @Override
        public final void remove() {
        }

        @Override
        public final boolean hasNext() {
            // Prefetches one item so hasNext can answer; a null from getNext means the end, and
            // the cursor is closed right then.
            if (_next == null) {
                _next = (_cursor == null) ? null : getNext(_cursor);
                if (_next == null && _cursor != null) {
                    _cursor.close();
                    _cursor = null;
                }
            }
            return _next != null;
        }

        @Override
        public final WordAction next() {
            WordAction action;
            // Returns the prefetched item first, else reads directly; at the end it returns null
            // rather than throwing.
            if (_next != null) {
                action = _next;
                _next = null;
            } else {
                action = (_cursor == null) ? null : getNext(_cursor);
                if (action == null && _cursor != null) {
                    _cursor.close();
                    _cursor = null;
                }
            }
            return action;
        }

        @Override
        public final int getSize() {
            return _size;
        }
    }

    /**
     * Uri of underlying platform content.
     */
    protected final Uri _uri;

    private ContentObserver _observer;

    protected UriContentManager(String cacheNamespace, FileManager fs, Uri uri, boolean rebuildFromSource, boolean preload, Context ctxt) {
        super(cacheNamespace, fs, preload, ctxt);
        // Assigned before initialize so that any iterator built during initialize already sees the
        // URI.
        _uri = uri;
        initialize(rebuildFromSource);
    }

    @Override
    protected void watchForContentUpdates(Context ctxt) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; onChange is delivered there.
        _observer = new ContentObserver(new Handler()) {
            @Override
            public boolean deliverSelfNotifications() {
                return false;
            }

            @Override
            public void onChange(boolean selfChange) {
                if (!selfChange) {
                    onContentUpdate();
                }
            }
        };

        ctxt.getContentResolver().registerContentObserver(_uri, true, _observer);
    }

    @Override
    protected void stopWatchingForContentUpdates(Context ctxt) {
        // A second stop, or a stop without a prior watch, does nothing.
        if (_observer != null) {
            ctxt.getContentResolver().unregisterContentObserver(_observer);
            _observer = null;
        }
    }
}
