/*
 * Shows the VIP pages and the current VIP status, and lets a non-VIP user buy VIP through WeChat
 * Pay or Alipay. For WeChat, the code fetches a prepay order, hands it to the WeChat SDK and saves
 * its trade number in outTradeNo. onResume later reads the static payResultCode, and a value of 0
 * starts polling the server with that number. For Alipay, the code fetches an order string and
 * runs the blocking SDK call on a worker thread, then posts the result to payHandler. payHandler
 * extracts the trade number and starts polling. Both polls repeat every 3 seconds on code 421 and,
 * on success, rerun initData to reload user and VIP state.
 */
package com.renralio.voicebook.activity.self;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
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

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renralio.voicebook.R;
import com.renralio.voicebook.RenraLioApplication;
import com.renralio.voicebook.adapter.VipPagerAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.entity.pay.AliPayResultEntity;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVipActivity extends BaseActivity {
    /**
     * Read by onResume and then reset to null. A value of 0 leads to a payment query, -2 to a
     * cancel toast, and any other non-null value to an error toast. Because it is static, it
     * outlives any one activity instance.
     */
    public static Integer payResultCode = null;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp_vip_page)
    ViewPager vpVipPage;
    @BindView(R.id.ib_indicator_one)
    ImageButton ibIndicatorOne;
    @BindView(R.id.ib_indicator_two)
    ImageButton ibIndicatorTwo;
    @BindView(R.id.ll_vp_indicator)
    LinearLayout llVpIndicator;
    @BindView(R.id.rl_vp_container)
    RelativeLayout rlVpContainer;
    @BindView(R.id.tv_vip_title)
    TextView tvVipTitle;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rlWxPay;
    @BindView(R.id.iv_wx_pay)
    ImageView ivWxPay;
    @BindView(R.id.iv_wx_pay_logo)
    ImageView ivWxPayLogo;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.iv_ali_pay)
    ImageView ivAliPay;
    @BindView(R.id.iv_ali_pay_logo)
    ImageView ivAliPayLogo;
    Unbinder unbinder;
    /**
     * 微信支付的商户订单号
     */
    private String outTradeNo;

    /**
     * Built without a Looper argument during construction, so it handles messages on the main
     * thread. This lets the Alipay worker hand its result back for UI work.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the Map returned by payV2 in payWithAlipay, sent with what set to
                    // 1.
                    AliPayResultEntity payResult = new AliPayResultEntity((Map<String, String>) msg.obj);
                    String resultMessage = payResult.getResult();
                    String resultCode = payResult.getResultStatus();
                    // 9000 表示支付成功
                    if (TextUtils.equals(resultCode, "9000")) {
                        showShortToast(getString(R.string.pay_over));
                        // Only a success status goes on to extract the trade number and poll the
                        // server. Any other status just shows the cancel toast.
                        handleAlipayResult(resultMessage);
                    } else {
                        showShortToast(getString(R.string.pay_cancel));
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private void payByWechat() {
        // An existing VIP is refused before the WeChat check, so no order is created in either
        // refused case.
        if (UserSession.getCurrentUser().isVip()) {
            showShortToast(getString(R.string.vip_vip_cannot_buy_again));
        } else if (isWechatInstalled()) {
            requestWxPrepay();
        } else {
            showToastMessage(getString(R.string.third_party_not_install_wechat));
        }
    }

    //向服务器请求创建微信支付
    private void requestWxPrepay() {
        // Failures show the server message as a toast. A successful prepay object goes to
        // launchWxPay.
        ApiClient.getInstance(null).createWxPayOrder(UserSession.getToken(), 101, new ApiClient.ApiCallback<JSONObject>() {
            @Override
            public void onFailure(String message, int code) {
                showShortToast(message);
            }

            @Override
            public void onSuccess(JSONObject wxPrepay) {
                launchWxPay(wxPrepay);
            }
        });
    }

    private boolean isWechatInstalled() {
        PackageManager pm = this.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception becomes false.
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void payByAlipay() {
        // Unlike the WeChat path, there is no installation check before the order is created.
        if (UserSession.getCurrentUser().isVip()) {
            showShortToast(getString(R.string.vip_vip_cannot_buy_again));
        } else {
            requestAlipayOrder();
        }
    }

    private void requestAlipayOrder() {
        ApiClient.getInstance(null).createAlipayOrder(UserSession.getToken(), 101, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                payWithAlipay(orderInfo);
            }

            @Override
            public void onFailure(String message, int code) {
                showShortToast(message);
            }
        });
    }

    private void updateIndicator(int position) {
        if (position == 0) {
            ibIndicatorTwo.setBackgroundResource(R.drawable.primary_circle_point_background);
            ibIndicatorOne.setBackgroundResource(R.drawable.primary_dark_circle_point_background);
        } else {
            ibIndicatorOne.setBackgroundResource(R.drawable.primary_circle_point_background);
            ibIndicatorTwo.setBackgroundResource(R.drawable.primary_dark_circle_point_background);
        }
    }

    /**
     * 开始查询微信支付结果
     */
    private void handleUserChange(String outTradeNo) {
        // Shows the querying progress before the first poll request is sent.
        updateProgress(0, getString(R.string.pay_result_querying));
        joinChatRoom(outTradeNo);
    }

    private void launchWxPay(JSONObject prepay) {
        PayReq request = new PayReq();
        try {
            request.appId = prepay.getString("appid");
            request.partnerId = prepay.getString("partnerid");
            request.prepayId = prepay.getString("prepayid");
            request.packageValue = prepay.getString("package");
            request.nonceStr = prepay.getString("noncestr");
            request.timeStamp = prepay.getString("timestamp");
            request.sign = prepay.getString("sign");
            // Assigned before sendReq so it is in place when onResume later reads it.
            outTradeNo = prepay.getString("out_trade_no");
        } catch (JSONException e) {
            // A missing key in the server reply makes getString throw. That stops the payment
            // before the SDK is called, as an unchecked exception.
            throw new RuntimeException(e);
        }
        // The API is created with the application context and registered under the reply's app id
        // before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), request.appId, false);
        api.registerApp(request.appId);
        api.sendReq(request);
    }

    /**
     * 轮询微信支付结果
     */
    private void joinChatRoom(final String outTradeNo) {
        // Each call sends one query. Waiting between queries is done by reposting rather than
        // looping, so no thread blocks.
        ApiClient.getInstance(null).queryWxPayResult(UserSession.getToken(), outTradeNo, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // Both a success and a non-421 failure call showLoading(100) before reporting to
                // the user.
                showLoading(100);
                showShortToast(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rerunning initData refreshes user and VIP info, installs a new pager
                        // adapter and redraws the status title.
                        initData();
                    }
                });
            }

            @Override
            public void onFailure(String message, int code) {
                // 返回 421 时 3 秒后重新查询
                if (421 == code) {
                    // Posted through the WeChat row's view, so the retry runs on the main thread.
                    // Retries continue every 3 seconds for as long as code 421 comes back.
                    rlWxPay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinChatRoom(outTradeNo);
                        }
                    }, 3000L);
                } else {
                    showLoading(100);

                    showAlert(message);
                }
            }
        });
    }

    private void payWithAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyVipActivity.this);
                // payV2 blocks until the Alipay flow returns, which is why this code runs through
                // ThreadUtils rather than on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The raw result map goes to payHandler with what set to 1, so the follow-up UI
                // work runs on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        ThreadUtils.executeTask(payRunnable);
    }

    /**
     * Expects JSON with an alipay_trade_app_pay_response object holding out_trade_no. A parse
     * error or a missing key leaves the trade number null, which shows the query error alert
     * instead of polling.
     */
    private void handleAlipayResult(String resultMessage) {
        String outTradeNo = null;
        try {
            JSONObject result = new JSONObject(resultMessage);
            JSONObject inner = result.getJSONObject("alipay_trade_app_pay_response");
            outTradeNo = inner.getString("out_trade_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (outTradeNo == null) {
            showAlert(getString(R.string.pay_result_query_error));
        } else {
            updateProgress(0, getString(R.string.pay_result_querying));
            pollAlipayStatus(outTradeNo);
        }
    }

    /**
     * 轮询支付宝支付结果
     */
    private void pollAlipayStatus(final String tradeNo) {
        // Mirrors the WeChat poll, but success is reported with showToastMessage and retries are
        // posted through the Alipay row.
        ApiClient.getInstance(null).queryAlipayResult(UserSession.getToken(), tradeNo, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String message) {
                showLoading(100);
                showToastMessage(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

            @Override
            public void onFailure(String message, int code) {
                // 返回 421 时 3 秒后重新查询
                if (421 == code) {
                    // The same 3-second retry on 421 as the WeChat poll, posted through rlAliPay.
                    rlAliPay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pollAlipayStatus(tradeNo);
                        }
                    }, 3000L);
                } else {
                    showLoading(100);

                    showAlert(message);
                }
            }
        });
    }

    private void initCustomDialog() {
        tvTitle.setText(R.string.vip_title);
    }

    private void initLoadingDialog() {
        // Posted because the container's height is 0 before layout. Example: a 900-pixel container
        // gives 900 * 2 / 3.0 - 32 = 568 as the top margin.
        rlVpContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) llVpIndicator.getLayoutParams();
                layoutParams.topMargin = (int) (rlVpContainer.getHeight() * 2 / 3.0 - 32);
                llVpIndicator.setLayoutParams(layoutParams);
            }
        });
    }

    private void initToastDialog() {
        vpVipPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) { }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private void syncUserInfo() {
        // Both refreshes use the session's user id. This runs on start and again after each
        // confirmed payment, through initData.
        UserManager.getInstance().refreshVipInfo(UserSession.getUserId());
        UserManager.getInstance().refreshUserInfo(UserSession.getUserId());
    }

    private void initViewPagerAdapter() {
        VipPagerAdapter vipPagerAdapter = new VipPagerAdapter(getSupportFragmentManager());
        vpVipPage.setAdapter(vipPagerAdapter);
        // Each initData call installs a fresh adapter. A limit equal to its page count keeps every
        // page alive.
        vpVipPage.setOffscreenPageLimit(vipPagerAdapter.getCount());
    }

    private void loadPayLogos() {
        // Both pay rows share the coin background image, and each logo comes from its own
        // drawable.
        Glide.with(this).load(Integer.valueOf(R.drawable.coin_bottom_bg)).dontAnimate().into(ivWxPay);
        Glide.with(this).load(Integer.valueOf(R.drawable.coin_bottom_bg)).dontAnimate().into(ivAliPay);
        Glide.with(this).load(Integer.valueOf(R.drawable.wx_pay)).dontAnimate().into(ivWxPayLogo);
        Glide.with(this).load(Integer.valueOf(R.drawable.ali_pay)).dontAnimate().into(ivAliPayLogo);
    }

    private void updateVipTitle() {
        if (UserSession.getCurrentUser().isVip()) {
            // Example: if formatTime returns "A-B-C", the two replaceFirst calls give A, year
            // text, B, month text, C, and then the day text is appended.
            String vipExpire = TimeUtils.formatTime(2,
                    UserSession.getCurrentUser().getVipExpireTime());
            vipExpire = vipExpire.replaceFirst("-", getString(R.string.vip_expire_year)).
                    replaceFirst("-", getString(R.string.vip_expire_month)) + getString(R.string.vip_expire_day);
            // The converted date fills the placeholder in vip_already_be_vip.
            tvVipTitle.setText(String.format(getString(R.string.vip_already_be_vip), vipExpire));
        } else {
            tvVipTitle.setText(getString(R.string.vip_not_be_vip));
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.my_vip_activity);
        // Bound right after inflation so the helpers below, and initView and initData, can use the
        // views.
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
        syncUserInfo();
        initViewPagerAdapter();
        loadPayLogos();
        // Reads the session's current user at call time. A later VIP_INFO event draws it again.
        updateVipTitle();
    }

    @Override
    protected void recordStartTime() {
        super.recordStartTime();
        // Set after super so this screen's name is the value left in pageName.
        pageName = getString(R.string.my_vip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        BaseEvent.EventType eventType = event.getEventType();
        switch (eventType) {
            case VIP_INFO:
                // A VIP_INFO event redraws the status title. Other events go to the base handler.
                updateVipTitle();
                break;
            default:
                super.onEventBusMessage(event);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payResultCode != null) {
            if (payResultCode == 0) {
                showToastMessage(getString(R.string.pay_over));
                // Uses the trade number saved by launchWxPay to begin polling the server.
                handleUserChange(outTradeNo);
            } else if (-2 == payResultCode) {
                showToastMessage(getString(R.string.pay_cancel));
            } else {
                showToastMessage(getString(R.string.wx_pay_error));
            }
            // Cleared so each result is handled once, even if onResume runs again.
            payResultCode = null;
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.ib_indicator_one, R.id.ib_indicator_two, R.id.rl_wx_pay, R.id.rl_ali_pay})
    public void onViewClicked(View view) {
        // The dot buttons move the pager, and the pay rows start the purchase flow for the chosen
        // method.
        switch (view.getId()) {
            case R.id.ib_indicator_one:
                vpVipPage.setCurrentItem(0, true);
                break;
            case R.id.ib_indicator_two:
                vpVipPage.setCurrentItem(1, true);
                break;
            case R.id.rl_wx_pay:
                payByWechat();
                break;
            case R.id.rl_ali_pay:
                payByAlipay();
                break;
        }
    }
}
