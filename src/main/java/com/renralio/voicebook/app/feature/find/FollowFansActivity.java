/*
 * Shows two lists of users as tabs in a ViewPager, chosen from Intent extras: follows and fans by
 * default, or friends and chat contacts when "isFriends" is true. initWidgets inflates the layout,
 * binds views and reads the "openType" and "isFriends" extras. initData then attaches handlers to
 * two tip texts and builds the pager through setupViewPager. Taps on either clickable tip text
 * open MainActivity at tab position 2, and the iv_back_3 button finishes the page. onDestroy
 * releases the ButterKnife bindings.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.ViewPagerAdapter;
import com.renralio.voicebook.app.feature.find.fragment.FollowFansListFragment;
import com.renralio.voicebook.app.feature.main.MainActivity;

/**
 * 我关注的，关注我的
 */
public class FollowFansActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tv_tips_friend)
    public TextView tvTipsFriend;
    @BindView(R.id.tv_tips_friend2)
    public TextView tvTipsFriend2;
    @BindView(R.id.tv_tips_friend3)
    public TextView tvTipsFriend3;


    public Unbinder unbinder;

    /**
     * Always this activity; used to read the tab title strings in setupViewPager.
     */
    public Context context;

    /**
     * -1:默认，0：我关注的，1：关注我的
     * */
    public int openType;

    /**
     * 是否社交好友模式
     */
    public boolean friendsMode;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_follow_fans);
        unbinder = ButterKnife.bind(this);
        context = this;

        // Both extras must be read here, before initData calls setupViewPager, which branches on
        // friendsMode and uses openType to pick the first page.
        openType = getIntent().getIntExtra("openType",-1);
        friendsMode = getIntent().getBooleanExtra("isFriends", false);
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // These replace the debouncing listeners installed on the same views during binding, since
        // setOnClickListener keeps only the last listener; taps then go straight to jumpToMainTab.
        tvTipsFriend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClick: 123123 friend2" );
                jumpToMainTab();
            }
        });
        tvTipsFriend3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClick: 123123 friend3" );
                jumpToMainTab();
            }
        });

        setupViewPager();
    }



    public final void setupViewPager(){
        Fragment[] fragments;
        String[] titles;
        int tipsVisibility;
        // Fragment type codes differ by mode: 2 and 3 in friends mode, 0 and 1 otherwise, and each
        // fragment is paired by index with the title at the same position.
        if (friendsMode) {
            // 社交好友模式：我的好友 / 我的陌聊
            fragments = new Fragment[]{
                    FollowFansListFragment.newInstance(2),
                    FollowFansListFragment.newInstance(3)
            };
            titles = new String[]{
                    context.getResources().getString(R.string.my_friends),
                    context.getResources().getString(R.string.my_moke)
            };
            tipsVisibility = View.VISIBLE;
        } else {
            // 关注/粉丝 tab
            fragments = new Fragment[]{
                    FollowFansListFragment.newInstance(0),
                    FollowFansListFragment.newInstance(1)
            };
            titles = new String[]{
                    context.getResources().getString(R.string.follows),
                    context.getResources().getString(R.string.fans)
            };
            tipsVisibility = View.GONE;
        }
        // The three tip texts show only in friends mode and are hidden entirely otherwise.
        tvTipsFriend.setVisibility(tipsVisibility);
        tvTipsFriend2.setVisibility(tipsVisibility);
        tvTipsFriend3.setVisibility(tipsVisibility);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // openType -1 leaves the pager on its first page; a value of 1, for example, opens the
        // second tab.
        if (openType>-1){
            viewPager.setCurrentItem(openType);
        }
        // Called after setAdapter, since the TabLayout builds its tabs from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }


    @OnClick({R.id.iv_back_3, R.id.tv_tips_friend3, R.id.tv_tips_friend2})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_3:
                finish();
                break;
            case R.id.tv_tips_friend3:
                jumpToMainTab();
                break;
            case R.id.tv_tips_friend2:
                jumpToMainTab();
                break;
        }
    }

    /**
     * This activity is not finished, so pressing back from MainActivity returns here.
     */
    public final void jumpToMainTab() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tabPosition", 2);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until binding has happened; clearing it afterwards keeps a second onDestroy from
        // calling unbind again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
