/*
 * Shows the user's unused coupons in a pull-to-refresh list with load-more paging, and turns a tap
 * on a coupon into a confirmation dialog that ends in a server request or a navigation. loadData
 * reads the VIP state and asks for the first page. requestCoupons hands each response to the
 * handler thread, where appendCouponData either replaces or extends the list and advances the
 * shared page counter. A coupon of type 1 goes through chooseCouponDialog to showCouponHintDialog
 * and an exchange. A coupon of type 2 goes through checkCaptionCardAndUse to
 * showCaptionCardDialog, which either uses the coupon, opens a purchase, or opens the page for
 * changing the pending plan. Every successful request ends in showSucceedDialog, which broadcasts
 * an event and reloads the list from page 0.
 */
package com.renralio.voicebook.app.feature.payv2.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BasicFragment;
import com.renralio.voicebook.app.feature.payv2.adapter.CouponAdapter;
import com.renralio.voicebook.app.feature.payv2.entity.CouponAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponEntity;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CouponHintDialog;
import com.renralio.voicebook.app.feature.payv2.view.dialog.PaySucceedDialog;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import event.EventMessage;

import app.pay.PayFlow;

import app.pay2.PayNavigator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.MemberApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 未使用
 * </pre>
 */
public class UnusedCouponFragment extends BasicFragment {

    /**
     * Both views are assigned by UnusedCouponFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.rv_coupon)
    public RecyclerView rvCoupon;
    @BindView(R.id.fl_container)
    public PtrClassicFrameLayout headerLayout;


    /**
     * Created in initArguments; initView only wires its listeners if the adapter already exists by
     * then.
     */
    public CouponAdapter adapter;
    /**
     * Captured from UserSession in loadData and read by every dialog to choose its variant and
     * fill in its text, so it must be set before any item is tapped.
     */
    public VipEntity vipEntity;
    /**
     * Only one success dialog is kept; showSucceedDialog dismisses the previous one before
     * creating the next.
     */
    public PaySucceedDialog paySucceedDialog;
    /**
     * Shared by both dialog builders, so opening either kind of hint dialog dismisses whichever
     * one is currently showing.
     */
    public CouponHintDialog couponHintDialog;

    /**
     * Counts successful list responses: appendCouponData increments it and reloadCoupons resets it
     * to 0. It is the page the next load-more asks for; a response to a page-0 request replaces
     * the list instead of appending.
     */
    public int page = 0;
    /**
     * Sent as the size of every list request, both on reload and on load-more.
     */
    public int pageSize = 20;

    public static UnusedCouponFragment newInstance() {
        Bundle args = new Bundle();
        UnusedCouponFragment fragment = new UnusedCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.basic_recyclerview_with_header_layout;
    }

    /**
     * vipEntity is read before the first request; on the first call page is still 0, so that
     * response replaces the list.
     */
    @Override
    public void loadData(Bundle args) {
        vipEntity = UserSession.getVip();
        requestCoupons(page, pageSize);
    }

    @Override
    public void initView() {
        // Pulling down restarts from page 0 instead of continuing from the current page.
        headerLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadCoupons();
            }
        });

        if (adapter != null) {

            // Tapping the empty "no coupons" view also reloads, which gives the user a retry when
            // the list is empty.
            if (adapter.getEmptyView() != null) {
                adapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadCoupons();
                    }
                });
            }
            // Load-more stays off until a request is under way, and requestCoupons turns it back
            // on.
            adapter.setEnableLoadMore(false);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Uses the page field, which counts successful responses. After pages 0 and 1
                    // have loaded, page is 2, so the next request asks for page 2.
                    requestCoupons(page, pageSize);
                }
            }, rvCoupon);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    CouponAdapterEntity couponAdapterEntity = (CouponAdapterEntity) adapter.getItem(position);
                    // A missing item ends the click with no action; the looked-up string is not
                    // used.
                    if (couponAdapterEntity == null) {
                        getString(R.string.unkonwn);
                        return;
                    }
                    // requestCoupons builds every item with type 0, so only those carry a coupon
                    // bean. Coupon type 1 opens the exchange dialog, type 2 the plan-card flow,
                    // and any other type is ignored.
                    if (couponAdapterEntity.getItemType() == 0) {
                        CouponEntity.ListBean couponListBean = couponAdapterEntity.getCouponListBean();

                        switch (couponListBean.getCouponType()) {
                            case 1:
                                chooseCouponDialog(couponListBean);
                                break;
                            case 2:
                                checkCaptionCardAndUse(couponListBean);
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initArguments(Bundle args) {
        // The list starts empty with its empty view suppressed, so the "no coupons" text does not
        // flash before the first response arrives.
        rvCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter(new ArrayList<>());
        rvCoupon.setAdapter(adapter);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.basic_empty_view, null, false);
        ((TextView) view.findViewById(R.id.tv_empty_hint)).setText("暂无未使用优惠券");
        adapter.setEmptyView(view);
        adapter.isUseEmpty(false);
    }

    /**
     * 请求数据
     *
     * @param page page
     * @param size size
     */
    public final void requestCoupons(final int page, final int size) {
        // Here the page parameter shadows the field. It is sent to the server and also decides,
        // through page == 0, whether the response replaces the list or is appended to it.
        adapter.setEnableLoadMore(true);
        // The page argument is sent to the server, and it also decides whether the result
        // replaces (page 0) or appends to the list.
        MemberApi.getCouponList("unused", page, size, new ResponseCallback() {
            @Override
            public void call(final int code, final String msg, final JSONObject data) {
                // The response is handled only when handler exists, and then on the handler's
                // thread; otherwise it is dropped.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Pairs with the showProgress(0) issued in showSucceedDialog before it
                            // reloads.
                            getBaseActivity().showProgress(100);
                            // On a non-zero code the list is left as it was, but the empty view is
                            // still enabled and the refresh spinner still stops.
                            if (code == 0) {
                                CouponEntity couponEntity = JSON.parseObject(data.toString(), new TypeReference<CouponEntity>() {
                                });
                                List<CouponAdapterEntity> couponList = new ArrayList<>();
                                for (CouponEntity.ListBean bean : couponEntity.getList()) {
                                    couponList.add(new CouponAdapterEntity(0, bean));
                                }
                                appendCouponData(adapter, couponList, page == 0, couponEntity.isIsEnd());
                            }
                            // From the first response on, an empty list shows the empty view.
                            adapter.isUseEmpty(true);
                            headerLayout.refreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses the plan-card dialog variant. A pending next-month plan gives 4. If the plan
     * matches, auto-renew gives 3 and no auto-renew gives 1. A plan that does not match gives 2. A
     * user without an open card goes straight to the purchase page. For example, a member whose
     * product is listed in the coupon, with auto-renew off, gets 1.
     */
    public final void checkCaptionCardAndUse(@NonNull CouponEntity.ListBean couponListBean) {
        if (vipEntity.isOpenCaptionCard()) {
            // 会员
            int useType;
            if (vipEntity.isCaptionCardPreOrder()) {
                // 有次月待生效更换套餐
            useType = 4;
            } else {
                if (isMatchingProduct(couponListBean)) {
                    // 套餐一致 是否为自动续费
                    useType = vipEntity.isCaptionCardAutoRenew() ? 3 : 1;
                } else {
                    // 不一致 是否要更换下月套餐
                useType = 2;
                }
            }
            showCaptionCardDialog(couponListBean, useType);
        } else {
            // 未开通会员
            navigateToCoupon(couponListBean);
        }
    }

    public final void navigateToCoupon(CouponEntity.ListBean couponListBean) {
        // A null coupon does nothing.
        if (couponListBean != null) {
            PayNavigator.goBuyWithCoupon(getBaseActivity(), couponListBean);
        }
    }

    /**
     * True only when the coupon's match list holds the current user's product number. For example,
     * list [3, 5] with product 5 gives true. A null or empty list gives false. Any exception, such
     * as missing member data, is printed and also gives false.
     */
    public final boolean isMatchingProduct(CouponEntity.ListBean couponListBean) {
        try {
            int myProductNumber = UserSession.getVip().getMemberEntity().getProductNumber();
            List<Integer> matchProductList = couponListBean.getMatchProductList();
            if (matchProductList != null && !matchProductList.isEmpty()) {
                for (Integer integer : matchProductList) {
                    // The null check is needed before the Integer is unboxed for the comparison.
                    if (integer != null && integer == myProductNumber) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reached from variant 4 of the plan-card dialog, where a pending plan change blocks using the
     * coupon.
     */
    public final void openChangeCouponPage() {
        PayNavigator.goPreCombo(getBaseActivity(), 10001);
    }


    /**
     * Refreshes the account and resets page before the request, so the response replaces the list
     * and page becomes 1 again.
     */
    public final void reloadCoupons() {
        AccountService.getInstance().refreshAccount();
        page = 0;
        requestCoupons(0, pageSize);
    }

    /**
     * 添加数据
     *
     * @param adapter adapter
     * @param data    data
     * @param refresh 刷新
     * @param isEnd   是否末尾
     * @param <T>     泛型
     */
    public final <T, K extends BaseViewHolder> void appendCouponData(BaseQuickAdapter<T, K> adapter, List<T> data, boolean refresh, boolean isEnd) {
        // Advanced even when the response is empty. For example, page 0 returning nothing still
        // sets page to 1, so the next load-more asks for page 1.
        page++;
        int size = data == null || data.isEmpty() ? 0 : data.size();
        // A refresh replaces the list even with an empty or null result, which clears the old
        // items. Appending skips empty results.
        if (refresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // At the end, further load-more requests stop.
        if (isEnd) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }


    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // A successful purchase or change of a plan card, presumably finished on another screen,
        // reports the coupon as used. Cancelling a pending plan only refreshes the account.
        if (event.getEventType() == BaseEvent.EventType.PAY_BUY_CAPTION_CARD_SUCCEED
                || event.getEventType() == BaseEvent.EventType.PAY_CHANGE_CAPTION_CARD_SUCCEED) {
            // 购买成功 or 更换成功
            showSucceedDialog("券已使用");
        } else if (event.getEventType() == BaseEvent.EventType.CANCEL_MEMBER_PRE_ORDER_SUCCEED) {
            AccountService.getInstance().refreshAccount();
        }
    }


    /**
     * Turns auto-renew on with this coupon id. Success shows the given text; failure shows the
     * server message, or the timeout hint when that message is blank.
     */
    public final void requestUseCoupon(int cid, String content) {
        getBaseActivity().showProgress(0);
        MemberApi.setMemberAutoRenew(true, cid, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject mailResult) {
                getBaseActivity().showProgress(100);
                if (code == 0) {
                    showSucceedDialog(content);
                } else {
                    ToastUtils.postLongToast(InputValidator.isBlank(msg) ? getString(R.string.dialog_loading_timeout_hint) : msg);
                }
            }
        });
    }

    /**
     * Broadcasts PAY_USE_COUPON_SUCCEED, shows progress, reloads the list so the spent coupon
     * disappears (the reload's response closes the progress), then shows the new success dialog.
     */
    public final void showSucceedDialog(String content) {
        if (paySucceedDialog != null) {
            paySucceedDialog.dismissAllowingStateLoss();
        }
        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.PAY_USE_COUPON_SUCCEED));
        paySucceedDialog = PaySucceedDialog.newInstance(content);
        getBaseActivity().showProgress(0);
        reloadCoupons();
        paySucceedDialog.show(getChildFragmentManager());
    }

    /**
     * Coupon key 2 maps to variant 1 and key 6 to variant 6, both of which show a balance preview.
     * Any other key maps to variant 3 (a warning that the plan will be replaced) for users with an
     * open card, and to variant 2 (a plain confirmation) for everyone else.
     */
    public final void chooseCouponDialog(@NonNull CouponEntity.ListBean couponListBean) {
        int useType;
        if (couponListBean.getCouponKey() == 2) {
            useType = 1;
        } else if (couponListBean.getCouponKey() == 6) {
        showCouponHintDialog(couponListBean, 6);
            return;
        } else {
        if (vipEntity.isOpenCaptionCard()) {
                useType = 3;
            } else {
                showCouponHintDialog(couponListBean, 2);
            return;
            }
        }
        showCouponHintDialog(couponListBean, useType);
    }

    /**
     * Builds the exchange dialog. The type picks both the text and the button that triggers
     * exchangeCoupon.
     */
    public final void showCouponHintDialog(@NonNull CouponEntity.ListBean couponListBean, final int type) {
        if (couponHintDialog != null) {
            couponHintDialog.dismissAllowingStateLoss();
        }

        couponHintDialog = CouponHintDialog.newInstance();
        couponHintDialog.setOnCouponListener(new CouponHintDialog.CouponListener() {

            @Override
            public void setupViews(Context context, TextView textTitle, TextView textHint, TextView textHint2, TextView textLeftButton, TextView textRightButton) {
                textTitle.setText(couponListBean.getName());
                textTitle.setTextColor(ContextCompat.getColor(context, R.color.pay_text_good_99));
                // Hidden by default; only variants 1 and 6 fill this line and show it.
                textHint2.setVisibility(View.GONE);

                switch (type) {
                    case 1:
                    case 6:
                        textHint.setText("确定使用该兑换券？");
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // The preview shows the current fee, then the fee plus the coupon's fee,
                        // each formatted by PayFlow.formatYuanNoDecimals.
                        builder.append("原余额：¥");
                        builder.append(PayFlow.formatYuanNoDecimals(vipEntity.getFee()));
                        builder.append("   兑换后：¥");
                        builder.append(PayFlow.formatYuanNoDecimals(vipEntity.getFee() + couponListBean.getFee()));
                        textHint2.setText(builder);
                        textHint2.setMaxLines(1);
                        // Shrinks the text between 6 and 13 sp in 1 sp steps so the preview fits
                        // its single line.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textHint2, 6, 13, 1, TypedValue.COMPLEX_UNIT_SP);
                        textLeftButton.setText("取消");
                        textRightButton.setText("确定");
                        textHint2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        textHint.setText("确定使用该兑换券？");
                        textLeftButton.setText("取消");
                        textRightButton.setText("确定");
                        break;
                    case 3:
                        // Underlines the clause about replacing the existing plan.
                        SpannableStringBuilder builder2 = new SpannableStringBuilder();
                        builder2.append("您已是");
                        builder2.append(vipEntity.getCaptionCardName());
                        builder2.append("，使用该兑换券将会");
                        SpannableString coverString = new SpannableString("覆盖原有套餐");
                        coverString.setSpan(new UnderlineSpan(), 0, coverString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder2.append(coverString);
                        textHint.setText(builder2);

                        textLeftButton.setText("仍使用");
                        textRightButton.setText("暂不使用");
                        break;
                }
            }

            @Override
            public void onConfirm() {
                // Variants 1, 2 and 6 exchange on confirm. Variant 3 does nothing here.
                switch (type) {
                    case 1:
                    case 2:
                    case 6:
                        exchangeCoupon(couponListBean);
                        break;
                }
            }

            @Override
            public void onCancel() {
                // In variant 3 the exchange runs from onCancel instead of onConfirm.
                switch (type) {
                    case 3:
                        exchangeCoupon(couponListBean);
                        break;
                }
            }
        });

        couponHintDialog.show(getChildFragmentManager());
    }

    /**
     * 字幕套餐的弹框
     */
    public final void showCaptionCardDialog(@NonNull CouponEntity.ListBean couponListBean, final int type) {
        if (couponHintDialog != null) {
            couponHintDialog.dismissAllowingStateLoss();
        }

        couponHintDialog = CouponHintDialog.newInstance();
        couponHintDialog.setOnCouponListener(new CouponHintDialog.CouponListener() {

            @Override
            public void setupViews(Context context, TextView textTitle, TextView textHint, TextView textHint2, TextView textLeftButton, TextView textRightButton) {
                textTitle.setText(couponListBean.getName());
                textTitle.setTextColor(ContextCompat.getColor(context, R.color.pay_text_light_44));
                // Variants 1 to 3 show the coupon's tips underlined in this line; variant 4 hides
                // it.
                textHint2.setVisibility(View.VISIBLE);

                switch (type) {
                    case 1:
                        // 有套餐-套餐一致-自动续费=F
                        textHint.setText("您已是" + vipEntity.getCaptionCardName() + "，是否要开启自动续费，券将在月结日自动生效");
                        SpannableStringBuilder b1 = new SpannableStringBuilder(couponListBean.getTips());
                        b1.setSpan(new UnderlineSpan(), 0, b1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textHint2.setText(b1);

                        textLeftButton.setText("取消");
                        textRightButton.setText("确定");
                        break;
                    case 2:
                        // 有套餐-套餐不一致
                        textHint.setText("您已是" + vipEntity.getCaptionCardName() + "，是否要更换下月套餐，券将在月结日自动生效");
                        SpannableStringBuilder b2 = new SpannableStringBuilder(couponListBean.getTips());
                        b2.setSpan(new UnderlineSpan(), 0, b2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textHint2.setText(b2);

                        textLeftButton.setText("取消");
                        textRightButton.setText("确定");
                        break;
                    case 3:
                        // 有套餐-套餐一致-自动续费=T
                        textHint.setText("您已开启自动续费\n券将在月结日自动生效");
                        SpannableStringBuilder b3 = new SpannableStringBuilder(couponListBean.getTips());
                        b3.setSpan(new UnderlineSpan(), 0, b3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textHint2.setText(b3);

                        textLeftButton.setText("取消");
                        textRightButton.setText("确定");
                        break;
                    case 4:
                        // 有次月生效套餐
                        textHint.setText("您已有下月待生效套餐，需取消更换才能使用该券");
                        textLeftButton.setText("稍后再说");
                        textHint2.setVisibility(View.GONE);
                        textRightButton.setText("去取消");
                        break;

                }
            }

            @Override
            public void onConfirm() {
                // Variants 1 and 3 use the coupon through auto-renew, 2 opens a purchase with the
                // coupon, and 4 opens the page where the pending plan can be cancelled.
                switch (type) {
                    case 1:
                    case 3:
                        requestUseCoupon(couponListBean.getCid(), "券已使用");
                        break;
                    case 2:
                        navigateToCoupon(couponListBean);
                        break;
                    case 4:
                        openChangeCouponPage();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });

        couponHintDialog.show(getChildFragmentManager());
    }

    /**
     * Exchanges using the coupon's cid only.
     */
    public final void exchangeCoupon(CouponEntity.ListBean couponListBean) {
        requestExchangeCoupon(couponListBean.getCid());
    }

    /**
     * Applies the coupon. Success shows the exchange-success text and reloads the list through
     * showSucceedDialog; failure shows the server message, or the timeout hint when that message
     * is blank.
     */
    public final void requestExchangeCoupon(int cid) {
        getBaseActivity().showProgress(0);
        MemberApi.applyCoupon(cid, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject mailResult) {
                getBaseActivity().showProgress(100);
                if (code == 0) {
                    showSucceedDialog("兑换成功");
                } else {
                    ToastUtils.postLongToast(InputValidator.isBlank(msg) ? getString(R.string.dialog_loading_timeout_hint) : msg);
                }
            }
        });
    }
}
