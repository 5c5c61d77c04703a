/*
 * Lets the user view and edit an account profile (avatar, nickname, phone, sex, job, birthday) and
 * log out. onStart fills the views from values cached in preferences and starts a worker thread
 * that fetches the current profile from the server. Worker threads never touch views directly:
 * they post messages to sendAlertMsg, which shows toasts and updates the views. A new avatar goes
 * through a chain of activity results, from camera (1) or gallery (2) to crop (3), then a
 * multipart upload, and finally AvatarLoadTask downloads the returned avatar URL into headImage.
 */
package com.renralio.voicebook.account;

import com.renralio.voicebook.util.ServerHost;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.renralio.voicebook.BaseFragment;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PermissionChecker;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.util.UriUtils;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for each profile row and the logout button in onCreateView, so
 * every tap is routed through onClick.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static fields that onCreateView reassigns on each call, so they point at the views of the
     * most recently created instance.
     */
    public static TextView nicknameText;
    public static TextView jobText;

    private static final String TAG = AccountFragment.class.getCanonicalName();

    private BottomSheetLayout bottomSheet;

    private ImagePickerSheetView.Builder imagePickerSheet;

    private ImageView headImage;

    private Button logoutButton;

    private RelativeLayout headLayout, nickNameLayout,
            phoneLayout, birthdayLayout, sexLayout, jobLayout;
    /**
     * cameraUri is where the camera is told to write its photo, and cropUri is where the crop
     * activity writes its result; both must outlive the external activity until onActivityResult
     * runs.
     */
    private Uri cameraUri, cropUri;
    private TextView sexText, phoneText, birthdayText;
    /**
     * Set on the UI thread before the birthday upload thread starts; that thread reads it both for
     * the request and for the view update.
     */
    private String selectedBirthday;
    /**
     * Read from preferences in onStart, so onStart must run before any upload or fetch that sends
     * it.
     */
    private String token;
    /**
     * Current choice in the sex dialog, shared between the item listener, the confirm button and
     * the upload thread.
     */
    private String sex;
    private DatePickerDialog datePicker;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment. Worker threads post to it by message code, and the matching view
     * change runs on that thread.
     */
    public Handler sendAlertMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 11 shows the message object as a short toast.
                case 11:
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // Codes 12 and 13 carry a single value that has already been accepted by the
                // server and only needs to be shown.
                case 12:
                    birthdayText.setText(msg.obj.toString());
                    break;
                case 13:
                    sexText.setText(msg.obj.toString());
                    break;
                // Code 14 carries the user object as JSON text. Each field is shown and also
                // cached in preferences, so the next onStart shows it before the network answers.
                case 14:
                    try {
                        JSONObject userInfo = new JSONObject(msg.obj.toString());
                        phoneText.setText(userInfo.getString("phonenumber"));
                        PrefsHelper.putString(getContext(), "phonenumber", userInfo.getString("phonenumber"));

                        nicknameText.setText(userInfo.getString("nickname"));
                        PrefsHelper.putString(getContext(), "nickname", userInfo.getString("nickname"));
                        // The server's JSON null arrives as the text "null" through getString. In
                        // that case the view and the cache keep their current values instead of
                        // showing that text.
                        if (!"null".equals(userInfo.getString("sex"))) {
                            sexText.setText(userInfo.getString("sex"));
                            PrefsHelper.putString(getContext(), "sex", userInfo.getString("sex"));
                        }
                        // The avatar field is treated as a URL and downloaded off the UI thread.
                        // Nothing is written to the view if the download fails.
                        new AvatarLoadTask().execute(userInfo.getString("avatar"));

                        if (!"null".equals(userInfo.getString("job"))) {
                            jobText.setText(userInfo.getString("job"));
                            PrefsHelper.putString(getContext(), "job", userInfo.getString("job"));
                        }
                        if (!"null".equals(userInfo.getString("birthday"))) {
                            // Only the first ten characters are kept, which is the yyyy-MM-dd
                            // prefix when the server adds a time part. A value shorter than ten
                            // characters throws StringIndexOutOfBoundsException, which this catch
                            // does not handle.
                            birthdayText.setText(userInfo.getString("birthday").substring(0, 10));
                            PrefsHelper.putString(getContext(), "birthday", userInfo.getString("birthday").substring(0, 10));
                        }

                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                // Case 14 has no break, so it falls into default, which does nothing.
                default:
                    break;
            }
        }
    };

    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read anywhere here.
     */
    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks that some installed activity can handle the intent. If none can, it shows a fixed
     * toast and returns false, so callers can skip startActivityForResult.
     */
    private boolean isIntentResolvable(Intent intent) {
        PackageManager manager = getActivity().getPackageManager();
        if (intent.resolveActivity(manager) == null) {
            Toast.makeText(getActivity(), "\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u5e94\u7528", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Must run before showImagePicker, because that method builds the sheet from this builder.
     * onCreateView calls it once for each view it creates.
     */
    private void initImagePicker() {
        imagePickerSheet = new ImagePickerSheetView.Builder(getActivity());

        imagePickerSheet.setTitle("\u8bf7\u9009\u62e9\u5934\u50cf");
        // Limits how many image tiles the sheet lists.
        imagePickerSheet.setMaxItems(100);
        // Each tile type leads to the same crop step in the end. The camera and gallery reach it
        // through onActivityResult, and an image tile goes to it directly.
        imagePickerSheet.setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
            @Override
            public void onTileSelected(ImagePickerSheetView.ImagePickerTile option) {
                if (option.isCameraTile()) {
                    // The camera starts only if the permission check returns true; if it returns
                    // false, nothing is launched here.
                    if (PermissionChecker.checkCameraPermission(getActivity(), TAG)) {
                        startCamera();
                    }
                } else if (option.isPickerTile()) {
                    pickImageFromGallery();
                } else if (option.isImageTile()) {
                    cropImage(option.getImageUri());
                }
                // The sheet is closed after every selection, including when the camera was not
                // started.
                bottomSheet.dismissSheet();
            }
        });
        // Loads each thumbnail with Glide, center-cropped and faded in.
        imagePickerSheet.setImageProvider(new ImagePickerSheetView.ImageProvider() {
            @Override
            public void onProvideImage(ImageView givenImage, Uri imageName, int arg2) {
                givenImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getActivity()).load(imageName).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(givenImage);
            }
        });
    }

    /**
     * The file name comes from the current time in milliseconds under the app's temp directory.
     * Each capture therefore gets a new file, and two captures in the same millisecond would share
     * one.
     */
    private void startCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //根据当前时间生成一个文件名
        String cameraFileName = PrefsHelper.getAppDir(getContext()) + "temp/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File file = new File(cameraFileName);
        // From Android 7 a file URI may not leave the app, so the camera gets the provider's URI
        // for the same file, and may write to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI may not leave the app, so the camera gets the provider's
            // URI for the same file and may write to it.
            cameraUri = UriUtils.getProviderUri(file, getContext());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(file);
        }
        // The photo is written to cameraUri rather than returned in the result, which is why case
        // 1 of onActivityResult crops cameraUri and ignores the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        if (isIntentResolvable(intent)) {
            // Request code 1 marks the camera result.
            startActivityForResult(intent, 1);
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (isIntentResolvable(intent)) {
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Sends any image URI to a crop activity that writes a 180 by 180 JPEG into a new time-named
     * file under the app's temp directory. cropUri stays a file URI, because the upload turns its
     * path back into a File.
     */
    public void cropImage(Uri uri) {
        String cropFileName = PrefsHelper.getAppDir(getContext()) + "temp/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File file = new File(cropFileName);
        // cropUri is replaced on every call, so only the latest crop's output is uploaded.
        cropUri = Uri.fromFile(file);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // On Android 7+ a file URI, from a sheet thumbnail, is turned into a provider URI so the
        // crop app can open it. Content URIs, from the camera or the gallery, pass through.
        if (!UriUtils.isContentUri(uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = UriUtils.getProviderUriFromUri(uri, getContext());
        }
        // Grants let the crop app read the source URI.
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Grants let the crop app read the source URI.
        cropIntent.setDataAndType(uri, "image/*");

        cropIntent.putExtra("crop", "true");
        // Equal aspect values give a square selection, and the output values fix the result at 180
        // by 180 pixels.
        cropIntent.putExtra("aspectX", 180);
        cropIntent.putExtra("aspectY", 180);
        cropIntent.putExtra("outputX", 180);
        cropIntent.putExtra("outputY", 180);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("scale", true);
        // With return-data off, the crop activity writes the image to the output URI instead of
        // returning it in the intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("output", cropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Request code 3 marks the crop result, which triggers the upload. This launch does not
        // check isIntentResolvable first.
        startActivityForResult(cropIntent, 3);
    }

    public void showImagePicker() {
        // Builds a new sheet view from the configured builder each time the sheet is shown.
        bottomSheet.showWithSheetView(imagePickerSheet.create());
    }

    public void showNickNameDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        NickNameDialogFragment nickNameDialog = NickNameDialogFragment.newInstance(getActivity());
        nickNameDialog.show(fragmentManager, "EditNickNameDialog");
    }

    /**
     * Asks the user to confirm before opening ChangeBindPhoneNumberActivity. The negative button
     * only closes the dialog.
     */
    public void showPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("\u786e\u5b9a\u4fee\u6539\u7ed1\u5b9a\u7684\u624b\u673a\u53f7\u7801\uff1f")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), ChangeBindPhoneNumberActivity.class);
                startActivity(intent);
            }
        })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public void showSexDialog() {
        final String[] sexOptions = new String[]{"\u7537", "\u5973"};
        // Preset to the same string as sexOptions[1], the item checked at start, so confirming
        // without a tap still sends the shown choice.
        sex = "\u5973";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("\u4f60\u7684\u6027\u522b\u662f\uff1f")
                .setSingleChoiceItems(sexOptions, 1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sex = sexOptions[which];
                    }
                })
                // Set the action buttons
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (sex.equals("")) {
                            Toast.makeText(getActivity(), "\u6027\u522b\u4e0d\u53ef\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                        } else {
                            // The request runs on a worker thread. Results reach the UI only
                            // through sendAlertMsg: code 11 for the server message and code 13 to
                            // show the new value.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject params = new JSONObject();
                                        params.put("token", token);
                                        // The update type tells the server which field this
                                        // request changes, and the birthday request uses its own
                                        // value.
                                        params.put("update_type", 103);
                                        params.put("sex", sex);
                                        String requestResult = ApiClient.sendRequest(ApiClient.UPDATE_USER_INFO_URL, params);
                                        JSONObject responseObj = new JSONObject(requestResult);
                                        int code = responseObj.getInt("errorCode");
                                        // The errorCode field in the response body selects the
                                        // branch. 200 means success and updates the view. 4000
                                        // shows the message and opens LoginActivity. Any other
                                        // code only shows the message.
                                        if (code == 200) {
                                            String message = responseObj.getString("msg");

                                            sendAlertMsg.obtainMessage(11, message).sendToTarget();
                                            sendAlertMsg.obtainMessage(13, sex).sendToTarget();

                                        } else if (code == 4000) {
                                            String message = responseObj.getString("msg");

                                            sendAlertMsg.obtainMessage(11, message).sendToTarget();

                                            // Opens the login screen after the message has been
                                            // posted, without finishing the host activity.
                                            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(loginIntent);
                                        } else {
                                            String message = responseObj.getString("msg");

                                            sendAlertMsg.obtainMessage(11, message).sendToTarget();
                                        }
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(), "\u53d6\u6d88", Toast.LENGTH_LONG).show();
                    }
                });
        builder.create().show();

    }


    /**
     * Shows the job editor as a dialog fragment tagged JobDialog.
     */
    public void showJobDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        JobDialogFragment jobDialog = JobDialogFragment.newInstance(getActivity());
        jobDialog.show(fragmentManager, "JobDialog");
    }


    /**
     * 出生日期选择器
     */
    public void showBirthdayDialog() {
        // The picker opens at today's date, and its listener is set just after show.
        datePicker = new DatePickerDialog();
        datePicker.setSelectedDate(new Date());
        datePicker.show(getActivity().getSupportFragmentManager(), "date");
        datePicker.setOnDateSelectListener(new DatePickerDialog.DateSelectListener() {

            @Override
            public void onCancel() {
                datePicker.dismiss();
            }

            @Override
            public void onDateSelected(Date date) {
                // The selected date is formatted as yyyy-MM-dd, the same shape onStart and message
                // code 14 show.
                SimpleDateFormat dateFormatLong = new SimpleDateFormat(
                        "yyyy-MM-dd");
                selectedBirthday = dateFormatLong.format(date);
                // Follows the same response handling as the sex update, but posts code 12 with the
                // formatted date on success.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("token", token);
                            params.put("update_type", 105);
                            params.put("birthday", selectedBirthday);
                            String requestResult = ApiClient.sendRequest(ApiClient.UPDATE_USER_INFO_URL, params);
                            JSONObject responseObj = new JSONObject(requestResult);
                            int code = responseObj.getInt("errorCode");
                            if (code == 200) {
                                String message = responseObj.getString("msg");

                                sendAlertMsg.obtainMessage(11, message).sendToTarget();
                                sendAlertMsg.obtainMessage(12, selectedBirthday).sendToTarget();

                            } else if (code == 4000) {
                                String message = responseObj.getString("msg");

                                sendAlertMsg.obtainMessage(11, message).sendToTarget();

                                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(loginIntent);
                            } else {
                                String message = responseObj.getString("msg");

                                sendAlertMsg.obtainMessage(11, message).sendToTarget();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The picker is dismissed at once, without waiting for the server's answer.
                datePicker.dismiss();
            }
        });
    }

    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("\u786e\u5b9a\u9000\u51fa\u767b\u5f55\uff1f")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores an empty token. The login screen opens and the host activity finishes
                // only if the store reports success, so a failed write leaves the user on this
                // screen.
                if (PrefsHelper.updateToken(getContext(), "")) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                    getActivity().finish();
                }
            }
        })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Crops the photo the camera wrote to cameraUri. onCreateView restores that URI
                // after the activity is recreated, and any exception from cropImage becomes a code
                // 11 message.
                case 1:
                    try {
                        cropImage(cameraUri);
                    } catch (Exception e) {
                        sendAlertMsg.obtainMessage(11, "\u76f8\u673a\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01").sendToTarget();
                    }
                    break;
                // The gallery returns the chosen image's URI in the result intent, and that URI is
                // passed straight to the crop.
                case 2:
                    uri = data.getData();
                    cropImage(uri);
                    break;
                // Uploads the cropped file off the UI thread as a multipart form with the token
                // and the image under the part name avatar_file.
                case 3:

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // cropUri comes from Uri.fromFile, so its path is the absolute path of
                            // the cropped file.
                            File file = new File(cropUri.getPath().toString());

                            String requestUrl = ApiClient.UPLOAD_AVATAR_URL;

                            MultipartBody requestBody = new MultipartBody
                                    .Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("token", token)
                                    .addFormDataPart("avatar_file", "heads.jpg",
                                            RequestBody.create(MediaType.parse("image/jpeg"), file))
                                    .build();

                            Request request = new Request.Builder()
                                    .url(requestUrl)
                                    .post(requestBody)
                                    .build();

                            // The request is sent with the client from ServerHost.newClient.
                            OkHttpClient client = ServerHost.newClient();
                            try {
                                Response response = client.newCall(request).execute();
                                // An HTTP failure and any thrown exception both lead to the same
                                // fixed toast. A successful HTTP reply goes on to check errorCode
                                // in the JSON body.
                                if (response.isSuccessful()) {
                                    String responseResult = response.body()
                                            .string();
                                    JSONObject jsonResult = new JSONObject(
                                            responseResult);
                                    // Only errorCode 200 starts downloading the new avatar from
                                    // values.avatar. The server's msg is shown either way.
                                    if (jsonResult.getInt("errorCode") == 200) {
                                        JSONObject jsonData = jsonResult
                                                .getJSONObject("values");
                                        new AvatarLoadTask().execute(jsonData.getString("avatar"));
                                    }
                                    sendAlertMsg.obtainMessage(11, jsonResult.getString("msg")).sendToTarget();

                                } else {
                                    sendAlertMsg.obtainMessage(11, "\u670d\u52a1\u7aef\u9519\u8bef").sendToTarget();
                                    response.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendAlertMsg.obtainMessage(11, "\u670d\u52a1\u7aef\u9519\u8bef").sendToTarget();
                            }

                        }
                    }).start();

                    break;
            }
        } else {
            // Reached for any request code when the result is not RESULT_OK.
            Toast.makeText(getActivity(), "\u88c1\u526a\u5931\u8d25", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching dialog or picker; other ids do nothing.
        switch (v.getId()) {
            case R.id.rl_head:
                showImagePicker();
                break;
            case R.id.rl_nick_name:
                showNickNameDialog();
                break;
            case R.id.rl_phonenumber:
                showPhoneDialog();
                break;
            case R.id.rl_sex:
                showSexDialog();
                break;
            case R.id.rl_job:
                showJobDialog();
                break;
            case R.id.rl_birthday:
                showBirthdayDialog();
                break;
            case R.id.loginout_bt:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Binds the views, configures the image picker and attaches click listeners, and also restores
     * cameraUri if the fragment is being recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View accountView = inflater.inflate(R.layout.fragment_account,
                container, false);

        headLayout = (RelativeLayout) accountView.findViewById(R.id.rl_head);
        nickNameLayout = (RelativeLayout) accountView
                .findViewById(R.id.rl_nick_name);
        phoneLayout = (RelativeLayout) accountView
                .findViewById(R.id.rl_phonenumber);
        birthdayLayout = (RelativeLayout) accountView
                .findViewById(R.id.rl_birthday);
        sexLayout = (RelativeLayout) accountView
                .findViewById(R.id.rl_sex);
        jobLayout = (RelativeLayout) accountView.findViewById(R.id.rl_job);

        logoutButton = (Button) accountView.findViewById(R.id.loginout_bt);
        headImage = (ImageView) accountView.findViewById(R.id.iv_head);
        birthdayText = (TextView) accountView.findViewById(R.id.tv_user_birthday);
        jobText = (TextView) accountView.findViewById(R.id.tv_user_job);
        nicknameText = (TextView) accountView.findViewById(R.id.tv_user_nickname);
        sexText = (TextView) accountView.findViewById(R.id.user_sex);
        phoneText = (TextView) accountView.findViewById(R.id.user_phone_number);

        bottomSheet = (BottomSheetLayout) accountView
                .findViewById(R.id.bs_root);

        // Runs after bottomSheet is bound, because the tile listener dismisses that sheet.
        initImagePicker();

        headLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Restores the camera target saved in onSaveInstanceState, so a camera result that arrives
        // after recreation can still be cropped.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }

        return accountView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the token on every start. If none is stored, an empty string is sent.
        token = PrefsHelper.getString(getContext(), "token", "");

        // Fetches the profile on a worker thread. Only errorCode 200 posts the values.user JSON as
        // code 14, and other codes or exceptions leave the cached values on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("token", token);
                    String requestResult = ApiClient.sendRequest(ApiClient.GET_USER_INFO_URL, params);
                    JSONObject responseObj = new JSONObject(requestResult);
                    int code = responseObj.getInt("errorCode");
                    if (code == 200) {
                        String responseResult = responseObj.getString("values");
                        JSONObject jsonResult = new JSONObject(responseResult);
                        sendAlertMsg.obtainMessage(14, jsonResult.getString("user")).sendToTarget();

                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // These lines run at once, while the fetch is still running, and show cached values or a
        // fixed placeholder. Code 14 later replaces them with server data.
        phoneText.setText(PrefsHelper.getString(getContext(), "phonenumber", "\u672a\u8bbe\u7f6e"));
        nicknameText.setText(PrefsHelper.getString(getContext(), "nickname", "\u672a\u8bbe\u7f6e"));
        sexText.setText(PrefsHelper.getString(getContext(), "sex", "\u672a\u8bbe\u7f6e"));
        jobText.setText(PrefsHelper.getString(getContext(), "job", "\u672a\u8bbe\u7f6e"));
        birthdayText.setText(PrefsHelper.getString(getContext(), "birthday", "\u672a\u8bbe\u7f6e"));
        // Shows the cached avatar file synchronously on the UI thread if it exists; otherwise the
        // image view keeps its layout default.
        File file = new File(PrefsHelper.getAppDir(getContext()) + "headicon.png");
        if (file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(file.toString());
            headImage.setImageBitmap(bm);
        }
    }

    /**
     * Downloads the image at the first URL on AsyncTask's background thread and sets it into
     * headImage on the UI thread. A failed download or decode yields null, which leaves the
     * current image in place.
     */
    private class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Only urls[0] is used. Any exception, such as a malformed URL or a network error, is
         * printed and gives null.
         */
        protected Bitmap loadBitmap(String... urls) {
            Bitmap image = null;
            try {
                URL url = new URL(urls[0]);
                try (InputStream in = url.openStream()) {
                    image = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        }

        protected void showAvatar(Bitmap image) {
            // BitmapFactory returns null for data it cannot decode, and this check keeps a bad
            // download from blanking the avatar.
            if (image != null) {
                headImage.setImageBitmap(image);
            }
        }


        /**
         * Runs on the background thread so the network read stays off the UI thread.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        /**
         * Runs on the UI thread, where the view may be changed.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showAvatar(bitmap);
        }
    }

}
