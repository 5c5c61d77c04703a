/*
 * Feeds the video grid from a list of HandVideoEntity and always adds one footer row after the
 * videos, so position videos.size() is the footer. Every tile shares one click listener, which
 * reads the tile's position from its view tag and passes the position and entity to the
 * ItemClickListener. While scrolling is set, binding skips the Glide cover load, and clearing the
 * flag rebinds every row so the covers load. hasLoadingFooter chooses which of the two footer
 * messages is shown.
 */
package com.renralio.voicebook.app.feature.slvideo.adapter;

import listener.ItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.entity.find.HandVideoEntity;

import data.RequestCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoAdapter extends RecyclerView.Adapter
{
    public List<HandVideoEntity> videos = new ArrayList<>();
    public ItemClickListener<HandVideoEntity> itemClickListener;
    public View.OnClickListener                viewClickListener;

    public boolean scrolling  = false;
    public boolean hasLoadingFooter = false;

    public VideoAdapter(Context context)
    {
        // One listener instance is made here and shared by every video tile.
        viewClickListener = this::onItemViewClick;
    }

    private void onItemViewClick(View view)
    {
        if(null == itemClickListener)
            return;
        // The tag is the position stored in onBindViewHolder; it is unboxed from Integer and used
        // to index videos.
        int position = (int) view.getTag();
        itemClickListener.onItemClick(position, videos.get(position));
    }

    public void appendVideos(List<HandVideoEntity> videoEntities)
    {
        videos.addAll(videoEntities);
    }

    /**
     * Keeps the caller's list itself, so later appendVideos and clear calls change that list.
     */
    public void setVideos(List<HandVideoEntity> videoEntities)
    {
        this.videos = videoEntities;
    }

    public void setLoading(boolean loading)
    {
        this.hasLoadingFooter = loading;
    }

    public void clear()
    {
        videos.clear();
    }

    public void setOnItemClickListener(ItemClickListener<HandVideoEntity> itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() { return videos.size() + 1;}

    @Override
    public int getItemViewType(int position)
    {
        // With 4 videos, positions 0 to 3 are TYPE_NORMAL and position 4 is TYPE_FOOTER.
        if(position >= videos.size())
            return RequestCodes.TYPE_FOOTER;
        return RequestCodes.TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof NormalVH)
        {
            NormalVH vh = (NormalVH) holder;

            HandVideoEntity video = videos.get(position);
            // While scrolling, the cover is not requested, and the ImageView keeps what it last
            // showed until setScrolling(false) rebinds it.
            if(!scrolling)
                Glide.with(RenraLioApplication.getAppContext()).load(video.getImg()).into(vh.ivVideo);

            // The play count is formatted with the device's default locale.
            vh.tvCount.setText(String.format(Locale.getDefault(), "%d人观看", video.getPlayNumber()));
            vh.tvTime.setText(video.getPlayTime());
            vh.tvTitle.setText(video.getTitle());

            // onItemViewClick reads this tag back as the position.
            vh.itemView.setTag(position);             //+ item点击
            vh.itemView.setOnClickListener(viewClickListener);
        }
        else if(holder instanceof FootVH)
        {
            FootVH vh = (FootVH) holder;

            vh.tvFootTips.setText(hasLoadingFooter ? "正在加载中..." : "没有更多数据了");
        }
    }

    /**
     * 设置列表是否正在滚动，滚动时不加载图片，停止滚动时刷新items
     */
    public void setScrolling(boolean scrolling)
    {
        this.scrolling = scrolling;
        if(!scrolling)
            notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The view type from getItemViewType picks which layout is inflated and which holder wraps
        // it.
        if(viewType == RequestCodes.TYPE_NORMAL)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slvideo_normal, parent, false);
            return new NormalVH(view);
        }
        else if(viewType == RequestCodes.TYPE_FOOTER)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slvideo_foot, parent, false);
            return new FootVH(view);
        }

        return null;
    }

    /**
     * Holder for a video tile; ButterKnife fills its fields in the constructor.
     */
    public class NormalVH extends RecyclerView.ViewHolder
    {
        @BindView(R.id.slv_item_iv_video)
        public ImageView ivVideo;

        @BindView(R.id.slv_item_tv_video_duration)
        public TextView tvTime;

        @BindView(R.id.slv_item_tv_video_count)
        public TextView tvCount;

        @BindView(R.id.slv_item_tv_title)
        public TextView tvTitle;

        public NormalVH(@NonNull View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootVH extends RecyclerView.ViewHolder
    {
        @BindView(R.id.slv_item_tv_foot_tips)
        public TextView tvFootTips;

        public FootVH(@NonNull View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
