/*
 * Supplies tab titles and an indicator to a MagicIndicator common navigator. The count and each
 * title view's text come from the titles list. The theme's primary colour marks both the selected
 * text and the line. A click on a title passes its index and text to an optional listener.
 */
package app.navigation;

import listener.ItemClickListener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Starts empty, so getCount is 0 until titles are set; setTitles replaces this reference
     * rather than copying the list.
     */
    public List<String> titles = new ArrayList<>();

    public ItemClickListener<String> itemClickListener;

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(context.getResources().getColor(R.color.colorPrimary));
        indicator.setLineWidth(DensityUtils.dp2px(context, 15.0F));
        indicator.setLineHeight(DensityUtils.dp2px(context, 1.0F));
        // In exact mode the line keeps the 15 dp width set above instead of following the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context) {
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // The colour switches at the halfway point instead of blending: only more than 0.5
                // of the way out picks the normal colour.
                setTextColor(leavePercent > 0.5 ? mNormalColor : mSelectedColor);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // At exactly 0.5 both this and the leaving override pick the selected colour.
                setTextColor(enterPercent >= 0.5 ? mSelectedColor : mNormalColor);
            }
        };
        // Normal text uses a fixed colour; only the selected colour matches the indicator line.
        pagerTitleView.setNormalColor(Color.parseColor("#2E2D2D"));
        pagerTitleView.setSelectedColor(context.getResources().getColor(R.color.colorPrimary));
        pagerTitleView.setText(titles.get(index));
        // The lambda keeps the index this view was built for; the title string is looked up again
        // at click time.
        pagerTitleView.setOnClickListener(view -> onItemClick(index, view));
        return pagerTitleView;
    }

    private void onItemClick(int index, View view) {
        // With no listener set, clicks do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(index, titles.get(index));
        }
    }

    public void setItemClickListener(ItemClickListener<String> listener) {
        // Same effect as assigning the public field directly.
        itemClickListener = listener;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }
}
