package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

/** A {@link ContentManager} that manages the artist names on the device. */
public class ArtistManager extends UriContentManager {
    /**
     * Artists table on external storage, so only artists indexed there are listed.
     */
    private static final Uri URI = android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    /**
     * Single column read; init finds its index through PROJECTION[0], so changing the name here
     * changes the lookup too.
     */
    private static final String[] PROJECTION = new String[] { "artist" };

    /**
     * Creates an <code>ArtistManager</code>.
     * 
     * @param name A user-friendly name for the manager.
     * @param fileManager A file manager that can be used by the manager to store generated data.
     * @param context A <code>Context</code> to use for interacting with the device.
     */
    public ArtistManager(String name, FileManager fileManager, Context context) {
        this(name, fileManager, false, false, context);
    }

    /**
     * Creates an <code>ArtistManager</code>.
     * 
     * @param name A user-friendly name for the manager.
     * @param fileManager A file manager that can be used by the manager to store generated data.
     * @param autoUpdated If <code>true</code>, the data is automatically kept up to date with the changes to the
     *            device.
     * @param context A <code>Context</code> to use for interacting with the device.
     */
    public ArtistManager(String name, FileManager fileManager, boolean autoUpdated, Context context) {
        this(name, fileManager, false, autoUpdated, context);
    }

    /**
     * temporary and autoUpdated pass straight to UriContentManager; the other constructors fix
     * temporary to false.
     */
    public ArtistManager(String name, FileManager fileManager, boolean temporary, boolean autoUpdated, Context context) {
        super(name, fileManager, URI, temporary, autoUpdated, context);
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        // A new iterator and query are made on every call, and the column index belongs to that
        // iterator.
        return new UriPlatformFullIterator(_context, _uri, PROJECTION) {

            private int colArtist;

            @Override
            protected WordAction getNext(final Cursor cursor) {
                // Null and empty artist names are skipped rather than returned, since returning
                // null ends the iteration. Words get no pronunciation and the true flag.
                while (cursor.moveToNext()) {
                    String artist = cursor.getString(this.colArtist);
                    if (artist != null && artist.length() == 0) {
                        // filter out empty string
                        artist = null;
                    }
                    if (artist != null) {
                        return new WordAction(new Word(artist, null), true);
                    }
                }
                return null;
            }

            @Override
            protected void init(final Cursor cursor) {
                // Has to run before getNext; getColumnIndex yields -1 when the column is missing.
                this.colArtist = cursor.getColumnIndex(ArtistManager.PROJECTION[0]);
            }
        };
    }

}
