/*
 * Pages through a list of image URLs, one zoomable PhotoView per page. ViewPager calls
 * instantiateItem to build and attach a page and destroyItem to detach it. The PhotoView itself is
 * the page key, so isViewFromObject is an identity check.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.PhotoView;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import java.util.List;

import com.luck.picture.lib.config.PictureMimeType;

public class PicsPreviewAdapter extends PagerAdapter {

    public Context context;
    public List<String> imageUrls ;

    public PicsPreviewAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // imageUrls must be non-null; an empty list gives no pages.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The MIME type taken from the URL picks the loader: image types go through loadImage,
        // anything else through loadPlaceholderImage.
        String type = FindApi.getMimeTypeFromUrl(imageUrls.get(position));
        if (PictureMimeType.isHasImage(type)) {
            FindApi.loadImage(context, imageUrls.get(position), photoView);
        } else {
            FindApi.loadPlaceholderImage(context, imageUrls.get(position), photoView);
        }
        // The adapter must add the page view to the container itself before returning it as the
        // key.
        container.addView(photoView);
        return photoView;
    }

}
