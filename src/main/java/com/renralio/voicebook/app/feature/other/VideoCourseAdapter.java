/*
 * Shows video course entries in a list with a single item type and defines the serializable models
 * for those entries. The constructor registers one layout for type DATA, which is the type every
 * entity reports. convert fills in the title and play time, loads the cover image with Glide, and
 * stores the video URL as the play button's tag so a click handler can read it from the view.
 * VideoCourseItemBean holds a list of entries together with an end flag.
 */
package com.renralio.voicebook.app.feature.other;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renralio.voicebook.R;

import java.io.Serializable;
import java.util.List;

public class VideoCourseAdapter extends BaseMultiItemQuickAdapter<VideoCourseAdapter.VideoCourseItemListEntity, BaseViewHolder> {

    public VideoCourseAdapter(List<VideoCourseItemListEntity> data) {
        super(data);
        // Every VideoCourseItemListEntity reports DATA, so this one layout covers every row.
        addItemType(VideoCourseItemListEntity.DATA, R.layout.layout_video_course_item);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoCourseItemListEntity item) {
        helper.setText(R.id.tv_video_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getPlayTime());
        // Glide loads the cover URL asynchronously into iv_head, tied to the adapter's context.
        Glide.with(mContext).load(item.getCover()).into((ImageView) helper.getView(R.id.iv_head));

        // The URL is stored on iv_play as a tag rather than bound to a listener here, so it is
        // retrieved from the view when the button is used.
        helper.setTag(R.id.iv_play, item.getUrl());
    }

    public static class VideoCourseItemBean implements Serializable {

        private boolean isEnd;

        private List<VideoCourseItemListEntity> list;

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public List<VideoCourseItemListEntity> getList() {
            return list;
        }

        public void setList(List<VideoCourseItemListEntity> list) {
            this.list = list;
        }
    }


    public static class VideoCourseItemListEntity implements MultiItemEntity , Serializable {
        public static final int DATA = 0;

        private String playTime;

        private String url;

        private String title;

        private String cover;

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        @Override
        public int getItemType() {
            // Returns DATA for every instance. That is the type the constructor maps to
            // layout_video_course_item.
            return VideoCourseItemListEntity.DATA;
        }
    }
}
