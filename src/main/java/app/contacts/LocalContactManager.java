/*
 * Keeps an in-memory list of phone contacts and a number-to-name cache behind one shared instance.
 * loadContacts queries the phone data table asynchronously and builds one entity per contact id on
 * an io thread. It then sorts the list, gives each entity an initial letter and a position within
 * its letter group, stores the list and reports it on the main thread. filterContacts searches
 * only that stored list, so it yields nothing until a load has completed. getContactName answers
 * single-number lookups synchronously and caches the names it finds.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;
import com.renralio.voicebook.util.PinyinUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import sorting.ContactSortComparator;

public class LocalContactManager {
    /**
     * Phone data rows: a contact with several numbers has one row per number, which is why loading
     * de-duplicates by contact id.
     */
    public static final Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * Column order matters because loadContacts reads by position: 1 name, 2 number, 3 sort key, 4
     * contact id. Columns 0, 5 and 6 are not read in this file.
     */
    public static final String[] projection = {
            ContactsContract.Contacts._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
    };

    /**
     * Result of the last completed load. setContacts replaces it as a whole and getContacts hands
     * it out only as copies, though the entity objects inside are shared.
     */
    public ArrayList<LocalContactEntity> contacts;
    /**
     * Phone number to display name, filled only by getContactName and only with non-empty names.
     */
    public ArrayMap<String, String> nameCache;


    public LocalContactManager() {
        contacts = new ArrayList<>();
        nameCache = new ArrayMap<>();
    }

    /**
     * Holder idiom: the single instance is built when InstanceHolder is first initialised, which
     * the JVM does once, on first use of getInstance or the holder.
     */
    public static class InstanceHolder {
        public static final LocalContactManager instance = new LocalContactManager();

        public static LocalContactManager get() {
            return instance;
        }
    }

    public static LocalContactManager getInstance() {
        return InstanceHolder.get();
    }

    public interface ContactListener {
        /**
         * 联系人列表更新
         */
        void onContactsUpdated(List<LocalContactEntity> contacts);

        /**
         * 字母列表更新
         */
        void onLettersUpdated(List<String> letters);
    }

    /**
     * 过滤联系人
     *
     * @param keyword      关键字
     * @param composite    对象管理,用于rxjava对象销毁
     * @param contactListener 监听器
     */
    public void filterContacts(String keyword, CompositeDisposable composite, ContactListener contactListener) {
        // Works on a copy of the cached list. If no load has completed the list is empty, and the
        // method returns without calling the listener.
        List<LocalContactEntity> cacheContacts = getContacts();
        if (cacheContacts == null || cacheContacts.isEmpty() || contactListener == null) return;
        // An empty keyword returns the full cached list at once on the caller's thread, with
        // indexes recomputed for the full list.
        if (TextUtils.isEmpty(keyword)) {
            List<String> letters = collectLetters(cacheContacts);
            contactListener.onContactsUpdated(assignIndexes(letters, cacheContacts));
            contactListener.onLettersUpdated(letters);
        } else {
            // Non-empty keyword: the snapshot is scanned on an io thread and the matches are
            // reported on the main thread. Disposing the composite before then drops the result.
            DisposableSingleObserver<ArrayList<LocalContactEntity>> disposable = Flowable.fromIterable(new ArrayList<>(cacheContacts))
                    .onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<LocalContactEntity>() {
                        @Override
                        public boolean test(LocalContactEntity entity) throws Exception {
                            // Case-sensitive substring match against name, initial letter and
                            // number, each with spaces removed; the keyword itself is not
                            // stripped. For example, number "138 0013" becomes "1380013" and
                            // matches keyword "1380", while keyword "13 80" fails the number test.
                            return entity != null &&
                                    ((!TextUtils.isEmpty(entity.getName()) && entity.getName().replaceAll(" ", "").contains(keyword))
                                            || (!TextUtils.isEmpty(entity.getLetter()) && entity.getLetter().replaceAll(" ", "").contains(keyword))
                                            || (!TextUtils.isEmpty(entity.getNumber()) && entity.getNumber().replaceAll(" ", "").contains(keyword)));
                        }
                    })
                    .collect(new Callable<ArrayList<LocalContactEntity>>() {
                        @Override
                        public ArrayList<LocalContactEntity> call() throws Exception {
                            return new ArrayList<>();
                        }
                    }, new BiConsumer<ArrayList<LocalContactEntity>, LocalContactEntity>() {
                        @Override
                        public void accept(ArrayList<LocalContactEntity> localContacts, LocalContactEntity entity) throws Exception {
                            localContacts.add(entity);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ArrayList<LocalContactEntity>>() {
                        @Override
                        public void onSuccess(ArrayList<LocalContactEntity> queryResult) {
                            // Letters and indexes are recomputed for the matches only. Because
                            // these are the same entity objects as in the cache, the cached
                            // entries now carry these filtered indexes too.
                            List<String> letters = collectLetters(queryResult);
                            List<LocalContactEntity> sort = assignIndexes(letters, queryResult);
                            contactListener.onContactsUpdated(sort);
                            contactListener.onLettersUpdated(letters);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
            // With no composite, the subscription is not tracked and the caller cannot dispose it.
            if (composite != null) {
                composite.add(disposable);
            }
        }
    }

    /**
     * 加载联系人
     *
     * @param token           flag,意义不大,只是区分此次操作
     * @param composite       对象管理,用于rxjava对象销毁
     * @param contactListener 监听器
     */
    public void loadContacts(Context context, final int token, CompositeDisposable composite, final ContactListener contactListener) {
        // A new handler is made for each call. The token given to startQuery comes back unchanged
        // in onQueryResult.
        ContactQueryHandler queryHandler = new ContactQueryHandler(context.getContentResolver());
        queryHandler.setCallback(new ContactQueryHandler.QueryCallback() {
            @Override
            public void onQueryResult(int token, Object cookie, final Cursor cursor) {
                // The cursor arrives from the handler already at its first row, and reading it
                // moves to the io scheduler. After a result or an error, doFinally closes it; the
                // isClosed checks in onError and onComplete keep it from being closed twice.
                DisposableSubscriber<ArrayList<LocalContactEntity>> disposable = Flowable
                        .just(cursor)
                        .onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .map(new Function<Cursor, ArrayList<LocalContactEntity>>() {
                            @Override
                            public ArrayList<LocalContactEntity> apply(Cursor cursor) throws Exception {
                                ArrayList<LocalContactEntity> localContacts = new ArrayList<>();
                                SimpleArrayMap<Long, Long> ids = new ArrayMap<>();
                                // For a contact with several numbers, the first of its rows in
                                // cursor order supplies the kept number. Later rows with the same
                                // contact id are skipped.
                                for (int i = 0; i < cursor.getCount(); i++) {
                                    LocalContactEntity entity = new LocalContactEntity();
                                    cursor.moveToPosition(i);
                                    Long contactId = cursor.getLong(4);
                                    if (!ids.containsKey(contactId)) {
                                        String name = cursor.getString(1);
                                        String number = cursor.getString(2);
                                        String sortKey = cursor.getString(3);
                                        // getInitial runs before the empty-name check. A null name
                                        // therefore yields " ", which fails matchesAlphabet below
                                        // and is stored as "#".
                                        String letter = getInitial(name);
                                        if (TextUtils.isEmpty(name)) {
                                            name = "";
                                        }
                                        entity.setName(name);
                                        entity.setContactId(contactId);
                                        entity.setSortKey(sortKey);
                                        entity.setNumber(number);
                                        entity.setLetter(letter);
                                        ids.put(contactId, contactId);
                                        // Any initial outside a-z and A-Z, such as "1" or " ", is
                                        // grouped under "#". Case is kept, so "a" and "A" stay
                                        // separate groups.
                                        if (!matchesAlphabet(letter)) {
                                            entity.setLetter("#");
                                        }
                                        localContacts.add(entity);
                                    }
                                }
                                ids.clear();
                                // Re-sorted with ContactSortComparator after de-duplication. The
                                // order it gives decides the group order in collectLetters and the
                                // index numbering in assignIndexes.
                                Collections.sort(localContacts, new ContactSortComparator());
                                return localContacts;
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSubscriber<ArrayList<LocalContactEntity>>() {
                            @Override
                            public void onNext(ArrayList<LocalContactEntity> queryResult) {
                                // Runs on the main thread. The cache is replaced before the
                                // listener is told, so a filterContacts call made from the
                                // listener sees the new list.
                                List<String> letters = collectLetters(queryResult);
                                List<LocalContactEntity> sort = assignIndexes(letters, queryResult);
                                LocalContactManager.this.setContacts(sort);
                                if (contactListener != null) {
                                    contactListener.onContactsUpdated(sort);
                                    contactListener.onLettersUpdated(letters);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            }
                        });
                if (composite != null) {
                    composite.add(disposable);
                }
            }
        });

        // Ascending by primary sort key with localized collation, and with no selection, so every
        // phone row the resolver returns is read. A null cursor is dropped by ContactQueryHandler,
        // which leaves both the cache and the listener untouched.
        queryHandler.startQuery(token, null, phoneUri, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    /**
     * 添加联系人
     *
     * @param context 上下文
     * @param number  电话号码
     */
    public void addContact(Context context, String number) {
        // Opens the system insert-contact screen with the number filled in. Nothing here reloads
        // the cache after the user saves.
        Intent addContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        context.startActivity(addContactIntent);
    }

    public ArrayList<LocalContactEntity> getContacts() {
        // Callers may change the returned list without touching the cache, but not the entities in
        // it.
        return new ArrayList<>(contacts);
    }

    /**
     * 根据电话号码查询联系人名称
     */
    public String getContactName(Context context, String num) {
        // Returns null for an empty number, the cached name on a hit, and otherwise the queried
        // name or "" when no row matches. Empty results are never cached, so a number with no
        // contact is queried again on every call, synchronously on the calling thread.
        if (TextUtils.isEmpty(num)) return null;
        if (!TextUtils.isEmpty(nameCache.get(num))) {
            return nameCache.get(num);
        }
        ContentResolver cr = context.getContentResolver();
        // Column 1 here is the display name read below. This local array hides the class-level
        // projection.
        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // Uses the PhoneLookup filter first. If that query throws, it retries by matching the
            // number on the phone data URI.
            Uri baseUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
            cursor = cr.query(baseUri, projection, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                cursor = cr.query(LocalContactManager.phoneUri, projection,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{num}, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        String result = "";
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(1);
            }
        }
        // Closed whether or not a row was read. If both queries threw, the cursor stays null.
        if (cursor != null) {
            cursor.close();
        }
        if (!TextUtils.isEmpty(result)) {
            nameCache.put(num, result);
        }
        return result;
    }

    /**
     * 根据拼音生成首字母
     */
    public final String getInitial(String name) {
        // Returns the first character of PinyinUtil.toPinyin(name), or " " for a null name.
        // loadContacts maps anything that is not a Latin letter to "#".
        String result = " ";
        if (name == null) return result;
        String initial = PinyinUtil.toPinyin(name);
        result = "" + initial.charAt(0);
        return result;
    }

    /**
     * 首字母归类
     *
     * @param contacts 联系人
     * @return 字母归类后的数据
     */
    public final List<String> collectLetters(List<LocalContactEntity> contacts) {
        // Distinct letters in first-seen order, compared with equals, so on a list sorted by
        // loadContacts the groups follow the sort. Cost grows with contacts times letters.
        List<String> letters = new ArrayList<>();
        for (LocalContactEntity contact : contacts) {
            if (!letters.contains(contact.getLetter())) {
                letters.add(contact.getLetter());
            }
        }

        return letters;
    }

    /**
     * 刷新联系人
     */
    public void refresh(Context context) {
        // Token 1 with no composite and no listener: only the cached list is updated, and the
        // subscription cannot be disposed.
        this.loadContacts(context,1,null,null);
    }

    /**
     * 判断是否为26个字母
     */
    public final boolean matchesAlphabet(String letter) {
        // The pattern is compiled on every call. For the one-character strings loadContacts
        // passes, it accepts exactly the 52 ASCII letters.
        String regex = "[a-zA-Z]+";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(letter).matches();
    }

    /**
     * 记录联系人
     */
    public void setContacts(List<LocalContactEntity> contacts) {
        // Stores a copy, so later changes to the caller's list do not reach the cache.
        this.contacts = new ArrayList<>(contacts);
    }


    /**
     * 按组位置
     */
    public final List<LocalContactEntity> assignIndexes(List<String> distinctLetters, List<LocalContactEntity> unSort) {
        // Numbers the entities in each letter group from 0, in list order. For letters [A, B] and
        // list [A1, B1, A2], A1 gets 0, A2 gets 1 and B1 gets 0. The list is copied but the
        // entities are changed in place, and an entity whose letter is not in distinctLetters
        // keeps its old index.
        List<LocalContactEntity> arrangement = new ArrayList<>(unSort);
        for (String letter : distinctLetters) {
            int index = 0;
            for (LocalContactEntity entity : arrangement) {
                if (entity.getLetter().equals(letter)) {
                    entity.setIndex(index);
                    index++;
                }
            }
        }
        return arrangement;
    }
}
