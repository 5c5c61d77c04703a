/*
 * Hosts six order-list tabs, one ShoppingOrderListFragment per status filter, in a sliding tab
 * layout over a view pager, opening on the tab given by the "currentIndex" extra. Each time the
 * screen resumes it fetches order counts and shows badges on the UNPAID, WAIT_DELIVER,
 * WAIT_RECEIVE and AFTER_SALE tabs, hiding any whose count is zero.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.main.custem_view.NoScrollViewPager;
import com.renralio.voicebook.app.feature.shopping.view.tablayout.SlidingTabLayout;
import com.renralio.voicebook.entity.shopping.OrderStatisticsEntity;

import java.util.ArrayList;

import org.json.JSONObject;

import callback.ResponseCallback;

public class ShoppingOrderListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.mViewPager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Tab index to open; defaults to 0, the tab whose fragment uses an empty status.
     */
    public int currentIndex = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_shopping_order_list);
        ButterKnife.bind(this);
        tvTitle.setText("我的订单");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pager's adapter so the pager no longer references the fragment list once the
        // activity is destroyed.
        mViewPager.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so badges refresh after returning from
        // another screen.
        loadOrderStatistics();
    }

    @Override
    public void initData() {
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        setupViewPager();
    }

    public final void setupViewPager() {
        // Titles and fragments line up by index; the badge indices 1, 2, 3 and 5 in
        // loadOrderStatistics depend on this order, and tabs 0 and 4 never get a badge.
        String[] mTitles = {"全部", "待付款", "待发货", "待收货", "已完成", "售后"};
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(ShoppingOrderListFragment.newInstance(""));
        mFragments.add(ShoppingOrderListFragment.newInstance("UNPAID"));
        mFragments.add(ShoppingOrderListFragment.newInstance("WAIT_DELIVER"));
        mFragments.add(ShoppingOrderListFragment.newInstance("WAIT_RECEIVE"));
        mFragments.add(ShoppingOrderListFragment.newInstance("FINISHED"));
        mFragments.add(ShoppingOrderListFragment.newInstance("AFTER_SALE"));
        mViewPager.setScrollable(true);
        tabLayout.setViewPager(mViewPager, mTitles, this, mFragments);
        // false switches without a scroll animation; ViewPager clamps an index outside 0 to 5 to
        // the nearest tab.
        mViewPager.setCurrentItem(currentIndex, false);
    }

    /**
     * Turns a count string into an int: "" gives 0, "7" gives 7, and a non-numeric string throws
     * NumberFormatException; c must not be null, since isEmpty is called on it first.
     */
    public final int getCount(String c) {
        if (c.isEmpty()) {
            return 0;
        }
        Integer.parseInt(c);
        return Integer.parseInt(c);
    }

    public void loadOrderStatistics() {
        OrderApi.getOrderStatistics(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if (code == 0) {
                    OrderStatisticsEntity statisticsEntity = JSON.parseObject(data.toString(), OrderStatisticsEntity.class);
                    if (statisticsEntity != null) {
                        tabLayout.showBadge(1, getCount(statisticsEntity.getUnpaidOrders()));
                        tabLayout.showBadge(2, getCount(statisticsEntity.getWaitDeliverOrders()));
                        tabLayout.showBadge(3, getCount(statisticsEntity.getWaitReceiveOrders()));
                        // showBadge runs first for every count, and a zero count then hides the
                        // badge again; for example "0" or "" for unpaid orders shows and then
                        // hides badge 1, while "2" leaves it showing 2.
                        tabLayout.showBadge(5, getCount(statisticsEntity.getReturnOrders()));

                        if (getCount(statisticsEntity.getUnpaidOrders()) == 0) {
                            tabLayout.hideBadge(1);
                        }
                        if (getCount(statisticsEntity.getWaitDeliverOrders()) == 0) {
                            tabLayout.hideBadge(2);
                        }
                        if (getCount(statisticsEntity.getWaitReceiveOrders()) == 0) {
                            tabLayout.hideBadge(3);
                        }
                        if (getCount(statisticsEntity.getReturnOrders()) == 0) {
                            tabLayout.hideBadge(5);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            default:
                break;
        }
    }
}
