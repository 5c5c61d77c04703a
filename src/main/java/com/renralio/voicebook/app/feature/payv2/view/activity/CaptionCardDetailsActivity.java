/*
 * Shows the user's caption-card membership as a list. initView() reads the VipEntity held by
 * UserSession and turns its MemberEntity into typed CaptionCardDetailsEntity rows for
 * CaptionCardDetailsAdapter. The row and child-view click handlers set up in initData() lead to
 * purchase, coupon and auto-renew actions. An account refresh starts from pull-to-refresh or from
 * returning from the pre-combo purchase page, and its completion comes back as a
 * GET_UPDATE_ACCOUNT_API_COMPLETE event that rebuilds the list. Changing auto-renew goes through
 * MemberApi; its callback is moved onto the main thread through the shared handler and then flips
 * the flag on the stored first row instead of rebuilding the list.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.socket.MemberApi;
import callback.ResponseCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.payv2.adapter.CaptionCardDetailsAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.CaptionCardDetailsEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.coupon.CouponEntity;
import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.entity.user.account.member.RtcBean;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.pay2.PayNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ui.WindowStyler;

public class CaptionCardDetailsActivity extends BaseActivity {
    
    /**
     * Request code passed to goPreCombo; onActivityResult() matches only this code and then
     * refreshes the account whatever the result code was, including a cancel.
     */
    private static final int REQUEST_CODE_BUY_CAPTION = 10000;
    
    /**
     * Bound to the main looper so MemberApi results in updateAutoRenew() can change views and the
     * adapter; onDestroy() drops any messages still queued on it.
     */
    public Handler       handler       = new Handler(Looper.getMainLooper());
    public VipEntity     vipEntity;
    /**
     * The first row built by initView() (type 6 for a general VIP, type 0 otherwise), kept so
     * updateAutoRenew() can change its auto-renew flag in place; it is replaced on every rebuild.
     */
    public CaptionCardDetailsEntity captionCardItem;
    public Unbinder unbinder;


    @BindView(R.id.header_layout)
    public PtrClassicFrameLayout headerLayout;
    @BindView(R.id.rvDetail)
    public RecyclerView          rvDetail;
    @BindView(R.id.tvTitle)
    public TextView              tvTitle;
    @BindView(R.id.groupBuy)
    public Group                 groupBuy;
    
    public CaptionCardDetailsAdapter adapter;
    
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        if (getWindow() != null) {
            WindowStyler.apply(getWindow());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BUY_CAPTION) {
            // The progress opened here is closed by showProgress(100) in onEventBusMessage() once
            // the account refresh completes.
            showProgress(0);
            fetchUserInfo();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued runnables, including auto-renew results posted by updateAutoRenew() that
        // have not run yet.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        recordPageLeave();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);
        BaseEvent.EventType eventType = baseEvent.getEventType();
        switch (eventType) {
            // 用户信息刷新完毕
            case GET_UPDATE_ACCOUNT_API_COMPLETE:
                // This event ends both refresh paths: the list is rebuilt from the refreshed
                // UserSession data, the pull-to-refresh header is released and the progress opened
                // in onActivityResult() is closed.
                initView();
                headerLayout.refreshComplete();
                showProgress(100);
                break;
            default:
                break;
        }
    }
    
    @OnClick({R.id.ivBack, R.id.tvBuyCoupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finishActivity();
                break;
            case R.id.tvBuyCoupon:
                // 购买优惠券
                PayNavigator.openBuyCoupon(this, 1);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_caption_card_details_v2);
        unbinder = ButterKnife.bind(this);

        tvTitle.setText(R.string.payv2_caption_card_title);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        // initView() fills this adapter through setNewData(), so it must exist before initView()
        // runs; it starts with no rows.
        adapter = new CaptionCardDetailsAdapter(null);
        rvDetail.setAdapter(adapter);
    }
    
    @Override
    public void initView() {
        vipEntity = UserSession.getVip();
        // With no VIP data the method returns before setNewData(), so whatever rows were shown
        // before stay on screen.
        if (vipEntity == null) {
            return;
        }
        // The groupBuy views are hidden for a general VIP and shown otherwise.
        groupBuy.setVisibility(vipEntity.isCaptionCardGeneralVip() ? View.GONE : View.VISIBLE);
        MemberEntity memberEntity = vipEntity.getMemberEntity();
        // Row order is the card row, a type 5 row for a general VIP only, one type 1 row for each
        // usage bean present (distance, dialect, near, offline, rtc), then a type 2 row with the
        // member description. For example, a general VIP with only distance and rtc data gets
        // types 6, 5, 1, 1, 2. With no MemberEntity the list is empty.
        List<CaptionCardDetailsEntity> items = new ArrayList<>();
        if (memberEntity != null) {
            captionCardItem =
                vipEntity.isCaptionCardGeneralVip() ? buildGeneralVipItem() : buildRenewItem(memberEntity);
            items.add(captionCardItem);
            if (vipEntity.isCaptionCardGeneralVip()) {
                items.add(new CaptionCardDetailsEntity(5));
            }
            CaptionCardDetailsEntity distanceItem = buildDistanceItem(memberEntity);
            if (distanceItem != null) {
                items.add(distanceItem);
            }
            CaptionCardDetailsEntity dialectItem = buildDialectItem(memberEntity);
            if (dialectItem != null) {
                items.add(dialectItem);
            }
            CaptionCardDetailsEntity nearItem = buildNearItem(memberEntity);
            if (nearItem != null) {
                items.add(nearItem);
            }
            CaptionCardDetailsEntity offlineItem = buildOfflineItem(memberEntity);
            if (offlineItem != null) {
                items.add(offlineItem);
            }
            CaptionCardDetailsEntity rtcItem = buildRtcItem(memberEntity);
            if (rtcItem != null) {
                items.add(rtcItem);
            }
            items.add(new CaptionCardDetailsEntity(2, memberEntity.getDesc()));
        }
        adapter.setNewData(items);
    }
    
    @Override
    public void initData() {
        // Pull-to-refresh only starts the account refresh; the header is released when the
        // GET_UPDATE_ACCOUNT_API_COMPLETE event arrives.
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchUserInfo();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaptionCardDetailsEntity item = (CaptionCardDetailsEntity)adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Only type 4 rows act on a whole-row tap; other types are handled through their
                // child views below.
                if (item.getItemType() == 4) {
                    // 点击优惠卷
                    PayNavigator.openCoupons(CaptionCardDetailsActivity.this);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CaptionCardDetailsEntity item = (CaptionCardDetailsEntity)adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Type 0 is the renewal row built by buildRenewItem().
                if (item.getItemType() == 0) {
                    switch (view.getId()) {
                        // The subtitle set by buildRenewItem() picks the route: 更换下个月字幕卡 (no
                        // pre-order) opens the purchase page without a result, while the pre-order
                        // subtitle goes through goPreCombo, whose return refreshes the account.
                        case R.id.actionButton:
                            // 购买字幕卡
                            if (item.getSubTitle().equals("更换下个月字幕卡")) {
                                openPurchasePage();
                            }
                            else {
                                openPurchasePageForResult();
                            }
                            break;
                        case R.id.anrTextView:
                            // An empty tip means no coupon info or no coupon in use; see
                            // buildCouponTip().
                            String couponTitle = buildCouponTip();
                            boolean isAuto = item.isAutoRenew();
                            // Turning auto-renew off needs confirmation, while turning it on goes
                            // straight to updateAutoRenew(). Without a coupon tip the dialog's
                            // title is 提示 and its message is the question; with a tip, the
                            // question becomes the title and the tip the message.
                            if (isAuto) {
                                // 决定是否关闭自动续费
                                createTitledMessageDialog(TextUtils.isEmpty(couponTitle) ? "提示" : "确定取消自动续费吗？",
                                    TextUtils.isEmpty(couponTitle) ? "确定取消自动续费吗？" : couponTitle, "再想想", "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 点击【确定】
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // Queues the cancellation 100 ms later on the row
                                                // view, so dialog.dismiss() below always runs first.
                                                view.postDelayed(() -> cancelAutoRenew(), 100);
                                            }
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        
                                        }
                                    }, false);
                            }
                            else {
                                // Reached only when auto-renew is off, so this always passes true.
                                updateAutoRenew(!item.isAutoRenew());
                            }
                            break;
                        default:
                            break;
                    }
                }
                else if (6 == item.getItemType()) {
                    // Type 6 is the general-VIP card row from buildGeneralVipItem(); its child
                    // views open the coupon list, coupon purchase (with argument 3) or
                    // caption-card purchase.
                    int childViewId = view.getId();
                    switch (childViewId) {
                        case R.id.tvJump:
                            PayNavigator.openCoupons(CaptionCardDetailsActivity.this);
                            break;
                        case R.id.tvCoupon:
                            PayNavigator.openBuyCoupon(CaptionCardDetailsActivity.this, 3);
                            break;
                        case R.id.tvPurchase:
                            PayNavigator.goBuyCaption(CaptionCardDetailsActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            }
            
            // Called only from the delayed runnable above; it only ever disables auto-renew.
            private void cancelAutoRenew() {
                updateAutoRenew(false);
            }
        });
    }
    
    /**
     * Returns the coupon note for the cancel dialog: one message when the coupon in use has
     * expired, another when it will be returned, and an empty string when there is no coupon info
     * or none is in use. Needs vipEntity, which initView() sets.
     */
    public final String buildCouponTip() {
        if (vipEntity.getUserCouponInfo() != null) {
            CouponEntity couponEntity = vipEntity.getUserCouponInfo();
            if (couponEntity.isIsExistUsing()) {
                if (couponEntity.isUsingIsExpire()) {
                    return "所用优惠券将会因过期失效";
                }
                return "所用优惠券将会退回账户";
            }
        }
        return "";
    }
    
    /**
     * Card row for a general VIP: type 6 with the time tip and card name, without the subtitle and
     * auto-renew flag that the type 0 row carries.
     */
    public final CaptionCardDetailsEntity buildGeneralVipItem() {
        return new CaptionCardDetailsEntity(6, vipEntity.getCaptionCardTimeTip(),
            vipEntity.getCaptionCardName());
    }
    
    /**
     * 构建续费信息
     */
    public final CaptionCardDetailsEntity buildRenewItem(MemberEntity memberEntity) {
        // A pending pre-order shows 待生效字幕卡; otherwise the row shows 更换下个月字幕卡, the exact string the
        // actionButton click compares against.
        String subTitle = memberEntity.isIsPreOrder() ? "待生效字幕卡" : "更换下个月字幕卡";
        return new CaptionCardDetailsEntity(0, vipEntity.getCaptionCardTimeTip(),
            vipEntity.getCaptionCardName(), subTitle, memberEntity.isAutoRenew());
    }
    
    /**
     * 远距离
     */
    @Nullable
    public final CaptionCardDetailsEntity buildDistanceItem(MemberEntity memberEntity) {
        // Returns null when the member has no distance data, so initView() leaves the row out; the
        // general-VIP flag only changes the icon.
        DistanceBean bean = memberEntity.getDistance();
        if (bean != null) {
            @DrawableRes int iconId =
                vipEntity.isCaptionCardGeneralVip() ? R.drawable.ic_caption_card_gere : R.drawable.ic_caption_card;
            return new CaptionCardDetailsEntity(1, "远距离翻译",
                bean.getRemainderTime(), bean.getTotalRemainderTime(), bean.getUsedTime(), iconId);
        }
        return null;
    }
    
    /**
     * 方言
     */
    @Nullable
    public final CaptionCardDetailsEntity buildDialectItem(MemberEntity memberEntity) {
        // Same shape as buildDistanceItem(), reading getDialect(); null means no dialect row.
        DistanceBean bean = memberEntity.getDialect();
        if (bean != null) {
            @DrawableRes int iconId =
                vipEntity.isCaptionCardGeneralVip() ? R.drawable.ic_caption_card_gere : R.drawable.ic_caption_card;
            return new CaptionCardDetailsEntity(1, "方言翻译",
                bean.getRemainderTime(), bean.getTotalRemainderTime(), bean.getUsedTime(), iconId);
        }
        return null;
    }
    
    /**
     * 近距离
     */
    @Nullable
    public final CaptionCardDetailsEntity buildNearItem(MemberEntity memberEntity) {
        // Same shape as buildDistanceItem(), reading getNear().
        DistanceBean bean = memberEntity.getNear();
        if (bean != null) {
            @DrawableRes int iconId =
                vipEntity.isCaptionCardGeneralVip() ? R.drawable.ic_caption_card_gere : R.drawable.ic_caption_card;
            return new CaptionCardDetailsEntity(1, "近距离翻译",
                bean.getRemainderTime(), bean.getTotalRemainderTime(), bean.getUsedTime(), iconId);
        }
        return null;
    }
    
    /**
     * 离线
     */
    @Nullable
    public final CaptionCardDetailsEntity buildOfflineItem(MemberEntity memberEntity) {
        // Same shape as buildDistanceItem(), reading getOffline().
        DistanceBean bean = memberEntity.getOffline();
        if (bean != null) {
            @DrawableRes int iconId =
                vipEntity.isCaptionCardGeneralVip() ? R.drawable.ic_caption_card_gere : R.drawable.ic_caption_card;
            return new CaptionCardDetailsEntity(1, "离线翻译",
                bean.getRemainderTime(), bean.getTotalRemainderTime(), bean.getUsedTime(), iconId);
        }
        return null;
    }
    
    /**
     * RTC
     */
    @Nullable
    public final CaptionCardDetailsEntity buildRtcItem(MemberEntity memberEntity) {
        // Unlike the other usage rows, the title comes from a string resource and the icons are
        // the rtc variants; null again means no row.
        RtcBean bean = memberEntity.getRtc();
        if (bean != null) {
            @StringRes int titleId = R.string.conversation_translation;
            String title = getString(titleId);
            @DrawableRes int iconId =
                vipEntity.isCaptionCardGeneralVip() ? R.drawable.ic_caption_card_rtc_gere : R.drawable.ic_caption_card_rtc;
            return new CaptionCardDetailsEntity(1, title, bean.getRemainderTime(),
                bean.getTotalRemainderTime(), bean.getUsedTime(), iconId);
        }
        return null;
    }
    
    /**
     * 打开购买字幕卡页面
     */
    public final void openPurchasePage() {
        // Uses no request code, so returning from this page does not trigger a refresh here.
        PayNavigator.goBuyCaption(this);
    }
    
    /**
     * 打开购买字幕卡页面并返回结果
     */
    public final void openPurchasePageForResult() {
        // Returning from this page lands in onActivityResult(), which refreshes the account.
        PayNavigator.goPreCombo(this, REQUEST_CODE_BUY_CAPTION);
    }
    
    /**
     * 更新用户信息
     */
    public final void fetchUserInfo() {
        // Only starts the refresh; the result arrives as a GET_UPDATE_ACCOUNT_API_COMPLETE event
        // handled in onEventBusMessage().
        AccountService.getInstance()
            .refreshAccount();
    }
    
    /**
     * 修改续费状态
     */
    public final void updateAutoRenew(boolean autoRenew) {
        // The progress opened here is closed by showProgress(100) on both the success and the
        // failure path below.
        showProgress(0);
        MemberApi.setMemberAutoRenew(autoRenew, null, new ResponseCallback() {
            @Override
            public void call(final int code, final String message, final JSONObject data) {
                if (handler == null) {
                    return;
                }
                // Moves the result onto the main thread, where the row and adapter are changed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 is success: the change is logged, the stored first row gets the
                        // new flag and the list redraws without a full rebuild. Any other code
                        // shows the server message, or the unknown-error string when that message
                        // is empty.
                        if (code == 0) {
                            if (captionCardItem != null && adapter != null) {
                                if (autoRenew) {
                                    CrashReporter.getInstance()
                                        .onLogSent("字幕卡.设置自动续费");
                                }
                                else {
                                    CrashReporter.getInstance()
                                        .onLogSent("字幕卡.取消自动续费");
                                }
                                captionCardItem.setAutoRenew(autoRenew);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            String msg = InputValidator.isEmpty(message) ? getString(R.string.renralio_unknown_error) : message;
                            ToastUtils.show(msg);
                        }
                        showProgress(100);
                    }
                });
            }
        });
    }
}
