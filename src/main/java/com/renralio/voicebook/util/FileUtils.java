package com.renralio.voicebook.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renralio.voicebook.app.RenraLioApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件与存储路径工具。目录路径都以 "/" 结尾。
 */
public class FileUtils {

    /**
     * Where createImageFile put the last image (a MediaStore entry).
     */
    public static Uri imageUri;

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && RenraLioApplication.getAppContext().getExternalFilesDir(null) != null;
    }

    /**
     * The app's storage root: its external files folder when mounted, else its internal one.
     */
    public static String getStoragePath() {
        Context context = RenraLioApplication.getAppContext();
        File root = isExternalStorageAvailable() ? context.getExternalFilesDir(null) : context.getFilesDir();
        return root.getPath() + File.separator;
    }

    public static String getExternalSubDir(String name) {
        return RenraLioApplication.getAppContext().getExternalFilesDir(null).getPath()
                + File.separator + name + File.separator;
    }

    public static String getInternalSubDir(String name) {
        return RenraLioApplication.getAppContext().getFilesDir().getPath()
                + File.separator + name + File.separator;
    }

    public static String getInternalPaintsDir() {
        return getInternalSubDir("paints");
    }

    public static String getPaintShareImagePath() {
        File dir = new File(getStoragePath() + "share");
        dir.mkdirs();
        return dir.getPath() + File.separator + "paint_share.png";
    }

    public static String getSynthesizeCachePath() {
        return getStoragePath() + "synthesize.pcm";
    }

    /**
     * A fresh crash log file name in the storage root; app.support.CrashReporter uploads ".e"
     * files from there.
     */
    public static String generateTempPath() {
        return getStoragePath() + System.currentTimeMillis() + ".e";
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Writes the text as UTF-8, replacing the file. A failure is only printed.
     */
    public static void writeStringToFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure is only printed.
     */
    public static void copyFile(File source, String targetPath) {
        try (InputStream in = new FileInputStream(source)) {
            copy(in, new File(targetPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty image entry in the shared pictures collection and keeps its Uri in
     * {@link #imageUri}, for a camera or crop intent to write into.
     */
    public static void createImageFile(Activity activity, boolean isCrop) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME,
                (isCrop ? "crop_" : "img_") + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Copies what the Uri points at into the app's cache folder and returns that file, or null
     * when the copy fails.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, file);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * The file path behind a file or media Uri, or null when the provider gives none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        return path;
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
