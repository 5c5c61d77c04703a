package ud;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 图片加载引擎 (Glide)
 */
public class MediaTypes implements ImageEngine {

    private static MediaTypes instance;

    public static MediaTypes defaultType() {
        if (instance == null) {
            instance = new MediaTypes();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (longImageView != null) {
            longImageView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
