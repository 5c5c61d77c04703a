/*
 * Abstract base for disk caches whose constructor only checks its arguments: cacheDir and
 * fileNameGenerator must be non-null, while reserveCacheDir may be null. PNG is the default
 * compression format.
 */
package file.cache;

import android.graphics.Bitmap;

import java.io.File;

import disc.DiskCache;
import naming.FileNameGenerator;

/**
 * 磁盘缓存处理类
 */
public abstract class FileCache implements DiskCache {

    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;

    public FileCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
    }

}
