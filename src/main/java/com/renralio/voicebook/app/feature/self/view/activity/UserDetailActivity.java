/*
 * Shows a detail screen for one person, reached either by a phone number or by a serialized
 * chatter entity, and lets the user add, rename, delete, blacklist or call them. On the phone path
 * the number is looked up through SocketManager2, the reply is handled on the UI thread, and the
 * person is classified as self, contact or non-contact by comparing with the session uid and
 * ContactDao. On the chatter path the same fields are filled straight from the extra. The type
 * decides which controls updateActionsForType shows, while updateViews copies the shared fields
 * into the views. Each call button first goes through requestPermissionsThen, then ensureRtcReady
 * requests "rtc" member auth, and the matching chat activity starts only when that auth succeeds.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.entity.contact.PreFriEntity;
import com.renralio.voicebook.entity.slv.ChatterEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ImageLoadHelper;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.CrashReporter;

import analytics.ContactDao;
import analytics.FriendManager;

import app.socket.ChatterSocketApi;
import app.socket.MemberApi;
import app.socket.SocketManager2;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResponseCallback;

import logging.Logger;

import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 联系人详情
 */
public class UserDetailActivity extends BaseActivity {

    @BindView(R.id.ll_menu) public LinearLayout llMenu;
    @BindView(R.id.tv_phone) public TextView tvPhone;
    @BindView(R.id.tv_new_setname) public TextView tvNewSetName; // 备注名
    @BindView(R.id.tv_not_contact) public TextView tvNotContact; // 不是联系人的昵称
    @BindView(R.id.ll_is_contact) public LinearLayout llIsContact; // 是联系人的view
    @BindView(R.id.tv_add_contact) public TextView tvAddContact;
    @BindView(R.id.tv_nick_name) public TextView tvNickName;
    @BindView(R.id.tv_displayName) public TextView tvDisplayName; // 自己编辑的名字
    @BindView(R.id.rl_account) public RelativeLayout rlAccount; // 昵称行
    @BindView(R.id.rl_setName) public RelativeLayout rlSetName; // 名字行
    @BindView(R.id.ll_chat) public LinearLayout llChat; // 聊天按钮
    @BindView(R.id.ll_video_chat) public LinearLayout llVideoChat; // 视频按钮
    @BindView(R.id.ll_audio_chat) public LinearLayout llAudioChat; // 音频按钮
    @BindView(R.id.ll_slv_chat) public LinearLayout llSlvChat; // 手语视频按钮
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.circleIv_avatar) public CircleImageView circleIvAvatar;

    /**
     * These static forwarders are called from the *AfterRtc callbacks; each one only calls the
     * matching start method on the given activity, so the chat screen opens from that instance.
     */
    public static void requestVideoChat(UserDetailActivity activity, String uid, String avatarUrl) {
        activity.startVideoChat(uid, avatarUrl);
    }
    public static void requestSignChat(UserDetailActivity activity, String uid, String avatarUrl) {
        activity.startSignChat(uid, avatarUrl);
    }
    public static void requestAudioChat(UserDetailActivity activity, String uid, String avatarUrl) {
        activity.startAudioChat(uid, avatarUrl);
    }

    /**
     * True when the screen was opened with a chatter entity instead of a phone number; it controls
     * the chatter-only menu items, the sign-language target activity and call type, and which
     * delete API is used.
     */
    public boolean chatterFlag;

    public Unbinder unbinder;
    /**
     * 权限集合
     */
    public ArrayList<String> permissions = new ArrayList<>(5);
    /**
     * Set once a rename comes back from ModifySetNameActivity; finishWithResult reads it to choose
     * between RESULT_OK with the new name and RESULT_CANCELED.
     */
    public boolean nameModified = false;
    /**
     * 联系人类型
     */
    public Type type;
    /**
     * 联系人ID
     */
    public String uid;
    /**
     * 手机号
     */
    public String phoneNumber;
    /**
     * 对方设置的昵称
     */
    public String nickName;
    /**
     * 自己设置的备注名
     */
    public String setName;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * Holds the menu popup while it is showing; each close path dismisses it and sets the field
     * back to null.
     */
    public PopupWindow popupWindow;

    /**
     * 联系人类型
     */
    public enum Type {
        /**
         * SELF, CONTACT and NOT_CONTACT are assigned only from the phone lookup reply or after
         * adding a contact; CHATTER is set only when the activity starts with a chatter entity.
         */
        SELF, CONTACT, NOT_CONTACT, CHATTER
    }

    /**
     * Chooses the data source from the intent extras. A missing intent, an empty phone number on
     * the phone path, or a missing chatter entity finishes the activity and returns before the
     * permission list is filled. The phone path calls showProgress(0) and waits for the server
     * reply. The chatter path already has every field, so it refreshes views and actions right
     * away.
     */
    @Override
    public void initView() {
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
            return;
        }
        this.chatterFlag = intent.getBooleanExtra("detail_is_chatter_key", false);
        if (!chatterFlag) {
            this.phoneNumber = intent.getStringExtra("detail_phonenumber_key");
            if (this.phoneNumber == null || this.phoneNumber.isEmpty()) {
                finish();
                return;
            }
            this.showProgress(0);
            // The reply arrives in this callback, and postUserDetail moves it onto the UI thread
            // before any view is touched.
            SocketManager2.getInstance().findByPhone(phoneNumber, call -> postUserDetail(call));
        } else {
            ChatterEntity chatterEntity =
                (ChatterEntity) intent.getSerializableExtra("detail_chatter_entity_key");
            if (chatterEntity == null) {
                finish();
                return;
            }
            this.type = Type.CHATTER;
            this.uid = chatterEntity.getUid();
            this.nickName = chatterEntity.getNickName();
            this.avatarUrl = chatterEntity.getAvatar();
            Logger.log(avatarUrl);
            this.setName = chatterEntity.getSetName();
            scheduleRefreshViews();
            updateActionsForType();
        }

        // These five permissions are requested before every audio, video or sign-language call.
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void postUserDetail(Object[] call) {
        runOnUiThread(() -> handleUserDetail(call));
    }

    /**
     * Only a reply with code 0 and isRegister true fills uid, nickName and avatarUrl and picks a
     * type. A uid equal to the session uid gives SELF. Otherwise a ContactDao row gives CONTACT
     * and supplies the saved remark name, and no row gives NOT_CONTACT. A JSONException is only
     * printed, and the fields stay as they were.
     */
    private void handleUserDetail(Object[] call) {
        JSONObject jsonObject = (JSONObject) call[0];
        try {
            if (jsonObject.getInt("code") == 0) {
                if (jsonObject.getJSONObject("data").getBoolean("isRegister")) {
                    this.uid = jsonObject.getJSONObject("data").getString("uid");
                    this.nickName = jsonObject.getJSONObject("data").getString("nickName");
                    this.avatarUrl = jsonObject.getJSONObject("data").getString("avatar");
                    if (UserSession.getUid().equals(this.uid)) {
                        this.type = Type.SELF;
                    } else {
                        ContactEntity mContactEntity = ContactDao.findByUid(this.uid);
                        if (mContactEntity != null) {
                            this.type = Type.CONTACT;
                            this.setName = mContactEntity.getSetName();
                        } else {
                            this.type = Type.NOT_CONTACT;
                        }
                    }
                    scheduleRefreshViews();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the reply failed or the number is not registered; in that case type is
        // still null and only the title is set.
        updateActionsForType();
    }

    /**
     * Calls showProgress(100) and then posts updateViews, so the views show whatever the fields
     * hold at that moment; it is used after the lookup, on the chatter path and after a rename.
     */
    public final void scheduleRefreshViews() {
        showProgress(100);
        runOnUiThread(() -> updateViews());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_user_detail);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Sets the default title first, so a null type still leaves a title. SELF and NOT_CONTACT hide
     * the menu and the chat bar, and only NOT_CONTACT shows the add button. CHATTER also hides the
     * account row and the audio and video buttons, which leaves sign-language video as the only
     * call, and it uses the sign-language title.
     */
    public final void updateActionsForType() {
        tvTitle.setText(R.string.text_detail);
        if (this.type == null) {
            return;
        }
        switch (this.type) {
            case SELF:
                this.llMenu.setVisibility(View.GONE);
                this.tvAddContact.setVisibility(View.GONE);
                this.llIsContact.setVisibility(View.GONE);
                this.tvNotContact.setVisibility(View.VISIBLE);
                this.llChat.setVisibility(View.GONE);
                break;
            case NOT_CONTACT:
                this.tvTitle.setText(R.string.text_not_contact_detail);
                this.llMenu.setVisibility(View.GONE);
                this.tvAddContact.setVisibility(View.VISIBLE);
                this.llIsContact.setVisibility(View.GONE);
                this.tvNotContact.setVisibility(View.VISIBLE);
                this.llChat.setVisibility(View.GONE);
                break;
            case CONTACT:
                this.llMenu.setVisibility(View.VISIBLE);
                this.tvAddContact.setVisibility(View.GONE);
                this.llIsContact.setVisibility(View.VISIBLE);
                this.tvNotContact.setVisibility(View.GONE);
                this.rlSetName.setVisibility(View.VISIBLE);
                this.llChat.setVisibility(View.VISIBLE);
                break;
            case CHATTER:
                this.llMenu.setVisibility(View.VISIBLE);
                this.tvAddContact.setVisibility(View.GONE);
                this.llIsContact.setVisibility(View.VISIBLE);
                this.rlAccount.setVisibility(View.GONE);
                this.tvNotContact.setVisibility(View.GONE);
                this.llChat.setVisibility(View.VISIBLE);
                this.llAudioChat.setVisibility(View.GONE);
                this.llVideoChat.setVisibility(View.GONE);
                this.llSlvChat.setVisibility(View.VISIBLE);
                this.tvTitle.setText(R.string.sign_language_video_chat);
            default:
                break;
        }
    }

    /**
     * Runs through runOnUiThread, so it first checks isFinishing and skips a screen that is
     * already closing. setName goes to three places, including the rename row's tag, and nickName
     * goes to both name views. On the chatter path phoneNumber stays null, so the phone view gets
     * null.
     */
    private void updateViews() {
        if (isFinishing()) {
            return;
        }
        // 手机
        tvPhone.setText(phoneNumber);
        // 自己备注的名称
        tvNewSetName.setText(setName);
        // 非联系人处的名字和昵称
        tvNotContact.setText(nickName);
        // 联系人处的名字
        tvNickName.setText(nickName);
        // 名字操作行的tag
        rlSetName.setTag(setName);
        // 是联系人的情况下，显示列表页的名称
        tvDisplayName.setText(setName);
        // 头像
        Glide.with(this).load(avatarUrl).error(R.drawable.pic_default_head)
                .into(circleIvAvatar);
    }

    /**
     * Popup close, back, add, menu, rename and invite act immediately. Audio, video and
     * sign-language calls only store a Runnable, which is passed to requestPermissionsThen at the
     * end, so every call goes through the permission step and then the RTC check.
     */
    @OnClick({
            R.id.iv_back, R.id.tv_add_contact, R.id.ll_menu, R.id.rl_setName, R.id.share_close,
            R.id.ll_video_chat, R.id.ll_audio_chat, R.id.btn_user_detail_2, R.id.ll_slv_chat
    })
    public void onViewClicked(View view) {
        Runnable runnable = null;
        switch (view.getId()) {
            case R.id.share_close:
                // Closes the menu popup from its close control: restores full window alpha, then
                // dismisses the popup and clears the field if one is showing.
                setWindowAlpha(1f);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            case R.id.iv_back:
                this.onBackPressed();
                break;
            // 加人
            case R.id.tv_add_contact:
                // The add result is handed back to the UI thread through postAddContactResult.
                SocketManager2.getInstance().addContact(uid, call -> postAddContactResult(call));
                break;
            // 菜单
            case R.id.ll_menu:
                showPopupMenu();
                break;
            // 改名字
            case R.id.rl_setName:
                Intent intent = new Intent(UserDetailActivity.this, ModifySetNameActivity.class);
                intent.putExtra("new_setname_uid_key", uid);
                if (chatterFlag) {
                    intent.putExtra("is_chatter_type", true);
                }
                // Request code 17 is the value onActivityResult checks before accepting the new
                // remark name; is_chatter_type is added only on the chatter path.
                startActivityForResult(intent, 17);
                break;
            case R.id.ll_audio_chat:
                runnable = () -> onAudioChatClicked();
                break;
            // 请求视频聊天
            case R.id.ll_video_chat:
                runnable = () -> onVideoChatClicked();
                break;
            // 邀请
            case R.id.btn_user_detail_2:
                ShareUtil.shareInviteToWeChat(this);
                break;
            // 手语视频
            case R.id.ll_slv_chat:
                // For chatters whose images ImageLoadHelper does not report as loaded, loadImages
                // runs first and the permission request starts from its callback. The return
                // leaves without a runnable, so no permission request is made here.
                if (this.chatterFlag) {
                    if (ImageLoadHelper.allImagesLoaded()) {
                        runnable = () -> requestSignChatWhenReady();
                        break;
                    } else {
                        ImageLoadHelper.loadImages(() -> onSignChatPermissionRequested());
                        return;
                    }
                } else {
                    runnable = () -> requestSimpleSignChat();
                    break;
                }
            default:
                break;
        }
        if (runnable != null) {
            requestPermissionsThen(runnable);
        }
    }
    /**
     * requestSignChatWhenReady, requestSimpleSignChat and requestSignChatNow all make the same
     * call. The branch they come from changes only when the permission request starts, and
     * startSignChat later picks the activity by chatterFlag.
     */
    private void requestSignChatWhenReady() {
        this.requestSignChatAfterRtc(uid, avatarUrl);
    }

    private void requestSimpleSignChat() {
        requestSignChatAfterRtc(uid, avatarUrl);
    }

    private void onAudioChatClicked() {
        requestAudioChatAfterRtc(uid, avatarUrl);
    }

    private void onVideoChatClicked() {
        requestVideoChatAfterRtc(uid, avatarUrl);
    }

    /**
     * Passed to ImageLoadHelper.loadImages; it then takes the same permission path as the other
     * call buttons.
     */
    private void onSignChatPermissionRequested() {
        requestPermissionsThen(() -> requestSignChatNow());
    }
    private void requestSignChatNow() {
        this.requestSignChatAfterRtc(uid, avatarUrl);
    }

    private void postAddContactResult(Object[] call) {
        runOnUiThread(() -> handleAddContactResult(call));
    }

    /**
     * On code 0 the steps run in this order: toast, record a pending CANADD request in
     * FriendManager, read isRoomLocked and isMasterIn from data, insert the ContactEntity, then
     * switch to CONTACT and redraw the actions. If data lacks either flag, the JSONException stops
     * the sequence after the toast and the pending request, so no contact row is stored and the
     * type does not change. Any other code only shows the request text.
     */
    private void handleAddContactResult(Object[] call) {
        JSONObject jsonObject = (JSONObject) call[0];
        try {
            if (jsonObject.getInt("code") == 0) {
                this.showToast2(getString(R.string.text_success_add_friends));
                // 维护用户尚未同意的请求
                PreFriEntity mPreFriEntity =
                        new PreFriEntity(this.phoneNumber,
                                this.avatarUrl,
                                this.nickName, PreFriEntity.TypeEnum.CANADD);
                FriendManager.getInstance().addRequest(mPreFriEntity);
                // 联系人数据
                boolean roomLocked = jsonObject.getJSONObject("data").getBoolean("isRoomLocked");
                boolean masterIn = jsonObject.getJSONObject("data").getBoolean("isMasterIn");
                ContactEntity contactEntity =
                        new ContactEntity(this.uid, this.phoneNumber, this.nickName,
                                this.avatarUrl, this.setName, roomLocked, masterIn);
                ContactDao.getInstance().insert(contactEntity);
                // 切换类型
                this.type = Type.CONTACT;
                updateActionsForType();
            } else {
                this.showToast2(getString(R.string.text_request_add_friends));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求音频聊天
     */
    public final void requestAudioChatAfterRtc(String uid, String avatarUrl) {
        // The chat launcher runs only when ensureRtcReady reaches its code 0 branch; the sign and
        // video variants follow the same pattern.
        ensureRtcReady(uid, (code, message, obj) -> {
            requestAudioChat(this, uid, avatarUrl);
        });
    }

    /**
     * 请求手语聊天
     */
    public final void requestSignChatAfterRtc(String uid, String avatarUrl) {
        ensureRtcReady(uid, (code, message, obj) -> {
            requestSignChat(this, uid, avatarUrl);
        });
    }

    /**
     * 请求视频聊天
     */
    public final void requestVideoChatAfterRtc(String uid, String avatarUrl) {
        ensureRtcReady(uid, (code, message, obj) -> {
            requestVideoChat(this, uid, avatarUrl);
        });
    }

    /**
     * 尝试请求建立一个RTC通道
     */
    public final void ensureRtcReady(String uid, ResponseCallback callback) {
        // Calls showProgress(0), then asks MemberApi for the "rtc" member authorization. Code 0
        // runs the given callback, and a null callback is skipped. Any other code shows a long
        // centered toast with the server message, or the server-unavailable text when that message
        // is empty. showProgress(100) is called in both cases, after the callback.
        this.showProgress(0);
        MemberApi.requestMemberAuth("rtc", new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (code == 0) {
                    if (callback != null) {
                        callback.call(code, message, data);
                    }
                } else {
                    ToastUtils.postCenteredLongToast(TextUtils.isEmpty(message) ? getString(R.string.voip_server_unavailable) : message);
                }
                showProgress(100);
            }
        });
    }

    /**
     * 销毁处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 点击返回返回键
     */
    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed closes the activity, or the caller
        // would not get it; the iv_back button also ends up here.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * 页面传参进行结果反馈
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 17 with RESULT_OK: the new_setname extra replaces setName,
        // nameModified is set for finishWithResult, and the views are refreshed.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 17) {
            this.setName = data.getStringExtra("new_setname");
            this.nameModified = true;
            scheduleRefreshViews();
        }
    }

    /**
     * After a rename, the caller gets RESULT_OK with detail_phonenumber_key and detail_name_key
     * holding the phone number and the new name; on the chatter path the phone number is null.
     * Without a rename it gets RESULT_CANCELED and no data.
     */
    public final void finishWithResult() {
        if (this.nameModified) {
            Intent data = new Intent();
            data.putExtra("detail_phonenumber_key", phoneNumber);
            data.putExtra("detail_name_key", setName);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
    }
    public boolean isChatter() {
        return this.chatterFlag;
    }
    /**
     * 菜单
     */
    public final void showPopupMenu() {
        // Inflates the contact menu into a focusable popup. On the chatter path the delete label
        // is replaced and the blacklist item is given a click handler; otherwise the blacklist
        // item is hidden. The window is dimmed to 0.4 while the popup shows, and the dismiss
        // listener brings it back to 1. The popup is placed 120dp left of the menu button's right
        // edge and 60dp below its top.
        View contentView =
                LayoutInflater.from(UserDetailActivity.this).inflate(R.layout.layout_contact_menu_list, null);
        popupWindow =
                new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout delete = contentView.findViewById(R.id.ll_delete);
        LinearLayout llBlackList = contentView.findViewById(R.id.ll_blacklist);
        if (chatterFlag) {
            TextView tv = delete.findViewById(R.id.tv_delete_user);
            tv.setText("删除好友");
        }
        // 删除
        delete.setOnClickListener(v -> onDeleteContactClicked(v));
        // 加入黑名单
        if (chatterFlag) {
            llBlackList.setOnClickListener(v -> onBlacklistClicked(v));
        } else {
            llBlackList.setVisibility(View.GONE);
        }

        popupWindow.setOnDismissListener(() -> onPopupDismissed());
        int xoff = DensityUtils.dp2px(UserDetailActivity.this, 120f);
        int yoff = DensityUtils.dp2px(UserDetailActivity.this, 60f);
        popupWindow.setFocusable(true);
        setWindowAlpha(0.4f);
        popupWindow.showAtLocation(llMenu, Gravity.NO_GRAVITY, llMenu.getRight() - xoff,
                llMenu.getTop() + yoff);
    }

    private void onPopupDismissed() {
        setWindowAlpha(1f);
    }

    /**
     * 加入黑名单
     */
    private void onBlacklistClicked(View v) {
        // Opens the confirmation dialog first, then dismisses the popup and clears the field;
        // dismissing the popup fires onPopupDismissed, which restores full window alpha.
        createTwoButtonMessageDialog(getString(R.string.text_operation_tips),
                getString(R.string.text_delete_blacklist), getString(R.string.text_cancel),
                getString(R.string.text_ok),
                (dialog, which) -> onBlacklistConfirmed(dialog, which), Boolean.FALSE);
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 把用户加入到黑名单
     */
    private void onBlacklistConfirmed(DialogInterface dialog, int which) {
        // Both buttons cancel the dialog, but only the positive one sends updateChatter with the
        // uid and 0. On success this screen closes; a failure or onBlocked only shows a toast and
        // leaves the screen open.
        dialog.cancel();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ChatterSocketApi.updateChatter(uid, 0,
                    new ChatterSocketApi.UpdateChatterListener() {

                        @Override
                        public void onSuccess(JSONObject message) {
                            CrashReporter.getInstance().onLogSent("手语视频.拉黑好友");
                            ToastUtils.postShortToast("拉黑成功");
                            finish();
                        }

                        @Override
                        public void onFail(int code, String msg, JSONObject message) {
                            Logger.logFailure(code, msg, message);
                            ToastUtils.postShortToast("加入黑名单失败，请退出重试");
                        }

                        @Override
                        public void onBlocked() {
                            ToastUtils.postShortToast("系统繁忙，请退出重试");
                        }
                    });
        }
    }

    /**
     * 删除
     */
    private void onDeleteContactClicked(View v) {
        // Chatters get the friend-application delete text and everyone else the friend delete
        // text; as in onBlacklistClicked, the popup is dismissed after the dialog opens.
        int messageResid = chatterFlag ? R.string.text_delete_friendapply_tips : R.string.text_delete_friend_tips;
        createTwoButtonMessageDialog(getString(R.string.text_operation_tips),
                getString(messageResid), getString(R.string.text_cancel),
                getString(R.string.text_ok),
                (dialog, which) -> onDeleteContactConfirmed(dialog, which),
                 Boolean.FALSE);
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 手动删除好友
     */
    private void onDeleteContactConfirmed(DialogInterface dialog, int which) {
        // A confirmed delete removes a chatter through ChatterSocketApi and closes the screen on
        // success; other people go through SocketManager2 and handleDeleteContactResult. Any
        // button other than the positive one restores full window alpha.
        dialog.cancel();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (chatterFlag) {
                ChatterSocketApi.deleteChatter(uid, new ChatterSocketApi.JsonResultListener() {

                    @Override
                    public void onSuccess(JSONObject message) {
                        showToast2("已删除该好友");
                        CrashReporter.getInstance().onLogSent("手语视频.删除好友");
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg, JSONObject message) {
                        showToast2("删除好友失败，请退出重试");
                        Logger.logFailure(code, msg, message);
                    }
                });
            } else {
                SocketManager2.getInstance().deleteContact(uid, call -> handleDeleteContactResult(call));
            }
        } else {
            setWindowAlpha(1f);
        }
    }

    /**
     * On code 0 the local ContactDao row is removed by passing an entity that carries only the
     * uid, then the screen closes. Any other code, or a JSONException, leaves the screen open with
     * no message.
     */
    private void handleDeleteContactResult(Object[] call) {
        JSONObject jsonObject = (JSONObject) call[0];
        try {
            if (jsonObject.getInt("code") == 0) {
                ContactEntity contactEntity = new ContactEntity(uid, null, null, null);
                ContactDao.getInstance().remove(contactEntity);
                showToast2(getString(R.string.text_success_delete_friends));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置窗口透明度
     * @param bgAlpha 透明度
     */
    public final void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window: 0.4 dims it behind the menu popup,
        // and 1 restores it.
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.alpha = bgAlpha;
        win.setAttributes(params);
    }

    /**
     * 请求视频聊天
     */
    public final void startVideoChat(String uid, String avatarUrl) {
        // Reached only through requestVideoChat after RTC auth succeeds; it passes uid and
        // avatarUrl as extras.
        Intent intent = new Intent();
        intent.setClass(this, VideoChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", avatarUrl);
        startActivity(intent);
    }

    /**
     * 请求手语聊天
     */
    public final void startSignChat(String uid, String avatarUrl) {
        // Stores the peer uid in VoiceCallManager before launching. Chatters open
        // SignChattingActivity with callType 3; everyone else opens SignSimplyChattingActivity
        // with the starting value of 5.
        VoiceCallManager.peerUid = uid;
        CrashReporter.getInstance().onLogSent("手语视频.请求通话");
        Intent intent = new Intent();
        int callType = 5;
        if (chatterFlag) {
            intent.setClass(this, SignChattingActivity.class);
            callType = 3;
        } else {
            intent.setClass(this, SignSimplyChattingActivity.class);
        }
        intent.putExtra("callType", callType);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", avatarUrl);
        startActivity(intent);
    }

    /**
     * 请求音频聊天
     */
    public final void startAudioChat(String uid, String avatarUrl) {
        // Follows the same launch pattern as startVideoChat, but targets AudioChatActivity and
        // adds a remoteId extra of 0.
        Intent intent = new Intent();
        intent.setClass(this, AudioChatActivity.class);
        intent.putExtra("remoteId", 0);
        intent.putExtra("uid", uid);
        intent.putExtra("avatarUrl", avatarUrl);
        startActivity(intent);
    }

    /**
     * 请求权限
     * @param callback 回调
     */
    public final void requestPermissionsThen(Runnable callback) {
        // onGranted and onPermanentlyDenied do nothing, so the callback runs only from onFirstUse.
        PermissionManager.getInstance().requestPermissions(UserDetailActivity.this, permissions, new PermissionCallback() {

            @Override
            public void onGranted(ArrayList<String> permissions) {
            }

            // A denial never runs the callback; instead it shows a dialog built from the rejected
            // permission names that offers to open the app settings.
            @Override
            public void onDenied(ArrayList<String> rejectedPermissions) {
                String message = PermissionMessages.buildMessage(rejectedPermissions);
                createTwoButtonMessageDialog(getString(R.string.text_operation_tips),
                        message, "取消",
                        "前往设置", (dialog, which) -> onSettingsDialogClicked(
                                dialog, which),
                         Boolean.FALSE);
            }

            private void onSettingsDialogClicked(DialogInterface dialog, int which) {
                dialog.cancel();
                // Both buttons cancel the dialog, but only the positive one opens the app settings
                // screen through PermissionManager.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    PermissionManager.getInstance().openSettings(UserDetailActivity.this);
                }
            }

            @Override
            public void onFirstUse() {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permissions) {
            }
        });
    }

}
