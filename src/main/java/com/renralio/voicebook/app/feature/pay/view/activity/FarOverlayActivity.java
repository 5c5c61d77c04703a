/*
 * Hosts two fragment pages in a NoScrollViewPager under two header tabs. initView builds both
 * fragments once and installs an adapter over that list. It then opens the tab named by the
 * show_type extra. switchTab is the only code that moves the pager, and it restyles the tabs as it
 * does so. Resume, background and destroy callbacks feed the base class's page records under the
 * pageName set in initView.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.custem_view.NoScrollViewPager;
import com.renralio.voicebook.app.feature.pay.view.fragment.FarBuyOverlayFragment;
import com.renralio.voicebook.app.feature.pay.view.fragment.FarOverlayFragment;

import java.util.ArrayList;
import java.util.List;

public class FarOverlayActivity extends BaseActivity {
    @BindView(R.id.tv_buy)
    public TextView tvBuy;
    @BindView(R.id.tv_bought)
    public TextView tvBought;

    @BindView(R.id.vp)
    public NoScrollViewPager vp;

    /**
     * Starts at -1 so the first switchTab call always applies, even for index 0.
     */
    public int currentTab = -1;

    public List<Fragment> fragments = new ArrayList<>();

    @OnClick({R.id.tv_buy,R.id.tv_bought,R.id.ib_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_buy:
                switchTab(0);
                break;
            case R.id.tv_bought:
                switchTab(1);
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    @Override public void initView() {
        fragments.add(FarBuyOverlayFragment.newInstance(this));
        fragments.add(new FarOverlayFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state. getItem returns the prebuilt instances instead of creating new ones.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
        // show_type defaults to 0, the buy tab. A value other than 0 or 1 restyles nothing but is
        // still passed to setCurrentItem.
        switchTab(getIntent().getIntExtra("show_type",0));
        pageName = "叠加包购买";
    }

    @Override public void initData() {
    }

    public void switchTab(int index){
        // Tapping the tab that is already active does no work.
        if(currentTab == index) return;
        currentTab = index;
        if(index == 0){
            tvBuy.setBackgroundResource(R.drawable.shape_gray_stroke);
            tvBuy.setTextColor(Color.WHITE);
            tvBought.setBackgroundResource(R.drawable.shape_gray_stroke_bg);
            tvBought.setTextColor(getResources().getColor(R.color.colorPrimary));
        }else if(index == 1){
            // Index 1 uses left and right variants of the filled background, where index 0 uses
            // one shape for each tab.
            tvBuy.setBackgroundResource(R.drawable.shape_gray_stroke_bg_left);
            tvBuy.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvBought.setBackgroundResource(R.drawable.shape_gray_stroke_bg_right);
            tvBought.setTextColor(Color.WHITE);
        }
        vp.setCurrentItem(index);
    }

    @Override public void initWidgets() {
        setContentView(R.layout.activity_far_buy_overlay);
        ButterKnife.bind(this);
    }
}
