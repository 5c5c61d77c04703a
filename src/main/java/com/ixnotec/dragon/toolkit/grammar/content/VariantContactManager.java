/*
 * Turns contact names into words: each visible structured-name row of the contacts data table
 * yields up to three words, for the display, given and family name, each with its phonetic form as
 * spoken form when one exists. A name whose String.hashCode was already emitted in this
 * enumeration, under any of the three kinds, is not emitted again. Word ids join a 16-bit hash of
 * the forms with flag bits that getNameVariantFromId reads back. The cursor and the prefetched
 * item live in manager fields, so each getPlatformFullIterator call resets them and only the
 * newest iterator should be used.
 */
package com.ixnotec.dragon.toolkit.grammar.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class VariantContactManager extends ContentManager {

    public static final class NameVariants {
        /**
         * Bit flags; the top 2 most significant bits of a word id represent the variant type.
         */
        public static final int GIVEN_NAME   = 0x80000000;
        public static final int DISPLAY_NAME = 0x40000000;
        /**
         * FAMILY_NAME sets both bits, so testing one flag bit can't tell it from the others;
         * compare the result of getNameVariantFromId for equality.
         */
        public static final int FAMILY_NAME  = 0xc0000000;
    }

    protected final Uri _uri;
    private ContentObserver _observer;
    /**
     * Iteration state used by the iterator below, held on the manager rather than the iterator.
     */
    private WordAction _next;
    private Cursor _cursor;
    private final Context _context;

    
    public VariantContactManager(String name, FileManager fs, Context context) {
        this(name, fs, false, context);
    }
    
    public VariantContactManager(String name, FileManager fs, boolean preload, Context context) {
        this(name, fs, false, preload, context);
    }
    
    public VariantContactManager(String name, FileManager fs, boolean rebuildUri, boolean preload, Context context) {
        super(name, fs, preload, context);
        _context = context.getApplicationContext();
        _uri = ContactsContract.Data.CONTENT_URI;
        // Runs after _context and _uri are set, since getPlatformFullIterator reads both.
        initialize(rebuildUri);
    }
    
    /**
     * Example: id 0x40000105 gives 0x40000000, DISPLAY_NAME.
     */
    public static int getNameVariantFromId(int id) {
        // keep only the top two variant bits
        return 0xc0000000 & id;
    }

    @Override
    protected PlatformFullIterator getPlatformFullIterator() {
        // variants queues the pending words of the current row, at most three; hashes keeps the
        // hash code of every name emitted and lasts for the whole enumeration.
        final ArrayList<NameEntry> variants = new ArrayList<NameEntry>(3);
        final HashSet<Integer> hashes = new HashSet<Integer>();
        // If the query below throws, _cursor stays null and the iterator yields nothing.
        _cursor = null;
        _next = null;
        try {
            _cursor = _context.getContentResolver().query(_uri,
                    new String[]{
                        ContactsContract.Contacts.IN_VISIBLE_GROUP,       // 0
                        ContactsContract.Data.LOOKUP_KEY,                 // 1
                        ContactsContract.Contacts.DISPLAY_NAME,           // 2
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,   // 3
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,  // 4
                        ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,   // 5
                        ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,  // 6
                        ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,  // 7
                    },
                    ContactsContract.Data.MIMETYPE+"='"+ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE+"'",
                    null, null);
        } catch (Exception e) {
            Logger.error(this, "Error getting cursor for URI " + _uri.toString());
        }

        return new PlatformFullIterator() {

            @Override
            public void remove() {
            }

            @Override
            public int getSize() {
                // Unknown ahead of time, since each row gives zero to three words.
                return -1;
            }

            // Drains words queued from the last row before reading more rows; a row whose names
            // are all empty or already seen adds nothing, so the loop goes on to the next row. A
            // RuntimeException from the cursor ends the loop with null, which hasNext and next
            // treat as the end and then close the cursor.
            private WordAction getNext(Cursor cursor) {
                WordAction action = null;
                NameEntry entry = getNextCachedEntry();
                if (entry != null) {
                    action = new WordAction(new Word(entry.getUniqueId(), entry.surfaceForm, entry.spokenForm), true);
                } else {
                    try {
                        while (cursor.moveToNext()) {
                            // Column indexes are looked up by name on every row.
                            if (cursor.getInt(_cursor.getColumnIndex(ContactsContract.Contacts.IN_VISIBLE_GROUP)) == 0) continue;
                            
                            String lookupKey = cursor.getString(_cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
                            if (lookupKey == null) continue;
                            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String given = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                            String family = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                            String phoneticGivenName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME)); 
                            String phoneticMiddleName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
                            String phoneticFamilyName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
                            String phoneticDisplayName = getPhoneticDisplayName(phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
                            variants.clear();
                            
                            // The order of these checks fixes the emit order: display, given,
                            // family. Example: a row "Sam Park" (given Sam, family Park) then a
                            // row "Sam Cho" give "Sam Park", "Sam", "Park", "Sam Cho", "Cho"; the
                            // second Sam is skipped because its hash is already in hashes. A
                            // display name equal to the given name likewise leaves only the
                            // display-name word.
                            if (displayName != null && displayName.length() > 0 && !hashes.contains(displayName.hashCode())) {
                                hashes.add(displayName.hashCode());
                                // An empty phonetic value becomes null, so the word carries no
                                // spoken form.
                                variants.add(new NameEntry(displayName, (phoneticDisplayName!=null && phoneticDisplayName.length()>0) ? phoneticDisplayName : null , NameVariants.DISPLAY_NAME));
                            }
                            if (given != null && given.length() > 0 && !hashes.contains(given.hashCode())) {
                                hashes.add(given.hashCode());
                                variants.add(new NameEntry(given, (phoneticGivenName!=null && phoneticGivenName.length()>0) ? phoneticGivenName : null, NameVariants.GIVEN_NAME));
                            }
                            if (family != null && family.length() > 0 && !hashes.contains(family.hashCode())) {
                                hashes.add(family.hashCode());
                                variants.add(new NameEntry(family, (phoneticFamilyName!=null && phoneticFamilyName.length()>0) ? phoneticFamilyName : null, NameVariants.FAMILY_NAME));
                            }
                            entry = getNextCachedEntry();
                            if (entry != null) {
                                action = new WordAction(new Word(entry.getUniqueId(), entry.surfaceForm, entry.spokenForm), true);
                                break;
                            }
                        }
                    } catch (RuntimeException e) {
                    }
                }
                return action;
            }

            private NameEntry getNextCachedEntry() {
                return variants.isEmpty() ? null : variants.remove(0);
            }

            // Joins the family, middle and given phonetic parts in that order with no separator,
            // skipping null or empty parts; example: family "ki" and given "mo" give "kimo".
            // Returns null when all three are empty.
            private String getPhoneticDisplayName(String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName) {
                String phoneticDisplayName = "";
                if (phoneticFamilyName != null && phoneticFamilyName.length() != 0){
                    phoneticDisplayName = phoneticFamilyName;
                }
                if (phoneticMiddleName != null && phoneticMiddleName.length() != 0){
                    phoneticDisplayName = phoneticDisplayName + phoneticMiddleName;
                }
                if (phoneticGivenName != null && phoneticGivenName.length() != 0){
                    phoneticDisplayName = phoneticDisplayName + phoneticGivenName;
                }
                
                return (phoneticDisplayName.length() == 0) ? null : phoneticDisplayName;
            }

            @Override
            public final boolean hasNext() {
                // Same prefetch-and-close logic as UriPlatformFullIterator, but on the manager's
                // fields.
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
                // Returns the prefetched word first, else reads directly; at the end it returns
                // null rather than throwing.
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
        };
    }

    @Override
    protected void stopWatchingForContentUpdates(Context ctxt) {
        if (_observer != null) {
            ctxt.getContentResolver().unregisterContentObserver(_observer);
            _observer = null;
        }
    }

    @Override
    protected void watchForContentUpdates(Context ctxt) {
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

    private class NameEntry {
        final String surfaceForm;
        final String spokenForm;
        final int variant;
        NameEntry(String surfaceForm, String spokenForm, int variant) {
            this.surfaceForm = surfaceForm;
            this.spokenForm = spokenForm;
            this.variant = variant;
        }        
        // 16-bit positional hash of both forms, combined with the variant flag bits
        int getUniqueId() {
            // The short wraps modulo 65536 as it sums, spoken form first, each character weighted
            // by its 1-based position. Example: surface "Ab" with no spoken form gives 1*65 + 2*98
            // = 261 = 0x105, so with DISPLAY_NAME the id is 0x40000105. Different names can share
            // an id.
            short hash = 0;
            if (spokenForm != null) {
                for (int i = 0; i < spokenForm.length(); i++) {
                    hash += (i + 1) * spokenForm.charAt(i);
                }
            }
            if (surfaceForm != null) {
                for (int i = 0; i < surfaceForm.length(); i++) {
                    hash += (i + 1) * surfaceForm.charAt(i);
                }
            }
            // The 0xffff mask drops the sign extension of a negative short, which would otherwise
            // set the top two bits and override the variant; bits 16 to 29 are always zero.
            return (hash & 0xffff) | variant;
        }
    }
}
