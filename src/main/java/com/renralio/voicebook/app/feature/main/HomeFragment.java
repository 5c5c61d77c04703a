/*
 * Runs the home screen: it routes the user into far, near and offline translation and fills four
 * content rows from a list service. initView binds the views, builds the mode carousel, prepares
 * the reward ad and starts the four list requests. It may then jump straight into a mode, based on
 * a launch argument or on stored auto-open settings. Every mode entry passes the same kinds of
 * gates: no float already running, socket authentication or network, member entitlement, a
 * one-time download and unzip of offline resources, and a screen-capture request. That capture
 * result comes back through onActivityResult before a float service starts. State shared across
 * these paths lives in public fields (downloading, captionChecked, lastResumeTime, the four item
 * lists), in static flags of the float services and in PrefStore keys such as check_type and
 * offlineDownload.
 */
package com.renralio.voicebook.app.feature.main;

import com.renralio.voicebook.util.ServerHost;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavador.CloudASRMultiUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renralio.mainlib.AESUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.capchat.view.CarPartnerChatActivity;
import com.renralio.voicebook.app.feature.capchat.view.CloseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.OfflineActivity;
import com.renralio.voicebook.app.feature.capchat.view.RecordWavActivity;
import com.renralio.voicebook.app.feature.capchat.view.TextToVoiceActivity;
import com.renralio.voicebook.app.feature.capsuji.view.AfterActivity;
import com.renralio.voicebook.app.feature.find.FollowFansActivity;
import com.renralio.voicebook.app.feature.find.dialog.FindSocialAskDialog;
import com.renralio.voicebook.app.feature.find.entity.NoticeNumEntity;
import com.renralio.voicebook.app.feature.main.adapter.GalleryAdapter;
import com.renralio.voicebook.app.feature.main.data.MainIndexBean;
import com.renralio.voicebook.app.feature.main.data.WelfareLifeBean;
import com.renralio.voicebook.app.feature.main.dialog.AllTipsDialog;
import com.renralio.voicebook.app.feature.main.dialog.CheckModeDialog;
import com.renralio.voicebook.app.feature.main.dialog.NoNetTipDialog;
import com.renralio.voicebook.app.feature.main.dialog.WarmTipsDialog;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.other.WebViewWechatActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardItemDetailDialog;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardLoseDialog;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;
import com.renralio.voicebook.app.feature.video.act.MainVideoActivity;
import com.renralio.voicebook.app.feature.video.act.VieoDetailActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.CloseFloatService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.OfflineFloatService;
import com.renralio.voicebook.entity.main.HomeGalleryBean;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.OverlayPermissionUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import analytics.EventTracker;

import caption.UsageReporter;

import data.RequestCodes;
import data.ServiceConfig;

import event.EventMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import json.JsonUtils;

import me.relex.circleindicator.CircleIndicator2;

import callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import app.pay2.PayNavigator;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import app.socket.MemberApi;
import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import app.speech.NearUsageTimer;

/**
 * Home tab. It binds its views with ButterKnife and shows a three-card gallery of translation
 * modes. It fills four content rows from the welfare-life list service and routes every entry into
 * far, close and offline translation. All three float modes are refused while any one of
 * FloatService.serviceRunning, CloseFloatService.isFloatShowing or OfflineFloatService.isShowing is
 * set. It also owns one reward video ad and reacts to EventBus messages on the main thread.
 */
public class HomeFragment extends LazyFragment {

    /**
     * Rows one to four hold the aids, activity, work and shopping content. Rows one to three are
     * made visible when their list comes back non-empty and hidden when it comes back empty. Row
     * four is only ever made visible by its loader.
     */
    @BindView(R.id.rel_one)
    public RelativeLayout relOne;
    @BindView(R.id.rel_two)
    public RelativeLayout relTwo;
    @BindView(R.id.rel_three)
    public RelativeLayout relThree;
    @BindView(R.id.rel_four)
    public RelativeLayout relFour;
    /**
     * Returned by ButterKnife.bind in initView. onDestroyView calls unbind on it, which sets the
     * bound view fields back to null, so no bound view may be touched after that.
     */
    public Unbinder unbinder;
    @BindView(R.id.tv_more_hearing_aids_more)
    public TextView tvMoreHearingAidsMore;
    /**
     * Each content row has three slots, each made of an image, a play overlay, a cover text and a
     * title. Slot n shows list item n-1, and the overlay is visible only when that item's type is
     * not 0.
     */
    @BindView(R.id.img_aids_01)
    public ImageView imgAids01;
    @BindView(R.id.img_aids_02)
    public ImageView imgAids02;
    @BindView(R.id.img_aids_03)
    public ImageView imgAids03;
    @BindView(R.id.img_aids_video_01)
    public ImageView imgAidsVideo01;
    @BindView(R.id.img_aids_video_02)
    public ImageView imgAidsVideo02;
    @BindView(R.id.img_aids_video_03)
    public ImageView imgAidsVideo03;
    @BindView(R.id.tv_aids_title_01)
    public TextView tvAidsTitle01;
    @BindView(R.id.tv_aids_title_02)
    public TextView tvAidsTitle02;
    @BindView(R.id.tv_aids_title_03)
    public TextView tvAidsTitle03;
    @BindView(R.id.tv_aids_cover_01)
    public TextView tvAidsCover01;
    @BindView(R.id.tv_aids_cover_02)
    public TextView tvAidsCover02;
    @BindView(R.id.tv_aids_cover_03)
    public TextView tvAidsCover03;
    @BindView(R.id.img_activity_01)
    public ImageView imgActivity01;
    @BindView(R.id.img_activity_02)
    public ImageView imgActivity02;
    @BindView(R.id.img_activity_03)
    public ImageView imgActivity03;
    @BindView(R.id.img_activity_video_01)
    public ImageView imgActivityVideo01;
    @BindView(R.id.img_activity_video_02)
    public ImageView imgActivityVideo02;
    @BindView(R.id.img_activity_video_03)
    public ImageView imgActivityVideo03;
    @BindView(R.id.tv_activity_cover_01)
    public TextView tvActivityCover01;
    @BindView(R.id.tv_activity_cover_02)
    public TextView tvActivityCover02;
    @BindView(R.id.tv_activity_cover_03)
    public TextView tvActivityCover03;
    @BindView(R.id.tv_activity_title_01)
    public TextView tvActivityTitle01;
    @BindView(R.id.tv_activity_title_02)
    public TextView tvActivityTitle02;
    @BindView(R.id.tv_activity_title_03)
    public TextView tvActivityTitle03;
    @BindView(R.id.img_work_01)
    public ImageView imgWork01;
    @BindView(R.id.img_work_02)
    public ImageView imgWork02;
    @BindView(R.id.img_work_03)
    public ImageView imgWork03;
    @BindView(R.id.img_work_video_01)
    public ImageView imgWorkVideo01;
    @BindView(R.id.img_work_video_02)
    public ImageView imgWorkVideo02;
    @BindView(R.id.img_work_video_03)
    public ImageView imgWorkVideo03;
    @BindView(R.id.tv_work_cover_01)
    public TextView tvWorkCover01;
    @BindView(R.id.tv_work_cover_02)
    public TextView tvWorkCover02;
    @BindView(R.id.tv_work_cover_03)
    public TextView tvWorkCover03;
    @BindView(R.id.tv_work_title_01)
    public TextView tvWorkTitle01;
    @BindView(R.id.tv_work_title_02)
    public TextView tvWorkTitle02;
    @BindView(R.id.tv_work_title_03)
    public TextView tvWorkTitle03;
    @BindView(R.id.img_shopping_01)
    public ImageView imgShopping01;
    @BindView(R.id.img_shopping_02)
    public ImageView imgShopping02;
    @BindView(R.id.img_shopping_03)
    public ImageView imgShopping03;
    @BindView(R.id.img_shopping_video_01)
    public ImageView imgShoppingVideo01;
    @BindView(R.id.img_shopping_video_02)
    public ImageView imgShoppingVideo02;
    @BindView(R.id.img_shopping_video_03)
    public ImageView imgShoppingVideo03;
    @BindView(R.id.tv_shopping_cover_01)
    public TextView tvShoppingCover01;
    @BindView(R.id.tv_shopping_cover_02)
    public TextView tvShoppingCover02;
    @BindView(R.id.tv_shopping_cover_03)
    public TextView tvShoppingCover03;
    @BindView(R.id.tv_shopping_title_01)
    public TextView tvShoppingTitle01;
    @BindView(R.id.tv_shopping_title_02)
    public TextView tvShoppingTitle02;
    @BindView(R.id.tv_shopping_title_03)
    public TextView tvShoppingTitle03;
    /**
     * Hint under the content. The scroll listener set in initView hides it once the scroll view
     * cannot scroll further down and shows it again as soon as it can.
     */
    @BindView(R.id.tv_more_bottom)
    public TextView tvMoreBottom;
    @BindView(R.id.tv_work_more)
    public TextView tvWorkMore;
    @BindView(R.id.tv_shopping_more)
    public TextView tvShoppingMore;
    @BindView(R.id.tv_video_illustrate)
    public TextView tvVideoIllustrate;
    @BindView(R.id.tv_activity_more)
    public TextView tvActivityMore;
    @BindView(R.id.nest_scroll_view)
    public NestedScrollView nestScrollView;

    /**
     * Stores floatType, twoType and is_lazy_load in the argument bundle under those exact keys.
     * initView reads twoType back from it. Argument keys must match on both sides, or the launch
     * jump silently does nothing.
     */
    public static HomeFragment newInstance(boolean isLazyLoad, int floatType, String twoType) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("floatType", floatType);
        bundle.putString("twoType", twoType);
        bundle.putBoolean("is_lazy_load", isLazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Three-card carousel configured in initGallery. Every change of its centered card is written
     * to set_home_default, and initGallery restores it from there.
     */
    @BindView(R.id.sv_scroll)
    public DiscreteScrollView discreteScrollView;

    /**
     * Page dots under the carousel. initGallery attaches it with the same snap helper as the
     * carousel and registers its observer on the adapter so the dot count follows the items.
     */
    @BindView(R.id.circle_indicator)
    public CircleIndicator2 circleIndicator;

    @BindView(R.id.iv_chat_record)
    public ImageView ivChatRecord;

    @BindView(R.id.iv_hand_lang)
    public ImageView ivHandLang;

    @BindView(R.id.iv_video_dating)
    public ImageView ivVideoDating;

    /**
     * Order matters: binding comes first because every later step touches bound views, and
     * initRewardAd must come before load because it is what creates rewardVideoAd.
     */
    @Override
    public void initView(View v) {
        unbinder = ButterKnife.bind(this, v);
        initWindowMetrics();
        initGallery();
        initRewardAd();
        rewardVideoAd.load();

        // Silent membership check. On server approval only isAllowToLoginOffline becomes true.
        // With showTips false, a refusal shows nothing and no offline screen opens.
        checkAndStartOffline(false);

        // twoType selects a launch jump: 1001 opens far translation after one second, 1002 opens
        // OfflineActivity directly and 1003 opens the paint page. Null, an empty string or any
        // other value does nothing. With no arguments the field keeps its empty default.
        Bundle arguments = getArguments();
        if (arguments != null) {
            twoType = arguments.getString("twoType");
        }

        if (twoType != null && twoType.length() > 0) {
            if (twoType.equals("1001")) {
                // This is a fresh Handler on the current looper, not the handler field, so
                // onDestroyView's removeCallbacksAndMessages does not cancel this one-second post.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startFarTranslate();
                    }
                }, 1000);
            } else if (twoType.equals("1002")) {
                startActivity(new Intent(getActivity(), OfflineActivity.class));
            } else if (twoType.equals("1003")) {
                openPaintPage();
            }
        }

        // The four requests are independent. Their callbacks may come back in any order, and each
        // one touches only its own row views and its own list field.
        loadAidsList();
        loadActivityList();
        loadWorkList();
        loadShoppingList();

        //滑动监听
        nestScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Direction 1 asks whether the view can scroll down. The test runs on every scroll
                // change, so the hint disappears at the bottom and comes back as soon as the user
                // scrolls up again.
                if (!v.canScrollVertically(1)) {
                    // 如果不能继续向下滑动，则表示已经滑动到底部
                    Log.d("NestedScrollView", "已经滑动到底部");
                    tvMoreBottom.setVisibility(View.GONE);
                } else {
                    tvMoreBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both auto-open settings count as on only when they are exactly the string "1". Null or
        // any other text means off.
        String openFar = PrefStore.getConfigString("FarActivityOpen");
        String openClose = PrefStore.getConfigString("CloseActivityOpen");
        // With both set, a choice dialog decides. onConfirm opens the near page through
        // openCloseActivity and onCancel opens far translation. Each of those still applies its
        // own float and network checks.
        if (openFar != null && openFar.equals("1") && openClose != null && openClose.equals("1")) {
            AllTipsDialog twoChoiceDialog = new AllTipsDialog(getContext());
            twoChoiceDialog.show();
            twoChoiceDialog.setTexts("温馨提示", "请选择是直接进入远距离翻译页面，还是近距离翻译页面，建议下次关闭其中一个直接打开设置按钮", "进入远距离", "进入近距离");
            twoChoiceDialog.setListener(new AllTipsDialog.Callback() {
                @Override
                public void onConfirm() {
                    openCloseActivity();
                }

                @Override
                public void onCancel() {
                    //进入远距离翻译页面
                    startFarTranslate();
                }
            });
        } else {
            // Far alone opens at once when the socket is authenticated. Otherwise
            // startFarTranslateDelayed polls every second until it is. Near is tested separately
            // below and goes through openCloseActivity.
            if (openFar != null && openFar.equals("1")) {
                //进入远距离翻译页面
                if (SocketManager2.getInstance().isAuthenticated()) {
                    startFarTranslate();
                } else {
                    startFarTranslateDelayed();
                }
            }

            if (openClose != null && openClose.equals("1")) {
                //进入近距离翻译页面
                openCloseActivity();
            }
        }

        new Random();

        // The hand-language icon opens a fixed questionnaire page through openWebPage with an
        // empty title, so the web screen gets an empty string as its title extra.
        ivHandLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.wjx.cn/vm/rXxBzru.aspx#";
                openWebPage(url, "");
            }
        });
    }

    public final void initWindowMetrics() {
        WindowManager manager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * An expired near usage timer gives CaptionCardLoseDialog with argument 3. Otherwise the
     * detail dialog gets the remainder, total remainder and used time from NearUsageTimer. Members
     * whose VIP reports a general caption card get one background; everyone else, including when
     * getVip returns null, gets the second.
     */
    public void showCaptionCardDialog() {
        BaseDialogFragment dialog;
        if (NearUsageTimer.isExpired()) {
            dialog = CaptionCardLoseDialog.newInstance(3);
        } else {
            VipEntity vip = UserSession.getVip();
            if (vip != null && vip.isCaptionCardGeneralVip()) {
                dialog = CaptionCardItemDetailDialog.newInstance("近距离翻译", NearUsageTimer.getRemainderTime2(), NearUsageTimer.getTotalRemainderTime2(), NearUsageTimer.getUsedTime2(), R.mipmap.bg_cp_card_item_detail_near, 0);
            } else {
                dialog = CaptionCardItemDetailDialog.newInstance("近距离翻译", NearUsageTimer.getRemainderTime2(), NearUsageTimer.getTotalRemainderTime2(), NearUsageTimer.getUsedTime2(), R.mipmap.bg_cp_card_item_detail_near2, 0);
            }
        }
        dialog.show(getChildFragmentManager());
    }

    /**
     * Limits the zero-remainder dialog in checkCaptionQuota to one showing per fragment instance.
     * Nothing in this class sets it back to false, so only a new fragment shows that dialog again.
     */
    public boolean captionChecked = false;

    /**
     * Dispatches a mode code. -1 shows CheckModeDialog so the user picks; 1 starts the far float;
     * 2 starts the near float after a quota check; 3 starts the offline float. Any other value
     * does nothing. Codes come from the dialog, check_type, check_type_float and OFFLINE_ACT
     * events.
     */
    public final void onCheckModeSelected(int type) {
        if (type == -1) {
            CheckModeDialog dialog = new CheckModeDialog(getActivity());
            dialog.setListener(new CheckModeDialog.OnModeSelectedListener() {

                // Called only after the server accepted the offline card, so the device is first
                // marked allowed for offline login and then moved on to capture or service start.
                // code, msg and data are not read.
                private void handleOfflineStart(int code, String msg, JSONObject data) {
                    PrefStore.putAppBoolean("isAllowToLoginOffline", true);
                    // A new screen-capture request is made only on Android 10 or later and only
                    // when OfflineFloatService.projectionResultCode is not -1. Its result returns through
                    // onActivityResult as REQUEST_OFFLINE_CAPTURE, which starts the service there.
                    // Otherwise the service starts here directly.
                    if (OfflineFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Activity.RESULT_OK is -1, so a new capture is requested whenever
                        // OfflineFloatService does not hold a granted result.
                        MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        Intent intent = manager.createScreenCaptureIntent();
                        startActivityForResult(intent, RequestCodes.REQUEST_OFFLINE_CAPTURE);
                    } else {
                        startOfflineFloatService();
                    }
                }

                @Override
                public void onModeSelected(int mode) {
                    // Mode 3 is offline. A member with product number below 801 and no offline
                    // time left is stopped here and offered purchase dialogs.
                    if (mode == 3) {
                        if (UserSession.getVip().getMemberEntity().getProductNumber() < 801 && UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                            // Inside this branch both inner tests repeat parts of the outer
                            // condition and both hold, so two WarmTipsDialog instances are created
                            // and shown one after another. Each offers the same two purchase
                            // routes.
                            if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                                WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                                dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {

                                    @Override
                                    public void onMonthSelected() {
                                        PayNavigator.goBuyCaption((BaseActivity) getActivity());
                                    }

                                    @Override
                                    public void onAllSelected() {
                                        PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                                    }
                                });
                                dialog.show();
                            }

                            if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                                WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                                dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                                    @Override
                                    public void onMonthSelected() {
                                        PayNavigator.goBuyCaption((BaseActivity) getActivity());
                                    }

                                    @Override
                                    public void onAllSelected() {
                                        PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                                    }
                                });
                                dialog.show();
                            }

                            return;
                        }

                        // With an authenticated socket the server decides through
                        // requestOfflineCheck. With showTips true, a refusal shows a purchase
                        // dialog and a toast instead of starting anything.
                        if (SocketManager2.getInstance().isAuthenticated()) {
                            requestOfflineCheck("offline", true, (code, msg, data) -> handleOfflineStart(code, msg, data));
                            return;
                        } else {
                            // Without authentication all checks are local. A running far float or
                            // near float blocks. After that the member needs a lifelong offline
                            // card, product number 801 or above, or positive offline time.
                            if (FloatService.serviceRunning) {
                                ToastUtils.postShortToast("正在使用悬浮翻译...");
                                return;
                            } else if (CloseFloatService.isFloatShowing) {
                                ToastUtils.postShortToast("正在使用悬浮翻译...");
                                return;
                            } else if (UserSession.getVip().getMemberEntity().isOfflineLifelong() ||
                                    UserSession.getVip().getMemberEntity().getProductNumber() >= 801 ||
                                    UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() > 0) {

                                // Each guard returns with its own toast: resources not yet
                                // downloaded, device not yet allowed for offline login, or a
                                // download still running from an earlier tap.
                                if (!PrefStore.getAppBooleanDefault("offlineDownload", false) && !SocketManager2.getInstance().isAuthenticated()) {
                                    ToastUtils.postCenteredLongToast("请先联网下载离线资源包才能使用");
                                    return;
                                }

                                if (!PrefStore.getAppBooleanDefault("isAllowToLoginOffline", false) && !SocketManager2.getInstance().isAuthenticated()) {
                                    ToastUtils.postLongToast("一个声语账号只允许登录一台设备使用离线功能");
                                    return;
                                }

                                if (downloading) {
                                    ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                                    return;
                                }

                                // Resources live in filesDir/offline. Creating the directory here
                                // ensures the download has a place to write Offline.zip, and it is
                                // the same directory the unzip later extracts into.
                                File dir = new File(getContext().getFilesDir() + "/offline");
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                //下载资源包文件到本地
                                if (!PrefStore.getAppBooleanDefault("offlineDownload", false)) {
                                    // The flag is set before the request starts, so any tap that
                                    // arrives before the unzip or the download fails is turned
                                    // away by the downloading check above.
                                    downloading = true;
                                    ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                                    // The chain is: download, mark offlineDownload true, unzip
                                    // into the same directory, then request capture or start the
                                    // service. An unzip failure sets offlineDownload back to false
                                    // so the next tap downloads again. A download failure only
                                    // clears downloading and toasts.
                                    downloadOfflineZip("https://pro.service.example/service/out/app/resource/offline-translate.zip", dir.toString(), new DownloadCallback() {
                                        @Override
                                        public void onSuccess(String path) {
                                            ToastUtils.postShortToast("下载资源成功，等待资源解压");
                                            Log.e("TAG", "onDownloadComplete: " + path);
                                            PrefStore.putAppBoolean("offlineDownload", true);
                                            // The download callback hands back the directory, so
                                            // the archive path is rebuilt by appending
                                            // /Offline.zip. Extracted files land beside the
                                            // archive. This call runs synchronously inside the
                                            // download callback.
                                            unzipFile(path + "/Offline.zip", getContext().getFilesDir() + "/offline", new UnzipCallback() {
                                                @Override
                                                public void onSuccess(File file) {
                                                    downloading = false;
                                                    if (OfflineFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                        MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                                        Intent intent = manager.createScreenCaptureIntent();
                                                        startActivityForResult(intent, RequestCodes.REQUEST_OFFLINE_CAPTURE);
                                                    } else {
                                                        startOfflineFloatService();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Exception e) {
                                                    downloading = false;
                                                    PrefStore.putAppBoolean("offlineDownload", false);
                                                    Log.e("TAG", "onFailure: 解压文件失败");
                                                    e.printStackTrace();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            downloading = false;
                                            ToastUtils.postShortToast("下载失败重新点击加载离线资源文件");
                                        }
                                    });
                                } else {
                                    // Resources are already on the device, so the flow goes
                                    // straight to capture or the service. This is the same choice
                                    // handleOfflineStart makes, but isAllowToLoginOffline is not
                                    // changed.
                                    if (OfflineFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                        Intent intent = manager.createScreenCaptureIntent();
                                        startActivityForResult(intent, RequestCodes.REQUEST_OFFLINE_CAPTURE);
                                    } else {
                                        startOfflineFloatService();
                                    }

                                }
                            } else {
                                // Not entitled. A member below product number 801 gets one dialog,
                                // and zero or negative offline time adds a second one. Both can
                                // show together.
                                if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                                    WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                                    dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {

                                        @Override
                                        public void onMonthSelected() {
                                            PayNavigator.goBuyCaption((BaseActivity) getActivity());
                                        }

                                        @Override
                                        public void onAllSelected() {
                                            PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                                        }
                                    });
                                    dialog.show();
                                }

                                if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                                    WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                                    dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                                        @Override
                                        public void onMonthSelected() {
                                            PayNavigator.goBuyCaption((BaseActivity) getActivity());
                                        }

                                        @Override
                                        public void onAllSelected() {
                                            PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    } else if (mode == 2) {

                        // checkCaptionQuota returns true to block near translation. False lets it
                        // go on, including when there is no network, because that case only shows
                        // a toast.
                        if (!checkCaptionQuota()) {
                            // Capture is requested on Android 10 or later when
                            // CloseFloatService.projectionResultCode is not -1. The
                            // REQUEST_CLOSE_CAPTURE result then opens CloseActivity with
                            // float_show set to 1, the same extra used on the direct path.
                            if (CloseFloatService.projectionResultCode != -1 &&
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                MediaProjectionManager mpm = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                Intent intent = mpm.createScreenCaptureIntent();
                                startActivityForResult(intent, RequestCodes.REQUEST_CLOSE_CAPTURE);
                            } else {
                                Intent intent = new Intent(getActivity(), CloseActivity.class);
                                intent.putExtra("float_show", 1);
                                startActivity(intent);
                            }
                        }
                    } else if (mode == 1) {
                        // Mode 1 is far. true allows a capture request first when FloatService
                        // holds no granted result.
                        startCaptureOrPermission(true);
                    }
                }
            });
            dialog.show();
        } else if (type == 1) {//远距离
            startCaptureOrPermission(true);
        } else if (type == 2) {//近距离
            // Same near path as mode 2 from the dialog: a quota check, then either a capture
            // request whose result opens CloseActivity, or CloseActivity opened directly.
            if (!checkCaptionQuota()) {
                if (CloseFloatService.projectionResultCode != -1 &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaProjectionManager mpm = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent intent = mpm.createScreenCaptureIntent();
                    startActivityForResult(intent, RequestCodes.REQUEST_CLOSE_CAPTURE);
                } else {
                    Intent intent = new Intent(getActivity(), CloseActivity.class);
                    intent.putExtra("float_show", 1);
                    startActivity(intent);
                }
            }
        } else if (type == 3) {//离线
            // Same entitlement gate as dialog mode 3. A member below 801 with no offline time gets
            // the purchase dialogs and nothing starts.
            if (UserSession.getVip().getMemberEntity().getProductNumber() < 801 && UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                    WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                    dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {

                        @Override
                        public void onMonthSelected() {
                            PayNavigator.goBuyCaption((BaseActivity) getActivity());
                        }

                        @Override
                        public void onAllSelected() {
                            PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                        }
                    });
                    dialog.show();
                }

                if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                    WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                    dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                        @Override
                        public void onMonthSelected() {
                            PayNavigator.goBuyCaption((BaseActivity) getActivity());
                        }

                        @Override
                        public void onAllSelected() {
                            PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                        }
                    });
                    dialog.show();
                }

                return;
            }


            // Authenticated path written inline. After the capture request it returns, so
            // OfflineFloatService starts later from onActivityResult and not a second time here.
            if (SocketManager2.getInstance().isAuthenticated()) {
                requestOfflineCheck("offline", true, (code, msg, data) -> {
                    PrefStore.putAppBoolean("isAllowToLoginOffline", true);
                    if (OfflineFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        startActivityForResult(manager.createScreenCaptureIntent(), RequestCodes.REQUEST_OFFLINE_CAPTURE);
                        return;
                    }
                    startOfflineFloatService();
                });
                return;
            } else {
                // Local gates when not authenticated. They are the same checks and messages as in
                // dialog mode 3, so a change to one copy must be repeated in the other and in
                // onActivityResult.
                if (FloatService.serviceRunning) {
                    ToastUtils.postShortToast("正在使用悬浮翻译...");
                    return;
                } else if (CloseFloatService.isFloatShowing) {
                    ToastUtils.postShortToast("正在使用悬浮翻译...");
                    return;
                } else if (UserSession.getVip().getMemberEntity().isOfflineLifelong() ||
                        UserSession.getVip().getMemberEntity().getProductNumber() >= 801 ||
                        UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() > 0) {

                    if (!PrefStore.getAppBooleanDefault("offlineDownload", false) && !SocketManager2.getInstance().isAuthenticated()) {
                        ToastUtils.postCenteredLongToast("请先联网下载离线资源包才能使用");
                        return;
                    }

                    if (!PrefStore.getAppBooleanDefault("isAllowToLoginOffline", false) && !SocketManager2.getInstance().isAuthenticated()) {
                        ToastUtils.postLongToast("一个声语账号只允许登录一台设备使用离线功能");
                        return;
                    }

                    if (downloading) {
                        ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                        return;
                    }

                    File dir = new File(getContext().getFilesDir() + "/offline");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //下载资源包文件到本地
                    if (!PrefStore.getAppBooleanDefault("offlineDownload", false)) {
                        downloading = true;
                        ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                        // After a fresh download and unzip this path still asks for capture, or
                        // starts the service, exactly like the branch below where resources are
                        // already present.
                        downloadOfflineZip("https://pro.service.example/service/out/app/resource/offline-translate.zip", dir.toString(), new DownloadCallback() {
                            @Override
                            public void onSuccess(String path) {
                                ToastUtils.postShortToast("下载资源成功，等待资源解压");
                                Log.e("TAG", "onDownloadComplete: " + path);
                                PrefStore.putAppBoolean("offlineDownload", true);
                                unzipFile(path + "/Offline.zip", getContext().getFilesDir() + "/offline", new UnzipCallback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        downloading = false;
                                        if (OfflineFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                            Intent intent = manager.createScreenCaptureIntent();
                                            startActivityForResult(intent, RequestCodes.REQUEST_OFFLINE_CAPTURE);
                                        } else {
                                            startOfflineFloatService();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        downloading = false;
                                        PrefStore.putAppBoolean("offlineDownload", false);
                                        Log.e("TAG", "onFailure: 解压文件失败");
                                        e.printStackTrace();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Exception e) {
                                downloading = false;
                                ToastUtils.postShortToast("下载失败重新点击加载离线资源文件");
                            }
                        });
                    } else {
                        if (OfflineFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                            Intent intent = manager.createScreenCaptureIntent();
                            startActivityForResult(intent, RequestCodes.REQUEST_OFFLINE_CAPTURE);
                        } else {
                            startOfflineFloatService();
                        }

                    }
                } else {
                    if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                        WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                        dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {

                            @Override
                            public void onMonthSelected() {
                                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                            }

                            @Override
                            public void onAllSelected() {
                                PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                            }
                        });
                        dialog.show();
                    }

                    if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                        WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                        dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                            @Override
                            public void onMonthSelected() {
                                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                            }

                            @Override
                            public void onAllSelected() {
                                PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    }


    /**
     * Logs after the base pause. No state is saved or cleared here.
     */
    @Override
    public void onLazyPause() {
        super.onLazyPause();
        Log.d("打印传值，打印传值", "onFragmentHide");
    }

    /**
     * The dialog's action retries through the offline route. It is refused while any float runs,
     * goes through the server check if the socket has authenticated by then, and otherwise takes
     * the local offline path.
     */
    public final void showNoNetTipDialog() {
        NoNetTipDialog mDialog = new NoNetTipDialog(getContext());
        mDialog.setListener(() -> {
            if (FloatService.serviceRunning || CloseFloatService.isFloatShowing ||
                    OfflineFloatService.isShowing) {
                ToastUtils.postShortToast("正在使用悬浮翻译...");
                return;
            } else {

                if (SocketManager2.getInstance().isAuthenticated()) {
                    checkAndStartOffline(true);
                } else {
                    startOfflineTranslate();
                }
            }
        });

        mDialog.show();
    }


    /**
     * check_type_float is a one-shot request. It is reset to -1 before dispatching, so it runs
     * once even if onCheckModeSelected opens another screen and this fragment resumes again.
     * Example: a stored 2 runs the near path once and leaves -1 behind.
     */
    @Override
    public void onLazyResume() {
        super.onLazyResume();
        checkType = PrefStore.getConfigInt("check_type_float");
        if (checkType != -1) {
            PrefStore.putConfigInt("check_type_float", -1);
            onCheckModeSelected(checkType);
        }
    }

    /**
     * Last value read in onLazyResume. -1 means no pending mode request.
     */
    public int checkType = -1;

    /**
     * Near translation needs no float of any kind running plus an available network. Unlike far
     * translation it tests HttpUtils.isNetworkAvailable, not socket authentication.
     */
    public final void openCloseActivity() {
        if (!FloatService.serviceRunning && !CloseFloatService.isFloatShowing &&
                !OfflineFloatService.isShowing) {
            if (HttpUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                Intent intent = new Intent(getActivity(), CloseActivity.class);
                startActivity(intent);
            } else {
                showNoNetTipDialog();
            }
        } else {
            ToastUtils.postShortToast("正在使用悬浮翻译...");
        }
    }

    /**
     * Requires an authenticated socket that is not reconnecting; otherwise the no-network dialog
     * opens. A user already logged in on the web goes to AfterActivity. Everyone else starts the
     * host BaseActivity's QR scanner, which needs the host to be a BaseActivity.
     */
    public final void onScanClicked() {

        if (SocketManager2.getInstance().isAuthenticated() && !SocketManager2.isReconnecting()) {

            EventTracker.track("normal", "首页扫一扫", 0L, null);
            if (UserSession.getCurrentUser().getWebLogin()) {
                Intent intent = new Intent(getActivity(), AfterActivity.class);
                startActivity(intent);
            } else {
                ((BaseActivity) getActivity()).startQrScan();
            }

        } else {

            showNoNetTipDialog();
        }

    }

    public final void openChatRecord() {
        Intent intent = new Intent(getActivity(), ChatRecordMainActivity.class);
        startActivity(intent);
    }

    /**
     * WebActivity reads the page address and the title from the two hex-named extra keys.
     * openWebPage and openTextToHand fill the same pair.
     */
    public final void openAppointmentWeb() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("0x00000001", "https://ff.lingxi360.com/f?fid=TLFwr0oj2LBNp&utm_bccid=LXEOXKgA2AzcAXnN");
        intent.putExtra("0x00000002", "预约手翻");
        startActivity(intent);
    }

    @BindView(R.id.ll_scan)
    public LinearLayout llScan;

    /**
     * Exposes bound views to callers outside the fragment. Before initView binds them, or after
     * onDestroyView unbinds, these return null.
     */
    public View getScanView() {
        return llScan;
    }

    @BindView(R.id.iv_hand_to_voice)
    public ImageView ivToHand;

    public View getHandView() {
        return ivToHand;
    }

    /**
     * Returns the carousel card view at an adapter position. It returns null when the carousel is
     * unbound or no holder is laid out for that position, as happens for positions that are off
     * screen or out of range.
     */
    public View getScrollItemView(int position) {
        if (discreteScrollView != null && discreteScrollView.getViewHolder(position) != null) {
            return discreteScrollView.getViewHolder(position).itemView;
        }
        return null;
    }

    /**
     * Shows on the activity RenraLioApplication reports as current. Each play ends in a new load()
     * from the ad listener.
     */
    public final void showRewardVideo() {
        rewardVideoAd.show(RenraLioApplication.getCurrentActivity());
    }

    /**
     * Launch jump code taken from the arguments in initView. The empty default keeps the jump off
     * when no bundle was supplied.
     */
    public String twoType = "";

    /**
     * Retries every second, with no limit, until the socket is authenticated. Each retry is posted
     * on the handler field, so onDestroyView removes these callbacks.
     */
    public final void startFarTranslateDelayed() {
        if (SocketManager2.getInstance().isAuthenticated()) {
            startFarTranslate();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFarTranslateDelayed();
                }
            }, 1000);
        }
    }

    /**
     * Opens FarActivity with extra_param_far set to true. That requires no float of any kind
     * running and an authenticated socket. A running float gives a toast; a missing connection
     * gives the no-network dialog.
     */
    public final void startFarTranslate() {
        if (!FloatService.serviceRunning && !CloseFloatService.isFloatShowing &&
                !OfflineFloatService.isShowing) {
            if (SocketManager2.getInstance().isAuthenticated()) {
                Intent intent = new Intent(getActivity(), FarActivity.class);
                intent.putExtra("extra_param_far", true);
                startActivity(intent);
            } else {
                showNoNetTipDialog();
            }
        } else {
            ToastUtils.postShortToast("正在使用悬浮翻译...");
        }
    }

    /**
     * Differs from startFarTranslate: only a running far float blocks it, and FarActivity receives
     * the caller's type instead of extra_param_far. The ll_far_translate_2 button passes 1.
     */
    public final void openFarTranslate(int type) {
        if (FloatService.serviceRunning) {
            ToastUtils.postShortToast("正在使用悬浮翻译...");
            return;
        }

        if (SocketManager2.getInstance().isAuthenticated()) {
            Intent intent = new Intent(getActivity(), FarActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            showNoNetTipDialog();
        }
    }

    /**
     * Requests RECORD_AUDIO. The service is started only from onFirstUse; onGranted does nothing
     * and a plain denial toasts. A permanent denial shows a dialog whose positive button opens the
     * app settings.
     */
    public final void startFloatService() {
        PermissionManager.getInstance().request(getActivity(), Collections.singletonList(Manifest.permission.RECORD_AUDIO), new PermissionCallback() {

            @Override
            public void onGranted(ArrayList<String> grantedList) {
            }

            @Override
            public void onDenied(ArrayList<String> deniedList) {
                ToastUtils.postShortToast("请允许录音权限");
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permanentlyDeniedList) {
                String message = PermissionMessages.buildMessage(permanentlyDeniedList);
                showMessageDialog(getString(R.string.dialog_title_warm_tips), message,
                        "取消", "前往设置", (DialogInterface.OnClickListener) (dialog, which) -> {
                            dialog.cancel();
                            // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button
                            // opens the settings. Both buttons cancel the dialog first.
                            if (which == -1) {
                                PermissionManager.getInstance().openAppSettings(getContext());
                            }
                        }, false);
            }

            @Override
            public void onFirstUse() {
                // Authenticated: after 500 ms, check the overlay permission. Without it the user
                // is sent to BaseActivity.checkFloatPermission. With it, check_type becomes 1, so
                // OFFLINE_ACT and the mode button replay far mode later, and FloatService starts
                // in primary mode. Not authenticated: TO_OFFLINE_ACT is posted instead.
                if (SocketManager2.getInstance().isAuthenticated()) {
                    if (handler != null) {
                        // The post goes through the handler field so onDestroyView can cancel it
                        // if the view is torn down during the 500 ms.
                        handler.postDelayed(() -> {
                            if (!OverlayPermissionUtils.hasOverlayPermission(getContext())) {
                                showMessageDialog("检测到未授予权限", "尚未授予声语\u201c显示悬浮窗\u201d的权限，点击\u201c确定\u201d可以进入设置页面开启权限",
                                        "取消", "确定",
                                        (dialog, which) -> {
                                            if (which == -1) {
                                                ((BaseActivity) getActivity()).checkFloatPermission();
                                            }
                                            dialog.dismiss();
                                        }, false);
                            } else {
                                PrefStore.putConfigInt("check_type", 1);
                                FloatService.secondaryMode = false;
                                FloatService.startService(getContext());
                            }
                        }, 500);
                    }
                } else {
                    EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TO_OFFLINE_ACT));
                }
            }
        });
    }

    public final void openAiEarAid() {
        Intent intent = new Intent(getContext(), AiEarPhoneAidActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the full-screen OfflineActivity, not the offline float. The first test alone decides
     * entitlement: product number 801 or more, or positive offline time, lets it through.
     * isOfflineLifelong is not consulted here.
     */
    public final void startOfflineTranslate() {

        Log.d("近距离", "111");

        if (FloatService.serviceRunning) {
            ToastUtils.postShortToast("正在使用悬浮翻译...");
            return;
        }


        // Same pair of purchase dialogs as in onCheckModeSelected. Both inner tests hold inside
        // this branch, so both dialogs show.
        if (UserSession.getVip().getMemberEntity().getProductNumber() < 801 && UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
            if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {

                    @Override
                    public void onMonthSelected() {
                        PayNavigator.goBuyCaption((BaseActivity) getActivity());
                    }

                    @Override
                    public void onAllSelected() {
                        PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                    }
                });
                dialog.show();
            }

            if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                    @Override
                    public void onMonthSelected() {
                        PayNavigator.goBuyCaption((BaseActivity) getActivity());
                    }

                    @Override
                    public void onAllSelected() {
                        PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                    }
                });
                dialog.show();
            }

            return;
        } else {

            // Both PrefStore guards apply only without socket authentication. When authenticated,
            // a missing resource pack is downloaded below instead of being refused.
            if (!PrefStore.getAppBooleanDefault("offlineDownload", false) && !SocketManager2.getInstance().isAuthenticated()) {
                ToastUtils.postCenteredLongToast("请先联网下载离线资源包才能使用");
                return;
            }

            if (!PrefStore.getAppBooleanDefault("isAllowToLoginOffline", false) && !SocketManager2.getInstance().isAuthenticated()) {
                ToastUtils.postLongToast("一个声语账号只允许登录一台设备使用离线功能");
                return;
            }

            if (downloading) {
                ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                return;
            }
            // Same download directory as the float path, so a pack fetched here also satisfies the
            // offline float later through the shared offlineDownload preference.
            File dir = new File(getContext().getFilesDir() + "/offline");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //下载资源包文件到本地
            if (!PrefStore.getAppBooleanDefault("offlineDownload", false)) {
                downloading = true;
                ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                downloadOfflineZip("https://pro.service.example/service/out/app/resource/offline-translate.zip", dir.toString(), new DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        ToastUtils.postShortToast("下载资源成功，等待资源解压");
                        Log.e("TAG", "onDownloadComplete: " + path);
                        PrefStore.putAppBoolean("offlineDownload", true);
                        // A successful unzip opens OfflineActivity. A failed unzip sets
                        // offlineDownload back to false so the next attempt downloads again.
                        // downloading is cleared on both outcomes.
                        unzipFile(path + "/Offline.zip", getContext().getFilesDir() + "/offline", new UnzipCallback() {
                            @Override
                            public void onSuccess(File file) {
                                downloading = false;
                                startActivity(new Intent(getActivity(), OfflineActivity.class));
                            }

                            @Override
                            public void onFailure(Exception e) {
                                downloading = false;
                                PrefStore.putAppBoolean("offlineDownload", false);
                                Log.e("TAG", "onFailure: 解压文件失败");
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        downloading = false;
                        ToastUtils.postShortToast("下载失败重新点击加载离线资源文件");
                    }
                });
            } else {
                startActivity(new Intent(getActivity(), OfflineActivity.class));
            }
        }
    }

    /**
     * onSuccess receives the directory the archive was written to, not the archive path.
     * onFailure receives the network or write error.
     */
    public interface DownloadCallback {
        void onSuccess(String filePath);

        void onFailure(Exception e);
    }

    /**
     * Same permission flow as startFloatService, but with no socket check because it serves the
     * offline route. In onFirstUse, after 500 ms and with overlay permission granted, check_type
     * becomes 3 and OfflineFloatService starts with isFocusMode off.
     */
    public final void startOfflineFloatService() {
        PermissionManager.getInstance().request(getActivity(), Collections.singletonList(Manifest.permission.RECORD_AUDIO), new PermissionCallback() {

            @Override
            public void onGranted(ArrayList<String> grantedList) {
            }

            @Override
            public void onDenied(ArrayList<String> deniedList) {
                ToastUtils.postShortToast("请允许录音权限");
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permanentlyDeniedList) {
                String message = PermissionMessages.buildMessage(permanentlyDeniedList);
                showMessageDialog(getString(R.string.dialog_title_warm_tips), message,
                        "取消", "前往设置", (DialogInterface.OnClickListener) (dialog, which) -> {
                            dialog.cancel();
                            if (which == -1) {
                                PermissionManager.getInstance().openAppSettings(getContext());
                            }
                        }, false);
            }

            @Override
            public void onFirstUse() {
                if (handler != null) {
                    handler.postDelayed(() -> {
                        if (!OverlayPermissionUtils.hasOverlayPermission(getContext())) {
                            showMessageDialog("检测到未授予权限", "尚未授予声语\u201c显示悬浮窗\u201d的权限，点击\u201c确定\u201d可以进入设置页面开启权限",
                                    "取消", "确定",
                                    (dialog, which) -> {
                                        if (which == -1) {
                                            ((BaseActivity) getActivity()).checkFloatPermission();
                                        }
                                        dialog.dismiss();
                                    }, false);
                        } else {
                            PrefStore.putConfigInt("check_type", 3);
                            OfflineFloatService.isFocusMode = false;
                            OfflineFloatService.startService(getContext());
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Guards the single offline resource download for this fragment instance. It is set true when
     * a download starts and false when the download fails or the unzip after it ends either way. A
     * finished pack is remembered in the offlineDownload preference, not here.
     */
    public boolean downloading = false;

    /**
     * Extracts every file entry flat into destPath, keeping only the text after the last slash of
     * each name. So a/x.bin and b/x.bin both become x.bin, and the later entry overwrites the
     * earlier one. Directory entries are skipped. It runs synchronously on the calling thread. The
     * first IOException stops extraction, may leave some files written, and goes to onFailure.
     */
    public void unzipFile(String zipFilePath, String destPath, UnzipCallback callback) {
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        try (FileInputStream fis = new FileInputStream(zipFilePath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry ze = zis.getNextEntry();

            int size;
            // One 1 MiB buffer is reused for all entries. zis.read returns only the current
            // entry's bytes and returns -1 at its end, which ends the inner copy loop.
            int bufferSize = 1024 * 1024;
            byte[] buffer = new byte[bufferSize];
            while (ze != null) {
                if (!ze.isDirectory()) {
                    // 只保留文件名，所有文件都解压到同一目录
                    String fileName = ze.getName();
                    // For a name with no slash, lastIndexOf returns -1 and substring(0) keeps the
                    // whole name. Example: dir/model.bin becomes model.bin, and model.bin stays
                    // model.bin.
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    File outputFile = new File(destPath + File.separator + fileName);
                    // For an existing file, createNewFile just returns false, and the
                    // FileOutputStream then truncates it. Repeated unzips therefore replace old
                    // contents instead of appending.
                    outputFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try {
                        while ((size = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, size);
                        }
                    } finally {
                        fos.close();
                    }
                }
                ze = zis.getNextEntry();
            }
            zis.close();

            // Called after the zip stream is closed and every output stream is closed, so all
            // files are complete when the callback runs.
            if (callback != null) {
                callback.onSuccess(new File(destPath));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * onSuccess receives the destination directory as a File, not any single extracted file.
     * onFailure receives the IOException that stopped extraction.
     */
    public interface UnzipCallback {
        void onSuccess(File extractedDir);

        void onFailure(Exception e);
    }

    /**
     * A failed launch shows a long toast. The tracking event is sent whether or not the launch
     * worked.
     */
    public final void openMiniProgram() {
        boolean res = ShareUtils.launchMiniProgram("YOUR_MINI_PROGRAM_ID", "lib/item/dist/pages/index/index?itemId=7308981365");
        if (!res) {
            ToastUtils.showLongToast("跳转微信小程序失败");
        }
        EventTracker.track("mine", "一键翻译", 0L, null);
    }

    public final void openRecordWav() {
        Intent intent = new Intent(getContext(), RecordWavActivity.class);
        startActivity(intent);
    }

    public final void openFollowFans() {
        Intent intent = new Intent(getActivity(), FollowFansActivity.class);
        intent.putExtra("isFriends", true);
        startActivity(intent);
    }

    public final void openTextToHand() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("0x00000001", "https://shouyu.bmcx.com/");
        intent.putExtra("0x00000002", "文字转手语");
        startActivity(intent);
    }

    /**
     * Addresses containing uiuin open in WebViewWechatActivity; all others open in WebActivity.
     * Both screens get the address and the title under the same two extra keys.
     */
    public final void openWebPage(String url, String title) {
        Intent intent;
        if (url.contains("uiuin")) {
            intent = new Intent(getContext(), WebViewWechatActivity.class);
        } else {
            intent = new Intent(getContext(), WebActivity.class);
        }
        intent.putExtra("0x00000001", url);
        intent.putExtra("0x00000002", title);
        startActivity(intent);
    }

    public final void openPaintPage() {
        Intent intent = new Intent(getActivity(), PaintActivity.class);
        startActivity(intent);
    }

    /**
     * Created on the thread that constructs the fragment. It carries the one-second polling in
     * startFarTranslateDelayed and the 500 ms service starts. onDestroyView removes all of its
     * callbacks and messages.
     */
    public Handler handler = new Handler();
    /**
     * Set in onResume. Gallery taps within 800 ms of it are ignored.
     */
    public long lastResumeTime = 0;

    /**
     * These four lists back the twelve row images: onViewClicked reads item 0, 1 or 2 from the
     * matching list. A successful load replaces a list on the UI thread. Until then a list is
     * empty and taps show the empty-data toast.
     */
    public List<WelfareLifeBean.WelfareLiftListBean> aidsList = new ArrayList<>();
    public List<WelfareLifeBean.WelfareLiftListBean> activityList = new ArrayList<>();
    public List<WelfareLifeBean.WelfareLiftListBean> workList = new ArrayList<>();
    public List<WelfareLifeBean.WelfareLiftListBean> shoppingList = new ArrayList<>();

    /**
     * Fetches the first page of category 3, at most ten items, into row two. A responseCode of 0
     * leads to parsing the data field with Gson. A null bean stops there; an empty or missing list
     * hides the row. Only the first three items are shown, but all of them are kept for taps.
     */
    public final void loadActivityList() {
        String url = "https://pro.service.example/service/openapi/v16/getWelfareLifeList?category=3&pageNum=1&pageSize=10&";
        Log.d("这里执行了1", url);
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Failure only writes a log line. The row keeps whatever visibility it already
                // had, and the list keeps its old contents.
                Log.d("\u8fd9\u91cc\u7684\u6570\u636e\u662f-----------------------------------------------------", e.getMessage());
            }

            @Override
            public void onResponse(JSONObject data, int responseCode) {
                Log.d("这里执行了1", "" + data);
                if (responseCode == 0) {
                    String jsonObject = null;
                    try {
                        // getString throws JSONException when the data field is missing. The catch
                        // below also takes Gson parse errors, and in either case the row and list
                        // stay unchanged.
                        jsonObject = data.getString("data");
                        Log.d("返回的文字数据是：", jsonObject);
                        WelfareLifeBean bean = new Gson().fromJson(jsonObject, WelfareLifeBean.class);
                        if (bean == null) {
                            Log.d("返回的文字数据是：", "---4");
                            return;
                        }
                        Log.d("返回的文字数据是：", "---2");
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            Log.d("返回的文字数据是：", "---3");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relTwo.setVisibility(View.VISIBLE);

                                    activityList.clear();
                                    activityList.addAll(bean.getList());

                                    // The outer check already required a non-empty list, so this
                                    // test always passes. The tests for more than one and more
                                    // than two items decide how many slots get filled: two items
                                    // fill slots one and two and leave slot three as laid out.
                                    if (bean.getList().size() > 0) {
                                        Log.d("返回的文字数据是：", "---4");

                                        if (bean.getList().get(0).getType() == 0) {
                                            // Item paths are relative and get the fixed service
                                            // host string put in front. Type 0 items use url; all
                                            // other types use videoCoverUrl and show the play
                                            // overlay.
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getUrl()).into(imgActivity01);
                                            imgActivityVideo01.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getVideoCoverUrl()).into(imgActivity01);
                                            imgActivityVideo01.setVisibility(View.VISIBLE);
                                        }

                                        tvActivityTitle01.setText(bean.getList().get(0).getTitle());
                                    }


                                    if (bean.getList().size() > 1) {
                                        if (bean.getList().get(1).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getUrl()).into(imgActivity02);
                                            imgActivityVideo02.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getVideoCoverUrl()).into(imgActivity02);
                                            imgActivityVideo02.setVisibility(View.VISIBLE);
                                        }

                                        tvActivityTitle02.setText(bean.getList().get(1).getTitle());
                                    }

                                    if (bean.getList().size() > 2) {
                                        if (bean.getList().get(2).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getUrl()).into(imgActivity03);
                                            imgActivityVideo03.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getVideoCoverUrl()).into(imgActivity03);
                                            imgActivityVideo03.setVisibility(View.VISIBLE);
                                        }

                                        tvActivityTitle03.setText(bean.getList().get(2).getTitle());
                                    }
                                }
                            });
                        } else {
                            relTwo.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadActivityList, for category 1 into row one. Here the overlay is hidden
     * before the image load starts for type 0 items, which does not change the end result.
     */
    public final void loadAidsList() {
        String url = "https://pro.service.example/service/openapi/v16/getWelfareLifeList?category=1&pageNum=1&pageSize=10&";
        Log.d("这里执行了1", url);
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.d("\u8fd9\u91cc\u7684\u6570\u636e\u662f-----------------------------------------------------", e.getMessage());
            }

            @Override
            public void onResponse(JSONObject data, int responseCode) {
                Log.d("这里执行了1", "" + data);
                if (responseCode == 0) {
                    String jsonObject = null;
                    try {
                        jsonObject = data.getString("data");
                        Log.d("返回的文字数据是：", jsonObject);
                        WelfareLifeBean bean = new Gson().fromJson(jsonObject, WelfareLifeBean.class);
                        if (bean == null) {
                            Log.d("返回的文字数据是：", "---4");
                            return;
                        }
                        Log.d("返回的文字数据是：", "---2");
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            Log.d("返回的文字数据是：", "---3");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relOne.setVisibility(View.VISIBLE);

                                    aidsList.clear();
                                    aidsList.addAll(bean.getList());

                                    if (bean.getList().size() > 0) {
                                        Log.d("返回的文字数据是：", "---4");

                                        if (bean.getList().get(0).getType() == 0) {
                                            imgAidsVideo01.setVisibility(View.GONE);
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getUrl()).into(imgAids01);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getVideoCoverUrl()).into(imgAids01);
                                            imgAidsVideo01.setVisibility(View.VISIBLE);
                                        }

                                        tvAidsTitle01.setText(bean.getList().get(0).getTitle());
                                    }


                                    if (bean.getList().size() > 1) {
                                        if (bean.getList().get(1).getType() == 0) {
                                            imgAidsVideo02.setVisibility(View.GONE);
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getUrl()).into(imgAids02);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getVideoCoverUrl()).into(imgAids02);
                                            imgAidsVideo02.setVisibility(View.VISIBLE);
                                        }

                                        tvAidsTitle02.setText(bean.getList().get(1).getTitle());
                                    }

                                    if (bean.getList().size() > 2) {
                                        if (bean.getList().get(2).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getUrl()).into(imgAids03);
                                            imgAidsVideo03.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getVideoCoverUrl()).into(imgAids03);
                                            imgAidsVideo03.setVisibility(View.VISIBLE);
                                        }

                                        tvAidsTitle03.setText(bean.getList().get(2).getTitle());
                                    }
                                }
                            });
                        } else {
                            relOne.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Category 2 into row three. The list is refilled before the row is made visible, but both
     * happen in one UI runnable, so the order cannot be seen.
     */
    public final void loadWorkList() {
        String url = "https://pro.service.example/service/openapi/v16/getWelfareLifeList?category=2&pageNum=1&pageSize=10";
        Log.d("这里执行了1", url);
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.d("\u8fd9\u91cc\u7684\u6570\u636e\u662f-----------------------------------------------------", e.getMessage());
            }

            @Override
            public void onResponse(JSONObject data, int responseCode) {
                Log.d("这里执行了1", "" + data);
                if (responseCode == 0) {
                    String jsonObject = null;
                    try {
                        jsonObject = data.getString("data");
                        Log.d("返回的文字数据是：", jsonObject);
                        WelfareLifeBean bean = new Gson().fromJson(jsonObject, WelfareLifeBean.class);
                        if (bean == null) {
                            Log.d("返回的文字数据是：", "---4");
                            return;
                        }
                        Log.d("返回的文字数据是：", "---2");
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            Log.d("返回的文字数据是：", "---3");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    workList.clear();
                                    workList.addAll(bean.getList());

                                    relThree.setVisibility(View.VISIBLE);

                                    if (bean.getList().size() > 0) {
                                        Log.d("返回的文字数据是：", "---4");

                                        if (bean.getList().get(0).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getUrl()).into(imgWork01);
                                            imgWorkVideo01.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getVideoCoverUrl()).into(imgWork01);
                                            imgWorkVideo01.setVisibility(View.VISIBLE);
                                        }

                                        tvWorkTitle01.setText(bean.getList().get(0).getTitle());
                                    }


                                    if (bean.getList().size() > 1) {
                                        if (bean.getList().get(1).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getUrl()).into(imgWork02);
                                            imgWorkVideo02.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getVideoCoverUrl()).into(imgWork02);
                                            imgWorkVideo02.setVisibility(View.VISIBLE);
                                        }

                                        tvWorkTitle02.setText(bean.getList().get(1).getTitle());
                                    }

                                    if (bean.getList().size() > 2) {
                                        if (bean.getList().get(2).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getUrl()).into(imgWork03);
                                            imgWorkVideo03.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getVideoCoverUrl()).into(imgWork03);
                                            imgWorkVideo03.setVisibility(View.VISIBLE);
                                        }

                                        tvWorkTitle03.setText(bean.getList().get(2).getTitle());
                                    }
                                }
                            });
                        } else {
                            relThree.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Category 4 into row four, without the debug logging. An empty or missing list returns
     * without hiding the row, unlike the other three loaders.
     */
    public final void loadShoppingList() {
        String url = "https://pro.service.example/service/openapi/v16/getWelfareLifeList?category=4&pageNum=1&pageSize=10&";
        Log.d("这里执行了1", url);
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.d("\u8fd9\u91cc\u7684\u6570\u636e\u662f-----------------------------------------------------", e.getMessage());
            }

            @Override
            public void onResponse(JSONObject data, int responseCode) {
                if (responseCode == 0) {
                    String jsonObject = null;
                    try {
                        jsonObject = data.getString("data");
                        WelfareLifeBean bean = new Gson().fromJson(jsonObject, WelfareLifeBean.class);
                        if (bean == null) {
                            return;
                        }
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    relFour.setVisibility(View.VISIBLE);

                                    shoppingList.clear();
                                    shoppingList.addAll(bean.getList());

                                    if (bean.getList().size() > 0) {
                                        if (bean.getList().get(0).getType() == 0) {
                                            imgShoppingVideo01.setVisibility(View.GONE);
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getUrl()).into(imgShopping01);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(0).getVideoCoverUrl()).into(imgShopping01);
                                            imgShoppingVideo01.setVisibility(View.VISIBLE);
                                        }

                                        tvShoppingTitle01.setText(bean.getList().get(0).getTitle());
                                    }


                                    if (bean.getList().size() > 1) {
                                        if (bean.getList().get(1).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getUrl()).into(imgShopping02);
                                            imgShoppingVideo02.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(1).getVideoCoverUrl()).into(imgShopping02);
                                            imgShoppingVideo02.setVisibility(View.VISIBLE);
                                        }

                                        tvShoppingTitle02.setText(bean.getList().get(1).getTitle());
                                    }

                                    if (bean.getList().size() > 2) {
                                        if (bean.getList().get(2).getType() == 0) {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getUrl()).into(imgShopping03);
                                            imgShoppingVideo03.setVisibility(View.GONE);
                                        } else {
                                            Glide.with(getContext()).load("https://pro.service.example" + bean.getList().get(2).getVideoCoverUrl()).into(imgShopping03);
                                            imgShoppingVideo03.setVisibility(View.VISIBLE);
                                        }

                                        tvShoppingTitle03.setText(bean.getList().get(2).getTitle());
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * On server approval the device is marked allowed for offline login. Only with showTips true
     * does it go on to startOfflineTranslate. showTips also decides whether a refusal is shown to
     * the user.
     */
    public final void checkAndStartOffline(boolean showTips) {
        Log.d("近距离", "777777777777");
        requestOfflineCheck("offline", showTips, (code, msg, data) -> {
            PrefStore.putAppBoolean("isAllowToLoginOffline", true);
            if (showTips) {
                startOfflineTranslate();
            }
        });
    }

    /**
     * Wraps MemberApi.requestMemberAuth for one card type. Code 0 is passed to the callback
     * unchanged. Any other code, with showTips true, posts a purchase dialog to the UI thread and
     * shows a centered toast with the server message, or with the cannot-connect string when the
     * message is empty.
     */
    public final void requestOfflineCheck(String cardType, boolean showTips, ResponseCallback callback) {
        MemberApi.requestMemberAuth(cardType, (code, msg, data) -> {
            if (code == 0) {
                if (callback != null) {
                    callback.call(code, msg, data);
                }
            } else if (showTips) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                        dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                            @Override
                            public void onMonthSelected() {
                                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                            }

                            @Override
                            public void onAllSelected() {
                                PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                            }
                        });
                        dialog.show();
                    }
                });
                ToastUtils.postCenteredLongToast(TextUtils.isEmpty(msg) ? getString(R.string.cannot_connect_to_network_tip) : msg);
            }
        });
    }

    /**
     * Writes the response body to dirPath/Offline.zip through an enqueued OkHttp call, so both
     * callbacks run on an OkHttp worker thread, not the UI thread. A status outside 200 to 299
     * closes the response and fails with a message such as HTTP 404 before any file is created.
     */
    public void downloadOfflineZip(String url, String dirPath, DownloadCallback callback) {
        ServerHost.newClient().newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure(new IOException("HTTP " + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                Objects.requireNonNull(body);
                InputStream is = body.byteStream();
                File file = new File(dirPath, "Offline.zip");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // 2048-byte chunks. A read or write error after the file is opened reaches
                    // onFailure.
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    callback.onSuccess(dirPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                } finally {
                    // The finally block runs after the callback has returned, so the unzip started
                    // from onSuccess reads the archive after flush but before this stream is
                    // closed.
                    response.close();
                    fos.close();
                }
            }
        });
    }

    /**
     * Builds three cards with ids 0, 1 and 2. Tapping the centered card opens near translation,
     * far translation or the far float respectively. Tapping a side card only scrolls it to the
     * center.
     */
    public final void initGallery() {
        List<HomeGalleryBean> items = new ArrayList<>();
        items.add(new HomeGalleryBean(R.mipmap.bg_home_gallery_item1, 0));
        items.add(new HomeGalleryBean(R.mipmap.bg_home_gallery_item2, 1));
        items.add(new HomeGalleryBean(R.mipmap.bg_home_gallery_item3, 2));

        GalleryAdapter adapter = new GalleryAdapter(getActivity());
        adapter.setItemClickListener(new GalleryAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position, HomeGalleryBean data) {
                // Ignores taps within 800 ms of onResume. Example: resumed at time t and tapped at
                // t+500 ms does nothing; a tap at t+900 ms is handled.
                if (System.currentTimeMillis() - lastResumeTime < 800) {
                    return;
                }
                if (position == discreteScrollView.getCurrentItem()) {

                    switch (data.getId()) {
                        case 0:
                            // A non-empty driver_session_id together with
                            // CarPartnerChatActivity.destroyed means a passenger chat session is
                            // still open. A dialog then offers returning to it (secondary) or
                            // continuing into near translation (primary). The primary choice
                            // clears the flag first.
                            if (!TextUtils.isEmpty(PrefStore.getConfigString("driver_session_id")) && CarPartnerChatActivity.destroyed) {
                                FindSocialAskDialog findTipDialog = new FindSocialAskDialog(getActivity(), "与车小伴还处于连接状态，是否继续进入乘客对话模式");
                                findTipDialog.setSecondaryListener(() -> {
                                    startActivity(new Intent(getActivity(), CarPartnerChatActivity.class));
                                });
                                findTipDialog.setPrimaryListener(() -> {
                                    CarPartnerChatActivity.destroyed = false;
                                    openCloseActivity();
                                });
                                findTipDialog.show();
                            } else {
                                CarPartnerChatActivity.destroyed = false;
                                openCloseActivity();
                            }
                            break;
                        case 1:
                            // Same choice for card 1, where the primary choice continues into far
                            // translation instead of near.
                            if (!TextUtils.isEmpty(PrefStore.getConfigString("driver_session_id")) && CarPartnerChatActivity.destroyed) {
                                FindSocialAskDialog findTipDialog = new FindSocialAskDialog(getActivity(), "与车小伴还处于连接状态，是否继续进入乘客对话模式");
                                findTipDialog.setSecondaryListener(() -> {
                                    startActivity(new Intent(getActivity(), CarPartnerChatActivity.class));
                                });
                                findTipDialog.setPrimaryListener(() -> {
                                    CarPartnerChatActivity.destroyed = false;
                                    startFarTranslate();
                                });
                                findTipDialog.show();
                            } else {
                                CarPartnerChatActivity.destroyed = false;
                                startFarTranslate();
                            }
                            break;
                        case 2:
                            // Card 2 starts the far float. true allows a screen-capture request
                            // first when FloatService holds no granted result.
                            startCaptureOrPermission(true);
                            break;
                    }
                } else {
                    discreteScrollView.smoothScrollToPosition(position);
                }
            }
        });
        adapter.addItems(items);

        discreteScrollView.setOrientation(DSVOrientation.HORIZONTAL);
        discreteScrollView.setAdapter(adapter);
        // Cards move in 150 ms, and cards away from the center shrink down to 80 % of their size.
        discreteScrollView.setItemTransitionTimeMillis(150);
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        discreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // Every change of centered card is saved, so the next initGallery restores the
                // last card the user centered.
                PrefStore.putInfoInt("set_home_default", adapterPosition);
            }
        });
        int defaultVal = PrefStore.getInfoInt("set_home_default");

        // Only 0 to 2 are valid positions. Anything else, such as a stored 5 or a negative value,
        // falls back to the middle card, position 1.
        if (defaultVal > -1 && defaultVal < 3) {
            discreteScrollView.scrollToPosition(defaultVal);
        } else {
            discreteScrollView.scrollToPosition(1);
        }

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(discreteScrollView);

        // The indicator gets the same PagerSnapHelper that was just attached to the carousel. The
        // adapter observer keeps the dot count in step with the items added above.
        circleIndicator.attachToRecyclerView(discreteScrollView, snapHelper);
        adapter.registerAdapterDataObserver(circleIndicator.getAdapterDataObserver());
    }

    /**
     * With isStart true, Android 10 or later, and no granted far capture stored, asks for screen
     * capture under REQUEST_FLOAT_CAPTURE. onActivityResult stores the result in FloatService and
     * calls back with false. A false argument, or a stored grant, goes straight to
     * startFloatService, so the second call never asks again.
     */
    public final void startCaptureOrPermission(boolean isStart) {
        if ((isStart && FloatService.projectionResultCode != -1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            MediaProjectionManager mpm = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mpm.createScreenCaptureIntent();
            startActivityForResult(intent, RequestCodes.REQUEST_FLOAT_CAPTURE);
        } else {
            startFloatService();
        }
    }

    /**
     * Creates the ad for one placement and attaches reward extras. user_id is the uid passed
     * through AESUtil.encryptAES. user_custom_data is the JSON {"rewardId":1} URL-encoded as
     * %7B%22rewardId%22%3A1%7D. The listener reloads after most end, close, click and failure
     * events, so an ad is requested again for the next showRewardVideo.
     */
    public final void initRewardAd() {
        rewardVideoAd = new ATRewardVideoAd(getContext(), "YOUR_REWARD_PLACEMENT_ID");
        String userId = UserSession.getUid();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("rewardId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> localParams = new HashMap<>();
        try {
            Log.e("TAG", "initRewardAd: " + "接到\nuserid " + AESUtil.encryptAES(userId) + "\ncustomData " + URLEncoder.encode(jsonObject.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        localParams.put("user_id", AESUtil.encryptAES(userId));

        try {
            localParams.put("user_custom_data", URLEncoder.encode(jsonObject.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rewardVideoAd.setLocalExtra(localParams);
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo adInfo) {
                rewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo adInfo) {
                rewardVideoAd.load();
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {

            }

            // Nothing happens on load success. On load failure the error is only logged, and
            // nothing here retries until another listener event calls load.
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.e("TAG", "onRewardedVideoAdFailed: " + errorCode.getCode() + "  " + errorCode.getDesc() + "--full-- " + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                rewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo adInfo) {
                rewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                rewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                rewardVideoAd.load();
            }

            // On a granted reward: toast, refresh the account through stopTranslateService, post
            // UPDATE_FAR_TIME on EventBus for its subscribers, then load the next ad.
            @Override
            public void onReward(ATAdInfo adInfo) {
                ToastUtils.showShortToast("恭喜你，已获得10分钟远距离翻译时长");
                stopTranslateService();
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.UPDATE_FAR_TIME));
                rewardVideoAd.load();
                Log.e("TAG", "onReward: " + "下发激励成功" + "   " + adInfo.getTopOnAdFormat());
            }

            @Override
            public void onAgainReward(ATAdInfo adInfo) {
                rewardVideoAd.load();
            }
        });
    }

    /**
     * Created in initRewardAd during initView. It is null before that, so load or show calls must
     * come after initView.
     */
    public ATRewardVideoAd rewardVideoAd;

    /**
     * Only asks AccountService to refresh the account. onReward calls it right after a reward is
     * granted.
     */
    public final void stopTranslateService() {
        AccountService.getInstance().refreshAccount();
    }

    /**
     * Routes screen-capture results by request code, each only on Android 10 or later.
     * REQUEST_FLOAT_PROJECTION and REQUEST_FLOAT_CAPTURE store the result in FloatService and
     * continue through startCaptureOrPermission(false). REQUEST_CLOSE_CAPTURE opens CloseActivity.
     * REQUEST_OFFLINE_CAPTURE reruns the offline gates and stores its result only just before the
     * service starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                requestCode == RequestCodes.REQUEST_FLOAT_PROJECTION) {
            FloatService.projectionResultCode = resultCode;
            FloatService.projectionIntent = data;
            startCaptureOrPermission(false);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                requestCode == RequestCodes.REQUEST_CLOSE_CAPTURE) {
            // Only the request code is tested here. resultCode and data are not passed on, and
            // CloseActivity gets float_show 1 as on the direct path.
            Intent intent = new Intent(getActivity(), CloseActivity.class);
            intent.putExtra("float_show", 1);
            startActivity(intent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                requestCode == RequestCodes.REQUEST_OFFLINE_CAPTURE) {

            // Authenticated: server check first. The capture result reaches OfflineFloatService
            // only inside the success callback, and the return skips the float-capture test at the
            // end of this method.
            if (SocketManager2.getInstance().isAuthenticated()) {
                requestOfflineCheck("offline", true, (code, msg, json) -> {
                    PrefStore.putAppBoolean("isAllowToLoginOffline", true);
                    OfflineFloatService.projectionResultCode = resultCode;
                    OfflineFloatService.projectionData = data;
                    startOfflineFloatService();
                });
                return;
            } else {
                // Not authenticated: the same local gates as in onCheckModeSelected. resultCode
                // and data are written to OfflineFloatService right before each
                // startOfflineFloatService call, including the one after a fresh download and
                // unzip.
                if (FloatService.serviceRunning) {
                    ToastUtils.postShortToast("正在使用悬浮翻译...");
                    return;
                } else if (CloseFloatService.isFloatShowing) {
                    ToastUtils.postShortToast("正在使用悬浮翻译...");
                    return;
                } else if (UserSession.getVip().getMemberEntity().isOfflineLifelong() ||
                        UserSession.getVip().getMemberEntity().getProductNumber() >= 801 ||
                        UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() > 0) {

                    if (!PrefStore.getAppBooleanDefault("offlineDownload", false) && !SocketManager2.getInstance().isAuthenticated()) {
                        ToastUtils.postCenteredLongToast("请先联网下载离线资源包才能使用");
                        return;
                    }

                    if (!PrefStore.getAppBooleanDefault("isAllowToLoginOffline", false) && !SocketManager2.getInstance().isAuthenticated()) {
                        ToastUtils.postLongToast("一个声语账号只允许登录一台设备使用离线功能");
                        return;
                    }

                    if (downloading) {
                        ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                        return;
                    }

                    File dir = new File(getContext().getFilesDir() + "/offline");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //下载资源包文件到本地
                    if (!PrefStore.getAppBooleanDefault("offlineDownload", false)) {
                        downloading = true;
                        ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
                        downloadOfflineZip("https://pro.service.example/service/out/app/resource/offline-translate.zip", dir.toString(), new DownloadCallback() {
                            @Override
                            public void onSuccess(String path) {
                                ToastUtils.postShortToast("下载资源成功，等待资源解压");
                                Log.e("TAG", "onDownloadComplete: " + path);
                                PrefStore.putAppBoolean("offlineDownload", true);
                                unzipFile(path + "/Offline.zip", getContext().getFilesDir() + "/offline", new UnzipCallback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        downloading = false;
                                        OfflineFloatService.projectionResultCode = resultCode;
                                        OfflineFloatService.projectionData = data;
                                        startOfflineFloatService();
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        downloading = false;
                                        PrefStore.putAppBoolean("offlineDownload", false);
                                        Log.e("TAG", "onFailure: 解压文件失败");
                                        e.printStackTrace();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Exception e) {
                                downloading = false;
                                ToastUtils.postShortToast("下载失败重新点击加载离线资源文件");
                            }
                        });
                    } else {
                        OfflineFloatService.projectionResultCode = resultCode;
                        OfflineFloatService.projectionData = data;
                        startOfflineFloatService();
                    }
                } else {
                    if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                        WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                        dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                            @Override
                            public void onMonthSelected() {
                                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                            }

                            @Override
                            public void onAllSelected() {
                                PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                            }
                        });
                        dialog.show();
                    }

                    if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                        WarmTipsDialog dialog = new WarmTipsDialog(getContext());
                        dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                            @Override
                            public void onMonthSelected() {
                                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                            }

                            @Override
                            public void onAllSelected() {
                                PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                            }
                        });
                        dialog.show();
                    }
                    return;
                }
            }
        }
        // A separate if, reached whenever the chain above did not return. It acts only on
        // REQUEST_FLOAT_CAPTURE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                requestCode == RequestCodes.REQUEST_FLOAT_CAPTURE) {
            FloatService.projectionResultCode = resultCode;
            FloatService.projectionIntent = data;
            startCaptureOrPermission(false);

        }
    }

    /**
     * Cancels every pending post on the handler field, which stops the far polling and the delayed
     * service starts. Then it releases the ButterKnife bindings and clears
     * CarPartnerChatActivity.destroyed, so the next gallery tap skips the return-to-chat dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        CarPartnerChatActivity.destroyed = false;
    }

    /**
     * Sticky subscription: EventBus also delivers the latest sticky EventMessage at registration
     * time, always on the main thread. Each type is tested in its own if, and a message carries
     * one type, so at most one block runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusMessage1(EventMessage event) {
        // startFloatService posts TO_OFFLINE_ACT when the socket is not authenticated. Any running
        // float blocks it; an online user goes through the server check; an offline user with no
        // time left gets a toast pointing to the purchase path; otherwise startOfflineTranslate
        // runs.
        if (event.getEventType() == BaseEvent.EventType.TO_OFFLINE_ACT) {
            if (FloatService.serviceRunning || CloseFloatService.isFloatShowing ||
                    OfflineFloatService.isShowing) {
                ToastUtils.postShortToast("正在使用悬浮翻译...");
                return;
            } else {
                if (SocketManager2.getInstance().isAuthenticated()) {
                    checkAndStartOffline(true);
                } else {
                    if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                        ToastUtils.showLongToast("请联网后到【我的】-【钱包】-【年卡】-【离线】购买离线终身卡使用");
                    } else {
                        startOfflineTranslate();
                    }
                }
            }

        }

        if (event.getEventType() == BaseEvent.EventType.OFFLINE_ACT) {
            // OFFLINE_ACT replays the mode stored in check_type: 1 after a far float start, 3
            // after an offline float start.
            int type = PrefStore.getConfigInt("check_type");
            Log.d("这的是什么", "" + type);
            onCheckModeSelected(type);
        }

        // ON_TRTC_ERROR shows the same two-choice purchase dialog used when quota is missing.
        if (event.getEventType() == BaseEvent.EventType.ON_TRTC_ERROR) {
            WarmTipsDialog dialog = new WarmTipsDialog(getContext());
            dialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {

                @Override
                public void onMonthSelected() {
                    PayNavigator.goBuyCaption((BaseActivity) getActivity());
                }

                @Override
                public void onAllSelected() {
                    PayNavigator.openBuyCouponWithId((BaseActivity) getActivity(), 3, 3);
                }
            });
            dialog.show();
        }

        if (event.getEventType() == BaseEvent.EventType.SEE_VIDEO) {

            // SEE_VIDEO plays the reward ad on the current activity. SEE_VIDEO_FINISH only toasts
            // the event content.
            showRewardVideo();
        }

        if (event.getEventType() == BaseEvent.EventType.SEE_VIDEO_FINISH) {
            ToastUtils.showShortToast("" + event.getEventContent());
        }
    }

    /**
     * Returns true when near translation must not start. With network, the first zero remainder
     * shows a card dialog once. An available time of 0 or less stops the cloud engine and near
     * usage reporting, shows the dialog and blocks. 1 or 2 blocks silently, and 3 or more allows.
     * Without network it toasts and returns false, so callers continue.
     */
    public boolean checkCaptionQuota() {
        if (HttpUtils.isNetworkAvailable(getContext())) {
            if (!captionChecked && NearUsageTimer.getRemainderTime2() == 0) {
                captionChecked = true;
                showCaptionCardDialog();
            }

            if (NearUsageTimer.getAvailableTime2() <= 0) {
                CloudASRMultiUtils.getInstance().stopEngine();
                UsageReporter.getInstance().stopNear();
                showCaptionCardDialog();
                return true;
            } else if (NearUsageTimer.getAvailableTime2() <= 2) {
                return true;
            }
        } else {
            ToastUtils.postShortToast("网络异常，请稍后重试");
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Records the resume time for the gallery tap guard and sets a light status bar. If
     * FarActivity closed because of a disconnect, it clears that flag and reopens far translation
     * once. It also publishes the unread notice total.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (FarActivity.closedForDisconnect) {
            FarActivity.closedForDisconnect = false;
            startFarTranslate();
        }

        NoticeNumEntity noticeNum = ServerPushManager.noticeNum;
        if (noticeNum != null) {
            // The total is likes plus comments plus at-count, each read from
            // ServerPushManager.noticeNum. Example: 3 + 2 + 1 posts MainIndexBean(6). With no
            // noticeNum, nothing is posted.
            int total = noticeNum.getLikeCount() + ServerPushManager.noticeNum.getCommentCount() + ServerPushManager.noticeNum.getAtCount();
            EventBus.getDefault().post(new MainIndexBean(total));
        }
    }


    /**
     * One handler for all listed views. A row image opens VieoDetailActivity with its item
     * serialized as JSON and returns. If the list lacks that index, it breaks to the empty-data
     * toast, e.g. img_work_03 with only two work items. Every other case returns, so only those
     * breaks reach the toast.
     */
    @OnClick({R.id.ll_home_more, R.id.img_aids_01, R.id.img_aids_02, R.id.img_aids_03,
            R.id.img_activity_01, R.id.img_activity_02, R.id.img_activity_03,
            R.id.img_work_01, R.id.img_work_02, R.id.img_work_03,
            R.id.img_shopping_01, R.id.img_shopping_02, R.id.img_shopping_03,
            R.id.v_home_5, R.id.v_home_3, R.id.v_home_2, R.id.v_home_4,
            R.id.ll_ai_ear_aid, R.id.ll_appointment_web, R.id.ll_far_translate_2, R.id.iv_hand_to_voice, R.id.ll_scan, R.id.v_home_1,
            R.id.iv_video_dating, R.id.iv_chat_record, R.id.ll_far_translate_1,
            R.id.ll_close_activity, R.id.ll_check_and_start_offline, R.id.tv_video_illustrate, R.id.btn_home, R.id.ll_check_mode_selected, R.id.ll_text_to_hand,
            R.id.ll_web_page_2, R.id.ll_web_page_1, R.id.ll_record_wav,
            R.id.ll_text_to_voice})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_activity_01:
                if (activityList.size() > 0) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(activityList.get(0)));
                    return;
                }
                break;
            case R.id.img_activity_02:
                if (activityList.size() > 1) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(activityList.get(1)));
                    return;
                }
                break;
            case R.id.img_activity_03:
                if (activityList.size() > 2) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(activityList.get(2)));
                    return;
                }
                break;
            case R.id.img_aids_01:
                if (aidsList.size() > 0) {
                    Log.d("开始传的数据是：", JsonUtils.toJson(aidsList.get(0)));
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(aidsList.get(0)));
                    return;
                }
                break;
            case R.id.img_aids_02:
                if (aidsList.size() > 1) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(aidsList.get(1)));
                    return;
                }
                break;
            case R.id.img_aids_03:
                if (aidsList.size() > 2) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(aidsList.get(2)));
                    return;
                }
                break;
            case R.id.img_shopping_01:
                if (shoppingList.size() > 0) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(shoppingList.get(0)));
                    return;
                }
                break;
            case R.id.img_shopping_02:
                if (shoppingList.size() > 1) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(shoppingList.get(1)));
                    return;
                }
                break;
            case R.id.img_shopping_03:
                if (shoppingList.size() > 2) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(shoppingList.get(2)));
                    return;
                }
                break;
            case R.id.img_work_01:
                if (workList.size() > 0) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(workList.get(0)));
                    return;
                }
                break;
            case R.id.img_work_02:
                if (workList.size() > 1) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(workList.get(1)));
                    return;
                }
                break;
            case R.id.img_work_03:
                if (workList.size() > 2) {
                    VieoDetailActivity.launch(getActivity(), JsonUtils.toJson(workList.get(2)));
                    return;
                }
                break;
            case R.id.ll_close_activity:
                openCloseActivity();
                return;
            case R.id.ll_far_translate_1:
                startFarTranslate();
                return;
            case R.id.ll_check_mode_selected:
                // Replays the last started float mode from check_type. A value other than -1, 1, 2
                // or 3 makes this tap do nothing.
                onCheckModeSelected(PrefStore.getConfigInt("check_type"));
                return;
            case R.id.btn_home: {
                // Sends a mini-program launch through the WeChat open SDK with type 0 and a fixed
                // path. The boolean from sendReq is not checked.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_URGENT_MINI_PROGRAM_ID";
                req.path = "pages/urgent/index?source=androidapp";
                req.miniprogramType = 0;
                api.sendReq(req);
                return;
            }
            case R.id.ll_check_and_start_offline:
                // Any running float blocks with a toast. Otherwise an online user goes through
                // checkAndStartOffline(true), and an offline user goes straight to
                // startOfflineTranslate.
                if (!FloatService.serviceRunning && !CloseFloatService.isFloatShowing && !OfflineFloatService.isShowing) {
                    if (SocketManager2.getInstance().isAuthenticated()) {
                        checkAndStartOffline(true);
                        return;
                    }
                    startOfflineTranslate();
                    return;
                }
                ToastUtils.postShortToast("正在使用悬浮翻译...");
                return;
            case R.id.iv_hand_to_voice:
                openPaintPage();
                return;
            case R.id.ll_text_to_voice:
                intent = new Intent(getActivity(), TextToVoiceActivity.class);
                startActivity(intent);
                return;
            case R.id.v_home_1: {
                // Builds a centered text view, at most 280 dp wide, showing the first entry of
                // ServiceConfig.wechatIds. It sits in a one-button dialog whose button calls
                // ShareUtils.copyWechatIdAndOpen and then dismisses. The tap is tracked either
                // way.
                TextView serviceText = new TextView(getActivity());
                serviceText.setMaxWidth(DensityUtils.dp2px(getActivity(), 280.0F));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                serviceText.setLayoutParams(params);
                serviceText.setText(ServiceConfig.wechatIds.get(0));
                serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizePopupTips));
                showOneButtonDialog("客服微信：", serviceText, getResources().getString(R.string.copy_and_open), (dialog, which) -> {
                    ShareUtils.copyWechatIdAndOpen(getActivity());
                    dialog.dismiss();
                }, true);
                EventTracker.track("normal", "首页客服", 0L, null);
                return;
            }
            case R.id.ll_scan:
                onScanClicked();
                return;
            case R.id.v_home_2:
                // The four video buttons open MainVideoActivity with a fixed value: v_home_2, 3
                // and 4 pass their own number, and v_home_5 passes 1.
                MainVideoActivity.launch(getActivity(), 2);
                return;
            case R.id.v_home_3:
                MainVideoActivity.launch(getActivity(), 3);
                return;
            case R.id.v_home_4:
                MainVideoActivity.launch(getActivity(), 4);
                return;
            case R.id.v_home_5:
                MainVideoActivity.launch(getActivity(), 1);
                return;
            case R.id.ll_far_translate_2:
                openFarTranslate(1);
                return;
            case R.id.ll_home_more:
                intent = new Intent(getContext(), HomeMoreActivity.class);
                startActivity(intent);
                return;
            case R.id.ll_ai_ear_aid:
                openAiEarAid();
                return;
            case R.id.ll_appointment_web:
                openAppointmentWeb();
                return;
            case R.id.iv_chat_record:
                openChatRecord();
                return;
            case R.id.ll_web_page_1:
                openWebPage("https://y.uiuin.cn/cWSZPS", "耳聋基因检测");
                return;
            case R.id.ll_record_wav:
                openRecordWav();
                return;
            case R.id.ll_web_page_2:
                openWebPage("https://y.uiuin.cn/ccGXiT", "翻译手表");
                return;
            case R.id.iv_video_dating:
                openFollowFans();
                return;
            case R.id.tv_video_illustrate:
                openMiniProgram();
                return;
            case R.id.ll_text_to_hand:
                openTextToHand();
                return;
            default:
                return;
        }
        // Reached only from a row-image case whose list is shorter than the tapped slot.
        ToastUtils.showLongToast("数据为空");
    }

}
