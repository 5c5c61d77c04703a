/*
 * Reads the device's phone contacts on a background task and hands a map from normalized phone
 * number to display name to a callback. The static contactTask holds the last load's Future, and a
 * new load starts only when it is null or done. Otherwise a helper task waits for the running load
 * and then calls loadContacts again for the new callback, so each caller gets its own fresh map.
 * Without READ_CONTACTS permission, the load asks for it and returns an empty map.
 */
package com.renralio.voicebook.core.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.InputValidator;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ContactService {

    /**
     * Future of the latest contact load; null until the first call, and shared by every caller
     * because it is static.
     */
    public static Future<?> contactTask;

    /**
     * Created eagerly when the class loads; the service itself has no instance state.
     */
    public static ContactService instance = new ContactService();

    public static Future getContactTask() {
        return contactTask;
    }

    public static ContactService getInstance() {
        return instance;
    }

    public void loadContacts(BaseActivity activity, ThreadUtils.ResultCallback<Map<String,String>> callback) {
        if (contactTask == null || contactTask.isDone()){
            // A new map for each load, filled inside the task and returned to the callback.
            Map<String, String> contacts = new HashMap<>();
            contactTask = ThreadUtils.submitWithCallback(new Callable<Map<String, String>>() {
                @Override
                public Map<String, String> call() throws Exception {
                    // The check runs inside the task, so a missing permission still completes the
                    // task; the callback gets the empty map and no rows are read.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtil.requestReadContacts(activity);
                        return contacts;
                    }
                    String[] projections = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    // Rows arrive in the provider's primary sort-key order, which decides which
                    // row wins on duplicate numbers.
                    String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
                    Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections, null, null, sortOrder);
                    if (cursor != null) {
                        try {
                            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            // Walks the cursor by position from 0 to getCount() - 1.
                            for (int i = 0; i < cursor.getCount(); i++) {
                                cursor.moveToPosition(i);
                                String number = cursor.getString(numberIndex);
                                String name = cursor.getString(nameIndex);
                                // The normalized number is the map key, so the same number written
                                // in different formats falls on one entry. A later row overwrites
                                // an earlier one: if two names share a number, the last in sort
                                // order is kept.
                                number = InputValidator.normalizePhone(number);
                                // Contacts without a name are listed under their number
                                if ("".equals(InputValidator.removeWhitespace(name))) name = number;
                                // Rows whose number normalizes to null are dropped.
                                if (number != null) contacts.put(number, name);
                            }
                        } catch (Exception e) {
                            // A failure partway through is logged, and the rows read so far are
                            // still returned.
                            Logger.logException(e);
                        } finally {
                            // The cursor is closed on both success and failure.
                            cursor.close();
                        }
                    }
                    return contacts;
                }
            }, callback);
        }else {
            // A load is still running: wait for it, then load again for this callback
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed earlier load is ignored here; only its completion matters.
                        getContactTask().get();
                    } catch (Exception e) {

                    }
                    // Re-entry checks contactTask again, so if another load has started meanwhile,
                    // this caller waits once more.
                    loadContacts(activity, callback);
                }
            });
        }
    }
}
