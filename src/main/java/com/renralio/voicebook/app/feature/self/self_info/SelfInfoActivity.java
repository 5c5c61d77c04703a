/*
 * Shows the signed-in user's account profile and lets the user edit its nickname, sex, job,
 * birthday and identity group, change the avatar, rebind the phone, log out or cancel the account.
 * Each row click goes through onViewClicked to a dialog or a child activity. Each confirmed choice
 * sets its label at once and sends the value to the server. Successful replies write the value
 * into UserSession's cached user. The avatar flow runs from permission checks to a bottom-sheet
 * picker, then camera or gallery, then a crop screen, then a multipart upload, with steps linked
 * by request codes 4, 5 and 6 in onActivityResult and sharing the cameraImageUri field.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.self.view.activity.ResetPwdActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UriUtils;
import com.renralio.voicebook.util.UserSession;

import event.ChatEvent;

import analytics.EventTracker;

import app.userinfo.UserInfoUpdater;
import app.userinfo.UserInfoUpdaterImpl;

import app.socket.ResultCallback;

import callback.ResponseCallback;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses BaseActivity for its dialog builders, showAlertOk, loadImage, logout and the page-timing
 * fields resumeTime and pageName; initView reads bound views, so it relies on initWidgets having
 * called ButterKnife.bind first.
 */
public class SelfInfoActivity extends BaseActivity {


    @BindView(R.id.btn_log_out)
    public Button    btnLogOut;
    @BindView(R.id.iv_user_qrcode)
    public ImageView ivUserQrcode;
    @BindView(R.id.circle_iv_head)
    public ImageView circleIvHead;
    @BindView(R.id.tv_user_nickname)
    public TextView  tvUserNickname;
    @BindView(R.id.rl_nick_name)
    public RelativeLayout  rlNickName;
    @BindView(R.id.tv_user_phone_number)
    public TextView  tvUserPhoneNumber;
    @BindView(R.id.rl_phonenumber)
    public RelativeLayout  rlPhonenumber;
    @BindView(R.id.tv_user_sex)
    public TextView  tvUserSex;
    @BindView(R.id.rl_sex)
    public RelativeLayout  rlSex;
    @BindView(R.id.tv_user_job)
    public TextView  tvUserJob;
    @BindView(R.id.rl_job)
    public RelativeLayout  rlJob;
    @BindView(R.id.tv_user_birthday)
    public TextView  tvUserBirthday;
    @BindView(R.id.rl_birthday)
    public RelativeLayout  rlBirthday;
    @BindView(R.id.tv_user_group)
    public TextView  tvUserGroup;
    @BindView(R.id.rl_group)
    public RelativeLayout  rlGroup;
    @BindView(R.id.rl_head)
    public RelativeLayout rlHead;
    @BindView(R.id.rl_qrcode)
    public RelativeLayout rlQrcode;
    @BindView(R.id.bs_root)
    public BottomSheetLayout bsRoot;
    @BindView(R.id.ll_personal_data)
    public LinearLayout llPersonalData;

    /**
     * Birthday, sex, job and identity updates go through this one updater and report back through
     * a ResultCallback whose failure value is a message string.
     */
    public UserInfoUpdater              presenter = new UserInfoUpdaterImpl();
    /**
     * Built lazily on the first showAvatarPicker call and reused later, so its listener and image
     * provider are attached only once.
     */
    public ImagePickerSheetView.Builder     imagePickerSheet;
    /**
     * Shared between startCameraCapture, cropImage and onActivityResult: it holds the camera
     * output after request 4 and the crop output before Android 11 for request 6; it is saved and
     * restored with instance state because the activity can be recreated while the camera or crop
     * app is open.
     */
    public Uri                     cameraImageUri;

    /**
     * The label is already set by showBirthdayPicker; this sends the value and, only on success,
     * copies it into the cached user and calls reloadBaseInfo.
     */
    public final void updateBirthday(final String birthday) {
        presenter.updateBirthday(birthday, new ResultCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                EventTracker.trackEvent("mine", "账户信息.更新生日", 0L, null);
                // The cached user changes only after the server accepts the value, so UserSession
                // keeps the last saved birthday.
                UserSession.getCurrentUser().setUserBirth(birthday);
                reloadBaseInfo();
            }

            @Override
            public void onFail(String msg) {
                // On failure the server message is shown but the label set earlier is not
                // reverted.
                showAlertOk(msg);
            }
        });
    }


    /**
     * On confirm, opens RebindPhoneActivity; the phone label is refreshed by onResume when the
     * user comes back.
     */
    public final void showRebindPhoneDialog() {

        createMessageDialog(getString(R.string.rebind_phone_number), getString(R.string.is_rebind_phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(SelfInfoActivity.this, RebindPhoneActivity.class);
                        startActivity(intent);
                        break;
                }
                // Dismissed for either button, not only after the positive one.
                dialog.dismiss();
            }
        });
    }


    /**
     * Same pattern as updateBirthday: the cached user's sex and reloadBaseInfo change only after
     * the server reports success.
     */
    public final void updateSex(final UserEntity.UserSexEnum sex) {
        presenter.updateSex(sex, new ResultCallback<String, String>() {

            @Override
            public void onSuccess(String s) {
                EventTracker.trackEvent("mine", "账户信息.更新性别", 0L, null);
                UserSession.getCurrentUser().setUserSex(sex);
                reloadBaseInfo();
            }

            @Override
            public void onFail(String msg) {
                showAlertOk(msg);
            }
        });
    }

    /**
     * 更新身份
     */
    public final void updateGroup(final UserEntity.UserGroupEnum g) {
        // On success only the cached group is written and the event is tracked; the group label
        // was already set in onActivityResult.
        presenter.updateIdentity(g, new ResultCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                UserSession.getCurrentUser().setUserGroup(g);
                EventTracker.trackEvent("mine", "账户信息.更新身份", 0L, null);
            }

            @Override
            public void onFail(String msg) {
                showAlertOk(msg);
            }
        });
    }


    /**
     * Confirmation for account cancellation, reached from btn_account_logout; only the positive
     * button goes on to requestLogout.
     */
    public final void showLogoutConfirm() {
        createMessageDialog(getString(R.string.warning), getString(R.string.whether_to_cancel_account), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelled before the button check so the dialog closes whichever button was
                // pressed.
                dialog.cancel();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    requestLogout();
                }
            }
        });
    }

    /**
     * 调用注销接口
     */
    public final void requestLogout() {
        // Sends the session token as JSON; response code 0 ends the local session through
        // superLogout, and any other code shows a long toast and keeps the user signed in.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", UserSession.getToken());
            HttpUtils.postJsonWithResultCallback("https://api.example/service/mobile/v11/accountLogout", jsonObject, new ResponseCallback() {
                @Override
                public void call(int code, String msg, JSONObject data) {
                    if (code == 0) {
                        // superLogout is used instead of logout(), because logout() here would run
                        // this class's override and show a second confirmation dialog.
                        superLogout();
                    } else {
                        ToastUtils.postLongToast(getString(R.string.logout_warning));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If building the body or starting the request throws, the local session ends anyway,
            // without a server answer.
            super.logout();
        }
    }

    /**
     * Puts a confirmation dialog before the base logout, so every call to logout() on this
     * activity, including the btn_log_out click, asks first.
     */
    @Override
    public void logout() {

        createMessageDialog(getString(R.string.warning), getString(R.string.whether_to_log_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    superLogout();
                }
            }
        });

    }
    /**
     * Lets the anonymous listeners reach BaseActivity.logout, since super inside an anonymous
     * class would refer to that class's own superclass.
     */
    private void superLogout() {
        super.logout();
    }

    /**
     * Same success and failure handling as updateSex, for the job text already shown by
     * showJobDialog.
     */
    public final void updateJob(final String job) {
        presenter.updateJob(job, new ResultCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                EventTracker.trackEvent("mine", "账户信息.更新职业", 0L, null);
                UserSession.getCurrentUser().setUserJob(job);
                reloadBaseInfo();
            }

            @Override
            public void onFail(String msg) {
                showAlertOk(msg);
            }
        });
    }

    /**
     * 显示选择头像动作
     */
    public final void showAvatarPicker() {
        if (imagePickerSheet == null) {
            imagePickerSheet = new ImagePickerSheetView.Builder(this);
            imagePickerSheet.setTitle(getString(R.string.choose_your_portrait));
            // Limits the sheet to at most 100 tiles.
            imagePickerSheet.setMaxItems(100);
            imagePickerSheet.setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                @Override
                public void onTileSelected(ImagePickerSheetView.ImagePickerTile pickerOption) {
                    if (pickerOption.isCameraTile()) {//拍照
                        // 1 对应相机权限
                        if (PermissionUtil.hasPermission(SelfInfoActivity.this, 1)) {
                            startCameraCapture();
                        } else {
                            // Asks for CAMERA when the check fails; these callbacks arrive after
                            // the sheet has already been dismissed.
                            PermissionManager.getInstance().requestPermissions(SelfInfoActivity.this,
                                    Collections.singletonList(Manifest.permission.CAMERA),
                                    new PermissionCallback() {
                                        // Only onFirstUse opens the camera; onGranted and
                                        // onPermanentlyDenied are left empty.
                                        @Override
                                        public void onGranted(ArrayList<String> permissions) {

                                        }

                                        @Override
                                        public void onDenied(ArrayList<String> deniedPermission) {
                                            // Builds a message from the denied permissions; the
                                            // positive button opens the app's system settings and
                                            // the other only closes the dialog.
                                            String message = PermissionMessages.buildMessage(deniedPermission);
                                            createTwoButtonMessageDialog(getString(R.string.warning), message, "取消", "前往设置",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                            if (DialogInterface.BUTTON_POSITIVE == which)
                                                                PermissionManager.getInstance().openAppSettings(SelfInfoActivity.this);
                                                        }
                                                    }, false);
                                        }

                                        @Override
                                        public void onFirstUse() {
                                            startCameraCapture();
                                        }

                                        @Override
                                        public void onPermanentlyDenied(ArrayList<String> grantedPermissions) {

                                        }
                                    });
                        }
                    } else if (pickerOption.isPickerTile()) {
                        // Opens the gallery picker, whose result returns as request 5.
                        pickImage();
                    } else if (pickerOption.isImageTile()) {
                        // A recent image tapped in the sheet goes straight to cropping, skipping
                        // the gallery step.
                        cropImage(pickerOption.getImageUri());
                    }
                    // Runs for every tile type, even while a camera permission request is still
                    // pending.
                    bsRoot.dismissSheet();
                }
            });
            // Each thumbnail is loaded by Glide from its URI, center-cropped, with a cross-fade.
            imagePickerSheet.setImageProvider(new ImagePickerSheetView.ImageProvider() {
                @Override
                public void onProvideImage(ImageView imageView, Uri imageUri, int size) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((RequestBuilder) Glide.with(SelfInfoActivity.this).load(imageUri).centerCrop()).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
            });
        }
        // The guard stops a second sheet being shown over one already open.
        if (!bsRoot.isSheetShowing())
            bsRoot.showWithSheetView(imagePickerSheet.create());

    }

    /**
     * Opens the picker directly only when both storage permissions are granted; otherwise an
     * explanation dialog comes first and then both permissions are requested together.
     */
    public final void checkStoragePermission() {
        final List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //载入图片
            showAvatarPicker();
        } else {
            createTwoButtonMessageDialog("允许访问图片、视频、音频文件", "示例应用想要获取您的【图片、视频、音频文件】来实现修改头像的功能。", "取消", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            PermissionManager.getInstance().requestPermissions(SelfInfoActivity.this,
                                    permissions,
                                    new PermissionCallback() {
                                        // Only onFirstUse opens the picker; a partial grant of
                                        // the two storage permissions does nothing.
                                        @Override
                                        public void onGranted(ArrayList<String> permissions) {

                                        }

                                        @Override
                                        public void onDenied(ArrayList<String> deniedPermission) {
                                            // Same denial handling as for the camera: explain
                                            // which permissions were denied and offer the settings
                                            // screen.
                                            String message = PermissionMessages.buildMessage(deniedPermission);
                                            createTwoButtonMessageDialog(getString(R.string.warning), message, "取消", "前往设置",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                            if (DialogInterface.BUTTON_POSITIVE == which)
                                                                PermissionManager.getInstance().openAppSettings(SelfInfoActivity.this);
                                                        }
                                                    },
                                                    false);
                                        }

                                        @Override
                                        public void onFirstUse() {
                                            showAvatarPicker();
                                        }

                                        @Override
                                        public void onPermanentlyDenied(ArrayList<String> grantedPermissions) {

                                        }
                                    });
                        }
                    }, false);
        }
    }

    /**
     * Nothing happens when no installed app can handle the pick intent.
     */
    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (canResolveIntent(intent)) {
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Creates the temp folder if needed and names the output file by the current millisecond time,
     * so captures do not overwrite one another.
     */
    public final void startCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(UserSession.getDataDir() + "temp/");
        if (!dir.exists()) dir.mkdirs();
        File cameraImageFile = new File(UserSession.getDataDir() + "temp/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = UriUtils.getProviderUri(cameraImageFile, this);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraImageUri = UriUtils.toFileUri(cameraImageFile);
        }
        // The camera app writes the full image to this URI, and request 4 reads it back from
        // cameraImageUri; return-data false asks for no bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.putExtra("return-data", false);
        if (canResolveIntent(intent)) {
            startActivityForResult(intent, 4);
        } else {
            // Shows a warning toast when no camera app can take the intent.
            showToast2(getString(R.string.cannot_start_camera_capture_warning));
        }
    }

    public void cropImage(Uri uri) {
        File dir = new File(UserSession.getDataDir() + "temp/");
        if (!dir.exists()) dir.mkdirs();
        File cropFile = new File(UserSession.getDataDir() + "temp/" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Replaces the camera URI with a new crop file URI; before Android 11 request 6 uploads
        // from this path, while from Android 11 the crop is written to FileUtils.imageUri and read
        // from there.
        cameraImageUri = UriUtils.toFileUri(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A file URI is converted to a provider URI on Android 7 and above; content URIs are
        // passed through as they are.
        if (!UriUtils.isContentUri(uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = UriUtils.getProviderUriFromUri(uri, this);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks the crop app for a square 1:1 selection scaled to 180 by 180 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", true);

        //Android 11 及以上由 FileUtils 创建的 Uri 保存裁剪结果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //创建文件保存裁切的图
            FileUtils.createImageFile(this, true);
            //跟创建图片一样，绑定Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.imageUri);
        } else {
            //重定义文件保存裁剪的图片
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The cropped image returns as request 6, which resolves the file and uploads it.
        startActivityForResult(intent, 6);
    }

    /**
     * The picker starts at the cached birthday, parsed with format code 2, and cannot go past
     * today.
     */
    public final void showBirthdayPicker() {


        final View view = getLayoutInflater().inflate(R.layout.dialog_date_picker, null, false);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.parseDate(UserSession.getCurrentUser().getUserBirth(), 2));


        // Calendar months are zero-based, as DatePicker expects, so the month is passed unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setMaxDate(System.currentTimeMillis());

        createViewDialogDefault(getString(R.string.save), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Reuses the calendar and formats with the same code 2 used for parsing, so
                    // the saved string has the format the picker reads back next time.
                    calendar.set(datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                    final String birthday = TimeUtils.formatDefault(2, calendar.getTime().getTime());
                    // The server update is asynchronous; the label changes right away, without
                    // waiting for success.
                    updateBirthday(birthday);
                    // Posted so the label changes on the UI thread after the dialog's click
                    // handling.
                    datePicker.post(new Runnable() {
                        @Override
                        public void run() {
                            tvUserBirthday.setText(birthday);
                        }
                    });
                }

                dialog.dismiss();
            }
        }, null);
    }

    /**
     * The identity choice returns as request 20; the extra tells the child activity where it was
     * opened from.
     */
    public final void openIdentityType() {
        Intent intent = new Intent(this, SetIdentityTypeActivity.class);
        intent.putExtra("key_from_self_info_activity", 1);
        startActivityForResult(intent, 20);
    }

    /**
     * Input is restricted by InputValidator.setInputFilters with a limit of 10, prefilled with the
     * current job and the caret placed at the end.
     */
    public final void showJobDialog() {

        final View view = getLayoutInflater().inflate(R.layout.dialog_edit_text, null, false);
        final EditText jobInput = (EditText) view.findViewById(R.id.et_dialog_input);

        InputValidator.setInputFilters(jobInput, 10);
        jobInput.setHint(R.string.job_hint);
        jobInput.setText(UserSession.getCurrentUser().getUserJob());
        jobInput.setSelection(jobInput.getText().toString().length());

        final Dialog dialog = createViewDialogDefault(getString(R.string.edit_job), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Whitespace is removed first, so an input of only spaces becomes empty and
                    // the dialog closes with no update.
                    final String value = InputValidator.removeWhitespace(jobInput.getText().toString());
                    if (!value.isEmpty()) {
                        updateJob(value);
                        jobInput.post(new Runnable() {
                            @Override
                            public void run() {
                                tvUserJob.setText(value);
                            }
                        });
                    }

                }
                dialog.dismiss();
            }
        }, null);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText receive the soft keyboard, and
        // the input mode shows the keyboard as soon as the dialog opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public final void openNickNameEditor() {
        Intent intent = new Intent(this, SetNickNameActivity.class);
        intent.putExtra("key_from_self_info_activity", 1);
        startActivityForResult(intent, 10);
    }

    /**
     * Female is preselected only for GIRL; any other value, including an unset sex, preselects
     * male.
     */
    public final void showSexDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_radio_group_sex_picker, null, false);
        final RadioGroup sexGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
        final int checkedId = UserSession.getCurrentUser().getUserSex() == UserEntity.UserSexEnum.GIRL ? R.id.rb_sex_female : R.id.rb_sex_male;
        sexGroup.check(checkedId);
        createViewDialogDefault(getString(R.string.set_group_sex), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The female button gives GIRL and any other checked id gives BOY.
                    final UserEntity.UserSexEnum sex = R.id.rb_sex_female == sexGroup.getCheckedRadioButtonId() ? UserEntity.UserSexEnum.GIRL : UserEntity.UserSexEnum.BOY;
                    updateSex(sex);
                    sexGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            tvUserSex.setText(InputValidator.getSexLabel(sex));
                        }
                    });
                }
                dialog.dismiss();
            }
        }, null);
    }


    /**
     * Null and empty values both show the not-yet-set string, so an unfilled field never appears
     * blank.
     */
    public final String valueOrPlaceholder(String value) {
        if (value == null || value.isEmpty())
            return  getString(R.string.not_yet_set);
        return value;
    }

    /**
     * Fills the labels from the cached user; the group label gets no placeholder, and the phone is
     * filled in onResume instead.
     */
    public final void bindUserInfo() {
        loadImage(UserSession.getCurrentUser().getUserAvatar(), circleIvHead);
        tvUserNickname.setText(valueOrPlaceholder(UserSession.getCurrentUser().getUserNick()));
        tvUserSex.setText(valueOrPlaceholder(InputValidator.getSexLabel(UserSession.getCurrentUser().getUserSex())));
        tvUserJob.setText(valueOrPlaceholder(UserSession.getCurrentUser().getUserJob()));
        tvUserBirthday.setText(valueOrPlaceholder(UserSession.getCurrentUser().getUserBirth()));
        tvUserGroup.setText(InputValidator.getGroupLabel(UserSession.getCurrentUser().getUserGroup()));
    }

    /**
     * Converts the code returned by SetIdentityTypeActivity: 100 to 107 map to the listed groups
     * (for example 103 gives ORALDEAF), and any other value, including the -1 used when the extra
     * is missing, gives OTHER.
     */
    public final UserEntity.UserGroupEnum groupFromCode(int code) {
        switch (code) {
            case 100:
                return UserEntity.UserGroupEnum.NORMAL;
            case 101:
                return UserEntity.UserGroupEnum.AUDIPHONER;
            case 102:
                return UserEntity.UserGroupEnum.COCHLEA;
            case 103:
                return UserEntity.UserGroupEnum.ORALDEAF;
            case 104:
                return UserEntity.UserGroupEnum.SIGNDEAF;
            case 105:
                return UserEntity.UserGroupEnum.TRANSLATOR;
            case 106:
                return UserEntity.UserGroupEnum.AUDIOLOGIST;
            case 107:
                return UserEntity.UserGroupEnum.OLDER;
            default:
                return UserEntity.UserGroupEnum.OTHER;
        }
    }

    /**
     * Goes through FindApi instead of the presenter and does not touch the cached user; on code 0
     * the server message is shown and the event tracked only when isShowMessage is true.
     */
    public final void updateNickname(final String value) {
        FindApi.updateNickname(value, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if (code == 0) {
                    boolean isShowMessage = data.optBoolean("isShowMessage");
                    if (isShowMessage) {
                        String message = data.optString("message");
                        showAlertOk(message);
                        EventTracker.trackEvent("mine", "账户信息.更新昵称", 0L, null);
                    }
                } else ToastUtils.postShortToast(msg);
            }
        });

    }

    /**
     * Called after each successful birthday, sex or job update; it passes the key baseInfo to
     * AccountService.receiveTaskReward.
     */
    public final void reloadBaseInfo() {
        AccountService.getInstance().receiveTaskReward("baseInfo");
    }

    /**
     * 上传用户头像
     */
    public final void uploadAvatar(final String filePath) {
        // The token goes in the URL path, and the file is sent as the multipart part avatar with
        // type image/jpeg.
        final String url = String.format("https://api.example/service/openapi/v13/mine/avatar/update/%s", UserSession.getToken());
        final Map<String, Object> bodyMap = new HashMap<>();
        final File file = new File(filePath);
        bodyMap.put("avatar", file);
        HttpUtils.postMultipart(url, bodyMap, "image/jpeg", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String msg = "设置头像失败";
                ToastUtils.postShortToast(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is taken as a string before parsing;
                // errors go out through ToastUtils post calls.
                final String result = response.body().string();
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject data = resultJson.optJSONObject("data");
                    int code = resultJson.optInt("code");
                    String msg = resultJson.optString("errMsg");
                    // Success needs both a data object and code 0; otherwise the server's errMsg
                    // is toasted.
                    if (data != null && code == 0) {
                        EventTracker.trackEvent("mine", "账户信息.更新头像", 0L, null);

                        final boolean isShowMessage = data.optBoolean("isShowMessage");

                        if (isShowMessage) {
                            final String message = data.optString("message");
                            showAlertOk(message);
                        }
                    } else {
                        ToastUtils.postShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final String msg = "设置头像失败";
                    ToastUtils.postShortToast(msg);
                }

            }
        });
    }

    public final void openResetPassword() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK is handled, so cancelling any child screen leaves the fields and labels
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // A null or empty nickname is ignored; otherwise the update is sent and the
                    // label set at once.
                    final String nickNameValue = data.getStringExtra("key_from_set_nick_name");
                    if (nickNameValue != null && !nickNameValue.isEmpty()) {
                        updateNickname(nickNameValue);
                        tvUserNickname.setText(nickNameValue);
                    }
                    break;
                case 20:
                    // The group label is set right away, before updateGroup's server answer.
                    final int code = data.getIntExtra("key_from_set_person_message_activity", -1);
                    UserEntity.UserGroupEnum group = groupFromCode(code);
                    updateGroup(group);
                    tvUserGroup.setText(InputValidator.getGroupLabel(group));
                    break;
                case 5:
                    // The gallery URI is sent on to cropping.
                    final Uri selectedImage = data.getData();
                    cropImage(selectedImage);
                    break;
                case 4:
                    // The intent data is not read, because the photo was written to the
                    // EXTRA_OUTPUT URI kept in cameraImageUri.
                    Uri imageUri = cameraImageUri;
                    cropImage(imageUri);
                    break;
                case 6:
                    String cropFilePath;
                    // From Android 11 the crop file is resolved from FileUtils.imageUri, and a
                    // null file ends the flow with a toast; otherwise the path comes from the file
                    // URI set in cropImage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && FileUtils.imageUri != null){
                        File cropFile = FileUtils.getFileFromUri(this, FileUtils.imageUri);
                        if (cropFile == null) {
                            ToastUtils.postShortToast("设置头像失败");
                            break;
                        }
                        cropFilePath = cropFile.getPath();
                    } else {
                        cropFilePath = cameraImageUri.getPath();
                    }
                    uploadAvatar(cropFilePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the profile labels and starts page-time tracking with a server-based time and the page
     * name.
     */
    @Override
    public void initView() {
        bindUserInfo();

        resumeTime = TimeUtils.getServerTimeMillis();
        pageName = "账号信息";
    }

    @Override
    public void initData() {

    }

    /**
     * setContentView must run before ButterKnife.bind, and both before initTitleBar, which looks
     * views up in the inflated layout.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_self_info);
        ButterKnife.bind(this);
        initTitleBar();
    }

    /**
     * Finds the title bar inside the personal-data container, sets the title and sends back taps
     * to onBackPressed.
     */
    public final void initTitleBar() {
        LinearLayout llPersonalData = (LinearLayout) findViewById(R.id.ll_personal_data);
        RelativeLayout rlTitleBar = (RelativeLayout) llPersonalData.findViewById(R.id.rl_title_bar);
        LinearLayout llBack = (LinearLayout) rlTitleBar.findViewById(R.id.ll_back);
        TextView tvTitle = (TextView) rlTitleBar.findViewById(R.id.tv_title);

        tvTitle.setText(R.string.account_info);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * For rl_head on Android 11 and above without all-files access, this only shows the
     * explanation and requests access, then breaks, so the storage check runs on a later tap.
     * Putting the default branch before the last cases does not change which case matches.
     */
    @OnClick({R.id.rl_nick_name, R.id.rl_phonenumber, R.id.rl_sex, R.id.rl_job, R.id.rl_birthday,
            R.id.rl_group, R.id.btn_log_out, R.id.rl_head, R.id.rl_safe, R.id.btn_account_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
                showBirthdayPicker();
                break;
            case R.id.rl_group:
                openIdentityType();
                break;
            case R.id.btn_log_out:
                logout();
                break;
            case R.id.rl_head:
                //适配Android 11 所有文件访问权限
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    createTwoButtonMessageDialog("允许所有文件访问权限", "示例应用想要获取您的【所有文件访问权限】来实现修改头像的功能。", "取消", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // 申请获得权限
                            PermissionManager.requestAllFilesAccess(SelfInfoActivity.this);
                        }
                    }, false);
                    break;
                }
                checkStoragePermission();
                break;
            default:
                break;
            case R.id.rl_safe:
                openResetPassword();
                break;
            case R.id.btn_account_logout:
                showLogoutConfirm();
                break;
        }
    }

    /**
     * The phone is reloaded on every resume, so a number changed in RebindPhoneActivity shows on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        tvUserPhoneNumber.setText(valueOrPlaceholder(UserSession.getCurrentUser().getUserPhone()));
    }

    /**
     * Each time the page pauses, an UPDATE_SELF_INFO ChatEvent is posted on the default EventBus
     * so its subscribers can pick up profile changes.
     */
    @Override
    public void onPause() {
        super.onPause();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.UPDATE_SELF_INFO, ""));
    }

    /**
     * Returning to the foreground restarts page-time tracking, and going to the background or
     * being destroyed records the leave.
     */
    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    /**
     * After the base class records the time, the page name is set to the localized string,
     * replacing the literal set in initView.
     */
    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        pageName = getString(R.string.page_account_info);
    }

    /**
     * Keeps the camera or crop URI so that a result arriving after recreation can still find its
     * file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", cameraImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Read back with the same key used in onSaveInstanceState.
        cameraImageUri = savedInstanceState.getParcelable("image_uri");
    }
}
