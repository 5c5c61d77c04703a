/*
 * Shows a list of drawables as image pages. Each GuideViewPagerEntity wraps one Drawable and
 * reports view type 0, and convert puts that drawable into the image view of the single layout
 * registered under 0.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renralio.voicebook.R;

import java.io.Serializable;
import java.util.List;

public class AiCallGuideViewPagerAdapter extends BaseMultiItemQuickAdapter<AiCallGuideViewPagerAdapter.GuideViewPagerEntity, BaseViewHolder> {


    public AiCallGuideViewPagerAdapter(List<GuideViewPagerEntity> data) {
        super(data);
        addItemType(0, R.layout.guide_viewpager_image_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GuideViewPagerEntity item) {
        helper.setImageDrawable(R.id.image, item.img);
    }

    /**
     * Holds one page's image. getItemType returns the constant 0, so every entity uses the layout
     * the adapter registers under 0.
     */
    public static class GuideViewPagerEntity implements MultiItemEntity, Serializable {

        private Drawable img;

        public GuideViewPagerEntity(Drawable drawable) {
            this.img = drawable;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
