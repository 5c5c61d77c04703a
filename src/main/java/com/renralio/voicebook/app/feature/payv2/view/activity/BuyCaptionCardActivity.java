/*
 * Sells member cards: it lists the purchasable products, a coupon row, an auto-renew toggle and
 * payment methods, then starts an order for the chosen product. The start helpers put the products
 * into the launching intent. initView reads them back, picks a selected member and fills the two
 * adapters. initData wires item clicks that change the selected member, auto-renew flag or payment
 * method. Coupon choice goes through SelectDiscountCouponActivity (request 1000) and comes back
 * through onActivityResult into onCouponSelected, which updates payPrice. Pay results arrive as an
 * activity result or an EventBus event; both close the screen and post a success event.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.payv2.adapter.BuyCaptionCardAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.view.dialog.PaySucceedDialog;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import app.pay.PayFlow;

import app.pay2.PayNavigator;

import event.EventMessage;

import data.ServiceConfig;

import ui.WindowStyler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyCaptionCardActivity extends BaseActivity {

    public Unbinder unbinder;

    /**
     * Holds the product rows plus the coupon, auto-renew, section and tip rows; its click handler
     * is the main selection logic.
     */
    public BuyCaptionCardAdapter buyAdapter;
    /**
     * Holds the payment-method rows built by buildPayOptions. It stays empty when initView decides
     * no payment choice is needed.
     */
    public BuyCaptionCardAdapter payModeAdapter;
    /**
     * The product that tv_buy orders. It is set in initView and on product clicks, and coupon
     * lookups read its coupon list.
     */
    public BuyCaptionCardEntity.MemberBean selectedMember;
    /**
     * The coupon row (type 5) created by createCouponSelectEntity. refreshCoupons and
     * onCouponSelected write the chosen coupon's name into its tip, so it must exist before either
     * runs.
     */
    public BuyCaptionCardAdapterEntity couponEntity;
    /**
     * The selected payment row; its pay type (2001, 1001 or 3001) decides which PayFlow order call
     * tv_buy makes.
     */
    public BuyCaptionCardAdapterEntity payModeEntity;
    /**
     * The selected product's undiscounted price, kept so a coupon price can be shown next to it
     * struck through.
     */
    public int originalPrice = 0;
    /**
     * Cid of the applied coupon, or null when none; passed unchanged to every PayFlow order call.
     */
    public volatile Integer selectedCouponId = null;

    /**
     * Toggled by the type-2 row and passed to each order call.
     */
    public boolean autoRenew;
    //价格，最后要支付的
    public int payPrice;

    /**
     * Copied from the intent entity; 0 enables the payment-method flow on tv_buy, any other value
     * goes straight to the balance purchase path.
     */
    public int buyType;
    /**
     * Replaced in initView by the "card" extra. That extra is null when launched through start, so
     * every comparison puts the constant first.
     */
    public String cardType = "";
    /**
     * Created on the first PAY_CHANGE_SUCCEED event and reused afterwards.
     */
    public PaySucceedDialog paySucceedDialog;

    @BindView(R.id.ll_back_two)
    public LinearLayout llBackTwo;
    @BindView(R.id.ll_customer_service)
    public LinearLayout llCustomerService;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_title2)
    public TextView tvTitle2;
    @BindView(R.id.tv_title3)
    public TextView tvTitle3;
    @BindView(R.id.tv_title4)
    public TextView tvTitle4;
    @BindView(R.id.rv_buy_caption)
    public RecyclerView rvBuyCaption;
    @BindView(R.id.tv_buy)
    public AppCompatTextView tvBuy;
    @BindView(R.id.rv_buy_coupon_pay_mode)
    public RecyclerView rvBuyCouponPayMode;
    @BindView(R.id.ll_top_one)
    public RelativeLayout llTopOne;
    @BindView(R.id.con_two)
    public ConstraintLayout conTwo;
    @BindView(R.id.tv_money)
    public AppCompatTextView tvMoney;
    /**
     * Created with the thread that builds the activity, so posted price updates run on the main
     * thread. onDestroy clears it.
     */
    public Handler handler = new Handler();

    /**
     * Launches without a "card" extra, so initView sees a null cardType and takes the default
     * layout and product handling.
     */
    public static void start(Activity activity, BuyCaptionCardEntity entity) {
        Intent intent = new Intent(activity, BuyCaptionCardActivity.class);
        intent.putExtra("data_key", entity);
        activity.startActivity(intent);
    }

    /**
     * Also passes buyType as the "card" extra, which initView reads as cardType to choose the
     * layout and product filter.
     */
    public static void startWithCard(Activity activity, BuyCaptionCardEntity entity, String buyType) {
        Intent intent = new Intent(activity, BuyCaptionCardActivity.class);
        intent.putExtra("data_key", entity);
        intent.putExtra("card", buyType);
        activity.startActivity(intent);
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        if (getWindow() != null) {
            WindowStyler.apply(
                    getWindow());
        }
    }

    /**
     * Creates the adapters and binds the views that initView fills, so it must run first. Both
     * adapters start with null data until setNewData is called.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_buy_caption_card);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.buy_caption_card);
        tvTitle2.setText(R.string.buy_caption_card_year);
        tvTitle3.setText("时长包");
        tvTitle4.setText("语训卡");
        rvBuyCaption.setLayoutManager(new LinearLayoutManager(this));
        buyAdapter = new BuyCaptionCardAdapter(null);
        rvBuyCaption.setAdapter(buyAdapter);
        rvBuyCouponPayMode.setLayoutManager(new LinearLayoutManager(this));
        payModeAdapter = new BuyCaptionCardAdapter(null);
        rvBuyCouponPayMode.setAdapter(payModeAdapter);
        //隐藏客服入口
        llCustomerService.setVisibility(View.GONE);
        llBackTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each click handler changes selection flags on the row entities and then refreshes the
     * adapter so the list redraws from those flags.
     */
    @Override
    public void initData() {
        buyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BuyCaptionCardAdapterEntity adapterEntity = (BuyCaptionCardAdapterEntity) adapter.getItem(position);
                if (adapterEntity == null) {
                    return;
                }
                // Rows returning early (protocol, coupon, unknown types, an already selected card)
                // skip the notifyDataSetChanged at the end; rows that break fall through to it.
                switch (adapterEntity.getItemType()) {
                    case 0:
                        // 选择月卡
                        if (adapterEntity.isClick()) {
                            return;
                        }
                        // Clears every product row first, so at most one type-0 row is marked
                        // selected after the click.
                        for (BuyCaptionCardAdapterEntity entity : getBuyAdapter(BuyCaptionCardActivity.this).getData()) {
                            if (entity.getItemType() == 0) {
                                entity.setClick(false);
                            }
                        }
                        adapterEntity.setClick(true);
                        // The price is applied before refreshCoupons so originalPrice already
                        // holds the new product's price. A coupon flagged on that product then
                        // shows as a discount from the right base.
                        applyMemberPriceOf(BuyCaptionCardActivity.this, adapterEntity.getMemberBean());
                        setSelectedMember(adapterEntity.getMemberBean());
                        refreshCouponsOf(BuyCaptionCardActivity.this, adapterEntity.getMemberBean());
                        break;
                    case 1:
                        // 会员协议
                        Intent intent = new Intent(BuyCaptionCardActivity.this, WebActivity.class);
                        intent.putExtra("0x00000001", "https://member.example/html5/memberProtocol.html");
                        intent.putExtra("0x00000002", "");
                        startActivity(intent);
                        return;
                    case 2:
                        // 同意自动续费
                        adapterEntity.setClick(!adapterEntity.isClick());
                        // The returned flag is unused; the call only stores the toggled state in
                        // autoRenew for the next order.
                        setAgreeProtocolOf(BuyCaptionCardActivity.this, adapterEntity.isClick());
                        break;
                    case 3:
                        // 切换支付方式
                        for (BuyCaptionCardAdapterEntity entity : getBuyAdapter(BuyCaptionCardActivity.this).getData()) {
                            if (entity.getItemType() == 3) {
                                entity.setClick(false);
                            }
                        }
                        setPayModeEntity(adapterEntity);
                        adapterEntity.setClick(true);
                        break;
                    case 5:
                        // 优惠券
                        if (selectedMemberOf(BuyCaptionCardActivity.this) == null) {
                            return;
                        }
                        BuyCaptionCardActivity activity = BuyCaptionCardActivity.this;
                        showCouponDialogOf(activity, activity, activity.getSelectedCouponId());
                        return;
                    default:
                        return;
                }
                getBuyAdapter(BuyCaptionCardActivity.this).notifyDataSetChanged();
            }
        });
        // Payment rows live here after initView. Selecting one unflags the other type-3 rows,
        // stores it as payModeEntity and redraws this list.
        payModeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BuyCaptionCardAdapterEntity adapterEntity = (BuyCaptionCardAdapterEntity) adapter.getItem(position);
                if (adapterEntity == null) {
                    return;
                }
                if (adapterEntity.getItemType() == 3) {
                    // 切换支付方式
                    for (BuyCaptionCardAdapterEntity entity : getCouponAdapter(BuyCaptionCardActivity.this).getData()) {
                        if (entity.getItemType() == 3) {
                            entity.setClick(false);
                        }
                    }
                    setPayModeEntity(adapterEntity);
                    adapterEntity.setClick(true);
                    getCouponAdapter(BuyCaptionCardActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Positive action of the customer service dialog: copies the contact id through ShareUtils,
     * then closes the dialog.
     */
    private void dismissServiceDialog(DialogInterface dialog, int which) {
        // 复制微信号
        ShareUtils.copyWechatIdAndOpen(BuyCaptionCardActivity.this);
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending price updates posted by showDiscountedPrice are dropped here, before unbind
        // releases the views they would write to.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseResources();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        switch (event.getEventType()) {
            case PAY_CHANGE_SUCCEED:
                CrashReporter.getInstance().onLogSent("字幕卡.更换成功");
                // Lazy creation means a repeated event reuses the same dialog instance; the
                // listener is set again each time.
                if (paySucceedDialog == null) {
                    paySucceedDialog = PaySucceedDialog.newInstance("更换成功");
                }
                // Closing the dialog ends this screen and posts PAY_CHANGE_CAPTION_CARD_SUCCEED
                // for other subscribers.
                paySucceedDialog.setDismissListener(new PaySucceedDialog.DismissListener() {
                    @Override
                    public void onDismissed() {
                        BuyCaptionCardActivity.this.finish();
                        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.PAY_CHANGE_CAPTION_CARD_SUCCEED));

                    }
                });
                paySucceedDialog.show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null code left by WXPayEntryActivity means a WeChat payment returned, so its
        // result is queried on each resume while it stays set.
        if (WXPayEntryActivity.payResultCode != null) {
            PayFlow.queryWeChatPayResult(this);
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_buy, R.id.ll_customer_service, R.id.tv_title, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4})
    public void onViewClicked(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.ll_back) {
            finishActivity();
        } else if (id == R.id.tv_buy) {
            // With buyType 0 the order needs both a product and a payment row; if either is
            // missing the tap is ignored.
            if (buyType == 0) {
                if (buyAdapter == null || selectedMember == null) {
                    return;
                }
                if (payModeEntity == null) {
                    return;
                }

                // 支付宝支付
                if (payModeEntity.getPayType() == 2001) {
                    PayFlow.requestAlipayOrder(this, selectedMember.getProductNumber(), selectedCouponId, autoRenew);
                }
                // 微信支付
                else if (payModeEntity.getPayType() == 1001) {
                    PayFlow.requestWeChatOrder(selectedMember.getProductNumber(), selectedCouponId, autoRenew);
                }
                // 余额支付
                else if (payModeEntity.getPayType() == 3001) {
                    // The balance purchase gets 4 for chatbotMember cards and 1 otherwise, plus
                    // payPrice, which already reflects any applied coupon.
                    if ("chatbotMember".equals(cardType)) {
                        PayFlow.confirmBalancePurchase(this, selectedMember.getProductNumber(), selectedCouponId, autoRenew, 4, payPrice);
                    } else {
                        PayFlow.confirmBalancePurchase(this, selectedMember.getProductNumber(), selectedCouponId, autoRenew, 1, payPrice);
                    }
                }
            } else {
                // Any non-zero buyType skips the payment choice and goes straight to a balance
                // purchase with the 1 variant.
                PayFlow.confirmBalancePurchase(this, selectedMember.getProductNumber(), selectedCouponId, autoRenew, 1, payPrice);
            }
        } else if (id == R.id.ll_customer_service) {
            //选择对话框返回调用的参数
            Boolean isChooseClick = true;
            TextView textView = new TextView(this);
            // The id text is capped at 280dp wide and centred in the dialog body. It uses the
            // first entry of ServiceConfig.wechatIds, so that list must not be empty.
            textView.setMaxWidth(DensityUtils.dp2px(this, 280.0F));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setText(ServiceConfig.wechatIds.get(0));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));

            createViewDialog("客服微信：", textView,
                    getResources().getString(R.string.jump_wechat_button), this::dismissServiceDialog, isChooseClick);
        } else if (id == R.id.tv_title3) {
            PayNavigator.openCoupons(this);

        } else if (id == R.id.tv_title4) {
            intent = new Intent(this, AnswerCardDetailActivity.class);
            startActivity(intent);

        } else if (id == R.id.tv_title2) {
            intent = new Intent(getApplicationContext(), BuyCouponActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }

    /**
     * Builds both lists from the intent entity. Product rows come first, then the coupon row, the
     * auto-renew row (not for chatbotMember), the section row and, in one case, a tip row. Payment
     * rows go in the second list.
     */
    @Override
    public void initView() {
        if (getIntent() != null) {
            BuyCaptionCardEntity entity = (BuyCaptionCardEntity) getIntent().getSerializableExtra("data_key");
            cardType = getIntent().getStringExtra("card");
            // These two card types show the top layout and hide conTwo. Any other value, including
            // null, does the reverse.
            if ("chatbotMember".equals(cardType) || "speechTrainingCardMember".equals(cardType)) {
                //只展示方式一
                llTopOne.setVisibility(View.VISIBLE);
                conTwo.setVisibility(View.GONE);
            } else {
                //时长包页面
                llTopOne.setVisibility(View.GONE);
                conTwo.setVisibility(View.VISIBLE);
            }
            LogUtils.i("这里的数据是", entity == null, cardType, "speechTrainingCardMember".equals(cardType));
            if (entity != null) {
                List<BuyCaptionCardAdapterEntity> S1 = new ArrayList<>();
                List<BuyCaptionCardAdapterEntity> S2 = new ArrayList<>();

                buyType = entity.getBuyType();
                if (entity.getMember() != null && !entity.getMember().isEmpty()) {
                    // firstEntity wraps the first product and is reused as its row, so the
                    // fallback below can mark that same row selected.
                    BuyCaptionCardEntity.MemberBean memberBean = entity.getMember().get(0);
                    BuyCaptionCardAdapterEntity firstEntity = new BuyCaptionCardAdapterEntity(memberBean, memberBean.isClick());
                    boolean isSelect = false;
                    // chatbotMember keeps only products 1201, 1202 and 1203 and forces 1203
                    // selected. For example, members [1201, 1203, 1500] give two rows with 1203
                    // selected. If several kept products are flagged, the last one becomes
                    // selectedMember.
                    if ("chatbotMember".equals(cardType)) {
                        for (int i = 0; i < entity.getMember().size(); i++) {
                            LogUtils.i("这里的数据是chat", "" + entity.getMember().get(i).getProductNumber());
                            if (entity.getMember().get(i).getProductNumber() == 1202 ||
                                    entity.getMember().get(i).getProductNumber() == 1201 ||
                                    entity.getMember().get(i).getProductNumber() == 1203
                            ) {
                                BuyCaptionCardEntity.MemberBean memberBean1 = entity.getMember().get(i);
                                if (memberBean1.getProductNumber() == 1203) {
                                    memberBean1.setClick(true);
                                }

                                if (memberBean1.isClick()) {
                                    setSelectedMember(memberBean1);
                                    isSelect = true;
                                }
                                // The first product reuses firstEntity, updated with the flag it
                                // may have just received.
                                if (i == 0) {
                                    firstEntity.setClick(memberBean1.isClick());
                                    S1.add(firstEntity);
                                } else {
                                    S1.add(new BuyCaptionCardAdapterEntity(memberBean1, memberBean1.isClick()));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < entity.getMember().size(); i++) {
                            Log.d("这里的数据是", "" + entity.getMember().get(i).getProductNumber());
                            BuyCaptionCardEntity.MemberBean memberBean1 = entity.getMember().get(i);
                            // Once a product is selected, later flags are cleared, so the first
                            // flagged product wins. For example, flags [false, true, true] select
                            // index 1 and clear index 2.
                            if (i != 0 && isSelect) {
                                memberBean1.setClick(false);
                            }
                            if (memberBean1.isClick()) {
                                setSelectedMember(memberBean1);
                                isSelect = true;
                            }
                            if (i == 0) {
                                S1.add(firstEntity);
                            } else {
                                S1.add(new BuyCaptionCardAdapterEntity(memberBean1, memberBean1.isClick()));
                            }
                        }
                    }

                    // When no product ended up flagged, the first product from the entity is
                    // forced selected.
                    if (!isSelect) {
                        memberBean.setClick(true);
                        firstEntity.setClick(true);
                        firstEntity.setMemberBean(memberBean);
                        setSelectedMember(memberBean);
                    }
                }
                // Sets originalPrice and payPrice from the chosen product; it returns early if
                // there is none.
                applyMemberPrice(getSelectedMember());
                // The coupon row must be created here, before refreshCoupons, which writes its tip
                // through couponEntity.
                S1.add(createCouponSelectEntity());

                if (getSelectedMember() != null) {
                    refreshCoupons(getSelectedMember());
                }
                //聊天卡没有自动续费
                if (!"chatbotMember".equals(cardType)) {
                    S1.add(createAutoRenewEntry());
                }
                S1.add(createSectionEntry());

                // Caption-card VIPs always get payment rows. Others get them only when buyType is
                // 0; otherwise they get a tip row instead and the balance path on tv_buy.
                if (UserSession.getVip() != null && UserSession.getVip().isCaptionCardGeneralVip()) {
                    // 是字幕卡会员
                    S2.addAll(buildPayOptions());
                    if (!"chatbotMember".equals(cardType)) {
                        tvBuy.setText("购买月卡");
                    } else {
                        tvBuy.setText("确定支付");
                    }
                } else {
                    if (buyType != 0) {
                        S1.add(createTipEntry(entity.getTips()));
                        tvBuy.setText("更换月卡");
                    } else {
                        S2.addAll(buildPayOptions());
                        tvBuy.setText("确定支付");
                    }
                }

                // setNewData replaces the null data given in initWidgets.
                buyAdapter.setNewData(S1);
                payModeAdapter.setNewData(S2);
            }

        }
    }

    /**
     * Type-1 row; tapping it opens the member protocol page in WebActivity.
     */
    public final BuyCaptionCardAdapterEntity createSectionEntry() {
        return new BuyCaptionCardAdapterEntity(1, getString(R.string.annually_tips), "", null);
    }

    /**
     * Type-6 row carrying the entity's tips text; it has no click handling.
     */
    public final BuyCaptionCardAdapterEntity createTipEntry(String tips) {
        return new BuyCaptionCardAdapterEntity(6, tips);
    }

    /**
     * The icon is 19dp wide and its height keeps the intrinsic aspect ratio using integer maths.
     * For example, a width of 57px and a 40x60 intrinsic size give 57*60/40 = 85px.
     */
    public final BuyCaptionCardAdapterEntity createAutoRenewEntry() {
        int titleIconResId = R.drawable.title_icon_res_id_1;
        Drawable titleIcon = ContextCompat.getDrawable(this, titleIconResId);
        if (titleIcon != null) {
            titleIcon.setBounds(0, 0, DensityUtils.dp2px(this, 19.0F), DensityUtils.dp2px(this,
                    19.0F) * titleIcon.getIntrinsicHeight() / titleIcon.getIntrinsicWidth());
        }
        return new BuyCaptionCardAdapterEntity(2, "月结日自动续费", "(可随时取消)",
                titleIcon);
    }

    public final BuyCaptionCardAdapterEntity createCouponSelectEntity() {
        int titleIconResId = R.drawable.title_icon_res_id_2;
        Drawable titleIcon = ContextCompat.getDrawable(this, titleIconResId);
        if (titleIcon != null) {
            titleIcon.setBounds(0, 0, DensityUtils.dp2px(this, 19.0F), DensityUtils.dp2px(this,
                    19.0F) * titleIcon.getIntrinsicHeight() / titleIcon.getIntrinsicWidth());
        }
        // Also stores the row in couponEntity, which later coupon updates write into, so each call
        // replaces that reference.
        return this.couponEntity = new BuyCaptionCardAdapterEntity(5,
                "优惠券选用", "", titleIcon);
    }

    /**
     * Side effect: marks the WeChat row (1001) selected and stores it as payModeEntity, so a
     * default payment exists before any tap. Order: type-4 row, balance (3001), WeChat (1001),
     * Alipay (2001).
     */
    public final List<BuyCaptionCardAdapterEntity> buildPayOptions() {
        int titleIconResId;
        Drawable titleIcon;
        List<BuyCaptionCardAdapterEntity> S2 = new ArrayList<>();

        S2.add(new BuyCaptionCardAdapterEntity(4));

        titleIconResId = R.drawable.ic_title_icon_2;
        titleIcon = ContextCompat.getDrawable(this, titleIconResId);
        if (titleIcon != null) {
            titleIcon.setBounds(0, 0, DensityUtils.dp2px(this, 14.0F), DensityUtils.dp2px(this,
                    14.0F));
        }
        // The balance text is shown only when VIP info exists; otherwise the tip is an empty
        // string.
        S2.add(new BuyCaptionCardAdapterEntity(3, getString(R.string.wallet_pay), UserSession.getVip() != null ? "(余额：" + PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee()) + ")" : "",
                titleIcon, 3001));


        titleIconResId = R.drawable.ic_title_icon_3;
        titleIcon = ContextCompat.getDrawable(this, titleIconResId);
        if (titleIcon != null) {
            titleIcon.setBounds(0, 0, DensityUtils.dp2px(this, 15.0F), DensityUtils.dp2px(this,
                    15.0F));
        }
        // 默认选中微信支付
        BuyCaptionCardAdapterEntity defaultEntity = new BuyCaptionCardAdapterEntity(3, getString(R.string.wechat_pay), "", titleIcon, 1001);
        defaultEntity.setClick(true);
        setPayModeEntity(defaultEntity);
        S2.add(defaultEntity);

        titleIconResId = R.drawable.ic_title_icon_1;
        titleIcon = ContextCompat.getDrawable(this, titleIconResId);
        if (titleIcon != null) {
            titleIcon.setBounds(0, 0, DensityUtils.dp2px(this, 15.0F), DensityUtils.dp2px(this,
                    15.0F));
        }
        S2.add(new BuyCaptionCardAdapterEntity(3, getString(R.string.alipay_pay), "", titleIcon, 2001));
        return S2;
    }

    /**
     * Static accessors and wrappers that the anonymous click listeners use to reach this
     * instance's fields and methods.
     */
    public static BuyCaptionCardAdapter getBuyAdapter(BuyCaptionCardActivity activity) {
        return activity.buyAdapter;
    }

    public static void applyMemberPriceOf(BuyCaptionCardActivity activity, BuyCaptionCardEntity.MemberBean selectedMember) {
        activity.applyMemberPrice(selectedMember);
    }

    public static void refreshCouponsOf(BuyCaptionCardActivity activity, BuyCaptionCardEntity.MemberBean member) {
        activity.refreshCoupons(member);
    }

    public static BuyCaptionCardEntity.MemberBean selectedMemberOf(BuyCaptionCardActivity activity) {
        return activity.selectedMember;
    }

    public static void showCouponDialogOf(BuyCaptionCardActivity activity, Activity host, Integer selectedCouponId) {
        activity.openCouponSelection(host, selectedCouponId);
    }

    /**
     * Stores the toggle in autoRenew and returns the same value.
     */
    public static boolean setAgreeProtocolOf(BuyCaptionCardActivity activity, boolean clicked) {
        activity.autoRenew = clicked;
        return clicked;
    }

    public static BuyCaptionCardAdapter getCouponAdapter(BuyCaptionCardActivity activity) {
        return activity.payModeAdapter;
    }

    /**
     * Reads the current selectedMember, not the host argument. It shows a toast when the product
     * has no coupons; otherwise it starts the picker with request code 1000, which
     * onActivityResult handles.
     */
    public final void openCouponSelection(Activity host, Integer selectedCouponId) {
        BuyCaptionCardEntity.MemberBean member = selectedMember;
        if (member == null) {
            return;
        }
        List<BuyCaptionCardEntity.MemberBean.CouponListBean> couponListBeans = member.getCouponList();
        if (couponListBeans == null || couponListBeans.isEmpty()) {
            ToastUtils.postLongToast("暂无可使用优惠券");
            return;
        }
        SelectDiscountCouponActivity.startForResult(host, 1000, couponListBeans, selectedCouponId);
    }

    /**
     * Resets both originalPrice and payPrice to the product price and shows it without
     * strikethrough. A null member leaves everything unchanged.
     */
    public final void applyMemberPrice(BuyCaptionCardEntity.MemberBean selectedMember) {
        if (selectedMember == null) {
            return;
        }
        setPayPrice(originalPrice = selectedMember.getPrice());
        tvMoney.setText("¥" + PayFlow.formatYuanNoDecimals(originalPrice));
    }

    /**
     * These accessors are synchronized on the activity. Direct field reads elsewhere, such as in
     * onViewClicked, bypass the lock.
     */
    public synchronized void setPayModeEntity(BuyCaptionCardAdapterEntity newSelectPayModeEntity) {
        payModeEntity = newSelectPayModeEntity;
    }

    public synchronized void setSelectedMember(BuyCaptionCardEntity.MemberBean selectedMember) {
        this.selectedMember = selectedMember;
    }

    public synchronized BuyCaptionCardEntity.MemberBean getSelectedMember() {
        return selectedMember;
    }

    public synchronized Integer getSelectedCouponId() {
        return selectedCouponId;
    }

    public synchronized void setSelectedCouponId(Integer couponId) {
        this.selectedCouponId = couponId;
    }

    public synchronized void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }


    /**
     * Applies any coupon already flagged on the product. The loop does not break, so with several
     * flagged coupons the last one decides the tip, id and price. With none, the tip is cleared,
     * the full price restored and the coupon id set to null. selectedMember must be non-null.
     */
    public final void refreshCoupons(BuyCaptionCardEntity.MemberBean selectedMember) {
        List<BuyCaptionCardEntity.MemberBean.CouponListBean> couponListBeans = selectedMember.getCouponList();
        boolean isSelected = false;
        if (couponListBeans != null && !couponListBeans.isEmpty()) {
            for (BuyCaptionCardEntity.MemberBean.CouponListBean couponListBean : couponListBeans) {
                if (couponListBean.isClick()) {
                    isSelected = true;
                    couponEntity.setTip(couponListBean.getName());
                    setSelectedCouponId(couponListBean.getCid());
                    //这里要计算最后的价格
                    showDiscountedPrice(couponListBean.getDiscountPrice(), originalPrice);
                }
            }
        }
        if (!isSelected) {
            couponEntity.setTip("");
            applyMemberPrice(selectedMember);
            setSelectedCouponId(null);
        }
    }

    /**
     * payPrice changes at once, while the label update is posted to the handler. Example:
     * beforeMoney 3000 and money 2500 give payPrice 2500 and a label of the grey, struck-through
     * formatted 3000, a space, then the formatted 2500.
     */
    public final void showDiscountedPrice(final int money, final int beforeMoney) {

        setPayPrice(money);
        if (handler != null) {
            handler.post(() -> {
                String str = "¥" + PayFlow.formatYuanNoDecimals(beforeMoney);
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                SpannableString firstString = new SpannableString(str);
                firstString.setSpan(new StrikethroughSpan(), 0, str.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//删除线
                firstString.setSpan(new ForegroundColorSpan(Color.parseColor("#787878")), 0,
                        str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.append(firstString);
                spannable.append(" ");
                spannable.append("¥").append(PayFlow.formatYuanNoDecimals(money));
                tvMoney.setText(spannable);
            });
        }
    }

    /**
     * Makes the product's coupon flags match couponId: the matching coupon is flagged and priced,
     * all others are unflagged. A null id unflags every coupon and restores the full price.
     * selectedMember must be set with a non-null coupon list.
     */
    public final void onCouponSelected(Integer couponId) {
        setSelectedCouponId(couponId);
        for (BuyCaptionCardEntity.MemberBean.CouponListBean couponListBean : selectedMember.getCouponList()) {
            if (couponId != null && couponListBean.getCid() == couponId) {
                couponListBean.setClick(true);
                couponEntity.setTip(couponListBean.getName());
                //这里要计算最后的价格
                showDiscountedPrice(couponListBean.getDiscountPrice(), originalPrice);
            } else {
                couponListBean.setClick(false);
            }
        }
        if (couponId == null) {
            applyMemberPrice(getSelectedMember());
            couponEntity.setTip("");
        }
        // Redraws the product list so the coupon row shows its new tip.
        buyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the coupon picker from openCouponSelection. Without couponEntity or the
        // adapter there is nothing to update, so the result is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (couponEntity == null || buyAdapter == null) {
                return;
            }
            if (data != null) {
                CouponAdapterEntity entity = (CouponAdapterEntity) data.getSerializableExtra("select_data");
                data.getIntExtra("select_price", -1);

                Integer couponId = null;
                // A result whose entity or coupon is missing leaves couponId null, which
                // onCouponSelected treats as clearing the coupon.
                if (entity != null && entity.getPayInfoCoupon() != null) {
                    BuyCaptionCardEntity.MemberBean.CouponListBean couponListBean = entity.getPayInfoCoupon();
                    if (couponListBean == null) {
                        return;
                    }
                    couponId = couponListBean.getCid();
                }
                onCouponSelected(couponId);
            } else {
                // RESULT_OK with no data intent keeps the current coupon and only shows a toast.
                ToastUtils.postCenteredLongToast("选择优惠券失败，请重新选择");
            }
        } else if (requestCode == 0 && resultCode == 1) {
            CrashReporter.getInstance().onLogSent("字幕卡.购买成功");
            finish();
            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.PAY_BUY_CAPTION_CARD_SUCCEED));
        }
    }
}
