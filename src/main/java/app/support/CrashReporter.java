/*
 * Links two crash paths to the util-package reporter of the same name. First, the handler turns
 * the failing thread and throwable into a trace and saves it there. Second, uploadPendingLogs
 * sends the full text of each ".e" file found under the storage path as crash JSON. A file is
 * deleted only after a reply with status code 0. A failed request instead posts an
 * EXCEPTION_OCCURRED AppEvent to the default EventBus. getInstance returns the one eagerly created
 * instance.
 */
package app.support;

import app.event.AppEvent;

import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.FileUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedList;

import okhttp3.Call;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Uncaught-exception handler that saves crash traces through
 * com.renralio.voicebook.util.CrashReporter, and uploads saved ".e" log files from storage.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    public static CrashReporter instance = new CrashReporter();

    static {
        new LinkedList<>();
    }

    public static CrashReporter getInstance() {
        return instance;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        reportCrash(t, e);
    }

    /**
     * A failed save is printed and swallowed, so no IOException escapes the handler.
     */
    public final void reportCrash(Thread t, Throwable e) {
        String trace = com.renralio.voicebook.util.CrashReporter.formatThreadTrace(t, e);
        try {
            com.renralio.voicebook.util.CrashReporter.getInstance().saveCrashLog(trace);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }


    /**
     * 检查存储中的Log，上传服务器
     */

    public static void uploadPendingLogs() {      //检查并上传日志文件
        if (com.renralio.voicebook.util.CrashReporter.enabled) {     //避免重复上传
            return;
        }
        // The flag is set before the folder is listed, so even a call that finds no files makes
        // every later call return at once while the flag stays true.
        com.renralio.voicebook.util.CrashReporter.enabled = true;
        String path = FileUtils.getStoragePath();
        File crashFolder = new File(path);
        File[] logFiles = crashFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {

                return isLogFile(dir, name);
            }
        });
        // listFiles gives null when the path is not a readable directory, and that case is handled
        // like an empty folder.
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        for (File logFile : logFiles) {
            try {
                StringBuilder fileContents = new StringBuilder();
                // The file is read whole in 1024-char chunks and closed in finally. An IOException
                // skips only this file, and the loop continues with the next one.
                FileReader fr = new FileReader(logFile);
                try {
                    char[] buffer = new char[1024];
                    int len;
                    while ((len = fr.read(buffer)) != -1) {
                        fileContents.append(buffer, 0, len);
                    }
                } finally {
                    fr.close();
                }
                String crashJson = fileContents.toString();
                com.renralio.voicebook.util.CrashReporter.getInstance().uploadCrashJson(crashJson, new HttpUtils.HttpServiceCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The file stays on disk after a failed request.
                        EventBus.getDefault().post(new AppEvent(BaseEvent.EventType.EXCEPTION_OCCURRED, null));
                    }

                    @Override
                    public void onResponse(JSONObject response, int statusCode) {
                        // Any status other than 0 leaves the file in place; only a successful
                        // delete is logged.
                        if (statusCode != 0) {
                            return;
                        }
                        if (logFile.delete()) {
                            Logger.info("一条记录上传成功");
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The suffix test is case-sensitive: "crash.e" matches, "crash.E" does not.
     */
    public static boolean isLogFile(File dir, String name) {
        return name.endsWith(".e");
    }
}
