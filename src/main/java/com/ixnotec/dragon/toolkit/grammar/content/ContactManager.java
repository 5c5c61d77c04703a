package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

/** A Grammar Data Manager that handles the management of Contacts on the device. */
public class ContactManager extends UriContentManager {
    private static final Uri URI = ContactsContract.Data.CONTENT_URI;
    /**
     * Order matters: init reads each column index by its position 0 to 5 in this array.
     */
    private static final String[] PROJECTION = new String[] { ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.IN_VISIBLE_GROUP,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME };

    /**
     * Creates a new <code>ContactManager</code>.
     * 
     * @param name A user-friendly name for the Content Manager.
     * @param fileManager The {@link FileManager} that will be used by the retrieved data to store generated files for
     *            this content.
     * @param context The current {@link Context}.
     */
    public ContactManager(String name, FileManager fileManager, Context context) {
        this(name, fileManager, false, false, context);
    }

    /**
     * Creates a new <code>ContactManager</code>.
     * 
     * @param name A user-friendly name for the Content Manager.
     * @param fileManager The {@link FileManager} that will be used by the retrieved data to store generated files for
     *            this content.
     * @param autoUpdated If <code>true</code>, the data is automatically kept up to date with the changes to the
     *            device.
     * @param context The current {@link Context}.
     */
    public ContactManager(String name, FileManager fileManager, boolean autoUpdated, Context context) {
        this(name, fileManager, false, autoUpdated, context);
    }

    /**
     * temporary and autoUpdated go unchanged to UriContentManager; the shorter constructors always
     * pass false for temporary.
     */
    public ContactManager(String name, FileManager fileManager, boolean temporary, boolean autoUpdated, Context context) {
        super(name, fileManager, URI, temporary, autoUpdated, context);
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        // The selection keeps only structured-name rows of the Data table, so each row holds a
        // contact's display name and phonetic name parts. Other data kinds of the same contact are
        // never read.
        return new UriPlatformFullIterator(_context, _uri, PROJECTION, ContactsContract.Data.MIMETYPE + "='"
                + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'", null, null) {

            private int colLookupKey;
            private int colName;
            private int colVisible;
            private int colGivenName;
            private int colMiddleName;
            private int colFamilyName;

            // Joins the non-empty phonetic parts in the order family, middle, given, with no
            // separator. For example, family "ab" and given "cd" give "abcd". Returns null rather
            // than an empty string when all three parts are null or empty.
            private String getPhoneticName(Cursor cursor) {
                String givenName = cursor.getString(this.colGivenName);
                String middleName = cursor.getString(this.colMiddleName);
                String familyName = cursor.getString(this.colFamilyName);
                String phoneticName = "";

                if (familyName != null && familyName.length() != 0) {
                    phoneticName += familyName;
                }
                if (middleName != null && middleName.length() != 0) {
                    phoneticName += middleName;
                }
                if (givenName != null && givenName.length() != 0) {
                    phoneticName += givenName;
                }

                if (phoneticName.length() == 0)
                    return null;
                else
                    return phoneticName;
            }

            @Override
            protected WordAction getNext(Cursor cursor) {
                // Any RuntimeException while reading ends the iteration as if the cursor were used
                // up. Rows after the failing one are never returned.
                try {
                    while (cursor.moveToNext()) {

                        // skip if the contact is not visible in standard contacts view
                        if (cursor.getInt(this.colVisible) == 0)
                            continue;

                        // A row is returned only with a non-empty display name and a non-null
                        // lookup key. The key is read only for this check and is not kept in the
                        // word.
                        String lookupKey = cursor.getString(this.colLookupKey);
                        String name = cursor.getString(this.colName);
                        if (name != null && name.length() != 0 && lookupKey != null && name.equals("\0") == false) {
                            return new WordAction(new Word(name, this.getPhoneticName(cursor)), true);
                        }
                    }
                } catch (RuntimeException re) {
                    // treated as the end of the data
                }
                return null;
            }

            @Override
            protected void init(Cursor cursor) {
                // Must run before getNext; any column the cursor lacks gets index -1.
                this.colLookupKey = cursor.getColumnIndex(ContactManager.PROJECTION[0]);
                this.colName = cursor.getColumnIndex(ContactManager.PROJECTION[1]);
                this.colVisible = cursor.getColumnIndex(ContactManager.PROJECTION[2]);
                this.colGivenName = cursor.getColumnIndex(ContactManager.PROJECTION[3]);
                this.colMiddleName = cursor.getColumnIndex(ContactManager.PROJECTION[4]);
                this.colFamilyName = cursor.getColumnIndex(ContactManager.PROJECTION[5]);
            }
        };
    }
}
