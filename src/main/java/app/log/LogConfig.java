/*
 * Immutable logging options, filled only through LogConfigBuilder and read by AppLog.init. The
 * builder starts from defaults and picks storage directories from the Context. Callers override
 * some fields with chained setters, and build copies each field into these public final fields.
 */
package app.log;

import android.content.Context;

import java.io.File;

public class LogConfig {
    /**
     * Both level fields use AppLog's numbering, from verbose 0 up to fatal 5.
     */
    public final int consoleLevel;
    public final int fileLevel;
    public final String fileDir;
    public final String outputCacheDir;
    public final String appId;
    public final String apiSecret;
    public final String deviceId;
    /**
     * When true, AppLog.init requires appId, apiSecret and a LogUploader implementation, and
     * throws otherwise.
     */
    public final boolean salvageEnabled;
    public final int intervalTime;
    public final int delayTime;
    public final int maxAgeDays; // 日志文件保存最大天数

    private LogConfig(LogConfigBuilder builder) {
        this.consoleLevel = builder.consoleLevel;
        this.fileLevel = builder.fileLevel;
        this.fileDir = builder.fileDir;
        this.outputCacheDir = builder.outputCacheDir;
        this.appId = builder.appId;
        this.apiSecret = builder.apiSecret;
        this.deviceId = builder.deviceId;
        this.salvageEnabled = builder.salvageEnabled;
        this.intervalTime = builder.intervalTime;
        this.delayTime = builder.delayTime;
        this.maxAgeDays = builder.maxAgeDays;
    }

    @Override
    public String toString() {
        // apiSecret is left out of this text, which AppLog.init writes to the log.
        return "LogConfig{" +
                "consoleLogLevel=" + consoleLevel +
                ", fileLogLevel=" + fileLevel +
                ", fileLogDir='" + fileDir + '\'' +
                ", outputCacheDir='" + outputCacheDir + '\'' +
                ", appId='" + appId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", salvageEnabled=" + salvageEnabled +
                ", intervalTime=" + intervalTime +
                ", delayTime=" + delayTime +
                '}';
    }

    public static class LogConfigBuilder {
        /**
         * consoleLevel 0 sends every level to logcat, and fileLevel 2 keeps info and above in the
         * file. The builder has no setter for consoleLevel, outputCacheDir, intervalTime or
         * delayTime, so these keep their defaults.
         */
        private int consoleLevel = 0;
        private int fileLevel = 2;
        private String fileDir;
        private String outputCacheDir;
        private String appId = null;
        private String apiSecret = null;
        private String deviceId = null;
        private boolean salvageEnabled = false;
        /**
         * 10*60*1000 = 600000 and 30*1000 = 30000.
         */
        private int intervalTime = 10 * 60 * 1000;
        private int delayTime = 30 * 1000;
        /**
         * Has no initializer, so it is 0 unless setMaxAgeDays is called.
         */
        private int maxAgeDays;

        public LogConfigBuilder(Context context) {
            // Prefers the external cache dir, and falls back to the internal cache when it is null
            // or not writable.
            File storageDir = context.getExternalCacheDir();

            if (storageDir == null || !storageDir.canWrite()) {
                storageDir = context.getCacheDir();
            }

            // Both directories sit side by side under the chosen cache root.
            this.fileDir = new File(storageDir, "alog").getAbsolutePath();
            this.outputCacheDir = new File(storageDir, "alog-output-cache").getAbsolutePath();
        }

        /**
         * 文件日志级别，default: info
         */
        public LogConfigBuilder setFileLogLevel(int fileLogLevel) {
            this.fileLevel = fileLogLevel;
            return this;
        }

        /**
         * 文件日志目录，default in `external cache dir`
         */
        public LogConfigBuilder setFileLogDir(String fileLogDir) {
            this.fileDir = fileLogDir;
            return this;
        }

        /**
         * 私有应用开发密钥 id
         */
        public LogConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 私有应用开发密钥 secret
         */
        public LogConfigBuilder setApiSecret(String apiSecret) {
            this.apiSecret = apiSecret;
            return this;
        }

        /**
         * 设置日志文件最大保存天数
         *
         * @param maxAgeDays 日志文件最大保存天数
         */
        public LogConfigBuilder setMaxAgeDays(int maxAgeDays) {
            this.maxAgeDays = maxAgeDays;
            return this;
        }

        /**
         * 设备 id
         */
        public LogConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * 是否开启日志打捞，default: false
         */
        public LogConfigBuilder setSalvageEnabled(boolean salvageEnabled) {
            this.salvageEnabled = salvageEnabled;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
