/*
 * Shows one user's profile, chosen by the uid passed in the intent, and lets the viewer manage
 * that person. initData classifies the uid as the current user, a cached contact or a stranger,
 * then sets the title and visible controls. It loads the profile asynchronously and fills the
 * views when the snapshot arrives. Tapping the avatar opens a bottom-sheet picker; camera, gallery
 * or thumbnail leads to a crop, then an upload, with request codes 1, 4, 5 and 6 linking each
 * startActivityForResult call to its branch in onActivityResult. A popup menu deletes the contact,
 * and going back returns the uid, remark name and avatar URL only after a successful upload.
 */
package com.renralio.voicebook.activity.self;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.manager.ChatRoomManager;
import com.renralio.voicebook.manager.FriendManager;
import com.renralio.voicebook.manager.InviteManager;
import com.renralio.voicebook.manager.RoomManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.entity.PreFriEntity;
import com.renralio.voicebook.entity.RoomInfo;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DataListeners;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.UriUtils;
import com.telteria.client.DataSnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * Implements View.OnClickListener only for the popup's delete row, which showPopupMenu wires to
 * this; every other click goes through onViewClicked.
 */
public class UserDetailActivityLike extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_remark)
    RelativeLayout rlRemark;
    @BindView(R.id.tv_add_contact)
    TextView tvAddContact;
    @BindView(R.id.ll_have_remark)
    LinearLayout llHaveRemark;
    @BindView(R.id.tv_no_remark)
    TextView tvNoRemark;
    @BindView(R.id.circle_iv_avatar)
    CircleImageView circleIvAvatar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.bottom_sheet)
    BottomSheetLayout bottomSheet;
    /**
     * Set once in initData, before initCustomDialog and initLoadingDialog switch on it.
     */
    private Type contactType;

    private UserManager userInfoService;
    /**
     * Holds the intent extra; it is compared with the current user's phone, so it is the key for
     * every manager call here.
     */
    private String friendUid;
    private String nickName;
    /**
     * Raw URL from the snapshot; onActivityResult reloads it when an avatar step is cancelled or
     * fails.
     */
    private String serverAvatarUrl;
    /**
     * The URL actually displayed. It comes from getAvatarUrl at load time and is replaced by a
     * successful upload.
     */
    private String avatarUrl;
    private String remarkName;
    private Unbinder unbinder;
    private ImagePickerSheetView.Builder imagePickerBuilder;
    /**
     * Shared by two steps, so order matters: takePhoto stores the camera's target here for case 4,
     * then cropImage overwrites it with the crop output that case 6 uploads.
     */
    private Uri cameraImageUri;
    private PopupWindow popupMenu;
    /**
     * Becomes true only when an upload returns a URL; finishWithResult reads it to choose between
     * RESULT_OK and RESULT_CANCELED.
     */
    private boolean avatarChanged = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_detail_activity_like);
        // Binding must happen before any view field is touched; the Unbinder is kept so onDestroy
        // can release the views.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // A missing intent or an empty uid ends the screen at once, before any view is set up.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            friendUid = intent.getStringExtra("friend_detail_uid_key");
            if (friendUid == null || friendUid.isEmpty()) {
                finish();
            } else {
                // The uid is compared with the signed-in user's phone, so opening one's own
                // profile gives SELF.
                if (UserSession.getCurrentUser().getUserPhone().equals(friendUid)) {
                    contactType = Type.SELF;
                } else {
                    // A probe Contact carrying only the uid is looked up in the cache; an index of
                    // 0 or more means CONTACT, and -1 means NOCONTACT.
                    Contact contact = new Contact(friendUid, null, null);
                    int index = ContactCache.contacts.indexOf(contact);
                    if (index > -1) {
                        contactType = Type.CONTACT;
                    } else {
                        contactType = Type.NOCONTACT;
                    }
                }
                // Started here and ended by the showLoading(100) in initToastDialog once the
                // snapshot callback runs.
                showLoading(0);
                userInfoService = UserManager.getInstance();
                userInfoService.loadUserInfo(friendUid, new DataListeners.SnapshotCallback() {
                    @Override
                    public void onSnapshot(DataSnapshot dataSnapshot) {
                        // If the snapshot lacks either child, the uid stands in for both nickname
                        // and remark. For example, uid "123" with no nickName child shows "123" as
                        // name, nickname and remark.
                        if (dataSnapshot == null || !dataSnapshot.exists() || !dataSnapshot.hasChild("nickName") || !dataSnapshot.hasChild("avatarUrl")) {
                            nickName = friendUid;
                            remarkName = nickName;
                            avatarUrl = serverAvatarUrl;
                        } else {
                            nickName = userInfoService.resolveValue(dataSnapshot.child("nickName"), friendUid).toString();
                            serverAvatarUrl = userInfoService.resolveValue(dataSnapshot.child("avatarUrl"), null).toString();
                            // Remark and avatar go through the manager with fallbacks, so a
                            // contact without a saved remark shows the nickname, and one without a
                            // custom avatar shows the server URL.
                            remarkName = userInfoService.getRemarkName(friendUid, nickName);
                            avatarUrl = userInfoService.getAvatarUrl(friendUid, serverAvatarUrl);
                        }
                        //加载信息
                        initToastDialog();
                    }
                });
                // These two run right after the request is sent, usually before the snapshot
                // arrives, so title and layout depend only on contactType.
                initCustomDialog();//设置标题
                initLoadingDialog();//按联系人类型显示控件
            }
        }
    }

    /*
     * 处理popup菜单的操作
     * */
    private void showPopupMenu() {
        // A new view and PopupWindow are built on every call; the previous one is dropped only by
        // the mask click or the delete handler.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pop_menu, null);
        popupMenu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        new ColorDrawable(ContextCompat.getColor(this, R.color.bottom_menu_listener));

        //监听事件
        LinearLayout llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        llDelete.setOnClickListener(this);

        //设置popupMenu的显示位置
        int xOffset = DensityUtils.dp2px(this, 120);
        int yOffset = DensityUtils.dp2px(this, 60);

        //设置可点击范围为false
        popupMenu.setFocusable(false);
        popupMenu.setOutsideTouchable(false);
        setWindowAlpha(0.4f);

        //设置popupMenu显示的位置
        popupMenu.showAtLocation(llMenu, Gravity.NO_GRAVITY, llMenu.getRight() - xOffset, yOffset + llMenu.getTop());
    }

    /**
     * 设置主窗口透明度
     *
     * @param alpha 窗口透明度 0.0f --- 1.0f
     */
    private void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window, so it dims everything behind the popup.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Writes the crop to a fresh timestamped JPEG in the temp folder, so repeated edits never
     * overwrite an earlier file.
     */
    private void cropImage(Uri data) {
        File storageDir = new File(UserSession.getStoragePath() + "temp/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // Storing the output URI in the shared field is what lets case 6 find the cropped file,
        // since return-data is false and no bitmap comes back in the intent.
        cameraImageUri = Uri.fromFile(new File(UserSession.getStoragePath() + "temp/" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android 7+ a file URI, from a sheet thumbnail, is turned into a provider URI so the
        // crop app can open it. Content URIs, from the camera or the gallery, pass through.
        if (!UriUtils.isContentUri(data) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = UriUtils.getProviderUriFromUri(data, this);
        }
        // Grants let the crop app read the source URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        // Requests a square 1:1 crop scaled to 180 by 180 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        this.startActivityForResult(intent, 6);
    }

    /**
     * Uploads the file at this local path as the avatar of the shown uid, with the progress
     * indicator labelled for avatar upload.
     */
    private void handleUserChange(final String localFile) {
        updateProgress(0, getString(R.string.upload_avatar_now));//显示加载标志
        ApiClient.getInstance(null).uploadAvatar(UserSession.getAccessToken(),
                friendUid,
                localFile,
                new ThreadUtils.ResultCallback<String>() {

                    @Override
                    public void onResult(String result) {
                        // A reply starting with "http" counts as the new avatar URL; any other
                        // text is shown to the user as an alert.
                        if (result.startsWith("http")) {
                            avatarUrl = result;
                            avatarChanged = true;
                            // Pushes the new URL to the friend record with the current remark
                            // name, so other screens see it, not just this view.
                            FriendManager.getInstance().updateFriendInfo(friendUid, remarkName, avatarUrl);
                            showToastMessage(getString(R.string.upload_avatar_success));
                            // The Glide load runs inside runOnUiThread so the image view is
                            // touched on the main thread, whatever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(UserDetailActivityLike.this).load(avatarUrl)
                                            .placeholder(R.drawable.avatar_default)
                                            .into(circleIvAvatar);
                                }
                            });
                        } else {
                            showAlert(result);
                        }
                        // Runs on both branches, so the indicator ends after success or failure
                        // alike.
                        showLoading(100);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断返回值
        if (resultCode == RESULT_OK) {
            // Codes match the launches: 1 is the remark editor, 4 the camera, 5 the gallery and 6
            // the crop.
            switch (requestCode) {
                case 1:  //修改备注名的功能
                    remarkName = data.getStringExtra("newRemark");
                    initToastDialog();
                    break;
                case 4:
                    // The camera returns no data URI; it has already written the file whose URI
                    // takePhoto kept.
                    cropImage(cameraImageUri);
                    break;
                case 5:
                    cropImage(data.getData());
                    break;
                case 6:
                    // cameraImageUri now holds the crop output set in cropImage, and getPath turns
                    // it into the local file path for upload.
                    handleUserChange(cameraImageUri.getPath());
                    break;
            }
        } else if (requestCode == 4 || requestCode == 5 || requestCode == 6) {
            // Any cancelled or failed avatar step puts the server's avatar back in the view; a
            // cancelled remark edit changes nothing.
            loadAvatar(serverAvatarUrl, circleIvAvatar);
        }
    }

    // ***********************************this is others functions
    private void initCustomDialog() {
        // Only strangers get the add-contact title; self and saved contacts share the contact
        // title.
        if (contactType == Type.NOCONTACT) {
            tvTitle.setText(R.string.add_contact);
        } else {
            tvTitle.setText(R.string.contact);
        }
    }

    private void initLoadingDialog() {
        switch (contactType) {
            case NOCONTACT:
                llMenu.setVisibility(View.GONE);
                tvAddContact.setVisibility(View.VISIBLE);
                llHaveRemark.setVisibility(View.GONE);
                tvNoRemark.setVisibility(View.VISIBLE);
                break;
            // For CONTACT, llHaveRemark and tvNoRemark are left as the layout defines them; only
            // the menu, add button and remark row are set.
            case CONTACT:
                llMenu.setVisibility(View.VISIBLE);
                tvAddContact.setVisibility(View.GONE);
                rlRemark.setVisibility(View.VISIBLE);
                break;
            case SELF:
                llMenu.setVisibility(View.GONE);
                tvAddContact.setVisibility(View.GONE);
                llHaveRemark.setVisibility(View.GONE);
                tvNoRemark.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called from the snapshot callback and after a remark edit, so it redraws every profile view
     * from the current fields.
     */
    private void initToastDialog() {
        showLoading(100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After onDestroy the views are unbound; a snapshot that arrives then shows nothing.
                if (tvPhone == null) return;
                tvPhone.setText(friendUid);//手机号
                tvRemark.setText(remarkName);//备注
                tvNoRemark.setText(nickName);//昵称
                tvNickName.setText(nickName);
                Glide.with(UserDetailActivityLike.this).load(avatarUrl)
                        .placeholder(R.drawable.avatar_default)
                        .into(circleIvAvatar);
                rlRemark.setTag(remarkName);//备注名
                tvName.setText(remarkName);//姓名
            }
        });
    }

    private void showImagePicker() {
        // The builder is created and configured once, then reused; each call only builds a new
        // sheet view from it, capped at 100 images.
        if (imagePickerBuilder == null) {
            imagePickerBuilder = new ImagePickerSheetView.Builder(this);
            imagePickerBuilder.setTitle(getString(R.string.imagepicker_title));
            imagePickerBuilder.setMaxItems(100);
            imagePickerBuilder.setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                @Override
                public void onTileSelected(ImagePickerSheetView.ImagePickerTile item) {
                    if (item.isCameraTile()) {
                        // Without permission 1 the request is made and nothing else happens, so
                        // the user must tap the camera tile again once it is granted.
                        if (PermissionUtil.checkPermission((Activity) UserDetailActivityLike.this, 1)) {
                            takePhoto();
                        } else {
                            PermissionUtil.requestPermission(UserDetailActivityLike.this);
                        }
                    } else if (item.isPickerTile()) {
                        pickImageFromGallery();
                    } else if (item.isImageTile()) {
                        // A thumbnail goes straight to cropping; cropImage converts its file URI
                        // if needed.
                        cropImage(item.getImageUri());
                    }
                    // Runs for every tile type, so the sheet closes whether or not an activity was
                    // started.
                    bottomSheet.dismissSheet();
                }
            });
            imagePickerBuilder.setImageProvider(new ImagePickerSheetView.ImageProvider() {
                @Override
                public void onProvideImage(ImageView imageView, Uri uri, int size) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(UserDetailActivityLike.this).load(uri).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
            });
        }
        // Prevents a second sheet from stacking on one already shown.
        if (!bottomSheet.isSheetShowing()) {
            bottomSheet.showWithSheetView(imagePickerBuilder.create());
        }
    }

    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File storageDir = new File(UserSession.getStoragePath() + "temp/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // The camera writes its photo to this timestamped file, which case 4 of onActivityResult
        // then crops.
        File file = new File(UserSession.getStoragePath() + "temp/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // From Android 7 a file URI may not leave the app, so the camera gets the provider's URI
        // for the same file, and may write to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = UriUtils.getProviderUri(file, this);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraImageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // If no camera app can handle the intent, a toast is shown and request 4 is never started.
        if (canResolveIntent(intent)) {
            this.startActivityForResult(intent, 4);
        } else {
            showToastMessage(getString(R.string.camera_not_available));
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no gallery app is found, nothing happens and no message is shown.
        if (canResolveIntent(intent)) {
            this.startActivityForResult(intent, 5);
        }
    }

    private void finishWithResult() {
        // Callers get RESULT_OK with uid, remark name and avatar URL only after a successful
        // upload; a remark edit alone still returns RESULT_CANCELED.
        if (avatarChanged) {
            Intent data = new Intent();
            data.putExtra("friend_detail_uid_key", friendUid);
            data.putExtra("friend_detail_name_key", remarkName);
            data.putExtra("0x0003", avatarUrl);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @OnClick({R.id.fl_mask, R.id.ll_back, R.id.ll_menu, R.id.rl_remark, R.id.tv_add_contact, R.id.circle_iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_mask://destroy popup menu 让pop菜单消失的操作, 用户点击任意位置即可
                setWindowAlpha(1.0f);
                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }
                break;
            case R.id.ll_back://back
                onBackPressed();
                break;
            case R.id.ll_menu://menu
                showPopupMenu();
                break;
            case R.id.rl_remark://remark
                Intent intent = new Intent(this, ModifyRemarkActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_add_contact://add contact
                //添加 联系人
                if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.GUEST &&
                        friendUid.equals(ChatRoomManager.getInstance().getCurrentUid())) {
                    FriendManager.getInstance().addFriend(this, friendUid, true);
                } else {
                    FriendManager.getInstance().addFriend(this, friendUid, false);
                }
                // Besides the friend request, a pre-friend entry of type CANADD with the current
                // avatar and remark is stored.
                PreFriEntity preFriEntity = new PreFriEntity(friendUid, avatarUrl,
                        remarkName, PreFriEntity.TypeEnum.CANADD);
                InviteManager.getInstance().addPreFriend(preFriEntity, null);
                break;
            case R.id.circle_iv_avatar://avatar
                showImagePicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        //删除联系人
        FriendManager.getInstance().deleteFriend(this, friendUid);

        RoomInfo roomInfo = new RoomInfo(friendUid, avatarUrl, nickName, UserSession.getCurrentUser().getLocked());
        RoomManager.getInstance().removeRoom(roomInfo, null);
        PreFriEntity preFriEntity = new PreFriEntity(friendUid, avatarUrl,
                remarkName, PreFriEntity.TypeEnum.CANADD);
        InviteManager.getInstance().deletePreFriend(preFriEntity, null);
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field, which is why the Runnable in initToastDialog
        // checks tvPhone before writing.
        unbinder.unbind();
    }

    /**
     * SELF is the signed-in user, CONTACT is found in ContactCache, and NOCONTACT is anyone else.
     */
    private enum Type {
        SELF, CONTACT, NOCONTACT
    }
}
