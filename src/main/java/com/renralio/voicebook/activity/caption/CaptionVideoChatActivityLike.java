/*
 * Runs a one-to-one video call screen that turns the local user's speech into caption messages and
 * shows both parties' messages in two lists. Call state arrives as events through
 * onEventBusMessage. While ringing, the screen shows answer or calling controls. On acceptance it
 * loads messages and starts listening, on the remote stream it starts the call clock, and on
 * rejection, busy, timeout, close or error it ends the call and finishes. Speech results are
 * merged segment by segment in handleListenResult into one growing sentence; the sentence is
 * resent on each update and closed when marked last, after which listening restarts. Typed
 * messages go through the same VideoCallManager.sendMessage path with the end flag set.
 */
package com.renralio.voicebook.activity.caption;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.MessageAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.VideoCallManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.DataListeners;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.codec.StringCodec;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionButton;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionMenu;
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

/**
 * 带听写功能的视频字幕通话界面
 */

public class CaptionVideoChatActivityLike extends BaseActivity {
    @BindView(R.id.iv_call_small)
    ImageView ivCallSmall;
    @BindView(R.id.tv_inviter)
    TextView tvInviter;
    @BindView(R.id.tv_invite_you_video)
    TextView tvInviteYouVideo;
    @BindView(R.id.iv_hand_up)
    ImageView ivHandUp;
    @BindView(R.id.iv_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_calling)
    ImageView ivCalling;
    @BindView(R.id.tv_calling)
    TextView tvCalling;
    @BindView(R.id.rl_call)
    RelativeLayout rlCall;
    @BindView(R.id.iv_call_big)
    ImageView ivCallBig;
    @BindView(R.id.tv_calling_time)
    TextView tvCallingTime;
    @BindView(R.id.iv_hand_up_in_call)
    ImageView ivHandUpInCall;
    @BindView(R.id.rl_calling)
    RelativeLayout rlCalling;
    @BindView(R.id.rl_layout_top_left)
    RelativeLayout rlLayoutTopLeft;
    @BindView(R.id.recycle_view_my_say)
    RecyclerView mySayList;
    @BindView(R.id.recycle_view_other_say)
    RecyclerView otherSayList;
    @BindView(R.id.fab_menu)
    FloatingActionMenu fabMenu;
    @BindView(R.id.fab_one)
    FloatingActionButton fabOne;
    @BindView(R.id.fab_two)
    FloatingActionButton fabTwo;
    @BindView(R.id.fab_three)
    FloatingActionButton fabThree;
    @BindView(R.id.fab_four)
    FloatingActionButton fabFour;
    @BindView(R.id.iv_key_board)
    ImageView ivKeyBoard;
    @BindView(R.id.rl_calling_bottom_keyboard)
    RelativeLayout rlCallingBottomKeyboard;
    @BindView(R.id.control_layout)
    View controlLayout;
    @BindView(R.id.et_edit)
    EditText etEdit;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * mySayAdapter holds the local user's messages and otherSayAdapter the other party's; the swap
     * toggle exchanges which RecyclerView shows which, so a list field does not always show its
     * namesake adapter.
     */
    private MessageAdapter mySayAdapter;
    private MessageAdapter otherSayAdapter;
    private UserManager userHelper;
    /**
     * Display name and avatar URL for the first id passed to showCallInvite; that avatar becomes
     * the blurred full-screen background.
     */
    private String callerName;
    private String callerAvatarUrl;
    /**
     * Display name and avatar URL for the second id passed to showCallInvite; the name fills
     * tvInviter and the avatar the small image.
     */
    private String inviterName;
    private String inviterAvatarUrl;
    /**
     * Call clock parts, written on the callTimer thread each second and read on the UI thread when
     * tvCallingTime is formatted.
     */
    private long elapsedMillis;
    private Timer callTimer;
    private long elapsedHours;
    private long elapsedMinutes;
    private long elapsedSeconds;
    /**
     * Timer from the latest showControls call; each call replaces it with a new one.
     */
    private Timer hideTiemr;
    private Unbinder unbinder;
    /**
     * Recognizer segments of the current sentence keyed by their sn field. LinkedHashMap keeps
     * insertion order, which is the order they are joined in, and a repeated sn keeps its first
     * position while taking the new text.
     */
    private Map<String, String> ws = new LinkedHashMap<String, String>();
    /**
     * Joined text of the current sentence, rebuilt from ws on each result and cleared once the
     * sentence is marked last.
     */
    private StringBuffer strResult = new StringBuffer();

    //发送文本消息
    private void sendTextMessage() {
        String content = etEdit.getText().toString();
        // Only truly empty input is refused with a toast; text of spaces passes this check.
        if (content.isEmpty()) {
            Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
        } else {
            // Typed text goes out as one finished message, so end is true; the field is then
            // cleared and the fullscreen layout without the keyboard is restored.
            sendMessage(content, true);
            etEdit.setText("");
            hideKeyboardInput();
        }
    }

    //启动计时器
    private void startCallTimer() {
        // The start time is captured on each call, so restarting the timer resets the clock to
        // zero.
        final long starTime = System.currentTimeMillis();
        // Cancelling an earlier timer keeps two tasks from writing the same elapsed fields.
        if (callTimer != null) {
            callTimer.cancel();
        }
        callTimer = new Timer();
        // The first tick runs immediately, then once per second.
        callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Splits elapsed time into parts. For example, 3,725,000 ms gives 1 hour,
                // (3,725,000 − 3,600,000) / 60,000 = 2 minutes and (125,000 − 120,000) / 1,000 = 5
                // seconds, shown as 01:02:05; 65,000 ms is under an hour and shows as 01:05.
                elapsedMillis = System.currentTimeMillis() - starTime;
                elapsedHours = elapsedMillis / (60 * 60 * 1000);
                elapsedMinutes = (elapsedMillis - elapsedHours * (60 * 60 * 1000)) / (60 * 1000);
                elapsedSeconds = (elapsedMillis - elapsedHours * (60 * 60 * 1000) - elapsedMinutes * (60 * 1000)) / 1000;
                // The TimerTask runs on the timer's own thread, so the text update is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ButterKnife's unbind in onDestroy sets bound views to null, and a tick
                        // queued just before that must not touch the view.
                        if (tvCallingTime != null) {
                            if (elapsedHours > 0) {
                                tvCallingTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", elapsedHours,
                                        elapsedMinutes, elapsedSeconds));
                            } else {
                                tvCallingTime.setText(String.format(Locale.CHINA, "%02d:%02d", elapsedMinutes,
                                        elapsedSeconds));
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 刷新听写结果
     */
    private void flushListenBuffer() {
        // Commits only when text is pending, since handleListenResult with a null result sends
        // strResult even when it is empty.
        if (strResult.length() > 0) {
            handleListenResult(null, true);
        }
    }

    /**
     * 监听错误
     */
    private void onListenError(final int errorCode, String error) {
        //错误则提交听写结果
        handleListenResult(null, true);
    }

    /**
     * Handling is posted to the UI thread, so handleListenResult and the views it touches run
     * there whatever thread delivers the event. ON_LISTEN_END commits pending text;
     * ON_LISTEN_ERROR commits whatever was heard, even nothing, and ends the sentence.
     */
    private void onListenEvent(SpeechEvent listenEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType type = listenEvent.getEventType();
                switch (type) {
                case ON_LISTEN_RESULT:
                    handleListenResult(listenEvent.getText(), listenEvent.isLast());
                    break;
                case ON_LISTEN_END:
                    flushListenBuffer();
                    break;
                case ON_LISTEN_ERROR:
                    onListenError(listenEvent.getErrorCode(), listenEvent.getErrorMessage());
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Fills the ringing screen: the inviter id's name and image go to tvInviter and ivCallSmall,
     * and the caller id's image becomes the blurred ivCallBig background. The visible controls
     * depend on isCaller, and that setup runs right after the first lookup is requested rather
     * than inside its callback.
     */
    private void showCallInvite(final String caller, final String inviter) {
        //获取邀请人信息
        userHelper.getUserInfo(inviter, new DataListeners.SnapshotCallback() {
            @Override
            public void onResult(DataSnapshot snapshot) {
                // Missing profile: an earlier non-empty name is kept, otherwise the raw id is
                // used, and the avatar URL is emptied; neither view is updated in this branch or
                // the next.
                if (snapshot == null || !snapshot.exists()) {
                    if (inviterName == null || inviterName.isEmpty()) {
                        inviterName = inviter;
                    }
                    inviterAvatarUrl = "";
                } else if (!snapshot.hasChild("nickName") || !snapshot.hasChild("avatarUrl")) {
                    if (inviterName == null || inviterName.isEmpty()) {
                        inviterName = inviter;
                    }
                    inviterAvatarUrl = "";
                } else {
                    // Both fields present: getDisplayName and getDisplayAvatarUrl receive the id
                    // as well as the stored value to build what is shown.
                    String nickName = userHelper.getValue(snapshot.child("nickName"), "").toString();
                    String avatarUrl = userHelper.getValue(snapshot.child("avatarUrl"), "").toString();
                    inviterName = userHelper.getDisplayName(inviter, nickName);
                    inviterAvatarUrl = userHelper.getDisplayAvatarUrl(inviter, avatarUrl);
                    tvInviter.setText(inviterName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder shows the default avatar until the image loads.
                            Glide.with(CaptionVideoChatActivityLike.this)
                                    .load(inviterAvatarUrl)
                                    .placeholder(R.drawable.avatar_default)
                                    .into(ivCallSmall);
                        }
                    });
                }
            }
        });

        //接收、挂断控制区
        if (VideoCallManager.getInstance().isCaller()) {
            // Caller side: only the calling indicator and its label show, while the answer and
            // decline buttons and the invite text are hidden.
            rlCall.setVisibility(View.VISIBLE);
            rlCalling.setVisibility(View.GONE);
            tvCalling.setVisibility(View.VISIBLE);
            ivCalling.setVisibility(View.VISIBLE);
            ivAnswer.setVisibility(View.GONE);
            ivHandUp.setVisibility(View.GONE);
            tvInviter.setVisibility(View.GONE);
            tvInviteYouVideo.setVisibility(View.GONE);
        } else {
            // Callee side: the answer and decline buttons, the inviter's name and the invite text
            // show, and the in-call hang-up button stays hidden until iv_answer is tapped.
            rlCall.setVisibility(View.VISIBLE);
            rlCalling.setVisibility(View.GONE);
            ivAnswer.setVisibility(View.VISIBLE);
            ivHandUp.setVisibility(View.VISIBLE);
            tvInviter.setVisibility(View.VISIBLE);
            ivHandUpInCall.setVisibility(View.GONE);
            tvInviteYouVideo.setVisibility(View.VISIBLE);
            tvCalling.setVisibility(View.GONE);
        }


        //获取呼叫人信息
        userHelper.getUserInfo(caller, new DataListeners.SnapshotCallback() {
            @Override
            public void onResult(DataSnapshot snapshot) {
                if (snapshot == null || !snapshot.exists()) {
                    if (callerName == null || callerName.isEmpty()) {
                        callerName = caller;
                    }
                    callerAvatarUrl = "";
                } else if (!snapshot.hasChild("nickName") || !snapshot.hasChild("avatarUrl")) {
                    if (callerName == null || callerName.isEmpty()) {
                        callerName = caller;
                    }
                    callerAvatarUrl = "";
                } else {
                    String nickName = userHelper.getValue(snapshot.child("nickName"), "").toString();
                    String avatarUrl = userHelper.getValue(snapshot.child("avatarUrl"), "").toString();
                    callerName = userHelper.getDisplayName(caller, nickName);
                    callerAvatarUrl = userHelper.getDisplayAvatarUrl(caller, avatarUrl);
                }
                // Unlike the inviter lookup, the background is loaded in all three cases, so the
                // fallback branches pass an empty URL to Glide.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(CaptionVideoChatActivityLike.this)
                                .load(callerAvatarUrl)
                                .transform(new BlurTransformation(14, 3))
                                .into(ivCallBig);
                    }
                });
            }
        });
    }

    /**
     * Builds a sender entry from the session user and the server time, then hands the text to
     * VideoCallManager; end marks whether the message is final. The cast expects getServerTime to
     * return a Long.
     */
    private void sendMessage(String content, boolean end) {
        MessageEntity entity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                UserSession.getInstance().getNickName(),
                UserSession.getInstance().getAvatarUrl(),
                UserSession.getInstance().getUserId(),
                (Long) UserManager.getInstance().getServerTime());
        VideoCallManager.getInstance().sendMessage(content, end, entity);
    }

    /**
     * 处理听写监听结果
     */
    private void handleListenResult(String result, boolean isLast) {
        // Locking on the interned literal serializes every call of this method around ws and
        // strResult.
        synchronized ("LISTEN_RESULT") {
            // A null result means commit: parsing is skipped and strResult is sent as it stands.
            if (result != null) {
                // The stored segment is StringCodec's encoding of the whole result string; the
                // JSON is read only for its sn, pgs and rg fields.
                String resultEncoded = StringCodec.encode(result);
                String sn = null;
                // 读取json结果中的 sn 字段
                try {
                    JSONObject resultJson = new JSONObject(result);
                    sn = resultJson.optString("sn");
                    String pgs = resultJson.optString("pgs");
                    String rg = resultJson.optString("rg");
                    // When pgs is "rpl", the segments keyed by the range in rg are dropped before
                    // the new one is stored. For example, rg "[2,4]" becomes "2,4", giving start 2
                    // and end 4, so keys "2", "3" and "4" are removed and the new text takes their
                    // place.
                    if ("rpl".equals(pgs)) {
                        String[] rgs = rg.replace("[", "").replace("]", "").split(",");
                        int start = Integer.parseInt(rgs[0]);
                        int end = Integer.parseInt(rgs[1]);
                        for (int i = start; i <= end; i++) {
                            ws.remove("" + i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Adds or overwrites this segment; if parsing failed, sn is still null and
                // LinkedHashMap stores the text under the null key.
                ws.put(sn, resultEncoded);
                // 按顺序拼接各段结果
                StringBuffer sRead = new StringBuffer();
                // Rebuilds the whole sentence from all stored segments in insertion order,
                // replacing strResult rather than appending to it.
                for (String key : ws.keySet()) {
                    sRead.append(ws.get(key));
                }
                strResult.delete(0, strResult.length());
                strResult.append(sRead.toString());
            }

            // Each update carries a fresh timestamp from the server time.
            MessageEntity entity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    UserSession.getInstance().getNickName(),
                    UserSession.getInstance().getAvatarUrl(),
                    UserSession.getInstance().getUserId(),
                    (Long) UserManager.getInstance().getServerTime());
            // Partial results made only of punctuation or whitespace are not sent: "." strips to
            // "" and is skipped, while "ok." strips to "ok" and is sent. A null result always
            // sends, even an empty strResult.
            if (result == null || !strResult.toString().replaceAll("\\p{P}+", "").trim().isEmpty()) {
                VideoCallManager.getInstance().sendMessage(strResult.toString(), isLast, entity);
            }
            // On the last segment the sentence state is reset, so the next result starts a new
            // message.
            if (isLast)//一句话结束了
            {
                strResult.delete(0, strResult.length());
                ws.clear();
                //开启开始语音输入
                ivHandUpInCall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpeechManager.getInstance().restartListening();
                    }
                }, 100);
            }
        }
    }

    /**
     * Starts speech listening when the permission with code 4 is held. If it is not held and
     * checkPermission reports true, a dialog shows the tips for codes 4 and 0 and BUTTON_POSITIVE
     * opens settings; if checkPermission reports false, settings open directly.
     */
    private void initCustomDialog() {
        if (!PermissionUtil.hasPermission((Activity) CaptionVideoChatActivityLike.this, 4)) {
            if (PermissionUtil.checkPermission(CaptionVideoChatActivityLike.this, 4)) {
                showTextDialogWithButtons(
                        getString(R.string.custom_dialog_title),
                        PermissionUtil.permissionTips.get(4) +
                                PermissionUtil.permissionTips.get(0),
                        getString(R.string.negative_button),
                        getString(R.string.select_again),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which)
                                    PermissionUtil.openPermissionSettings(CaptionVideoChatActivityLike.this);
                            }
                        }, false);
            } else
                PermissionUtil.openPermissionSettings(CaptionVideoChatActivityLike.this);
        } else {
            SpeechManager.getInstance().startListening();//启动语音输入
        }
    }

    /**
     * Stops speech listening and ends the call with endCall(true); called on each hang-up,
     * rejection, busy, timeout, close and error path before the activity finishes.
     */
    private void initLoadingDialog() {
        SpeechManager.getInstance().stopListening();
        VideoCallManager.getInstance().endCall(true);
    }

    /**
     * Finishes with RESULT_OK and an empty Intent. This is used for the in-call hang-up and for
     * remote close or error; the ringing-panel buttons and failed calls finish without setting a
     * result.
     */
    private void initToastDialog() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Clearing FLAG_FULLSCREEN lets the status bar show while typing. The tag set to true is what
     * dispatchTouchEvent checks to treat outside touches as dismissing the keyboard, and the later
     * resize acts only in single-list mode.
     */
    private void showKeyboardInput() {
        //使大布局显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rlCallingBottomKeyboard.setVisibility(View.VISIBLE);
        fabMenu.setVisibility(View.GONE);
        ivKeyBoard.setVisibility(View.GONE);
        ivHandUpInCall.setVisibility(View.GONE);
        rlCallingBottomKeyboard.setTag(true);
        showInputKeybord(etEdit);
        resizeChatList();
    }

    /**
     * Restores fullscreen, the floating menu and the in-call buttons, and clears the tag so
     * touches go back to the control-area check.
     */
    private void hideKeyboardInput() {
        //使大布局显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rlCallingBottomKeyboard.setVisibility(View.GONE);
        fabMenu.setVisibility(View.VISIBLE);
        ivKeyBoard.setVisibility(View.VISIBLE);
        ivHandUpInCall.setVisibility(View.VISIBLE);
        rlCallingBottomKeyboard.setTag(null);
        hideInputKeybord(etEdit);
    }

    /**
     * Resizes the caption lists while the controls are shown. In single-list mode otherSayList
     * becomes 200 dp tall; otherwise both lists become 150 dp, and each list scrolls to its last
     * item. After five seconds the timer calls resizeChatList on the UI thread, which restores 280
     * dp only in single-list mode, so in two-list mode the 150 dp heights stay.
     */
    private void showControls() {
        hideTiemr = new Timer();
        hideTiemr.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resizeChatList();
                    }
                });
            }
        }, 5000);

        if (VideoCallManager.getInstance().isSingleListMode()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) otherSayList.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayUtil.dip2px(this, 200);
            otherSayList.setLayoutParams(layoutParams);
            // When swapped, otherSayList shows mySayAdapter, so the last position is taken from
            // that adapter.
            if (VideoCallManager.getInstance().isSwapped())
                otherSayList.scrollToPosition(mySayAdapter.getItemCount() - 1);
            else
                otherSayList.scrollToPosition(otherSayAdapter.getItemCount() - 1);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mySayList.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayUtil.dip2px(this, 150);
            mySayList.setLayoutParams(layoutParams);
            // Here the position comes from whichever adapter each list currently holds, so the
            // swap needs no branch.
            mySayList.scrollToPosition(mySayList.getAdapter().getItemCount() - 1);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) otherSayList.getLayoutParams();
            layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.height = DisplayUtil.dip2px(this, 150);
            otherSayList.setLayoutParams(layoutParams1);
            otherSayList.scrollToPosition(otherSayList.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Sets the single-list height to 280 dp after showKeyboardInput, after showControls' timer or
     * when the remote stream arrives; in two-list mode it does nothing. The null check covers the
     * timer firing after onDestroy has unbound the views.
     */
    private void resizeChatList() {
        if (VideoCallManager.getInstance().isSingleListMode()) {
            if (otherSayList != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) otherSayList.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = DisplayUtil.dip2px(this, 280);
                otherSayList.setLayoutParams(layoutParams);
                if (VideoCallManager.getInstance().isSwapped())
                    otherSayList.scrollToPosition(mySayAdapter.getItemCount() - 1);
                else
                    otherSayList.scrollToPosition(otherSayAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Only a denial is handled. The dialog lists the tip for code 1 when checkPermission(this, 1)
     * is false, followed by the tip for code 0, and BUTTON_POSITIVE runs onPostCreated again to
     * re-request. A grant, including the direct call from onPostCreated, does nothing here.
     */
    @Override
    protected void onPermissionGranted(int requestCode, boolean granted) {
        if (!granted) {
            StringBuffer string = new StringBuffer();
            if (!PermissionUtil.checkPermission(this, 1))
                string.append(PermissionUtil.permissionTips.get(1));
            showTextDialogWithButtons(
                    getString(R.string.custom_dialog_title),
                    string.toString() +
                            PermissionUtil.permissionTips.get(0),
                    getString(R.string.negative_button),
                    getString(R.string.select_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which)
                                onPostCreated();
                        }
                    }, false);
        }
    }

    /**
     * On each touch-down, while the keyboard panel is open (tag true), a touch outside its window
     * bounds hides it; otherwise a touch outside controlLayout calls showControls. Inside touches
     * return early, and every touch is still passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] l = {0, 0};
            if (Boolean.TRUE.equals(rlCallingBottomKeyboard.getTag())) {
                rlCallingBottomKeyboard.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int elementHeight = rlCallingBottomKeyboard.getHeight();
                int elementWidth = rlCallingBottomKeyboard.getWidth();

                int right = left + elementWidth;
                int elementWidthBottom = top + elementHeight;
                // Bounds are exclusive, so a touch exactly on an edge counts as outside. For a
                // panel at (0, 1200) sized 1080 × 300, y = 1350 is inside and y = 1500 is outside.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < elementWidthBottom) {
                    return super.dispatchTouchEvent(ev);
                }
                hideKeyboardInput();
            } else {
                controlLayout.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int elementHeight = controlLayout.getHeight();
                int elementWidth = controlLayout.getWidth();

                int right = left + elementWidth;
                int elementWidthBottom = top + elementHeight;
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < elementWidthBottom) {
                    return super.dispatchTouchEvent(ev);
                }
                showControls();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.caption_video_chat_activity_like);
        // The list fields are null until bind runs, so binding has to come before the layout
        // managers are set.
        unbinder = ButterKnife.bind(this);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //正序展示的列表
        RenraLioLinearLayoutManager renraLioLinearLayoutManager =
                new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // reverseLayout is false, so mySayList fills from the top.
        mySayList.setLayoutManager(renraLioLinearLayoutManager);
        //倒序展示的列表
        renraLioLinearLayoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        // reverseLayout is true, so otherSayList stacks items from the bottom.
        otherSayList.setLayoutManager(renraLioLinearLayoutManager);

    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        userHelper = UserManager.getInstance();

        //无论房主客人，主视图显示自己的消息
        mySayAdapter = new MessageAdapter(this, 0);
        otherSayAdapter = new MessageAdapter(this, 1);

        mySayList.setAdapter(mySayAdapter);
        otherSayList.setAdapter(otherSayAdapter);

        // When isCaller is true the callee id goes second, otherwise the caller id does; the
        // second id fills the name and small image and the first the blurred background. A
        // non-caller whose call has already ended finishes without drawing anything.
        if (VideoCallManager.getInstance().isCaller()) {
            showCallInvite(VideoCallManager.getInstance().getCallerId(), VideoCallManager.getInstance().getCalleeId());
        } else if (VideoCallManager.getInstance().isCallEnded()) {
            finish();
        } else {
            showCallInvite(VideoCallManager.getInstance().getCalleeId(), VideoCallManager.getInstance().getCallerId());
        }


    }

    @Override
    protected void onPostCreated() {
        List<Integer> permission = new ArrayList<Integer>();
        // Collects the permission codes still missing (only code 1 is checked) and requests them
        // under requestType; with none missing it reports a grant, which onPermissionGranted
        // ignores.
        if (!PermissionUtil.hasPermission((Activity) CaptionVideoChatActivityLike.this, 1)) {
            permission.add(1);
        }
        if (permission.size() < 1) {
            onPermissionGranted(requestType, true);
        } else {
            int[] permission_ = new int[permission.size()];
            for (int i = 0; i < permission.size(); i++)
                permission_[i] = permission.get(i);
            //进行权限检查
            PermissionUtil.requestPermissions(CaptionVideoChatActivityLike.this, permission_, requestType);
        }
    }

    /**
     * Stops the call clock and unbinds the views; unbinding nulls the bound fields, which the null
     * checks in the timer tick and in resizeChatList rely on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callTimer != null) {
            callTimer.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onEventBusMessage(BaseEvent mEvent) {
        super.onEventBusMessage(mEvent);

        // Speech events go to onListenEvent; video events drive the call states below.
        if (mEvent instanceof SpeechEvent) {
            onListenEvent((SpeechEvent) mEvent);
        } else {
            if (mEvent instanceof VideoEvent) {
                VideoEvent videoEvent = (VideoEvent) mEvent;
                BaseEvent.EventType type = videoEvent.getEventType();
                switch (type) {
                    case VIP_INFO:
                        break;
                    case VIDEO_MESSAGES_CHANGED:
                        // A snapshot keyed by the local user id updates mySayAdapter, and any
                        // other key updates otherSayAdapter. updateMessages receives the adapter
                        // object, so the update follows the data even when the swap has moved that
                        // adapter to the other list.
                        if (((DataSnapshot) videoEvent.getData()).getKey().equals(UserSession.getInstance().getUserId()))
                            VideoCallManager.getInstance().updateMessages(this, mySayAdapter, (DataSnapshot) videoEvent.getData());
                        else
                            VideoCallManager.getInstance().updateMessages(this, otherSayAdapter, (DataSnapshot) videoEvent.getData());
                        break;
                    // The event data is the target position. In single-list mode it scrolls
                    // otherSayList when swapped and mySayList when not; in two-list mode it always
                    // scrolls otherSayList.
                    case VIDEO_SEND_NEW_MESSAGE_SCROLL:
                        if (VideoCallManager.getInstance().isSingleListMode()) {
                            if (VideoCallManager.getInstance().isSwapped())
                                otherSayList.scrollToPosition((int) videoEvent.getData());
                            else
                                mySayList.scrollToPosition((int) videoEvent.getData());
                        } else
                            otherSayList.scrollToPosition((int) videoEvent.getData());
                        break;
                    // Mirror of the case above: in single-list mode mySayList scrolls when swapped
                    // and otherSayList when not, and in two-list mode mySayList scrolls.
                    case VIDEO_RECEIVED_NEW_MESSAGE_SCROLL:
                        if (VideoCallManager.getInstance().isSingleListMode()) {
                            if (VideoCallManager.getInstance().isSwapped())
                                mySayList.scrollToPosition((int) videoEvent.getData());
                            else
                                otherSayList.scrollToPosition((int) videoEvent.getData());
                        } else
                            mySayList.scrollToPosition((int) videoEvent.getData());
                        break;
                    // Same message loading and speech start as the iv_answer tap.
                    case ACCEPTED:
                        VideoCallManager.getInstance().loadMessages();
                        mySayAdapter.setMessages(VideoCallManager.getInstance().getMyMessages());
                        mySayAdapter.notifyDataSetChanged();
                        otherSayAdapter.setMessages(VideoCallManager.getInstance().getOtherMessages());
                        otherSayAdapter.notifyDataSetChanged();
                        initCustomDialog();
                        break;
                    // Rejection, busy and timeout each end the call, show a toast and finish
                    // without a result.
                    case REJECTED:
                        initLoadingDialog();
                        Toast.makeText(this, "对方拒绝接听", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case BUSY:
                        initLoadingDialog();
                        Toast.makeText(this, "对方忙碌", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case TIMEOUT:
                        initLoadingDialog();
                        Toast.makeText(this, "呼叫超时", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    // Switches from the ringing panel to the in-call panel and starts the clock at
                    // zero; this is the only place startCallTimer is called.
                    case REMOTE_STREAM_RECIEVED:
                        resizeChatList();
                        startCallTimer();
                        rlCall.setVisibility(View.GONE);
                        rlCalling.setVisibility(View.VISIBLE);
                        break;
                    // Close and error both end the call locally and finish with RESULT_OK.
                    case CLOSED:
                        initLoadingDialog();
                        initToastDialog();
                        break;
                    case TELTERIA_VIDEO_ERROR:
                        initLoadingDialog();
                        initToastDialog();
                        break;
                    default:
                        super.onEventBusMessage(mEvent);
                        break;
                }
            }
            super.onEventBusMessage(mEvent);
        }
    }


    /**
     * One handler for all the listed views, dispatched by id; fab_menu and the four fab ids have
     * no case and reach the default branch.
     */
    @OnClick({R.id.iv_answer, R.id.iv_hand_up, R.id.iv_calling, R.id.fab_two, R
            .id.fab_one, R.id.fab_four, R
            .id.fab_three, R.id.fab_menu, R.id.iv_key_board, R.id.tv_send, R.id.iv_hand_up_in_call, R.id.rl_layout_top_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        // Shows the in-call panel and hang-up button, loads both message lists into their
        // adapters, then starts speech listening or the permission flow; the call clock starts
        // later, on REMOTE_STREAM_RECIEVED.
        case R.id.iv_answer: {
            rlCalling.setVisibility(View.VISIBLE);
            ivHandUpInCall.setVisibility(View.VISIBLE);
            tvCallingTime.setVisibility(View.VISIBLE);
            rlCall.setVisibility(View.GONE);
            rlCalling.setVisibility(View.VISIBLE);
            VideoCallManager.getInstance().loadMessages();
            mySayAdapter.setMessages(VideoCallManager.getInstance().getMyMessages());
            mySayAdapter.notifyDataSetChanged();
            otherSayAdapter.setMessages(VideoCallManager.getInstance().getOtherMessages());
            otherSayAdapter.notifyDataSetChanged();
            initCustomDialog();
        }
        break;
        // Both ringing-panel buttons end the call and finish without setting a result.
        case R.id.iv_hand_up:
            initLoadingDialog();
            finish();
            break;
        case R.id.iv_calling:
            initLoadingDialog();
            finish();
            break;
        case R.id.iv_hand_up_in_call:
            initLoadingDialog();
            initToastDialog();
            break;
        case R.id.iv_key_board:
            showKeyboardInput();
            break;
        case R.id.tv_send:
            sendTextMessage();
            break;
        // Plays a one-second scale from 0 to 2 anchored at the view's top-left corner and toggles
        // the swap flag. Each list then gets the matching adapter and scrolls to that adapter's
        // last item.
        case R.id.rl_layout_top_left:
            ScaleAnimation sa = new ScaleAnimation(0.0f, 2.0f, 0.0f, 2.0f);
            sa.setDuration(1000);
            rlLayoutTopLeft.startAnimation(sa);
            //交换双方的消息
            if (VideoCallManager.getInstance().isSwapped()) {
                VideoCallManager.getInstance().setSwapped(false);
                //调换主视图的消息
                int position = mySayAdapter.getItemCount() - 1;
                mySayList.setAdapter(mySayAdapter);
                mySayAdapter.notifyDataSetChanged();
                mySayList.scrollToPosition(position);

                position = otherSayAdapter.getItemCount() - 1;
                otherSayList.setAdapter(otherSayAdapter);
                otherSayAdapter.notifyDataSetChanged();
                otherSayList.scrollToPosition(position);
            } else {
                // From normal to swapped: mySayList shows otherSayAdapter and otherSayList shows
                // mySayAdapter, with each scroll position read from the adapter about to be
                // attached.
                VideoCallManager.getInstance().setSwapped(true);
                //调换主视图的消息
                int position = otherSayAdapter.getItemCount() - 1;
                mySayList.setAdapter(otherSayAdapter);
                otherSayAdapter.notifyDataSetChanged();
                mySayList.scrollToPosition(position);

                position = mySayAdapter.getItemCount() - 1;
                otherSayList.setAdapter(mySayAdapter);
                mySayAdapter.notifyDataSetChanged();
                otherSayList.scrollToPosition(position);
            }

            break;
        default:
            break;
        }
    }
}
