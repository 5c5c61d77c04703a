/*
 * Deletes .xlog files whose embedded day is old enough from one log directory. The constructor
 * registers a receiver on the application context for date-change and time-change broadcasts. Each
 * broadcast submits a task to a cached thread pool, and the task calls deleteExpiredLogs. That
 * method is synchronized, so overlapping broadcasts scan the directory one at a time.
 */
package app.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogCleaner {
    private final int maxAgeDays; // 日志文件保存最大天数
    private final String logDir;
    private final String namePrefix;
    private String tag = "DateChecker";
    private ExecutorService executor;

    public LogCleaner(Context context, int maxAgeDays, String logDir, String namePrefix) {
        this.maxAgeDays = maxAgeDays;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
        this.executor = Executors.newCachedThreadPool();
        AppLog.debug(tag, "register " + Intent.ACTION_DATE_CHANGED);
        IntentFilter timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        DateChangeReceiver timeReceiver = new DateChangeReceiver(this);
        context.getApplicationContext().registerReceiver(timeReceiver, timeChangeFilter);
    }

    private synchronized void deleteExpiredLogs() {
        File dir = new File(logDir);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; the scan then logs
        // and stops.
        if (files == null) {
            AppLog.error("ALOG", "Local log file not found");
            return;
        }
        for (File file : files) {
            AppLog.debug(tag, "file name : " + file.getName());
            String fname = file.getName();
            // Directories and files without the .xlog suffix are skipped.
            if (!file.isFile() || !fname.endsWith(".xlog")) {
                continue;
            }
            // With prefix main, a name like main_<yyyyMMdd>.xlog reduces to the bare yyyyMMdd day
            // that daysBetween expects.
            String fileDate = fname.replace(namePrefix, "") // 去掉前缀
                    .replace(".xlog", "") // 去掉后缀
                    .replace("_", ""); // 去掉日序分隔符
            AppLog.debug(tag, "fileDate : " + fileDate);
            // 获取当前日期
            String curDate = DateUtil.formatDay(System.currentTimeMillis());
            AppLog.debug("ALOG", "curDay is : " + curDate);
            // 日志时间和当前时间相差天数
            int differ = DateUtil.daysBetween(fileDate, curDate);
            AppLog.debug(tag, "differ : " + differ);
            // With maxAgeDays 7, a file dated 7 days before today is deleted and one dated 6 days
            // before is kept. The result of delete is not checked.
            if (differ >= maxAgeDays) {
                AppLog.debug(tag, "delete : " + fname);
                file.delete();
            }
        }
    }

    private final class DateChangeReceiver extends BroadcastReceiver {
        private final LogCleaner cleaner;

        private DateChangeReceiver(LogCleaner cleaner) {
            this.cleaner = cleaner;
        }

        private final class CleanupTask implements Runnable {
            private DateChangeReceiver receiver;

            private CleanupTask(DateChangeReceiver receiver) {
                this.receiver = receiver;
            }

            @Override
            public final void run() {
                receiver.cleaner.deleteExpiredLogs();
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            AppLog.debug(cleaner.tag, "receive broadcast " + intent);
            // Moves the directory scan off the receiver callback onto the executor.
            cleaner.executor.execute(new CleanupTask(this));
        }
    }
}
