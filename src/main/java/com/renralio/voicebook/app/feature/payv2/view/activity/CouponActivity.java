/*
 * Shows the user's coupons on three swipeable pages (unused, used and expired), each a separate
 * fragment held by CouponViewPagerAdapter. initWidgets() inflates the layout, binds the views and
 * builds the tabs, while initView() and initData() do nothing. A MagicIndicator strip above the
 * ViewPager shows one title per page, follows swipes and switches pages when a title is tapped.
 * The header icon calls PayNavigator.openCoupons().
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.payv2.adapter.CouponViewPagerAdapter;
import com.renralio.voicebook.app.feature.payv2.view.fragment.ExpiredCouponFragment;
import com.renralio.voicebook.app.feature.payv2.view.fragment.UnusedCouponFragment;
import com.renralio.voicebook.app.feature.payv2.view.fragment.UsedCouponFragment;
import com.renralio.voicebook.util.DensityUtils;

import app.pay2.PayNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import ui.WindowStyler;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {

    public Unbinder unbinder;

    @BindView(R.id.tvTitle)
    public TextView       tvTitle;
    @BindView(R.id.indicatorCoupon)
    public MagicIndicator indicatorCoupon;
    @BindView(R.id.vpCoupon)
    public ViewPager      vpCoupon;
    @BindView(R.id.ivIcon)
    public ImageView      ivIcon;
    
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        if (getWindow() != null) {
            WindowStyler.apply(getWindow());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
        // unbinder is set only in initWidgets(), so it is null only when that never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    
    @OnClick({R.id.ivBack, R.id.ivIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finishActivity();
                break;
            case R.id.ivIcon:
                PayNavigator.openCoupons(this);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_coupon_v2);
        unbinder = ButterKnife.bind(this);
    
        tvTitle.setText("优惠券");
        // The header icon uses the coupon help drawable; its click goes through onViewClicked().
        ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.button_coupon_help));
        initTabs();
    }
    
    @Override
    public void initView() {
    
    }
    
    @Override
    public void initData() {
    
    }
    
    public final void initTabs() {
        // Titles and fragments are matched by index, so both arrays must keep the same order and
        // length; getCount() reads the fragment count, and titles[index] would overflow if titles
        // were shorter.
        String[] titles = {"未使用", "已使用", "过期"};
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles over the full indicator width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        Fragment[] fragments =
            new Fragment[] {UnusedCouponFragment.newInstance(), UsedCouponFragment.newInstance(), ExpiredCouponFragment.newInstance()};
        vpCoupon.setAdapter(new CouponViewPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 3 covers the at most two neighbours of any page, so every
        // page stays loaded while switching tabs.
        vpCoupon.setOffscreenPageLimit(3);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.length;
            }
            
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is as wide as the title text, 1.5 dp high with 2 dp rounded
                // corners and in the payv2_main colour; its start edge accelerates and its end
                // edge decelerates as it slides.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(context, 2f));
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.payv2_main));
                return linePagerIndicator;
            }
            
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles are 15 sp; the selected one takes payv2_main and the rest take
                // text_color_normal.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text_color_normal));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.payv2_main));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title jumps the ViewPager to that page, and the indicator
                        // follows through the binding below.
                        vpCoupon.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicatorCoupon.setNavigator(commonNavigator);
        // Forwards the ViewPager's scroll and selection callbacks to the indicator, so the
        // highlighted title and the underline track swipes.
        ViewPagerHelper.bind(indicatorCoupon, vpCoupon);
    }
}
