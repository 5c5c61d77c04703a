package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

/**
 * A StructuredContactManager allows access to structured contact data on the device. Only entries that are
 * visible in the contacts application are returned. If the platform throws an exception when retrieving
 * the device's contact data, no contacts are returned. When enumerating a contact, the contact's name,
 * given name, family name, middlename, pronunciation of given name, pronunciation of middlename,
 * and pronunciation of family name are retrieved.
 */
public class StructuredContactManager extends ContactManager {

    /**
     * init reads each column index by its position here, so reordering this array means changing
     * init to match.
     */
    private static final String[] PROJECTION = new String[] { 
            ContactsContract.Data.LOOKUP_KEY, 
            ContactsContract.Contacts.DISPLAY_NAME, 
            ContactsContract.Contacts.IN_VISIBLE_GROUP, 
            ContactsContract.Data._ID,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, 
            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, 
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
            ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME
            };

    /**
     * Instantiates a structured contact manager. Entries are not preloaded right away.
     * @param name A string value that uniquely identifies this contact manager.
     * @param fs The file manager used to access local storage.
     * @param context The Android context.
     */
    public StructuredContactManager(String name, FileManager fs, Context context) {
        this(name, fs, false, context);
    }

    
    /**
     * Instantiates a structured contact manager.
     * @param name A string value that uniquely identifies this contact manager.
     * @param fs The file manager used to access local storage.
     * @param preload If true, entries are preloaded into memory.
     * @param context The Android application context.
     */
    public StructuredContactManager(String name, FileManager fs, boolean preload, Context context) {
        // rebuildUri is always false from this constructor.
        this(name, fs, false, preload, context);
    }
    
    /**
     * Instantiates a structured contact manager.
     * @param name A string value that uniquely identifies this contact manager.
     * @param fs The file manager used to access local storage.
     * @param rebuildUri If true, entries are rebuilt from the source URI.
     * @param preload If true, entries are preloaded into memory.
     * @param context The Android application context.
     */
    public StructuredContactManager(String name, FileManager fs, boolean rebuildUri, boolean preload, Context context) {
        super(name, fs, rebuildUri, preload, context);
    }
    
    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        // The selection keeps only structured-name data rows. The MIME type is written into the
        // SQL text instead of being passed as a selection argument.
        return new UriPlatformFullIterator(_context, _uri, 
                PROJECTION,
                ContactsContract.Data.MIMETYPE+"='"+ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE+"'", 
                null, null ) {
            
            private int colLookupKey;
            private int colName;
            private int colVisible;
            private int colId;
            private int colGivenName;
            private int colMiddleName;
            private int colFamilyName;
            private int colPhoneticGivenName;
            private int colPhoneticMiddleName;
            private int colPhoneticFamilyName;

            @Override
            protected void init(Cursor cursor) {
                // Indexes are resolved once per cursor, so getNext never looks up column names row
                // by row.
                colLookupKey = cursor.getColumnIndex(PROJECTION[0]);
                colName = cursor.getColumnIndex(PROJECTION[1]);
                colVisible = cursor.getColumnIndex(PROJECTION[2]);
                colId = cursor.getColumnIndex(PROJECTION[3]);
                colGivenName = cursor.getColumnIndex(PROJECTION[4]);
                colMiddleName = cursor.getColumnIndex(PROJECTION[5]);
                colFamilyName = cursor.getColumnIndex(PROJECTION[6]);
                colPhoneticGivenName = cursor.getColumnIndex(PROJECTION[7]); 
                colPhoneticMiddleName = cursor.getColumnIndex(PROJECTION[8]);
                colPhoneticFamilyName = cursor.getColumnIndex(PROJECTION[9]);
            }

            @Override
            protected WordAction getNext(Cursor cursor) {
                // Any RuntimeException from the cursor ends the enumeration. getNext then returns
                // null, which the base iterator treats as the end and answers by closing the
                // cursor.
                try {
                    while (cursor.moveToNext()) {
                        // Rows from contacts outside the visible groups are skipped, as the class
                        // comment promises.
                        if (cursor.getInt(colVisible) == 0) continue;
                        
                        String lookupKey = cursor.getString(colLookupKey);
                        String name = cursor.getString(colName);
                        // A row needs a non-empty display name and a lookup key. Without both it
                        // is skipped and the scan goes on.
                        if (name == null || name.length() == 0 || lookupKey == null) continue;
                        Data.Dictionary dict = new Data.Dictionary();
                        int id = cursor.getInt(colId);
                        String givenName = cursor.getString(colGivenName);
                        String middleName = cursor.getString(colMiddleName);
                        String familyName = cursor.getString(colFamilyName);
                        String phoneticGivenName = cursor.getString(colPhoneticGivenName);
                        // Each missing phonetic form falls back to its written form, so "fnp" is
                        // set whenever "fn" is. For example, given name "Ana" with no phonetic
                        // given name yields fn=Ana and fnp=Ana.
                        if (phoneticGivenName == null || phoneticGivenName.length() == 0) {
                            phoneticGivenName = givenName;
                        }
                        String phoneticMiddleName = cursor.getString(colPhoneticMiddleName);
                        if (phoneticMiddleName == null || phoneticMiddleName.length() == 0) {
                            phoneticMiddleName = middleName;
                        }
                        String phoneticFamilyName = cursor.getString(colPhoneticFamilyName);
                        if (phoneticFamilyName == null || phoneticFamilyName.length() == 0) {
                            phoneticFamilyName = familyName;
                        }
                        // Only non-empty values become keys, so a row with only a display name
                        // still yields a word, with an empty dictionary.
                        if (givenName != null && givenName.length() > 0) {
                            dict.put("fn", givenName);
                        }
                        if (phoneticGivenName != null && phoneticGivenName.length() > 0) {
                           dict.put("fnp", phoneticGivenName); 
                        }
                        if (familyName != null && familyName.length() > 0) {
                            dict.put("ln", familyName);
                        }
                        if (phoneticFamilyName != null && phoneticFamilyName.length() > 0) {
                            dict.put("lnp", phoneticFamilyName);
                        }                        
                        if (middleName != null && middleName.length() > 0) {
                            dict.put("mn", middleName);
                        }
                        if (phoneticMiddleName != null && phoneticMiddleName.length() > 0) {
                            dict.put("mnp", phoneticMiddleName);
                        }
                        // The word id is the data row's _ID, not a contact id.
                        return new WordAction(new Word(id, dict), (byte) 1);
                    }
                } catch (RuntimeException e) {
                }
                // Reached when the cursor has no more qualifying rows or when it threw.
                return null;
            }
        };
    }
}
