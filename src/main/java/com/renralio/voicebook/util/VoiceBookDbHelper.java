/*
 * Manages one SQLite database through SQLiteOpenHelper, holding the app's common sentences, pinyin
 * training items, chat records, sensitive words, per-phone robot call content and search history.
 * onCreate builds all six tables, seeding common sentences from a string array resource and pinyin
 * items from a JSON asset, while onUpgrade rebuilds only selected tables. Most write methods
 * compile a statement and run it inside a transaction that commits only once
 * setTransactionSuccessful is reached, so a thrown exception rolls the whole batch back. Pinyin
 * rows form a two-level tree: top-level items carry pid -1 and their phrases carry the parent's
 * _id, which the score and list queries depend on.
 */
package com.renralio.voicebook.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renralio.voicebook.app.feature.find.entity.SearchHistoryEntity;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;

import data.ConfigOptions;
import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceBookDbHelper extends SQLiteOpenHelper {
    /**
     * Used only while building tables, to read the sentence string array and the pinyin.txt asset,
     * so it must stay valid whenever onCreate or onUpgrade can run.
     */
    public final Context context;

    public VoiceBookDbHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Logs the database name with the version appended directly, e.g. name "voice.db" and
        // version 12 give "voice.db12".
        Logger.log(name + version);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each step drops and recreates its table, so the order only matters for the _id values
        // each seeded table gets; none of these tables references another.
        createCommonSentenceTable(db);
        initPinyinTable(db);
        createChatRecordsTable(db);
        createSensitiveWordsTable(db);
        createAiCallTable(db);
        createSearchHistoryTable(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("这里的数据是多少", newVersion + "," + oldVersion);
        // Only upgrades matching these version conditions change the schema; any other upgrade
        // leaves every table as it is. Each create method drops its table first, so a matching step
        // also erases that table's rows.
        if (newVersion == 1) {
            // This branch depends only on the new version, so it runs for any upgrade whose target
            // is 1, whatever the old version was.
            initPinyinTable(db);
        }
        if (oldVersion < 2 && newVersion >= 2) {
            createSensitiveWordsTable(db);
        }

        if (oldVersion < 4 && newVersion >= 4) {
            createSearchHistoryTable(db);
        }
        // Like the version-1 branch, this runs for every upgrade that lands on 12, rebuilding the
        // chat records table even when an earlier step already created it.
        if (newVersion == 12) {
            createChatRecordsTable(db);
        }

    }


    //创建常用语句表
    public final void createCommonSentenceTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS voi_common_sentence");
        // Columns other than _id are declared without a type, so SQLite stores whatever value type
        // is bound; orders holds the display position used by getCommonSentences.
        db.execSQL("create table voi_common_sentence(_id integer primary key autoincrement,content,orders)");
        String[] sentences = context.getResources()
                .getStringArray(com.renralio.voicebook.R.array.sentence);
        // Seeds one row per resource string, with orders equal to its array index, so the first
        // string gets orders 0, the second 1, and so on, and _id is assigned by autoincrement.
        for (int i = 0; i < sentences.length; i++) {
            db.execSQL("insert into voi_common_sentence values(null,?,?)",
                    new Object[]{sentences[i], i});
        }
    }

    //创建搜索历史记录表
    public final void createSearchHistoryTable(SQLiteDatabase db) {
        // Unlike the other create methods, a failure here is printed and swallowed, so onCreate or
        // onUpgrade carries on without this table.
        try {
            db.execSQL("DROP TABLE IF EXISTS voi_search_hitory");
            db.execSQL("CREATE TABLE voi_search_hitory(_id integer primary key autoincrement,content,type)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建敏感词表
    public final void createSensitiveWordsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS voi_sensitive_words");
        // The unique constraint on word is what lets replaceSensitiveWords use insert or replace
        // to collapse duplicate words into a single row.
        db.execSQL("create table voi_sensitive_words(_id integer primary key autoincrement,word not null unique)");
    }

    //创建机器人记录表
    public final void createAiCallTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS voi_aicall_record");
            // Holds at most one content row per phone in practice, because saveAiCallRecord
            // deletes a phone's rows before inserting its new one; any failure here is printed and
            // swallowed.
            db.execSQL("CREATE TABLE voi_aicall_record(_id integer primary key autoincrement,phone,content)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建聊天记录表
    public final void createChatRecordsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS voi_chat_records");
        // nodekey lets saveChatRecord find an existing record and update it instead of adding a
        // duplicate; timestamp is compared against day windows measured in milliseconds.
        db.execSQL("create table voi_chat_records(_id integer primary key autoincrement,nodekey,mode,timestamp,phonenumber,content,path,totalTime)");
    }


    //拼音训练表创建
    public final void initPinyinTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS voi_train_pinyins");
        // Both top-level items and their phrases share this table: top-level rows fill keyword,
        // example, summary and explanation, and phrase rows fill pinyin and phrase and point at
        // their parent through pid.
        db.execSQL("create table voi_train_pinyins(_id integer primary key autoincrement,pid,keyword,example,summary,explanation,pinyin,phrase,spell,score)");
        StringBuffer temp = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("pinyin.txt"), "UTF-8"));
            String s;
            // Lines are joined with no separator, since readLine strips line endings; the JSON
            // parser ignores the missing whitespace, but a string value spanning two lines would
            // lose its line break.
            while ((s = br.readLine()) != null) {
                temp.append(s);
            }
            // The "initial" array is inserted before "syllable_rime", so its items receive the
            // lower _id values.
            JSONObject spelljson = new JSONObject(temp.toString());
            // 声母
            insertPinyinItems(db, spelljson.getJSONArray("initial"));
            // 韵母
            insertPinyinItems(db, spelljson.getJSONArray("syllable_rime"));
        } catch (Exception e) {
            // Any read, parse or missing-key error is only printed, so onCreate continues with
            // whatever pinyin rows were inserted before the failure.
            e.printStackTrace();
        } finally {
            // The reader is closed in finally so the asset stream is released even when parsing
            // fails part way through.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    /**
     * Throws on the first item lacking a required key, which leaves earlier items and their
     * phrases already inserted; callers here catch the exception.
     */
    public final void insertPinyinItems(SQLiteDatabase db, JSONArray items)
            throws Exception {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // One ContentValues is reused for the parent and all its phrases, which is why the
            // phrase loop below explicitly nulls the parent-only columns before each insert.
            ContentValues cv = new ContentValues();
            cv.put("keyword", item.getString("keyword"));
            cv.put("example", item.getString("example"));
            cv.put("summary", item.getString("summary"));
            cv.put("explanation", item.getString("explanation"));
            // A pid of -1 marks a top-level item, and queryPinyinEntities(-1) selects exactly
            // these rows.
            cv.put("pid", -1L);
            cv.put("score", 0);
            cv.putNull("pinyin");
            cv.putNull("phrase");
            cv.put("spell", item.getString("spell"));
            // The returned row id becomes the pid of this item's phrases; "keyword" is the null
            // column hack, which only matters if the values were empty.
            long id = db.insert("voi_train_pinyins", "keyword", cv);
            JSONArray phrases = item.getJSONArray("commonPhrase");
            for (int j = 0; j < phrases.length(); j++) {
                JSONObject phrase = phrases.getJSONObject(j);
                cv.putNull("keyword");
                cv.putNull("example");
                cv.putNull("summary");
                cv.putNull("explanation");
                // Every phrase points at the row just inserted, so getPinyinScore(id) later finds
                // the item and its phrases together with "_id = id OR pid = id".
                cv.put("pid", id);
                cv.put("score", 0);
                cv.put("pinyin", phrase.getString("pinyin"));
                cv.put("phrase", phrase.getString("phrase"));
                cv.put("spell", phrase.getString("spell"));
                db.insert("voi_train_pinyins", "keyword", cv);
            }

        }
    }

    /**
     * Applies a map of row _id to new score in one transaction; a null or empty map does nothing,
     * and an id with no matching row updates zero rows without error.
     */
    public void updateTrainScores(Map<Integer, Double> data) {
        if (data != null && !data.isEmpty()) {
            // getReadableDatabase returns the same cached open database on each call here, so the
            // statement and the transaction calls all act on one connection.
            SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                    "update voi_train_pinyins set score=? where _id=?");
            getReadableDatabase().beginTransaction();
            int id = 0;
            try {
                Iterator<Integer> it = data.keySet().iterator();
                while (it.hasNext()) {
                    id = it.next();
                    // Unboxing the map value throws if it is null, which skips
                    // setTransactionSuccessful and rolls back every score already updated in this
                    // call.
                    sqlite.bindDouble(1, data.get(id));
                    sqlite.bindLong(2, id);
                    sqlite.executeUpdateDelete();
                }
                // Reaching this line is what makes endTransaction commit; if any update threw, the
                // finally block ends the transaction without it and all changes are discarded.
                getReadableDatabase().setTransactionSuccessful();
            } finally {
                // Closing the statement before ending the transaction releases it on both the
                // success and the failure path.
                sqlite.close();
                getReadableDatabase().endTransaction();
            }
        }
    }


    //保存机器人聊天记录表
    public void saveAiCallRecord(String phone, String content) {

        // Replaces the stored content for one phone: the delete and insert run in one transaction
        // so the phone is never left without a row if the insert fails.
        SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        try {
            mSQLiteDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("phone", phone);
            values.put("content", content);
            Cursor cursor1 = mSQLiteDatabase.rawQuery("select * from voi_aicall_record where phone=?", new String[]{phone});
            int below = cursor1.getCount();
            // A row count is never negative, so this branch runs on every call and clears all
            // earlier rows for the phone before the new one is inserted.
            if (below >= 0) {
                mSQLiteDatabase.delete("voi_aicall_record", "phone=?", new String[]{phone});
            }
            mSQLiteDatabase.insert("voi_aicall_record", null, values);
            cursor1.close();
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed; because setTransactionSuccessful is then skipped, the
            // delete is rolled back and the previous content stays.
            e.printStackTrace();
        } finally {
            mSQLiteDatabase.endTransaction();
        }
    }

    //查询机器人聊天记录表
    public String getAiCallContent(String phone) {
        // Returns this empty string when the phone has no row or when the query fails, so callers
        // cannot tell the two cases apart.
        String content = "";
        SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        try {
            mSQLiteDatabase.beginTransaction();
            Cursor cursor = mSQLiteDatabase.rawQuery("select * from voi_aicall_record where phone=?", new String[]{phone});
            int indexContent = cursor.getColumnIndex("content");
            cursor.moveToFirst();
            // Only the first matching row is read; saveAiCallRecord keeps one row per phone, so
            // that row is the most recent content.
            if (cursor.getCount() > 0) {
                content = cursor.getString(indexContent);
            }
            cursor.close();
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLiteDatabase.endTransaction();
        }
        return content;

    }


    /**
     * Updates content and orders of existing sentences by _id in one transaction; entities with a
     * negative id are skipped.
     */
    public void updateCommonSentences(List<CommonSentenceEntity> data) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "update voi_common_sentence set content=?,orders=? where _id=?");
        getReadableDatabase().beginTransaction();
        try {
            for (CommonSentenceEntity entity : data) {
                if (entity.getId() < 0)    //这里滤除 id 为负的数据
                    continue;
                // bindString throws IllegalArgumentException on a null string, so a sentence with
                // null content aborts and rolls back the whole batch.
                sqlite.bindString(1, entity.getContent());
                sqlite.bindLong(2, entity.getOrders());
                sqlite.bindLong(3, entity.getId());
                sqlite.executeUpdateDelete();
            }
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    /**
     * Overwrites every column of the record whose _id matches; a null key, phone number, content
     * or path throws in bindString and rolls the update back.
     */
    public void updateChatRecord(ChatRecordEntity entity) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "update voi_chat_records set nodekey=?,mode=?,timestamp=?,phonenumber=?,content=?,path=?,totalTime=? where _id=?");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindString(1, entity.getKey());
            sqlite.bindLong(2, entity.getMode());
            sqlite.bindLong(3, entity.getTimestamp());
            sqlite.bindString(4, entity.getPhoneNumber());
            sqlite.bindString(5, entity.getContent());
            sqlite.bindString(6, entity.getPath());
            sqlite.bindLong(7, entity.getTotalTime());
            sqlite.bindLong(8, entity.getId());
            sqlite.executeUpdateDelete();
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    //禁用词语 词表的插入
    public void replaceSensitiveWords(List<String> data) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteStatement sqlite = db
                .compileStatement("insert or replace into voi_sensitive_words (word) values (?)");
        db.beginTransaction();
        try {
            // Clearing first means words missing from the new list are removed; insert or replace
            // then turns repeated words in the input into a single row.
            db.execSQL("delete from voi_sensitive_words");
            for (String word : data) {
                sqlite.bindString(1, word);
                sqlite.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            sqlite.close();
            db.endTransaction();
        }
    }

    //插入数据
    public void insertCommonSentences(List<CommonSentenceEntity> data) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "insert into voi_common_sentence values(?,?,?)");
        getReadableDatabase().beginTransaction();
        try {
            for (CommonSentenceEntity entity : data) {
                sqlite.bindNull(1);
                sqlite.bindString(2, entity.getContent());
                sqlite.bindLong(3, entity.getOrders());
                sqlite.executeInsert();
            }
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    /**
     * Saves a chat record and returns its _id: when the entity's key is non-empty and already
     * stored, the existing row is updated in place, otherwise a new row is inserted.
     */
    public int saveChatRecord(ChatRecordEntity recordEntity) {
        // Creates the table on demand so a save works even when the schema steps did not create
        // it; the create also drops any table of that name, but only runs when none exists.
        if (!tableExists("voi_chat_records", getReadableDatabase())) {   //表不存在时先创建
            createChatRecordsTable(getReadableDatabase());
        }
        Log.d("这里的数据是", "--1");
        //兼容 刚生成的和已经生成过的，保证聊天记录不重复。
        if (recordEntity.getKey() != null && !recordEntity.getKey().isEmpty()) {
            // The lookup runs before the update transaction, and its result, the first matching
            // _id, is the value returned after updating.
            int recordId = findChatRecordIdByKey(recordEntity.getKey());
            if (-1 != recordId) {
                SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                        "update voi_chat_records set mode=?,timestamp=?,phonenumber=?,content=?,path=?,totalTime=? where nodekey=?");
                getReadableDatabase().beginTransaction();
                Log.d("这里的数据是", "--2");
                try {
                    sqlite.bindLong(1, recordEntity.getMode());
                    sqlite.bindLong(2, recordEntity.getTimestamp());
                    sqlite.bindString(3, recordEntity.getPhoneNumber());
                    sqlite.bindString(4, recordEntity.getContent());
                    sqlite.bindString(5, recordEntity.getPath());
                    sqlite.bindLong(6, recordEntity.getTotalTime());
                    sqlite.bindString(7, recordEntity.getKey());
                    sqlite.executeUpdateDelete();
                    getReadableDatabase().setTransactionSuccessful();
                } finally {
                    sqlite.close();
                    getReadableDatabase().endTransaction();
                }
                return recordId;
            }
        }
        Log.d("这里的数据是", "--3" + recordEntity.toString());
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "insert into voi_chat_records values(?,?,?,?,?,?,?,?)");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindNull(1);
            // A null key is stored as SQL NULL, while an empty key is stored as an empty string;
            // neither is looked up, so records with either always get a new row.
            if (recordEntity.getKey() != null) {
                sqlite.bindString(2, recordEntity.getKey());
            } else {
                sqlite.bindNull(2);
            }
            sqlite.bindLong(3, recordEntity.getMode());
            sqlite.bindLong(4, recordEntity.getTimestamp());
            sqlite.bindString(5, recordEntity.getPhoneNumber());
            sqlite.bindString(6, recordEntity.getContent());
            sqlite.bindString(7, recordEntity.getPath());
            sqlite.bindLong(8, recordEntity.getTotalTime());
            // executeInsert returns the new rowid as a long, narrowed here to int.
            int id = (int) sqlite.executeInsert();
            getReadableDatabase().setTransactionSuccessful();
            return id;
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    //插入搜索历史记录
    public int insertSearchHistory(SearchHistoryEntity searchHistoryEntity) {
        // Inserts one search entry and returns its new _id; bindString throws on null content,
        // which rolls the insert back.
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "insert into voi_search_hitory values(?,?,?)");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindNull(1);
            sqlite.bindString(2, searchHistoryEntity.getContent());
            sqlite.bindLong(3, searchHistoryEntity.getType());
            int id = (int) sqlite.executeInsert();
            getReadableDatabase().setTransactionSuccessful();
            return id;
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    /**
     * Counts records whose timestamp falls in the half-open window [textTime, textTime +
     * 86,400,000), e.g. textTime 1,000 counts timestamps 1,000 through 86,400,999.
     */
    public int countChatRecordsOnDay(long textTime) {
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select count(*) as cnt from voi_chat_records where timestamp >= "
                                + textTime + " and timestamp < "
                                + (textTime + 3600 * 24 * 1000), null
                );
        try {
            // count(*) without grouping returns one row, so the zero fallbacks only cover an
            // unexpected empty cursor.
            if (!cursor.moveToFirst())
                return 0;
            int index = cursor.getColumnIndex("cnt");
            return cursor.isAfterLast() ? 0 : cursor.getInt(index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the sum of the score of row id and of every phrase whose pid is id, or null when
     * neither exists; e.g. an item scored 0.5 with phrases scored 1.0 and 2.0 gives 3.5.
     */
    public final Double getPinyinScore(int id) {
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select score from voi_train_pinyins where _id = "
                                + id + " OR pid = " + id, null
                );
        try {
            if (!cursor.moveToFirst())
                return null;
            int indexscore = cursor.getColumnIndex("score");
            Double score = (double) 0;
            while (!cursor.isAfterLast()) {
                score += cursor.getDouble(indexscore);
                cursor.moveToNext();
            }
            return score;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes sentences by _id in one transaction; ids with no matching row are ignored, and
     * unboxing a null element throws and rolls back the earlier deletes.
     */
    public void deleteCommonSentences(List<Integer> list) {
        SQLiteStatement sqlite = getReadableDatabase()
                .compileStatement(
                        "delete from voi_common_sentence where _id=?");
        getReadableDatabase().beginTransaction();
        try {
            for (int id : list) {
                sqlite.bindLong(1, id);
                sqlite.executeUpdateDelete();
            }
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    /**
     * Unboxing a null id throws before anything is deleted, ending the transaction without
     * committing.
     */
    public void deleteChatRecord(Integer id) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "delete from voi_chat_records where _id=?");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindLong(1, id);
            sqlite.executeUpdateDelete();
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    //删除搜索历史记录
    public void deleteSearchHistoryById(int id) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "delete from voi_search_hitory where _id=?");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindLong(1, id);
            sqlite.executeUpdateDelete();
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    /**
     * The id parameter is matched against the type column, so this clears every search history
     * entry of one type.
     */
    public void deleteSearchHistoryByType(int id) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "delete from voi_search_hitory where type=?");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindLong(1, id);
            sqlite.executeUpdateDelete();
            getReadableDatabase().setTransactionSuccessful();
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    //删除一天内语音记录
    public int deleteChatRecordsOnDay(long textTime) {
        SQLiteStatement sqlite = getReadableDatabase().compileStatement(
                "delete from voi_chat_records where timestamp >= ? and timestamp < ?");
        getReadableDatabase().beginTransaction();
        try {
            sqlite.bindLong(1, textTime);
            sqlite.bindLong(2, textTime + 3600 * 24 * 1000);
            int affected = sqlite.executeUpdateDelete();
            getReadableDatabase().setTransactionSuccessful();
            return affected;
        } finally {
            sqlite.close();
            getReadableDatabase().endTransaction();
        }
    }

    //检测某个表是否存在
    public boolean tableExists(String table, SQLiteDatabase db) {

        // Counts entries in sqlite_master of type table with the given name; the bound parameter
        // keeps the table name out of the SQL text.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =?;";
        boolean result = false;
        try (Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(table)})) {
            // count(*) yields a single row, so the break means the loop body runs at most once;
            // result stays false if the cursor is empty.
            while (mCursor.moveToNext()) {//遍历相关游标
                int count = mCursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
        }
        return result;
    }


    /**
     * Returns the _id of the first record whose nodekey equals key, or -1 when there is none; a
     * null key is turned into the string "null" by String.valueOf.
     */
    public final int findChatRecordIdByKey(String key) {
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select _id from voi_chat_records where nodekey=?",
                        new String[]{String.valueOf(key)});
        try {
            if (!cursor.moveToFirst())
                return -1;
            int index = cursor.getColumnIndex("_id");
            // After a successful moveToFirst the cursor is on a row, so isAfterLast is false here
            // and the stored _id is returned.
            return cursor.isAfterLast() ? -1 : cursor.getInt(index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Uses ConfigOptions.pinyinEntities as a shared cache of top-level items, loading it when null
     * or empty and refreshing each item's countScore on every call.
     */
    public List<PinyinEntity> getPinyinList() {
        if (ConfigOptions.pinyinEntities == null || ConfigOptions.pinyinEntities.size() == 0) {
            ConfigOptions.pinyinEntities = queryPinyinEntities(-1);
            // With no top-level rows the cache stays null and a fresh empty list is returned, so
            // the next call queries the table again.
            if (ConfigOptions.pinyinEntities == null)
                return new ArrayList<PinyinEntity>();
        }
        // Runs one getPinyinScore query per cached item on every call, so countScore reflects
        // scores written by updateTrainScores since the cache was filled.
        for (int i = 0; i < ConfigOptions.pinyinEntities.size(); i++)
            ConfigOptions.pinyinEntities.get(i).setCountScore(
                    getPinyinScore(ConfigOptions.pinyinEntities.get(i).getId())
            );
        return ConfigOptions.pinyinEntities;
    }

    /**
     * Returns the rows whose pid equals the argument, -1 for top-level items or a parent _id for
     * its phrases, and returns null rather than an empty list when none match.
     */
    public List<PinyinEntity> queryPinyinEntities(int pid) {
        List<PinyinEntity> list = new LinkedList<PinyinEntity>();
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select _id,pid,keyword,example,summary,explanation,pinyin,phrase,spell,score from voi_train_pinyins where pid = "
                                + pid, null
                );
        try {
            if (!cursor.moveToFirst())
                return null;
            int indexid = cursor.getColumnIndex("_id");
            int indexpid = cursor.getColumnIndex("pid");
            int indexkeyword = cursor.getColumnIndex("keyword");
            int indexexample = cursor.getColumnIndex("example");
            int indexsummary = cursor.getColumnIndex("summary");
            int indexexplanation = cursor.getColumnIndex("explanation");
            int indexpinyin = cursor.getColumnIndex("pinyin");
            int indexphrase = cursor.getColumnIndex("phrase");
            int indexspell = cursor.getColumnIndex("spell");
            int indexscore = cursor.getColumnIndex("score");
            while (!cursor.isAfterLast()) {
                PinyinEntity pinyinEntity = new PinyinEntity();
                pinyinEntity.setId(cursor.getInt(indexid));
                pinyinEntity.setPid(cursor.getInt(indexpid));
                pinyinEntity.setKeyword(cursor.getString(indexkeyword));
                pinyinEntity.setExample(cursor.getString(indexexample));
                pinyinEntity.setSummary(cursor.getString(indexsummary));
                pinyinEntity.setExplanation(cursor.getString(indexexplanation));
                pinyinEntity.setPinyin(cursor.getString(indexpinyin));
                pinyinEntity.setPhrase(cursor.getString(indexphrase));
                pinyinEntity.setSpell(cursor.getString(indexspell));
                pinyinEntity.setScore(cursor.getDouble(indexscore));
                list.add(pinyinEntity);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the records inside the day window starting at dateTime, oldest first, or null when
     * there are none.
     */
    public List<ChatRecordEntity> getChatRecordsOnDay(long dateTime) {
        Log.d("这里的数据是：", "--3");
        List<ChatRecordEntity> list = new LinkedList<ChatRecordEntity>();
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select _id,nodekey,mode,timestamp,phonenumber,content,path,totalTime from voi_chat_records where timestamp >= "
                                + dateTime
                                + " and timestamp < "
                                + (dateTime + 3600 * 24 * 1000)
                                + " order by timestamp asc", null
                );

        try {
            Log.d("这里的数据是：", "--4");
            if (!cursor.moveToFirst())
                return null;
            Log.d("这里的数据是：", "--5");
            int indexid = cursor.getColumnIndex("_id");
            int indexnodekey = cursor.getColumnIndex("nodekey");
            int indexmode = cursor.getColumnIndex("mode");
            int indextimestamp = cursor.getColumnIndex("timestamp");
            int indexphonenumber = cursor.getColumnIndex("phonenumber");
            int indexcontent = cursor.getColumnIndex("content");
            int indexpath = cursor.getColumnIndex("path");
            int indextotalTime = cursor.getColumnIndex("totalTime");
            Log.d("这里的数据是", indexpath + "");
            // Columns absent from a row's data come back as null strings or 0 numbers, e.g. a
            // record saved without a key yields a null key here.
            while (!cursor.isAfterLast()) {
                ChatRecordEntity chatRecord = new ChatRecordEntity();
                chatRecord.setId(cursor.getInt(indexid));
                chatRecord.setKey(cursor.getString(indexnodekey));
                chatRecord.setMode(cursor.getInt(indexmode));
                chatRecord.setTimestamp(cursor.getLong(indextimestamp));
                chatRecord.setPhoneNumber(cursor.getString(indexphonenumber));
                chatRecord.setContent(cursor.getString(indexcontent));
                chatRecord.setPath(cursor.getString(indexpath));
                chatRecord.setTotalTime(cursor.getLong(indextotalTime));
                list.add(chatRecord);
                cursor.moveToNext();
            }
        } finally {
            Log.d("这里的数据是：", "--6");
            cursor.close();
        }
        return list;
    }


    /**
     * Finds records whose content contains word, newest first, one page at a time; page is
     * 1-based, so page 3 with count 20 builds "limit 40,20".
     */
    public List<ChatRecordEntity> searchChatRecords(String word, int page, int count) {
        List<ChatRecordEntity> list = new LinkedList<ChatRecordEntity>();
        // The word is wrapped in % wildcards and bound as a parameter; % or _ inside the word
        // itself still act as LIKE wildcards.
        word = "%" + word + "%";
        // totalTime is not selected, so records returned here never have their total time set from
        // the database.
        Cursor cursor = getReadableDatabase().rawQuery("select _id,nodekey,mode,timestamp,phonenumber,content,path from voi_chat_records where content like ? order by timestamp desc limit " + (page - 1) * count + "," + count, new String[]{word});
        try {
            // An empty page, including any page past the last match, returns null.
            if (!cursor.moveToFirst())
                return null;
            int indexid = cursor.getColumnIndex("_id");
            int indexnodekey = cursor.getColumnIndex("nodekey");
            int indexmode = cursor.getColumnIndex("mode");
            int indextimestamp = cursor.getColumnIndex("timestamp");
            int indexphonenumber = cursor.getColumnIndex("phonenumber");
            int indexcontent = cursor.getColumnIndex("content");
            int indexpath = cursor.getColumnIndex("path");
            while (!cursor.isAfterLast()) {
                ChatRecordEntity chatRecord = new ChatRecordEntity();
                chatRecord.setId(cursor.getInt(indexid));
                chatRecord.setKey(cursor.getString(indexnodekey));
                chatRecord.setMode(cursor.getInt(indexmode));
                chatRecord.setTimestamp(cursor.getLong(indextimestamp));
                chatRecord.setPhoneNumber(cursor.getString(indexphonenumber));
                chatRecord.setContent(cursor.getString(indexcontent));
                chatRecord.setPath(cursor.getString(indexpath));
                list.add(chatRecord);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return list;
    }


    //按类型查询搜索历史记录
    public List<SearchHistoryEntity> getSearchHistory(int type) {
        List<SearchHistoryEntity> list = new ArrayList<SearchHistoryEntity>();
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select _id,content,type from voi_search_hitory where type = " + type + " order by _id desc", null
                );
        try {
            if (!cursor.moveToFirst())
                return null;
            int indexid = cursor.getColumnIndex("_id");
            int indexcontent = cursor.getColumnIndex("content");
            int indexType = cursor.getColumnIndex("type");
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(indexid);
                String content = cursor.getString(indexcontent);
                int searchType = cursor.getInt(indexType);
                SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity(id, content, searchType);
                list.add(searchHistoryEntity);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns all sensitive words sorted ascending, or null when the table is empty.
     */
    public List<String> getSensitiveWords() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select _id,word from voi_sensitive_words order by word asc",
                        null
                );
        try {
            if (!cursor.moveToFirst())
                return null;
            int indexword = cursor.getColumnIndex("word");
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(indexword));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns sentences ordered by their orders column, the position written by the seed step,
     * updateCommonSentences and insertCommonSentences, or null when there are none.
     */
    public List<CommonSentenceEntity> getCommonSentences() {
        List<CommonSentenceEntity> list = new LinkedList<CommonSentenceEntity>();
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select _id,content,orders from voi_common_sentence order by orders asc",
                        null
                );
        try {
            if (!cursor.moveToFirst())
                return null;
            int indexid = cursor.getColumnIndex("_id");
            int indexcontent = cursor.getColumnIndex("content");
            int indexorders = cursor.getColumnIndex("orders");
            while (!cursor.isAfterLast()) {
                CommonSentenceEntity commonSentence = new CommonSentenceEntity();
                commonSentence.setId(cursor.getInt(indexid));
                commonSentence.setContent(cursor.getString(indexcontent));
                commonSentence.setOrders(cursor.getInt(indexorders));
                list.add(commonSentence);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
