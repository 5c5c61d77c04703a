/*
 * Supplies card pages to a ViewPager from a prebuilt list of views. It skips the first offset
 * pages, or shows a single page when singlePage is set. Each page's key object is the view itself,
 * which isViewFromObject compares by reference.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import data.CardConstants;

import java.util.List;

public class CardPagerAdapter extends PagerAdapter {

    public List<View> pages;
    public int offset;
    public boolean singlePage; //只显示当前一页的卡

    @Override
    public int getCount() {
        if(singlePage){
            return 1;
        }
        return CardConstants.CARD_TYPES.length - offset;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //同一页的视图不重复添加
        if (container.findViewWithTag(pages.get(offset + position).getTag()) == null) {
            container.addView(pages.get(offset + position));
        }
        return pages.get(position+offset);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
