package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

/** A {@link ContentManager} that manages the album names on the device. */
public class AlbumManager extends UriContentManager {
    /**
     * Albums table on external storage, so only albums indexed there are listed.
     */
    private static final Uri URI = android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    /**
     * Only column read; init looks up its index by this same name, so a rename here stays in step
     * with the lookup.
     */
    private static final String[] PROJECTION = new String[] { "album" };

    /**
     * Creates an <code>AlbumManager</code>.
     * 
     * @param name A user-friendly name for the manager.
     * @param fileManager A file manager that can be used by the manager to store generated data.
     * @param context A <code>Context</code> to use for interacting with the device.
     */
    public AlbumManager(String name, FileManager fileManager, Context context) {
        this(name, fileManager, false, false, context);
    }

    /**
     * Creates an <code>AlbumManager</code>.
     * 
     * @param name A user-friendly name for the manager.
     * @param fileManager A file manager that can be used by the manager to store generated data.
     * @param autoUpdated If <code>true</code>, the data is automatically kept up to date with the changes to the
     *            device.
     * @param context A <code>Context</code> to use for interacting with the device.
     */
    public AlbumManager(String name, FileManager fileManager, boolean autoUpdated, Context context) {
        this(name, fileManager, false, autoUpdated, context);
    }

    /**
     * temporary and autoUpdated go unchanged to UriContentManager; the shorter constructors always
     * pass false for temporary.
     */
    public AlbumManager(String name, FileManager fileManager, boolean temporary, boolean autoUpdated, Context context) {
        super(name, fileManager, URI, temporary, autoUpdated, context);
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        // Each call builds a new iterator with its own query, so the column index is kept per
        // iterator.
        return new UriPlatformFullIterator(_context, _uri, PROJECTION) {

            private int colAlbum;

            @Override
            protected WordAction getNext(final Cursor cursor) {
                // Null and empty album names are skipped rather than returned, because a null
                // return means the rows are used up. Each word carries no pronunciation and the
                // true flag.
                while (cursor.moveToNext()) {
                    String album = cursor.getString(this.colAlbum);
                    if (album != null && album.length() == 0) {
                        // filter out empty string
                        album = null;
                    }
                    if (album != null) {
                        return new WordAction(new Word(album, null), true);
                    }
                }
                return null;
            }

            @Override
            protected void init(final Cursor cursor) {
                // Must run before getNext reads rows; getColumnIndex gives -1 when the column is
                // absent.
                this.colAlbum = cursor.getColumnIndex(AlbumManager.PROJECTION[0]);
            }
        };
    }

}
