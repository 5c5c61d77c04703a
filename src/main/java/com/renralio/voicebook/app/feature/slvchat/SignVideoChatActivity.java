/*
 * Runs the video matching screen and holds the state that the slvchat helper classes read and
 * change. initWidgets binds views and sets up three animated drawee views. initData asks for
 * camera and microphone permission. initView loads label info and mask images and may show the
 * guide. onResume starts OpenCV and loads the face classifier. Start match passes checks on
 * labelEntity, opens StartMatchDialog, and on a confirmed dismissal enters the match room with a
 * MatchListener whose callbacks change views, set matchUid and finally call startChatting.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.app.feature.self.view.activity.VideoHelpActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.GuideView;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.entity.slv.GetLabelEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ImageLoadHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import image.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.objdetect.CascadeClassifier;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import app.socket.ChatterSocketApi;

/**
 * 手语视频聊天主界面
 */
public class SignVideoChatActivity extends BaseActivity {

    /**
     * Bound views are public because MatchSuccessRunnable, AvatarLoadRunnable and the socket
     * callbacks set them directly. They stay null until ButterKnife.bind runs in initWidgets.
     */
    @BindView(R.id.tv_cancel_match)
    public TextView tvCancelMatch;
    @BindView(R.id.iv_match_success)
    public ImageView ivMatchSuccess;

    @BindView(R.id.sdv_matching)
    public SimpleDraweeView sdvMatching;

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.sdv_matched)
    public SimpleDraweeView sdvMatched;
    /**
     * Created on the first start-match tap and reused after that; onDestroy dismisses it, removes
     * its dismiss listener and drops it.
     */
    public StartMatchDialog matchDialog;

    /**
     * Null until getLabel succeeds. Start match and the settings button both show a wait toast
     * while it is null.
     */
    public GetLabelEntity labelEntity;
    /**
     * Set only by ON_TRTC_INVITE_SUCCESS events and read by openChatRoom. startChatting takes its
     * room id as an argument instead.
     */
    public int roomId;
    /**
     * Written by MatchListener.onSuccess and passed on as the peer uid by startChatting and
     * openChatRoom.
     */
    public String matchUid;
    /**
     * Filled by initData with camera and record-audio before requestPermissions reads it.
     */
    public List<String> permissions = new ArrayList<>();

    public CascadeClassifier cascadeFrontal;
    public CascadeClassifier cascadeEye;
    public CascadeClassifier cascadeLeft;
    public CascadeClassifier cascadeRight;
    /**
     * Mask name and bitmap pairs from ConfigOptions, set in initView. showMatchDialog reads
     * element 0 when no page index is chosen yet, so the list must not be empty then.
     */
    public List<Pair<String, Bitmap>> avatarList;


    /**
     * Maps a direction code to a classifier: 0 frontal, 1 left, 2 right, 3 eye, and null for any
     * other value. Each result is whatever the field holds at the time.
     */
    public CascadeClassifier getCascadeClassifier(int direction){
        switch (direction){
            case 0:
                return cascadeFrontal;
            case 1:
                return cascadeLeft;
            case 2:
                return cascadeRight;
            case 3:
                return cascadeEye;
            default:return null;
        }
    }

    /**
     * Copies the frontal-face Haar cascade from raw resources into the app-private cascade
     * directory, then builds cascadeFrontal from the file path, since CascadeClassifier is created
     * from a path. onResume calls this every time; once the file exists the copy is skipped and
     * only the classifier is rebuilt.
     */
    public final void loadCascadeClassifier() {

        try {
            File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);
            File cascadeFrontalFile = new File(cascadeDir, "haarcascade_frontalface_default.xml");
            if(!cascadeFrontalFile.exists()){
                // load cascade file from application resources （frontal）
                try (InputStream is = getResources().openRawResource(R.raw.haarcascade_frontalface_default);
                     FileOutputStream os = new FileOutputStream(cascadeFrontalFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // Copies in 4096-byte chunks until read returns -1, writing only the bytes
                    // actually read so the last partial chunk is not padded.
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                } catch (Exception copyError) {
                    // The partial file is deleted so the next onResume copies again instead of
                    // loading a truncated cascade. The rethrow then skips building the classifier.
                    cascadeFrontalFile.delete();
                    throw copyError;
                }
            }
            cascadeFrontal=new CascadeClassifier(cascadeFrontalFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used when the socket disconnects, to drop back from the searching view to the start view.
     */
    private void showStartMatchView() {
        llMatching.setVisibility(View.GONE);
        llStartMatch.setVisibility(View.VISIBLE);
    }

    /**
     * 检测两个权限
     */
    private void requestPermissions() {
        // A plain denial offers a dialog whose positive button calls requestPermissions again, so
        // the user can be asked repeatedly. A permanent denial cannot be asked again, so its
        // dialog opens app settings instead. Cancelling either dialog just closes it, leaving the
        // permissions ungranted.
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionCallback() {

            @Override
            public void onFirstUse() {

            }

            @Override
            public void onDenied(ArrayList<String> deniedList) {
                String message = "相机和录音是手语视频聊天的基本权限" + PermissionMessages.FOOTER;
                createTwoButtonMessageDialog(getString(R.string.avchat_need_permission), message, "取消", "重新设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            requestPermissions();
                        }
                    }
                }, false);
            }

            @Override
            public void onGranted(ArrayList<String> acceptedList) {
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permanentlyDeniedList) {
                String message = "相机和录音是手语视频聊天的基本权限" + PermissionMessages.FOOTER;
                createTwoButtonMessageDialog(getString(R.string.avchat_need_permission), message, "取消", "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            PermissionManager.getInstance().openAppSettings(SignVideoChatActivity.this);
                        }
                    }
                }, false);
            }
        });
    }


    /**
     * Both outcomes call showProgress(100), ending the showProgress(0) started by initView or
     * MatchListener.onMatchDone. A failure leaves labelEntity as it was, so if no earlier fetch
     * succeeded, start match keeps asking the user to wait.
     */
    public final void loadLabelInfo() {
        ChatterSocketApi.getLabel(new ChatterSocketApi.JsonResultListener() {
            @Override
            public void onFail(int i, String msg, JSONObject jsonObject) {
                showProgress(100);
                ToastUtils.postShortToast(msg);
                Logger.logFailure(i, msg, jsonObject);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                showProgress(100);
                // fastjson maps the reply into GetLabelEntity. Its report and rule sections are
                // then used without null checks, so the reply must contain them.
                labelEntity = JSON.parseObject(jsonObject.toString(), GetLabelEntity.class);
                // 账号被封时提示
                if (labelEntity.getReport().isFreeze()) {
                    ToastUtils.postCenteredLongToast("系统检测到您近期有违规行为，您的账号已被封，封号截止至" + TimeUtils.formatDefault(1, labelEntity.getReport().getFreezeTime()));
                }
                // This runs on the callback's thread; setRuleText builds the text there and posts
                // only the setText to the UI thread.
                setRuleText();
            }
        });
    }

    /**
     * One entry per guide step, in order. showGuide's callbacks lay out positions 0 and 1 to
     * match.
     */
    public int[] guideImages = {R.drawable.guide_normal1, R.drawable.guide_normal2};

    /**
     * Cases that break have set message and end in showToast; cases that return show nothing.
     * Start match runs its checks in order (label info loaded, mask images loaded, rule permits,
     * account not frozen), and the first failure's message is shown. For example, if labels are
     * loaded but masks are still loading, only the mask message appears, even for a frozen
     * account.
     */
    @OnClick({R.id.fl_back, R.id.tv_start_match, R.id.tv_cancel_match, R.id.fl_settings, R.id.ll_friend_list,R.id.tv_video_help})
    public void onViewClicked(View view) {
        String message;
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                return;
            case R.id.tv_video_help:
                VideoHelpActivity.openVideoHelp(SignVideoChatActivity.this,"chatGame");
                return;
            case R.id.ll_friend_list:
                openFriendList();
                return;
            case R.id.tv_start_match:
                if (labelEntity == null) {
                    message = "正在获取用户信息，请稍后";
                    break;
                }
                if (!ImageLoadHelper.allImagesLoaded()) {
                    message = "正在加载面具，请稍后";
                    break;
                }
                if (!labelEntity.getRule().isPermit()) {
                    message = labelEntity.getRule().getMessage();
                    break;
                }
                if (labelEntity.getReport().isFreeze()) {
                    message = "检测到您近期有违规行为，您的账号已被封，封号截止至" + TimeUtils.formatDefault(1, labelEntity.getReport().getFreezeTime());
                    break;
                }
                // A label with isInit true goes straight to showMaskStep; otherwise the dialog's
                // plain show() is used.
                if (!labelEntity.getLabel().isInit()) {
                    showMatchDialog(false);
                } else {
                    showMatchDialog(true);
                }
                return;
            case R.id.tv_cancel_match:
                cancelMatch();
                return;
            case R.id.fl_settings:
                if (labelEntity == null) {
                    message = "正在获取信息，请稍后";
                    break;
                } else {
                    // Shows the same rule list that setRuleText writes into tvRule.
                    new RuleDialog(this).showRules(labelEntity.getRule().getList());
                }
                return;
            default:
                return;
        }
        showToast(message);
    }


    /**
     * A negative page index means no mask has been chosen yet. The first mask in avatarList then
     * becomes current, and its bitmap becomes the cover. The dialog work goes through
     * runOnUiThread, which runs at once when already on the UI thread, as it is from
     * onViewClicked.
     */
    public final void showMatchDialog(final boolean showMask) {

        if (UserSession.getPageIndex() < 0) {
            UserSession.setPageIndex(0);
            UserSession.setCoverBitmap(avatarList.get(0).second);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (matchDialog == null) {
                    matchDialog = new StartMatchDialog(SignVideoChatActivity.this);
                    // Registered once, when the dialog is created. Matching starts only when the
                    // dialog reports isMatchConfirmed at dismissal; any other dismissal starts
                    // nothing.
                    matchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            StartMatchDialog matchDialog = (StartMatchDialog) dialog;
                            if (matchDialog != null && matchDialog.isMatchConfirmed()) {
                                startMatch();
                            }
                        }
                    });
                }
                if (showMask) {
                    matchDialog.showMaskStep();
                } else {
                    matchDialog.show();
                }
            }
        });
    }

    /**
     * The last custom toast shown. Each new one cancels it first, so quick repeated taps replace
     * the message instead of queueing several long toasts.
     */
    public Toast toast3;

    public final void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast3 != null) {
                    toast3.cancel();
                }
                toast3 = new Toast(SignVideoChatActivity.this);

                View mView = LayoutInflater.from(SignVideoChatActivity.this).inflate(R.layout.toast_centered_layout, null, false);
                ((TextView) mView.findViewById(R.id.tv_message)).setText(msg);
                toast3.setView(mView);
                toast3.setGravity(Gravity.CENTER, 0, 0);
                toast3.setDuration(Toast.LENGTH_LONG);
                toast3.show();
            }
        });
    }

    /**
     * Set true by a successful enterRoom and cleared by MatchSuccessRunnable. onDestroy leaves the
     * room only while it is true.
     */
    public boolean matching = false;

    /**
     * The MatchListener given here receives the later conflict, done and success events for this
     * room. Failure, room closed and room full only toast, so the start view stays shown.
     */
    public final void startMatch() {
        ChatterSocketApi.enterRoom(new ChatterSocketApi.EnterRoomListener() {
            @Override
            public void onFail(int i, String msg, JSONObject jsonObject) {
                ToastUtils.postCenteredLongToast("进入匹配房间失败");
                Logger.logError(i, msg, jsonObject);
            }

            @Override
            public void onRoomClosed(String msg) {

                ToastUtils.postCenteredLongToast(msg);
            }

            @Override
            public void onRoomFull(String msg) {
                ToastUtils.postCenteredLongToast(msg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the activity started finishing; views are
                        // left alone then and the match room is left.
                        if (isFinishing()) {
                            cancelMatch();
                            return;
                        }
                        // Puts the searching state in place, the reverse of what
                        // MatchSuccessRunnable sets, so a repeated search does not show leftover
                        // matched views or an old avatar.
                        llStartMatch.setVisibility(View.GONE);
                        llMatching.setVisibility(View.VISIBLE);
                        tvMatchTips.setText(getText(R.string.turning_round));
                        ivMatchSuccess.setVisibility(View.GONE);
                        ivAvatar.setVisibility(View.GONE);
                        tvCancelMatch.setVisibility(View.VISIBLE);
                        sdvDot.setVisibility(View.VISIBLE);
                        sdvMatching.setVisibility(View.VISIBLE);
                        sdvMatched.setVisibility(View.GONE);
                        matching = true;
                    }
                });
            }
        }, new MatchListener(this));
    }

    /**
     * Only a successful leave switches back to the start view. A failed leave changes nothing on
     * screen.
     */
    public final void cancelMatch() {
        ChatterSocketApi.leaveRoom(new ChatterSocketApi.JsonResultListener() {
            @Override
            public void onFail(int i, String s, JSONObject jsonObject) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This can run after finish(), for example when onDestroy called
                        // cancelMatch; the views are then left alone.
                        if (isFinishing()) {
                            return;
                        }
                        llMatching.setVisibility(View.GONE);
                        llStartMatch.setVisibility(View.VISIBLE);

                    }
                });
            }
        });
    }

    /**
     * Called by MatchListener.onSuccess as soon as a match arrives, before the delayed room jump.
     */
    public final void stopMatching() {
        ChatterSocketApi.offMatch();
    }


    /**
     * Stores the peer uid and room id on VoiceCallManager and joins the room before opening the
     * chatting screen with the same room id and matchUid. It then finishes this screen. It is
     * reached about 3.8 s after a match, through DelayedRoomJump and RoomJumpRunnable.
     */
    public final void startChatting(int roomId) {
        VoiceCallManager.peerUid = matchUid;
        VoiceCallManager.roomId = roomId;
        VoiceCallManager.joinRoom(roomId);
        Intent intent = new Intent(this, SignChattingActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("uid", matchUid);
        startActivity(intent);
        finish();
    }

    /**
     * Uses the roomId field from the last ON_TRTC_INVITE_SUCCESS event rather than an argument,
     * and starts the chatting screen with FLAG_ACTIVITY_NEW_TASK before finishing this one.
     */
    public final void openChatRoom() {
        Intent intent = new Intent(this, SignChattingActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("uid", matchUid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public final void openFriendList() {
        startActivity(new Intent(this, FriendListActivity.class));
    }


    /**
     * Each rule is followed by a newline, the last one included; for example, rules [a, b] give
     * "a\nb\n". It is called from a network callback, so only the setText is posted to the UI
     * thread, and it is skipped once finishing.
     */
    public final void setRuleText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : labelEntity.getRule().getList()) {
            stringBuilder.append(s).append('\n');
        }
        final StringBuilder rules = stringBuilder;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                tvRule.setText(rules.toString());
            }
        });
    }

    @BindView(R.id.ll_start_match)
    public LinearLayout llStartMatch;
    @BindView(R.id.ll_matching)
    public LinearLayout llMatching;
    @BindView(R.id.gv_main)
    public GuideView gvMain;
    @BindView(R.id.sdv_dot)
    public SimpleDraweeView sdvDot;
    @BindView(R.id.tv_match_tips)
    public TextView tvMatchTips;
    @BindView(R.id.tv_rule)
    public TextView tvRule;
    @BindView(R.id.tv_start_match)
    public TextView tvStartMatch;
    @BindView(R.id.civ_avatar_self)
    public CircleImageView civAvatarSelf;
    @BindView(R.id.ll_friend_list)
    public LinearLayout llFriendList;

    /**
     * The dialog is dismissed and its listener removed before super.onDestroy. The room is then
     * left only if still matching; cancelMatch's later view update is skipped whenever isFinishing
     * is true.
     */
    @Override
    public void onDestroy() {
        if (matchDialog != null) {
            matchDialog.dismiss();
            matchDialog.setOnDismissListener(null);
            matchDialog = null;
        }
        super.onDestroy();
        if (matching) {
            cancelMatch();
        }
    }

    /**
     * ON_TRTC_INVITE_SUCCESS only stores the room id (0 if the key is absent, per optInt).
     * ON_TRTC_ACCEPT opens that room when its content is true and only toasts when false.
     * SOCKET_DISCONNECT resets to the start view. If an accept arrives without a prior
     * invite-success, openChatRoom uses whatever roomId was stored last.
     */
    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        switch (event.getEventType()) {
            case ON_TRTC_INVITE_SUCCESS:
                // The event content is cast to JSONObject for this event type and to Boolean for
                // ON_TRTC_ACCEPT; other content types would throw ClassCastException.
                JSONObject jsonObject = (JSONObject) event.getEventContent();
                roomId = jsonObject.optInt("roomId");
                break;
            case ON_TRTC_ACCEPT:
                boolean self = (boolean) event.getEventContent();
                if (self) {
                    runOnUiThread(this::openChatRoom);
                } else {
                    // 提示对方已拒绝通话
                    ToastUtils.postLongToast("通话已拒绝！！！");
                }
                break;
            case SOCKET_DISCONNECT:
                runOnUiThread(this::showStartMatchView);
                break;
            default: break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // OpenCV is started on every resume. On failure the screen toasts and finishes before
        // loadCascadeClassifier, which needs the native library that initDebug loads.
        if (!OpenCVLoader.initDebug(true)) {
            ToastUtils.postShortToast("手语视频初始化失败");
            this.finish();
            return;
        }
        loadCascadeClassifier();
    }

    /**
     * Runs a two-step overlay. Step 0 cuts a hole around the friend list with 36 dp corners, and
     * step 1 around the start button with 14 dp corners. onGuideShow places the text and
     * onGuideShown places the image, both from window locations. When the guide is dismissed,
     * markGuideShown stores slv_guide, so initView skips the guide next time.
     */
    public final void showGuide() {
        gvMain.setGuideImages(guideImages);
        gvMain.setOnGuideSetCallback(new GuideView.GuideSetCallback() {
            @Override
            public void onGuidePrepare(int position, Bitmap currentBitmap, GuideMaskView maskView,
                                       ImageView imageView, TextView textView) {
                switch (position) {
                    case 0:
                        maskView.setPiercedInfoRectByView(llFriendList);
                        maskView.setPiercedCornerRadius(DensityUtils.dp2px(SignVideoChatActivity.this, 36));
                        break;
                    case 1:
                        maskView.setPiercedInfoRectByView(tvStartMatch);
                        maskView.setPiercedCornerRadius(DensityUtils.dp2px(SignVideoChatActivity.this, 14));
                    default:
                        break;
                }
            }


            @Override
            public void onGuideShow(int position, Bitmap currentBitmap, GuideMaskView maskView,
                                    ImageView imageView, TextView textView) {
                int[] locations = null;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                // Margins and the centering rule are reset first so that values from the previous
                // step do not carry into this one.
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                locations = new int[2];
                imageView.getLocationInWindow(locations);
                switch (position) {
                    case 0:
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        // The text is centered and starts 32 dp below the guide image's bottom,
                        // taken as its window top plus the bitmap height. Example: image top 400
                        // px, bitmap 300 px and 32 dp converting to 96 px give a topMargin of 796.
                        layoutParams.topMargin = locations[1] + currentBitmap.getHeight() + DensityUtils.dp2px(SignVideoChatActivity.this, 32);
                        break;
                    case 1:
                        // The text is offset 126 dp down and 131 dp right from the image's
                        // top-left window position, with no centering.
                        layoutParams.topMargin = locations[1] + DensityUtils.dp2px(SignVideoChatActivity.this, 126);
                        layoutParams.leftMargin = locations[0] + DensityUtils.dp2px(SignVideoChatActivity.this, 131);
                        break;
                    default:
                        break;
                }
                textView.setLayoutParams(layoutParams);
            }

            @Override
            public void onGuideShown(int position, Bitmap currentBitmap, GuideMaskView maskView,
                                     ImageView imageView, TextView textView) {
                int[] locations = null;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                locations = new int[2];
                switch (position) {
                    case 0:
                        llFriendList.getLocationInWindow(locations);
                        // The image is centered and starts 18 dp below the friend list's bottom
                        // edge.
                        layoutParams.topMargin = locations[1] + llFriendList.getHeight()+ DensityUtils.dp2px(SignVideoChatActivity.this, 18);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 1:
                        tvStartMatch.getLocationInWindow(locations);
                        // The image's bottom ends 10 dp above the start button: topMargin = button
                        // top − 10 dp − bitmap height. Example: button top 1800 px, 10 dp as 30 px
                        // and a 400 px bitmap give 1370.
                        layoutParams.topMargin = locations[1] - DensityUtils.dp2px(SignVideoChatActivity.this, 10) - currentBitmap.getHeight();
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    default:
                        break;
                }
                imageView.setLayoutParams(layoutParams);
            }
        });
        gvMain.setOnShowOutListener(() -> {
            markGuideShown();
        });
        gvMain.startGuide();
    }

    /**
     * Static, so the guide's dismiss lambda can call it; the flag is what initView checks before
     * calling showGuide.
     */
    public static void markGuideShown() {
        PrefStore.putAppBoolean("slv_guide", true);
    }

    @Override
    public void initView() {
        // This pairs with showProgress(100) in loadLabelInfo's callbacks.
        showProgress(0);
        // avatarList must be set here before any start-match tap, since showMatchDialog reads it.
        avatarList = ConfigOptions.getMaskList();
        loadLabelInfo();
        // 面具的初始化
        if (!ImageLoadHelper.allImagesLoaded()) {
            ImageLoadHelper.loadImages(null);
        }
        ImageLoader2.getInstance().displayAvatar(this, UserSession.getCurrentUser().getUserAvatar(), civAvatarSelf);
        if (!PrefStore.getAppBooleanDefault("slv_guide", false)) {
            showGuide();
        }
        VoiceCallManager.setRemoteAudioEnabled(true);
    }

    @Override
    public void initData() {
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        requestPermissions();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sing_video_chat);
        // Fills every @BindView field, so the views are null before this line.
        ButterKnife.bind(this);
        Uri matching_uri = Uri.parse("res://" + getPackageName() + "/" + R.drawable.gifok);
        // One listener is shared by all three drawee views. It starts each animation once its
        // final image is set, so the animations play without a separate start call.
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // animatable is null for a non-animated image, so only animated drawables are
                // started.
                if (animatable != null) {
                    animatable.start();
                }
            }
        };
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(matching_uri).setControllerListener(controllerListener).build();
        sdvMatching.setController(draweeController);

        Uri matched_uri = Uri.parse("res://" + getPackageName() + "/" + R.drawable.gifok2);
        AbstractDraweeController draweeController2 = Fresco.newDraweeControllerBuilder().setUri(matched_uri).setControllerListener(controllerListener).build();
        sdvMatched.setController(draweeController2);

        Uri dot_uri = Uri.parse("res://" + getPackageName() + "/" + R.drawable.gifok3);
        AbstractDraweeController draweeController3 = Fresco.newDraweeControllerBuilder().setUri(dot_uri).setControllerListener(controllerListener).build();
        sdvDot.setController(draweeController3);
    }


}
