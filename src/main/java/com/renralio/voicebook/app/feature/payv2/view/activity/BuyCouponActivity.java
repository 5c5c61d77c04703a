/*
 * Shows one coupon purchase page, chosen by the launch type, under a line-style tab indicator and
 * a ViewPager, with a back button. The static starters put "type" and optionally "vpIndex" into
 * the intent. initView reads them, sets the title and builds the fragment array, and initIndicator
 * then hands that array to both the pager adapter and the indicator adapter, which therefore share
 * its length. A PAY_SUCCEED event from the event bus closes the screen. onResume asks PayFlowV2
 * for the WeChat pay result whenever WXPayEntryActivity holds a result code.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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
import com.renralio.voicebook.app.feature.payv2.view.fragment.BuyCouponFragment;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.pay.PayFlowV2;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BuyCouponActivity extends BaseActivity {
    @BindView(R.id.tv_title_2)
    public TextView tvTitle;
    @BindView(R.id.indicator_coupon)
    public MagicIndicator indicatorCoupon;
    @BindView(R.id.vp_coupon)
    public ViewPager vpCoupon;
    /**
     * Tab labels by page index. getTitleView reads them by index, so fragments must not outnumber
     * these two entries.
     */
    public static final String[] TAB_TITLES = {"兑换券", "折扣券"};
    /**
     * Launch type read from the intent; it is 0 when the extra is absent, which takes the default
     * branch in initView.
     */
    public int type = 0;
    /**
     * Passed on to the fragment; the pager itself is never moved to this index.
     */
    public int vpIndex = 0;

    /**
     * Starts empty and is replaced in initView, so initIndicator must run after the switch has
     * filled it.
     */
    public Fragment[] fragments = new Fragment[]{};
    public Unbinder unbinder;

    /**
     * A null context makes this a silent no-op. No vpIndex extra is added, so initView reads 0 for
     * it.
     */
    public static void start(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BuyCouponActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithIndex(Context context, int type, int vpIndex) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BuyCouponActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("vpIndex", vpIndex);
        context.startActivity(intent);
    }


    public BuyCouponActivity() {
        new Handler(Looper.getMainLooper());
    }


    /**
     * 处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        switch (event.getEventType()) {
            // On success it logs, shows a long toast and closes the screen; every other event type
            // is left to the base handling above.
            case PAY_SUCCEED:
                CrashReporter.getInstance().onLogSent("时长包券.购买成功");
                ToastUtils.postLongToast("时长包已增加到剩余时长");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // payResultCode is a static field of WXPayEntryActivity, so this check runs on every
        // resume, including the first, and queries whenever the field is set.
        if (WXPayEntryActivity.payResultCode!=null){
            PayFlowV2.queryWeChatPayResultV2(this);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back id is bound to this method, so any other id falls through with no effect.
        if (view.getId() == R.id.back) {
          finishActivity();
        }
    }

    /**
     * tvTitle is used without a null check, so initWidgets must have bound the views before this
     * runs.
     */
    @Override
    public void initView() {
        // Without an intent, type and vpIndex keep their current values.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            vpIndex = getIntent().getIntExtra("vpIndex", 0);
        }
        // Each branch builds exactly one fragment. Its first argument equals type, except for type
        // 4, which passes 100, and unknown types, which fall back to 1. For example, start(ctx, 4)
        // sets the answer-card title and calls newInstance(100, 0).
        switch (type) {
            case 1:
                tvTitle.setText("兑换券");
                fragments = new Fragment[]{BuyCouponFragment.newInstance(1, vpIndex)};
                break;
            case 2:
                tvTitle.setText("折扣券");
                fragments = new Fragment[]{BuyCouponFragment.newInstance(2, vpIndex)};
                break;
            case 3:
                tvTitle.setText("字幕年卡(量大可申请优惠)");
                fragments = new Fragment[]{BuyCouponFragment.newInstance(3, vpIndex)};
                break;
                case 4:
                tvTitle.setText("解答卡");
                fragments = new Fragment[]{BuyCouponFragment.newInstance(100, vpIndex)};
                break;
            default:
                tvTitle.setText("兑换券");
                fragments = new Fragment[]{BuyCouponFragment.newInstance(1, vpIndex)};
                break;
        }
        initIndicator();
    }

    /**
     * MagicIndicator配置
     */
    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        vpCoupon.setAdapter(new CouponViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count so that every page stays attached; with the single page
        // built in initView, the limit is 1.
        vpCoupon.setOffscreenPageLimit(fragments.length);
        Log.d("这里的数据是", vpIndex + "----///");
        // getCount() gives the page count, getIndicator() the line indicator, and getTitleView() one clickable title per index
        // that moves the pager to that page.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line is 1.5dp tall with 2dp corners, converted to pixels for this context,
                // and drawn in the theme color. Wrap-content mode makes it as wide as the title
                // text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 2f));
                indicator.setColors(ContextCompat.getColor(context, R.color.color_theme));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                // index runs from 0 to getCount() - 1, and is used here as a direct index into
                // TAB_TITLES.
                pagerTitleView.setText(TAB_TITLES[index]);
                pagerTitleView.setTextSize(15f);
                pagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_second));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_theme));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpCoupon.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }
        });
        indicatorCoupon.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection changes to the indicator, so the line and
        // the title colors follow swipes.
        ViewPagerHelper.bind(indicatorCoupon, vpCoupon);
        // Every type in initView yields one fragment, so the indicator ends up hidden in each
        // case; it shows only with two or more pages.
        if (fragments.length <= 1) {
            indicatorCoupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {


    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_buy_coupon);
        // The Unbinder is kept so onDestroy can clear the bound views.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initWidgets never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
