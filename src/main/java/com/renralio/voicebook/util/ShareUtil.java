/*
 * Shares images, webpages and files through QQ (Tencent SDK), WeChat (OpenSDK) or the system
 * chooser, and shows a bottom share-menu dialog. Each dialog method calls initShareDialog to build
 * a new Dialog and view, stores them in the static shareDialog and shareDialogView fields, and
 * wires the four menu buttons to a listener that calls a share method with the arguments captured
 * at show time. The QQ-with-thumbnail and WeChat webpage shares run on a ThreadUtils task because
 * Glide's submit().get() blocks until the image is ready. The image shares run on the caller's
 * thread. Dismissing the dialog sets both static fields back to null.
 */
package com.renralio.voicebook.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ShareUtil {
	
	/**
	 * The one shared menu dialog: replaced by each initShareDialog call and set to null by its
	 * dismiss listener, so readers must expect null.
	 */
	public static Dialog shareDialog = null;
	/**
	 * Content view of shareDialog; its getContext() is compared with the activity to tell whether
	 * that activity's dialog is already on screen.
	 */
	public static View shareDialogView = null;
	//分享类别配置
	public static String wechatShareType = "webpage";
	/**
	 * Passed to Tencent.createInstance; shareImageToQQ reads this field directly, the webpage
	 * variants go through getQqAppId().
	 */
	public static String qqAppId = "YOUR_QQ_APP_ID";
	/**
	 * App id for WXAPIFactory.createWXAPI; shareImageToWeChat reads it directly,
	 * shareWebpageToWeChat through getWeChatAppId().
	 */
	public static String wechatAppId = "YOUR_WECHAT_APP_ID";
	/**
	 * 调用QQ进行分享
	 * @param activity
	 * @param imageLocalUrl
	 */
	public static void shareImageToQQ(final String imageLocalUrl, final BaseActivity activity) {
		// Runs on the caller's thread, unlike the webpage variants, which run on
		// ThreadUtils.
		if (!ShareUtils.isQqInstalled()) {
			ToastUtils.postShortToast("手机未安装QQ");
			return;
		}

		// The image variant sends req_type 5 with only the image path and app name, while both
		// webpage variants send req_type 1 and add title, summary and targetUrl.
		final Bundle params = new Bundle();
		Tencent mTencent = Tencent.createInstance(qqAppId, activity);
		//分享的图片
		params.putString("imageLocalUrl", imageLocalUrl);
		//分享的app名字
		params.putString("appName", activity.getString(R.string.app_name));
		//分享的类别
		params.putInt("req_type", 5);

		// The callbacks toast through activity.showToast2, which is why this method needs a
		// BaseActivity rather than any Activity.
		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onCancel() {
				activity.showToast2(activity.getString(R.string.share_image_cancel));
			}

			@Override
			public void onComplete(Object responseObject) {
				activity.showToast2(activity.getString(R.string.share_image_success));
			}

			@Override
			public void onError(UiError errorObject) {
				activity.showToast2(activity.getString(R.string.share_image_error));
			}
		});
	}

	/**
	 * 调用QQ进行分享
	 * @param context
	 * @param linkUrl 链接地址
	 * @param shareTitle 分享标题
	 * @param shareContent 分享内容
	 * @param shareThumbUrl 分享图片的Url
	 * @param shareToZone 是否是QQ空间
	 */
	public static void shareWebpageToQQ(final Activity context, final String linkUrl, final String shareTitle, final String shareContent, final String shareThumbUrl, final boolean shareToZone) {
		// The install check and all work below run inside the submitted task, so this method
		// returns before anything is shared; toasts go through ToastUtils.postShortToast.
		ThreadUtils.submitTask(new Runnable() {
			@Override
			public void run() {
				if (!ShareUtils.isQqInstalled()) {
					ToastUtils.postShortToast("手机未安装QQ");
					return;
				}

				// Stays empty when the Glide download throws, because imagePath is assigned only
				// after get() returns; the share still goes ahead with the empty path.
				String imagePath = "";
				// A blank thumbnail URL falls back to the bundled logo, written once as PNG to
				// logo_cache.png in the data dir and reused by later shares.
				if (InputValidator.isBlank(shareThumbUrl)) {
					try {
						// The logo has its own cache file, separate from the screenshot, and is
						// only written when that file is missing.
						imagePath = UserSession.getDataDir() + "logo_cache.png";
						File file = new File(imagePath);
						if (!file.exists()) {
							// inScaled = false decodes the drawable at its stored pixel size
							// instead of scaling it to the screen density.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inMutable = false;
							options.inScaled = false;
							Bitmap thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_v1, options);
							FileOutputStream fileOutputStream = new FileOutputStream(file);
							thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
							fileOutputStream.flush();
							fileOutputStream.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						// Blocks this task until Glide has the file, then copies it to the fixed
						// name thumb_cache.jpg, so every thumbnail share uses the same path.
						File imagePathFile = Glide.with(context).downloadOnly().load(shareThumbUrl).submit(200, 200).get();
						imagePath = UserSession.getDataDir() + "thumb_cache.jpg";
						FileUtils.copyFile(imagePathFile, imagePath);
					} catch (final ExecutionException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				Bundle params = new Bundle();
				Tencent mTencent = Tencent.createInstance(getQqAppId(), context);
				// A null title or summary falls back to string resources; an empty string is kept
				// as it is.
				params.putString("imageLocalUrl", imagePath);
				//分享的app名字
				params.putString("appName", context.getString(R.string.app_name));
				//分享的标题
				params.putString("title", shareTitle == null ? context.getString(R.string.translate_type_webpage_define_title) : shareTitle);
				//分享的内容
				params.putString("summary", shareContent == null ? context.getString(R.string.translate_type_webpage_define_content) : shareContent);
				//link地址
				params.putString("targetUrl", linkUrl);
				//分享的类别
				params.putInt("req_type", 1);

				// Only a zone share adds cflag = 1; plain QQ shares leave the key out of the
				// bundle.
				if (shareToZone) {
					params.putInt("cflag", 1);
				}

				mTencent.shareToQQ(context, params, new IUiListener() {
					@Override
					public void onCancel() {
						ToastUtils.postShortToast(context.getString(R.string.string_share_cancel));
					}

					@Override
					public void onComplete(Object responseObject) {
						ToastUtils.postShortToast(context.getString(R.string.string_share_success));
					}

					@Override
					public void onError(UiError errorObject) {
						ToastUtils.postShortToast(context.getString(R.string.string_share_error));
					}
				});
			}
		});
	}
	/**
	 * 调用QQ进行分享Webpage
	 * @param context
	 * @param linkUrl
	 * @param shareTitle
	 * @param shareContent
	 * @param imagePath 本地图片路径
	 * @param isQZoneShare
	 */
	public static void shareWebpageWithLocalImageToQQ(final Activity context, final String linkUrl, final String shareTitle, final String shareContent, final String imagePath, final boolean isQZoneShare) {
		// Builds the same bundle as shareWebpageToQQ but uses the caller's imagePath unchanged,
		// with no download and no logo fallback.
		ThreadUtils.submitTask(new Runnable() {
			@Override
			public void run() {
				if (!ShareUtils.isQqInstalled()) {
					ToastUtils.postShortToast("手机未安装QQ");
					return;
				}

				Bundle params = new Bundle();
				Tencent mTencent = Tencent.createInstance(getQqAppId(), context);

				params.putString("imageLocalUrl", imagePath);
				//分享的app名字
				params.putString("appName", context.getString(R.string.app_name));
				//分享的标题
				params.putString("title", shareTitle == null ? context.getString(R.string.translate_type_webpage_define_title) : shareTitle);
				//分享的内容
				params.putString("summary", shareContent == null ? context.getString(R.string.translate_type_webpage_define_content) : shareContent);
				//link地址
				params.putString("targetUrl", linkUrl);
				//分享的类别
				params.putInt("req_type", 1);

				if (isQZoneShare) {
					params.putInt("cflag", 1);
				}

				mTencent.shareToQQ(context, params, new IUiListener() {
					@Override
					public void onCancel() {
						ToastUtils.postShortToast(context.getString(R.string.string_share_cancel));
					}

					@Override
					public void onComplete(Object responseObject) {
						ToastUtils.postShortToast(context.getString(R.string.string_share_success));
					}

					@Override
					public void onError(UiError errorObject) {
						ToastUtils.postShortToast(context.getString(R.string.string_share_error));
					}
				});
			}
		});
	}
	/**
	 * 调用微信进行分享
	 * @param localImagePath
	 * @param shareToTimeline
	 */
	public static void shareImageToWeChat(String localImagePath, boolean shareToTimeline) {
		// Checked before any API object is created, so nothing is sent when WeChat is unavailable.
		if (!ShareUtils.isWeChatSupported()) {
			ToastUtils.postShortToast("手机未安装微信");
			return;
		}

		IWXAPI api = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), wechatAppId);
		//微信图片对象
		WXImageObject imageObject = new WXImageObject();
		imageObject.setImagePath(localImagePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		//设置缩略图
		Bitmap bmp = BitmapFactory.decodeFile(localImagePath);
		// decodeFile returns null for a missing or undecodable file; the method then toasts and
		// returns before any request is sent.
		if (bmp == null) {
			ToastUtils.postShortToast("分享图片不存在!");
			return;
		}
		// The thumbnail is always 150x150, so a non-square image is stretched. The full bitmap is
		// recycled at once, and the scaled one is recycled inside bitmapToThumbData because
		// needRecycle is true.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = ShareUtil.bitmapToThumbData(thumbBmp, true);
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		//transaction字段用于唯一标识一个请求
		req.transaction = ShareUtil.createWeChatTransaction(getWeChatShareType());
		req.message = msg;
		// true posts to the timeline scene, false to a chat session.
		req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		//调用api接口发送数据到微信
		api.sendReq(req);
	}
	/**
	 * 微信分享
	 * @param context
	 * @param linkUrl 网页链接地址
	 * @param shareTitle 分享标题
	 * @param shareContent 分享内容
	 * @param shareThumbUrl 分享图片url
	 * @param shareToTimeline
	 */
	public static void shareWebpageToWeChat(final Context context, final String linkUrl, final String shareTitle, final String shareContent, final String shareThumbUrl, final boolean shareToTimeline) {
		// Runs on a ThreadUtils task because the Glide submit().get() call below blocks until the
		// bitmap is loaded.
		ThreadUtils.submitTask(new Runnable() {
			@Override
			public void run() {
				if (!ShareUtils.isWeChatSupported()) {
					ToastUtils.postShortToast("手机未安装微信");
					return;
				}

				IWXAPI api = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), getWeChatAppId());
				//微信网页对象
				WXWebpageObject webpageObj = new WXWebpageObject();
				webpageObj.webpageUrl = linkUrl;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpageObj;
				msg.title = shareTitle == null ? context.getString(R.string.translate_type_webpage_define_title) : shareTitle;
				String description = null;
				// A chat share with null content gets the default description string, while a
				// timeline share gets "". For example, shareAppToWeChatTimeline passes null
				// content, so its description is empty.
				if (!shareToTimeline) {
					description = shareContent == null ? context.getString(R.string.translate_type_webpage_define_content) : shareContent;
				} else {
					description = shareContent == null ? "" : shareContent;
				}
				msg.description = description;
				//设置缩略图
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = false;
				options.inScaled = false;
				try {
					// A blank URL decodes the bundled logo and recycles it after compressing
					// (needRecycle equals isBlank, so true). A Glide bitmap, center-cropped to
					// 150x150, is passed with needRecycle false and is not recycled here. If
					// loading throws, thumbData stays unset and the request is still sent.
					msg.thumbData = ShareUtil.bitmapToThumbData(InputValidator.isBlank(shareThumbUrl)
							? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_v1, options)
							: Glide.with(context).asBitmap().load(shareThumbUrl).centerCrop().submit(150, 150).get(), InputValidator.isBlank(shareThumbUrl));
				} catch (final ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				//transaction字段用于唯一标识一个请求
				req.transaction = ShareUtil.createWeChatTransaction(ShareUtil.getWeChatShareType());
				req.message = msg;
				req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				//调用api接口发送数据到微信
				api.sendReq(req);
			}
		});
	}

	/**
	 * 条目分享
	 * @param activity
	 * @param shareUrl
	 * @param shareTitle
	 * @param shareThumbUrl
	 */
	public static void shareLinkToOther(final Activity activity, String shareUrl, String shareTitle, final String shareThumbUrl) {
	}

	/**
	 * 图片链接分享
	 * @param activity
	 */
	public static void shareImageToOther(String shareUrl,final BaseActivity activity) {
	}

	/**
	 * 文件分享
	 * @param activity
	 * @param file
	 */
	public static void shareFile(Context activity, File file) {
		// A null or missing file only shows a toast. Otherwise the file goes out as a content Uri
		// from UriUtils with a MIME type read by getMediaMimeType.
		if (file != null && file.exists()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			//流
			intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getProviderUri(file, activity));
			String shareMediaMimeType = getMediaMimeType(file.getAbsolutePath());
			intent.setType(shareMediaMimeType);
			// setFlags replaces all flags, so it must come before addFlags; the other order would
			// drop the read grant that lets the receiving app open the Uri. NEW_TASK lets a
			// non-Activity Context start the chooser.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置Uri权限

			activity.startActivity(Intent.createChooser(intent, "分享文件"));
		} else {
			ToastUtils.postShortToast("分享文件不存在!");
		}
	}

		/**
	 * 展示邀请分享Dialog
	 * @param activity
	 */
	public static void showInviteShareDialog(Activity activity) {
		// Nickname and avatar are encoded with Uri.encode so that characters such as & or spaces
		// cannot break the query string. The null thumbnail makes each webpage share fall back to
		// the logo.
		showWebpageShareDialog(activity, String.format("https://share.example/app-link/?nickName=%s&avatar=%s", Uri.encode(UserSession.getCurrentUser().getUserNick()), Uri.encode(UserSession.getCurrentUser().getUserAvatar())),
				"您的好友通知您上线啦！",
				"您的好友希望和您进行视频通话，赶快打开示例APP吧！",
				null);
	}

	/**
	 * 微信分享邀请
	 *
	 * @param context
	 */
	public static void shareInviteToWeChat(final Activity context) {
		// Same link and text as showInviteShareDialog, sent straight to a WeChat chat
		// (shareToTimeline false) with the logo thumbnail.
		shareWebpageToWeChat(context, String.format("https://share.example/app-link/?nickName=%s&avatar=%s", Uri.encode(UserSession.getCurrentUser().getUserNick()), Uri.encode(UserSession.getCurrentUser().getUserAvatar())),
				"您的好友通知您上线啦！",
				"您的好友希望和您进行视频通话，赶快打开示例APP吧！",
				null, false);
	}

	/**
	 * 调用微信进行截图分享
	 * @param activity
	 */
	public static void shareScreenshotToWeChat(BaseActivity activity) {
		// saveScreenshot returns the path even if writing failed, leaving the check to decodeFile
		// in shareImageToWeChat.
		String imagePath = saveScreenshot(activity);
		shareImageToWeChat(imagePath, false);
	}

	/**
	 * 截图保存
	 */
	public static String saveScreenshot(final Activity activity) {
		// Captures the whole window through the decor view's drawing cache; the cache is left
		// enabled after this call.
		View currentView = activity.getWindow().getDecorView();
		currentView.setDrawingCacheEnabled(true);
		Bitmap currentBitmap = currentView.getDrawingCache();
		String imagePath = getScreenImageCachePath();
		try {
			File imageFile = new File(imagePath);
			// The old screenshot is deleted first so the fixed path never keeps the previous
			// image.
			if (imageFile.exists()) {
				imageFile.delete();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
			// Any exception, including a null drawing cache, is caught and printed, and the path
			// is returned anyway.
			currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * 分享应用到微信朋友圈
	 * @param activity
	 */
	public static void shareAppToWeChatTimeline(BaseActivity activity) {
		//缩略图
		String shareThumbUrl = null;
		//分享标题
		String shareTitle = activity.getString(R.string.share_title);
		//分享描述
		String shareContent = null;
		//分享链接
		String linkUrl = activity.getString(R.string.share_url);

		// Timeline share: the null content becomes an empty description, and the null thumbnail
		// makes the logo the thumbnail.
		shareWebpageToWeChat(activity, linkUrl, shareTitle, shareContent, shareThumbUrl, true);
	}

	/**
	 * 分享应用到QQ
	 * @param activity
	 */
	public static void shareAppToQQ(BaseActivity activity) {
		//缩略图
		String shareThumbUrl = null;
		//分享标题
		String shareTitle = activity.getString(R.string.share_title);
		//分享描述
		String shareContent = activity.getString(R.string.share_description_qq);
		//分享链接
		String linkUrl = activity.getString(R.string.share_url);

		// The null thumbnail URL sends shareWebpageToQQ down its logo_cache.png branch.
		shareWebpageToQQ(activity, linkUrl, shareTitle, shareContent, shareThumbUrl, false);
	}

	/**
	 * 分享应用到微信
	 * @param activity
	 */
	public static void shareAppToWeChat(BaseActivity activity) {
		//缩略图
		String shareThumbUrl = null;
		//分享标题
		String shareTitle = activity.getString(R.string.share_title);
		//分享描述
		String shareContent = activity.getString(R.string.share_description_qq);
		//分享链接
		String linkUrl = activity.getString(R.string.share_url);

		// The chat share reuses the share_description_qq text as its description.
		shareWebpageToWeChat(activity, linkUrl, shareTitle, shareContent, shareThumbUrl, false);
	}


	/**
	 * 分享应用到其他app
	 * @param activity
	 */
	public static void shareAppToOther(BaseActivity activity) {
		//缩略图
		String shareThumbUrl = null;
		//分享标题
		String shareTitle = activity.getString(R.string.share_description_other);
		//分享链接
		String linkUrl = "";

		// The link is empty; only the title string is passed on.
		shareLinkToOther(activity, linkUrl, shareTitle, shareThumbUrl);
	}

	/**
	 * 图片分享dialog
	 *
	 * @param activity
	 */
	public static void showShareDialogForImage(final BaseActivity activity, final String shareImagePath) {
		// No listener, so picking an option only starts the share.
		showShareDialog(activity, shareImagePath, null);
	}

	/**
	 * 图片分享dialog
	 *
	 * @param activity
	 */
	public static void showShareDialog(final BaseActivity activity, final String shareImagePath, final ShareDialogListener shareDialogListener) {
		// A null activity cannot host a dialog, so the call only cancels whatever dialog is
		// currently stored.
		if (activity == null) {
			if (shareDialog != null)
				shareDialog.cancel();
			return;
		}
		// Returns if this activity's dialog is already showing; otherwise replaces the static dialog
		// and view with new ones. A previously shown dialog is not closed by this call.
		if (shareDialog != null && shareDialog.isShowing() && shareDialogView.getContext() == activity) {
			return;
		}
		// Must run before the listeners below are attached, since it replaces shareDialogView;
		// attaching first would target the old view or null.
		initShareDialog(activity);
		// The listener is called before the share starts, and the dialog is not dismissed here, so
		// it stays open after a choice.
		View.OnClickListener onClickListener = v -> {
			if (shareDialogListener != null)
				shareDialogListener.onShareOptionSelected();
			switch (v.getId()) {
				case R.id.menu_share_qq: {
					shareImageToQQ(shareImagePath, activity);
					break;
				}

				case R.id.menu_share_wechat: {
					shareImageToWeChat(shareImagePath, false);
					break;
				}

				case R.id.menu_share_wechat_tl: {
					shareImageToWeChat(shareImagePath, true);
					break;
				}

				case R.id.menu_share_other: {
					shareImageToOther(shareImagePath, activity);
					break;
				}

				default:
					break;
			}
		};
		shareDialogView.findViewById(R.id.menu_share_wechat).setOnClickListener(onClickListener);
		shareDialogView.findViewById(R.id.menu_share_wechat_tl).setOnClickListener(onClickListener);
		shareDialogView.findViewById(R.id.menu_share_qq).setOnClickListener(onClickListener);
		shareDialogView.findViewById(R.id.menu_share_other).setOnClickListener(onClickListener);

		shareDialog.show();
	}

	/**
	 * 分享dialog(网页)
	 * @param activity
	 */
	public static void showWebpageShareDialog(final Activity activity, final String linkUrl, final String shareTitle, final String shareContent, final String shareThumbUrl) {
		if (activity == null) {
			if (shareDialog != null)
				shareDialog.cancel();
			return;
		}
		// Same guard as showShareDialog: the same activity's visible dialog is reused and nothing
		// is rebuilt.
		if (shareDialog != null && shareDialog.isShowing() && shareDialogView.getContext() == activity) {
			return;
		}
		initShareDialog(activity);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.menu_share_qq: {
						shareWebpageToQQ(activity, linkUrl, shareTitle, shareContent, shareThumbUrl, false);
						break;
					}

					case R.id.menu_share_wechat: {
						shareWebpageToWeChat(activity, linkUrl, shareTitle, shareContent, shareThumbUrl, false);
						break;
					}

					case R.id.menu_share_wechat_tl: {
						shareWebpageToWeChat(activity, linkUrl, shareTitle, shareContent, shareThumbUrl, true);
						break;
					}

					case R.id.menu_share_other: {
						// The "other" option passes shareContent in the title position of
						// shareLinkToOther.
						shareLinkToOther(activity, linkUrl, shareContent, shareThumbUrl);
						break;
					}

					default:
						break;
				}
			}
		};
		shareDialogView.findViewById(R.id.menu_share_wechat).setOnClickListener(onClickListener);
		shareDialogView.findViewById(R.id.menu_share_wechat_tl).setOnClickListener(onClickListener);
		shareDialogView.findViewById(R.id.menu_share_qq).setOnClickListener(onClickListener);
		shareDialogView.findViewById(R.id.menu_share_other).setOnClickListener(onClickListener);

		shareDialog.show();
	}

	/**
	 * 分享选项点击回调
	 */
	public interface ShareDialogListener {
		/**
		 * Called from showShareDialog's click handler before the chosen share method runs.
		 */
		void onShareOptionSelected();
	}

	/**
	 * The caller's listener receives clicks from all four buttons and must branch on the view id
	 * itself. The early cancel branch runs only when both arguments are null.
	 */
	public static void showShareDialogWithListener(final Activity activity, final View.OnClickListener listener) {
		if (activity == null && listener == null) {
			if (shareDialog != null)
				shareDialog.cancel();
			return;
		}
		if (shareDialog != null && shareDialog.isShowing() && shareDialogView.getContext() == activity) {
			return;
		}
		initShareDialog(activity);
		shareDialogView.findViewById(R.id.menu_share_wechat).setOnClickListener(listener);
		shareDialogView.findViewById(R.id.menu_share_wechat_tl).setOnClickListener(listener);
		shareDialogView.findViewById(R.id.menu_share_qq).setOnClickListener(listener);
		shareDialogView.findViewById(R.id.menu_share_other).setOnClickListener(listener);

		shareDialog.show();
	}

	/**
	 * cancel() also dismisses, so the dismiss listener sets both static fields to null.
	 */
	public static void dismissShareDialog() {
		if (shareDialog != null) shareDialog.cancel();
	}

	/**
	 * Shared by all three show methods. It overwrites both static fields without closing any
	 * earlier dialog, then sizes the window to full width and content height at the bottom of the
	 * screen with a slide animation.
	 */
	public static void initShareDialog(final Activity activity) {
		shareDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_share_menu, null);
		shareDialog = new Dialog(activity, R.style.MenuDialogStyle);

		shareDialogView.findViewById(R.id.menu_share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the static field at click time rather than a captured reference, so it
				// closes whatever dialog the field holds then.
				if (getShareDialog() != null) getShareDialog().dismiss();
			}
		});
		shareDialog.setContentView(shareDialogView);
		// Sets both static fields to null on every dismiss, whether from the cancel button,
		// cancel() or the system.
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				shareDialog = null;
				shareDialogView = null;
			}
		});
		Window window = shareDialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MenuDialogAnimFromBottom);
	}

	public static Dialog getShareDialog() {
		return shareDialog;
	}

	public static String getScreenImageCachePath() {
		return buildScreenImagePath();
	}

	public static String getQqAppId() {
		return qqAppId;
	}

	public static String getWeChatAppId() {
		return wechatAppId;
	}

	/**
	 * Returns full-quality JPEG bytes; with needRecycle true the bitmap is unusable after this
	 * call.
	 */
	public static byte[] bitmapToThumbData(Bitmap bitmap, boolean needRecycle) {
		return compressToJpegBytes(bitmap, needRecycle);
	}

	public static String getWeChatShareType() {
			return wechatShareType;
		}

	public static String createWeChatTransaction(String shareType) {
			return createUniqueId(shareType);
		}

	public static byte[] compressToJpegBytes(Bitmap thumbBmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// compress must run before recycle; the bytes are taken from the stream afterwards.
		thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			thumbBmp.recycle();
		}
		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream has no effect, and the bytes were already copied into
		// result.
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String createUniqueId(String shareType) {
		// A null type gives just the millisecond timestamp; otherwise the type is prefixed, for
		// example "webpage" with time 1234 gives "webpage1234".
		return shareType == null ? String.valueOf(System.currentTimeMillis()) : shareType + System.currentTimeMillis();
	}

	public static String getMediaMimeType(String mediaPath) {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		String currentMimeType = "*/*";
		if (mediaPath != null) {
			try {
				mediaMetadataRetriever.setDataSource(mediaPath);
				currentMimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
			} catch (RuntimeException e) {
			}
		}
		try {
			// Runs whether or not setDataSource succeeded, so the retriever is released on every
			// path.
			mediaMetadataRetriever.release();
		} catch (IOException e) {
		}
		return currentMimeType;
	}

	/**
	 * 构建截图保存路径
	 * @return
	 */
	public static String buildScreenImagePath() {
		// The file name is appended directly, so getDataDir() must end with a path separator.
		String filePath = UserSession.getDataDir();
		String imagePath = filePath + "screen_image.jpg";
		return imagePath;
	}

	public static void openMarketPage() {
		try {
			// Opens this package's page through the market: scheme. Any failure, such as no app
			// handling the Uri, is caught and shown as a toast.
			Uri uri = Uri.parse("market://details?id=" + RenraLioApplication.getAppContext().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is required because the activity is started from the application context,
			// not from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			RenraLioApplication.getAppContext().startActivity(intent);
		} catch (Exception e) {
			ToastUtils.postShortToast("您的手机没有安装Android应用市场");
			e.printStackTrace();
		}
	}

}
