package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

/**
 * A StructuredSongManager allows access to structured song data on the device. Only those songs which are
 * recognized by the platform as being music files are enumerated. If the platform throws an exception when
 * querying the device's song data, no songs are returned. When enumerating a song, the song name, artist name,
 * and album name are collected, if they exist.
 */
public class StructuredSongManager extends SongManager {

    /**
     * init reads each column index by its position here, so keep the two in step.
     */
    private static final String[] PROJECTION = new String[] {
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.IS_MUSIC,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM
    };
    
    /**
     * Instantiates a structured song manager. Entries are not preloaded right away.
     * @param name A string value that uniquely identifies this song manager.
     * @param fs The file manager used to access local storage.
     * @param context The Android context.
     */    
    public StructuredSongManager(String name, FileManager fs, Context context) {
        this(name, fs, false, context);
    }
    
    /**
     * Instantiates a structured song manager.
     * @param name A string value that uniquely identifies this song manager.
     * @param fs The file manager used to access local storage.
     * @param preload If true, entries are preloaded into memory.
     * @param context The Android application context.
     */    
    public StructuredSongManager(String name, FileManager fs, boolean preload, Context context) {
        this(name, fs, false, preload, context);
    }
    
    /**
     * Instantiates a structured song manager.
     * @param name A string value that uniquely identifies this song manager.
     * @param fs The file manager used to access local storage.
     * @param rebuildUri If true, entries are rebuilt from the source URI.
     * @param preload If true, entries are preloaded into memory.
     * @param context The Android application context.
     */
    public StructuredSongManager(String name, FileManager fs, boolean rebuildUri, boolean preload, Context context) {
        super(name, fs, rebuildUri, preload, context);
    }
    
    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        // No selection is passed. Non-music rows are filtered out in getNext instead of by the
        // query.
        return new UriPlatformFullIterator(_context, _uri, PROJECTION) {

            private int colId;
            private int colTitle;
            private int colIsMusic;
            private int colArtist;
            private int colAlbum;

            @Override
            protected void init(Cursor cursor) {
                colId = cursor.getColumnIndex(PROJECTION[0]);
                colTitle = cursor.getColumnIndex(PROJECTION[1]);
                colIsMusic = cursor.getColumnIndex(PROJECTION[2]);
                colArtist = cursor.getColumnIndex(PROJECTION[3]);
                colAlbum = cursor.getColumnIndex(PROJECTION[4]);
            }

            @Override
            protected WordAction getNext(Cursor cursor) {
                // Advances until a row qualifies. Exceptions from the cursor are not caught here
                // and propagate to the caller.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(colId);
                    String title = cursor.getString(colTitle);
                    int isMusic = cursor.getInt(colIsMusic);
                    String artist = cursor.getString(colArtist);
                    String album = cursor.getString(colAlbum);
                    // An empty title counts as missing, so the check below drops it.
                    if (title != null && title.length() == 0) {
                        title = null;
                    }
                    // A row needs a title and a non-zero IS_MUSIC flag.
                    if (title == null || isMusic == 0) continue;
                    Data.Dictionary dict = new Data.Dictionary();
                    // "s" is always present. "al" and "ar" are added only when non-empty.
                    dict.put("s", title);
                    if (album != null && album.length() > 0) {
                        dict.put("al", album);
                    }
                    if (artist != null && artist.length() > 0) {
                        dict.put("ar", artist);
                    }
                    // The word id is the media row's _ID.
                    return new WordAction(new Word(id, dict), (byte) 1);
                }
                return null;
            }
        };
    }
}
