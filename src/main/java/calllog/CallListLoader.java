/*
 * Reads the device call log and phone contacts on background tasks and caches the results in
 * static fields of ConfigOptions for reuse. loadContacts groups contacts into letter buckets,
 * builds a flat list with a header entry before each bucket, records where each letter starts, and
 * fills a number-to-name map. loadCallLogs uses that map to name call entries whose cached name is
 * blank, so it triggers a contact load first when no contact task exists. Both loaders share one
 * pattern: start a task when none is running and no cached result exists (or force is TRUE), hand
 * back the cache otherwise, and while a task is still running, wait on it from another thread and
 * then report whatever the cache holds.
 */
package calllog;

import android.Manifest;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capcall.adapter.CallListAdapter;
import com.renralio.voicebook.app.feature.capcall.adapter.CallLogAdapter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;

import data.ConfigOptions;

import logging.Logger;

import permission.PermissionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class CallListLoader {

    /**
     * Index letters read from the index_letters string array by getIndexLetters; loadContacts
     * sizes its bucket array from it and uses its order as the order of the final contact list.
     */
    public String[] indexLetters;
    /**
     * Both task fields are static, so they are shared by every caller; a non-null, unfinished task
     * makes new load requests wait on it instead of starting a second read.
     */
    public static Future<?> callLogTask;//加载读取本地通话记录的异步任务
    public static Future<?> contactTask;//加载读取通讯录联系人的异步任务

    public static CallListLoader getInstance() {
        return instance;
    }

    /**
     * Shared instance created when the class is loaded and returned by getInstance.
     */
    public static CallListLoader instance = new CallListLoader();


    /**
     * Delivers the call log list to callback, either from the ConfigOptions.callLogList cache or
     * after reading the CallLog provider; force as TRUE rereads even when a cache exists, while
     * null or FALSE reuse it.
     */
    public void loadCallLogs(final BaseActivity activity, final ThreadUtils.ResultCallback<List<CallLogAdapter.CallLogEntity>> callback, @Nullable Boolean force) {
        //判断当前是否有正在读取通话记录，有则阻塞等待
        if (callLogTask == null || callLogTask.isDone()) {
            // Boolean.TRUE.equals treats a null force the same as false, so only an explicit TRUE
            // bypasses a non-null cached list.
            if (Boolean.TRUE.equals(force) || ConfigOptions.callLogList == null) {//判断是否已加载，否则重新加载
                //联系人尚未加载时先加载联系人
                if (contactTask == null) {
                    Logger.info("尚未加载联系人， 先加载联系人");
                    loadContacts(activity, new ThreadUtils.ResultCallback<List<CallListAdapter.LocalEntity>>() {
                        @Override
                        public void onResult(List<CallListAdapter.LocalEntity> data) {
                            Logger.info("联系人已加载，开始加载通话记录");
                            loadCallLogs(activity, callback, force);
                        }
                    }, true);
                } else {
                    // The Future is stored so later calls see a running task and wait on it;
                    // inside, a missing READ_CALL_LOG permission makes the task return null before
                    // any query.
                    callLogTask = ThreadUtils.submitSerialWithCallback(new Callable<List<CallLogAdapter.CallLogEntity>>() {
                        @Override
                        public List<CallLogAdapter.CallLogEntity> call() throws Exception {
                            //判断是否有读取权限
                            if (!PermissionManager.hasPermission(activity, Manifest.permission.READ_CALL_LOG))
                                return null;
                            // A HashSet drops entries that CallLogEntity's equals/hashCode treat
                            // as equal and loses the provider's sort order, which the sort below
                            // restores using CallLogEntity's own Comparable ordering.
                            Set<CallLogAdapter.CallLogEntity> set = new HashSet<>();
                            Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                                    new String[]{CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                                            CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                                    null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
                            try {
                                if (cursor == null)
                                    return null;
                                // Columns are read by position, so indexes 0 to 5 must stay in the
                                // projection order: id, cached name, number, type, date, duration.
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    Long id = cursor.getLong(0);
                                    String name = cursor.getString(1);
                                    // Numbers go through the same InputValidator.normalizePhone
                                    // used when numberNameMap is filled, so the lookup below
                                    // compares like with like.
                                    String number = InputValidator.normalizePhone(cursor.getString(2));
                                    // A missing or empty cached name falls back to the contact
                                    // name for that number; numberNameMap stays null until a
                                    // contact load has built it.
                                    if ((name == null || name.isEmpty()) && ConfigOptions.numberNameMap != null && ConfigOptions.numberNameMap.containsKey(number)) {
                                        name = ConfigOptions.numberNameMap.get(number);
                                    }
                                    CallLogAdapter.Type type = toCallType(cursor.getInt(3));
                                    long timeLong = cursor.getLong(4);
                                    // The relative time text is fixed at load time, while the raw
                                    // timestamp is kept alongside it in timeLong.
                                    String time = formatRelativeTime(timeLong, activity);
                                    String duration = formatDuration(cursor.getInt(5), activity);
                                    set.add(new CallLogAdapter.CallLogEntity(id, name, number, type, time, duration, timeLong));
                                    cursor.moveToNext();
                                }
                            } finally {
                                if (cursor != null)
                                    cursor.close();
                            }
                            List<CallLogAdapter.CallLogEntity> list = new ArrayList<>(set);
                            Collections.sort(list);
                            // Only a completed read reaches this assignment; the early returns for
                            // a missing permission or null cursor keep the previous cache, which
                            // may still be null.
                            ConfigOptions.callLogList = list;//保存结果
                            return list;
                        }
                    }, callback);//异步加载通话记录
                }
            } else {
                // Cache hit: the callback runs on the calling thread with the stored list.
                if (callback != null)
                    callback.onResult(ConfigOptions.callLogList);
            }
        } else {//进入等待
            // A load is running, so a background task blocks on it and then reports the cache; the
            // finally block calls back even when get() throws, in which case the list is whatever
            // was stored before.
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        callLogTask.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (callback != null)
                            callback.onResult(ConfigOptions.callLogList);
                    }
                }
            });
        }
    }

    /**
     * Maps the provider's incoming, outgoing and missed constants onto CallLogAdapter.Type; any
     * other type value becomes UNKNOWN.
     */
    public final CallLogAdapter.Type toCallType(int callLogType) {
        CallLogAdapter.Type type;
        switch (callLogType) {
            case CallLog.Calls.INCOMING_TYPE:
                type = CallLogAdapter.Type.CALL_IN;
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                type = CallLogAdapter.Type.CALL_OUT;
                break;
            case CallLog.Calls.MISSED_TYPE:
                type = CallLogAdapter.Type.CALL_MISS;
                break;
            default:
                type = CallLogAdapter.Type.UNKNOWN;
                break;
        }
        return type;
    }

    /**
     * Same caching and waiting scheme as loadCallLogs, applied to phone contacts; a completed load
     * replaces contactList, indexPositionMap and numberNameMap together.
     */
    public void loadContacts(final BaseActivity activity, final ThreadUtils.ResultCallback<List<CallListAdapter.LocalEntity>> callback, @Nullable Boolean force) {
        if (contactTask == null || contactTask.isDone()) {
            if (Boolean.TRUE.equals(force) || ConfigOptions.contactList == null) {
                contactTask = ThreadUtils.submitSerialWithCallback(new Callable<List<CallListAdapter.LocalEntity>>() {
                    @Override
                    public List<CallListAdapter.LocalEntity> call() throws Exception {
                        // Without READ_CONTACTS the task returns null and none of the three
                        // ConfigOptions fields is touched.
                        if (!PermissionManager.hasPermission(activity, Manifest.permission.READ_CONTACTS))
                            return null;
                        getIndexLetters(activity);
                        // One bucket per index letter, created lazily so that letters with no
                        // contacts stay null and get no header later.
                        ArrayList<CallListAdapter.LocalEntity>[] lists = new ArrayList[indexLetters.length];//创建分区表
                        String[] columns = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};//只需获取id，号码，姓名
                        // Rows come from the phone data table sorted by the primary sort key, so a
                        // contact with several numbers yields one row per number.
                        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                columns, null, null,
                                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                        //异步读取本机联系人
                        try {
                            int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            for (int i = 0; i < cursor.getCount(); i++) {
                                cursor.moveToPosition(i);
                                Long contactId = cursor.getLong(idIndex);
                                String number = InputValidator.normalizePhone(cursor.getString(numberIndex));
                                String name = cursor.getString(nameIndex);
                                // The first pinyin letter of the display name picks the bucket by
                                // an equals comparison against the letters array.
                                String indexLetter = InputValidator.getFirstPinyinLetter(name);
                                CallListAdapter.LocalEntity entity = new CallListAdapter.LocalEntity(contactId, number, name);
                                boolean indexed = false;
                                // Matching starts at position 1, so bucket 0 never receives a
                                // contact through this loop.
                                for (int n = 1; n < indexLetters.length; n++) {
                                    if (indexLetter.equals(indexLetters[n])) {
                                        if (lists[n] == null)
                                            lists[n] = new ArrayList<>();
                                        // Rows that LocalEntity.equals treats as equal are stored
                                        // once per bucket; the check is a linear scan of that
                                        // bucket.
                                        if (!lists[n].contains(entity))
                                            lists[n].add(entity);//不重复添加
                                        indexed = true;
                                        break;
                                    }
                                }
                                // Names whose letter matches no entry go to bucket 26, which
                                // requires the letters array to have at least 27 entries.
                                if (!indexed) {
                                    //未匹配到索引的放入第26号分区
                                    if (lists[26] == null)
                                        lists[26] = new ArrayList<>();
                                    lists[26].add(entity);
                                }
                            }
                        } finally {
                            cursor.close();
                        }

                        // The three shared fields are replaced with fresh objects here and then
                        // filled in index-letter order.
                        ConfigOptions.indexPositionMap = new HashMap<>();//保存的结果中，分区索引表；
                        ConfigOptions.contactList = new ArrayList<>();//保存结果中，带索引同时按分区排序的列表
                        ConfigOptions.numberNameMap = new ConcurrentHashMap<>();//本地保存的通讯录<number,name>
                        for (int i = 0; i < indexLetters.length; i++) {
                            // Each letter maps to the list size before its section, which is its
                            // header's position; an empty letter gets the position where the next
                            // non-empty section starts. Example: bucket sizes 2, 0, 1 give
                            // positions 0, 3, 3 and a list of header, two contacts, header, one
                            // contact.
                            ConfigOptions.indexPositionMap.put(indexLetters[i], ConfigOptions.contactList.size());
                            if (lists[i] == null) continue;
                            ConfigOptions.contactList.add(new CallListAdapter.LocalEntity(indexLetters[i]));
                            //按索引表顺序保存分组结果
                            for (int j = 0; j < lists[i].size(); j++) {
                                ConfigOptions.contactList.add(lists[i].get(j));
                                // savePhoneNumbers runs one extra query per listed contact and
                                // adds all of that contact's numbers to numberNameMap.
                                savePhoneNumbers(activity, lists[i].get(j), ConfigOptions.numberNameMap);
                            }
                        }
                        return ConfigOptions.contactList;
                    }
                }, callback);
            } else {
                // Cache hit: the stored contactList is returned without reading the provider.
                if (callback != null)
                    callback.onResult(ConfigOptions.contactList);
            }
        } else {//进入等待
            // A load is in progress: wait for it off the calling thread, then report the current
            // contactList even if the load failed.
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        contactTask.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (callback != null)
                            callback.onResult(ConfigOptions.contactList);
                    }
                }
            });
        }

    }

    /**
     * Returns just_now for timestamps under a minute old, including future ones whose delta is
     * negative, and yesterday for a MONTH difference under 48 hours; every other case is a
     * TimeUtils.formatDefault string whose style number depends on the DiffType. Example: a call
     * 30 seconds ago gives delta 30000 and just_now.
     */
    public final String formatRelativeTime(Long timeTarget, BaseActivity activity) {
        long timeNow = System.currentTimeMillis();
        long timeDelta = timeNow - timeTarget;
        int res = R.string.just_now;//刚刚
        if (timeDelta < 60000) {
            res = R.string.just_now;//刚刚
        } else {
            TimeUtils.DiffType diffType = TimeUtils.getDiffType(timeTarget, timeNow);
            switch (diffType) {
                case YEAR:
                    return TimeUtils.formatDefault(3, timeTarget);
                case MONTH:
                    // 48 * 3600000 is 172800000 ms; older MONTH differences fall back to
                    // formatDefault style 3, as YEAR does.
                    if (timeDelta < 48 * 3600000) {//两天内
                        res = R.string.yesterday;//昨天
                    } else {
                        return TimeUtils.formatDefault(3, timeTarget);
                    }
                    break;
                case DAY:
                    return TimeUtils.formatDefault(6, timeTarget);
                default:
                    return TimeUtils.formatDefault(0, timeTarget);
            }
        }
        return activity.getString(res);
    }

    /**
     * Splits seconds into whole minutes and a remainder. Example: 125 gives 2 and 5, shown as 2,
     * minute sign, 5, second sign; 45 gives only the seconds part; 0 or any negative value gives
     * the room string.
     */
    public final String formatDuration(int duration, BaseActivity activity) {
        int minute = duration / 60;
        int second = duration % 60;
        String formatted;
        if (minute > 0)
            formatted = minute + activity.getString(R.string.minute_sign) + second + activity.getString(R.string.second_sign);
        else if (second > 0)
            formatted = second + activity.getString(R.string.second_sign);
        else formatted = activity.getString(R.string.room);
        return formatted;
    }

    /**
     * Reads the letters from resources on the first call only and returns the cached array
     * afterwards; loadContacts calls it before sizing its buckets.
     */
    public final String[] getIndexLetters(BaseActivity activity) {
        if (indexLetters == null)
            indexLetters = activity.getResources().getStringArray(R.array.index_letters);//index分区
        return indexLetters;
    }

    /**
     * Queries every phone row for entity's contactId and maps each normalized number to the
     * entity's name; a later contact with the same number overwrites the earlier name.
     */
    public final void savePhoneNumbers(BaseActivity activity, CallListAdapter.LocalEntity entity, Map<String, String> numbers) {
        String[] COLUMNS = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + "'" + entity.contactId + "'";
        Cursor cursor = activity.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, COLUMNS,
                        where, null, null);
        try {
            // Despite its name, nameIndex points at the NUMBER column, the only column requested.
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // 终于可以获取联系人的电话号码了
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String number = InputValidator.normalizePhone(cursor.getString(nameIndex));
                numbers.put(number, entity.name);//添加到本地联系人中
            }
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
