/*
 * Drives the screen for a captioned video or audio call. It shows an invitation panel until the
 * call is accepted, then a call panel with two scrolling message lists, an elapsed-time clock and
 * controls that hide themselves. Speech-recognition events arrive through onEventBusMessage and go
 * to handleCaptionEvent on the UI thread. onCaptionResult merges the partial results, keyed by
 * their sn field, into captionBuffer and sends the joined text through VideoCallManager.
 * Call-state events from the same entry point switch panels, start the clock, or stop the call and
 * finish. Which RecyclerView shows the self-message adapter and which shows the peer-message
 * adapter depends on the video or audio mode and on the swapped flag kept in VideoCallManager.
 */
package com.renralio.voicebook.activity.caption;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qintong.library.InsLoadingView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.MessageAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.manager.VideoCallManager;
import com.renralio.voicebook.util.DataListeners;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.codec.StringCodec;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.telteria.client.DataSnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionVideoChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ringing panel. It is hidden and afterAcceptLayout is shown when the accept button is clicked
     * or when the remote stream arrives.
     */
    private RelativeLayout beforeAcceptLayout;
    private TextView titleText;
    /**
     * Avatar on the invitation panel. loadParticipants fills it and starts its LOADING animation;
     * onStop sets it to UNCLICKED.
     */
    private InsLoadingView avatarLoadingView;
    private TextView nicknameText;
    private TextView phoneText;
    private TextView waitText;
    private ImageButton acceptButton;
    private ImageButton rejectButton;
    private ImageButton cancelButton;

    private RelativeLayout afterAcceptLayout;
    private ImageButton hangupButton;
    private ImageButton switchButton;
    private ImageButton keyboardButton;
    /**
     * Audio-mode background. SWITCH_VIDEO_AUDIO hides it in video mode and shows it again in audio
     * mode, and REMOTE_STREAM_RECIEVED shows it for audio calls.
     */
    private ImageView audioBgImage;
    private ImageView audioBgGradientImage;
    private RelativeLayout topImageLayout;
    private ImageView photoImage;
    private TextView topText;
    private RelativeLayout bottomImageLayout;
    private ImageView bottomImage;
    private TextView bottomText;
    /**
     * Shows the call duration as mm:ss, or as hh:mm:ss from one hour on. It is hidden and shown
     * together with controlLayout.
     */
    private TextView timeText;

    /**
     * Text-entry panel. Its tag is Boolean.TRUE while the panel is open and null while it is
     * closed. dispatchTouchEvent reads the tag to decide which area a tap is tested against.
     */
    private RelativeLayout inputLayout;
    private EditText inputEditText;
    private TextView sendText;
    /**
     * Its tag is Boolean.TRUE while the controls are hidden and null while they are shown.
     * showControls and hideControls check the tag so that each one animates only on a real change
     * of state.
     */
    private RelativeLayout controlLayout;
    private RelativeLayout topLeftLayout;

    /**
     * These two lists swap adapters: the top-left click and SWITCH_VIDEO_AUDIO move bottomAdapter
     * and topAdapter between them.
     */
    private RecyclerView topRecycler;
    private RecyclerView bottomRecycler;


    private UserManager userHelper;
    /**
     * bottomAdapter holds the local user's messages (getSelfMessages) and topAdapter holds the
     * peer's. VIDEO_MESSAGES_CHANGED snapshots are routed to one or the other by the snapshot key.
     */
    private MessageAdapter bottomAdapter;
    private MessageAdapter topAdapter;
    /**
     * These four fields are filled asynchronously by loadParticipants. When the user record is
     * incomplete, the nickname falls back to the raw user id and the avatar URL to an empty
     * string.
     */
    private String topNickname;
    private String topAvatarUrl;
    private String bottomNickname;
    private String bottomAvatarUrl;


    /**
     * The timer thread writes these fields, and the UI runnable it posts right afterwards reads
     * them.
     */
    private long elapsedMillis;
    private long elapsedHours;
    private long elapsedMinutes;
    private long elapsedSeconds;
    /**
     * elapsedTimer ticks once per second from startElapsedTimer and is cancelled in onDestroy.
     * showControls replaces hideTimer on each call, so the controls hide 5 s after the most recent
     * show.
     */
    private Timer elapsedTimer;
    private Timer hideTimer;

    // 依 sn 保存的字幕片段，以及合併後的字幕緩衝區
    private Map<String, String> captionMap = new LinkedHashMap<>();
    /**
     * captionMap is a LinkedHashMap, so the joined caption follows the order in which keys were
     * first inserted. Putting a value under an existing key keeps that key's position, and removed
     * keys that come back are appended at the end.
     */
    private StringBuffer captionBuffer = new StringBuffer();

    /**
     * 聆聽結束時，如果緩衝區還有未發出的字幕，作為最後一段發出。
     */
    private void sendPendingCaption() {
        // The buffer is flushed only when it is non-empty. An end event with nothing pending
        // therefore sends nothing and does not trigger the delayed restart that a final result
        // schedules.
        if (captionBuffer.length() > 0) {
            // A null result skips both the merge and the punctuation filter. The current buffer is
            // sent as the last piece, then it and captionMap are cleared.
            onCaptionResult(null, true);
        }
    }

    /**
     * 回傳結果並結束。
     */
    private void finishWithResult() {
        // The intent carries no extras; it only reports RESULT_OK. Hang-up, CLOSED and the error
        // event use this path. Reject, cancel, busy and timeout call plain finish() and set no
        // result.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 停止語音聆聽並掛斷通話。
     */
    private void stopCall() {
        // Listening is stopped before the hang-up. onDestroy also calls stopCall, so on every path
        // that calls it before finish it runs a second time.
        SpeechManager.getInstance().stopListening();
        VideoCallManager.getInstance().hangUp(true);
    }

    /**
     * 聆聽錯誤：送出目前字幕並重新開始聆聽。
     */
    private void onListenError(int errorCode, String errMsg) {
        // The error code and message are not used. Whatever caption is buffered is flushed as
        // final, which clears the state and posts its own restart 100 ms later; restartListening
        // is then also called at once here.
        onCaptionResult(null, true);
        SpeechManager.getInstance().restartListening();
    }

    /**
     * 在主執行緒處理語音辨識事件。
     */
    private void handleCaptionEvent(SpeechEvent speechEvent) {
        // Posted to the UI thread because onCaptionResult posts to hangupButton, and the flush
        // paths all share captionMap and captionBuffer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any event type other than the three listed is ignored.
                BaseEvent.EventType eventType = speechEvent.getEventType();
                switch (eventType) {
                    case ON_LISTEN_RESULT:
                        // The text is a JSON string that onCaptionResult parses. isLast marks the
                        // end of an utterance and resets the merge state.
                        onCaptionResult(speechEvent.getText(), speechEvent.isLast());
                        break;
                    case ON_LISTEN_END:
                        sendPendingCaption();
                        break;
                    case ON_LISTEN_ERROR:
                        onListenError(speechEvent.getErrorCode(), speechEvent.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * bottomUserId fills the bottom avatar and name. topUserId fills the invitation screen, the
     * top avatar and the title. initData passes (self, peer) for both outgoing and incoming
     * calls. The two fetches are independent and each updates its own views.
     */
    private void loadParticipants(String bottomUserId, String topUserId) {
        // The record counts as valid only when it has both nickName and avatarUrl. If either one
        // is missing, the fallback branch is taken. View updates inside the callback are posted
        // with runOnUiThread.
        userHelper.fetchUser(topUserId, new DataListeners.SnapshotCallback() {
            @Override
            public void onSnapshot(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.exists()
                        && dataSnapshot.hasChild("nickName")
                        && dataSnapshot.hasChild("avatarUrl")) {
                    String nickname = userHelper.readSnapshotString(dataSnapshot.child("nickName"), "").toString();
                    String avatarUrl = userHelper.readSnapshotString(dataSnapshot.child("avatarUrl"), "").toString();
                    topNickname = userHelper.getNickname(topUserId, nickname);
                    topAvatarUrl = userHelper.getAvatarUrl(topUserId, avatarUrl);
                } else {
                    // A nickname set earlier is kept, and the raw user id is used only when no
                    // nickname exists yet. The avatar URL is reset to an empty string in every
                    // case.
                    if (topNickname == null || topNickname.isEmpty()) {
                        topNickname = topUserId;
                    }
                    topAvatarUrl = "";
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same peer avatar is loaded into the invitation avatar and into the
                        // in-call top photo, with the default avatar as placeholder.
                        Glide.with(CaptionVideoChatActivity.this).load(topAvatarUrl)
                                .placeholder(R.drawable.avatar_default).into(avatarLoadingView);
                        avatarLoadingView.setStartColor(Color.WHITE);
                        avatarLoadingView.setEndColor(ContextCompat.getColor(CaptionVideoChatActivity.this, R.color.colorPrimary));
                        // The avatar animates with a 2000 ms circle cycle and a 10000 ms rotation.
                        // It stays in LOADING until onStop switches it to UNCLICKED.
                        avatarLoadingView.setCircleDuration(2000);
                        avatarLoadingView.setRotateDuration(10000);
                        avatarLoadingView.setStatus(InsLoadingView.Status.LOADING);
                        nicknameText.setText(topNickname);
                        phoneText.setText(topUserId);
                        Glide.with(CaptionVideoChatActivity.this).load(topAvatarUrl)
                                .placeholder(R.drawable.avatar_default).into(photoImage);
                        topText.setText(topNickname);
                        String telteRiaDescription;
                        // The title is chosen from the call mode as it stands when this fetch
                        // completes, not when the screen opens.
                        if (VideoCallManager.getInstance().isVideoCall()) {
                            telteRiaDescription = "字幕视频通话";
                        } else {
                            telteRiaDescription = "字幕音频通话";
                        }
                        titleText.setText(telteRiaDescription);
                        // Outgoing calls show only the cancel button; incoming calls show accept
                        // and reject and hide cancel.
                        if (VideoCallManager.getInstance().isOutgoing()) {
                            waitText.setText("等待对方接听中...");
                            acceptButton.setVisibility(View.GONE);
                            rejectButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.VISIBLE);
                        } else {
                            waitText.setText(String.format("邀请你进行%s", telteRiaDescription));
                            acceptButton.setVisibility(View.VISIBLE);
                            rejectButton.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // This fetch is independent of the first one. The two callbacks may complete in either
        // order, and each touches only its own views.
        userHelper.fetchUser(bottomUserId, new DataListeners.SnapshotCallback() {
            @Override
            public void onSnapshot(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.exists()
                        && dataSnapshot.hasChild("nickName")
                        && dataSnapshot.hasChild("avatarUrl")) {
                    String nickname = userHelper.readSnapshotString(dataSnapshot.child("nickName"), "").toString();
                    String avatarUrl = userHelper.readSnapshotString(dataSnapshot.child("avatarUrl"), "").toString();
                    bottomNickname = userHelper.getNickname(bottomUserId, nickname);
                    bottomAvatarUrl = userHelper.getAvatarUrl(bottomUserId, avatarUrl);
                } else {
                    // Same fallback as for the top user: keep an existing nickname, otherwise use
                    // the id, and clear the avatar URL.
                    if (bottomNickname == null || bottomNickname.isEmpty()) {
                        bottomNickname = bottomUserId;
                    }
                    bottomAvatarUrl = "";
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //bottomLayout image text
                        Glide.with(CaptionVideoChatActivity.this).load(bottomAvatarUrl)
                                .placeholder(R.drawable.avatar_default).into(bottomImage);
                        bottomText.setText(bottomNickname);
                    }
                });
            }
        });
    }

    // 發送字幕訊息
    private void sendCaptionMessage(String realtimeMessage, boolean isLast) {
        // The entity carries the sender's phone, avatar, id and server time. The typed text
        // travels to sendMessage as a separate argument.
        MessageEntity message =
                new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                        UserSession.getInstance().getUserPhone(),
                        UserSession.getInstance().getAvatarUrl(),
                        UserSession.getInstance().getUserId(),
                        UserManager.getInstance().getServerTime());
        // isLast is passed through unchanged. This path bypasses captionMap and captionBuffer
        // entirely.
        VideoCallManager.getInstance().sendMessage(realtimeMessage, isLast, message);
    }

    // 合併一次辨識結果到字幕緩衝區並發送
    private void onCaptionResult(String result, boolean isLast) {
        // Merges are serialized on the interned string literal. Any block that synchronizes on the
        // same literal shares this lock.
        synchronized ("LISTEN_RESULT") {
            if (result != null) {
                // The stored segment is StringCodec.encode applied to the whole result string. The
                // JSON fields parsed below only choose the map key and the replace range.
                String realResult = StringCodec.encode(result);
                String flag = null;
                String sn = null;
                String rg = null;
                // If parsing fails, sn, flag and rg stay null. flag then is not "rpl", and the
                // segment is stored under a null key, which LinkedHashMap accepts. optString
                // yields "" for an absent field.
                try {
                    JSONObject json = new JSONObject(result);
                    sn = json.optString("sn");
                    flag = json.optString("pgs");
                    rg = json.optString("rg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // In "rpl" mode, rg holds a closed range such as "[2,3]". Stripping the brackets
                // gives "2,3", which splits to start 2 and end 3, and keys "2" and "3" are
                // removed. Example: the map holds {1:a, 2:b, 3:c}; sn 4 arrives with rg [2,3]; the
                // map becomes {1:a, 4:d} and the caption becomes "ad".
                if ("rpl".equals(flag)) {//需要替换的
                    rg = rg.replace("[", "").replace("]", "");
                    String[] str = rg.split(",");
                    int start = Integer.parseInt(str[0]);
                    int end = Integer.parseInt(str[1]);
                    for (int i = start; i <= end; i++) {
                        captionMap.remove("" + i);
                    }
                }
                // Putting an sn that is already present replaces its text in place, so a repeated
                // partial result updates its segment without reordering the caption.
                captionMap.put(sn, realResult);
                // The whole caption is rebuilt from the map on every result, never appended
                // incrementally.
                StringBuffer picResults = new StringBuffer();
                for (String key : captionMap.keySet()) {
                    picResults.append(captionMap.get(key));
                }
                // The buffer's contents are replaced, not extended, so it always mirrors the
                // current map.
                captionBuffer.delete(0, captionBuffer.length());
                captionBuffer.append(picResults.toString());
            }
            // The entity is built on every call, even when the filter below sends nothing.
            MessageEntity message =
                    new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                            UserSession.getInstance().getUserPhone(),
                            UserSession.getInstance().getAvatarUrl(),
                            UserSession.getInstance().getUserId(),
                            UserManager.getInstance().getServerTime());
            // 去掉標點後仍有內容才發送；result 為 null 時一律發送
            if (result == null || !captionBuffer.toString().replaceAll("\\p{P}+", "").trim().isEmpty()) {
                VideoCallManager.getInstance().sendMessage(captionBuffer.toString(), isLast, message);
            }
            // This runs whether or not anything was sent. A final buffer made only of punctuation
            // sends no message, yet the state is still reset and listening is still restarted.
            if (isLast) {
                // Both are cleared so the next utterance starts from an empty map and no sn keys
                // from the previous utterance can merge into it.
                captionBuffer.delete(0, captionBuffer.length());
                captionMap.clear();
                // 延遲重新啟動語音聆聽
                hangupButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hangupButton is used only for its message queue, so this restart runs on
                        // the main thread 100 ms after the final result.
                        SpeechManager.getInstance().restartListening();
                    }
                }, 100);
            }
        }
    }

    /**
     * When permission 4 is already held, this starts speech listening. Otherwise, if
     * checkPermission(this, 4) returns true, it shows an explanatory dialog; if it returns false,
     * it opens the app settings directly. Both the accept click and the ACCEPTED event call it
     * after the message lists are loaded.
     */
    private void initCustomDialog() {
        if (!PermissionUtil.hasPermission(this, 4)) {
            if (PermissionUtil.checkPermission(this, 4)) {
                showTextDialogWithButtons(getString(R.string.custom_dialog_title), PermissionUtil.permissionTexts.get(4) + PermissionUtil.permissionTexts.get(0),
                        getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Only the positive button opens the settings. The negative button
                                // just dismisses the dialog, and listening stays off.
                                if (Dialog.BUTTON_POSITIVE == which) {
                                    PermissionUtil.openSettings(CaptionVideoChatActivity.this);
                                }
                            }
                        }, false);
            } else {
                PermissionUtil.openSettings(this);
            }
        } else {
            SpeechManager.getInstance().startListening();
        }
    }

    /**
     * Sends the typed text as a final message and closes the panel. Empty text only shows a toast
     * and leaves the panel open; whitespace-only text is not empty, so it is sent.
     */
    private void initLoadingDialog() {
        String content = inputEditText.getText().toString();
        if (content.isEmpty()) {
            Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
        } else {
            // The message is sent with isLast true, directly through sendCaptionMessage. The
            // speech caption buffer and map are left untouched.
            sendCaptionMessage(content, true);
            inputEditText.setText("");
            hideInputPanel();
        }
    }

    /**
     * Opens the text-entry panel. It leaves fullscreen, marks the panel open through its tag,
     * shows the keyboard after a short delay, and collapses the controls.
     */
    private void initToastDialog() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inputLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        inputLayout.setTag(Boolean.TRUE);
        showInputKeybord(inputEditText);
        // controlLayout is already GONE at this point. hideControls still runs its animation and
        // resize whenever the tag is not TRUE, and it sets the tag that showControls later checks.
        hideControls();
    }

    /**
     * Reverses initToastDialog: it restores fullscreen, clears the open tag, hides the keyboard
     * and shows the controls, which also restarts the 5 s auto-hide.
     */
    private void hideInputPanel() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inputLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        inputLayout.setTag(null);
        hideInputKeybord(inputEditText);
        showControls();
    }

    private void showControls() {
        // The previous timer is cancelled first, so repeated taps push the auto-hide back to 5 s
        // after the latest one.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the hide is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                    }
                });
            }
        }, 5000);
        // A TRUE tag means the controls are hidden. If they are already shown, only the hide timer
        // is restarted and no animation runs.
        if (Boolean.TRUE.equals(controlLayout.getTag())) {
            // The controls slide up into place from one full height of their own below (fromY 1.0
            // to toY 0.0, relative to self), over 500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(500);
            controlLayout.startAnimation(translateAnimation);
            controlLayout.setVisibility(View.VISIBLE);
            controlLayout.setTag(null);
            timeText.setVisibility(View.VISIBLE);
            // With the controls shown, the lists shrink. In video mode the bottom list is 200 dp
            // tall, against 280 dp when the controls are hidden. In audio mode both lists are 150
            // dp, against 200 dp when hidden.
            if (VideoCallManager.getInstance().isVideoCall()) {
                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRecycler.getLayoutParams();
                bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 200.0F);
                bottomRecycler.setLayoutParams(bottomLayoutParams);
                // Scrolls to the last item of whichever adapter bottomRecycler currently holds.
                // When swapped that is bottomAdapter; otherwise it is topAdapter, as set in
                // initData.
                if (VideoCallManager.getInstance().isSwapped()) {
                    bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                } else {
                    bottomRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                }
            } else {
                RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topRecycler.getLayoutParams();
                topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                topLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 150.0F);
                topRecycler.setLayoutParams(topLayoutParams);
                topRecycler.scrollToPosition(topAdapter.getItemCount() - 1);

                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRecycler.getLayoutParams();
                bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 150.0F);
                bottomRecycler.setLayoutParams(bottomLayoutParams);
                bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
            }
        }
    }

    private void hideControls() {
        if (!Boolean.TRUE.equals(controlLayout.getTag())) {
            // The controls slide down out of view by their own height over 500 ms. They are then
            // set GONE and tagged TRUE.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(500);
            controlLayout.startAnimation(translateAnimation);
            controlLayout.setVisibility(View.GONE);
            controlLayout.setTag(Boolean.TRUE);
            timeText.setVisibility(View.GONE);
            if (VideoCallManager.getInstance().isVideoCall()) {
                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRecycler.getLayoutParams();
                bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 280.0F);
                bottomRecycler.setLayoutParams(bottomLayoutParams);
                if (VideoCallManager.getInstance().isSwapped()) {
                    bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                } else {
                    bottomRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                }
            } else {
                RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topRecycler.getLayoutParams();
                topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                topLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 200.0F);
                topRecycler.setLayoutParams(topLayoutParams);
                topRecycler.scrollToPosition(topAdapter.getItemCount() - 1);

                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRecycler.getLayoutParams();
                bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 200.0F);
                bottomRecycler.setLayoutParams(bottomLayoutParams);
                bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Elapsed time is measured from the moment this is called. Example: 3,725,000 ms gives 1 hour,
     * then (3,725,000 − 3,600,000) / 60,000 = 2 minutes, then (125,000 − 120,000) / 1000 = 5
     * seconds, shown as "01:02:05". The first tick runs at delay 0 and shows "00:00".
     */
    private void startElapsedTimer() {
        final long startTime = System.currentTimeMillis();
        elapsedTimer = new Timer();
        elapsedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedMillis = System.currentTimeMillis() - startTime;
                elapsedHours = elapsedMillis / (60 * 60 * 1000);
                elapsedMinutes = (elapsedMillis - elapsedHours * 60 * 60 * 1000) / (60 * 1000);
                elapsedSeconds = (elapsedMillis - elapsedHours * 60 * 60 * 1000 - elapsedMinutes * 60 * 1000) / 1000;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The hours field appears only from one hour on. Below that, the clock
                        // shows minutes and seconds.
                        if (elapsedHours > 0) {
                            timeText.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds));
                        } else {
                            timeText.setText(String.format(Locale.CHINA, "%02d:%02d", elapsedMinutes, elapsedSeconds));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onPermissionGranted(int requestCode, boolean isAllGranted) {
        // Only the denied case is handled here; when all permissions are granted this method does
        // nothing.
        if (!isAllGranted) {
            StringBuffer buffer = new StringBuffer();
            if (!PermissionUtil.checkPermission(this, 1)) {
                buffer.append(PermissionUtil.permissionTexts.get(1));
            }
            // The message joins the text for permission 1 (only if checkPermission(this, 1) is
            // false) with permissionTexts entry 0. The positive button reruns onPostCreated, which
            // requests again.
            showTextDialogWithButtons(getString(R.string.custom_dialog_title), buffer.toString()
                            + PermissionUtil.permissionTexts.get(0),
                    getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (Dialog.BUTTON_POSITIVE == which) {
                                onPostCreated();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN gets extra handling. Every event is still dispatched to super, so this
        // adds side effects without consuming touches.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            boolean superResult;
            int[] location = {0, 0};
            // While the input panel is open, a tap outside it closes the panel. While it is
            // closed, a tap outside controlLayout shows the controls and restarts their hide
            // timer. Taps inside either area pass through unchanged.
            if (Boolean.TRUE.equals(inputLayout.getTag())) {
                inputLayout.getLocationInWindow(location);
                int top = location[1];
                int bottom = top + inputLayout.getHeight();
                int left = location[0];
                int right = left + inputLayout.getWidth();
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The comparisons are strict, so a touch exactly on an edge counts as outside the
                // area.
                if (x > left && x < right && y > top && y < bottom) {
                    superResult = super.dispatchTouchEvent(motionEvent);
                } else {
                    hideInputPanel();
                    superResult = super.dispatchTouchEvent(motionEvent);
                }
            } else {
                controlLayout.getLocationInWindow(location);
                int top = location[1];
                int bottom = top + controlLayout.getHeight();
                int left = location[0];
                int right = left + controlLayout.getWidth();
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (x > left && x < right && y > top && y < bottom) {
                    superResult = super.dispatchTouchEvent(motionEvent);
                } else {
                    showControls();
                    superResult = super.dispatchTouchEvent(motionEvent);
                }
            }
            return superResult;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void initLayout() {
        // Binds every view from the layout. Nothing here depends on call state; initData and the
        // event handler set the panels, adapters and sizes.
        setContentView(R.layout.caption_video_chat_activity);
        beforeAcceptLayout = (RelativeLayout) findViewById(R.id.rl_before_accepting_layout);
        titleText = (TextView) findViewById(R.id.tv_caption_video_title);
        avatarLoadingView = (InsLoadingView) findViewById(R.id.circle_iv_caption_video_photo);
        nicknameText = (TextView) findViewById(R.id.tv_caption_video_nickname);
        phoneText = (TextView) findViewById(R.id.tv_caption_video_phone);
        waitText = (TextView) findViewById(R.id.tv_caption_video_wait_description);
        acceptButton = (ImageButton) findViewById(R.id.ib_caption_video_accept);
        rejectButton = (ImageButton) findViewById(R.id.ib_caption_video_reject);
        cancelButton = (ImageButton) findViewById(R.id.ib_caption_video_cancel);

        afterAcceptLayout = (RelativeLayout) findViewById(R.id.rl_after_accepting_layout);
        hangupButton = (ImageButton) findViewById(R.id.ib_caption_video_hangup);
        switchButton = (ImageButton) findViewById(R.id.ib_caption_video_switch);
        keyboardButton = (ImageButton) findViewById(R.id.ib_caption_video_keyboard);
        audioBgImage = (ImageView) findViewById(R.id.iv_caption_audio_bg);
        audioBgGradientImage = (ImageView) findViewById(R.id.iv_caption_audio_bg_gradient);
        topImageLayout = (RelativeLayout) findViewById(R.id.rl_layout_top_image_view);
        photoImage = (ImageView) findViewById(R.id.circle_iv_photo);
        topText = (TextView) findViewById(R.id.tv_top_textview);
        bottomImageLayout = (RelativeLayout) findViewById(R.id.layout_bottom_imageview);
        bottomImage = (ImageView) findViewById(R.id.bottom_imageview);
        bottomText = (TextView) findViewById(R.id.bottom_textview);
        timeText = (TextView) findViewById(R.id.tv_time);

        inputLayout = (RelativeLayout) findViewById(R.id.rl_input_layout);
        inputEditText = (EditText) findViewById(R.id.et_input_editText);
        sendText = (TextView) findViewById(R.id.tv_input_sendText);
        controlLayout = (RelativeLayout) findViewById(R.id.control_layout);
        topLeftLayout = (RelativeLayout) findViewById(R.id.rl_layout_top_left);

        bottomRecycler = (RecyclerView) findViewById(R.id.caption_video_recyclerview_bottom);
        // Both lists use vertical layout managers with reverseLayout false, so new items go at the
        // end and scrolling to getItemCount() - 1 shows the newest message.
        RenraLioLinearLayoutManager bottomManager = new RenraLioLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        bottomRecycler.setLayoutManager(bottomManager);
        RenraLioLinearLayoutManager topManager = new RenraLioLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        topRecycler = (RecyclerView) findViewById(R.id.rl_caption_video_recyclerview_top);
        topRecycler.setLayoutManager(topManager);

        // The screen starts fullscreen. initToastDialog clears the flag while typing, and
        // hideInputPanel restores it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // Every clickable view is routed to the single onClick switch below.
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        sendText.setOnClickListener(this);
        topLeftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userHelper = UserManager.getInstance();
        bottomAdapter = new MessageAdapter(this, 0);
        topAdapter = new MessageAdapter(this, 1);
        // In the starting arrangement, topRecycler shows self messages and bottomRecycler shows
        // peer messages. This is the arrangement the not-swapped branches of showControls,
        // hideControls and the scroll events assume.
        bottomRecycler.setAdapter(topAdapter);
        topRecycler.setAdapter(bottomAdapter);
        // 由通話管理器的狀態決定參與者
        if (VideoCallManager.getInstance().isOutgoing()) {
            // Both branches load (self, peer). isEnded is checked only for calls that are not
            // outgoing, and an ended call of that kind closes the screen immediately without
            // loading.
            loadParticipants(VideoCallManager.getInstance().getSelfId(), VideoCallManager.getInstance().getPeerId());
        } else if (VideoCallManager.getInstance().isEnded()) {
            finish();
        } else {
            loadParticipants(VideoCallManager.getInstance().getSelfId(), VideoCallManager.getInstance().getPeerId());
        }
    }

    @Override
    public void hideInputKeybord(View view) {
        // Hides the soft keyboard for the window of the given view, with no flags. It does nothing
        // if the service is unavailable.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPostCreated() {
        // Only permission 1 is checked. If it is held, the method reports all-granted straight to
        // onPermissionGranted; otherwise it requests it with requestType.
        List<Integer> integerList = new ArrayList<>();
        if (!PermissionUtil.hasPermission(this, 1)) {
            integerList.add(1);
        }
        if (integerList.size() < 1) {
            onPermissionGranted(requestType, true);
        } else {
            // Copies the list into the int[] that requestPermissions expects.
            int[] permissions = new int[integerList.size()];
            for (int i = 0; i < integerList.size(); i++) {
                permissions[i] = integerList.get(i);
            }
            PermissionUtil.requestPermissions(this, permissions, requestType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_caption_video_accept:
                // Accepting locally switches panels at once, loads both message lists into their
                // adapters, and then starts listening through initCustomDialog.
                beforeAcceptLayout.setVisibility(View.GONE);
                afterAcceptLayout.setVisibility(View.VISIBLE);
                VideoCallManager.getInstance().acceptCall();
                // Each adapter receives its data before notifyDataChanged, so the lists redraw
                // with the loaded history.
                bottomAdapter.setData(VideoCallManager.getInstance().getSelfMessages());
                bottomAdapter.notifyDataChanged();
                topAdapter.setData(VideoCallManager.getInstance().getPeerMessages());
                topAdapter.notifyDataChanged();
                initCustomDialog();
                break;
            case R.id.ib_caption_video_hangup: {
                // Hang-up returns RESULT_OK to the caller, while reject and cancel finish without
                // setting a result.
                stopCall();
                finishWithResult();
                break;
            }
            case R.id.ib_caption_video_reject: {
                stopCall();
                finish();
                break;
            }
            case R.id.ib_caption_video_cancel:
                stopCall();
                finish();
                break;
            case R.id.ib_caption_video_keyboard:
                initToastDialog();
                break;
            case R.id.tv_input_sendText:
                initLoadingDialog();
                break;
            case R.id.rl_layout_top_left:
                // The top-left area scales from 0 to 2 times its size over 1 s. This is a view
                // animation, so it changes only drawing, not layout bounds.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f);
                scaleAnimation.setDuration(1000);
                topLeftLayout.startAnimation(scaleAnimation);
                // Toggles the swapped flag and reassigns adapters. Not swapped means topRecycler
                // shows self messages and bottomRecycler peer messages; swapped reverses this.
                // Each list is scrolled to its newest item, and execution then continues into
                // default, which only breaks.
                if (VideoCallManager.getInstance().isSwapped()) {
                    VideoCallManager.getInstance().setSwapped(false);
                    topRecycler.setAdapter(bottomAdapter);
                    bottomAdapter.notifyDataChanged();
                    topRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                    bottomRecycler.setAdapter(topAdapter);
                    topAdapter.notifyDataChanged();
                    bottomRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                } else {
                    VideoCallManager.getInstance().setSwapped(true);
                    topRecycler.setAdapter(topAdapter);
                    topAdapter.notifyDataChanged();
                    topRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                    bottomRecycler.setAdapter(bottomAdapter);
                    bottomAdapter.notifyDataChanged();
                    bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops listening, hangs up and cancels the elapsed clock after the base class has been
        // destroyed.
        super.onDestroy();
        stopCall();
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
    }

    /**
     * 語音辨識事件交給 handleCaptionEvent；其餘處理通話事件。
     */
    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);
        if (baseEvent instanceof SpeechEvent) {
            // Speech events go only to handleCaptionEvent; every other event is checked for
            // call-state handling below.
            handleCaptionEvent((SpeechEvent) baseEvent);
        } else {
            if (baseEvent instanceof VideoEvent) {
                VideoEvent videoEvent = (VideoEvent) baseEvent;
                switch (videoEvent.getEventType()) {
                    case VIP_INFO:
                        break;
                    case VIDEO_MESSAGES_CHANGED:
                        // 根据消息所属用户选择适配器
                        if (((DataSnapshot) videoEvent.getData()).getKey().equals(UserSession.getInstance().getUserId())) {
                            VideoCallManager.getInstance().handleNewMessage(this, bottomAdapter, (DataSnapshot) videoEvent.getData());
                        } else {
                            VideoCallManager.getInstance().handleNewMessage(this, topAdapter, (DataSnapshot) videoEvent.getData());
                        }
                        break;
                    case VIDEO_SEND_NEW_MESSAGE_SCROLL:
                        // The event data is the message position. The list scrolled is whichever
                        // one currently shows self messages: topRecycler in video mode when not
                        // swapped, bottomRecycler when swapped or in audio mode.
                        if (VideoCallManager.getInstance().isVideoCall()) {
                            if (VideoCallManager.getInstance().isSwapped()) {
                                bottomRecycler.scrollToPosition((int) videoEvent.getData());
                            } else {
                                topRecycler.scrollToPosition((int) videoEvent.getData());
                            }
                        } else {
                            bottomRecycler.scrollToPosition((int) videoEvent.getData());
                        }
                        break;
                    case VIDEO_RECEIVED_NEW_MESSAGE_SCROLL:
                        // Same as above, but for the list showing peer messages: bottomRecycler in
                        // video mode when not swapped, topRecycler when swapped or in audio mode.
                        if (VideoCallManager.getInstance().isVideoCall()) {
                            if (VideoCallManager.getInstance().isSwapped()) {
                                topRecycler.scrollToPosition((int) videoEvent.getData());
                            } else {
                                bottomRecycler.scrollToPosition((int) videoEvent.getData());
                            }
                        } else {
                            topRecycler.scrollToPosition((int) videoEvent.getData());
                        }
                        break;
                    case SWITCH_VIDEO_AUDIO:
                        // The data is a Boolean. The mode is stored before the branch, so
                        // isVideoCall below already reflects the new mode.
                        boolean isVideo = (boolean) videoEvent.getData();
                        VideoCallManager.getInstance().setVideoMode(isVideo);
                        if (VideoCallManager.getInstance().isVideoCall()) {
                            audioBgImage.setVisibility(View.GONE);
                            audioBgGradientImage.setVisibility(View.GONE);
                            topImageLayout.setVisibility(View.GONE);
                            bottomImageLayout.setVisibility(View.GONE);

                            // In video mode the avatars and backgrounds are hidden. topRecycler
                            // shrinks to a 200 × 100 dp box at 10 dp left and 115 dp top, and
                            // bottomRecycler spans the full width at 200 dp.
                            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topRecycler.getLayoutParams();
                            topLayoutParams.width = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 200.0F);
                            topLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 100.0F);
                            topLayoutParams.setMargins(com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 10.0F), com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 115.0F), 0, 0);
                            topRecycler.setLayoutParams(topLayoutParams);
                            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRecycler.getLayoutParams();
                            bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            bottomLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 200.0F);
                            bottomRecycler.setLayoutParams(bottomLayoutParams);
                            // The adapter placement follows the swapped flag, using the same
                            // arrangement as the top-left click handler.
                            if (VideoCallManager.getInstance().isSwapped()) {
                                bottomRecycler.setAdapter(bottomAdapter);
                                bottomAdapter.notifyDataChanged();
                                topRecycler.setAdapter(topAdapter);
                                topAdapter.notifyDataChanged();
                                bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                                topRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                            } else {
                                topRecycler.setAdapter(bottomAdapter);
                                bottomAdapter.notifyDataChanged();
                                bottomRecycler.setAdapter(topAdapter);
                                topAdapter.notifyDataChanged();
                                topRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                                bottomRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                            }
                        } else {
                            audioBgImage.setVisibility(View.VISIBLE);
                            audioBgGradientImage.setVisibility(View.VISIBLE);
                            topImageLayout.setVisibility(View.VISIBLE);
                            bottomImageLayout.setVisibility(View.VISIBLE);

                            // In audio mode both lists are full width and 150 dp tall, with the
                            // top list 115 dp from the top. The top always shows peer messages and
                            // the bottom self messages, whatever the swapped flag says.
                            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topRecycler.getLayoutParams();
                            topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            topLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 150.0F);
                            topLayoutParams.setMargins(com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 0.0F), com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 115.0F), 0, 0);
                            topRecycler.setLayoutParams(topLayoutParams);
                            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomRecycler.getLayoutParams();
                            bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            bottomLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 150.0F);
                            bottomRecycler.setLayoutParams(bottomLayoutParams);
                            //top layout
                            topRecycler.setAdapter(topAdapter);
                            topAdapter.notifyDataChanged();
                            //bottom layout
                            bottomRecycler.setAdapter(bottomAdapter);
                            bottomAdapter.notifyDataChanged();
                            topRecycler.scrollToPosition(topAdapter.getItemCount() - 1);
                            bottomRecycler.scrollToPosition(bottomAdapter.getItemCount() - 1);
                        }
                        break;
                    case ACCEPTED:
                        // The same setup as the accept click, except that the panels are not
                        // switched here. That happens on REMOTE_STREAM_RECIEVED.
                        VideoCallManager.getInstance().acceptCall();
                        bottomAdapter.setData(VideoCallManager.getInstance().getSelfMessages());
                        bottomAdapter.notifyDataChanged();
                        topAdapter.setData(VideoCallManager.getInstance().getPeerMessages());
                        topAdapter.notifyDataChanged();
                        initCustomDialog();
                        break;
                    case REJECTED:
                        // Rejected, busy and timeout each stop the call, show a toast and finish
                        // without setting a result.
                        stopCall();
                        Toast.makeText(this, "对方拒绝接听", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case BUSY:
                        stopCall();
                        Toast.makeText(this, "对方忙碌", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case TIMEOUT:
                        stopCall();
                        Toast.makeText(this, "呼叫超时", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case REMOTE_STREAM_RECIEVED:
                        // 如果是语音模式，也需要将大头贴和昵称显示出来
                        if (!VideoCallManager.getInstance().isVideoCall()) {
                            audioBgImage.setVisibility(View.VISIBLE);
                            audioBgGradientImage.setVisibility(View.VISIBLE);
                            topImageLayout.setVisibility(View.VISIBLE);
                            bottomImageLayout.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topRecycler.getLayoutParams();
                            topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            topLayoutParams.height = com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 150.0F);
                            topLayoutParams.setMargins(com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 0.0F), com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 115.0F), 0, 0);
                            topRecycler.setLayoutParams(topLayoutParams);
                            //top layout
                            topRecycler.setAdapter(topAdapter);
                            topAdapter.notifyDataChanged();
                            //bottom layout
                            bottomRecycler.setAdapter(bottomAdapter);
                            bottomAdapter.notifyDataChanged();
                        }
                        // In every mode the controls start collapsed and the clock starts. The
                        // call panel replaces the ringing panel.
                        hideControls();
                        startElapsedTimer();
                        beforeAcceptLayout.setVisibility(View.GONE);
                        afterAcceptLayout.setVisibility(View.VISIBLE);
                        break;
                    case CLOSED:
                        // Closing and the error event both stop the call and return RESULT_OK,
                        // just like a local hang-up.
                        stopCall();
                        finishWithResult();
                        break;
                    case TELTERIA_VIDEO_ERROR:
                        stopCall();
                        finishWithResult();
                        break;
                    default:
                        super.onEventBusMessage(baseEvent);
                        break;
                }
            }
            super.onEventBusMessage(baseEvent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The avatar animation stops whenever the screen is no longer visible.
        avatarLoadingView.setStatus(InsLoadingView.Status.UNCLICKED);
    }

    @Override
    public void showInputKeybord(final View view) {
        // The keyboard opens 100 ms later, after the view has requested focus. Nothing happens if
        // the input service is unavailable.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    //获得焦点
                    view.requestFocus();
                    manager.showSoftInput(view, 0);
                }
            }
        }, 100);
    }
}
