/*
 * Builds the "mine" screen: user avatar, nickname and sex icon, point balance, a seven-column
 * daily sign-in grid, four order-status badges and a four-column grid of service shortcuts. Data
 * arrives on resume, when visible and logged in, through updateInfo and loadOrderNum, and again
 * when a self-info event comes in. Sign-in state lives in checkInEntity, which a SignInInfoTask
 * fills through the static accessors after the sign-in info request returns. initRvService must
 * run before that, because it creates the signInAdapter the task writes into. A sign-in request
 * reloads that info with streak tracking on and refreshes the account points.
 */
package com.renralio.voicebook.app.feature.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.main.adapter.SelfV2ServiceAdapter;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.RechargeActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity;
import com.renralio.voicebook.app.feature.self.adapter.SignInAdapter;
import com.renralio.voicebook.app.feature.self.self_info.SelfInfoActivity;
import com.renralio.voicebook.app.feature.self.view.activity.AboutActivity;
import com.renralio.voicebook.app.feature.self.view.activity.CaptionSettingActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;
import com.renralio.voicebook.app.feature.shopping.ShoppingAddressListActivity;
import com.renralio.voicebook.app.feature.shopping.ShoppingCartListActivity;
import com.renralio.voicebook.app.feature.shopping.ShoppingCouponListActivity;
import com.renralio.voicebook.app.feature.shopping.ShoppingOrderListActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.UserInfoService;
import com.renralio.voicebook.entity.shopping.OrderStatisticsEntity;
import com.renralio.voicebook.entity.user.CheckInEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;


import org.json.JSONException;
import org.json.JSONObject;

import data.ServiceConfig;

import ud.SelfInfoEvent;

import callback.ResponseCallback;
import callback.ResultCallback;

import analytics.EventTracker;

import xd.UserManager;

/**
 * 我的页面
 */
public class SelfV2Fragment extends LazyFragment {

    @BindView(R.id.tv_name)
    public TextView tvName;
    public SignInAdapter signInAdapter;
    /**
     * Null until the first sign-in info response has been parsed; the sign-in grid click handler
     * and updateSignInViews both read it.
     */
    public CheckInEntity checkInEntity;

    @BindView(R.id.myPhoto)
    public CircleImageView myPhoto;
    @BindView(R.id.ll_order)
    public LinearLayout llOrder;
    @BindView(R.id.rv_sign_in)
    public RecyclerView rvSignIn;
    @BindView(R.id.tv_sign_days)
    public TextView tvSignDays;
    @BindView(R.id.tv_sign_integral)
    public TextView tvSignIntegral;
    @BindView(R.id.tv_integral_count)
    public TextView tvIntegralCount;
    @BindView(R.id.recycle_service)
    public RecyclerView recycleService;
    @BindView(R.id.tv_unpaid_num)
    public TextView tvUnpaidNum;
    @BindView(R.id.tv_wait_deliver_num)
    public TextView tvWaitDeliverNum;
    @BindView(R.id.tv_wait_receive_num)
    public TextView tvWaitReceiveNum;
    @BindView(R.id.tv_return_num)
    public TextView tvReturnNum;

    // Accessors used by the sign-in info callback classes
    static CheckInEntity getCheckInEntity(SelfV2Fragment fragment) {
        return fragment.checkInEntity;
    }

    /**
     * Stores the parsed entity on the fragment and hands the same object back to the caller.
     */
    static CheckInEntity setCheckInEntity(SelfV2Fragment fragment, CheckInEntity entity) {
        fragment.checkInEntity = entity;
        return entity;
    }

    static SignInAdapter getSignInAdapter(SelfV2Fragment fragment) {
        return fragment.signInAdapter;
    }

    static void refreshSignInViews(SelfV2Fragment fragment) {
        fragment.updateSignInViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_v2;
    }

    @Override
    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        initRvService();

        // Each child of the order row opens the order list at tab position + 1, so the first child
        // sends currentIndex 1 and the fourth sends 4.
        for (int i = 0; i < llOrder.getChildCount(); i++) {
            // Copied into a final local so each anonymous listener keeps its own index rather than
            // the loop variable.
            final int position = i;
            llOrder.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ShoppingOrderListActivity.class);
                    intent.putExtra("currentIndex", position + 1);
                    startActivity(intent);
                }
            });
        }
    }

    public static SelfV2Fragment newInstance(boolean isLazyLoad) {
        SelfV2Fragment selfFragment = new SelfV2Fragment();
        Bundle args = new Bundle();
        args.putBoolean("is_lazy_load", isLazyLoad);
        selfFragment.setArguments(args);
        return selfFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refreshed only when the fragment is visible and a user is logged in; otherwise
        // the views keep their last content.
        if (isVisibleToUser()) {
            if (UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance().setPendingAction("toMine");
                updateInfo();
                loadOrderNum();
            }
        }

        // Applied on every resume, whatever the visibility or login state.
        setFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @OnClick({R.id.tv_personal_home, R.id.myPhoto, R.id.tvNickName, R.id.tv_customer_service, R.id.settings_btn,
            R.id.llBalance, R.id.rlPoint, R.id.tv_ecommerce_center})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Unlike the order-row children, this opens the order list without a currentIndex
            // extra.
            case R.id.tv_ecommerce_center://订单信息
                intent = new Intent(getContext(), ShoppingOrderListActivity.class);
                break;
            case R.id.myPhoto://头像
            case R.id.tvNickName:
                startActivity(new Intent(getContext(), SelfInfoActivity.class));
                EventTracker.trackEvent("mine", "账户信息", 0L, null);
                return;
            case R.id.tv_customer_service:
                showCustomerService();
                return;
            case R.id.settings_btn:
                startActivity(new Intent(getContext(), CaptionSettingActivity.class));
                return;
            case R.id.llBalance:
                // Only the wallet needs a login check here; without one a toast is shown and
                // nothing is started.
                if (UserManager.getInstance().isLoggedIn()) {
                    intent = new Intent(getContext(), WalletActivity.class);
                } else {
                    ToastUtils.postShortToastRes(R.string.need_to_login);
                    return;
                }
                break;
            case R.id.rlPoint:
                intent = new Intent(getContext(), RechargeActivity.class);
                break;
            case R.id.tv_personal_home://个人主页
                EventTracker.trackEvent("mine", "个人主页", 0L, null);
                intent = new Intent(getContext(), UserPageActivity.class);
                break;
            // Cases that break fall through to the single startActivity below; cases that start
            // their own screen or show a dialog return early.
            default:
                return;
        }
        startActivity(intent);
    }

    private void initRvSignIn() {
        signInAdapter = new SignInAdapter(getContext());
        // Seven columns, so each row of the grid holds seven day cells.
        rvSignIn.setLayoutManager(new GridLayoutManager(getContext(), 7));
        rvSignIn.setAdapter(signInAdapter);
        rvSignIn.addOnItemTouchListener(new RvClickHelper(rvSignIn, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // Only cells at or after the current streak start a sign-in: with 3 consecutive
                // days, tapping position 3 gives 0 and sends the request, while position 2 gives
                // -1 and does nothing. The touch is consumed in both cases.
                if(position - checkInEntity.getConsecutiveDays() >= 0) {
                    requestSignIn();
                }
                return true;
            }
        }));
    }

    public final void initRvService() {
        // Creates the sign-in adapter first so it exists before any sign-in info response is
        // applied to it.
        initRvSignIn();

        // Icons and titles are parallel arrays of eight entries and must stay in the same order,
        // since the adapter pairs them by index.
        int[] array = new int[]{R.drawable.icon_cart, R.drawable.icon_chat, R.drawable.icon_coupon,
                R.drawable.icon_address, R.drawable.icon_questionnaire, R.drawable.icon_customer_service,
                R.drawable.icon_tub, R.drawable.icon_setting};
        String[] title = new String[]{"购物车", "聊天记录", "优惠券", "收货地址", "问卷调研", "客服咨询", "关于应用", "系统设置"};

        SelfV2ServiceAdapter selfServiceAdapter = new SelfV2ServiceAdapter(getContext(), array, title);
        selfServiceAdapter.setClickListener(new SelfV2ServiceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = null;
                // Dispatch is by the title text at the clicked position, so each case label must
                // match its entry in the title array exactly.
                switch (title[position]) {
                    case "购物车":
                        intent = new Intent(getContext(), ShoppingCartListActivity.class);
                        break;
                    case "聊天记录":
                        // Starts its own screen and leaves intent null, so the null check below
                        // skips the second start.
                        openChatRecords();
                        break;
                    case "优惠券":
                        intent = new Intent(getContext(), ShoppingCouponListActivity.class);
                        break;
                    case "收货地址":
                        intent = new Intent(getContext(), ShoppingAddressListActivity.class);
                        break;
                    case "系统设置":
                        intent = new Intent(getContext(), CaptionSettingActivity.class);
                        break;
                    case "关于应用":
                        intent = new Intent(getContext(), AboutActivity.class);
                        startActivity(intent);
                        EventTracker.trackEvent("mine", "关于应用", 0L, null);
                        return;
                    case "客服咨询":
                        showCustomerService();
                        return;
                    case "问卷调研":
                        openQuestionnaire();
                        return;
                }
                if (null != intent) {
                    startActivity(intent);
                }
            }
        });

        // Four columns, so the eight shortcuts form two rows.
        recycleService.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycleService.setAdapter(selfServiceAdapter);
    }

    public final void updateInfo() {
        Glide.with(myPhoto).load(UserSession.getCurrentUser().getUserAvatar()).centerCrop()
                .error(R.drawable.ic_default_header).into(myPhoto);
        tvName.setText(UserSession.getCurrentUser().getUserNick());
        setSexIcon(UserSession.getCurrentUser().getUserSex());

        String s = getResources().getString(R.string.missile);
        tvIntegralCount.setText(s + "：" + UserSession.getVip().getAccount().getPoint());

        // Passes false so a plain refresh reloads the streak without recording a sign-in event.
        loadSignInInfo(false);
    }

    public final void loadOrderNum() {
        OrderApi.getOrderStatistics(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                // Any non-zero code leaves the badges unchanged.
                if (code != 0) return;
                OrderStatisticsEntity orderStatisticsEntity = JSON.parseObject(data.toString(), OrderStatisticsEntity.class);
                if (null != orderStatisticsEntity) {
                    tvUnpaidNum.setText(formatBadge(orderStatisticsEntity.getUnpaidOrders()));
                    tvWaitDeliverNum.setText(formatBadge(orderStatisticsEntity.getWaitDeliverOrders()));
                    tvWaitReceiveNum.setText(formatBadge(orderStatisticsEntity.getWaitReceiveOrders()));
                    tvReturnNum.setText(formatBadge(orderStatisticsEntity.getReturnOrders()));

                    // A badge is hidden when its formatted count is "0", which also covers an
                    // empty count string.
                    tvUnpaidNum.setVisibility(formatBadge(orderStatisticsEntity.getUnpaidOrders()).equals("0") ? View.GONE : View.VISIBLE);
                    tvWaitDeliverNum.setVisibility(formatBadge(orderStatisticsEntity.getWaitDeliverOrders()).equals("0") ? View.GONE : View.VISIBLE);
                    tvWaitReceiveNum.setVisibility(formatBadge(orderStatisticsEntity.getWaitReceiveOrders()).equals("0") ? View.GONE : View.VISIBLE);
                    tvReturnNum.setVisibility(formatBadge(orderStatisticsEntity.getReturnOrders()).equals("0") ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns a count string into badge text: "" gives "0", "150" parses to 150, which is over 99,
     * so it gives "99+", and "5" comes back as "5".
     */
    public final String formatBadge(String s) {
        if (s.isEmpty()) return "0";

        int n = Integer.parseInt(s);

        return n > 99 ? "99+" : s;
    }

    public final void updatedIntegralCount() {
        // Skips the update when the view is not bound, so this can be called from onStart and from
        // the points-refresh callback without touching a missing view.
        if (null != tvIntegralCount) {
            String s = getResources().getString(R.string.missile);
            tvIntegralCount.setText(s + "：" + UserSession.getVip().getAccount().getPoint());
        }
    }

    /**
     * Request body shared by both sign-in endpoints: a single "token" field holding the current
     * session token.
     */
    public final JSONObject getTokenParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", UserSession.getToken());
        } catch (JSONException e) {
            // A checked JSONException is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
        return json;
    }

    public final void requestSignIn() {
        HttpUtils.postJsonWithResultCallback("https://pro.example/app/release/v13/account/sign-in",
                getTokenParams(), new ResponseCallback() {
                    @Override
                    public void call(int code, String msg, JSONObject data) {
                        // Drops the result if the fragment is no longer attached to an activity,
                        // since the toast and view updates below need one.
                        if (getActivity() == null) {
                            return;
                        }
                        // Toast and view work is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message = msg;
                                if (code == 0) {
                                    // On success, reloads the sign-in info with tracking on so the
                                    // new streak is both shown and recorded, then refreshes the
                                    // point balance.
                                    loadSignInInfo(true);
                                    refreshAccountPoints();
                                    // A bare "ok" from the server is replaced by the localized
                                    // success string; any other message, including on failure, is
                                    // shown as received.
                                    if (msg.equalsIgnoreCase("ok")) {
                                        message = getResources().getString(R.string.sign_in_sucess);
                                    }
                                }
                                ToastUtils.show(message);
                            }
                        });
                    }
                });
    }

    /**
     * trackStreak is passed on to the callback and decides whether the parsed streak is also sent
     * as an analytics event.
     */
    public final void loadSignInInfo(boolean trackStreak) {
        HttpUtils.postJsonWithResultCallback("https://pro.example/app/release/v13/account/sign-in/info",
                getTokenParams(), new SignInInfoCallback(this, trackStreak));
    }

    public final void refreshAccountPoints() {
        // Reruns the point label update after the user info refresh reports back, whatever Boolean
        // it delivers.
        UserInfoService.getInstance().refresh(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                updatedIntegralCount();
            }
        });
    }

    /**
     * Reads checkInEntity, so it must run only after a sign-in info response has been stored.
     */
    public final void updateSignInViews() {
        tvSignDays.setText(formatString(R.string.sign_days, checkInEntity.getConsecutiveDays()));
        tvSignIntegral.setText(formatString(R.string.sign_integral, checkInEntity.getPoint()));
    }

    public final String formatString(int strID, int arg) {
        // Fills a format string resource with one int, e.g. the streak day count or the point
        // value.
        return String.format(getContext().getString(strID), arg);
    }

    public final void openChatRecords() {
        startActivity(new Intent(getContext(), ChatRecordMainActivity.class));
        EventTracker.trackEvent("mine", "应用商城", 0L, null);
    }

    public final void showCustomerService() {
        TextView tvContent = new TextView(getActivity());
        // Caps the dialog text at 280 dp, converted to pixels for the current display density.
        tvContent.setMaxWidth(DensityUtils.dp2px(getActivity(), 280.0F));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        tvContent.setLayoutParams(lp);
        // Shows the first entry of ServiceConfig.wechatIds.
        tvContent.setText(ServiceConfig.wechatIds.get(0));
        // getDimension returns pixels, so the size is set in the pixel unit to avoid scaling it
        // twice.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_big));
        showOneButtonDialog("客服微信：", tvContent, getResources().getString(R.string.copy), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The copy button copies the ID and opens the messaging app through ShareUtils,
                // then closes the dialog.
                ShareUtils.copyWechatIdAndOpen(getActivity());
                dialogInterface.dismiss();
            }
        }, true);
        EventTracker.trackEvent("mine", "客服咨询", 0L, null);
    }

    public final void openQuestionnaire() {
        String title = getString(R.string.questionnaire);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // Passes the questionnaire title, its page URL and a boolean flag to WebActivity under
        // these extra keys.
        intent.putExtra("0x00000002", title);
        intent.putExtra("0x00000001", "https://pro.example/app/web/questionnaire");
        intent.putExtra("0x00000003", true);
        startActivity(intent);
        EventTracker.trackEvent("mine", "问卷调研", 0L, null);

    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        if (baseEvent instanceof SelfInfoEvent) {
            SelfInfoEvent selfInfoEvent = (SelfInfoEvent) baseEvent;
            BaseEvent.EventType eventType = selfInfoEvent.getEventType();
            switch (eventType) {
                // Both event types trigger the same refresh, run on the main thread and only while
                // the fragment is visible.
                case UPDATE_SELF_INFO:
                case CONNECTED_AND_UPDATE_SELF_INFO:
                    ThreadUtils.runOnMainThread(() -> {
                        if (isVisibleToUser()) {
                            updateInfo();
                        }
                    });
                    break;
            }
        }
        // Every event, matched or not, is still passed to the base class.
        super.onEventBusMessage(baseEvent);
    }

    public final void setSexIcon(UserEntity.UserSexEnum userSex) {
        Drawable drawable = null;
        // Any value other than BOY or GIRL leaves drawable null, which clears the icon at the end
        // of the name text.
        if (userSex == UserEntity.UserSexEnum.BOY) {
            drawable = getResources().getDrawable(R.drawable.icon_male);
        } else if (userSex == UserEntity.UserSexEnum.GIRL) {
            drawable = getResources().getDrawable(R.drawable.icon_female);
        }
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the point label each time the fragment starts, independently of the
        // login-gated refresh in onResume.
        updatedIntegralCount();
    }
}
