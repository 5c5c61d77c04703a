package com.renralio.voicebook.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri 工具：Android 7 起向外部应用传文件需用 FileProvider 的 content Uri
 */
public class UriUtils {

    /**
     * The manifest's FileProvider is declared under this authority.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getProviderUri(File file, Context context) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    public static Uri toFileUri(File file) {
        return Uri.fromFile(file);
    }

    public static boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    /**
     * Turns a file Uri into the provider's content Uri for the same file.
     */
    public static Uri getProviderUriFromUri(Uri uri, Context context) {
        return getProviderUri(new File(uri.getPath()), context);
    }
}
