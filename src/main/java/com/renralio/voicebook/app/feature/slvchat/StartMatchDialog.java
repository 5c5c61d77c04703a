/*
 * A bottom dialog that runs a two-step setup before matching. Step 0 picks gender and age range
 * and sends them as a label through the socket API. Step 1 picks a video mask and can show a live
 * camera preview in which each detected face is covered by the chosen mask. The mask list's click
 * listener on the UI thread and the camera frame callback share maskImage under maskLock. After
 * dismissal, the caller reads isMatchConfirmed, which confirmMatch sets to true and the close icon
 * sets to false.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.slvchat.adapter.MaskSelectAdapter;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import java.util.List;

import app.socket.ChatterSocketApi;

import org.json.JSONObject;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class StartMatchDialog extends Dialog {

    @BindView(R.id.ll_show_preview)
    public LinearLayout llShowPreview;
    @BindView(R.id.ll_preview)
    public LinearLayout llPreview;
    @BindView(R.id.cl_sex_and_age)
    public ConstraintLayout clSexAndAge;
    @BindView(R.id.ll_preview_and_mask)
    public LinearLayout llPreviewAndMask;
    @BindView(R.id.jcv)
    public JavaCameraView jcv;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_mask)
    public RecyclerView rvMask;
    @BindView(R.id.iv_male)
    public ImageView ivMale;
    @BindView(R.id.tv_male)
    public TextView tvMale;
    @BindView(R.id.iv_female)
    public ImageView ivFemale;
    @BindView(R.id.tv_female)
    public TextView tvFemale;
    @BindView(R.id.tv_17_24)
    public TextView tvAge17To24;
    @BindView(R.id.tv_24_30)
    public TextView tvAge24To30;
    @BindView(R.id.tv_30_50)
    public TextView tvAge30To50;
    @BindView(R.id.tv_age_more_than50)
    public TextView tvAgeMoreThan50;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    /**
     * 0 means the gender and age step, 1 the mask step; showStep sets it, and the Next button acts
     * on it.
     */
    public int stepIndex = 0;
    /**
     * Starts true, so choosing the male option first changes nothing.
     */
    public boolean isMale = true;
    /**
     * Ordered 17–24, 24–30, 30–50, 50+, matching the indexes used by selectAgeRange and
     * saveProfile.
     */
    public TextView[] ageViews;
    public int ageIndex = 0;
    /**
     * Index into maskList; confirmMatch skips storing a cover when it is -1.
     */
    public int selectedMask = 0;
    public List<Pair<String, Bitmap>> maskList;
    public MaskSelectAdapter maskAdapter;
    public boolean matchConfirmed = false;
    public SignVideoChatActivity activity;
    /**
     * Filled from Bitmaps by bitmapToMat, giving four channels; the per-face alpha test depends on
     * that layout.
     */
    public Mat maskImage;
    // The mask is written on the UI thread and read on the camera thread, so both hold this lock.
    private final Object maskLock = new Object();
    /**
     * Gray, rotated and downscaled copy of the current frame, used only for face detection.
     */
    public Mat frameMat;
    public Mat outputMat;
    /**
     * The last non-empty detection result, kept across frames so the mask stays in place when a
     * frame finds no face.
     */
    public Rect[] faceRects;
    /**
     * Computed once from the first frame and reused for every later detection.
     */
    public Size minFaceSize;


    /**
     * The layout and bindings are set up here rather than in onCreate, so all fields are ready
     * before the first show.
     */
    public StartMatchDialog(SignVideoChatActivity activity) {

        super(activity, R.style.CommonDialog_Bottom);
        this.activity = activity;
        setContentView(R.layout.dialog_start_match);
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, or the array would hold nulls.
        ageViews = new TextView[]{tvAge17To24, tvAge24To30, tvAge30To50, tvAgeMoreThan50};
        maskList = ConfigOptions.getMaskList();

        maskAdapter = new MaskSelectAdapter(maskList);

        // A mask with a null bitmap leaves maskImage as it was. If no mask was loaded before,
        // maskImage stays empty and frames are returned without an overlay.
        maskAdapter.setOnMaskSelectListener(index -> {
            selectedMask = index;

            synchronized (maskLock) {
                if (maskImage == null) {
                    maskImage = new Mat();
                }
                if (maskList.get(index).second != null) {
                    Utils.bitmapToMat(maskList.get(index).second, maskImage);
                }
            }

        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMask.setLayoutManager(linearLayoutManager);
        rvMask.setAdapter(maskAdapter);

    }

    @Override
    public void dismiss() {
        // The camera is stopped on every close path: the close icon, confirmMatch, and a failed
        // profile save.
        jcv.disableView();
        super.dismiss();
    }

    public boolean isMatchConfirmed() {
        return matchConfirmed;
    }

    /**
     * The ids map to fixed choices: ll_select_gender_2 means male, ll_select_gender_1 means
     * female, and the four age views map to range indexes 0 to 3.
     */
    @OnClick({R.id.ll_select_gender_2, R.id.ll_select_gender_1, R.id.tv_17_24, R.id.tv_24_30, R.id.tv_30_50, R.id.tv_age_more_than50, R.id.tv_next, R.id.ll_show_preview,
            R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_gender_2:
                selectGender(true);
                break;
            case R.id.ll_select_gender_1:
                selectGender(false);
                break;
            case R.id.tv_17_24:
                selectAgeRange(0);
                break;
            case R.id.tv_24_30:
                selectAgeRange(1);
                break;
            case R.id.tv_30_50:
                selectAgeRange(2);
                break;
            case R.id.tv_age_more_than50:
                selectAgeRange(3);
                break;
            case R.id.tv_next:
                if (stepIndex == 0) {
                    // The progress shown here is set to 100 again by both callbacks of the
                    // request.
                    activity.showProgress(0);
                    saveProfile();
                } else if (stepIndex == 1) {
                    confirmMatch();
                }
                break;
            case R.id.ll_show_preview:
                togglePreview();
                break;
            // Clearing matchConfirmed makes a close by the user read as not confirmed.
            case R.id.iv_close:
                matchConfirmed = false;
                dismiss();

        }
    }

    /**
     * rangeIndex must be 0 to 3. The backgrounds of the old and new choice are swapped, and
     * picking the current range does nothing.
     */
    public final void selectAgeRange(int rangeIndex) {
        if (ageIndex != rangeIndex) {
            ageViews[ageIndex].setBackgroundResource(R.drawable.bg_start_match_1);
            ageViews[rangeIndex].setBackgroundResource(R.drawable.bg_start_match_2);
            ageIndex = rangeIndex;
        }
    }

    /**
     * Does nothing when the gender is unchanged. The branch tests the new value, and the field is
     * only replaced at the end.
     */
    public final void selectGender(boolean isMale) {
        if (this.isMale != isMale) {
            Resources resources = getContext().getResources();
            if (isMale) {
                tvMale.setTextColor(resources.getColor(R.color.color_select));
                tvFemale.setTextColor(Color.BLACK);
                ivMale.setImageResource(R.drawable.ic_male_2);
                ivFemale.setImageResource(R.drawable.ic_female_1);
            } else {

                tvFemale.setTextColor(resources.getColor(R.color.color_select));
                tvMale.setTextColor(Color.BLACK);
                ivMale.setImageResource(R.drawable.ic_male_1);
                ivFemale.setImageResource(R.drawable.ic_female_2);
            }
            this.isMale = isMale;
        }
    }


    /**
     * ageIndex selects a range. For example, 2 sends 30 to 50, and 3 sends 50 to 100. ageIndex 0
     * to 3 always hits a case.
     */
    public final void saveProfile() {
        String gender = isMale ? "男" : "女";
        int ageFrom = 0;
        int ageTo = 0;

        switch (ageIndex) {
            case 0:
                ageFrom = 17;
                ageTo = 24;
                break;
            case 1:
                ageFrom = 24;
                ageTo = 30;
                break;
            case 2:
                ageFrom = 30;
                ageTo = 50;
                break;
            case 3:
                ageFrom = 50;
                ageTo = 100;
                break;

        }
        // Both callbacks post their view changes with runOnUiThread, so the changes run on the
        // main thread whatever thread delivers the result. A failure closes the dialog, and a
        // success moves to the mask step.
        ChatterSocketApi.setLabel(gender, ageFrom, ageTo, new ChatterSocketApi.JsonResultListener() {
            @Override
            public void onFail(int code, String msg, JSONObject jsonObject) {
                activity.showProgress(100);
                ToastUtils.postShortToast("设置个人信息失败");
                activity.runOnUiThread(() -> dismiss());
            }

            @Override
            public void onSuccess(JSONObject result) {
                activity.showProgress(100);
                activity.runOnUiThread(() -> showStep(1));
            }
        });
    }

    /**
     * Opens directly at the mask step and skips the profile step.
     */
    public void showMaskStep() {
        show();
        showStep(1);
    }

    @Override
    public void show() {
        super.show();
        // Gravity is applied after super.show(); the window is checked for null first.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
    }

    public final void togglePreview() {
        // Acts only while the show-preview button is visible. The button is hidden here, so a
        // later tap does nothing unless it is made visible again.
        if (llShowPreview.getVisibility() == View.VISIBLE) {
            llShowPreview.setVisibility(View.GONE);
            llPreview.setVisibility(View.VISIBLE);
            jcv.setCameraIndex(98);
            // The frame size limit is 225 by 224 dp, converted to pixels for the current screen.
            jcv.setMaxFrameSize(DensityUtils.dp2px(getContext(), 225.0F), DensityUtils.dp2px(getContext(), 224.0F));
            jcv.setCvCameraViewListener(new CameraBridgeViewBase.CvCameraViewListener() {
                @Override
                public void onCameraViewStarted(int width, int height) {
                    // The Mats are created when the camera starts and released when it stops. Each
                    // frame frees the ones it replaces.
                    outputMat = new Mat();
                    frameMat = new Mat();
                }

                @Override
                public void onCameraViewStopped() {
                    outputMat.release();
                    frameMat.release();
                }

                @Override
                public Mat onCameraFrame(Mat inputFrame) {
                    // The previous frame's output has been drawn by the time the next frame
                    // arrives, so it is released here.
                    outputMat.release();
                    // Rotated color frame that is shown and drawn on
                    outputMat = new Mat();
                    // Transpose followed by a flip on both axes. The gray copy below goes through
                    // the same two steps, so face coordinates found on it line up with outputMat.
                    Core.transpose(inputFrame, outputMat);
                    Core.flip(outputMat, outputMat, -1);
                    // Rotated, downscaled gray copy used for face detection
                    frameMat.release();
                    frameMat = new Mat();
                    // The input frame is treated as RGBA.
                    Imgproc.cvtColor(inputFrame, frameMat, Imgproc.COLOR_RGBA2GRAY);

                    Mat rotated = new Mat();
                    Core.transpose(frameMat, rotated);
                    Core.flip(rotated, rotated, -1);
                    frameMat.release();
                    frameMat = rotated;

                    Mat mat = new Mat();
                    // Detection runs at three quarters of the size. For example, a 480×640 rotated
                    // frame becomes 360×480.
                    Imgproc.resize(frameMat, mat, new Size(frameMat.width() * 0.75f, frameMat.height() * 0.75f));
                    frameMat.release();
                    frameMat = mat;

                    MatOfRect matOfRect = new MatOfRect();
                    if (minFaceSize == null) {
                        // For example, a 360-pixel-wide detection frame gives a 72×72 minimum face
                        // size.
                        float minFaceLength = frameMat.width() * 0.2f;
                        minFaceSize = new Size(minFaceLength, minFaceLength);
                    }
                    // The arguments are a scale step of 1.1 and 2 required neighbours; the empty
                    // Size leaves the largest face size unlimited.
                    activity.getCascadeClassifier(0).detectMultiScale(frameMat, matOfRect,
                            1.1, 2,
                            1, minFaceSize, new Size());
                    // Scale the detected faces back to the full frame size
                    Rect[] rects = matOfRect.toArray();
                    matOfRect.release();
                    for (Rect rect : rects) {
                        // Dividing by 0.75 undoes the downscale. For example, x 90 and width 72
                        // become 120 and 96.
                        rect.width = Math.round(rect.width / 0.75f);
                        rect.height = Math.round(rect.height / 0.75f);
                        rect.x = Math.round(rect.x / 0.75f);
                        rect.y = Math.round(rect.y / 0.75f);
                    }
                    // An empty result keeps the previous faces instead of clearing them.
                    if (rects.length > 0) {
                        faceRects = rects;
                    }


                    synchronized (maskLock) {
                        // Until a mask is picked, the cover bitmap stored in UserSession serves as
                        // the mask.
                        if (maskImage == null) {
                            maskImage = new Mat();
                            Utils.bitmapToMat(UserSession.getCoverBitmap(), maskImage);

                        }

                        if (maskImage.height() == 0 || maskImage.width() == 0) {
                            return outputMat;
                        }
                    }

                    if (faceRects == null) {
                        return outputMat;
                    }

                    for (int faceIndex = 0; faceIndex < faceRects.length; faceIndex++) {
                        Rect rect = faceRects[faceIndex];
                        Rect rectToKeep = new Rect();
                        // The rectangle is clipped to the frame. For example, with outputMat 480
                        // wide, x 400 and width 120 give width 80, so the sub-matrix stays in
                        // bounds.
                        if (rect.x < 0) {
                            rectToKeep.x = 0;
                        } else {
                            rectToKeep.x = rect.x;
                        }
                        if (rect.y < 0) {
                            rectToKeep.y = 0;
                        } else {
                            rectToKeep.y = rect.y;
                        }
                        rectToKeep.width = rectToKeep.x + rect.width > outputMat.width() ? outputMat.width() - rectToKeep.x : rect.width;
                        rectToKeep.height = rectToKeep.y + rect.height > outputMat.height() ? outputMat.height() - rectToKeep.y : rect.height;

                        // This sub-matrix shares outputMat's pixels, so copying into it draws on
                        // the frame that is returned.
                        Mat face = new Mat(outputMat, rectToKeep);
                        Mat maskFace = new Mat();
                        synchronized (maskLock) {
                            // The resize runs under the lock because the mask listener may be
                            // rewriting maskImage at the same time.
                            Imgproc.resize(maskImage, maskFace, new Size(rectToKeep.width, rectToKeep.height));
                        }

                        // Copy only the mask pixels whose alpha is not zero
                        byte[] pixels = new byte[maskFace.width() * maskFace.height() * 4];
                        byte[] type = new byte[maskFace.width() * maskFace.height()];
                        maskFace.get(0, 0, pixels);
                        for (int i = 0; i < pixels.length / 4; i++) {
                            // Byte 3 of each four-byte pixel is the alpha channel.
                            if (pixels[i * 4 + 3] == 0) {
                                type[i] = 0;
                            } else {
                                type[i] = 1;
                            }
                        }
                        // The copy mask has the same rows and columns as maskFace, so each byte of
                        // type lines up with one mask pixel.
                        Mat typeMat = new Mat(rectToKeep.height, rectToKeep.width, CvType.CV_8UC1);
                        typeMat.put(0, 0, type);
                        maskFace.copyTo(face, typeMat);
                        typeMat.release();
                        maskFace.release();
                        // Releasing face drops only the sub-matrix header; outputMat still holds
                        // the pixels.
                        face.release();

                    }

                    return outputMat;
                }
            });
            jcv.enableView();
        }
    }

    public final void confirmMatch() {
        if (selectedMask != -1) {
            // Stores the chosen mask bitmap and the adapter's selected index in UserSession.
            UserSession.setCoverBitmap(maskList.get(selectedMask).second);
            UserSession.setPageIndex(maskAdapter.getSelectedIndex());
        }

        // The flag is set before dismiss, so a caller that checks it when the dialog closes sees
        // true.
        matchConfirmed = true;
        dismiss();
    }

    /**
     * Any step other than 0 shows the mask step.
     */
    public final void showStep(int step) {
        if (step == 0) {
            clSexAndAge.setVisibility(View.VISIBLE);
            llPreviewAndMask.setVisibility(View.GONE);
            tvNext.setText(getContext().getResources().getString(R.string.next_step_choose_video_item));
            tvTitle.setText(getContext().getResources().getString(R.string.first_match_should_fill_personal_info));
        } else {
            clSexAndAge.setVisibility(View.GONE);
            llPreviewAndMask.setVisibility(View.VISIBLE);
            tvNext.setText(getContext().getResources().getString(R.string.start_match));
            tvTitle.setText(getContext().getResources().getString(R.string.please_choose_your_video_mask));
        }
        stepIndex = step;
    }
}
