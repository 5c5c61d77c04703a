/*
 * Opens the picture selector library's gallery from an activity with a fixed configuration. The
 * caller chooses the gallery mode and the maximum number of items, and the selection comes back
 * through the given ActivityResultLauncher.
 */
package sa;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.renralio.voicebook.R;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import ud.MediaTypes;

public class PictureSelectorLauncher {

    /**
     * mode is passed straight to openGallery and max to maxSelectNum; all other options are fixed
     * here.
     */
    public static void open(Activity activity, int mode, int max, ActivityResultLauncher<Intent> listener) {
        // At least one item must be picked, the grid shows three columns, and the camera is
        // offered with jpeg and mp4 output. Editing and compression are on, cropping is off, GIFs
        // are included, and the video duration options are set to 16 and 15 seconds.
        PictureSelector.create(activity)
                .openGallery(mode)
                .imageEngine(MediaTypes.defaultType())
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .maxSelectNum(max)
                .minSelectNum(1)
                .imageSpanCount(3)
                .isReturnEmpty(false)
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)
                .isOriginalImageControl(false)
                .isEditorImage(true)
                .selectionMode(2)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .isEnableCrop(false)
                .isCompress(true)
                .synOrAsy(false)
                .isGif(true)
                .isDisplayOriginalSize(true)
                .videoMaxSecond(16)
                .recordVideoSecond(15)
                .cutOutQuality(90)
                .minimumCompressSize(50)
                .forResult(listener);
    }
}
