/*
 * Shows the signed-in user's account details as a column of rows and lets each row be edited.
 * Every edit goes into a working copy of the session user, and the copy is saved when the screen
 * pauses. initLayout, through initLoadingDialog, fills itemLayouts in a fixed order, and every
 * later step reads rows by that index. initData fills the rows from UserSession and then takes the
 * copy into userEntity, so the dialogs and onActivityResult depend on it having run first. onPause
 * compares the copy with the session user and, when they differ, saveUserChanges sends each
 * changed field by a numeric field code. A new avatar goes from the picker sheet, camera or
 * gallery through cropImage into a temporary JPEG whose Uri is held in imageUri.
 */
package com.renralio.voicebook.activity.self;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 帐号信息
 */

public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indices are fixed by the add order in initLoadingDialog: 0 head, 1 nickname, 2 phone, 3 sex,
     * 4 job, 5 birthday, 6 group. Each row's tag is its value view: an ImageView for row 0 and a
     * TextView for the others.
     */
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private BottomSheetLayout bottomSheet;
    /**
     * Target of the current camera capture or crop, replaced by each openCamera and cropImage
     * call. It is saved with the instance state so that results 4 and 6 still find their file if
     * the activity is recreated.
     */
    private Uri imageUri;
    /**
     * Built on the first tap of the head row and reused for later taps.
     */
    private ImagePickerSheetView.Builder imagePickerSheet;
    private Button logoutButton;
    /**
     * Working copy of the session user, taken at the end of initData; it is null before then.
     * Dialogs and results change only this copy, and onPause compares it with the session user.
     */
    private UserEntity userEntity;
    /**
     * Same ImageView as the tag of row 0; refreshUserInfo loads the avatar into it.
     */
    ImageView headImage;
    private boolean hearStatus;

    /**
     * 显示修改性别对话框
     */
    private void showSexDialog() {
        final View layout = getLayoutInflater().inflate(R.layout.dialog_sex_choice, null, false);
        final RadioGroup sexGroup = layout.findViewById(R.id.rg_user_sex);
        // Only GIRL pre-selects the girl button; any other value, null included, shows boy
        // checked.
        if (userEntity.getUserSex() == UserEntity.UserSexEnum.GIRL) {
            sexGroup.check(R.id.rb_sex_girl);
        } else {
            sexGroup.check(R.id.rb_sex_boy);
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        final UserEntity.UserSexEnum sex;
                        // Any checked id other than the girl button becomes BOY, including -1 when
                        // nothing is checked.
                        if (R.id.rb_sex_girl == sexGroup.getCheckedRadioButtonId()) {
                            sex = UserEntity.UserSexEnum.GIRL;
                        } else {
                            sex = UserEntity.UserSexEnum.BOY;
                        }
                        // Only the copy changes here; the server update waits for onPause.
                        userEntity.setUserSex(sex);
                        // The row-3 text update is posted to the radio group's message queue, so
                        // it runs after this click handler returns.
                        sexGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) itemLayouts.get(3).getTag()).setText(PhoneUtils.sexLabel(sex));
                            }
                        });
                        break;
                }
                // Every button dismisses the dialog, but only the positive one changes the copy.
                dialog.dismiss();
            }
        };
        showDefaultButtonsDialog(getString(R.string.modify_sex_title), layout, listener, null);
    }

    /**
     * 显示职业输入对话框
     */
    private void showJobDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);
        final EditText jobInput = layout.findViewById(R.id.et_text_input);
        jobInput.setHint(R.string.modify_job_hint);
        jobInput.setText(userEntity.getUserJob());
        // Places the cursor after the pre-filled job so typing appends to it.
        jobInput.setSelection(jobInput.getText().toString().length());
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        final String job = PhoneUtils.normalizeText(jobInput.getText().toString());
                        // A null or empty normalised value leaves the job unchanged, so this
                        // dialog cannot clear it.
                        if (null != job && !job.isEmpty()) {
                            userEntity.setUserJob(job);
                            jobInput.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView) itemLayouts.get(4).getTag()).setText(job);
                                }
                            });
                        }
                        break;
                }
                dialog.dismiss();
            }
        };
        showDefaultButtonsDialog(getString(R.string.modify_job_title), layout, listener, null);
    }

    /**
     * 显示修改日期对话框
     */
    private void showBirthDialog() {
        final View layout = getLayoutInflater().inflate(R.layout.dialog_birth_choice, null, false);
        final DatePicker birthPicker = layout.findViewById(R.id.dp_user_birth);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.parseDate(userEntity.getUserBirth(), 2));
        // Calendar.MONTH and DatePicker months are both zero-based (January is 0), so the values
        // pass between them unchanged.
        birthPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), null);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the date fields are replaced; any time fields from the parsed date
                        // stay, and formatting with code 2 decides what is kept.
                        calendar.set(birthPicker.getYear(), birthPicker.getMonth(),
                                birthPicker.getDayOfMonth());
                        final String birthText = TimeUtils.formatDate(2, calendar.getTime().getTime());
                        userEntity.setUserBirth(birthText);
                        birthPicker.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) itemLayouts.get(5).getTag()).setText(birthText);
                            }
                        });
                        break;
                }
                dialog.dismiss();
            }
        };
        showDefaultButtonsDialog(getString(R.string.modify_birth_title), layout, listener, null);
    }

    /**
     * 打开SetPersonMessageActivity
     */
    private void startPersonMessageActivity() {
        // Uses request code 2, which onActivityResult handles by reading the chosen group code.
        Intent intent = new Intent(this, SetPersonMessageActivity.class);
        intent.putExtra("key_from_self_info_activity", 1);
        startActivityForResult(intent, 2);
    }

    /**
     * Compares the copy with the session user field by field and makes one updateUserField call
     * per differing field: 101 nickname, 102 avatar, 103 sex, 104 job, 105 birthday. Of these,
     * only the avatar is also written into the session user here. The group goes to
     * UserManager.updateGroup instead and is skipped when the copy has no group.
     */
    private void saveUserChanges() {
        ApiClient api = ApiClient.getInstance(null);
        UserEntity user = UserSession.getCurrentUser();
        if (!userEntity.getMessageAvatar().equals(user.getMessageAvatar())) {
            api.updateUserField(UserSession.getToken(), 102, userEntity.getMessageAvatar(), user);
            user.setMessageAvatar(userEntity.getMessageAvatar());
        }
        if (!userEntity.getMessageNick().equals(user.getMessageNick())) {
            api.updateUserField(UserSession.getToken(), 101, userEntity.getMessageNick(),
                    user);
        }
        if (userEntity.getUserSex() != user.getUserSex()) {
            // Sex is sent as its display label from sexLabel, not as the enum value.
            final String sex = PhoneUtils.sexLabel(userEntity.getUserSex());
            api.updateUserField(UserSession.getToken(), 103, sex, user);
        }
        if (!userEntity.getUserJob().equals(user.getUserJob())) {
            api.updateUserField(UserSession.getToken(), 104, userEntity.getUserJob(), user);
        }
        if (!userEntity.getUserBirth().equals(user.getUserBirth())) {
            api.updateUserField(UserSession.getToken(), 105, userEntity.getUserBirth(), user);
        }
        if (null != userEntity.getUserGroup() && userEntity.getUserGroup() != user.getUserGroup()) {
            // The group update is keyed by the copy's phone, which result 16 may have replaced.
            UserManager.getInstance().updateGroup(userEntity.getUserPhone(), userEntity.getUserGroup().getValue());
        }
    }

    private void refreshUserInfo() {
        // Runs on the UI thread so it can be called from the event handler on whatever thread
        // delivers the event. It reloads only the avatar, and it reads the session user rather
        // than the working copy.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserEntity user = UserSession.getCurrentUser();
                loadAvatar(user.getMessageAvatar(), headImage);
            }
        });
    }

    /**
     * Maps the group code returned by the group screen to an enum. For example, 103 gives
     * ORALDEAF, while -1 (the missing-extra default in result 2) or any code outside 100 to 107
     * gives OTHER.
     */
    private UserEntity.UserGroupEnum groupOf(int group) {
        UserEntity.UserGroupEnum resultGroup;
        switch (group) {
            case 101:
                resultGroup = UserEntity.UserGroupEnum.AUDIPHONER;
                break;
            case 102:
                resultGroup = UserEntity.UserGroupEnum.COCHLEA;
                break;
            case 103:
                resultGroup = UserEntity.UserGroupEnum.ORALDEAF;
                break;
            case 104:
                resultGroup = UserEntity.UserGroupEnum.SIGNDEAF;
                break;
            case 105:
                resultGroup = UserEntity.UserGroupEnum.TRANSLATOR;
                break;
            case 106:
                resultGroup = UserEntity.UserGroupEnum.AUDIOLOGIST;
                break;
            case 107:
                resultGroup = UserEntity.UserGroupEnum.OLDER;
                break;
            case 100:
                resultGroup = UserEntity.UserGroupEnum.NORMAL;
                break;
            default:
                resultGroup = UserEntity.UserGroupEnum.OTHER;
                break;
        }

        return resultGroup;
    }

    /**
     * For display only: null or empty gives the "no value" placeholder string, and any other text
     * is returned as is.
     */
    private String handleUserChange(String mCurrentProperty) {
        if (null == mCurrentProperty || mCurrentProperty.isEmpty()) {
            return getString(R.string.user_info_no_value);
        }
        return mCurrentProperty;
    }

    /**
     * Sets the title bar text and makes its back row act like the system back key.
     */
    private void initCustomDialog() {
        LinearLayout baseLayout = (LinearLayout) findViewById(R.id.ll_personal_data);
        LinearLayout topBar = (LinearLayout) baseLayout.findViewById(R.id.ll_title);
        LinearLayout backLayout = (LinearLayout) topBar.findViewById(R.id.ll_back);
        TextView title = (TextView) topBar.findViewById(R.id.tv_title);
        title.setText(R.string.voice_book_account_message);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The add order below fixes the itemLayouts indices used by initData, the dialogs and
     * onActivityResult, so inserting a row shifts every later index.
     */
    private void initLoadingDialog() {

        bottomSheet = (BottomSheetLayout) findViewById(R.id.bs_root);
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        // The head row's tag and headImage are the same circle ImageView.
        headLayout.setTag(findViewById(R.id.circle_iv_head));
        headImage = headLayout.findViewById(R.id.circle_iv_head);
        itemLayouts.add(headLayout);

        RelativeLayout nickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        nickName.setTag(findViewById(R.id.tv_user_nickname));
        itemLayouts.add(nickName);

        RelativeLayout phoneNumber = (RelativeLayout) findViewById(R.id.rl_phonenumber);
        phoneNumber.setTag(findViewById(R.id.tv_user_phone_number));
        itemLayouts.add(phoneNumber);

        RelativeLayout userSex = (RelativeLayout) findViewById(R.id.rl_sex);
        userSex.setTag(findViewById(R.id.tv_user_sex));
        itemLayouts.add(userSex);

        RelativeLayout userJob = (RelativeLayout) findViewById(R.id.rl_job);
        userJob.setTag(findViewById(R.id.tv_user_job));
        itemLayouts.add(userJob);

        RelativeLayout userBirth = (RelativeLayout) findViewById(R.id.rl_birthday);
        userBirth.setTag(findViewById(R.id.tv_user_birthday));
        itemLayouts.add(userBirth);

        RelativeLayout userGroup = (RelativeLayout) findViewById(R.id.rl_group);
        userGroup.setTag(findViewById(R.id.tv_user_group));
        itemLayouts.add(userGroup);

        logoutButton = (Button) findViewById(R.id.btn_log_out);
    }

    private void initToastDialog() {
        // The builder and its listeners are created once; later taps only show the sheet again.
        if (null == imagePickerSheet) {
            imagePickerSheet = new ImagePickerSheetView.Builder(SelfInfoActivity.this);
            imagePickerSheet.setTitle(getString(R.string.imagepicker_title));
            // Caps the sheet at 100 tiles.
            imagePickerSheet.setMaxItems(100);
            //菜单项点击监听
            imagePickerSheet.setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                @Override
                public void onTileSelected(ImagePickerSheetView.ImagePickerTile tile) {
                    // Tiles are handled by kind. One kind opens the camera when permission 1 is
                    // held and otherwise opens app settings. Another opens the gallery. Any other
                    // image tile goes straight to cropping.
                    if (tile.isCameraTile()) {
                        if (PermissionUtil.hasPermission(SelfInfoActivity.this, 1)) {
                            openCamera();
                        } else {
                            PermissionUtil.openAppSettings(SelfInfoActivity.this);
                        }
                    } else if (tile.isPickerTile()) {
                        openGallery();
                    } else {
                        if (tile.isImageTile()) {
                            cropImage(tile.getImageUri());
                        }
                    }
                    // Runs after every tile, so the sheet also closes when the camera tile sends
                    // the user to app settings.
                    bottomSheet.dismissSheet();
                }
            });
            //设置菜单项样式
            imagePickerSheet.setImageProvider(new ImagePickerSheetView.ImageProvider() {
                @Override
                public void onProvideImage(ImageView imageView, Uri uri, int size) {
                    // Each tile's thumbnail is centre-cropped and faded in by Glide.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(SelfInfoActivity.this)
                            .load(uri)
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }
            });
        }
        // Skips showing the sheet while it is already visible, so repeated taps do not stack
        // sheets.
        if (!bottomSheet.isSheetShowing()) {
            bottomSheet.showWithSheetView(imagePickerSheet.create());
        }
    }

    /**
     * 调用系统摄像头
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temp directory under the storage dir is created on first use.
        File dir = new File(UserSession.getStorageDir() + "temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //创建路径
        File file = new File(UserSession.getStorageDir() + "temp/" + String.valueOf
                (System.currentTimeMillis()) + ".jpg");
        // From Android 7 a file URI may not leave the app, so the camera gets the provider's URI
        // for the same file, and may write to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = UriUtils.getProviderUri(file, this);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        //启动照相机
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cameraIntent.putExtra("return-data", false);
        // When no app handles the capture intent, a toast is shown and no request is started.
        if (canResolveIntent(cameraIntent)) {
            startActivityForResult(cameraIntent, 4);
        } else {
            showToastMessage(getString(R.string.camera_not_available));
        }
    }

    /**
     * 打开图库
     */
    private void openGallery() {
        // Picks from external images; result 5 reads the chosen Uri from the returned data. If no
        // app handles the intent, nothing happens.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        if (canResolveIntent(i)) {
            startActivityForResult(i, 5);
        }
    }

    /**
     * 打开设置昵称页面
     */
    private void openNickNameEditor() {
        // SetNickNameActivity returns the nickname only when this extra equals 1; result 1 then
        // shows it in row 1.
        Intent intent = new Intent(this, SetNickNameActivity.class);
        intent.putExtra("key_from_self_info_activity", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 显示更改手机号提示
     */
    private void showRebindPhoneDialog() {
        String title = getString(R.string.modify_phone_title);
        String tip = getString(R.string.modify_phone_tip);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(SelfInfoActivity.this, RebindPhoneActivity.class);
                        // Result 16 stores the returned number in the copy.
                        startActivityForResult(intent, 16);
                        break;
                }
                dialog.dismiss();
            }
        };
        showTextDialog(title, tip, listener);
    }

    /**
     * Acts only on denial. The message lists each still-missing permission, 1 and then 6, each on
     * its own line, and ends with message 0. For example, with only 6 missing the text is message
     * 6, a newline, then message 0.
     */
    @Override
    protected void onPermissionGranted(int requestCode, boolean granted) {
        if (!granted) {
            StringBuffer message = new StringBuffer();
            if (!PermissionUtil.hasPermission(SelfInfoActivity.this, 1)) {
                message.append(PermissionUtil.permissionMessages.get(1) + "\n");
            }
            if (!PermissionUtil.hasPermission(SelfInfoActivity.this, 6)) {
                message.append(PermissionUtil.permissionMessages.get(6) + "\n");
            }
            message.append(PermissionUtil.permissionMessages.get(0));

            String title = getString(R.string.custom_dialog_title);
            String negativeButton = getString(R.string.negative_button);
            String positiveButton = getString(R.string.select_again);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is cancelled first; "select again" then re-runs onPostCreated,
                    // which requests the missing permissions again.
                    dialog.cancel();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            onPostCreated();
                            break;
                    }
                }
            };
            showTextDialogWithButtons(title, message.toString(), negativeButton, positiveButton, listener,
                    false);
        }
    }

    /**
     * 调用系统的图片裁剪功能
     */
    public void cropImage(Uri uri) {
        File dir = new File(UserSession.getStorageDir() + "temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //创建路径
        imageUri = Uri.fromFile(new File(UserSession.getStorageDir() + "temp/" + String.valueOf(System
                .currentTimeMillis()) + ".jpg"));

        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android 7+ a file URI, from a sheet thumbnail, is turned into a provider URI so the
        // crop app can open it. Content URIs, from the camera or the gallery, pass through.
        if (!UriUtils.isContentUri(uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = UriUtils.getProviderUriFromUri(uri, this);
        }
        // Grants let the crop app read the source URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");

        // Requests a 1:1 crop scaled to 180 by 180 pixels, written as JPEG to imageUri rather than
        // returned in the result data.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 6 is handled in onActivityResult, which shows the cropped file.
        startActivityForResult(intent, 6);
    }

    @Override
    protected void navigateToLogin() {
        String dialogTitle = getString(R.string.custom_dialog_title);
        String dialogMessage = getString(R.string.logout_tip);
        // Logout first asks for confirmation; only the positive button runs the base
        // navigateToLogin.
        DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        SelfInfoActivity.super.navigateToLogin();
                        break;
                }
            }
        };
        showTextDialog(dialogTitle, dialogMessage, positiveButtonListener);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_account);
        // Both setup steps must run before initView and initData, since those index itemLayouts
        // and logoutButton.
        initCustomDialog();
        initLoadingDialog();
    }

    @Override
    protected void initView() {
        // Every row, the phone row included, uses this activity as its click listener, and onClick
        // dispatches by view id.
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setOnClickListener(this);
        }
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ImageView userHeadImage = (ImageView) itemLayouts.get(0).getTag();
        loadAvatar(UserSession.getCurrentUser().getMessageAvatar(), userHeadImage);
        ((TextView) itemLayouts.get(1).getTag()).setText(handleUserChange(UserSession.getCurrentUser()
                .getMessageNick()));
        ((TextView) itemLayouts.get(2).getTag()).setText(handleUserChange(UserSession.getCurrentUser()
                .getUserPhone()));
        ((TextView) itemLayouts.get(3).getTag()).setText(handleUserChange(PhoneUtils.sexLabel(UserSession
                .getCurrentUser().getUserSex())));
        ((TextView) itemLayouts.get(4).getTag()).setText(handleUserChange(UserSession.getCurrentUser()
                .getUserJob()));
        TextView birthTag = (TextView) itemLayouts.get(5).getTag();
        birthTag.setText(handleUserChange(UserSession.getCurrentUser().getUserBirth()));
        // The birthday view's own tag is replaced with the parsed date, separate from the row's
        // tag that points to this view.
        birthTag.setTag(TimeUtils.parseDate(UserSession.getCurrentUser().getUserBirth(), 2));
        ((TextView) itemLayouts.get(6).getTag()).setText(PhoneUtils.groupLabel(UserSession.getCurrentUser()
                .getUserGroup()));
        // The copy is taken after the rows are filled; if nothing changes, onPause finds it equal
        // to the session user and saves nothing.
        userEntity = UserSession.getCurrentUser().copy();
    }

    @Override
    protected void onPostCreated() {
        List<Integer> checkAuth = new ArrayList<Integer>();

        // Collects whichever of permissions 1 and 6 are missing. For example, with only 1 missing,
        // the request array is [1].
        if (!PermissionUtil.hasPermission(this, 1))
            checkAuth.add(1);
        if (!PermissionUtil.hasPermission(this, 6))
            checkAuth.add(6);

        // When none are missing, onPermissionGranted is called with true, which does nothing.
        if (checkAuth.size() < 1) onPermissionGranted(requestType, true);
        else {
            int[] permissions = new int[checkAuth.size()];
            for (int i = 0; i < checkAuth.size(); ++i)
                permissions[i] = checkAuth.get(i);
            PermissionUtil.requestPermissions(this, permissions, requestType);
        }
    }

    @Override
    protected void recordStartTime() {
        super.recordStartTime();
        // pageName is set after the base call records the start time.
        pageName = getString(R.string.look_person_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled camera, crop, pick or sub-screen leaves
        // the copy and the rows as they were.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 4: {
                    // The camera wrote to imageUri, so that file becomes the crop source.
                    cropImage(imageUri);
                    break;
                }
                case 6: {
                    // The avatar becomes a local file path. It is shown at once, and onPause
                    // uploads it with code 102.
                    String cropResultPath = imageUri.getPath();
                    loadAvatar(cropResultPath, (ImageView) itemLayouts.get(0).getTag());
                    userEntity.setMessageAvatar(cropResultPath);
                    break;
                }
                case 5: {
                    // Chosen gallery images go through the same crop as camera shots.
                    final Uri selectedImageUri = data.getData();
                    cropImage(selectedImageUri);
                    break;
                }
                case 2: {
                    // If the extra is missing, -1 is used, which groupOf turns into OTHER.
                    final int chooseEnum = data.getIntExtra("key_from_set_person_message_activity", -1);
                    LogUtils.d("chooseEnum的值" + chooseEnum);
                    hearStatus = data.getBooleanExtra("hear_status", false);
                    userEntity.setUserGroup(groupOf(chooseEnum));
                    ((TextView) itemLayouts.get(6).getTag())
                            .setText(PhoneUtils.groupLabel(userEntity.getUserGroup()));

                    break;
                }
                case 1: {
                    final String newNickName = data.getStringExtra("key_from_set_nick_name");
                    // A null or empty nickname is ignored, so the copy and row 1 keep their
                    // previous value.
                    if (null != newNickName && !newNickName.isEmpty()) {
                        userEntity.setMessageNick(newNickName);
                        ((TextView) itemLayouts.get(1).getTag()).setText(newNickName);
                    }
                    break;
                }
                case 16: {
                    String newPhone = data.getStringExtra("new_phone_number");
                    // Only the copy changes. Row 2's text is not updated here, and saveUserChanges
                    // uses the phone only as the key for the group update.
                    userEntity.setUserPhone(newPhone);
                    break;
                }
            }
    }

    @Override
    public void onBackPressed() {
        // finish is also called after the base back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                initToastDialog();
                break;
            case R.id.rl_nick_name:
                openNickNameEditor();
                break;
            case R.id.rl_phonenumber:
                showRebindPhoneDialog();
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.rl_job:
                showJobDialog();
                break;
            case R.id.rl_birthday:
                showBirthDialog();
                break;
            case R.id.rl_group:
                startPersonMessageActivity();
                break;
            case R.id.btn_log_out:
                navigateToLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        // Only a VideoEvent of type MAIN_INFO is handled here; every other event goes to the base
        // handler.
        if (event instanceof VideoEvent) {
            BaseEvent.EventType type = ((VideoEvent) event).getEventType();
            switch (type) {
                case MAIN_INFO:
                    refreshUserInfo();
                    break;
                default:
                    super.onEventBusMessage(event);
                    break;
            }
        } else
            super.onEventBusMessage(event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when this screen opens the camera, gallery, crop or
        // a sub-screen, so the changes made so far are sent at that point.
        if (!UserSession.getCurrentUser().equals(userEntity)) {
            saveUserChanges();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera or crop target, so that a result delivered after recreation
        // still finds its file.
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the target before onActivityResult can read it in cases 4 and 6.
        imageUri = savedInstanceState.getParcelable("image_uri");
    }
}
