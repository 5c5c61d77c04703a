/*
 * Uploads the audio files in four fixed directories and deletes each group the server accepts.
 * uploadOnWifi starts this only when NetworkChecker reports Wi-Fi, while clearCache and
 * clearCacheDirs start it directly. The four directories are handed, in order, to
 * ThreadUtils.submitTask. Each directory goes up in groups of at most five files through
 * AudioUploader.
 */
package app.upload;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.AppConstants;
import logging.Logger;
import network.NetworkChecker;

public class UploadHelper {

    /**
     * 上传特定文件夹
     */
    public static void uploadDir(File dir) {
        // 分批上传
        uploadInBatches(dir);
    }

    public static void clearCache() {
        clearCacheDirs();
    }

    /**
     * Deletes each path that exists and ignores the delete result; an empty list does nothing.
     */
    public static void deleteFiles(List<String> paths) {
        if (paths.isEmpty()) return;

        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 需要wifi情况下进行
     */
    public static void uploadOnWifi() {
        NetworkChecker.checkWifi(new NetworkChecker.WifiCallback() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    Logger.info("wifi");
                    clearCache();
                } else {
                    Logger.info("流量");
                }
            }
        });
    }

    public static void clearCacheDirs() {
        File file_1 = new File(AppConstants.FIRST_AUDIO_DIR);
        File file_2 = new File(AppConstants.SECOND_AUDIO_DIR);
        File file_3 = new File(AppConstants.THIRD_AUDIO_DIR);
        File file_4 = new File(AppConstants.FOURTH_AUDIO_DIR);
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                uploadDir(file_1);
                uploadDir(file_2);
                uploadDir(file_3);
                uploadDir(file_4);
            }
        });
    }

    /**
     * 5个文件一组进行上传
     */
    public static void uploadInBatches(File directory) {
        // Missing paths and plain files are skipped.
        if (!directory.exists() || !directory.isDirectory()) return;

        Uploader uploader = new AudioUploader();
        File[] files = directory.listFiles();
        List<String> group = new ArrayList<>(5);

        for (int i = 0; i < files.length; i++) {
            // A group is sent when i is a multiple of five or the last index, before file i is
            // added. With seven files: i=0 sends an empty group, i=5 sends files 0–4, and i=6
            // sends file 5; the check below then sends file 6.
            if ((i % 5 == 0 || i == files.length - 1)) {
                if (!uploader.upload(group)) {
                    // A failed group stops the whole directory only when the network is down;
                    // otherwise its files stay on disk and the loop moves on.
                    if (!HttpUtils.isNetworkAvailable(RenraLioApplication.getAppContext())) {
                        return;
                    }
                } else {
                    // 删除该批文件
                    deleteFiles(group);
                }
                group.clear();
            }
            group.add(files[i].getAbsolutePath());
            // The last file, added after the flush above, goes up alone; if that upload fails, the
            // file is kept.
            if (i == files.length - 1 && uploader.upload(group)) {
                deleteFiles(group);
            }
        }
    }
}
