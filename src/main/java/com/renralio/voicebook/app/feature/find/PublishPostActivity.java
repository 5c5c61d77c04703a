/*
 * Lets the user write a post with text, up to nine pictures or one video, up to three topics,
 * mentioned users and an optional location, then sends it through FindApi.publishPost. The launch
 * intent sets the starting mode (startType) and may carry a topic title. In edit mode it also
 * carries a PostBean, whose content and media are restored into the pictures list, videoMedia and
 * topicList. Those fields, together with attachType and isLocationShown, are the state that the
 * picker callbacks, click handlers and publishPost all read and rewrite. Pictures are uploaded as
 * soon as they are picked, but a video is uploaded only when the post button is pressed, and a
 * successful upload then calls publishPost.
 */
package com.renralio.voicebook.app.feature.find;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import widget.TipDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.PublishPicsAdapter;
import com.renralio.voicebook.app.feature.find.adapter.TopicsInPostAdapter;
import com.renralio.voicebook.app.feature.find.dialog.AtUserSelectDialog;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;

import com.luck.picture.lib.PictureSelector;

import listener.OnItemClickListener;

import com.luck.picture.lib.tools.JumpUtils;

import callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;

import com.luck.picture.lib.config.PictureMimeType;

import sa.PictureSelectorLauncher;
import sa.TimedLinkMovementMethod;

public class PublishPostActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_input)
    public EditText etInput;
    @BindView(R.id.tv_btn_post)
    public TextView tvBtnPost;
    @BindView(R.id.recycler_view_pics)
    public RecyclerView recyclerViewPics;
    @BindView(R.id.iv_video_pic)
    public ImageView ivVideoPic;
    @BindView(R.id.cv_video_pic_bg)
    public CardView cvVideoPicBg;
    @BindView(R.id.tv_location)
    public TextView tvLocation;

    public Context context;
    public Unbinder unbinder;
    /**
     * Starts from the startType extra, or -1 when that extra is absent, and is then rewritten by
     * the picker callback, restoreEditState, onClick and publishPost; publishPost sends any value
     * above 2 as 0.
     */
    public int attachType;//0无附件类型、1图片类型、2视频类型、3仅话题类型


    @BindView(R.id.recycler_view_topics)
    public RecyclerView recyclerViewTopics;
    public PublishPicsAdapter picsAdapter;
    /**
     * Picked or restored pictures in display order. publishPost sends each entry's
     * getOriginalPath, and the image picker limit is 9 minus this size, so 4 pictures allow 5 more
     * picks.
     */
    public List<LocalMedia> pictures = new ArrayList<>();
    public TopicsInPostAdapter topicsAdapter;
    public ActivityResultLauncher<Intent> mediaPickerLauncher;
    /**
     * The single chosen or restored video, or null. Whether it is null decides both
     * updatePostButton and whether the post button uploads before publishing.
     */
    public LocalMedia videoMedia;

    @BindView(R.id.tv_hide_location)
    public TextView tvHideLocation;
    public TipDialog tipDialog;
    /**
     * Becomes true only in showLocation; while it is false, publishPost sends an empty location
     * name.
     */
    public boolean isLocationShown;

    /**
     * Launcher for the topic picker; its callback reads a title extra from a RESULT_OK result.
     */
    public ActivityResultLauncher topicLauncher;
    /**
     * The picker callback refuses additions once three entries exist; titles are sent to the
     * server in list order.
     */
    public List<HotTopicEntity.HotTopicBean> topicList = new ArrayList<>();

    /**
     * Both are read from the launch intent, and restoreEditState acts only when isEdit is true and
     * postBean is not null.
     */
    public boolean isEdit;
    public PostsEntity.PostBean postBean;// 编辑状态

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_publish_post);
        // ButterKnife.bind has to follow setContentView so the bound views exist when the fields
        // are filled.
        unbinder = ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        // When the extra is absent the value is -1, which matches no branch in initView, so no
        // picker opens automatically.
        attachType = intent.getIntExtra("startType", -1);

        isEdit = intent.getBooleanExtra("isEdit", false);
        postBean = (PostsEntity.PostBean) intent.getSerializableExtra("postBean");

        // Built once and reused: it is shown during the video upload and the publish request, and
        // dismissed and dropped in onDestroy.
        TipDialog.Builder tipDialogBuilder = new TipDialog.Builder(context);
        tipDialogBuilder.setMessage(getResources().getString(R.string.string_tip_uploading));
        tipDialogBuilder.setCancelable(true);
        tipDialog = tipDialogBuilder.create();

        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // topic launcher is registered during setup rather than on a click.
        registerTopicLauncher();
    }

    @Override
    public void initData() {
        // The media launcher is registered before restoreEditState runs. restoreEditState calls
        // notifyDataSetChanged on picsAdapter and topicsAdapter and uses the video views, so it
        // needs initRecyclerViews to have created those adapters first.
        mediaPickerLauncher = createMediaPickerLauncher();
        restoreEditState();
    }

    @Override
    public void initView() {
        // The watcher and adapters are set up before the startType branch, because the branches
        // below call clearVideo and clearPictures and read pictures.size().
        initInput();
        initRecyclerViews();
        // 按启动类型预先打开对应的选择页面
        if (attachType == 0) {
            // Text-only mode stretches the input to the full display width and height read from
            // DisplayMetrics. The cast requires etInput's layout params to be ConstraintLayout
            // params.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) etInput.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = heightPixels;
            etInput.setLayoutParams(layoutParams);
            clearVideo();
            clearPictures();
        } else if (attachType == 1) {
            // Both storage permissions must be granted. Otherwise a confirm dialog appears first,
            // and only its positive button clears the video and opens the image picker.
            if (!PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog("允许访问图片、视频、音频文件", "声阅想要获取您的【图片、视频、音频文件】来实现获取您的图片的功能。", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        clearVideo();
                        // The launch runs 200 ms later on the UI thread, after initView has
                        // returned, and the 9 minus pictures.size() limit is read at that moment.
                        etInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofImage(), 9 - pictures.size(), mediaPickerLauncher);
                            }
                        }, 200L);
                    }
                }, false);
            } else {
                clearVideo();
                etInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofImage(), 9 - pictures.size(), mediaPickerLauncher);
                    }
                }, 200L);
            }
        } else if (attachType == 2) {
            if (!PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog("允许访问图片、视频、音频文件", "声阅想要获取您的【图片、视频、音频文件】来实现获取您的视频的功能。", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        clearPictures();
                        etInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The video picker allows a single item, which matches the single
                                // videoMedia slot.
                                PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofVideo(), 1, mediaPickerLauncher);
                            }
                        }, 200L);
                    }
                }, false);
            } else {
                clearPictures();
                etInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofVideo(), 1, mediaPickerLauncher);
                    }
                }, 200L);
            }
        } else if (attachType == 3) {
            clearVideo();
            clearPictures();
            // Topic-only mode clears both media kinds and opens the topic picker after the same
            // 200 ms delay.
            etInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topicLauncher.launch(new Intent(context, TopicSelectActivity.class));
                }
            }, 200L);
        }
        // The button starts disabled and the location starts hidden. Later changes to the text,
        // pictures or video enable the button through updatePostButton.
        tvBtnPost.setEnabled(false);
        hideLocation();
    }


    /**
     * 编辑状态下回填帖子内容
     */
    public final void restoreEditState() {
        if (isEdit && postBean != null) {
            etInput.setText(postBean.getContent());
            if (postBean.getTopicList() != null && postBean.getTopicList().size() > 0) {
                // Restored topics are appended to whatever topicList already holds.
                topicList.addAll(postBean.getTopicList());
                topicsAdapter.notifyDataSetChanged();
            }
            // Pictures take priority over the video: a post that has both a picture list and a
            // video restores only the pictures.
            if (postBean.getPictureList() != null && postBean.getPictureList().size() > 0) {
                // 图片
                attachType = 1;
                clearVideo();
                List<String> pictureList = postBean.getPictureList();
                // Each restored path is written into several fields of the LocalMedia, with the size set
                // to 1, the same as for the restored video below.
                for (int i = 0; i < pictureList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    String path = pictureList.get(i);
                    localMedia.setPath(path);
                    localMedia.setOriginalPath(path);
                    localMedia.setSize(1);
                    localMedia.setCompressPath(path);
                    localMedia.setMimeType(FindApi.getMimeTypeFromUrl(path));
                    pictures.add(localMedia);
                }
                picsAdapter.notifyDataSetChanged();
            } else if (!InputValidator.isBlank(postBean.getVideo())) {
                // 视频
                attachType = 2;
                clearPictures();
                videoMedia = new LocalMedia();
                String video = postBean.getVideo();
                // The video URL becomes the original path, which is non-blank, so pressing post
                // skips uploadVideo and sends this URL as it is.
                videoMedia.setSize(1);
                videoMedia.setOriginalPath(video);
                videoMedia.setRealPath(video);
                videoMedia.setPath(video);
                ((RequestBuilder) Glide.with(context).load(video).dontAnimate()).into(ivVideoPic);
            } else {
                // A post with neither pictures nor a video goes back to text mode, with both media
                // slots cleared.
                attachType = 0;
                clearVideo();
                clearPictures();
            }
        }
    }


    public final void registerTopicLauncher() {
        topicLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The limit is checked before the duplicate scan, so with three topics listed
                    // even reselecting one of them is refused. Example: [A,B,C] plus A shows the
                    // toast and keeps [A,B,C].
                    if (topicList != null && topicList.size() > 2) {
                        ToastUtils.postShortToast("话题不能超过3个");
                        return;
                    }
                    // A RESULT_OK result must carry a title extra, because equals is called on it
                    // directly.
                    String selectedTopic = data.getStringExtra("title");
                    // A title already in the list is removed and then appended again, so
                    // reselecting moves it to the end. Example: [A,B] plus A gives [B,A] rather
                    // than a duplicate.
                    for (int i = 0; i < topicList.size(); i++) {
                        if (selectedTopic.equals(topicList.get(i).getTitle())) {
                            topicList.remove(i);
                            break;
                        }
                    }

                    HotTopicEntity.HotTopicBean entity = new HotTopicEntity.HotTopicBean();
                    entity.setTitle(selectedTopic);
                    topicList.add(entity);
                    topicsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 图片及视频选择
     */
    public final ActivityResultLauncher<Intent> createMediaPickerLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only the first item's MIME type is checked, and the whole selection is then
                    // treated as that kind.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        if (PictureMimeType.isHasImage(media.getMimeType())) {
                            // 图片
                            clearVideo();
                            attachType = 1;
                            recyclerViewPics.setVisibility(View.VISIBLE);
                            // New picks are appended to the existing pictures, and uploadPictures
                            // then runs over the full list, not just the new items. Example: 3
                            // earlier pictures plus 2 new ones give 5 upload calls.
                            pictures.addAll(selectList);
                            picsAdapter.notifyDataSetChanged();
                            uploadPictures();
                        } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                            // 视频
                            if (media.getDuration() > 15500l) {
                                ToastUtils.postShortToast(context.getResources().getString(R.string.string_video_upload_fail_size_tip));
                                return;
                            }

                            clearPictures();
                            attachType = 2;
                            videoMedia = media;
                            cvVideoPicBg.setVisibility(View.VISIBLE);
                            // Above API 28 the thumbnail path comes from getAndroidQToPath, and
                            // from getRealPath otherwise, the same split that uploadVideo makes.
                            String path = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? videoMedia.getAndroidQToPath() : videoMedia.getRealPath();
                            ((RequestBuilder) Glide.with(context).load(path).dontAnimate()).into(ivVideoPic);
                        }
                        // Runs after either media branch; a type that is neither image nor video
                        // changes nothing but still refreshes the button.
                        updatePostButton();
                    }
                }
            }
        });
    }

    /**
     * Starts one FindApi.uploadPostPicture call for each entry without waiting on earlier ones.
     * Each reply refreshes only its own row.
     */
    public final void uploadPictures() {
        for (int i = 0; i < pictures.size(); i++) {
            // The index is captured per iteration, so each callback notifies the row whose upload
            // it answers.
            final int index = i;
            FindApi.uploadPostPicture(pictures.get(i), new ResponseCallback() {
                @Override
                public void call(final int code, final String msg, JSONObject result) {
                    if (PublishPostActivity.this != null && recyclerViewPics != null) {
                        // The reply is moved to the UI thread before it shows a toast for a
                        // non-zero code and refreshes the row.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (code != 0) {
                                    ToastUtils.postShortToast(msg);
                                }
                                picsAdapter.notifyItemChanged(index);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the request from the shared state and recomputes attachType from the attachments that
     * actually exist before sending.
     */
    public final void publishPost() {
        // After onDestroy unbinds ButterKnife the view fields are null, so the method stops here
        // instead of touching them.
        if (tvBtnPost == null) return;

        String[] pictureList = new String[pictures.size()];
        boolean isAllUpload = true;

        // With pictures present, attachType is forced to 1; with none, a leftover 1 falls back to
        // 0.
        if (pictures.size() > 0) {
            attachType = 1;
            // Publishing is refused while any picture's getOriginalPath() is blank. The loop stops at the first
            // blank entry, so later slots of pictureList may stay null, but the method returns
            // before sending.
            for (int i = 0; i < pictures.size(); i++) {
                if (InputValidator.isBlank(pictures.get(i).getOriginalPath())) {
                    isAllUpload = false;
                    break;
                }
                pictureList[i] = pictures.get(i).getOriginalPath();
            }

        } else {
            if (attachType == 1) {
                attachType = 0;
            }
        }

        if (!isAllUpload) {
            ToastUtils.postShortToast(context.getResources().getString(R.string.string_pictures_upload_tip));
            return;
        }

        // videoUrl stays empty unless the video has a non-blank original path, and a leftover 2
        // without one becomes 0. Because this check runs after the picture check, a post holding
        // both ends with attachType 2.
        String videoUrl = "";
        if (videoMedia != null && !InputValidator.isBlank(videoMedia.getOriginalPath())) {
            attachType = 2;
            videoUrl = videoMedia.getOriginalPath();
        } else {
            if (attachType == 2) {
                attachType = 0;
            }
        }

        // Titles are copied in list order, and an empty list sends a zero-length array.
        String[] topics = new String[topicList.size()];
        if (topicList.size() > 0) {
            for (int i = 0; i < topicList.size(); i++) {
                topics[i] = topicList.get(i).getTitle();
            }
        }

        // The label text is used as the location name. If it equals the literal compared here it
        // becomes empty, and below it is emptied again whenever the location is hidden.
        String locationName = tvLocation.getText().toString();
        if (locationName.equals("无法获取地址")) {
            locationName = "";
        }

        // The post type sent to the server is 0, 1 or 2, and topic-only mode 3 is sent as 0.
        int canPostStatus = attachType;// 帖子类型
        if (canPostStatus > 2) {
            canPostStatus = 0;
        }

        // The content string and the mention array are both derived from etInput by FindApi.
        String content = FindApi.getTextWithUids(etInput);
        if (!isLocationShown) {
            locationName = "";
        }

        JSONArray atUserArray = FindApi.getAtUsersJson(etInput);

        // The button stays disabled and the dialog stays visible for the whole request. The
        // callback re-enables the button for every reply code.
        tvBtnPost.setEnabled(false);
        if (tipDialog != null && !isFinishing()) {
            tipDialog.show();
        }
        FindApi.publishPost(canPostStatus, content, locationName, topics, pictureList, videoUrl, atUserArray, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject result) {
                tvBtnPost.setEnabled(true);
                if (tipDialog != null && !isFinishing()) {
                    tipDialog.dismiss();
                }
                // Only code 0 shows the success toast and finishes the screen. Any other code
                // shows the server message and keeps the draft in place.
                if (code == 0) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.string_post_success));

                    if (PublishPostActivity.this == null) return;
                    finish();
                } else {
                    ToastUtils.postShortToast(msg);
                }
            }
        });
    }

    /**
     * Sends the local file of videoMedia as the multipart field video, with the MIME type guessed
     * from its path, to an endpoint that includes the session token. videoMedia must not be null;
     * onClick calls this only when a video is set.
     */
    public final void uploadVideo() {
        tipDialog.show();

        // Above API 28 the path comes from getAndroidQToPath, and from getRealPath otherwise.
        String realPath;
        // From Android 10 (API above P) the path comes from getAndroidQToPath(); on older releases it comes from
        // getRealPath(). The thumbnail code in the picker callback makes the same split.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            realPath = videoMedia.getAndroidQToPath();
        } else {
            realPath = videoMedia.getRealPath();
        }

        Map<String, Object> param = new HashMap<>();
        param.put("video", new File(realPath));

        HttpUtils.postMultipart(String.format("https://api.publish.example/app/openapi/v13/find/post/upload/video/%s", UserSession.getToken()), param, FindApi.getMimeTypeFromUrl(realPath), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure dismisses the dialog and shows a toast only, so the video keeps its
                // blank original path and the next press uploads again.
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                ToastUtils.postShortToast("视频上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }

                // The body is read once as a string and then parsed. A reply without a data object
                // throws JSONException, which reaches the catch and its generic failure toast.
                String json = response.body().string();
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    final JSONObject result = jsonObject.getJSONObject("data");
                    final int code = jsonObject.optInt("code");
                    final String fileName = result.optString("fileName");
                    // Both checks must pass: code 0 and a non-blank fileName. The name is stored
                    // with setOriginalPath before publishPost runs again. Any other code only shows errMsg and
                    // leaves the button state unchanged.
                    if (code == 0 && !InputValidator.isBlank(fileName)) {
                        if (PublishPostActivity.this == null || ivVideoPic == null) return;
                        // publishPost touches views, so the file name is stored and publishPost is
                        // called on the UI thread. Because the original path is now non-blank,
                        // publishPost sends it as the video URL.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoMedia.setOriginalPath(fileName);
                                publishPost();
                            }
                        });
                    } else {
                        // A failed upload shows the server's errMsg after the failure text and
                        // leaves the video for another attempt.
                        ToastUtils.postShortToast("视频上传失败：" + jsonObject.optString("errMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.postShortToast("视频上传失败");
                }

            }
        });
    }


    /**
     * Resets the location row to its empty tip in gray and the toggle to its open label and
     * background. The cleared flag decides both the next toggle tap and publishPost dropping the
     * location.
     */
    public final void hideLocation() {
        tvLocation.setText(context.getResources().getString(R.string.string_location_empty_tip));
        tvLocation.setTextColor(context.getResources().getColor(R.color.gray_5));
        Drawable dr = getResources().getDrawable(R.drawable.ic_location);
        Drawable tintDrawable = DrawableCompat.wrap(dr);
        DrawableCompat.setTint(tintDrawable, getResources().getColor(R.color.gray_5));
        tvLocation.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
        tvHideLocation.setText(context.getResources().getString(R.string.string_location_open_tip));
        isLocationShown = false;
        tvHideLocation.setTextColor(context.getResources().getColor(com.renralio.voicebook.R.color.white));
        tvHideLocation.setBackgroundResource(R.drawable.bg_btn_location_show);
    }

    /**
     * Empties the picture list, refreshes the adapter and hides the grid. It does not change
     * attachType or the post button; callers handle those.
     */
    public final void clearPictures() {
        pictures.clear();
        picsAdapter.notifyDataSetChanged();
        recyclerViewPics.setVisibility(View.GONE);
    }

    public final void initInput() {
        // Every finished text change re-evaluates the post button, including text set by code such
        // as restoreEditState or a mention insertion.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePostButton();
            }
        });
        FindApi.bindAtInputFilter(context, etInput, 700, null);
    }

    public final void initRecyclerViews() {
        // The adapter is built over pictures, and each change this class makes to that list is
        // followed by a notify call.
        picsAdapter = new PublishPicsAdapter(context, pictures);
        picsAdapter.setAddPicListener(new PublishPicsAdapter.AddPicListener() {
            @Override
            public void onAddPic() {
                // The add tile opens the image picker with the remaining slot count, for example 2
                // more when 7 pictures are present.
                PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofImage(), 9 - pictures.size(), mediaPickerLauncher);
            }
        });
        picsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                previewPicture(position);
            }
        });
        // When the adapter reports that it became empty, the button is checked again, so removing
        // the last picture from a post with blank text disables posting.
        picsAdapter.setEmptyListener(new PublishPicsAdapter.EmptyListener() {
            @Override
            public void onEmpty() {
                updatePostButton();
            }
        });
        // Three-column grid; each item gets 6 dp of bottom spacing, converted to pixels by
        // DensityUtils.
        recyclerViewPics.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerViewPics.setAdapter(picsAdapter);
        recyclerViewPics.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dp2px(context, 6.0F);
            }
        });


        topicsAdapter = new TopicsInPostAdapter(context, topicList, false);
        topicsAdapter.setRemoveListener(new TopicsInPostAdapter.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                // Removal uses the adapter position as the topicList index, which holds because
                // the adapter is built over that list.
                topicList.remove(position);
                topicsAdapter.notifyDataSetChanged();
            }
        });
        // Topic chips are laid out left to right and wrap onto new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewTopics.setLayoutManager(flexboxLayoutManager);
        recyclerViewTopics.setAdapter(topicsAdapter);
        // An optional topicTitle extra adds one topic at setup; a blank or absent value adds
        // nothing.
        String topicTitle = getIntent().getStringExtra("topicTitle");
        if (!InputValidator.isBlank(topicTitle)) {
            HotTopicEntity.HotTopicBean entity = new HotTopicEntity.HotTopicBean();
            entity.setTitle(topicTitle);
            topicList.add(entity);
            topicsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The preview list is built from getPath() of every picture in current order, so position refers to
     * the same entry in both lists.
     */
    public final void previewPicture(int position) {
        List<String> existedImgList = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            existedImgList.add(pictures.get(i).getPath());
        }
        FindApi.openPicPreview(context, position, existedImgList);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_btn_post, R.id.cv_video_pic_bg, R.id.iv_btn_del_pics, R.id.tv_hide_location, R.id.iv_btn_post_pic, R.id.iv_btn_post_video, R.id.iv_btn_topic, R.id.iv_btn_person})
    @Override
    public void onClick(View v) {
        // Cases that return skip analytics, while cases that break reach the single trackEvent
        // call at the end with eventName. When a permission dialog is needed, the event is tracked
        // in the dialog's confirm callback instead.
        String eventName;
        switch (v.getId()) {
            case R.id.tv_cancel:// 关闭页面
                finish();
                return;
            case R.id.tv_btn_post:// 真正发布动态
                // A video whose getOriginalPath() is still blank must go through uploadVideo first. On success,
                // that upload calls publishPost again on the UI thread. Posts with pictures only,
                // text only, or an already set video go straight to publishPost.
                if (videoMedia == null || !InputValidator.isBlank(videoMedia.getOriginalPath())) {
                    publishPost();
                } else {
                    // attachType is set to 2 before the upload, and publishPost recomputes it once
                    // the upload succeeds.
                    attachType = 2;
                    uploadVideo();
                }
                eventName = "发布内容.发布";
                break;
            case R.id.cv_video_pic_bg:
                // Tapping the thumbnail does nothing when no video is set.
                if (videoMedia == null) {
                    return;
                }
                previewVideo();
                return;
            case R.id.iv_btn_del_pics:// 删除视频
                // Deleting the video clears it, checks the button again and returns to text mode.
                // This case sends no analytics event.
                clearVideo();
                updatePostButton();
                attachType = 0;
                return;
            case R.id.tv_hide_location:// 显示隐藏地址
                // The toggle follows isLocationShown: a shown location is hidden right away, while
                // showing one first goes through the permission check.
                if (isLocationShown) {
                    hideLocation();
                    eventName = "发布内容.隐藏地理位置";
                } else {
                    checkLocationPermission();
                    eventName = "发布内容.显示地理位置";
                }
                break;
            case R.id.iv_btn_post_pic:// 选择图片
                if (!PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showConfirmDialog("允许访问图片、视频、音频文件", "声阅想要获取您的【图片、视频、音频文件】来实现获取您的图片的功能。", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofImage(), 9 - pictures.size(), mediaPickerLauncher);
                            EventTracker.trackEvent("find", "发布内容.图片", 0L, null);
                        }
                    }, false);
                    return;
                }
                PictureSelectorLauncher.open(this, PictureMimeType.ofImage(), 9 - pictures.size(), mediaPickerLauncher);
                eventName = "发布内容.图片";
                break;
            case R.id.iv_btn_post_video:// 选择视频
                if (!PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showConfirmDialog("允许访问图片、视频、音频文件", "声阅想要获取您的【图片、视频、音频文件】来实现获取您的视频的功能。", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            PictureSelectorLauncher.open(PublishPostActivity.this, PictureMimeType.ofVideo(), 1, mediaPickerLauncher);
                            EventTracker.trackEvent("find", "发布内容.视频", 0L, null);
                        }
                    }, false);
                    return;
                }

                PictureSelectorLauncher.open(this, PictureMimeType.ofVideo(), 1, mediaPickerLauncher);
                eventName = "发布内容.视频";
                break;
            case R.id.iv_btn_topic:// 话题
                topicLauncher.launch(new Intent(context, TopicSelectActivity.class));
                // Opening the topic picker switches to mode 3 even if the picker is cancelled.
                // publishPost later sends 3 as type 0, or resets it to 1 or 2 when media exist.
                attachType = 3;
                eventName = "发布内容.话题";
                break;
            case R.id.iv_btn_person:// 人
                AtUserSelectDialog dialog = new AtUserSelectDialog(context);
                dialog.setOnUserSelectedListener(new AtUserSelectDialog.OnUserSelectedListener() {
                    @Override
                    public void onUserSelected(SocialUserEntity user) {
                        // The copy keeps the existing spans. Example: with text "hi " and the
                        // cursor at 3, picking nickname Ann inserts "@Ann" at 3 and spans 3 to 7.
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
                        // span.
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(etInput.getEditableText());
                        AtUserBean userBean = new AtUserBean();
                        userBean.setNickname(user.getNickname());
                        userBean.setUid(user.getUid());
                        String atUser = "@" + userBean.getNickname();
                        int seletedPosition = etInput.getSelectionEnd();
                        spannableString.insert(seletedPosition, atUser);
                        spannableString.setSpan(FindApi.createAtSpan(context, userBean, true), seletedPosition, seletedPosition + atUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // setText replaces the whole content, which fires the TextWatcher and
                        // updates the post button.
                        etInput.setText(spannableString);
                        etInput.setMovementMethod(TimedLinkMovementMethod.getInstance());
                        // The cursor is moved to the end of the text rather than just after the
                        // inserted mention.
                        etInput.setSelection(etInput.getText().toString().length());
                    }
                });
                dialog.show();
                eventName = "发布内容.@功能";
                break;
            default:
                return;
        }
        EventTracker.trackEvent("find", eventName, 0L, null);
    }

    /**
     * Passes videoMedia to the picture library's player under the key mediaKey with request code
     * 166. onActivityResult here only delegates to super.
     */
    public final void previewVideo() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaKey", videoMedia);
        JumpUtils.startPictureVideoPlayActivity(context, bundle, 166);
    }

    public final void checkLocationPermission() {
        // The location is shown at once only when both coarse and fine location are held;
        // otherwise a confirm dialog leads to the permission request.
        if (PermissionManager.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionManager.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLocation();
        } else {
            showConfirmDialog("允许定位权限", "声阅想要获取您的【定位权限】来获取您所在的位置。", "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    PermissionManager.getInstance().requestPermissions(PublishPostActivity.this, new ArrayList<>(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)), new PermissionCallback() {
                        @Override
                        public void onGranted(ArrayList<String> Permissions) {

                        }

                        @Override
                        public void onPermanentlyDenied(ArrayList<String> permissions) {
                            // Both a denial and a permanent denial reset the row to its hidden
                            // state.
                            hideLocation();
                        }

                        @Override
                        public void onFirstUse() {
                            // After a first-time grant the location is refreshed, then read and
                            // shown 1500 ms later. A null tvLocation means the views are unbound,
                            // so nothing is scheduled.
                            LocationHelper.refreshLocation();
                            if (tvLocation != null) {
                                tvLocation.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLocation();
                                    }
                                }, 1500);
                            }
                        }

                        @Override
                        public void onDenied(ArrayList<String> permissions) {
                            hideLocation();
                        }
                    });
                }
            }, false);
        }
    }

    /**
     * 检测帖子是否允许发布
     */
    public final void updatePostButton() {
        // Posting needs at least one of a video, a picture or non-blank text; topics or a location
        // alone leave the button disabled. Example: empty text with one picture enables it.
        if (videoMedia == null && pictures.size() <= 0 && InputValidator.isBlank(etInput.getText().toString())) {
            tvBtnPost.setBackgroundResource(R.drawable.rect_gray_seed_radius16);
            tvBtnPost.setEnabled(false);
        } else {
            tvBtnPost.setBackgroundResource(R.drawable.rect_sky_radius16);
            tvBtnPost.setEnabled(true);
        }
    }

    /**
     * Fills the row with LocationHelper's current text in the sky color and switches the toggle to
     * its hide label. The flag set here lets publishPost send the name.
     */
    public final void showLocation() {
        tvLocation.setText(LocationHelper.getLocationText());
        tvLocation.setTextColor(context.getResources().getColor(R.color.sky_5));
        Drawable dr = getResources().getDrawable(R.drawable.ic_location);
        Drawable tintDrawable = DrawableCompat.wrap(dr);
        DrawableCompat.setTint(tintDrawable, getResources().getColor(R.color.sky_5));
        tvLocation.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);

        tvHideLocation.setText(context.getResources().getString(R.string.string_location_hide_tip));
        isLocationShown = true;
        tvHideLocation.setTextColor(context.getResources().getColor(R.color.gray_5));
        tvHideLocation.setBackgroundResource(R.drawable.bg_btn_location_hide);
    }

    /**
     * Drops the video and clears the thumbnail with resource 0. attachType and the post button are
     * left to the caller.
     */
    public final void clearVideo() {
        videoMedia = null;
        ivVideoPic.setImageResource(0);
        cvVideoPicBg.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The dialog, the ButterKnife bindings and both result launchers are released, each behind
        // a null check.
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (mediaPickerLauncher != null) {
            mediaPickerLauncher.unregister();
        }
        if (topicLauncher != null) {
            topicLauncher.unregister();
        }
    }
}
