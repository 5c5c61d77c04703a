/*
 * Shows the gold coin screen: a view pager of coin pages with two indicator dots, a title, and an
 * invite banner that opens SocialActivity. initWidgets inflates the layout and binds the views,
 * and initView and initData both depend on that binding having happened. initView links page
 * changes to the dots, and initData fills the pager and loads the banner image. Taps on a dot move
 * the pager, and the pager's page-selected callback repaints the dots, so swipes and taps update
 * the dots in the same way.
 */
package com.renralio.voicebook.activity.self;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.CoinPagerAdapter;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.view.activity.SocialActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;

public class MyCoinActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_my_gold_coin_number)
    TextView tvMyGoldCoinNumber;

    @BindView(R.id.vp_gold_coin_get_and_use)
    ViewPager vpGoldCoinGetAndUse;
    @BindView(R.id.ib_indicator_one)
    ImageButton ibIndicatorOne;
    @BindView(R.id.ib_indicator_two)
    ImageButton ibIndicatorTwo;
    @BindView(R.id.ll_vp_indicator)
    LinearLayout llVpIndicator;
    @BindView(R.id.rl_vp_container)
    RelativeLayout rlVpContainer;
    @BindView(R.id.iv_invite_friend_get_coin)
    ImageView ivInviteFriendGetCoin;
    /**
     * Holds the binding made in initWidgets. Releasing it in onDestroy sets every bound view field
     * to null.
     */
    Unbinder unbinder;

    /**
     * Position 0 gives indicator one the dark drawable and indicator two the plain one. Any other
     * position swaps them, so position 1 darkens indicator two.
     */
    private void updateIndicator(int position) {
        if (position == 0) {
            ibIndicatorTwo.setBackgroundResource(R.drawable.primary_circle_point_background);
            ibIndicatorOne.setBackgroundResource(R.drawable.primary_dark_circle_point_background);
        } else {
            ibIndicatorOne.setBackgroundResource(R.drawable.primary_circle_point_background);
            ibIndicatorTwo.setBackgroundResource(R.drawable.primary_dark_circle_point_background);
        }
    }

    private void initCustomDialog() {
        tvTitle.setText(R.string.my_gold);
    }

    private void initLoadingDialog() {
        // The work is posted because the container's height reads 0 until layout has run.
        rlVpContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) llVpIndicator.getLayoutParams();
                // Example: a 600-pixel container gives 600 * 2 / 3.0 - 32 = 368, so the dot row
                // sits two thirds down and 32 pixels higher.
                layoutParams.topMargin = (int) (rlVpContainer.getHeight() * 2 / 3.0 - 32);
                llVpIndicator.setLayoutParams(layoutParams);
            }
        });
    }

    private void initToastDialog() {
        vpGoldCoinGetAndUse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) { }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for the setCurrentItem calls made by the dot buttons.
                updateIndicator(position);
            }
        });
    }

    private void initViewPagerAdapter() {
        CoinPagerAdapter vipPagerAdapter = new CoinPagerAdapter(getSupportFragmentManager());
        vpGoldCoinGetAndUse.setAdapter(vipPagerAdapter);
        // A limit equal to the page count keeps every page alive, so no fragment is torn down
        // while swiping.
        vpGoldCoinGetAndUse.setOffscreenPageLimit(vipPagerAdapter.getCount());
    }

    @Override
    protected void initWidgets() {
        setContentView(R.layout.my_gold_coin_activity);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        unbinder = ButterKnife.bind(this);
        initCustomDialog();
        initLoadingDialog();
    }

    @Override
    protected void initView() {
        initToastDialog();
    }

    @Override
    protected void initData() {
        initViewPagerAdapter();
        // Loads a local drawable by resource id. dontAnimate skips Glide's fade-in.
        Glide.with(this).load(Integer.valueOf(R.drawable.coin_bottom_bg)).dontAnimate().into(ivInviteFriendGetCoin);
    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
        pageName = getString(R.string.my_gold);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, every bound view is null. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        BaseEvent.EventType eventType = event.getEventType();
        switch (eventType) {
            // VIP_INFO is consumed with no action and never reaches the base handler. Every other
            // event type is passed on.
            case VIP_INFO:
                break;
            default:
                super.onEventBusMessage(event);
                break;
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.ib_indicator_one, R.id.ib_indicator_two, R.id.ll_invite_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_indicator_one:
                vpGoldCoinGetAndUse.setCurrentItem(0, true);
                break;
            case R.id.ib_indicator_two:
                vpGoldCoinGetAndUse.setCurrentItem(1, true);
                break;
            case R.id.ll_invite_friend:
                Intent inviteIntent = new Intent(MyCoinActivity.this, SocialActivity.class);
                startActivity(inviteIntent);
                break;
        }
    }
}
