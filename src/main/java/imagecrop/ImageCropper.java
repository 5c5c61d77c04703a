/*
 * Builds UCrop options from the shared PictureSelectionConfig and optional style objects, then
 * starts a crop for one image, for the first suitable item of a media list, or as an edit session.
 * buildOptions takes status bar and toolbar colors from a CropStyle if one is set, otherwise from
 * a PictureCropParameterStyle, otherwise from the config's own values with theme attribute
 * fallbacks. It then applies config values to either a preset options object or a fresh one. Each
 * start method first drops repeated taps through ActionGuard.isFastClick, writes its output into
 * the disk cache directory and calls buildOptions before making the UCrop request.
 */
package imagecrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.yalantis.ucrop.UCrop;

import style.CropStyle;

import tools.ActionGuard;
import tools.FileUtils;
import tools.NameUtils;
import tools.ResourceUtils;
import tools.StringUtils;
import tools.ToastUtils;

import mimetype.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageCropper {
    /**
     * In the config path a zero color counts as unset and is replaced from a theme attribute; in
     * the two style paths a zero is kept. toolbarWidgetColor stays 0 unless a style object
     * supplies it.
     */
    public static UCrop.Options buildOptions(Context context) {
        int toolbarWidgetColor = 0;
        boolean isDarkStatusBarBlack;
        int mToolbarColor;
        int mStatusBarColor;
        int mToolbarCropColor;
        PictureSelectionConfig config = PictureSelectionConfig.c();
        CropStyle cropStyle = PictureSelectionConfig.J1;
        if (cropStyle != null) {
            toolbarWidgetColor = cropStyle.toolbarWidgetColor;
            isDarkStatusBarBlack = cropStyle.darkStatusBarBlack;
            mToolbarColor = cropStyle.toolbarColor;
            if (mToolbarColor == 0) {
                mToolbarColor = 0;
            }
            mStatusBarColor = cropStyle.statusBarColor;
            if (mStatusBarColor == 0) {
                mStatusBarColor = 0;
            }
            mToolbarCropColor = cropStyle.toolbarCropColor;
            if (mToolbarCropColor == 0) {
                mToolbarCropColor = 0;
            }
        } else {
            PictureCropParameterStyle cropParameterStyle = PictureSelectionConfig.L1;
            if (cropParameterStyle == null) {
                // The config's boolean is used when true; when false, the theme's
                // picture_statusFontColor attribute decides.
                isDarkStatusBarBlack = config.c1;
                if (!isDarkStatusBarBlack) {
                    isDarkStatusBarBlack = ResourceUtils.getBoolean(context, R.attr.picture_statusFontColor);
                }
                mToolbarColor = config.h1;
                if (mToolbarColor == 0) {
                    mToolbarColor = ResourceUtils.getColor(context, R.attr.picture_crop_toolbar_bg);
                }
                mStatusBarColor = config.i1;
                if (mStatusBarColor == 0) {
                    mStatusBarColor = ResourceUtils.getColor(context, R.attr.picture_crop_status_color);
                }
                mToolbarCropColor = config.j1;
                if (mToolbarCropColor == 0) {
                    mToolbarCropColor = ResourceUtils.getColor(context, R.attr.picture_crop_title_color);
                }
            } else {
                toolbarWidgetColor = cropParameterStyle.w;
                isDarkStatusBarBlack = cropParameterStyle.n;
                mToolbarColor = cropParameterStyle.t;
                if (mToolbarColor == 0) {
                    mToolbarColor = 0;
                }
                mStatusBarColor = cropParameterStyle.u;
                if (mStatusBarColor == 0) {
                    mStatusBarColor = 0;
                }
                mToolbarCropColor = cropParameterStyle.v;
                if (mToolbarCropColor == 0) {
                    mToolbarCropColor = 0;
                }
            }
        }
        // A preset options object from config is reused and skips the block of setters below; the
        // calls after the block run for both preset and newly made objects.
        UCrop.Options compressOptions = config.U0;
        if (compressOptions == null) {
            compressOptions = new UCrop.Options();
            compressOptions.g(config.E0);
            compressOptions.o(config.F0);
            compressOptions.z(config.J0);
            compressOptions.A(config.K0);
            compressOptions.t(config.L0);
            compressOptions.j(config.Q);
            compressOptions.r(config.C0);
            compressOptions.F(config.X, config.Y);
            // This pair is passed only when both values are positive, so a zero in either leaves
            // the call out.
            if (config.Z > 0 && config.d0 > 0) {
                compressOptions.G(config.Z, config.d0);
            }
        }
        compressOptions.e(isDarkStatusBarBlack);
        compressOptions.C(mToolbarColor);
        compressOptions.B(mStatusBarColor);
        compressOptions.E(mToolbarCropColor);
        compressOptions.v(config.C);
        compressOptions.w(config.E);
        compressOptions.b(config.t);
        compressOptions.f(config.T0);
        compressOptions.c(config.j0);
        compressOptions.u(toolbarWidgetColor);
        compressOptions.n(config.G0);
        compressOptions.h(config.H0);
        compressOptions.p(config.R0);
        compressOptions.y(config.N0);
        compressOptions.x(config.M0);
        compressOptions.s(config.I0);
        compressOptions.k(config.D0);
        compressOptions.d(config.k0);
        compressOptions.l(PictureSelectionConfig.M1.x);
        // The name must match a Bitmap.CompressFormat constant exactly, such as JPEG or PNG,
        // because valueOf throws IllegalArgumentException otherwise; a null or empty value skips
        // the call.
        if (!TextUtils.isEmpty(config.D1)) {
            compressOptions.setCompressionFormat(Bitmap.CompressFormat.valueOf(config.D1));
        }
        return compressOptions;
    }

    /**
     * Starts a crop of the single image at path; an empty path shows the picture_not_crop_data
     * toast instead.
     */
    public static void startCrop(Activity activity, String path, String mimeType) {
        if (ActionGuard.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.picture_not_crop_data));
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.c();
        boolean isHttp = FileTypeUtils.isHttp(path);
        // The suffix comes from the MIME type by replacing the image/ prefix, so image/png gives
        // .png.
        String suffix = mimeType.replace("image/", ".");
        // A non-empty config.C is used unchanged as the output file name, without the suffix;
        // otherwise a generated IMG_CROP_ name gets the suffix.
        File cropFile = new File(FileUtils.getDiskCacheDir(activity.getApplicationContext()), TextUtils.isEmpty(config.C) ? StringUtils.createFileName("IMG_CROP_") + suffix : config.C);
        // Paths recognized as http or content are parsed as URIs; anything else is treated as a
        // local file path.
        Uri inputUri = (isHttp || FileTypeUtils.isContent(path)) ? Uri.parse(path) : Uri.fromFile(new File(path));
        Uri outputUri = Uri.fromFile(cropFile);
        UCrop.Options options = buildOptions(activity);
        UCrop uCrop = UCrop.of(inputUri, outputUri);
        uCrop.withOptions(options).h(activity, PictureSelectionConfig.M1.w);
    }

    /**
     * Crops the first item of the list, or, under the condition below, its first image, after
     * handing the whole list to options.m; a null or empty list shows the toast instead.
     */
    public static void startCropList(Activity activity, ArrayList<LocalMedia> result) {
        if (ActionGuard.isFastClick()) {
            return;
        }
        if (result == null || result.size() == 0) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.picture_not_crop_data));
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.c();
        UCrop.Options options = buildOptions(activity);
        options.m(result);
        int count = result.size();
        int index = 0;
        // The scan below runs only when config.n equals FileTypeUtils.ofAll(), config.T0 is true
        // and FileTypeUtils.isVideo accepts the first item; otherwise index stays 0.
        boolean cameraGifCrop = config.n == FileTypeUtils.ofAll()
                && config.T0
                && FileTypeUtils.isVideo(count > 0 ? result.get(0).l() : "");
        if (cameraGifCrop) {
            // Finds the first non-null item that FileTypeUtils.isImage accepts; with no match,
            // index remains 0. Example: video, video, image gives index 2.
            int i = 0;
            while (true) {
                if (i >= count) {
                    break;
                }
                LocalMedia media = result.get(i);
                if (media != null && FileTypeUtils.isImage(media.l())) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        if (index < count) {
            LocalMedia media = result.get(index);
            boolean isHttp = FileTypeUtils.isHttp(media.o());
            String mimeType = media.l();
            Uri inputUri = (isHttp || FileTypeUtils.isContent(media.o())) ? Uri.parse(media.o()) : Uri.fromFile(new File(media.o()));
            String suffix = mimeType.replace("image/", ".");
            // An empty config.C gives a generated name with the suffix; otherwise, with config.t
            // false and more than one item, the name goes through NameUtils.rename, and in the
            // remaining cases config.C is used unchanged. Example: config.C set, config.t false,
            // three items gives NameUtils.rename(config.C).
            String path = TextUtils.isEmpty(config.C) ? StringUtils.createFileName("IMG_CROP_") + suffix : !config.t && count != 1 ? NameUtils.rename(config.C) : config.C;
            // Unlike startCrop, the cache directory here is looked up with the activity itself
            // rather than its application context.
            UCrop uCrop = UCrop.of(inputUri, Uri.fromFile(new File(FileUtils.getDiskCacheDir(activity), path)));
            uCrop.withOptions(options)
                    .i(activity, PictureSelectionConfig.M1.w);
        }
    }

    /**
     * Same input and output handling as startCrop, but three option calls made after buildOptions
     * adjust the request, one of them passing the picture_editor string.
     */
    public static void startEditing(Activity activity, String path, String sourceMimeType) {
        if (ActionGuard.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.picture_not_crop_data));
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.c();
        boolean isHttp = FileTypeUtils.isHttp(path);
        String suffix = sourceMimeType.replace("image/", ".");
        File cropFile = new File(FileUtils.getDiskCacheDir(activity.getApplicationContext()),
                TextUtils.isEmpty(config.C) ? StringUtils.createFileName("IMG_CROP_") + suffix : config.C);
        Uri inputUri = (isHttp || FileTypeUtils.isContent(path)) ? Uri.parse(path) : Uri.fromFile(new File(path));
        Uri outputUri = Uri.fromFile(cropFile);
        UCrop.Options options = buildOptions(activity);
        // These calls must stay after buildOptions so that they run after any values it set
        // through the same methods.
        options.t(false);
        options.q(true);
        options.D(activity.getString(R.string.picture_editor));
        UCrop.of(inputUri, outputUri)
                .withOptions(options)
                .h(activity, PictureSelectionConfig.M1.w);
    }
}
