/*
 * Lets the banner library load each slide image through Glide, handing the path object straight to
 * Glide's load.
 */
package com.renralio.voicebook.app.others;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        Glide.with(context).load(path).into(imageView);

    }
}
