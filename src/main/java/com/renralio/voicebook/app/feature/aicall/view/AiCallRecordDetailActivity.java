/*
 * Shows one AI call record fetched by uuid: the caller's number or contact name, the record time,
 * the conversation lines, and playback of both the full recording and single lines. launch passes
 * the uuid. initView reads it and requests the record, and bindDetailAsync applies the reply on
 * the handler, filling phoneNumber, recordUrl and the adapter. Two players are used. player serves
 * the full recording and is driven by the play button and seek bar. previewPlayer serves single
 * lines. Each is created on first use and released in onDestroy. initData uses the adapter and
 * seek bar, so it needs initWidgets to have run first.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallRecordDetailAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.BaseMultiItemDecoration;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallRecordContentEntity;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallRecordDetailEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import app.socket.AiCallClient;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import app.player.ExoPlayerController;
import app.player.PlaybackListener;
import app.player.PlaybackNotifier;
import app.player.PlayerControl;

import app.contacts.LocalContactManager;
import app.contacts.TelephoneAssistant;

import ui.WindowStyler;

/**
 * The activity is its own seek bar listener; initData registers it on mSbAicallProgress.
 */
public class AiCallRecordDetailActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.iv_back)
    public AppCompatImageView mIvBack;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.tv_aicall_phone)
    public AppCompatTextView mTvAicallPhone;
    @BindView(R.id.tv_aicall_detail)
    public TextView mTvAicallDetail;
    @BindView(R.id.rv_aicall)
    public RecyclerView mRvAicall;
    @BindView(R.id.iv_aicall_play)
    public ImageView mIvAicallPlay;
    @BindView(R.id.sb_aicall_progress)
    public AppCompatSeekBar mSbAicallProgress;
    @BindView(R.id.layer_aicall_add)
    public Layer mLayerAicallAdd;
    @BindView(R.id.layer_aicall_call)
    public Layer mLayerAicallCall;
    @BindView(R.id.v_span2)
    public View mVSpan2;
    @BindView(R.id.v_span3)
    public View mVSpan3;
    @BindView(R.id.SbProgress_container)
    public LinearLayout SbProgress_container;
    @BindView(R.id.v_progress)
    public View mVProgress;

    /**
     * Created in initWidgets with no data; bindDetailAsync later fills it through setNewData.
     */
    public AiCallRecordDetailAdapter adapter;
    /**
     * Stays null until startPlayback runs with a non-blank recordUrl, so every use checks for
     * null.
     */
    public ExoPlayerController player;
    /**
     * Plays a single conversation line; it is created on the first item click.
     */
    public ExoPlayerController previewPlayer;
    /**
     * Read from the intent in initView; a blank value closes the screen.
     */
    public String uuid;
    /**
     * Only set when the record has a non-blank recording url. startPlayback checks it before
     * creating player.
     */
    public String recordUrl;
    public Unbinder unbinder;
    /**
     * Tied to the looper of the thread that builds the activity, so posted runnables touch views
     * on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Set by showPhone; the add-contact and call actions do nothing while it is blank.
     */
    public String phoneNumber;
    public boolean isContact;
    //intent extras
    public static String EXTRA_UUID = "uuid_key";

    /**
     * Only the uuid travels with the intent; everything else is fetched in initView.
     */
    public static void launch(Context context, String uuid) {
        Intent intent = new Intent(context, AiCallRecordDetailActivity.class);
        intent.putExtra(EXTRA_UUID, uuid);

        context.startActivity(intent);
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @OnClick({R.id.iv_back, R.id.iv_delete, R.id.iv_aicall_play, R.id.layer_aicall_add, R.id.layer_aicall_call})
    public void onClick(View v) {
        // One handler serves the five ids listed in the annotation, and the switch picks the
        // action by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_delete:
                confirmDelete();
                break;
            case R.id.iv_aicall_play:
                // The permission step must report status 0 before anything plays. After that the
                // button toggles: it pauses player when it is playing, and otherwise starts or
                // resumes it.
                requestRecordPermission(new ResponseCallback() {
                    @Override
                    public void call(int statusCode, String errMsg, JSONObject data) {
                        if (statusCode == 0) {
                            if (player != null && player.isPlaying()) {
                                stopPlayback();
                            } else {
                                startPlayback();
                            }
                        }
                    }
                });
                break;

            case R.id.layer_aicall_add:
                // Adding a contact needs the number loaded by showPhone; before the record arrives
                // this case does nothing.
                if (!InputValidator.isBlank(phoneNumber)) {
                    LocalContactManager.getInstance().addContact(this, phoneNumber);
                }
                break;
            case R.id.layer_aicall_call:
                callPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no uuid is known. Otherwise it asks for confirmation and sends the delete
     * only when the positive button is pressed.
     */
    public final void confirmDelete() {
        if (InputValidator.isBlank(uuid)) {
            return;
        }

        createTwoButtonMessageDialog("提示", "确定删除该记录？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The progress shown here is cleared by showProgress(100) on both the failure
                    // and the success path below.
                    updateProgress(0, "正在删除...");


                    AiCallClient.getInstance().deleteRecord(uuid, new ResponseCallback() {
                        @Override
                        public void call(int statusCode, String errMsg, JSONObject data) {
                            // The reply may come off the main thread, so the toast, log refresh
                            // and finish are posted to the handler. A failed delete keeps the
                            // screen open.
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (statusCode != 0) {
                                            showProgress(100);
                                            ToastUtils.postLongToast(getString(R.string.ai_call_log_delete_failed));
                                            return;
                                        }
                                        // On success the call log is told to refresh and a toast
                                        // is queued. Then, 500 ms later, the progress is cleared
                                        // and the screen closes.
                                        TelephoneAssistant.postUpdateLog();


                                        ToastUtils.postLongToast("删除成功");

                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showProgress(100);
                                                finish();

                                            }
                                        }, 500);
                                    }
                                });
                            }
                        }
                    });

                    // The dialog closes right after the request is sent, without waiting for the
                    // reply.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }, true);
    }

    /**
     * When RECORD_AUDIO is already granted, callback runs at once with status 0. Otherwise a
     * request is made, and of its outcomes only onFirstUse calls callback. A permanent denial
     * offers a dialog that leads to settings, and a plain denial shows a toast. In the shown code
     * callback is only ever called with status 0.
     */
    public final void requestRecordPermission(final ResponseCallback callback) {
        if (!PermissionManager.isGranted("android.permission.RECORD_AUDIO")) {
            PermissionManager.getInstance().request(this, Collections.singletonList("android.permission.RECORD_AUDIO"), new PermissionCallback() {
                @Override
                public void onGranted(ArrayList<String> permissions) {
                }

                @Override
                public void onPermanentlyDenied(ArrayList<String> permissions) {
                    String message = PermissionMessages.buildMessage(permissions);
                    AiCallRecordDetailActivity activity = AiCallRecordDetailActivity.this;
                    activity.createTwoButtonMessageDialog(activity.getString(R.string.custom_dialog_title), message, "取消", "前往设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is cancelled on either button; only the positive one
                            // opens the app's settings page.
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                PermissionManager.getInstance().openSettings(AiCallRecordDetailActivity.this);
                            }
                        }
                    }, false);
                }

                @Override
                public void onFirstUse() {
                    if (callback != null) {
                        callback.call(0, "权限已开", new JSONObject());
                    }
                }

                @Override
                public void onDenied(ArrayList<String> permissions) {
                    ToastUtils.postShortToast(PermissionMessages.buildMessage(permissions));
                }
            });
        } else if (callback != null) {
            callback.call(0, "权限已开", new JSONObject());
        }
    }

    /**
     * Does nothing without a loaded number. The call result may arrive on another thread, so it is
     * posted to the handler before handleCallError gets the status, message and data.
     */
    public final void callPhone() {
        if (!InputValidator.isBlank(phoneNumber)) {
            TelephoneAssistant.makeCall(this, phoneNumber, new ResponseCallback() {
                @Override
                public void call(final int statusCode, final String errMsg, final JSONObject data) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                FragmentActivity activity = AiCallRecordDetailActivity.this;
                                TelephoneAssistant.handleCallError(activity, activity.getSupportFragmentManager(), statusCode, errMsg, data);
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbind, the handler's pending runnables and both players are cleared here. Removing the
        // callbacks drops a queued delayed finish or a record bind that has not run yet.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (player != null) {
            player.release();
        }

        if (previewPlayer != null) {
            previewPlayer.release();
        }

    }

    /**
     * Reads the uuid, closes the screen if it is blank, and then fetches the record. The view
     * fields are only filled later, inside bindDetailAsync.
     */
    @Override
    public void initView() {
        if (getIntent() != null) {
            uuid = getIntent().getStringExtra(EXTRA_UUID);
        }

        if (InputValidator.isBlank(uuid)) {
            finish();
            return;
        }

        AiCallClient.getInstance().getRecord(uuid, new ResponseCallback() {
            @Override
            public void call(int statusCode, String errMsg, JSONObject data) {
                // Success needs both a status of 0 and the entity's errcode equal to the string
                // "0". For example, status 0 with errcode "1" takes the not-found message, then
                // the toast and finish below.
                if (statusCode == 0) {
                    AiCallRecordDetailEntity entity = JSON.parseObject(data.toString(), new TypeReference<AiCallRecordDetailEntity>() {
                    });
                    if (entity == null || !entity.getErrcode().equals("0")) {
                        errMsg = "找不到该聊天记录，可能已被删除";
                    } else {
                        // The valid path returns here, so only failures reach the toast and
                        // finish.
                        bindDetailAsync(entity);
                        return;
                    }
                } else {
                    errMsg = "获取聊天记录失败，该聊天记录可能已被删除";
                }

                ToastUtils.postLongToast(errMsg);
                finish();
            }
        });
    }

    /**
     * Applies the entity on the handler's thread, because the fetch reply may come from elsewhere.
     * Phone, time, recording url and lines are set in that order.
     */
    public final void bindDetailAsync(final AiCallRecordDetailEntity n) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Guards against a reply that arrives when the bound views are null.
                    if (mTvAicallPhone == null) {
                        return;
                    }
                    showPhone(n);
                    showRecordTime(n);

                    if (n.getPhone_recording() != null) {
                        // toAbsoluteUrl returns an empty string for a blank url, so a record
                        // without a recording leaves recordUrl unset. The play button then only
                        // resets.
                        String recordUrl = toAbsoluteUrl(n.getPhone_recording().getRecord_url());
                        if (!InputValidator.isBlank(recordUrl)) {
                            AiCallRecordDetailActivity.this.recordUrl = recordUrl;
                        }
                    }

                    List<AiCallRecordContentEntity> contents = n.getRecord_content();
                    // A null or empty content list leaves the adapter with its current data.
                    if (contents != null && !contents.isEmpty()) {
                        for (AiCallRecordContentEntity i : contents) {
                            String type = i.getSaying();
                            // Only a saying of exactly "other" gets OTHER_ITEM_TYPE. Any other
                            // value, including blank, is shown as USER_ITEM_TYPE.
                            i.setItemType(!InputValidator.isBlank(type) && type.equals("other") ? AiCallRecordContentEntity.OTHER_ITEM_TYPE : AiCallRecordContentEntity.USER_ITEM_TYPE);
                        }

                        if (adapter != null) {
                            adapter.setNewData(contents);
                        }
                    }
                }
            });
        }

    }

    /**
     * Builds the detail line from the recording's begin time and the record duration. When there
     * is no phone_recording, the text becomes empty.
     */
    public final void showRecordTime(AiCallRecordDetailEntity n) {
        if (n == null) {
            return;
        }

        final StringBuilder builder = new StringBuilder();

        if (n.getPhone_recording() != null) {
            long time = n.getPhone_recording().getRecord_begin();

            // A begin time of 0 skips the timestamp, but the two spaces and the duration are still
            // added. So a record with begin 0 shows leading spaces and then the duration.
            if (time != 0) {
                builder.append(TelephoneAssistant.formatTimestamp(time));
            }

            builder.append("  ").append(TelephoneAssistant.formatDuration(n.getRecord_time()));

        }

        mTvAicallDetail.setText(builder);
    }


    /**
     * When a number is present it is stored, shown as the contact name if one is found or else as
     * the raw number, and then the buttons are updated. A blank number leaves both buttons hidden
     * as initWidgets set them.
     */
    public final void showPhone(AiCallRecordDetailEntity n) {
        if (n.getPhone_data() != null) {
            String phone = n.getPhone_data().getPhone_number();
            if (!InputValidator.isBlank(phone)) {
                phoneNumber = phone;
                //find contact
                String name = LocalContactManager.getInstance().getContactName(this, phone);

                mTvAicallPhone.setText(!InputValidator.isBlank(name) ? name : phone);

                // isContact follows the lookup: a non-blank name means the number is a saved
                // contact.
                isContact = !InputValidator.isBlank(name);

                updateCallButtons(isContact);
            }
        }

    }

    public final void updateCallButtons(boolean isContact) {
        // The call button is always shown. The add button and the v_span2 spacer only show for
        // numbers that are not saved contacts.
        if (isContact) {
            //是电话本好友，有“拨打”按钮，隐藏“添加为联系人”按钮
            mLayerAicallCall.setVisibility(View.VISIBLE);
            mLayerAicallAdd.setVisibility(View.GONE);
            mVSpan2.setVisibility(View.GONE);
        } else {
            //不是电话本好友，有“拨打、添加为联系人”按钮
            mLayerAicallCall.setVisibility(View.VISIBLE);
            mLayerAicallAdd.setVisibility(View.VISIBLE);
            mVSpan2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        mSbAicallProgress.setOnSeekBarChangeListener(this);

        // The listener returns false, so touches on the container are not consumed and still reach
        // the seek bar.
        SbProgress_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bounds = new Rect();
                mSbAicallProgress.getHitRect(bounds);
                return false;
            }
        });

        // Tapping a line plays that line's own clip in previewPlayer once permission passes. Its
        // record path is made absolute first, the same way as the full recording.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final AiCallRecordContentEntity item = (AiCallRecordContentEntity) adapter.getItem(position);
                if (item != null) {
                    requestRecordPermission(new ResponseCallback() {
                        @Override
                        public void call(int statusCode, String errMsg, JSONObject data) {
                            if (statusCode == 0) {
                                playPreview(toAbsoluteUrl(item.getRecord()));
                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    public void initWidgets() {
        // ButterKnife.bind must follow setContentView, because it looks up ids in the inflated
        // layout.
        setContentView(R.layout.activity_aicall_record_detail);

        unbinder = ButterKnife.bind(this);

        // Both action buttons start hidden; showPhone reveals them once a number has loaded.
        mLayerAicallAdd.setVisibility(View.GONE);
        mLayerAicallCall.setVisibility(View.GONE);

        mRvAicall.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AiCallRecordDetailAdapter(null);
        mRvAicall.setAdapter(adapter);
        // Spacing of 12 dp is converted to pixels for this screen's density and passed twice to
        // the decoration.
        mRvAicall.addItemDecoration(new BaseMultiItemDecoration(DensityUtils.dp2px(this, 12.0F), DensityUtils.dp2px(this, 12.0F)));

        // player is still null here, so this only sets the play icon.
        resetPlayback();

    }

    public final void resetPlayback() {
        stopPlayback();
    }

    public String toAbsoluteUrl(String url) {
        if (InputValidator.isBlank(url)) {
            return "";
        }

        //https || http
        if (!url.contains("https://") && !url.contains("http://")) {
            url = "https://api.service.example/" + url;
        }


        return url;
    }

    /**
     * Pauses the full recording first, so only one player sounds at a time. previewPlayer is built
     * once with its listener and then re-prepared with each new url.
     */
    public void playPreview(String url) {
        stopPlayback();

        updateProgress(0, "正在准备中...");

        if (previewPlayer == null) {
            previewPlayer = new ExoPlayerController(this);
            previewPlayer.setListener(new PlaybackListener() {
                @Override
                public void onSourceEmpty(String url) {

                }

                @Override
                public void onError(PlayerControl player, int error, int errorCode) {
                    ToastUtils.postLongToast("播放失败");
                    showProgress(100);
                }

                @Override
                public void onProgress(String url, long millis) {

                }

                @Override
                public void onReady(PlayerControl player, boolean isPlayWhenReady, long totalTime, String url) {
                    ToastUtils.cancelToast();
                    showProgress(100);

                    // A source that reports zero length but is playing is stopped.
                    if (totalTime == 0 && player.isPlaying()) {
                        player.stop();
                        return;
                    }
                }

                @Override
                public void onLoading(PlayerControl player, boolean isLoading) {
                    PlaybackNotifier.onPlaybackChanged(this, player, isLoading);
                }

                @Override
                public void onPlaying(PlayerControl player) {


                    PlaybackNotifier.onPlaybackStopped(this, player);


                }
            });
        }

        // Each tap prepares its url and starts playback, replacing whatever the preview player had
        // before.
        previewPlayer.prepare(url);
        previewPlayer.play();
    }

    /**
     * Stops any playing preview before the full recording starts. On the first call it builds
     * player and prepares recordUrl. On later calls it reuses the prepared player and seeks to the
     * seek bar's position. Without a recordUrl it resets the icon and clears the progress.
     */
    public void startPlayback() {
        updateProgress(0, "正在准备中...");

        mIvAicallPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_previous));

        if (previewPlayer != null && previewPlayer.isPlaying()) {
            previewPlayer.stop();
        }

        if (!InputValidator.isBlank(recordUrl)) {
            if (player == null) {
                player = new ExoPlayerController(this);
                player.setListener(new PlaybackListener() {


                    @Override
                    public void onSourceEmpty(String url) {
                        mIvAicallPlay.setImageDrawable(ContextCompat.getDrawable(AiCallRecordDetailActivity.this, R.drawable.ic_aicall_play));

                    }

                    @Override
                    public void onError(PlayerControl player, int error, int errorCode) {
                        ToastUtils.postLongToast("播放失败");
                        showProgress(100);
                    }

                    @Override
                    public void onProgress(String url, long millis) {
                        if (mSbAicallProgress != null) {
                            // Progress and the maximum set in onReady are both in milliseconds. A
                            // 90-second recording gives a max of 90000, and 30 s played gives
                            // progress 30000.
                            mSbAicallProgress.setProgress((int) millis);
                        }
                    }

                    @Override
                    public void onReady(PlayerControl player, boolean isPlayWhenReady, long totalTime, String url) {
                        ToastUtils.cancelToast();
                        showProgress(100);
                        if (mSbAicallProgress != null) {
                            // A total time of 0 resets the bar to 0 with a max of 0.
                            if (totalTime == 0) {
                                mSbAicallProgress.setProgress(0);
                            }
                            mSbAicallProgress.setMax((int) totalTime);
                        }

                        if (totalTime == 0 && player.isPlaying()) {
                            player.stop();
                            return;
                        }
                    }

                    @Override
                    public void onLoading(PlayerControl player, boolean isLoading) {
                        // The progress shows as 0 while buffering and clears to 100 once loading
                        // ends.
                        showProgress(isLoading ? 0 : 100);
                    }

                    @Override
                    public void onPlaying(PlayerControl player) {
                        PlaybackNotifier.onPlaybackStopped(this, player);
                    }
                });
                // The source is prepared only once, when the player is created, so it stays fixed
                // to the recordUrl of that moment.
                player.prepare(recordUrl);

            } else {
                showProgress(100);
                if (mSbAicallProgress != null) {
                    // Resumes from where the seek bar points, which may have been moved while
                    // playback was paused.
                    player.seekTo(mSbAicallProgress.getProgress());
                }
            }

            // Both branches above end in play, whether the player is new or reused.
            player.play();
        } else {
            stopPlayback();
            showProgress(100);
        }
    }

    /**
     * Uses pause rather than stop, so the position is kept for the next startPlayback. When player
     * is null, only the icon changes.
     */
    public void stopPlayback() {
        mIvAicallPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_aicall_play));
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the bar pauses playback, so progress updates do not fight the drag.
        stopPlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the dropped position but does not resume; the next press of play seeks there
        // again and plays.
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }
}
