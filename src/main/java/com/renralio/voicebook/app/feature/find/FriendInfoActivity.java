/*
 * Shows a friend's profile from the SocialUserEntity passed as the "userBean" extra and offers
 * actions on that user. initWidgets binds views, reads the user, fills the header and registers
 * the remark result launcher, while initView fills the permission list. The more button opens a
 * menu whose choices either launch SetRemarkActivity for a result or open confirm dialogs that
 * call FindApi to block or unfollow, closing the page shortly after success. The audio, video and
 * sign call buttons pass through requestPermissions, which runs the chosen starter from the
 * permission callback. Each starter builds an Intent with the uid, avatar and display name.
 */
package com.renralio.voicebook.app.feature.find;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.app.feature.find.dialog.FindSocialAskDialog;
import com.renralio.voicebook.app.feature.find.dialog.FriendFunctionDialog;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import callback.ResponseCallback;

import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

/**
 * 好友资料页
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Always this activity; used for Glide, resources, dialogs and starting other activities.
     */
    public Context context;

    public Unbinder unbinder;

    @BindView(R.id.cv_avatar)
    public CircleImageView cvAvatar;
    @BindView(R.id.iv_identity)
    public ImageView ivIdentity;
    @BindView(R.id.tv_nickName)
    public TextView tvNickName;
    @BindView(R.id.tv_remark)
    public TextView tvRemark;

    /**
     * Taken from the "userBean" extra and dereferenced without a null check in bindUserInfo, the
     * dialogs and every call path, so callers must supply it.
     */
    public SocialUserEntity socialUser;

    /**
     * Created in registerRemarkResult and unregistered in onDestroy; launched only from the
     * set-remark menu choice.
     */
    public ActivityResultLauncher setRemarkLauncher;


    /**
     * 所需的全部权限
     * */
    public ArrayList<String> permissions = new ArrayList<>(5);

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_friend_info);
        context = this;
        unbinder = ButterKnife.bind(this);

        // bindUserInfo reads socialUser, so the extra must be read before it runs.
        socialUser = (SocialUserEntity)getIntent().getSerializableExtra("userBean");

        bindUserInfo();
        // Registration stays in setup rather than in a click handler, because the Activity Result
        // API rejects registering a launcher once the activity has started.
        registerRemarkResult();
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @Override
    public void initView() {
        // requestPermissions hands this list to PermissionManager, so it must be filled before any
        // call button is tapped; the five entries match the list's initial capacity.
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void initData() {

    }


    public final void registerRemarkResult(){
        setRemarkLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only a RESULT_OK result with a non-empty remark is applied; a cancelled
                        // screen or an empty remark leaves the old remark shown. Updating
                        // socialUser as well means later dialogs and call titles use the new name.
                        if(result.getResultCode() == Activity.RESULT_OK){
                            String remark = result.getData().getStringExtra("remark");
                            if(!TextUtils.isEmpty(remark)){
                                socialUser.setRemark(remark);
                                tvRemark.setText(remark);
                            }
                        }
                    }
                });
    }

    public final void bindUserInfo(){
        Glide.with(context).load(socialUser.getAvatar()).dontAnimate().into(cvAvatar);
        // A certifyType of 0 hides the identity badge; any other value, such as 1, shows it.
        ivIdentity.setVisibility(socialUser.getCertifyType()==0? View.GONE:View.VISIBLE);
        // TextUtils.isEmpty covers both null and empty, so either case shows the no_description
        // string instead of a blank remark.
        tvRemark.setText(TextUtils.isEmpty(socialUser.getRemark())? context.getResources().getString(R.string.no_description):socialUser.getRemark());
        tvNickName.setText(socialUser.getNickname());
    }

    @OnClick({ R.id.iv_back_5, R.id.btn_more, R.id.btn_chat, R.id.btn_video, R.id.btn_audio, R.id.btn_sign})
    @Override
    public void onClick(View v) {
        // Receives taps for the six ids listed in @OnClick, routed through the view binding.
        switch (v.getId()){
            case R.id.iv_back_5:
                finish();
                break;
            case R.id.btn_more://操作
                FriendFunctionDialog friendFunctionDialog = new FriendFunctionDialog(context);
                friendFunctionDialog.setListener(new FriendFunctionDialog.FunctionSelectListener() {
                    @Override
                    public void onFunctionSelected(int function) {
                        // Menu codes from FriendFunctionDialog are 0 to set a remark, 1 to block
                        // and 2 to unfollow; any other code does nothing.
                        switch (function){
                            case 0://设置备注
                                Intent intent = new Intent(FriendInfoActivity.this.context, SetRemarkActivity.class);
                                intent.putExtra("uid", socialUser.getUid());
                                // An absent remark is sent as an empty string rather than null.
                                intent.putExtra("remark", TextUtils.isEmpty(socialUser.getRemark())? "":socialUser.getRemark());
                                setRemarkLauncher.launch(intent);
                                break;
                            case 1://拉黑
                                // The name shown is the remark when it is non-empty, otherwise the
                                // nickname; the same rule supplies the title for every call type
                                // below.
                                FindSocialAskDialog askDialogBlock = new FindSocialAskDialog(FriendInfoActivity.this.context, "确定拉黑”" +
                                        (TextUtils.isEmpty(socialUser.getRemark()) ? socialUser.getNickname() : socialUser.getRemark()) + "“吗？");
                                // blockUser runs only from the dialog's secondary button, so
                                // dismissing the dialog blocks no one.
                                askDialogBlock.setSecondaryListener(new FindSocialAskDialog.SecondaryClickListener() {
                                    @Override
                                    public void onClick() {
                                        blockUser();
                                    }
                                });
                                askDialogBlock.show();
                                break;
                            case 2://取消关注
                                FindSocialAskDialog askDialogUn = new FindSocialAskDialog(FriendInfoActivity.this.context, "确定不再关注”" +
                                        (TextUtils.isEmpty(socialUser.getRemark()) ? socialUser.getNickname() : socialUser.getRemark()) + "“吗？");
                                askDialogUn.setSecondaryListener(new FindSocialAskDialog.SecondaryClickListener() {
                                    @Override
                                    public void onClick() {
                                        unfollowUser();
                                    }
                                });
                                askDialogUn.show();
                                break;
                        }
                    }
                });
                friendFunctionDialog.show();
                break;
            case R.id.btn_chat://对方主页
                Intent intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("userUid", socialUser.getUid());
                startActivity(intent);
                break;
            case R.id.btn_audio://语音通话
                // The call starter is wrapped in a Runnable so it runs only once
                // requestPermissions reports back.
                requestPermissions(new Runnable() {
                    @Override
                    public void run() {
                        startAudioChat(socialUser.getUid(), socialUser.getAvatar(), TextUtils.isEmpty(socialUser.getRemark())?socialUser.getNickname():socialUser.getRemark());
                    }
                });
                break;
            case R.id.btn_video://视频通话
                requestPermissions(new Runnable() {
                    @Override
                    public void run() {
                        startVideoChat(socialUser.getUid(), socialUser.getAvatar(), TextUtils.isEmpty(socialUser.getRemark())?socialUser.getNickname():socialUser.getRemark());
                    }
                });
                break;
            case R.id.btn_sign://手语通话
                requestPermissions(new Runnable() {
                    @Override
                    public void run() {
                        startSignChat(socialUser.getUid(), socialUser.getAvatar(), TextUtils.isEmpty(socialUser.getRemark())?socialUser.getNickname():socialUser.getRemark());
                    }
                });
                break;
        }
    }

    /**
     * 检查各个权限
     */
    public final void requestPermissions(Runnable runnable) {
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionCallback() {

            @Override
            public void onFirstUse() {
                // The pending call starts only from onFirstUse; onGranted and onDenied take no
                // action, so the Runnable runs only when PermissionManager reports this case.
                if(runnable != null){
                    runnable.run();
                }
            }

            @Override
            public void onGranted(ArrayList<String> permissions) {
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permissions) {
                // The message lists the permanently denied permissions. Either button cancels the
                // dialog, and only the positive one opens the app settings page.
                String message = PermissionMessages.buildMessage(permissions);
                createTwoButtonMessageDialog(getString(R.string.title_need_authory), message,
                        "取消", "前往设置", (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == i) {
                                //打开设置页面
                                PermissionManager.getInstance().openAppSettings(FriendInfoActivity.this.context);
                            }
                        }, false);
            }

            @Override
            public void onDenied(ArrayList<String> permissions) {

            }
        });
    }


    /**
     * 拉黑用户
     * */
    public final void blockUser(){
        FindApi.addToBlacklist(socialUser.getUid(), new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {
                // Code 0 means success; any other code shows the server message as a toast.
                if(code == 0){
                    ToastUtils.postShortToast(context.getResources().getString(R.string.block_success));
                    // View fields are cleared when the bindings are released in onDestroy, so a
                    // response arriving after that returns here instead of posting on a null view.
                    if (cvAvatar == null) {
                        return;
                    }
                    // Finishing 500 ms later keeps the page up briefly after the success toast is
                    // posted.
                    cvAvatar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },500);
                }else{
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    /**
     * 取消关注用户
     * */
    public final void unfollowUser(){
        // The response is handled the same way as in blockUser: a toast, then finish after 500 ms
        // on code 0.
        FindApi.follow(socialUser.getUid(), 0, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {
                if(code == 0){
                    ToastUtils.postShortToast(context.getResources().getString(R.string.not_follow_you_now));
                    if (cvAvatar == null) {
                        return;
                    }
                    cvAvatar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },500);
                }else{
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering releases the launcher's callback, which captures this activity; the
        // unbinder is nulled so a repeated onDestroy does not unbind twice.
        if (setRemarkLauncher != null) {
            setRemarkLauncher.unregister();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 启动语音通话
     */
    public final void startAudioChat(String uid, String avatar, String title){
        Intent intent = new Intent();
        intent.setClass(this, AudioChatActivity.class);
        // Only the audio path sends a "remoteId" extra, and it is always 0.
        intent.putExtra("remoteId", 0);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", avatar);
        intent.putExtra("nickName", title);
        startActivity(intent);
    }

    /**
     * 启动手语通话
     */
    public final void startSignChat(String uid, String avatar, String title){
        // Sets the static peer uid in VoiceCallManager before the call screen starts; of the three
        // call starters, only this one sets it.
        VoiceCallManager.peerUid = uid;
        CrashReporter.getInstance().onLogSent("手语视频.请求通话");

        Intent intent = new Intent();
        intent.setClass(this, SignSimplyChattingActivity.class);
        // Only the sign path sends a "callType" extra, and here it is 3.
        intent.putExtra("callType", 3);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", avatar);
        intent.putExtra("nickName", title);
        startActivity(intent);
    }

    /**
     * 启动视频通话
     */
    public final void startVideoChat(String uid, String avatar, String title){
        Intent intent = new Intent();
        intent.setClass(this, VideoChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", avatar);
        intent.putExtra("nickName", title);
        startActivity(intent);
    }
}
