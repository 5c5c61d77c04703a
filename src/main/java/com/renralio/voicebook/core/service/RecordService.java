/*
 * Runs the app's database work on background tasks through ConfigOptions.dbHelper, which
 * initDatabase creates: chat records, common sentences, pinyin entries, search history, sensitive
 * words and AI call logs. Most methods submit a one-off Runnable and pass the result to the
 * callback from that task. Four operations (sentence deletion, sentence load, full pinyin load and
 * pinyin page load) keep their Future in a static field. A call made while one is running starts a
 * waiting task instead of a second query, and the waiting caller gets a shared cached value or
 * null rather than a result of its own. Cached results live in the static fields of ConfigOptions
 * and here.
 */
package com.renralio.voicebook.core.service;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallLogDataEntity;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallLogEntity;
import com.renralio.voicebook.app.feature.find.entity.SearchHistoryEntity;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.VoiceBookDbHelper;

import data.ConfigOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RecordService {

    /**
     * Every field is static, so all instances share the same tasks and caches.
     */
    public static volatile RecordService instance = new RecordService();

    /**
     * Future of the last deleteByIds job; null until the first one.
     */
    public static Future<?> insertTask;

    /**
     * Future of the last common-sentence load; it is read and replaced under the class lock in
     * loadCommonSentences.
     */
    public static Future<?> sentenceTask;

    /**
     * Future of the last full pinyin load started by loadPinyin.
     */
    public static Future<?> pinyinTask;

    /**
     * The most recent page from loadPinyinPage, replaced on every page load and handed to callers
     * that waited on a running one.
     */
    public static volatile List<PinyinEntity> pinyinCache;

    /**
     * Future of the last loadPinyinPage query.
     */
    public static Future<?> pinyinPageTask;

    public static Future getSentenceTask() {
        return sentenceTask;
    }

    public static Future getInsertTask () {
        return insertTask;
    }

    public static Future getPinyinTask() {
        return pinyinTask;
    }

    public static List getPinyinCache(){
        return pinyinCache;
    }

    /**
     * Returns the list it stores, so loadPinyinPage can cache and return a page in one expression.
     */
    public static List setPinyinCache(List pinyinEntities){
        pinyinCache = pinyinEntities;
        return pinyinEntities;
    }

    public static Future getPinyinPageTask() {
        return pinyinPageTask;
    }

    public static RecordService getInstance() {
        return instance;
    }

    /**
     * Runs on the calling thread and calls back there; searchChatRecords is the version that moves
     * it onto a background task.
     */
    public static void queryChatRecords(String keyword, int offset, int limit, ThreadUtils.ResultCallback<List<ChatRecordEntity>> callback) {
        List<ChatRecordEntity> records = ConfigOptions.dbHelper.searchChatRecords(keyword, offset, limit);
        callback.onResult(records);
    }

    /**
     * Fire-and-forget: there is no callback, so a caller cannot tell when the scores are written.
     */
    public void saveScoreMap(Map<Integer, Double> scoreMap) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                ConfigOptions.dbHelper.updateTrainScores(scoreMap);
            }
        });
    }

    public void uploadAiCallLog(String taskId, AiCallLogEntity.PageBean page, List<AiCallLogDataEntity> data) {
        if (data == null || data.isEmpty()) return;
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Copies the list before trimming, so the caller's list is never cut. For example,
                // 350 entries are stored as entries 0 to 199.
                List<AiCallLogDataEntity> handledData = new ArrayList<>(data);
                if (handledData.size() > 200) {
                    handledData = handledData.subList(0, 200);
                }
                // A serialization or save failure is printed and dropped; nothing reaches the
                // caller.
                try {
                    AiCallLogEntity aiCallLogEntity = new AiCallLogEntity();
                    aiCallLogEntity.setData(handledData);
                    aiCallLogEntity.setPage(page);
                    String content = JSON.toJSONString(aiCallLogEntity);
                    ConfigOptions.dbHelper.saveAiCallRecord(taskId, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void sortAndSaveSentences(List<CommonSentenceEntity> sentenceEntities, ThreadUtils.ResultCallback<List<CommonSentenceEntity>> callback) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Entities with a negative id are not stored yet and get inserted
                List<CommonSentenceEntity> entities = new LinkedList<>();
                // Order values follow list position starting at 1; a three-item list gets 1, 2 and
                // 3. The caller's entities are changed in place.
                for (int i = 0; i < sentenceEntities.size(); i++) {
                    CommonSentenceEntity entity = sentenceEntities.get(i);
                    entity.setOrders(i+1);
                    if (entity.getId() < 0)entities.add(entity);
                }
                // Every entity, new ones included, goes to the update, and the ones with negative
                // ids are then inserted.
                ConfigOptions.dbHelper.updateCommonSentences(sentenceEntities);
                ConfigOptions.dbHelper.insertCommonSentences(entities);
                // Forces a reload, so the callback gets the list from the database and
                // ConfigOptions.commonSentences is refreshed. If a sentence load is already
                // running, the callback gets null instead.
                loadCommonSentences(callback, true);
            }
        });
    }

    public void updateChatRecord(ChatRecordEntity recordEntity) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                ConfigOptions.dbHelper.updateChatRecord(recordEntity);
            }
        });
    }

    public void saveWords(List<String> words) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                ConfigOptions.dbHelper.replaceSensitiveWords(words);
            }
        });
    }

    public void addChatRecord(ChatRecordEntity recordEntity) {
        // Writes the whole record to the debug log before queuing the save.
        Log.d("这里的数据是", recordEntity.toString());
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                ConfigOptions.dbHelper.saveChatRecord(recordEntity);
            }
        });
    }

    public void addSearchHistory(SearchHistoryEntity historyEntity, ThreadUtils.ResultCallback<Integer> callback) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // The callback gets the Integer that insertSearchHistory returns.
                callback.onResult(ConfigOptions.dbHelper.insertSearchHistory(historyEntity));
            }
        });
    }

    public void queryCount(long timeMillis, ThreadUtils.ResultCallback<Integer> callback){
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Counts the chat records for the day given by timeMillis, off the calling thread.
                int count = ConfigOptions.dbHelper.countChatRecordsOnDay(timeMillis);
                callback.onResult(count);
            }
        });
    }

    public void deleteByIds(List<Integer> ids, ThreadUtils.ResultCallback<Void> callback) {
        // Only one delete job runs at a time; the Future is kept so that overlapping calls can
        // wait on it.
        if (insertTask == null ||insertTask.isDone()){
            insertTask = ThreadUtils.submitWithCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    ConfigOptions.dbHelper.deleteCommonSentences(ids);
                    // Refreshes the cached sentence list after the delete. No callback is passed,
                    // so nothing is reported from here.
                    loadCommonSentences(null, true);
                    return null;
                }
            }, callback);
        }else {
            // A task is still running: wait for it before reporting back
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        getInsertTask().get();
                    } catch (Exception e) {
                        // Because of the finally block, the callback still fires when get()
                        // throws. It only signals that the running job has ended.
                        throw new RuntimeException(e);
                    } finally {
                        if (callback != null) callback.onResult(null);
                    }
                }
            });
        }
    }

    public void clearById(int id) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Deletes a single chat record by its id.
                ConfigOptions.dbHelper.deleteChatRecord(id);
            }
        });
    }

    public void deleteRecordsAndToast(long milliTime) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // The toast shows the number of rows that deleteChatRecordsOnDay reports as
                // removed for that day.
                ToastUtils.postShortToast("成功删除" + ConfigOptions.dbHelper.deleteChatRecordsOnDay(milliTime) + "条记录");
            }
        });
    }

    public void removeSentence(int id) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Deletes the search-history row with this id through deleteSearchHistoryById.
                ConfigOptions.dbHelper.deleteSearchHistoryById(id);
            }
        });
    }

    public void removeSearchHistory(int type) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Deletes every search-history row of the given type.
                ConfigOptions.dbHelper.deleteSearchHistoryByType(type);
            }
        });
    }

    public void loadAiCallLog(String taskid, ThreadUtils.ResultCallback<AiCallLogEntity> callback) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                AiCallLogEntity aiCallLogEntity = new AiCallLogEntity();
                String contentStr = ConfigOptions.dbHelper.getAiCallContent(taskid);
                try {
                    // Blank or unparsable stored content leaves the new empty entity in place, and
                    // the callback still gets it.
                    if (!InputValidator.isBlank(contentStr)){
                        aiCallLogEntity = JSON.parseObject(contentStr, new TypeReference<AiCallLogEntity>() {});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(aiCallLogEntity);
            }
        });
    }

    public void loadCommonSentences(@NonNull ThreadUtils.ResultCallback<List<CommonSentenceEntity>> callback, @Nullable Boolean forceReload) {
        // The class lock makes checking and replacing sentenceTask atomic among callers of this
        // method. The other loaders do not take it.
        synchronized (RecordService.class) {
        if (sentenceTask != null && !sentenceTask.isDone()){
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        getSentenceTask().get();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        // A caller that waited gets null, not the list; it has to read
                        // ConfigOptions.commonSentences itself or call again.
                        if (callback != null) callback.onResult(null);
                    }
                }
            });
        }else {
            // The cache is used unless forceReload is TRUE, so null acts as false. A null cache
            // always goes to the database.
            if (!Boolean.TRUE.equals(forceReload) && ConfigOptions.commonSentences != null){
                callback.onResult(ConfigOptions.commonSentences);
                return;
            }
            sentenceTask = ThreadUtils.submitWithCallback(new Callable<List<CommonSentenceEntity>>() {
                @Override
                public List<CommonSentenceEntity> call() throws Exception {
                    // The global cache is set before returning, so later calls without forceReload
                    // are served from memory.
                    ConfigOptions.commonSentences = ConfigOptions.dbHelper.getCommonSentences();
                    return ConfigOptions.commonSentences;
                }
            }, callback);
        }
        }
    }

    /**
     * Callers that wait on a running load get ConfigOptions.pinyinEntities when it ends. A null cache
     * forces a load, and a null forceReload acts as false.
     */
    public void loadPinyin(ThreadUtils.ResultCallback<List<PinyinEntity>> callback, @Nullable Boolean forceReload) {
        if (pinyinTask != null && !pinyinTask.isDone()){
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        getPinyinTask().get();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        // Reads the global list after the running load ends, so the waiter sees
                        // what that load stored, or the old value if it failed.
                        if (callback != null) callback.onResult(ConfigOptions.pinyinEntities);
                    }
                }
            });
        }else {
            if (Boolean.TRUE.equals(forceReload) || ConfigOptions.pinyinEntities == null){
                pinyinTask = ThreadUtils.submitWithCallback(new Callable<List<PinyinEntity>>() {
                    @Override
                    public List<PinyinEntity> call() throws Exception {
                        // Stored globally before the callback runs, so waiters and later callers
                        // see the same list.
                        ConfigOptions.pinyinEntities = ConfigOptions.dbHelper.getPinyinList();
                        return ConfigOptions.pinyinEntities;
                    }
                }, callback);
            }else {
                if (callback != null) callback.onResult(ConfigOptions.pinyinEntities);
            }
        }
    }

    public void loadPinyinPage(int page, ThreadUtils.ResultCallback<List<PinyinEntity>> callback) {
        // Callers that wait get the page the running task cached, whatever page number they asked
        // for.
        if (pinyinPageTask != null && !pinyinPageTask.isDone()){
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        getPinyinPageTask().get();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {
                        if (callback != null) callback.onResult(getPinyinCache());
                    }
                }
            });
        }else {
            pinyinPageTask = ThreadUtils.submitWithCallback(new Callable<List<PinyinEntity>>() {
                @Override
                public List<PinyinEntity> call() throws Exception {
                    // The page number goes unchanged to queryPinyinEntities, and the result
                    // replaces pinyinCache before reaching the callback.
                    return setPinyinCache(ConfigOptions.dbHelper.queryPinyinEntities(page));
                }
            }, callback);
        }
    }

    public void loadChatRecords(long milliTime, ThreadUtils.ResultCallback<List<ChatRecordEntity>> callback) {
        // Marks the call in the debug log before the query is queued.
        Log.d("这里的数据是：","--2");

        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Loads all chat records for the day given by milliTime.
                List<ChatRecordEntity> records =  ConfigOptions.dbHelper.getChatRecordsOnDay(milliTime);
                callback.onResult(records);
            }
        });
    }

    public void searchChatRecords(String keyword, int offset, int limit, ThreadUtils.ResultCallback<List<ChatRecordEntity>> callback) {
        // Moves the synchronous queryChatRecords onto a background task, so the callback runs
        // there.
        ThreadUtils.submitTask(() ->
            queryChatRecords(keyword,offset,limit,callback)
        );

    }

    public void loadSearchHistory(int type, ThreadUtils.ResultCallback<List<SearchHistoryEntity>> callback) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Loads the history rows of one type and passes them to the callback unchanged.
                List<SearchHistoryEntity> historyEntities = ConfigOptions.dbHelper.getSearchHistory(type);
                callback.onResult(historyEntities);
            }
        });
    }

    public void loadWords(ThreadUtils.ResultCallback<List<String>> callback) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // Loads the full sensitive-word list that saveWords replaces.
                List<String> words = ConfigOptions.dbHelper.getSensitiveWords();
                callback.onResult(words);
            }
        });
    }

    public void initDatabase(Context context, @NonNull ThreadUtils.ResultCallback<VoiceBookDbHelper> callback) {
        ThreadUtils.submitWithCallback(new Callable<VoiceBookDbHelper>() {
            @Override
            public VoiceBookDbHelper call() throws Exception {
                // Lowers the priority of the thread running this task while the helper is built.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Replaces the global helper that every other method here uses; 12 is the version
                // passed to the helper.
                ConfigOptions.dbHelper = new VoiceBookDbHelper(context, UserSession.getDbName(), null, 12);
                return ConfigOptions.dbHelper;
            }
        }, callback);
    }
}
