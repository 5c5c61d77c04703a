/*
 * Shows a paged, pull-to-refresh list of coupon packages to buy, with a list of pay modes and a
 * price readout below it. loadData reads the "type" and "vpIndex" arguments, builds any tabs, and
 * requests page 1 through loadCouponsByType or loadCoupons. Both requests post their results to
 * the handler, and the results go through bindCouponList, which replaces or appends rows, advances
 * page, and fills the pay-mode list the first time rows appear. selectCoupon and selectPayMode
 * share selectedCoupon and selectedPayMode, and refreshPriceViews runs only once both are set.
 * Submit sends the selected coupon id and pay type to payOrder; the wallet route then calls
 * queryPayResult, which opens PaySuccessActivity.
 */
package com.renralio.voicebook.app.feature.payv2.view.fragment;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.main.dialog.AllTipsDialog;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.payv2.adapter.BuyCouponAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCouponEntity;
import com.renralio.voicebook.app.feature.payv2.entity.PayResultEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.pay.PayFlow;
import app.pay.PayFlowV2;

import data.ServiceConfig;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.MemberApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BuyCouponFragment extends BasicFragment {

    /**
     * Next page to request. It is reset to 1 before each first-page fetch and incremented by
     * bindCouponList after every response, so a value of 1 seen inside a response callback means
     * the list must be replaced rather than appended.
     */
    public int page = 1;
    /**
     * Taken from the "type" argument: 1 and 3 build tabs, 2 shows a single list, and -1 (missing)
     * finishes the activity. It is also sent with every list request.
     */
    public int couponType;


    /**
     * couponAdapter holds the coupon rows. payModeAdapter holds the pay-mode rows built by
     * getPayModes, whose fixed order (header, wallet, WeChat, Alipay) updateDiscountFlags relies
     * on by index.
     */
    public BuyCouponAdapter couponAdapter;
    public BuyCouponAdapter payModeAdapter;

    @BindView(R.id.headerLayout)
    public PtrClassicFrameLayout headerLayout;
    @BindView(R.id.rvBuyCoupon)
    public RecyclerView rvBuyCoupon;
    @BindView(R.id.rvBuyCouponPayMode)
    public RecyclerView rvBuyCouponPayMode;
    @BindView(R.id.groupPay)
    public Group groupPay;
    @BindView(R.id.tvSubmit)
    public AppCompatTextView tvSubmit;
    @BindView(R.id.tvMoney)
    public AppCompatTextView tvMoney;
    @BindView(R.id.tvOriginal)
    public AppCompatTextView tvOriginal;

    /**
     * Type 1 shows only the first three titles; type 3 shows all four.
     */
    public String[] tabTitles = {"远距离", "近距离", "方言", "离线"};
    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;

    /**
     * Tab to open on, taken from the "vpIndex" argument; each tab maps to a fixed list key passed
     * to loadCouponsByType.
     */
    public int vpIndex = 0;

    /**
     * Packs both values into the argument bundle, which loadData reads back with defaults of -1
     * and 0.
     */
    public static BuyCouponFragment newInstance(int type, int vpIndex) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("vpIndex", vpIndex);
        BuyCouponFragment fragment = new BuyCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.fragment_buy_coupon;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Stops here while detached, because the -1 branch needs an activity to finish.
        if (getActivity() == null) return;
        if (getArguments() != null) {
            couponType = getArguments().getInt("type", -1);
            vpIndex = getArguments().getInt("vpIndex", 0);
            if (couponType == -1) {
                getActivity().finish();
                return;
            }
            if (couponType == 1) {
                // Loops to length - 1, so type 1 gets three tabs and the fourth title is never
                // shown.
                for (int i = 0; i < tabTitles.length - 1; i++) {
                    mTabLayout.addTab(mTabLayout.newTab());
                    mTabLayout.getTabAt(i).setText(tabTitles[i]);
                }
                page = 1;
                Log.d("这里的数据是，打印", "1---///");
                // Picks the list key for the starting tab: 0 gives 5, 1 gives 7, 2 gives 8, and
                // any other index gives 12.
                if (vpIndex == 0) {
                    loadCouponsByType(page, 20, 5);
                } else if (vpIndex == 1) {
                    loadCouponsByType(page, 20, 7);
                }else if (vpIndex == 2) {
                    loadCouponsByType(page, 20, 8);
                }else {
                    loadCouponsByType(page, 20, 12);
                }
                // Selects the starting tab 800 ms later, after the listener below has been
                // registered. For an index other than the already-selected first tab,
                // onTabSelected then issues a page-1 request for that tab's key.
                mTabLayout.postDelayed(() -> mTabLayout.getTabAt(vpIndex).select(), 800);
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Same position-to-key mapping as the initial load. page is reset first so
                        // bindCouponList replaces the rows instead of appending to the previous
                        // tab's list.
                        if (mTabLayout.getSelectedTabPosition() == 0) {
                            page = 1;
                            loadCouponsByType(page, 20, 5);
                        } else if (mTabLayout.getSelectedTabPosition() == 1) {
                            page = 1;
                            loadCouponsByType(page, 20, 7);
                        }else if (mTabLayout.getSelectedTabPosition() == 2) {
                            page = 1;
                            loadCouponsByType(page, 20, 8);
                        }else {
                            page = 1;
                            loadCouponsByType(page, 20, 12);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else if (couponType == 2) {
                // Single list with no key, so the tab bar is hidden.
                loadCoupons(page, 20);
                mTabLayout.setVisibility(View.GONE);
            } else if (couponType == 3) {
                // Type 3 uses all four titles, with keys 9, 10, 11 and 12 for positions 0 to 3.
                // Any other vpIndex issues no initial request.
                for (int i = 0; i < tabTitles.length; i++) {
                    mTabLayout.addTab(mTabLayout.newTab());
                    mTabLayout.getTabAt(i).setText(tabTitles[i]);
                }
                page = 1;
                if (vpIndex == 0) {
                    loadCouponsByType(page, 20, 9);
                } else if (vpIndex == 1) {
                    loadCouponsByType(page, 20, 10);
                } else if (vpIndex == 2) {
                    loadCouponsByType(page, 20, 11);
                } else if (vpIndex == 3) {
                    loadCouponsByType(page, 20, 12);
                }
                // Uses post rather than a delay, but it still runs after the listener is added on
                // the next line.
                mTabLayout.post(() -> mTabLayout.getTabAt(vpIndex).select());
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (mTabLayout.getSelectedTabPosition() == 0) {
                            page = 1;
                            loadCouponsByType(page, 20, 9);
                        } else if (mTabLayout.getSelectedTabPosition() == 1) {
                            page = 1;
                            loadCouponsByType(page, 20, 10);
                        } else if (mTabLayout.getSelectedTabPosition() == 2) {
                            page = 1;
                            loadCouponsByType(page, 20, 11);
                        } else if (mTabLayout.getSelectedTabPosition() == 3) {
                            page = 1;
                            loadCouponsByType(page, 20, 12);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }

        }
    }

    @Override
    public void initView() {
        // Pull-to-refresh always goes through reloadCoupons and loadCoupons, whichever tab is
        // showing.
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadCoupons();
            }
        });

        // Listeners are wired only if initArguments has already created the adapters.
        if (couponAdapter != null) {
            // Load-more starts disabled. Each call to loadCoupons or loadCouponsByType turns it
            // back on.
            couponAdapter.setEnableLoadMore(false);
            couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Requests the current value of page, which bindCouponList has already
                    // advanced past the last page received.
                    loadCoupons(page, 20);
                }
            }, rvBuyCoupon);

            couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BuyCouponAdapterEntity buyCouponAdapterEntity = (BuyCouponAdapterEntity) adapter.getItem(position);
                    if (buyCouponAdapterEntity == null) {
                        return;
                    }
                    // Keeps a single selection by clearing every row, marking the tapped one, and
                    // then recomputing flags and price through selectCoupon.
                    for (BuyCouponAdapterEntity entity : couponAdapter.getData()) {
                        entity.setClick(false);
                    }
                    buyCouponAdapterEntity.setClick(true);
                    selectCoupon(buyCouponAdapterEntity);

                    adapter.notifyDataSetChanged();
                }
            });

            // Only rows of item type 1 (the pay modes) react to a tap; the type-2 header row built
            // first in getPayModes is ignored.
            payModeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BuyCouponAdapterEntity buyCouponAdapterEntity = (BuyCouponAdapterEntity) adapter.getItem(position);
                    if (buyCouponAdapterEntity == null) {
                        return;
                    }
                    // Clears the flag on type-1 rows only, then stores the tapped mode and redraws
                    // the list.
                    if (buyCouponAdapterEntity.getItemType() == 1) {
                        for (BuyCouponAdapterEntity entity : payModeAdapter.getData()) {
                            if (entity.getItemType() == 1) {
                                entity.setClick(false);
                            }
                        }
                        selectPayMode(buyCouponAdapterEntity);
                        buyCouponAdapterEntity.setClick(true);

                        payModeAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        if (getActivity() == null) return;
        // Builds both lists and their adapters. loadData and initView both depend on couponAdapter
        // and payModeAdapter being set here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvBuyCoupon.setLayoutManager(linearLayoutManager);
        couponAdapter = new BuyCouponAdapter(null);

        // The footer's underlined text opens a dialog showing a contact id. Its button copies the
        // id and opens the app through ShareUtils, then dismisses the dialog.
        final View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_buy_coupon_footer, null);
        TextView callServiceText = footerView.findViewById(R.id.callServiceText);
        callServiceText.setPaintFlags(callServiceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        callServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = new TextView(BuyCouponFragment.this.getActivity());
                textView.setMaxWidth(DensityUtils.dp2px(BuyCouponFragment.this.getActivity(), 280f));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                textView.setLayoutParams(lp);
                // Reads the first entry, so ServiceConfig.wechatIds needs at least one element or
                // get(0) throws.
                textView.setText(ServiceConfig.wechatIds.get(0));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.app_sub_content_text_size));
                getBaseActivity().createViewDialog("客服微信：", textView, getResources().getString(R.string.search_and_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtils.copyWechatIdAndOpen(BuyCouponFragment.this.getActivity());
                        dialog.dismiss();
                    }
                }, true);
            }
        });
        // The footer is attached for every couponType except 100.
        if (couponType != 100) {
            couponAdapter.setFooterView(footerView);
        }
        rvBuyCoupon.setAdapter(couponAdapter);

        // Hidden until bindCouponList receives rows. INVISIBLE also counts as "not VISIBLE" there,
        // so the first non-empty bind shows the group and builds the pay modes.
        groupPay.setVisibility(View.INVISIBLE);
        rvBuyCouponPayMode.setLayoutManager(new LinearLayoutManager(getActivity()));
        payModeAdapter = new BuyCouponAdapter(null);
        rvBuyCouponPayMode.setAdapter(payModeAdapter);

        // Strike-through for the original-price text that refreshPriceViews fills when a discount
        // applies.
        tvOriginal.setPaintFlags(tvOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 加载列表
     */
    public final void loadCoupons(int page, int count) {
        // Enables load-more, then fetches one page for couponType. The callback can only touch
        // views through handler and skips everything if handler is null.
        couponAdapter.setEnableLoadMore(true);
        MemberApi.getCouponShopList(page, count, couponType, new ResponseCallback() {
            @Override
            public void call(final int code, final String message, final JSONObject response) {
                Log.d("这里的数据事什么", code + "," + message + "," + response);
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero code shows the server message, or a default text when the
                        // message is blank. The list is left unchanged, but the refresh spinner is
                        // still stopped below.
                        if (code != 0) {
                            ToastUtils.postLongToast(InputValidator.isBlank(message) ? getString(R.string.toast_failed_default) : message);
                        } else {
                            BuyCouponEntity buyCouponEntity = JSON.parseObject(response.toString(), new TypeReference<BuyCouponEntity>() {
                            });

                            List<BuyCouponAdapterEntity> couponAdapterEntities = new ArrayList<>();
                            for (BuyCouponEntity.ListBean listBean : buyCouponEntity.getList()) {
                                BuyCouponAdapterEntity buyCouponAdapterEntity = new BuyCouponAdapterEntity(listBean);
                                couponAdapterEntities.add(buyCouponAdapterEntity);
                            }
                            // Checks the field, not the page argument, before bindCouponList
                            // increments it. After reloadCoupons, for example, the response sees
                            // 1, auto-selects the first row, replaces the data, and leaves page at
                            // 2. A later load-more then sends 2, sees 2, and appends.
                            if (BuyCouponFragment.this.page == 1 && !couponAdapterEntities.isEmpty()) {
                                BuyCouponAdapterEntity buyCouponAdapterEntity = couponAdapterEntities.get(0);
                                buyCouponAdapterEntity.setClick(true);
                                selectCoupon(buyCouponAdapterEntity);
                            }
                            // "wechat" is only the default pay mode picked when the pay-mode list
                            // is first built.
                            bindCouponList(couponAdapter, couponAdapterEntities, BuyCouponFragment.this.page == 1, buyCouponEntity.isIsEnd(), "wechat");
                        }
                        // Runs on both success and failure so the pull-to-refresh header never
                        // stays open.
                        headerLayout.refreshComplete();
                    }
                });
            }
        });
    }

    /**
     * Dispatches on the pay type stored by getPayModes: 1001 for the WeChat row, 2001 for the
     * Alipay row, and 3001 for the wallet row. Any other value does nothing.
     */
    public void payOrder(String couponId, int payType) {
        switch (payType) {
            case 1001:
                PayFlowV2.requestWeChatOrderV2(couponId);
                break;
            case 2001:
                PayFlowV2.requestAlipayOrderV2((BaseActivity) getActivity(), couponId);
                break;
            case 3001:
                // Only the wallet route buys directly here, calling showProgress(0) before
                // queryPayResult. onResume and the PAY_SUCCEED event both call showProgress(100).
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showProgress(0);
                }
                queryPayResult(couponId);
                break;
        }
    }

    /**
     * Same flow as loadCoupons, but sends both couponType and the tab's list key. Auto-selection,
     * binding and refresh completion all follow the same rules.
     */
    public final void loadCouponsByType(int page, int count, int type) {
        couponAdapter.setEnableLoadMore(true);
        MemberApi.getCouponShopListByKey(page, count, couponType, type, (code, message, jsonObject) -> {
            if (handler == null) {
                return;
            }
            handler.post(() -> {
                if (code != 0) {
                    ToastUtils.postLongToast(InputValidator.isBlank(message) ? getString(R.string.toast_failed_default) : message);
                } else {
                    BuyCouponEntity buyCouponEntity = JSON.parseObject(jsonObject.toString(), new TypeReference<BuyCouponEntity>() {
                    });

                    List<BuyCouponAdapterEntity> couponAdapterEntities = new ArrayList<>();
                    for (BuyCouponEntity.ListBean listBean : buyCouponEntity.getList()) {
                        BuyCouponAdapterEntity buyCouponAdapterEntity = new BuyCouponAdapterEntity(listBean);
                        couponAdapterEntities.add(buyCouponAdapterEntity);
                    }
                    if (BuyCouponFragment.this.page == 1 && !couponAdapterEntities.isEmpty()) {
                        BuyCouponAdapterEntity buyCouponAdapterEntity = couponAdapterEntities.get(0);
                        buyCouponAdapterEntity.setClick(true);
                        selectCoupon(buyCouponAdapterEntity);
                    }
                    bindCouponList(couponAdapter, couponAdapterEntities, BuyCouponFragment.this.page == 1, buyCouponEntity.isIsEnd(), "wechat");
                }
                headerLayout.refreshComplete();
            });
        });
    }

    /**
     * Returns an empty list while detached. Otherwise it returns four rows in a fixed order: a
     * type-2 header, wallet (3001), WeChat (1001) and Alipay (2001).
     */
    public final List<BuyCouponAdapterEntity> getPayModes(String payMode) {
        List<BuyCouponAdapterEntity> list = new ArrayList<>();
        if (getActivity() == null) {
            return list;
        }
        list.add(new BuyCouponAdapterEntity(2));
        Drawable payDrawable0 = ContextCompat.getDrawable(getActivity(), R.drawable.icon_pay_wallet);
        if (payDrawable0 != null) {
            // Bounds are set explicitly: 14 dp for the wallet icon and 15 dp for the other two.
            payDrawable0.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 14), DensityUtils.dp2px(getActivity(), 14));
        }
        // The wallet row's subtitle shows the current balance from UserSession, formatted without
        // decimals.
        BuyCouponAdapterEntity buyCouponAdapterEntiy0 = new BuyCouponAdapterEntity(1,
                getString(R.string.pay_wallet_title),
                "(余额：" + PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee()) + ")",
                payDrawable0,
                3001);
        list.add(buyCouponAdapterEntiy0);

        Drawable payDrawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.icon_pay_wechat);
        if (payDrawable1 != null) {
            payDrawable1.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 15), DensityUtils.dp2px(getActivity(), 15));
        }
        BuyCouponAdapterEntity buyCouponAdapterEntiy1 = new BuyCouponAdapterEntity(1,
                getString(R.string.pay_wechat_title),
                "",
                payDrawable1,
                1001);
        list.add(buyCouponAdapterEntiy1);

        Drawable payDrawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.icon_pay_alibaba);
        if (payDrawable2 != null) {
            payDrawable2.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 15), DensityUtils.dp2px(getActivity(), 15));
        }
        BuyCouponAdapterEntity buyCouponAdapterEntiy2 = new BuyCouponAdapterEntity(1,
                getString(R.string.pay_ali_title),
                "",
                payDrawable2,
                2001);
        list.add(buyCouponAdapterEntiy2);

        // Preselects the row that matches payMode and stores it through selectPayMode. Any other
        // string leaves every row unselected.
        switch (payMode) {
            case "wallet": {
                buyCouponAdapterEntiy0.setClick(true);
                selectPayMode(buyCouponAdapterEntiy0);
                break;
            }
            case "wechat": {
                buyCouponAdapterEntiy1.setClick(true);
                selectPayMode(buyCouponAdapterEntiy1);
                break;
            }
            case "alibaba": {
                buyCouponAdapterEntiy2.setClick(true);
                selectPayMode(buyCouponAdapterEntiy2);
                break;
            }

        }
        return list;
    }


    /**
     * Current choices shared by the click handlers, the price views and submit. Both are null
     * until the first selection.
     */
    public BuyCouponAdapterEntity selectedCoupon;
    public BuyCouponAdapterEntity selectedPayMode;

    /**
     * Resets to the first page before the request so the response replaces the list and
     * auto-selects its first row.
     */
    public final void reloadCoupons() {
        page = 1;
        loadCoupons(1, 20);
    }

    /**
     * Advances page before anything else, so the next load-more asks for the following page. If
     * clearData is set, any non-null list replaces the rows, even an empty one. Otherwise only a
     * non-empty list is appended.
     */
    public final synchronized <T, K extends BaseViewHolder> void bindCouponList(BaseQuickAdapter<T, K> baseQuickAdapter, List<T> data, boolean clearData, boolean isEnd, String payMode) {
        page++;
        int size = data == null || data.isEmpty() ? 0 : data.size();
        if (clearData) {
            if (data != null) {
                baseQuickAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                baseQuickAdapter.addData(data);
            }
        }
        // isEnd comes from the response and ends load-more; otherwise the adapter is told this
        // page finished and more may follow.
        if (isEnd) {
            baseQuickAdapter.loadMoreEnd(false);
        } else {
            baseQuickAdapter.loadMoreComplete();
        }

        // Toggles the pay group only on a change of state. An empty list hides it and clears the
        // pay modes. The first non-empty list shows it and builds fresh modes, so later pages keep
        // the chosen mode.
        if (groupPay != null) {
            if (baseQuickAdapter.getData().isEmpty() && groupPay.getVisibility() != View.GONE) {
                groupPay.setVisibility(View.GONE);
                payModeAdapter.setNewData(null);
            } else if (!baseQuickAdapter.getData().isEmpty() && groupPay.getVisibility() != View.VISIBLE) {
                groupPay.setVisibility(View.VISIBLE);
                List<BuyCouponAdapterEntity> adapterEntities = getPayModes(payMode);
                payModeAdapter.setNewData(adapterEntities);
            }
        }

        // Scrolls to the last adapter position, which counts the footer when one is attached.
        rvBuyCoupon.scrollToPosition(baseQuickAdapter.getItemCount() - 1);
    }

    @OnClick(value = {R.id.tvSubmit,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                if (couponType == 1) {
                    AllTipsDialog dialog = new AllTipsDialog(getContext());
                    dialog.show();
                    dialog.setTexts("请注意", "时长包购买后具有有效期，跟月卡有效期一致，而非30天，如月卡5天后到期，本时长包也会5天后到期，因此请选择合适的时长大小，月卡有效期可返回上一页查看。", "我再考虑下", "好的，我知道了");
                    dialog.setListener(new AllTipsDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            if (selectedCoupon != null && selectedCoupon.getCouponEntity() != null) {
                                payOrder(selectedCoupon.getCouponEntity().get_id(), selectedPayMode.getPayType());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else {
                    if (selectedCoupon != null && selectedCoupon.getCouponEntity() != null) {
                        payOrder(selectedCoupon.getCouponEntity().get_id(), selectedPayMode.getPayType());
                    }
                }

                break;
        }
    }

    /**
     * Stores the mode, but recomputes the price only once a coupon is also selected.
     */
    public final void selectPayMode(BuyCouponAdapterEntity bufferTimeAdapterEntity) {
        selectedPayMode = bufferTimeAdapterEntity;
        if (selectedCoupon == null) {
            return;
        }

        refreshPriceViews();
    }

    /**
     * Updates the pay-mode discount badges for this coupon right away, then recomputes the price
     * only if a pay mode is already chosen.
     */
    public final void selectCoupon(BuyCouponAdapterEntity bufferTimeAdapterEntity) {
        selectedCoupon = bufferTimeAdapterEntity;

        updateDiscountFlags(bufferTimeAdapterEntity.getCouponEntity().getDiscountInfo());

        if (selectedPayMode == null) {
            return;
        }

        refreshPriceViews();
    }

    /**
     * Target of the delayed retry in updateDiscountFlags; it just calls that method again.
     */
    private void applyDiscountLater(BuyCouponEntity.ListBean.DiscountInfoBean discountInfoBean) {
        updateDiscountFlags(discountInfoBean);
    }

    /**
     * On a first load, selectCoupon runs before bindCouponList fills the pay modes, so this path
     * usually waits and retries every 500 ms until the rows exist.
     */
    public final void updateDiscountFlags(BuyCouponEntity.ListBean.DiscountInfoBean discountInfoBean) {
        // 支付方式列表还没有数据时，稍后再试
        if (payModeAdapter.getData().isEmpty()) {
            rvBuyCouponPayMode.postDelayed(() -> {
                applyDiscountLater(discountInfoBean);
            }, 500);
            return;
        }
        // 五折的支付方式打上优惠标记
        payModeAdapter.getData().get(1).setDiscount(Math.abs(discountInfoBean.getWallet().getDiscount() - 0.5D) < 0.00001D);
        payModeAdapter.getData().get(2).setDiscount(Math.abs(discountInfoBean.getWechat().getDiscount() - 0.5D) < 0.00001D);
        payModeAdapter.getData().get(3).setDiscount(Math.abs(discountInfoBean.getAlibaba().getDiscount() - 0.5D) < 0.00001D);
        payModeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early if tvMoney is null. Otherwise it shows the discounted price for the current
     * pay mode, falling back to the coupon fee when there is no discount entry.
     */
    public final void refreshPriceViews() {
        if (tvMoney == null) {
            return;
        }
        BuyCouponEntity.ListBean.DiscountInfoBean.SingleDiscount singleDiscount = getCurrentDiscount();
        String original = "￥" + PayFlow.formatYuanNoDecimals(singleDiscount != null ? singleDiscount.getPrice() : selectedCoupon.getCouponEntity().getFee());
        tvMoney.setText(original);
        // The struck-out original fee is shown only for an entry whose discount is not exactly
        // 1.0. For example, a discount of 0.5 shows the reduced price above the full fee, while
        // 1.0 or a missing entry clears the original-price text.
        if (singleDiscount == null || singleDiscount.getDiscount() == 1.0D) {
            tvOriginal.setText("");
        } else {
            String origin = getString(R.string.buy_coupon_original_fee) + "￥" + PayFlow.formatYuanNoDecimals(selectedCoupon.getCouponEntity().getFee());
            tvOriginal.setText(origin);
        }
    }

    /**
     * Returns null only when no pay mode is chosen. Otherwise it picks the coupon's discount entry
     * for the pay type, and any pay type other than 1001, 2001 and 3001 falls back to the wallet
     * entry.
     */
    public final BuyCouponEntity.ListBean.DiscountInfoBean.SingleDiscount getCurrentDiscount() {
        if (selectedPayMode == null) {
            return null;
        }
        switch (selectedPayMode.getPayType()) {
            case 1001: {
                return selectedCoupon.getCouponEntity().getDiscountInfo().getWechat();
            }
            case 2001: {
                return selectedCoupon.getCouponEntity().getDiscountInfo().getAlibaba();
            }
            case 3001: {
                return selectedCoupon.getCouponEntity().getDiscountInfo().getWallet();
            }
            default: {
                return selectedCoupon.getCouponEntity().getDiscountInfo().getWallet();
            }
        }
    }

    /**
     * Receives the coupon id from payOrder and buys it through MemberApi.buyCoupon; the result is
     * handled on the handler's thread.
     */
    public final void queryPayResult(String orderId) {
        MemberApi.buyCoupon(orderId, new ResponseCallback() {
            @Override
            public void call(final int code, final String message, final JSONObject response) {
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = "购买失败";
                        // On success, the account is refreshed first. A parsed result opens
                        // PaySuccessActivity with request code 0 and returns without a toast,
                        // while a null result toasts the fixed success text instead.
                        if (code == 0) {
                            AccountService.getInstance().refreshAccount();
                            PayResultEntity.ResultBean resultBean = JSON.parseObject(response.toString(), new TypeReference<PayResultEntity.ResultBean>() {
                            });
                            if (resultBean != null) {
                                PayResultEntity payResultEntity = new PayResultEntity();
                                payResultEntity.setResult(resultBean);
                                PaySuccessActivity.startForResult(BuyCouponFragment.this.getActivity(), payResultEntity, 0);
                                return;
                            } else {
                                errorMessage = "购买成功";
                            }
                        } else if (!InputValidator.isBlank(message)) {
                            errorMessage = message;
                        }
                        ToastUtils.postLongToast(errorMessage);
                    }
                });

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // PAY_SUCCEED calls showProgress(100), the same value onResume uses; other event types
        // only reach the superclass handler.
        switch (event.getEventType()) {
            case PAY_SUCCEED: {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showProgress(100);
                }
                break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Calls showProgress(100) on every resume, when the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(100);
        }
    }
}
