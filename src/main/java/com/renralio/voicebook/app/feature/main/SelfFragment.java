/*
 * Builds the "mine" tab. It binds the header views and the menu rows, fills them with labels and
 * icons, and sends each tap to an activity, a dialog or a toast, reporting most taps to
 * EventTracker under "mine". Account data is always read from UserSession. The header, balance and
 * points are redrawn in onStart, on a lazy resume while the socket is authenticated, and on
 * self-info ChatEvents. Sign-in state travels through loadSignInInfo, then SignInInfoCallback,
 * then SignInInfoRunnable, which stores checkInEntity, feeds signInAdapter and redraws the
 * counters. initView must run before those refreshes, because it binds the views, sets activity
 * and creates signInAdapter.
 */
package com.renralio.voicebook.app.feature.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.dialog.TipsDialog;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.WelfareActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.ConsumeListActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.RechargeActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity;
import com.renralio.voicebook.app.feature.self.adapter.SignInAdapter;
import com.renralio.voicebook.app.feature.self.self_info.SelfInfoActivity;
import com.renralio.voicebook.app.feature.self.view.activity.AboutActivity;
import com.renralio.voicebook.app.feature.self.view.activity.CaptionSettingActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;
import com.renralio.voicebook.app.feature.self.view.activity.VideoHelpActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.CheckInEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.pay.PayFlow;

import app.pay2.PayNavigator;

import data.ServiceConfig;

import event.ChatEvent;

import analytics.EventTracker;

import app.socket.SocketManager2;

import callback.ResponseCallback;
import callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfFragment extends LazyFragment {
	/**
	 * Bundle key under which newInstance stores the isLazy flag.
	 */
	private static final String ARG_IS_LAZY = "is_lazy_load";

	@BindView(R.id.tv_name) public TextView tvName;
	@BindView(R.id.tv_my_balance) public TextView tvMyBalance;
	@BindView(R.id.tv_integral_count) public TextView tvIntegralCount;

	@BindView(R.id.tv_integral_count_to_long_time) public TextView tvIntegralCountToLongTime;
	@BindView(R.id.rv_sign_in) public RecyclerView rvSignIn;
	@BindView(R.id.tv_sign_days) public TextView tvSignDays;
	@BindView(R.id.tv_sign_integral) public TextView tvSignIntegral;
	/**
	 * Created in initView; SignInInfoRunnable hands it each freshly parsed CheckInEntity.
	 */
	public SignInAdapter signInAdapter;
	/**
	 * Stays null until the first sign-in info response is applied by SignInInfoRunnable, which
	 * replaces it on every reload; the sign-in grid click and updateSignInCounts read it.
	 */
	public CheckInEntity checkInEntity;

	public ImageView avatarImage;
	public TextView tvTranslationRecord, tvMiniProgram, tvWelfare, tvBookStore, tvVideoHelp, tvAbout, tvQuestionnaire;
	public TextView tvWallet, tvWorkTime, tvCaption, balanceText;
	public ImageView translationImg, miniProgramImg, welfareImg, bookStoreImg, videoHelpImg, aboutImg, questionnaireImg;
	public ImageView imgWallet, imgWorkTime, imgCaption;
	public LinearLayout gotoLogin;
	public LinearLayout rechargeLayout;

	/**
	 * Filled from R.array.menu in bindStaticItems and read only by fixed positions (5, 6, 7, 8, 9,
	 * 11, 13), so the order of the array decides which label each row gets.
	 */
	public String[] menuStrings;

	/**
	 * Only positions 5, 6 and 8 are read, all in bindStaticItems; the other rows set their icons
	 * directly.
	 */
	public final int[] menuIconIds = new int[] {
			R.drawable.ic_translation_record_60, R.drawable.ic_mini_60, R.drawable.ic_wallet_60,
			R.drawable.ic_welfare_glss, R.drawable.ic_my_read,
			R.drawable.ic_video_help_v8, R.mipmap.ic_about,
			R.mipmap.ic_questionnaire, R.mipmap.ic_questionnaire
	};

	/**
	 * The flag goes into the fragment arguments rather than a field, so it is still there after
	 * the system recreates the fragment.
	 */
	public static SelfFragment newInstance(boolean isLazy) {
		SelfFragment fragment = new SelfFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_LAZY, isLazy);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_self_v13;
	}

	@Override
	public void initView(View contentView) {
		// Binding must come first: the @BindView fields stay null until this call, and unbinder
		// keeps the handle needed to unbind.
		unbinder = ButterKnife.bind(this, contentView);
		// Each menu row is an included layout whose children share the ids text and image (and
		// sometimes text1), so they are looked up inside each row instead of through ButterKnife.
		avatarImage = contentView.findViewById(R.id.iv_user_header);
		final View translationRecord = contentView.findViewById(R.id.translation_record);
		final View wallet = contentView.findViewById(R.id.wallet); // 我的钱包
		final View mini = contentView.findViewById(R.id.mini_program);
		// The row is hidden, but it still gets a click listener below.
		mini.setVisibility(View.GONE);
		final View welfare = contentView.findViewById(R.id.welfare); // 手语视频
		final View bookStore = contentView.findViewById(R.id.vb_store);
		final View videoHelp = contentView.findViewById(R.id.video_help);
		final View about = contentView.findViewById(R.id.about);
		final View questionnaire = contentView.findViewById(R.id.questionnaire);
		final View workTime = contentView.findViewById(R.id.work_time);
		final View caption = contentView.findViewById(R.id.caption);
		gotoLogin = contentView.findViewById(R.id.goto_login);
		rechargeLayout = contentView.findViewById(R.id.recharge_layout);

		gotoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayNavigator.goBuyCaption((BaseActivity) getActivity());
			}
		});

		rechargeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), RechargeActivity.class);
				startActivity(intent);
			}
		});

		tvTranslationRecord = (TextView) translationRecord.findViewById(R.id.text);
		translationImg = (ImageView) translationRecord.findViewById(R.id.image);

		tvMiniProgram = (TextView) mini.findViewById(R.id.text);
		miniProgramImg = (ImageView) mini.findViewById(R.id.image);

		tvWelfare = (TextView) welfare.findViewById(R.id.text);
		welfareImg = (ImageView) welfare.findViewById(R.id.image);

		tvBookStore = (TextView) bookStore.findViewById(R.id.text);
		bookStoreImg = (ImageView) bookStore.findViewById(R.id.image);

		tvVideoHelp = (TextView) videoHelp.findViewById(R.id.text);
		videoHelpImg = (ImageView) videoHelp.findViewById(R.id.image);

		tvAbout = (TextView) about.findViewById(R.id.text);
		aboutImg = (ImageView) about.findViewById(R.id.image);
		// The about row's secondary text is forced to a fixed version label in 14sp gray.
		TextView textView = (TextView) about.findViewById(R.id.text1);
		textView.setTextSize(14);
		textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorGray3));
		String version = "版本8.3.5";
		textView.setText(version);

		tvQuestionnaire = (TextView) questionnaire.findViewById(R.id.text);
		questionnaireImg = (ImageView) questionnaire.findViewById(R.id.image);

		tvWallet = (TextView) wallet.findViewById(R.id.text);
		imgWallet = (ImageView) wallet.findViewById(R.id.image);
		balanceText = (TextView) wallet.findViewById(R.id.text1);

		tvWorkTime = (TextView) workTime.findViewById(R.id.text);
		imgWorkTime = (ImageView) workTime.findViewById(R.id.image);
		TextView item_10 = (TextView) workTime.findViewById(R.id.text1);
		item_10.setTextSize(14);
		item_10.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorGray3));
		item_10.setText("工作日9:00-18:00");

		tvCaption = (TextView) caption.findViewById(R.id.text);
		imgCaption = (ImageView) caption.findViewById(R.id.image);

		// Needs the row children found above, because it writes straight into them.
		bindStaticItems();

		setItemClickListener(translationRecord);
		setItemClickListener(mini);
		setItemClickListener(welfare);
		setItemClickListener(bookStore);
		setItemClickListener(videoHelp);
		setItemClickListener(about);
		setItemClickListener(questionnaire);
		setItemClickListener(workTime);
		setItemClickListener(caption);
		setItemClickListener(wallet);
		// The points label is routed through the same listener and shares the work_time branch, so
		// tapping it opens the same service-contact dialog.
		setItemClickListener(tvIntegralCountToLongTime);

		// Stored for the click handlers and updateUserInfo, which build intents and load images
		// through it.
		activity = (BaseActivity) getActivity();

		// Posts the first header fill; the avatar goes through activity.loadImage here rather than
		// Glide, and nothing is drawn when no user is in the session.
		activity.runOnUiThread(() -> {
			UserEntity user = UserSession.getCurrentUser();
			if (user != null) {
				updateUserInfo(user);
			}
		});

		// Subscribes to the events handled in onEventBusMessage; onDestroy undoes it.
		registerEventBus();

		signInAdapter = new SignInAdapter(getContext());
		// Lays the sign-in days out seven to a row.
		rvSignIn.setLayoutManager(new GridLayoutManager(getContext(), 7));
		rvSignIn.setAdapter(signInAdapter);
		rvSignIn.addOnItemTouchListener(new RvClickHelper(rvSignIn, new RvClickHelper.OnItemClickListener() {
			@Override public boolean onItemClick(View itemView, int position) {
				// Only days at or after the current streak react. For example, with
				// consecutiveDays 3, taps on positions 0 to 2 are ignored and a tap on position 3
				// or later calls signIn.
				if (position - checkInEntity.getConsecutiveDays() >= 0) {//这样可以确保已签到的日期不能再点击
					signIn();
				}
				return true;
			}
		}));
	}

	/**
	 * Full header refresh, reading UserSession again on each call. It runs from
	 * refreshOnSelfInfoEvent and onLazyResume, both after the views are bound. It reloads sign-in
	 * info with tracking off, so a plain refresh is not reported as a sign-in.
	 */
	public final void refreshUserProfile() {
		Glide.with(avatarImage).load(UserSession.getCurrentUser().getUserAvatar()).centerCrop().error(R.drawable.ic_default_avatar).into(avatarImage);
		tvName.setText(UserSession.getCurrentUser().getUserNick());
		updateSexIcon(UserSession.getCurrentUser().getUserSex());
		tvMyBalance.setText(buildBalanceText());
		String integral = getResources().getString(R.string.integral);
		tvIntegralCount.setText(integral + "：" + UserSession.getVip().getAccount().getPoint());
		loadSignInInfo(false);
	}

	//签到
	public final void signIn() {
		// On errCode 0 it reloads sign-in info with tracking on, so the new streak is reported,
		// and re-reads the account so the balance and points redraw. A server message of "ok" (any
		// case) is swapped for the localized text; any other message, including error text, is
		// shown as sent.
		HttpUtils.postJsonWithResultCallback("https://pro.service.example/service/release/v13/account/sign-in", buildTokenParams(), new ResponseCallback() {

			@Override
			public void call(final int errCode, final String msg, final JSONObject data) {
				// The response can arrive after the fragment has been detached; in that case there
				// is no activity to post to, so the result is dropped.
				if (getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String msgTmp = msg;
						if (errCode == 0) {
							loadSignInInfo(true);
							refreshFeeInfo();
							if (msg.equalsIgnoreCase("ok")) {
								msgTmp = getResources().getString(R.string.sign_ok);
							}
						}
						ToastUtils.postCenteredLongToast(msgTmp);
					}
				});
			}
		});
	}

	/**
	 * Each target is null-checked, so the call does nothing for views that are not bound yet.
	 */
	public final void refreshBalanceViews() {
		if (tvMyBalance != null) {
			// 设置余额
			tvMyBalance.setText(buildBalanceText());
		}
		// 在头部更新“我获得的积分”的数值
		if (tvIntegralCount != null) {
			String integral = getResources().getString(R.string.integral);
			tvIntegralCount.setText(integral + "：" + UserSession.getVip().getAccount().getPoint());
		}
		// 更新列表里的余额
		if (balanceText != null) {
			// Kept current even though bindStaticItems hides this view.
			balanceText.setText("我的余额：" + PayFlow.formatYuanTrimmed(UserSession.getVip().getFee()));
		}
	}

	/**
	 * The response is handled by SignInInfoCallback, which keeps this fragment and the tracking
	 * flag until it arrives.
	 */
	public final void loadSignInInfo(boolean trackSignIn) {
		HttpUtils.postJsonWithResultCallback(
				"https://pro.service.example/service/release/v13/account/sign-in/info",
				buildTokenParams(),
				new SignInInfoCallback(this, trackSignIn));
	}

	// 从账户信息刷新费用并更新UI
	public final void refreshFeeInfo() {
		// The balance views redraw whatever the Boolean result is; this code does not switch
		// threads before touching them.
		AccountService.getInstance().refreshAccountInfo(new ResultCallback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				refreshBalanceViews();
			}
		});
	}

	/**
	 * Header-only update from a given user; unlike refreshUserProfile, it leaves the balance and
	 * sign-in info alone.
	 */
	public void updateUserInfo(UserEntity user) {
		activity.loadImage(user.getUserAvatar(), avatarImage);
		tvName.setText(user.getUserNick());
		updateSexIcon(user.getUserSex());
	}

	public final void updateSexIcon(UserEntity.UserSexEnum gender) {
		// Any value other than BOY or GIRL, null included, gives no drawable, which clears any
		// previous icon.
		Drawable drawableLeft = gender == UserEntity.UserSexEnum.BOY
				? getResources().getDrawable(R.mipmap.ic_userinfo_male)
				: (gender == UserEntity.UserSexEnum.GIRL
				? getResources().getDrawable(R.mipmap.ic_userinfo_female)
				: null);
		// The icon goes in the right-hand slot, after the name.
		tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
	}

	/**
	 * Writes labels and icons into the row children found in initView, so it must run after those
	 * lookups.
	 */
	public final void bindStaticItems() {
		menuStrings = getResources().getStringArray(R.array.menu);
		tvWallet.setText(menuStrings[9]);
		balanceText.setVisibility(View.GONE);
		balanceText.setText("我的余额：" + PayFlow.formatYuanTrimmed(UserSession.getVip().getFee()));
		balanceText.setTextColor(getResources().getColor(R.color.theme_clor));
		imgWallet.setImageResource(R.drawable.bg_atou_50dp);

		tvTranslationRecord.setText(getActivity().getResources().getString(R.string.translate_record));
		translationImg.setImageResource(R.mipmap.ic_translate_record);

		tvMiniProgram.setText(getActivity().getResources().getString(R.string.mini_program));
		miniProgramImg.setImageResource(R.mipmap.ic_mini_program);

		tvWelfare.setText(menuStrings[13]);
		welfareImg.setImageResource(R.mipmap.ic_welfare);
		tvBookStore.setText(menuStrings[7]);
		bookStoreImg.setImageResource(R.mipmap.ic_book);
		tvVideoHelp.setText(menuStrings[5]);
		videoHelpImg.setImageResource(menuIconIds[5]);
		tvAbout.setText(menuStrings[6]);
		aboutImg.setImageResource(menuIconIds[6]);
		// The about icon is turned upside down.
		aboutImg.setRotation(180);
		tvQuestionnaire.setText(menuStrings[8]);
		questionnaireImg.setImageResource(menuIconIds[8]);

		tvWorkTime.setText(menuStrings[11]);
		imgWorkTime.setImageResource(R.mipmap.ic_timework);

		tvCaption.setText(getActivity().getResources().getString(R.string.input_method));
		imgCaption.setImageResource(R.mipmap.ic_captions);
	}

	/**
	 * For example, if the formatter returns "12", the text is "12 元", and the span covers only the
	 * last character, so "元" is drawn at 60% size.
	 */
	public final SpannableString buildBalanceText() {
		// 以元显示余额，带单位“元”
		String yuan = PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee());
		String display = yuan + " 元";
		SpannableString spannableString = new SpannableString(display);
		spannableString.setSpan(new RelativeSizeSpan(0.6f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * One listener per row, dispatching on the clicked view's id; the row's root id must match a
	 * case below, otherwise the tap falls to default and does nothing.
	 */
	public void setItemClickListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				String reportText = "";
				// reportText stays empty for branches that track inside their helper (vb_store,
				// translation_record, questionnaire), that track nothing (caption, wallet,
				// mini_program) or that return early (video_help, the welfare branch when not
				// logged in), so the tracking at the end skips them.
				switch (view.getId()) {
					case R.id.video_help:// 视频帮助
						intent = new Intent(activity, VideoHelpActivity.class);
						startActivity(intent);
						return;
					case R.id.about:// 关于页面
						intent = new Intent(activity, AboutActivity.class);
						startActivity(intent);
						reportText = "关于声悦";
						break;
					case R.id.tv_integral_count_to_long_time:
					case R.id.work_time: {// 客服咨询
						// Requires ServiceConfig.wechatIds to hold at least one entry.
						String serviceContact = ServiceConfig.wechatIds.get(0);
						String serviceMsg = "客服微信：";
						TextView textView = new TextView(getActivity());
						textView.setMaxWidth(DensityUtils.dp2px(getActivity(), 280));
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER;
						textView.setLayoutParams(layoutParams);
						textView.setText(serviceContact);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
						// The single button copies the contact and opens the chat app through
						// ShareUtils, then closes the dialog.
						showOneButtonDialog(serviceMsg, textView, getResources().getString(R.string.copy_service), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								ShareUtils.copyWechatIdAndOpen(getActivity());
								dialogInterface.dismiss();
							}
						}, true);
						reportText = "客服咨询";
					}
					break;
					case R.id.welfare: {
						// Needs an authenticated socket that is not reconnecting; otherwise it
						// shows a login toast and returns before any tracking.
						if (SocketManager2.getInstance().isAuthenticated() && !SocketManager2.isReconnecting()) {
							intent = new Intent(getContext(), WelfareActivity.class);
							startActivity(intent);
							reportText = "手语视频";
						} else {
							getBaseActivity().showCenterToast(getString(R.string.please_login));
							return;
						}
					}
					break;
					case R.id.vb_store:// 商城
						openBookStore();
						break;
					case R.id.mini_program:// 小程序
						onMiniProgramClicked();
						break;
					case R.id.translation_record:// 翻译记录
						openTranslationRecords();
						break;
					case R.id.questionnaire:
						openQuestionnaire();
						break;
					case R.id.wallet: {// 钱包
						// Only authentication is checked here, not reconnecting, and this branch
						// is never tracked.
						if (SocketManager2.getInstance().isAuthenticated()) {
							intent = new Intent(activity, WalletActivity.class);
							startActivity(intent);
						} else {
							ToastUtils.postShortToastRes(R.string.please_login);
						}
					}
					break;
					case R.id.caption:
						intent = new Intent(activity, CaptionSettingActivity.class);
						startActivity(intent);
						break;
					default:
						break;
				}
				if (!TextUtils.isEmpty(reportText)) {
					EventTracker.track("mine", reportText, 0L, null);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
	}

	/**
	 * Both self-info event types trigger a refresh posted to the main thread, since the event is
	 * not assumed to arrive there; every event is then passed on to the superclass.
	 */
	@Override public void onEventBusMessage(BaseEvent event) {

		if (event instanceof ChatEvent) {
			BaseEvent.EventType eventType = ((ChatEvent) event).getEventType();
			switch (eventType) {
				case UPDATE_SELF_INFO:
				case CONNECTED_AND_UPDATE_SELF_INFO:
					ThreadUtils.runOnMainThread(() -> refreshOnSelfInfoEvent());
					break;
			}
		}

		super.onEventBusMessage(event);
	}

	private void refreshOnSelfInfoEvent() {
		// Skips the refresh until the lazy initView has bound the views.
		if (isLoaded()) {
			refreshUserProfile();
		}
	}

	@Override
	public void onLazyResume() {
		// The profile and notices refresh each time the tab becomes visible (the first time right
		// after its lazy initView), as long as the socket is authenticated.
		super.onLazyResume();
		// The profile and notices refresh each time the tab shows (the first time right after its
		// lazy initView) while the socket is authenticated.
		if (SocketManager2.getInstance().isAuthenticated()) {
			SocketManager2.getInstance().fetchNotice("toMine");
			refreshUserProfile();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The status-bar flag is applied on every resume.
		setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 页面可见时刷新余额显示
		refreshBalanceViews();
	}

	/**
	 * ButterKnife attaches this handler to the listed ids during the bind in initView.
	 */
	@OnClick({R.id.tv_btn_user_page, R.id.tv_my_balance, R.id.tv_btn_member_card, R.id.iv_consume_record, R.id.iv_user_header, R.id.ll_user_info})
	public void onViewClicked(View view) {
		String reportText = "";
		switch (view.getId()) {
			case R.id.tv_btn_user_page:
				// This case tracks directly, with a different label from the one reportText would
				// carry.
				EventTracker.track("mine", "个人主页", 0L, null);
				startActivity(new Intent(activity, UserPageActivity.class));
				break;
			case R.id.iv_user_header:
			case R.id.ll_user_info:
				reportText = "账户信息";
				startActivity(new Intent(activity, SelfInfoActivity.class));
				break;
			// 消费明细
			case R.id.iv_consume_record: {
				// Opening the consume list needs both a network connection and an authenticated
				// socket; otherwise it shows a login toast and returns without tracking.
				boolean isNetConnected = HttpUtils.isNetworkAvailable(getContext());
				if (isNetConnected && SocketManager2.getInstance().isAuthenticated()) {
					startActivity(new Intent(getContext(), ConsumeListActivity.class));
					reportText = "我的钱包.消费明细";
				} else {
					ToastUtils.showLongToast(getString(R.string.please_login));
					return;
				}

			}
			break;
			case R.id.tv_btn_member_card:
			// The balance label and the member card button both open the server-driven dialog in
			// showServiceDialog.
			case R.id.tv_my_balance:
				showServiceDialog();
				break;
			default:
				break;
		}
		if (!TextUtils.isEmpty(reportText)) {
			EventTracker.track("mine", reportText, 0L, null);
		}
	}

	/**
	 * The string resource supplies a format with one placeholder that number fills in.
	 */
	public final String formatStringWithInt(@StringRes int stringId, int number) {
		return String.format(getContext().getString(stringId), number);
	}

	/**
	 * A JSONException from put is rethrown unchecked, so callers never handle it.
	 */
	public final JSONObject buildTokenParams() {
		JSONObject data = new JSONObject();
		try {
			data.put("token", UserSession.getToken());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return data;
	}

	/**
	 * Reads checkInEntity, so it runs only after SignInInfoRunnable has stored it.
	 */
	public final void updateSignInCounts() {
		tvSignDays.setText(formatStringWithInt(R.string.consecutive_sign_in, checkInEntity.getConsecutiveDays()));
		tvSignIntegral.setText(formatStringWithInt(R.string.sign_in_integral, checkInEntity.getPoint()));
	}

	public final void showServiceDialog() {
		// The dialog's title, text and button label come from the response. The confirm button
		// opens a chat with the returned qq contact only when that field is non-empty. A non-zero
		// code shows the server message as a toast instead.
		AccountService.fetchRefundPopup(new ResponseCallback() {
			@Override
			public void call(int code, String msg, final JSONObject response) {
				if (code == 0) {
					// Dropped if the fragment has been detached by the time the response arrives.
					if (getActivity() == null) return;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TipsDialog dialog = new TipsDialog(
									getContext(),
									response.optString("title"),
									response.optString("text"),
									response.optString("btnText"),
									false);

							final String qq = response.optString("qq");
							dialog.setConfirmListener(new TipsDialog.ConfirmListener() {
								@Override
								public void onClick() {
									if (!TextUtils.isEmpty(qq))
										ShareUtils.openQqChatWith(getActivity(), qq);
								}
							});
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}
					});
				} else {
					ToastUtils.showLongToast(msg);
				}
			}
		});
	}

	public final void openBookStore() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.service.example/store")));
		EventTracker.track("mine", "声悦商城", 0L, null);
	}

	public final void openTranslationRecords() {
		startActivity(new Intent(getContext(), ChatRecordMainActivity.class));
		EventTracker.track("mine", "翻译记录", 0L, null);
	}

	public final void openQuestionnaire() {
		String title = getString(R.string.title_questionnaire);
		Intent intent = new Intent(getActivity(), WebActivity.class);
		// The title, the page address and a boolean flag are passed to WebActivity under the extra
		// keys it reads.
		intent.putExtra("0x00000002", title);
		intent.putExtra("0x00000001", "https://pro.service.example/service/web/questionnaire");
		intent.putExtra("0x00000003", true);
		startActivity(intent);
		EventTracker.track("mine", "问卷调研", 0L, null);
	}

	public final void onMiniProgramClicked() {
		// launchMiniProgram reports failure with false, which is turned into a toast here.
		boolean isSucc = ShareUtils.launchMiniProgram("YOUR_MINI_PROGRAM_ID", "lib/shop/dist/pages/index/index");
		if (!isSucc) {
			ToastUtils.showLongToast("跳转微信小程序失败");
		}
	}
}
