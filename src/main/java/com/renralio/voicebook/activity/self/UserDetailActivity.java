/*
 * Shows one user's profile (uid, nickname, remark, avatar) and lets the viewer edit the remark and
 * upload a new avatar. initLayout binds the views and wires the title bar. initData reads the
 * target uid from the launching intent and fetches the profile asynchronously before filling the
 * views. An avatar change runs as a chain: the picker sheet starts the camera (request 4), the
 * gallery (5) or a thumbnail crop, and each leads to the crop screen (6) and then to an upload.
 * imageUri is shared state across these steps. Edits set profileChanged, and sendResult reports
 * the remark and avatar when Back is pressed.
 */
package com.renralio.voicebook.activity.self;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.data.ContactStore;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.ChatRoomManager;
import com.renralio.voicebook.manager.FriendManager;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.UriUtils;
import com.renralio.voicebook.util.DataListeners;
import com.telteria.client.DataSnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 用户详情资料修改界面
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_menu)             LinearLayout llMenu;
    @BindView(R.id.tv_nick_name)        TextView tvNickName;
    @BindView(R.id.tv_remark)           TextView tvRemark;
    @BindView(R.id.tv_phone)            TextView tvPhone;
    @BindView(R.id.iv_remark)           ImageView ivRemark;
    @BindView(R.id.ll_remark)           LinearLayout llRemark;
    @BindView(R.id.tv_add_to_contact)   TextView tvAddToContact;
    @BindView(R.id.ll_user_detail)      LinearLayout llUserDetail;
    @BindView(R.id.circle_iv_photo)     CircleImageView circleIvPhoto;
    @BindView(R.id.bottom_sheet)        BottomSheetLayout bottomSheet;

    /**
     * Uid of the profile shown; initData finishes the activity when the intent lacks it, so later
     * code can treat it as non-null.
     */
    private String friendUid;
    private String friendAvatar;
    private String nickName;
    private String remark;
    private String avatarUrl;
    /**
     * Holds the camera capture target first, then the crop output file; onActivityResult reads
     * whichever the current step wrote.
     */
    private Uri imageUri;
    private PopupWindow popupMenu;            //自定义菜单弹窗
    private ImagePickerSheetView.Builder imagePicker;
    private UserManager userProfiles;
    private Unbinder unbinder;

    /**
     * Set once in initData from the current user's uid and the cached contact list.
     */
    private Type relationType;
    private enum Type { SELF, CONTACT, NOCONTACT }

    /**
     * Becomes true only after a non-empty remark is saved or an avatar upload returns a URL; it
     * decides between RESULT_OK and RESULT_CANCELED.
     */
    private boolean profileChanged = false;

    /**
     * Runs after initLayout, so views are bound by the time the fetch callback fills them.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        friendUid = intent.getStringExtra("friend_detail_uid_key");
        if (friendUid == null || friendUid.isEmpty()) {
            finish();
            return;
        }

        // Viewing your own uid takes precedence over any contact-list match.
        if (UserSession.getCurrentUser().getUid().equals(friendUid)) {
            relationType = Type.SELF;
        } else {
            // The probe holds only the uid, so indexOf finds a stored contact only if
            // Contact.equals matches on the uid.
            Contact contact = new Contact(friendUid, null, null);
            int pos = ContactStore.contacts.indexOf(contact);
            if (pos > -1) {
                relationType = Type.CONTACT;
            } else {
                relationType = Type.NOCONTACT;
            }
        }

        // The progress started here is closed by initLoadingDialog with showLoading(100) once the
        // fetch answers.
        showLoading(0);
        userProfiles = UserManager.getInstance();
        userProfiles.fetchUser(friendUid, new DataListeners.SnapshotCallback() {
            @Override
            public void onSnapshot(DataSnapshot snapshot) {
                // Both nickName and avatarUrl must be present; a profile missing either falls back
                // to showing the uid as name and remark.
                if (snapshot != null && snapshot.exists() && snapshot.hasChild("nickName") && snapshot.hasChild("avatarUrl")) {
                    // getValue receives friendUid as the second argument and avatarUrl receives
                    // null.
                    nickName = userProfiles.getValue(snapshot.child("nickName"), friendUid).toString();
                    avatarUrl = userProfiles.getValue(snapshot.child("avatarUrl"), null).toString();
                    remark = userProfiles.getRemark(friendUid, nickName);
                    friendAvatar = userProfiles.getAvatar(friendUid, avatarUrl);
                } else {
                    // Here friendAvatar takes whatever avatarUrl already held, null on a first
                    // fetch, so Glide shows the default avatar placeholder.
                    nickName = friendUid;
                    remark = nickName;
                    friendAvatar = avatarUrl;
                }
                initLoadingDialog();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.user_detail_activity);
        // Binding must come before initCustomDialog, which reads the bound llUserDetail.
        unbinder = ButterKnife.bind(this);
        initCustomDialog();
    }

    /**
     * Request codes: 4 is camera capture, 5 is gallery pick, 6 is crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // imageUri was set by openCamera before the capture started.
                    cropImage(imageUri);
                    break;
                case 5:
                    cropImage(data.getData());
                    break;
                case 6:
                    handleUserChange(imageUri.getPath());
                    break;
            }
        } else if (4 == requestCode
                || 5 == requestCode
                || 6 == requestCode) {

            // Any cancel or failure in the pick, capture or crop chain redraws from friendAvatar,
            // which also holds an uploaded avatar.
            loadAvatar(friendAvatar, circleIvPhoto);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        sendResult();
        super.onBackPressed();
    }

    /**
     * Handles the title-bar views and the popup's delete row, whose listeners are set by hand
     * rather than through ButterKnife.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back: //退出返回
                onBackPressed();
                break;

            case R.id.ll_menu: //弹出菜单
                initToastDialog();
                break;

            case R.id.ll_delete: //删除好友
                FriendManager.getInstance().deleteFriend(this, friendUid);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbinding, the bound fields are null, which is why the delayed profile fill checks
        // tvPhone first.
        unbinder.unbind();
    }

    @OnClick({R.id.circle_iv_photo, R.id.ll_remark, R.id.tv_add_to_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.circle_iv_photo: //修改头像逻辑
                showImagePicker();
                break;

            case R.id.ll_remark: //修改备注
                showRemarkDialog();
                break;

            case R.id.tv_add_to_contact://添加好友
                // The third addFriend argument is true only for a guest user viewing the uid held
                // by ChatRoomManager.
                if (UserSession.getCurrentUser().getUserMode() == UserEntity.UserModeEnum.GUEST
                        && TextUtils.equals(friendUid, ChatRoomManager.getInstance().getUid())) {
                    FriendManager.getInstance().addFriend(this, friendUid, true);
                } else {
                    FriendManager.getInstance().addFriend(this, friendUid, false);
                }
                break;

        }
    }

    //返回用户的修改后的资料
    private void sendResult() {
        // Without any edit the caller gets RESULT_CANCELED and no extras.
        if (profileChanged) {
            Intent intent = new Intent();
            intent.putExtra("friend_detail_uid_key", friendUid);
            intent.putExtra("friend_detail_name_key", remark);
            intent.putExtra("0x0003", friendAvatar);
            // The name extra carries the remark, not the fetched nickname.
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    //跳转图像剪切界面
    private void cropImage(Uri inputUri) {
        // The temp folder under the storage dir is created on demand before a file is placed in
        // it.
        File directory = new File(UserSession.getStorageDir() + "temp" + "/");
        if (!directory.exists()) directory.mkdirs();

        // A millisecond timestamp names each crop output, so repeated crops write new files
        // instead of overwriting.
        File convertedImageFile = new File(UserSession.getStorageDir() + "temp" + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // From here on imageUri points at the crop output, which is what request 6 uploads.
        imageUri = Uri.fromFile(convertedImageFile);

        final Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android 7+ a file URI, from a sheet thumbnail, is turned into a provider URI so the
        // crop app can open it. Content URIs, from the camera or the gallery, pass through.
        if (!UriUtils.isContentUri(inputUri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inputUri = UriUtils.getProviderUriFromUri(inputUri, this);
        }
        // Grants let the crop app read the source URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 180 by 180 output gives a square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", true);
        // With return-data false, the crop app writes to the output URI instead of returning the
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 6);
    }

    //上传剪切后的头像
    private void handleUserChange(String path) {
        // The progress shown here is closed by showLoading(100) in the callback whether the upload
        // succeeds or fails.
        updateProgress(0, getString(R.string.upload_avatar_now));

        ApiClient.getInstance(null).uploadAvatar(UserSession.getToken(), friendUid, path, new ThreadUtils.ResultCallback<String>() {
            @Override
            public void onResult(String msg) {
                // A reply starting with "http" is taken as the new avatar URL; any other reply is
                // shown to the user as an error alert.
                if (msg.startsWith("http")) {
                    friendAvatar = msg;
                    profileChanged = true;
                    // The friend record is stored with the current remark so the remark is kept
                    // alongside the new avatar.
                    FriendManager.getInstance().updateFriend(friendUid, remark, friendAvatar);

                    showToastMessage(getString(R.string.upload_avatar_success));
                    UserDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(UserDetailActivity.this).load(friendAvatar).placeholder(R.drawable.avatar_default).into(circleIvPhoto);
                        }
                    });
                } else {
                    showAlert(msg);
                }
                showLoading(100);
            }
        });
    }

    //自定义标题栏
    private void initCustomDialog() {
        // The title bar is looked up inside llUserDetail; its ll_menu is the same id bound to
        // llMenu, which anchors the popup.
        LinearLayout titleMenu = llUserDetail.findViewById(R.id.ll_title);
        LinearLayout llLeftMenu = titleMenu.findViewById(R.id.ll_back);
        TextView titleText = titleMenu.findViewById(R.id.tv_title);
        titleText.setText(R.string.friend_info);

        LinearLayout llRightMenu = titleMenu.findViewById(R.id.ll_menu);

        // Both title-bar buttons route to onClick.
        llLeftMenu.setOnClickListener(this);
        llRightMenu.setOnClickListener(this);
    }

    //显示用户资料
    private void initLoadingDialog() {
        showLoading(100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may already be destroyed and unbound when the fetch answers; a null
                // view means there is nothing to fill.
                if (tvPhone == null) return;
                tvPhone.setText(friendUid);
                tvNickName.setText(nickName);
                tvRemark.setText(remark);
                Glide.with(UserDetailActivity.this).load(friendAvatar).placeholder(R.drawable.avatar_default).into(circleIvPhoto);
                // The remark is also kept as the remark row's tag.
                llRemark.setTag(remark);
            }
        });
    }

    //自定义操作菜单
    private void initToastDialog() {
        // A new popup is inflated on every menu tap; nothing reuses an earlier one.
        View toastView = LayoutInflater.from(this).inflate(R.layout.activity_pop_menu, null);

        // Focusable true lets the popup take touches and dismiss with Back.
        popupMenu = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets touches outside the popup dismiss it on older Android
        // versions.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setContentView(toastView);
        LinearLayout llDeleteFriend = toastView.findViewById(R.id.ll_delete);
        llDeleteFriend.setOnClickListener(this);
        // Drops 30 pixels below the title-bar menu button.
        popupMenu.showAsDropDown(llMenu, 0, 30);
    }

    //修改备注的自定义弹窗
    private void showRemarkDialog() {
        // The input starts with the current remark and the cursor is placed at its end.
        final View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.et_text_input);
        editText.setText(remark);
        editText.setHint(R.string.modify_notename_hint);
        editText.setSelection(editText.getText().toString().length());

        showDefaultButtonsDialog(getString(R.string.modify_notename_title), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // A sanitized value that is null or empty leaves the remark and
                        // profileChanged unchanged, though the label is still rewritten.
                        String changed = PhoneUtils.sanitize(editText.getText().toString());
                        if (changed != null && !changed.isEmpty()) {
                            remark = changed;
                            FriendManager.getInstance().updateFriend(friendUid, remark, friendAvatar);
                            profileChanged = true;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvRemark.setText(remark);
                            }
                        });
                        break;
                    default:
                        break;
                }
                // Both buttons close the dialog.
                dialog.dismiss();
            }
        }, false);
    }

    //调出底层头像选择
    private void showImagePicker() {
        // The builder is made once and reused; create() builds a fresh sheet view each time it is
        // shown.
        if (this.imagePicker == null) {
            this.imagePicker = new ImagePickerSheetView.Builder(UserDetailActivity.this);
            this.imagePicker.setTitle(getString(R.string.imagepicker_title));
            this.imagePicker.setMaxItems(100);
            this.imagePicker.setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                @Override
                public void onTileSelected(ImagePickerSheetView.ImagePickerTile tileView) {
                    if (tileView.isCameraTile()) {
                        // Without permission the camera is not opened; the user must tap the
                        // camera tile again after granting it.
                        if (PermissionUtil.checkPermission(UserDetailActivity.this, 1)) {
                            openCamera();
                        } else {
                            PermissionUtil.requestPermission(UserDetailActivity.this);
                        }
                    } else if (tileView.isPickerTile()) {
                        openGallery();
                    } else if (tileView.isImageTile()) {
                        cropImage(tileView.getImageUri());
                    }
                    // The sheet closes after any tile tap, including a denied camera tap.
                    bottomSheet.dismissSheet();
                }
            });

            this.imagePicker.setImageProvider(new ImagePickerSheetView.ImageProvider() {
                @Override
                public void onProvideImage(ImageView imageView, Uri imageUri, int size) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(UserDetailActivity.this).load(imageUri).centerCrop().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
            });
        }

        // Tapping the avatar while the sheet is open does nothing.
        if (!bottomSheet.isSheetShowing()) {//底层弹窗
            bottomSheet.showWithSheetView(imagePicker.create());
        }
    }

    /**
     * Captures a full-size photo into a timestamped temp file; the result arrives as request 4,
     * which reads imageUri.
     */
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File directory = new File(UserSession.getStorageDir() + "temp" + "/");
        if (!directory.exists()) directory.mkdirs();
        File convertedImageFile = new File(UserSession.getStorageDir() + "temp" + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // From Android 7 a file URI may not leave the app, so the camera gets the provider's URI
        // for the same file, and may write to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = UriUtils.getProviderUri(convertedImageFile, this);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(convertedImageFile);
        }
        // The camera writes into imageUri rather than returning a thumbnail in the result.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // When no camera app can take the intent, a toast is shown instead of starting it.
        if (canResolveIntent(captureIntent)) {
            startActivityForResult(captureIntent, 4);
        } else {
            showToastMessage(getString(R.string.camera_not_available));
        }
    }

    /**
     * Result arrives as request 5 with the picked image's URI in the result data.
     */
    private void openGallery() {
        Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
        photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no gallery app resolves the pick intent, nothing happens and no message is shown.
        if (canResolveIntent(photoIntent)) {
            startActivityForResult(photoIntent, 5);
        }
    }

}
