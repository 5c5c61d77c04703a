/*
 * Builds words from the titles of media-store audio files on external storage, keeping only rows
 * flagged as music. Init looks up the title and is-music columns once per query. Each getNext call
 * then advances the cursor to the next row with a non-empty title and a nonzero music flag and
 * wraps that title in a word action. The queries themselves run through the base class's iterator.
 */
package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

public class SongManager extends UriContentManager {
    private static final Uri URI = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = new String[] { android.provider.MediaStore.Audio.Media.TITLE,
        android.provider.MediaStore.Audio.Media.IS_MUSIC };

    /**
     * Defaults: the saved file is kept and automatic updates are used.
     */
    public SongManager(String fileName, FileManager fileManager, Context context) {
        this(fileName, fileManager, false, false, context);
    }

    public SongManager(String fileName, FileManager fileManager, boolean manualPlatformFullUpdate, Context context) {
        this(fileName, fileManager, false, manualPlatformFullUpdate, context);
    }

    public SongManager(String fileName, FileManager fileManager, boolean deleteFirst,
            boolean manualPlatformFullUpdate, Context context) {
        super(fileName, fileManager, URI, deleteFirst, manualPlatformFullUpdate, context);
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        return new UriPlatformFullIterator(this._context, this._uri, PROJECTION) {
            private int colTitle;
            private int colIsMusic;

            @Override
            protected WordAction getNext(Cursor cursor) {
                WordAction word = null;
                while (cursor.moveToNext()) {
                    String title = cursor.getString(this.colTitle);
                    int music = cursor.getInt(this.colIsMusic);
                    if (title != null && title.length() == 0)
                        title = null;
                    if (title != null && music != 0) {
                        word = new WordAction(new Word(title, null), true);
                        break;
                    }
                }
                return word;
            }

            @Override
            protected void init(Cursor cursor) {
                this.colTitle = cursor.getColumnIndex(PROJECTION[0]);
                this.colIsMusic = cursor.getColumnIndex(PROJECTION[1]);
            }
        };
    }
}
