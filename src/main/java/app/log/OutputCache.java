/*
 * Creates the output cache directory when it is missing, logging an error through AppLog if mkdirs
 * fails.
 */
package app.log;

import java.io.File;

final class OutputCache {

    private final File outputDir;

    OutputCache(String appId, String apiSecret, String deviceId, String fileDir, String outputCacheDir) {
        File logDir = new File(fileDir);

        outputDir = new File(outputCacheDir);

        if (!outputDir.exists() && !outputDir.mkdirs()) {
            AppLog.error("ALOG", "output dir mkdir failure, " + outputDir);
        }
    }

}
