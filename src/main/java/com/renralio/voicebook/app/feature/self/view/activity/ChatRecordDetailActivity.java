/*
 * Shows one saved recording: its time, its text content and an audio player with play/pause,
 * five-second skips, a seek bar, and delete, share and search actions. initWidgets reads the
 * record's fields from the launching Intent, finds the views, wires the buttons and finally calls
 * startPlayback. startPlayback prepares a MediaPlayer synchronously and starts a one-second Timer
 * that pushes the playback position to the seek bar and label on the UI thread. The prepared flag
 * gates the rewind, forward and play buttons and the stop in onDestroy. onDestroy releases the
 * player and cancels the timer.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.view.dialog.DeleteDialog;
import com.renralio.voicebook.app.feature.self.view.dialog.ShareDialog;
import com.renralio.voicebook.util.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.contacts.TelephoneAssistant;

public class ChatRecordDetailActivity extends BaseActivity {
    public Long timestamp;
    public String content;
    public String path;
    public Long totalTime;
    public int recordId;

    public TextView titleText;
    public TextView dateText;
    public TextView contentText;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public TextView positionText;
    public ImageView shareButton;
    public ImageView backButton;
    public ImageView deleteButton;
    public ImageView playButton;
    public TextView durationText;
    public SeekBar progressBar3;
    public LinearLayout searchLayout;
    public MediaPlayer mediaPlayer;
    public Timer timer;
    public boolean progressPaused;
    /**
     * Set only after prepare() succeeds. It guards the controls because mediaPlayer is already
     * assigned even when setDataSource or prepare throws.
     */
    private boolean prepared;


    /**
     * Takes whole seconds. Below 60 it prefixes 00:, otherwise it joins minutes and remaining
     * seconds. For example, 42 gives 00:42 and 125 gives 2:5.
     */
    public final String formatTime(long time) {
        String result;
        if (time < 60) {
            // 秒
            result = "00:" + time;
        } else {
            // 分
            result = time / 60 + ":" + time % 60;
        }
        return result;}


    public final void startPlayback(String path) {
        Log.d("哈哈", ":总长度" + path);
        try {
            mediaPlayer = new MediaPlayer();
            // When playback ends the button returns to the play icon. The player stays prepared,
            // so the next start plays again from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playButton.setBackgroundResource(R.drawable.play);
                }
            });
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the calling thread until the data source is
            // ready.
            mediaPlayer.prepare();
            prepared = true;
            // getDuration is in milliseconds. The label gets whole seconds, while the seek bar's
            // max stays in milliseconds to match getCurrentPosition.
            durationText.setText(formatTime(mediaPlayer.getDuration() / 1000));
            progressBar3.setMax(mediaPlayer.getDuration());
            //设置计时器
            timer = new Timer();
            // Runs every 1000 ms, starting now, on the Timer's background thread. Each tick posts
            // to the UI thread because views may only be changed there.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // While progressPaused is true, ticks skip the update entirely.
                    if (progressPaused)
                        return;
                    if (mediaPlayer != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because onDestroy may have nulled
                                // the timer and released the player between the tick and this
                                // runnable.
                                if (timer == null || isFinishing())
                                    return;
                                // Positions of one second or less are not shown, so the bar and
                                // label first move after the first second of playback.
                                if (mediaPlayer.getCurrentPosition() > 1000) {
                                    progressBar3.setProgress(mediaPlayer.getCurrentPosition());
                                    positionText.setText(formatTime(mediaPlayer.getCurrentPosition() / 1000));
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);

        } catch (Exception e) {
            // Any failure during setup shows a toast and leaves prepared false, so the playback
            // controls do nothing.
            Toast.makeText(getApplicationContext(), "播放出错", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            System.out.println(e);
        }
    }

    public void setFullScreenFlags(final int flags) {
        // Setting the status bar colour and these flags needs Lollipop. LAYOUT_FULLSCREEN lets
        // content draw under the now transparent status bar, and the caller adds further flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            final View root = getWindow().getDecorView();
            root.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop is valid only on a prepared player; a player whose preparation failed is only
            // released.
            if (prepared)
                mediaPlayer.stop();
            mediaPlayer.release();
            // 停止计时器线程，避免页面销毁后继续运行
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        // Requests the light status bar flag together with the transparent bar set up by
        // setFullScreenFlags.
        setFullScreenFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_chat_detail);
        // Missing extras fall back to defaults: id to -1, timestamp to -1 and totalTime to 0.
        recordId = getIntent().getIntExtra("id", -1);
        getIntent().getStringExtra("key");
        getIntent().getIntExtra("mode", -1);
        timestamp = getIntent().getLongExtra("timestamp", -1L);
        getIntent().getStringExtra("phoneNumber");
        content = getIntent().getStringExtra("content");
        path = getIntent().getStringExtra("path");
        totalTime = getIntent().getLongExtra("totalTime", 0L);


        titleText = findViewById(R.id.tv_title);//标题
        dateText = findViewById(R.id.tv_mine);//时间
        contentText = findViewById(R.id.content);//文本内容

        rewindButton = findViewById(R.id.rewind_button);//快退键
        forwardButton = findViewById(R.id.forward_button);//快进键
        //重点关注的 进度
        positionText = findViewById(R.id.position);//正在播放,播放多久了
        // The title and the date line both format the same timestamp from the Intent.
        titleText.setText(TelephoneAssistant.formatTimestamp(timestamp) + " 随记app录音");
        dateText.setText(TimeUtils.formatDefault(6, timestamp));
        // Concatenating an empty string turns a missing content extra into the text null instead
        // of passing null to setText.
        contentText.setText(content + "");

        shareButton = findViewById(R.id.share);//分享键
        backButton = findViewById(R.id.toolbar_back);//回退键
        deleteButton = findViewById(R.id.delete);//删除键
        playButton = findViewById(R.id.play_bt);//中间按钮
        durationText = findViewById(R.id.duration);//总长度
        progressBar3 = findViewById(R.id.seekbar);//进度条
        searchLayout = findViewById(R.id.search);
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared)
                    return;
                // Five seconds back from the current position. For example, 12000 ms becomes 7000
                // ms, and 3000 ms becomes -2000 ms, which is passed to seekTo as it is.
                int currentTime = mediaPlayer.getCurrentPosition() - 1000 * 5;
                mediaPlayer.seekTo(currentTime);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared)
                    return;
                // Five seconds forward from the current position, for example 12000 ms becomes
                // 17000 ms. No limit at the duration is applied here.
                int currentTime = mediaPlayer.getCurrentPosition() + 1000 * 5;
                mediaPlayer.seekTo(currentTime);

            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatRecordDetailActivity.this, ChatRecordSearchActivity.class);
                startActivity(intent);

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the record's timestamp and id taken from the Intent.
                DeleteDialog deleteDialog = new DeleteDialog(ChatRecordDetailActivity.this, timestamp, recordId);
                deleteDialog.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing passes on the same data the page was opened with, including the audio
                // path and total time from the Intent.
                ShareDialog shareDialog = new ShareDialog(ChatRecordDetailActivity.this, timestamp, content, path, totalTime);
                shareDialog.show();

            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("哈哈", "你好啊");
                if (!prepared)
                    return;
                // Toggles based on the player's own state rather than a stored flag, so the icon
                // follows what the player reports at tap time.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.drawable.pause);
                } else {
                    playButton.setBackgroundResource(R.drawable.play);

                    mediaPlayer.pause();
                }
            }
        });
        // Called last so that durationText, progressBar3, positionText and playButton, which
        // startPlayback and its listeners use, have already been found.
        startPlayback(path);
    }


}
