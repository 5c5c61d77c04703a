/*
 * Plays one video full screen from a path given in the launching Intent. onCreate applies the
 * layout and calls initView, which resolves the path and binds the views and listeners. onStart
 * then hands the path to the VideoView, shows the loading text and starts playback. onPrepared
 * hides the loading text and installs an info listener that clears the black background once
 * frames render, and onCompletion shows the play icon again. Tapping the play icon restarts
 * playback, while the back button, the video or the background closes the screen; onPause stops
 * playback and onDestroy suspends the player and drops the view references.
 */
package com.luck.picture.lib;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.SdkVersionUtils;

/**
 * Acts as its own error, prepared, completion and click listener, so every callback below works on
 * the fields that initView sets.
 */
public class SimpleVideoPlayActivity extends AppCompatActivity implements MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    public VideoView videoView;
    public ImageButton backButton;
    public ImageView playIcon;
    public TextView loadingText;
    public String videoPath;

    /**
     * Reached through the info listener installed in onPrepared. When the first video frame starts
     * rendering, it replaces the black background set in initView with color 0, which is fully
     * transparent, and reports the event as handled; any other info code returns false.
     */
    private boolean handleMediaInfo(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.setBackgroundColor(0);
            return true;
        }
        return false;
    }

    /**
     * The path comes from the "videoPath" extra first, then from getPath() of the "mediaKey" LocalMedia.
     * If neither gives a non-empty string, the activity finishes and no views or listeners are
     * bound.
     */
    public void initView() {
        this.videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(this.videoPath)) {
            LocalMedia media = (LocalMedia)this.getIntent().getParcelableExtra("mediaKey");
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                this.finish();
                return;
            }

            this.videoPath = media.getPath();
        }

        // Views and listeners are bound only in this branch, so every view field stays null when
        // finish() is chosen.
        if (TextUtils.isEmpty(this.videoPath)) {
            this.finish();
        } else {
            backButton = (ImageButton) findViewById(R.id.pictureLeftBack);
            videoView = (VideoView) findViewById(R.id.video_view);
            // Stays black until rendering starts, when handleMediaInfo clears it.
            videoView.setBackgroundColor(Color.BLACK);
            playIcon = (ImageView) findViewById(R.id.iv_play);
            loadingText = (TextView) findViewById(R.id.tv_loading_text);
            this.videoView.setOnCompletionListener(this);
            this.videoView.setOnPreparedListener(this);
            this.backButton.setOnClickListener(this);
            this.videoView.setOnClickListener(this);
            this.playIcon.setOnClickListener(this);
            // The surrounding background container also closes the screen when tapped.
            this.findViewById(R.id.rl_video_bg).setOnClickListener(this);
        }
    }

    /**
     * Always reports the activity as not running in immersive mode.
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    /**
     * The back button, the video surface and the background all finish the activity. Only the play
     * icon resumes playback, and it hides itself until onCompletion shows it again.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pictureLeftBack) {
            this.finish();
        } else if (id == R.id.video_view) {
            this.finish();
        } else if (id == R.id.iv_play) {
            this.videoView.start();
            this.playIcon.setVisibility(View.INVISIBLE);
        } else if (id == R.id.rl_video_bg) {
            this.finish();
        }

    }

    public void onCompletion(MediaPlayer mp) {
        // The field is null after onDestroy, or when initView finished early.
        if (this.playIcon != null) {
            this.playIcon.setVisibility(View.VISIBLE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate and setContentView, so the window is already
        // translucent under the status bar when the layout is applied.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.picture_activity_video_play);
        this.initView();
    }

    public void onDestroy() {
        super.onDestroy();
        // the views are never bound when initView finished early for a missing path
        if (this.videoView != null) {
            this.videoView.suspend();
            this.videoView.setOnPreparedListener((MediaPlayer.OnPreparedListener)null);
            this.videoView.setOnCompletionListener((MediaPlayer.OnCompletionListener)null);
        }
        // The null check in onCompletion relies on playIcon being cleared here.
        this.videoView = null;
        this.playIcon = null;
        this.loadingText = null;
    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer goes on to call the completion
     * listener, which shows the play icon.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onPause() {
        super.onPause();
        // Playback is stopped rather than paused, so onStart sets the source again and plays from
        // the beginning when the screen returns.
        if (this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
    }

    public void onPrepared(MediaPlayer mp) {
        this.loadingText.setVisibility(View.GONE);
        // The anonymous listener only forwards each info event to handleMediaInfo.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public final boolean onInfo(MediaPlayer player, int what, int extra) {
                return SimpleVideoPlayActivity.this.handleMediaInfo(player, what, extra);
            }
        });
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
        // A path is passed as a Uri only when SdkVersionUtils.isQ() holds and
        // PictureMimeType.isContent accepts it; every other path goes in as a plain file path.
        if (SdkVersionUtils.isQ() && PictureMimeType.isContent(this.videoPath)) {
            this.videoView.setVideoURI(Uri.parse(this.videoPath));
        } else {
            this.videoView.setVideoPath(this.videoPath);
        }

        // The loading text stays visible until onPrepared hides it.
        this.loadingText.setVisibility(View.VISIBLE);
        this.videoView.start();
    }
}
