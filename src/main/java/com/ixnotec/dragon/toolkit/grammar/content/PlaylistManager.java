/*
 * Builds words from the names of media-store audio playlists on external storage, one word action
 * per playlist with a non-empty name. The base class runs the query through the shared iterator.
 * Init looks up the name column once, and each getNext call advances the cursor past blank rows to
 * the next usable name.
 */
package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

public class PlaylistManager extends UriContentManager {
    private static final Uri URI = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = new String[] { MediaStore.Audio.Playlists.NAME };

    /**
     * Defaults: the saved file is kept and automatic updates are used.
     */
    public PlaylistManager(String fileName, FileManager fileManager, Context context) {
        this(fileName, fileManager, false, false, context);
    }

    public PlaylistManager(String fileName, FileManager fileManager, boolean manualPlatformFullUpdate, Context context) {
        this(fileName, fileManager, false, manualPlatformFullUpdate, context);
    }

    public PlaylistManager(String fileName, FileManager fileManager, boolean deleteFirst,
            boolean manualPlatformFullUpdate, Context context) {
        super(fileName, fileManager, URI, deleteFirst, manualPlatformFullUpdate, context);
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        return new UriPlatformFullIterator(this._context, this._uri, PROJECTION) {
            private int colName;

            @Override
            protected WordAction getNext(Cursor cursor) {
                WordAction word = null;
                while (cursor.moveToNext()) {
                    String name = cursor.getString(this.colName);
                    if (name != null && name.length() == 0)
                        name = null;
                    if (name != null) {
                        word = new WordAction(new Word(name, null), true);
                        break;
                    }
                }
                return word;
            }

            @Override
            protected void init(Cursor cursor) {
                // The column index is resolved once per query, before any getNext call.
                this.colName = cursor.getColumnIndex(PROJECTION[0]);
            }
        };
    }
}
