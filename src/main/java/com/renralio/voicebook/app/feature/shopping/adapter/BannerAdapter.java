/*
 * Shows each URL of a list as one pager page, playing URLs ending in ".mp4" in a video view and
 * loading all others as images with Glide. instantiateItem inflates a page or reuses a cached one
 * and shows only the view that fits its URL, creating the shared ExoPlayer when it first meets a
 * video. setPrimaryItem then moves that single player onto the current video page and loads its
 * URL into it, detaching the previous page. setImageUrls must run before the pager asks for the
 * count, because getCount reads the list directly.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.renralio.voicebook.R;

import java.util.List;

/**
 * banner的适配器，mp4地址用播放器显示，其余地址按图片加载
 */
public class BannerAdapter extends PagerAdapter {

    /**
     * Pages keyed by position. destroyItem drops an entry, so a position that returns after being
     * destroyed is inflated again.
     */
    public final SparseArray<View> viewCache = new SparseArray<>(); // 缓存view
    public ExoPlayer player;
    public Context context;
    public List<String> imageUrls;
    /**
     * The page the player is attached to now. It lets setPrimaryItem ignore repeated calls for the
     * same page and detach the player from the old page.
     */
    private View boundView;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        viewCache.remove(position);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageUrls.get(position);
        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            viewCache.put(position, view);
        }

        StyledPlayerView videoView = view.findViewById(R.id.shopping_banner_video_player);
        ImageView imageView = view.findViewById(R.id.shopping_banner_image);
        // Both views are hidden first so that a reused page shows only the view matching its
        // current URL.
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);

        // The suffix test is case-sensitive, so "clip.MP4" takes the image branch.
        if (url.endsWith(".mp4")) {
            // One player is created on the first video page and shared. The video page that
            // becomes the primary item binds it and replaces its media item.
            if (player == null) {
                player = new ExoPlayer.Builder(context).build();
            }
            videoView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).dontAnimate().placeholder(R.drawable.ic_photo_view_2).into(imageView);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View view = (View) object;
        // setPrimaryItem runs again and again while paging. The method stops if this page already
        // holds the player, if no video page has created a player yet, or if this page is an
        // image.
        if (view == boundView || player == null || !imageUrls.get(position).endsWith(".mp4")) {
            return;
        }
        // The old page is detached first so the one player renders into one view at a time.
        if (boundView != null) {
            ((StyledPlayerView) boundView.findViewById(R.id.shopping_banner_video_player)).setPlayer(null);
        }
        boundView = view;
        ((StyledPlayerView) view.findViewById(R.id.shopping_banner_video_player)).setPlayer(player);
        // Replacing the media item and preparing only loads the video; nothing here sets the
        // player to start playing.
        player.setMediaItem(MediaItem.fromUri(imageUrls.get(position)));
        player.prepare();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so an identity check matches them.
        return view == object;
    }
}
