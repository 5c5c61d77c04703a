package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (a URL, a file path or a drawable resource id) into an ImageView through Glide.
 * The methods differ only in name; each hands its model to Glide unchanged.
 */
public class ImageLoader2 {
    private static final ImageLoader2 instance = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public void load(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public void loadImage(Context context, Object model, ImageView imageView) {
        load(context, model, imageView);
    }

    public void loadUrl(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public void loadResource(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView);
    }

    public void loadInto(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView);
    }

    public void display(Context context, Object model, ImageView imageView) {
        load(context, model, imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public void displayResource(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView);
    }

    public void displayAvatar(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }
}
