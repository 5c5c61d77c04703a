/*
 * Shows the user's wallet screen: balance, coupon count, caption-card usage bars, training-card
 * level and expiry, and the speech-training membership. initWidgets inflates the layout and binds
 * the views. initView then reads a VipEntity snapshot from UserSession and renders every section
 * from it, and it runs again each time the account-update event arrives. Separately, each onResume
 * posts a getAccount request and fills the AI membership rows from its response, and
 * loadWalletTips may later replace the balance tip text. All view updates run on the main thread,
 * through runOnUiThread or the main-looper handler.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.data.BaseAccountBean;
import com.renralio.voicebook.app.feature.pay.view.activity.CardGuideActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.ConsumeListActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.entity.user.account.member.RtcBean;
import com.renralio.voicebook.entity.user.account.member.TelephoneAssistBean;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import analytics.EventTracker;

import callback.ResponseCallback;

import app.pay.PayFlow;

import app.pay2.PayNavigator;

import shadow.ShadowHelper;

import app.socket.MemberApi;
import app.socket.SocketManager2;

import ui.WindowStyler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rendering methods read vipEntity, so they are only valid after initView has assigned it; click
 * handling for the caption card relies on that too.
 */
public class WalletActivity extends BaseActivity {


    public Unbinder unbinder;


    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.tv_balance_tip)
    public AppCompatTextView tvBalanceTip;
    @BindView(R.id.tv_balance)
    public AppCompatTextView tvBalance;
    @BindView(R.id.view_tab_bg)
    public View viewTabBg;
    @BindView(R.id.iv_head)
    public ImageView ivHead;
    @BindView(R.id.tv_ai_type)
    public TextView tvAiType;
    @BindView(R.id.tv_ai_time)
    public TextView tvAiTime;
    @BindView(R.id.tv_training_type)
    public AppCompatTextView tvTrainingType;
    @BindView(R.id.tv_caption_type)
    public TextView tvCaptionType;
    @BindView(R.id.tv_training_time)
    public TextView tvTrainingTime;
    @BindView(R.id.progress_bar_translate)
    public ProgressBar progressBarTranslate;
    @BindView(R.id.progressBar_video)
    public ProgressBar progressBarVideo;
    @BindView(R.id.progressBar_close_trans)
    public ProgressBar progressBarCloseTrans;
    @BindView(R.id.tv_caption_time)
    public TextView tvCaptionTime;
    @BindView(R.id.tv_discount_coupon)
    public TextView tvDiscountCoupon;
    @BindView(R.id.iv_caption_arrows)
    public ImageView ivCaptionArrows;

    /**
     * Snapshot taken from UserSession in initView; it is not updated by fetchAccountInfo, only by
     * re-running initView.
     */
    public VipEntity vipEntity;


    /**
     * Bound to the main looper so async callbacks can post view updates; it is set to null in
     * onDestroy, which is how late callbacks know not to post.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Lets the anonymous ResponseCallback in loadWalletTips read the current handler, which may be
     * null once the activity is destroyed.
     */
    public static Handler getHandler(WalletActivity walletActivity) {
        return walletActivity.handler;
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
        // getWindow can return null before the activity is attached, so the extra styling is
        // skipped in that case.
        if (getWindow() != null) {
            WindowStyler.apply(getWindow());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Page-leave timing is recorded here as well as on background change, so leaving by
        // destruction is also counted.
        recordPageLeave();
        if (handler != null) {
            // Dropping all pending runnables stops queued tip updates from touching views after
            // unbind; nulling the field makes loadWalletTips skip posting afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // A finished account refresh re-runs the whole initView, which re-reads the VipEntity and
        // re-renders every section and re-requests the tips.
        if (BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_COMPLETE.equals(event.getEventType())) {
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the AI membership rows reflect purchases
        // made on screens opened from here.
        fetchAccountInfo();
    }

    @OnClick({R.id.tv_more, R.id.tv_upgrade, R.id.iv_back, R.id.tv_recharge, R.id.tv_ai_recharge, R.id.view_consume_detail, R.id.view_coupon, R.id.view_caption_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_coupon:
                openCoupons();
                break;
            case R.id.tv_more:
                PayNavigator.openMore(this);
                break;
            case R.id.view_caption_card:
                // Open card shows its details; otherwise the purchase flow starts.
                if (vipEntity.isOpenCaptionCard()) {
                    openCaptionDetails();
                } else {
                    buyCaptionCard();
                }
                break;
            case R.id.tv_upgrade:
                PayNavigator.openUpgrade(this, 3);
                break;
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.view_consume_detail:
                // Consumption detail, AI recharge and balance recharge each need both a network
                // connection and an authenticated socket; if either is missing only a warning
                // toast is shown and nothing is opened.
                if (!HttpUtils.isNetworkAvailable(WalletActivity.this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.txt_network_warning));
                } else {
                    startActivity(new Intent(WalletActivity.this, ConsumeListActivity.class));
                    EventTracker.track("mine", "我的钱包.消费明细", 0L, null);
                }
                break;
            case R.id.tv_ai_recharge:
                if (!HttpUtils.isNetworkAvailable(WalletActivity.this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.txt_network_warning));
                } else {
                    Intent intent = new Intent(WalletActivity.this, CardGuideActivity.class);
                    // Tells CardGuideActivity which card to present; the value 1 is passed as-is.
                    intent.putExtra("which_card", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_recharge:
                if (!HttpUtils.isNetworkAvailable(WalletActivity.this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.txt_network_warning));
                } else {
                    startActivity(new Intent(WalletActivity.this, RechargeActivity.class));
                    EventTracker.track("mine", "我的钱包.余额充值", 0L, null);

                }
                break;
        }
    }

    @Override
    public void initView() {
        // pageName and resumeTime are set before rendering, so timing for the page starts at the
        // server-time clock rather than device time.
        pageName = "我的钱包";
        resumeTime = TimeUtils.getServerTimeMillis();
        // Must be assigned before the render calls below, since each of them dereferences
        // vipEntity.
        vipEntity = UserSession.getVip();
        renderBalance();
        refreshTrainingCard();
        renderCaptionCard(vipEntity.getMemberEntity(), vipEntity.isOpenCaptionCard());
        renderCoupons();
        renderTrainingCard();
        // Asynchronous; when it answers it can overwrite the tip text that renderBalance just set.
        loadWalletTips();
    }

    @Override
    public void initData() {

    }

    // Minutes to hours, without a fraction when the result is whole
    public final String formatHours(int input) {
        // Converts minutes to hours, e.g. 90 gives 1.5 and returns "1.5", while 120 gives 2.0 with
        // no fraction and returns "2". A non-terminating value such as 100 returns the full float
        // text "1.6666666".
        float time = (float) input / 60;
        int intPart = (int) time;
        float decPart = time - intPart;
        if (decPart > 0) {
            return time + "";
        } else {
            return intPart + "";
        }
    }

    public final void loadWalletTips() {
        MemberApi.getWalletTips(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                // Only code 0 is handled; any other code leaves the tip text as renderBalance set
                // it.
                if (code == 0) {
                    // 钱包的提醒
                    try {
                        // getString throws JSONException when "tips" is missing, which lands in
                        // the catch below and leaves the text unchanged.
                        String tips = data.getString("tips");
                        Handler uiHandler = getHandler(WalletActivity.this);
                        // Blank tips are ignored, and a null handler means the activity was
                        // destroyed, so nothing is posted.
                        if (!InputValidator.isBlank(tips) && uiHandler != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This exact server string is swapped for the localized
                                    // resource so the label matches the app language.
                                    if (tips.equals("钱包余额")) {
                                        tvBalanceTip.setText(getResources().getString(R.string.wallet_balance));
                                    } else {
                                        tvBalanceTip.setText(tips);
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void buyCaptionCard() {
        PayNavigator.goBuyCaption(this);
    }

    public final void openCaptionDetails() {
        Intent intent = new Intent(WalletActivity.this, CaptionCardDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // view id in it.
        setContentView(R.layout.activity_wallet);
        unbinder = ButterKnife.bind(this);
        // Sizes are given in dp and converted to pixels for the screen density before being passed
        // to the shadow helper.
        ShadowHelper.setShadow(viewTabBg, Color.WHITE, DensityUtils.dp2px(this, 10.0F), Color.parseColor("#73000000"), DensityUtils.dp2px(this, 4.0F), 0, 0);

        // This view is wired by hand rather than through onViewClicked, so it does not go through
        // the network check.
        findViewById(R.id.tv_open_answer_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, AnswerCardDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    public final void openCoupons() {
        PayNavigator.openCouponList(this);
        EventTracker.track("mine", "我的钱包.优惠券", 0L, null);
    }

    public final void renderBalance() {
        // Compared with 200 in the fee's own units; the warning text describes this as two yuan.
        int balance = vipEntity.getFee();
        if (balance < 200) {
            tvBalanceTip.setText("余额低于两元，可能影响功能使用");
        } else if (vipEntity.isCaptionCardAutoRenew() && balance < vipEntity.getMemberEntity().getPrice()) {
            tvBalanceTip.setText("余额不足字幕卡下月自动续费");
        } else {
            tvBalanceTip.setText("钱包余额");
            // The resource string is what ends up displayed in this case.
            tvBalanceTip.setText(getResources().getString(R.string.wallet_balance));
        }
        // E.g. a formatted amount of "12.5" gives "12.5/元"; the span from the last "/元" to the end
        // shrinks only that suffix to 30% size.
        String balanceString = PayFlow.formatYuanTrimmed(balance) + "/元";
        SpannableString spannableString = new SpannableString(balanceString);
        spannableString.setSpan(new RelativeSizeSpan(0.3f), balanceString.lastIndexOf("/元"), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvBalance.setText(spannableString);
    }


    public final void renderCaptionCard(MemberEntity memberEntity, boolean isOpenCaptionCard) {
        // Usage bars are filled only when the card is open and member data exists; otherwise all
        // three bars reset to 0 and the type reads not purchased.
        if (memberEntity != null && isOpenCaptionCard) {
            TelephoneAssistBean telephoneAssistBean = memberEntity.getTelephoneAssist();
            if (telephoneAssistBean != null) {
                // Percent used is used*100/total with the numerator already a double, so it
                // divides in floating point, e.g. 45 of 50 gives 90.0 and the warning colour.
                setProgressBar(progressBarCloseTrans, telephoneAssistBean.getUsedTime() * 1.0 * 100 / telephoneAssistBean.getTotalRemainderTime());
            }

            DistanceBean distanceBean = memberEntity.getDistance();
            if (distanceBean != null) {
                setProgressBar(progressBarTranslate, distanceBean.getUsedTime() * 1.0 * 100 / distanceBean.getTotalRemainderTime());
            }

            DistanceBean nearBean = memberEntity.getNear();
            if (nearBean != null) {
                // Writes to the same bar as the telephone-assist value, so when both are present
                // this later value is the one shown.
                setProgressBar(progressBarCloseTrans, nearBean.getUsedTime() * 1.0 * 100 / nearBean.getTotalRemainderTime());
            }
            RtcBean rtcBean = memberEntity.getRtc();
            if (rtcBean != null) {
                setProgressBar(progressBarVideo, rtcBean.getUsedTime() * 1.0 * 100 / rtcBean.getTotalRemainderTime());
            }

            tvCaptionType.setText(vipEntity.getCaptionCardName());
            tvCaptionTime.setText(vipEntity.getCaptionCardTimeTip());
        } else {
            // Reset covers only the bars and texts; progress drawables keep whatever colour a
            // previous render set.
            progressBarCloseTrans.setProgress(0);
            progressBarTranslate.setProgress(0);
            progressBarVideo.setProgress(0);
            tvCaptionType.setText("未购买");
            tvCaptionTime.setText("");
        }
    }


    public final void renderCoupons() {
        SpannableStringBuilder builder = new SpannableStringBuilder("优惠券");
        int coupons = vipEntity.getCouponNumber();
        // Zero coupons shows just the label; e.g. 3 gives "优惠券(3张)" with the bracketed count
        // coloured.
        if (coupons != 0) {
            SpannableString gift = new SpannableString("(" + coupons + "张)");
            gift.setSpan(new ForegroundColorSpan(Color.parseColor("#FD6D63")), 0, gift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(gift);
        }
        tvDiscountCoupon.setText(builder);
    }

    public final void refreshTrainingCard() {

    }

    public final void renderTrainingCard() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString recall;
        // Three states: not bought hides the expiry line, bought and expired shows the expiry date
        // and an expired label, and active shows the level name plus a daily allowance note.
        if (vipEntity.isVoiGameBuy()) {
            if (vipEntity.isVoiGameExpire()) {
                tvTrainingTime.setText(String.format(Locale.getDefault(), "到期时间: %s", TimeUtils.formatDefault(7, vipEntity.getVoiGameCardExpire())));
                builder.append("已到期");
                recall = new SpannableString("（仅能使用基础关卡）");
            } else {
                tvTrainingTime.setVisibility(View.VISIBLE);
                builder.append(vipEntity.getVoiGameCardLevelEnum().getString());
                // DIAMOND level has no daily limit; other levels show remaining minutes converted
                // to hours per day via formatHours.
                if (vipEntity.getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)) {
                    recall = new SpannableString("（不限时）");
                } else {
                    recall = new SpannableString(String.format(Locale.getDefault(), "（%s小时/天）", formatHours(vipEntity.getVoiGameTotalRemainderTime())));
                }
                recall.setSpan(new RelativeSizeSpan(0.8f), 0, recall.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTrainingTime.setText(String.format(Locale.getDefault(), "到期时间: %s", TimeUtils.formatDefault(7, vipEntity.getVoiGameCardExpire())));
            }
        } else {
            tvTrainingTime.setVisibility(View.GONE);
            builder.append("未购买");
            recall = new SpannableString("（仅能使用基础关卡）");
        }
        // Every branch ends with recall assigned, so this suffix span and append always run,
        // rendering the note at 80% size.
        recall.setSpan(new RelativeSizeSpan(0.8f), 0, recall.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(recall);
        tvTrainingType.setText(builder);
    }

    public void setProgressBar(ProgressBar progressBar, double progress) {
        // Values are treated as percentages, so the max is fixed at 100 on every call.
        progressBar.setMax(100);

        Drawable drawable = null;
        // Colour is chosen from the unclamped value: 100 or more is danger, 90 to under 100 is
        // warning, anything else is the normal drawable.
        if (progress >= 100) {
            drawable = ContextCompat.getDrawable(this, R.drawable.bg_progress_danger);
        } else if (progress >= 90) {
            drawable = ContextCompat.getDrawable(this, R.drawable.bg_progress_warning);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.bg_progress);
        }
        progressBar.setProgressDrawable(drawable);

        // Clamps to 0..100 before casting; e.g. 130 is set as 100 and -5 as 0. A total of zero
        // yields Infinity, which takes the danger colour and clamps to 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
            progressBar.setProgress((int) progress);
            return;
        }
        progressBar.setProgress((int) progress);
    }

    public final void fetchAccountInfo() {
        String api = "https://pro.example/app/mobile/v11/getAccount";
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries only the session token; a JSONException here is rethrown
            // unchecked rather than sending an empty body.
            jsonObject.put("token", UserSession.getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson(api, jsonObject, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject response, int code) {
                // The HTTP callback thread is not assumed to be the main thread, so parsing and
                // all view updates are moved onto it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The "data" field is read as a JSON string and parsed by Gson into
                            // BaseAccountBean; any failure, including a missing field or a null
                            // bean, is caught below and only logged.
                            String dataJson = response.getString("data");
                            Gson gson = new Gson();
                            BaseAccountBean bean = gson.fromJson(dataJson, BaseAccountBean.class);
                            if (bean.getAccount() != null) {
                                LogUtils.i("doPost", "getAccount", bean.getAccount().getSpeechTrainingCardMember(), String.valueOf(bean.getAccount().getChatbotMember()), bean.getAccount().toString());
                                // A missing card or a null or empty product number is treated as
                                // not opened.
                                if (bean.getAccount().getSpeechTrainingCardMember() == null || bean.getAccount().getSpeechTrainingCardMember().getProductNumber() == null || bean.getAccount().getSpeechTrainingCardMember().getProductNumber().isEmpty()) {
                                    tvAiType.setText("未开通");
                                    tvAiTime.setText("未领取");
                                } else {
                                    LogUtils.i("个人信息数据()：", "3", bean.getAccount().getSpeechTrainingCardMember());
                                    String productNumber = bean.getAccount().getSpeechTrainingCardMember().getProductNumber();
                                    boolean expire = bean.getAccount().getSpeechTrainingCardMember().isExpire();
                                    long expireTime = bean.getAccount().getSpeechTrainingCardMember().getExpire();
                                    bean.getAccount().getSpeechTrainingCardMember().getIsExperience();
                                    bean.getAccount().getSpeechTrainingCardMember().getName();
                                    // When expired only the time text changes, so the type text
                                    // keeps its previous value.
                                    if (!expire) {
                                        // Product numbers map to labels: 1201 month, 1202 quarter,
                                        // 1203 year, while 1200 reads not opened but still shows
                                        // an expiry. Any other number leaves both texts untouched.
                                        if ("1202".equals(productNumber)) {
                                            tvAiType.setText("季卡");
                                            // expireTime is taken as epoch milliseconds and
                                            // formatted in the device default time zone as
                                            // year-month-day hour:minute.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            Date date = new Date(expireTime);
                                            tvAiTime.setText("到期时间：" + dateFormat.format(date));
                                        } else if ("1200".equals(productNumber)) {
                                            tvAiType.setText("未开通");
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            Date date = new Date(expireTime);
                                            tvAiTime.setText("到期时间：" + dateFormat.format(date));
                                        } else if ("1201".equals(productNumber)) {
                                            tvAiType.setText("月卡");
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            Date date = new Date(expireTime);
                                            tvAiTime.setText("到期时间：" + dateFormat.format(date));
                                        } else if ("1203".equals(productNumber)) {
                                            tvAiType.setText("年卡");
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            Date date = new Date(expireTime);
                                            tvAiTime.setText("到期时间：" + dateFormat.format(date));
                                        }
                                    } else {
                                        tvAiTime.setText("到期时间：已过期");
                                    }


                                }
                            } else {
                                Log.d("个人信息数据()：", "12");
                            }

                        } catch (Exception e) {
                            Log.d("个人信息数据()", "13" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
