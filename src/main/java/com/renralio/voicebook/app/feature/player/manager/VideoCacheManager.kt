/*
 * Keeps downloaded videos in a private files directory, named by each URL's MD5 hash plus its
 * extension, so a URL always maps to the same cache file. downloadVideo runs on an IO coroutine:
 * it answers a cache hit at once, or streams the HTTP body into a temp file and then renames it
 * into place. getCachedPath uses the same naming to look up a finished file without downloading.
 * Results reach a VideoDownloadListener on the IO thread, never on the caller's thread.
 */
package com.renralio.voicebook.app.feature.player.manager

import com.renralio.voicebook.util.ServerHost
import android.content.Context
import com.renralio.voicebook.app.RenraLioApplication
import download.VideoDownloadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * 视频本地缓存管理器
 * 下载视频到 filesDir/video_cache/ 目录
 */
class VideoCacheManager private constructor() {

    /**
     * Resolved from the application on every access, so no Context is held by the singleton.
     */
    private val context: Context
        get() = RenraLioApplication.getAppContext()

    /** 视频缓存目录，懒加载，首次访问时创建 */
    private val cacheDir: File by lazy {
        File(context.filesDir, "video_cache").also { if (!it.exists()) it.mkdirs() }
    }

    companion object {
        @Volatile private var instance: VideoCacheManager? = null

        /**
         * Double-checked locking; the volatile field lets the first unlocked read see a fully
         * built instance.
         */
        fun getInstance(): VideoCacheManager = instance ?: synchronized(this) {
            instance ?: VideoCacheManager().also { instance = it }
        }
    }

    /**
     * 下载视频到本地缓存
     * 已有缓存则直接返回路径；下载中通过 [VideoDownloadListener.onProgress] 上报进度
     * @param url      视频下载地址
     * @param listener 下载回调（在 IO 协程中调用）
     */
    fun downloadVideo(url: String, listener: VideoDownloadListener) {
        // Each call starts its own untracked scope, so the download cannot be cancelled from
        // outside.
        CoroutineScope(Dispatchers.IO).launch {
            val ext = getExtension(url)
            // Must match the naming in getCachedPath, or finished downloads will not be found.
            val cacheFile = File(cacheDir, "${md5(url)}$ext")
            // A random suffix gives each call its own temp file, so parallel downloads of one URL
            // never write into the same file.
            val tmpFile = File(cacheDir, "${cacheFile.name}.${java.util.UUID.randomUUID()}.tmp")
            // 缓存命中，直接回调
            if (cacheFile.exists() && cacheFile.length() > 0) {
                listener.onSuccess(cacheFile.absolutePath)
                return@launch
            }

            var conn: java.net.HttpURLConnection? = null
            try {
                conn = URL(ServerHost.url(url)).openConnection() as java.net.HttpURLConnection
                conn.connectTimeout = 15000
                conn.readTimeout = 15000
                conn.connect()

                // 校验 HTTP 状态码
                val code = conn.responseCode
                // Only 200 is accepted; any other code goes to the catch and reaches onFailure.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw IOException("Server returned HTTP $code")
                }

                // This is -1 when the server sends no length, and then no progress is reported.
                val totalSize = conn.contentLength
                // 分块读写，同时上报下载进度
                BufferedInputStream(conn.inputStream).use { input ->
                    FileOutputStream(tmpFile).use { output ->
                        val buf = ByteArray(4096)
                        var read: Int
                        var downloaded = 0L
                        while (input.read(buf).also { read = it } != -1) {
                            downloaded += read
                            output.write(buf, 0, read)
                            if (totalSize > 0) {
                                // Long math avoids overflow, for example 250000 * 100 / 1000000
                                // gives 25. The same percent may be sent for several chunks.
                                listener.onProgress((downloaded * 100 / totalSize).toInt())
                            }
                        }
                        output.flush()
                    }
                }

                // 写完后校验文件存在且非空，否则抛出异常（触发下方 catch 清理）
                if (!tmpFile.exists() || tmpFile.length() <= 0) {
                    throw IOException("Downloaded file is empty")
                }
                // The cache file only appears once complete, so a partial download is never taken
                // for a cache hit.
                if (!tmpFile.renameTo(cacheFile)) {
                    throw IOException("Failed to move downloaded file into cache")
                }
                listener.onSuccess(cacheFile.absolutePath)
            } catch (e: Exception) {
                // 下载失败时删除可能写入的残缺文件
                tmpFile.delete()
                listener.onFailure(e)
            } finally {
                // 释放 HTTP 连接
                conn?.disconnect()
            }
        }
    }

    /**
     * 获取已缓存的本地文件路径，无缓存返回 null
     */
    fun getCachedPath(url: String): String? {
        val ext = getExtension(url)
        val file = File(cacheDir, "${md5(url)}$ext")
        return if (file.exists() && file.length() > 0) file.absolutePath else null
    }

    /**
     * 从 URL 中解析文件扩展名，失败时默认 .mp4
     */
    private fun getExtension(url: String): String {
        return try {
            val path = URL(url).path
            val dot = path.lastIndexOf('.')
            // The dot must come after the last slash, so "/v.1/clip" gives ".mp4" and
            // "/v/clip.m3u8" gives ".m3u8". The query string is not part of the path.
            if (dot > 0 && dot > path.lastIndexOf('/')) path.substring(dot) else ".mp4"
        } catch (e: Exception) {
            ".mp4"
        }
    }

    /**
     * MD5 哈希（用 URL 的哈希作为缓存文件名）
     */
    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(input.toByteArray())
        // Gives 32 lowercase hex characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
