/*
 * Plays one video whose URL arrives as an intent extra. It plays a cached local file when one
 * exists and otherwise downloads the file through VideoCacheManager first. onCreate builds the
 * player, then loadVideo picks playFile or downloadVideo, and download callbacks switch to the UI
 * thread to start playback or close the screen. The cover image works as a play overlay whose
 * visibility follows the player's playing state. releasePlayer saves the position, item index and
 * playWhenReady, and onResume rebuilds the player and reloads the video from them.
 */
package com.renralio.voicebook.app.feature.player.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.R
import com.renralio.voicebook.app.feature.player.manager.VideoCacheManager
import com.renralio.voicebook.databinding.ActivityVoiPlayerBinding
import java.io.File
import download.VideoDownloadListener

/**
 * 视频播放页面：优先播放本地缓存，没有缓存时先下载再播放。
 */
class VoiPlayerActivity : AppCompatActivity() {

    /**
     * A missing extra gives an empty string, which is still passed to the cache lookup and the
     * download.
     */
    private val videoUrl by lazy {
        intent.getStringExtra(EXTRA_VIDEO_URL) ?: ""
    }

    private lateinit var binding: ActivityVoiPlayerBinding
    /**
     * This is null between releasePlayer and the next initPlayer, so every use goes through safe
     * calls.
     */
    var player: ExoPlayer? = null
        private set

    /**
     * releasePlayer saves this value, and playFile and onStart apply it, so a rebuilt player
     * resumes where the old one stopped.
     */
    private var playbackPosition: Long = 0
    private var playWhenReady = true
    private var mediaItemIndex = 0

    companion object {
        private const val EXTRA_VIDEO_URL = "extra_video_url"

        fun start(context: Context, videoUrl: String) {
            val intent = Intent(context, VoiPlayerActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_URL, videoUrl)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and shows the window blank in the recent-apps list.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        
        binding = ActivityVoiPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()
        // initPlayer must run before loadVideo, because playFile does nothing without a player.
        initPlayer()
        loadVideo()
    }

    private fun setupListeners() {
        // The view named playButton closes the screen rather than starting playback.
        binding.playButton.setOnClickListener { finish() }
        
        // 点击封面播放按钮：开始播放并隐藏该按钮
        binding.coverImage.setOnClickListener { 
            player?.playWhenReady = true
            binding.coverImage.visibility = View.GONE
        }

        // 重新绑定控制条的播放/暂停按钮
        val playerView = binding.playerView
        // These ids come from the ExoPlayer UI controls; if a control is absent, the safe call
        // skips its listener.
        playerView.findViewById<ImageButton>(R.id.exo_play)?.setOnClickListener { 
            player?.play()
        }
        playerView.findViewById<ImageButton>(R.id.exo_pause)?.setOnClickListener { 
            player?.pause()
        }
    }

    private fun loadVideo() {
        // A non-null path means a cached copy exists, so no download is needed.
        val cachedPath = VideoCacheManager.getInstance().getCachedPath(videoUrl)
        if (cachedPath != null) {
            playFile(cachedPath)
        } else {
            binding.titleView.text = "正在加载..."
            binding.titleView.visibility = View.VISIBLE
            // 加载期间隐藏居中播放按钮
            binding.coverImage.visibility = View.GONE
            downloadVideo()
        }
    }

    private fun downloadVideo() {
        // Callbacks may arrive off the main thread, so each one posts its view changes with
        // runOnUiThread.
        VideoCacheManager.getInstance().downloadVideo(videoUrl, object : VideoDownloadListener {
            override fun onProgress(progress: Int) {
                runOnUiThread { binding.titleView.text = "正在加载视频: $progress%" }
            }
            override fun onSuccess(localPath: String) {
                runOnUiThread {
                    binding.titleView.visibility = View.GONE
                    playFile(localPath)
                }
            }
            override fun onFailure(e: Exception) {
                runOnUiThread {
                    binding.titleView.visibility = View.GONE
                    Toast.makeText(this@VoiPlayerActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }

    private fun initPlayer() {
        // Releasing the old player first keeps a single instance bound to the view.
        if (player != null) { player?.release(); player = null }
        
        val newPlayer = ExoPlayer.Builder(this).build()
        binding.playerView.player = newPlayer

        newPlayer.addListener(object : Player.Listener {
            // 根据播放状态切换封面按钮的显示
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    // 开始播放：隐藏封面按钮
                    binding.coverImage.visibility = View.GONE
                } else {
                    // 暂停或结束：显示封面按钮
                    binding.coverImage.visibility = View.VISIBLE
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        binding.titleView.visibility = View.GONE
                    }
                    // Rewinding to 0 and pausing makes onIsPlayingChanged(false) keep the cover
                    // visible, so a tap replays from the start.
                    Player.STATE_ENDED -> {
                        // 播放结束：显示封面和按钮，回到开头
                        binding.coverImage.visibility = View.VISIBLE
                        player?.seekTo(0)
                        player?.pause()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                LogUtils.e("VoiPlayerActivity", "ExoPlayer Error: ", error)
                // A playback error closes the screen after the toast.
                runOnUiThread {
                    Toast.makeText(this@VoiPlayerActivity, "视频播放失败: ${error.message}", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        })
        
        player = newPlayer
    }

    private fun playFile(path: String) {
        val mediaItem = MediaItem.fromUri(Uri.fromFile(File(path)))
        LogUtils.i(path)
        player?.let {
            it.setMediaItem(mediaItem)
            // Seeking before prepare applies the saved state. For example, after pausing at 42000
            // ms, the reloaded file starts at 42 s.
            it.seekTo(mediaItemIndex, playbackPosition)
            it.prepare()
            it.playWhenReady = playWhenReady
        }
    }

    /**
     * onPause, onStop and onDestroy all call this. Only the first call saves state, because it
     * nulls the player, and later calls leave the saved values untouched.
     */
    private fun releasePlayer() {
        player?.let {
            playbackPosition = it.currentPosition
            mediaItemIndex = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
            it.stop()
            it.release()
        }
        player = null
    }

    /**
     * After a stop the player is already null, so these calls do nothing, and onResume rebuilds
     * the player.
     */
    override fun onStart() { super.onStart(); player?.playWhenReady = playWhenReady; player?.seekTo(mediaItemIndex, playbackPosition) }
    /**
     * Rebuilding here also runs loadVideo again, which replays the cached file or starts the
     * download again.
     */
    override fun onResume() { super.onResume(); if (player == null) { initPlayer(); loadVideo() } }
    override fun onPause() { super.onPause(); releasePlayer() }
    override fun onStop() { super.onStop(); releasePlayer() }
    override fun onDestroy() { super.onDestroy(); releasePlayer() }
}
