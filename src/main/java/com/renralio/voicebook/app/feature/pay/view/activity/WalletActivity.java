/*
 * Builds a wallet screen from the cached VIP record: the balance, the state of the far-distance
 * card, the overlay minutes left, the voice-training card and a phone-assistant entry. Each tap
 * target except back first checks that the network is up and the socket session is authenticated,
 * then opens a purchase, detail or guide screen. Most of those taps set needRefresh, so onResume
 * re-runs initView and redraws the cards. The first time the screen is shown, a mask walks through
 * four highlighted areas, and every tap advances it until a stored preference ends the guide.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.UserRightsDialog;
import com.renralio.voicebook.app.feature.payv2.view.activity.RechargeActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.TelephoneAssistEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.Locale;

import app.contacts.TelephoneAssistant;
import dialog.LoginRequiredDialog;
import app.pay.PayFlow;
import app.socket.SocketManager2;

/**
 * 钱包页面
 */
@Deprecated
public class WalletActivity extends BaseActivity {


    @BindView(R.id.ll_back) public LinearLayout llBack;
    @BindView(R.id.tv_balance) public TextView tvBalance;
    @BindView(R.id.ll_detail) public LinearLayout llDetail;

    // 远距离卡片
    @BindView(R.id.cl_distance_card) public ConstraintLayout clDistanceCard;
    @BindView(R.id.tv_distance_card) public TextView tvDistanceCard;
    @BindView(R.id.tv_distance_due_date) public TextView tvDistanceDueDate;
    @BindView(R.id.tv_distance_set_meal) public TextView tvDistanceSetMeal;
    @BindView(R.id.tv_change_distance) public TextView tvChangeDistance;

    // 远距离覆盖卡片
    @BindView(R.id.cl_distance_overlay) public ConstraintLayout clDistanceOverlay;
    @BindView(R.id.tv_distance_extra_remain) public TextView tvDistanceExtraRemain;
    @BindView(R.id.tv_buy_distance_overlay) public TextView tvBuyDistanceOverlay;

    // 语镜训练卡片
    @BindView(R.id.cl_voi_train_card) public ConstraintLayout clGalriNexCard;
    @BindView(R.id.tv_voi_train_card) public TextView tvGalriNexCard;
    @BindView(R.id.tv_voi_train_card_due_date) public TextView tvGalriNexCardDueDate;
    @BindView(R.id.tv_voi_train_card_set_meal) public TextView tvGalriNexCardSetMeal;
    @BindView(R.id.tv_change_voi_train_card) public TextView tvChangeGalriNexCard;

    // 电话助理卡片
    @BindView(R.id.cl_ai_call_card) public ConstraintLayout clAiCallCard;
    @BindView(R.id.tv_aicall_card) public TextView tvAicallCard;
    @BindView(R.id.tv_aicall_due_date) public TextView tvAicallDueDate;

    // 新手指引
    @BindView(R.id.guide_mask) public GuideMaskView guideMask;
    @BindView(R.id.tv_got_it) public TextView tvGotIt;
    @BindView(R.id.iv_guide) public ImageView ivGuide;

    /**
     * Created lazily on the first rights tap and then reused for later taps.
     */
    public UserRightsDialog rightsDialog;
    public LoginRequiredDialog loginDialog;
    /**
     * Set by taps that may change the membership, and read in onResume. Nothing here sets it back
     * to false, so after the first such tap every later resume redraws the view.
     */
    public boolean needRefresh = false;

    /**
     * Held so that onDestroy can release the ButterKnife bindings.
     */
    public Unbinder unbinder;
    public VipEntity vipEntity;
    /**
     * Read only by the phone-assistant card tap. A null value goes to the not-subscribed dialog
     * branch.
     */
    public TelephoneAssistEntity telephoneAssistEntity;

    // 引导状态管理
    public boolean guideActive = false;
    /**
     * The index matches guideStep and the case numbers in placeGuideImage: 0 balance, 1
     * far-distance card, 2 overlay, 3 voice-training card. The length of 4 sets when the guide
     * ends.
     */
    public int[] guideImages = {R.drawable.guide_balance, R.drawable.guide_subscription_far, R.drawable.guide_electronic_eye, R.drawable.guide_voi_train_card_2x};
    /**
     * Counts up in nextGuideStep from 0 to 4. It is never reset, so a guide that restarts from
     * initView continues from the step it reached.
     */
    public int guideStep = 0;

    /**
     * A single handler for all bound click ids. Every branch except back returns early with a
     * network toast when the device is offline or the socket session is not authenticated. That
     * includes the phone-assistant branch, so its dialog never opens while offline.
     */
    @OnClick({
            R.id.ll_back,
            R.id.ll_detail,
            R.id.tv_recharge,
            R.id.tv_change_distance,
            R.id.tv_change_voi_train_card,
            R.id.tv_user_rights,
            R.id.tv_buy_distance_overlay,
            R.id.cl_distance_card,
            R.id.cl_voi_train_card,
            R.id.cl_distance_overlay,
            R.id.cl_ai_call_card
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_recharge:
                // needRefresh is set only after this check passes, so a blocked tap does not cause
                // a redraw.
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                // 购买充值
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_detail:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                // 消费记录
                startActivity(new Intent(this, ConsumeListActivity.class));
                break;
            case R.id.tv_change_distance:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                Intent intent1 = new Intent(this, CardActivity.class);
                // which_card 2 refers to the far-distance card and 1 to the voice-training card,
                // matching the cl_* card branches below. show_type 1 is passed only by the change
                // and buy buttons.
                intent1.putExtra("which_card", 2);
                intent1.putExtra("show_type", 1);
                startActivity(intent1);
                break;
            case R.id.tv_change_voi_train_card:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                Intent intent2 = new Intent(this, CardActivity.class);
                intent2.putExtra("which_card", 1);
                intent2.putExtra("show_type", 1);
                startActivity(intent2);
                break;
            case R.id.tv_user_rights:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                // The dialog is reused across taps, and loadRights is called on each tap.
                if (rightsDialog == null) {
                    rightsDialog = new UserRightsDialog(this);
                }
                rightsDialog.loadRights();
                break;
            case R.id.tv_buy_distance_overlay:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                // The buy button and the overlay card open the same screen. Only the button adds
                // show_type 1.
                Intent intent3 = new Intent(this, FarOverlayActivity.class);
                intent3.putExtra("show_type", 1);
                startActivity(intent3);
                break;
            case R.id.cl_distance_card:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                Intent intent4 = new Intent(this, CardGuideActivity.class);
                intent4.putExtra("which_card", 2);
                startActivity(intent4);
                break;
            case R.id.cl_voi_train_card:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                Intent intent5 = new Intent(this, CardGuideActivity.class);
                intent5.putExtra("which_card", 1);
                startActivity(intent5);
                break;

            case R.id.cl_distance_overlay:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                needRefresh = true;
                Intent intent6 = new Intent(this, FarOverlayActivity.class);
                startActivity(intent6);
                break;
            case R.id.cl_ai_call_card:
                if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
                    showCenterToast(getString(R.string.network_unavailable));
                    return;
                }
                // When the entity is present and isIsApply is true, the assistant info is loaded
                // instead. needRefresh is not set on this path.
                if (telephoneAssistEntity != null && telephoneAssistEntity.isIsApply()) {
                    TelephoneAssistant.loadAssistInfo(this);
                    return;
                }
                createMessageDialogWithCancel(
                        "暂未开通电话助理套餐",
                        "您暂未开通听语电话助理服务，是否要立即开通",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button opens the subscription screen, but the
                                // dialog is dismissed for either button.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    startActivity(new Intent(WalletActivity.this, AiCallActivity.class));
                                }
                                dialog.dismiss();
                            }
                        },
                        true);
                break;
        }
    }

    /**
     * Pairs with recordPageLeave in onBackgroundChanged and onDestroy.
     */
    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initWidgets has bound the views.
        if (unbinder != null) unbinder.unbind();
        recordPageLeave();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh stays true once set, so from then on every resume rebuilds the view and
        // re-checks the guide flag.
        if (needRefresh) {
            initView();
        }
    }

    @Override
    public void initWidgets() {
        // The layout must be set before bind, which looks up the @BindView ids in the inflated
        // layout.
        setContentView(R.layout.activity_wallet);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        pageName = "会员详细内容";
        resumeTime = TimeUtils.getServerTimeMillis();
        // The VIP record is read again on every call, so a refresh picks up changes made by the
        // purchase screens.
        vipEntity = UserSession.getVip();

        // 余额
        tvBalance.setText(PayFlow.formatYuanNoDecimals(vipEntity.getFee()));

        // 远距离卡片
        if (vipEntity.isFarRecCardBuy() && !vipEntity.isFarRecCardExpire()) {
            // The card counts as active only when it has been bought and has not expired.
            // Otherwise it falls back to the plain-member label.
            tvDistanceDueDate.setVisibility(View.VISIBLE);
            tvDistanceDueDate.setText("到期时间: " + TimeUtils.formatDefault(2, vipEntity.getFarRecCardExpire()));
            tvDistanceCard.setText(vipEntity.getFarRecCardLevelEnum().getString());
            tvDistanceSetMeal.setVisibility(View.VISIBLE);
            // The DIAMOND level shows an unlimited label. Other levels show the total time
            // converted by formatHours, for example 180 gives "（3小时/天）".
            if (vipEntity.getFarRecCardLevelEnum().equals(VipEntity.FarRecCardLevelEnum.DIAMOND)) {
                tvDistanceSetMeal.setText("（不限时）");
            } else {
                tvDistanceSetMeal.setText(String.format(Locale.getDefault(), "（%s小时/天）", formatHours(vipEntity.getFarRecCardTotalTime())));
            }
        } else {
            tvDistanceDueDate.setVisibility(View.GONE);
            tvDistanceCard.setText("普通会员");
            tvDistanceSetMeal.setVisibility(View.GONE);
        }
        // The text size depends on whether the due date is shown: the large size for a plain
        // member, the medium size for an active card.
        tvDistanceCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDistanceDueDate.getVisibility() == View.GONE
                ? getResources().getDimensionPixelOffset(R.dimen.guide_text_large)
                : getResources().getDimensionPixelOffset(R.dimen.guide_text_medium));

        // 远距离覆盖
        if (vipEntity.isFarRecOverlayBuy()) {
            // %d requires an integer value from getFarRectOverlayTotalTime.
            tvDistanceExtraRemain.setText(String.format(Locale.getDefault(), "剩余%d分钟", vipEntity.getFarRectOverlayTotalTime()));
        } else {
            tvDistanceExtraRemain.setText("未购买");
        }

        // 语镜训练卡
        if (vipEntity.isVoiGameBuy() && !vipEntity.isVoiGameExpire()) {
            // Unlike the far-distance card, the set-meal label stays visible in both branches.
            // Only its text changes.
            tvGalriNexCardDueDate.setVisibility(View.VISIBLE);
            tvGalriNexCard.setText(vipEntity.getVoiGameCardLevelEnum().getString());
            tvGalriNexCardSetMeal.setText(vipEntity.getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)
                    ? "（不限时）"
                    : String.format(Locale.getDefault(), "（%s小时/天）", formatHours(vipEntity.getVoiGameTotalRemainderTime())));
            tvGalriNexCardDueDate.setText(String.format(Locale.getDefault(), "到期时间: %s", TimeUtils.formatDefault(2, vipEntity.getVoiGameCardExpire())));
        } else {
            tvGalriNexCardDueDate.setVisibility(View.GONE);
            tvGalriNexCard.setText("普通会员");
            tvGalriNexCardSetMeal.setText("（仅能使用基础关卡）");
        }
        tvGalriNexCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvGalriNexCardDueDate.getVisibility() == View.GONE
                ? getResources().getDimensionPixelOffset(R.dimen.guide_text_large)
                : getResources().getDimensionPixelOffset(R.dimen.guide_text_medium));

        // 登录
        if (!SocketManager2.getInstance().isAuthenticated()) {
            showLoginDialog();
        }

        // 新手指引
        if (!PrefStore.getAppBoolean("wallet_guide")) {
            guideActive = true;
            guideMask.setVisibility(View.VISIBLE);
            tvGotIt.setVisibility(View.VISIBLE);
            // Posted so that tvBalance has a size and position in the window by the time
            // highlightCircle reads them.
            tvBalance.post(this::showBalanceGuide);
            ivGuide.setVisibility(View.VISIBLE);
        } else {
            guideMask.setVisibility(View.GONE);
            ivGuide.setVisibility(View.GONE);
            tvGotIt.setVisibility(View.GONE);
        }

        onWalletInfoLoaded();
    }

    /**
     * Runs last in initView. Its body is empty.
     */
    public final void onWalletInfoLoaded() {
    }

    /**
     * One dialog instance is created lazily and shown again on later calls.
     */
    public final void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginRequiredDialog(this);
        }
        loginDialog.show();
    }

    /**
     * 将分钟数转换为小时字符串表示
     */
    public final String formatHours(int msTime) {
        // Divides by 60 and keeps a decimal only when there is a fraction. For example, 90 gives
        // 1.5 and "1.5", while 120 gives 2.0, which has no fraction, so "2" is returned.
        float hour = msTime / 60f;
        int hour_int = (int) hour;
        if (hour - hour_int > 0) {
            return hour + "";
        } else {
            return hour_int + "";
        }
    }

    // ========== 新手指引 ==========

    private void showBalanceGuide() {
        // Step 0 draws a circle around the balance, places image 0 below it and then positions the
        // got-it label.
        highlightCircle(tvBalance);
        placeGuideImage(0);
        // Deferred with post instead of called directly, because placeGotIt type 0 reads ivGuide's
        // height, which the newly set bitmap may change.
        ivGuide.post(this::placeGotItForBalance);
    }

    private void placeGotItForBalance() {
        placeGotIt(0);
    }

    private void showDistanceCardGuide() {
        // 设置单个卡片指引时的圆角（10dp）
        guideMask.setPiercedCornerRadius(DensityUtils.dp2px(this, 10));
        highlightRect(clDistanceCard);
        placeGuideImage(guideStep);
        ivGuide.post(this::placeGotItForDistanceCard);
    }

    private void placeGotItForDistanceCard() {
        placeGotIt(0);
    }

    private void showGalriNexCardGuide() {
        highlightRect(clGalriNexCard);
        // Type 1 reads only the mask rectangle and tvGotIt's size, so it does not depend on the
        // image that is placed after it.
        placeGotIt(1);
        placeGuideImage(guideStep);
    }

    private void showDistanceOverlayGuide() {
        highlightRect(clDistanceOverlay);
        placeGotIt(1);
        placeGuideImage(guideStep);
    }

    /**
     * @param type 0默认图片下，gotIt图标居下方，且居中；1目标图片左上方，gotIt图标居上方，且和目标图片居右对齐。
     */
    public final void placeGotIt(int type) {
        // The mask rectangle must already be set by highlightRect or highlightCircle. Both types
        // position the label relative to that rectangle.
        RectF rectF = guideMask.getPiercedInfoRect();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvGotIt.getLayoutParams();
        switch (type) {
            case 0:
                // Below the rectangle and the guide image, plus 30dp. For example, bottom 500 and
                // image height 300 at density 3 give a top margin of 890.
                params.topMargin = (int) (rectF.bottom + ivGuide.getHeight() + DensityUtils.dp2px(this, 30));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 1:
                // Above the rectangle by the label's height plus 10dp, with the label's right edge
                // lined up with the rectangle's right edge. Passing 0 removes the centering rule
                // left over from type 0.
                params.topMargin = (int) (rectF.top - tvGotIt.getHeight() - DensityUtils.dp2px(this, 10));
                params.leftMargin = (int) (rectF.right - tvGotIt.getWidth());
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                break;
        }

        tvGotIt.setLayoutParams(params);
    }

    public final void placeGuideImage(int which) {
        // The bitmap is decoded on every step. Its pixel height is used to place the image above
        // the target in cases 2 and 3.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), guideImages[which]);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGuide.getLayoutParams();
        RectF pieceRectF = guideMask.getPiercedInfoRect();
        // The rule and both margins are cleared first so that no values from the previous step
        // carry over into the case chosen below.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.topMargin = 0;
        params.leftMargin = 0;
        switch (which) {
            case 0:
                params.topMargin = (int) (pieceRectF.bottom + DensityUtils.dp2px(this, 4));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 1:
                params.topMargin = (int) (pieceRectF.bottom + DensityUtils.dp2px(this, 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 2:
                // The image ends 12.5dp above the target. For example, top 900, bitmap height 300
                // and density 3 give 900 - 300 - 37.5 = 562.5, which truncates to 562.
                float topMargin = pieceRectF.top - bitmap.getHeight();
                topMargin -= DensityUtils.dp2px(this, 12.5f);
                params.topMargin = (int) topMargin;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;

            case 3:
                topMargin = pieceRectF.top - bitmap.getHeight();
                topMargin -= DensityUtils.dp2px(this, 13);
                params.topMargin = (int) topMargin;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        ivGuide.setImageBitmap(bitmap);
        ivGuide.setLayoutParams(params);
    }

    /**
     * Uses the view's window position and size as the cut-out rectangle, then redraws the mask.
     */
    public final void highlightRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        guideMask.setPiercedInfoRect(location[0], location[1], view.getWidth(), view.getHeight());
        guideMask.invalidate();
    }

    public final void highlightCircle(View view) {
        // The cut-out is a square whose side is the larger of the two dimensions, centred on the
        // view. A view of 200x80 at (40,300) gives side 200, centre (140,340), square origin
        // (40,240) and radius 100, which draws a circle.
        int realHW = view.getHeight() > view.getWidth() ? view.getHeight() : view.getWidth();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] + view.getWidth() / 2;
        int realX = x - realHW / 2;
        int y = location[1] + view.getHeight() / 2;
        int realY = y - realHW / 2;
        guideMask.setPiercedInfoRect(realX, realY, realHW, realHW);
        guideMask.setPiercedCornerRadius(realHW / 2);
        guideMask.invalidate();
    }

    public final void nextGuideStep() {
        // Guards against taps that arrive after the guide has already ended.
        if (guideStep >= guideImages.length) return;
        guideStep += 1;
        // After the last step, the mask, image and label are hidden and the flag is stored, so
        // initView skips the guide from then on.
        if (guideStep >= guideImages.length) {
            guideActive = false;
            guideMask.setVisibility(View.GONE);
            ivGuide.setVisibility(View.GONE);
            tvGotIt.setVisibility(View.GONE);
            PrefStore.putAppBoolean("wallet_guide", true);
        } else {
            switch (guideStep) {
                case 1:
                    // Each step is posted on its target card so that the card's size and window
                    // position are read on a later turn of the UI thread.
                    clDistanceCard.post(() -> showDistanceCardGuide());
                    break;
                case 2:
                    clDistanceOverlay.post(() -> showDistanceOverlayGuide());
                    break;
                case 3:
                    clGalriNexCard.post(() -> showGalriNexCardGuide());
                    break;
            }
        }
    }

    /**
     * While the guide is active every event is consumed, but only ACTION_DOWN advances it. The
     * move and up events of the same tap do not skip further steps.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (guideActive) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                nextGuideStep();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
