/*
 * Shows one web page in a WebView, with its title, URL, share text, page tag and questionnaire
 * flag passed as intent extras that launch writes and initView reads back. Setup runs through the
 * base class hooks: initWidgets inflates the layout and binds the views, initData configures the
 * WebView and installs a JavaScript bridge plus page and chrome clients, and initView loads the
 * URL, so initView needs tvTitle and webView to be bound first. Native code calls into the page
 * through evaluateJs and callJsFunction, which post script onto the WebView's thread. File uploads
 * the page asks for wait in fileCallbackArray or fileCallback until onActivityResult answers them.
 * On one particular host, the clients hide parts of the page and show two banner ads unless a
 * saved preference turns them off.
 */
package com.renralio.voicebook.app.feature.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.JsBridge;

import logging.Logger;

import java.io.File;

/**
 * pageName, showProgress, recordResumeTime and recordPageLeave are inherited from BaseActivity and
 * are not declared here.
 */
public class WebActivity extends BaseActivity {

    /**
     * Keys of the intent extras; launch writes them and initView reads them, so both sides must
     * use the same constants.
     */
    public static final String WEB_URL = "0x00000001";
    public static final String WEB_TITLE = "0x00000002";
    public static final String IS_QUESTIONNAIRE = "0x00000003";
    public static final String PAGE_NAME = "0x00000004";
    public static final String SHARE_TITLE = "0x00000006";
    public static final String SHARE_CONTENT = "0x00000007";
    /**
     * Lets onActivityResult pick out the result of the chooser started by launchFileChooser.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 100;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    /**
     * Holds about:blank until initView replaces it with the WEB_URL extra; recordResumeTime and
     * onDestroy check it for null and empty before using it.
     */
    public String url = "about:blank";
    /**
     * Replaced in initView, which falls back to the app_name string when the WEB_TITLE extra is
     * absent or null.
     */
    public String title = "声悦";
    public String shareTitle = "";
    public String shareContent = "";
    public WebView webView = null;
    public boolean isQuestionnaire = false;
    /**
     * Set to a new photo path each time launchFileChooser runs; onActivityResult checks this file
     * when the chooser returns no URI.
     */
    public String cameraImagePath;
    /**
     * Pending upload callbacks, only one of them filled per chooser request; each gets one value
     * and is then set to null by onActivityResult or resetFileCallbacks.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackArray;
    @BindView(R.id.toolbar)
    public RelativeLayout toolbar;
    @BindView(R.id.banner_web_view)
    public FrameLayout bannerWebView;
    @BindView(R.id.banner_web_view_bottom)
    public FrameLayout bannerWebViewBottom;

    /**
     * Created on first use by ensureBannerView and ensureBannerViewBottom and destroyed in
     * onDestroy.
     */
    public ATBannerView bannerView;
    public ATBannerView bannerViewBottom;

    public Unbinder unbinder;

    /**
     * Opens a plain page: no share title, empty share content, no page tag and not a
     * questionnaire.
     */
    public static void start(Context context, String title, String url) {
        launch(context, title, url, null, "", null, false);
    }

    /**
     * The third string is passed in the page tag position, so it is stored under PAGE_NAME; share
     * content stays empty.
     */
    public static void startWithContent(Context context, String title, String url, String shareContext) {
        launch(context, title, url, null, "", shareContext, false);
    }


    /**
     * Title, URL, questionnaire flag and share content are always put; a null share title or page
     * tag is left out, so initView falls back to an empty string for them. The intent is built on
     * the application context, and the caller's context is only used to start it.
     */
    public static void launch(Context context, String title, String url, String shareTitle, String shareContent, String pageTag, boolean isQuestionnaire) {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), WebActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(IS_QUESTIONNAIRE, isQuestionnaire);
        intent.putExtra(SHARE_CONTENT, shareContent);
        if (shareTitle != null)
            intent.putExtra(SHARE_TITLE, shareTitle);
        if (pageTag != null)
            intent.putExtra(PAGE_NAME, pageTag);
        context.startActivity(intent);
    }

    /**
     * Answers any pending upload callback with null, which tells the page that no file was chosen,
     * then clears it so it is not answered twice.
     */
    public final void resetFileCallbacks() {
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 75 dp at density 2.75 gives
     * 206.25 + 0.5 = 206.75, which becomes 206.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The first call creates the top banner, empties its container and adds it at 360 by 75 dp
     * with a 10 dp top margin on a white background. Later calls keep the same view and only
     * resize it to the screen-wide size from createBannerLayoutParams.
     */
    public final ATBannerView ensureBannerView() {
        if (bannerView == null) {
            if (bannerView != null) {
                bannerWebView.removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = new ATBannerView(this);
            bannerView.setPlacementId("YOUR_PLACEMENT_ID");
            // Empties the container so it holds only the new banner.
            bannerWebView.removeAllViews();
            // 计算宽度和高度
            int width = dpToPx(this, 360); // 宽度为360dp转换为像素
            int height = dpToPx(this, 75); // 高度为75dp转换为像素
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // 设置外边距
            layoutParams.topMargin = dpToPx(this, 10); // 上边外边距为10dp转换为像素
            bannerView.setBackgroundColor(Color.WHITE);
            bannerWebView.addView(bannerView, layoutParams);
        } else {
            bannerView.setLayoutParams(createBannerLayoutParams());
        }
        return bannerView;
    }
    /**
     * Same steps as ensureBannerView, applied to the bottom banner and its container.
     */
    public final ATBannerView ensureBannerViewBottom() {
        if (bannerViewBottom == null) {
            if (bannerViewBottom != null) {
                bannerWebViewBottom.removeView(bannerViewBottom);
                bannerViewBottom.destroy();
            }
            bannerViewBottom = new ATBannerView(this);
            bannerViewBottom.setPlacementId("YOUR_PLACEMENT_ID");
            bannerWebViewBottom.removeAllViews();
            // 计算宽度和高度
            int width = dpToPx(this, 360); // 宽度为360dp转换为像素
            int height = dpToPx(this, 75); // 高度为75dp转换为像素
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // 设置外边距
            layoutParams.topMargin = dpToPx(this, 10); // 上边外边距为10dp转换为像素
            bannerViewBottom.setBackgroundColor(Color.WHITE);
            bannerWebViewBottom.addView(bannerViewBottom, layoutParams);
        } else {
            bannerViewBottom.setLayoutParams(createBannerLayoutParams());
        }
        return bannerViewBottom;
    }




    /**
     * Returns the inherited pageName, which initView sets from the PAGE_NAME extra and
     * recordResumeTime can overwrite for two known URLs.
     */
    public String getSubtitle() {
        return pageName;
    }
    /**
     * Passes the event name to AccountService.receiveTaskReward; this class only ever sends
     * "questionnaire".
     */
    public final void reportEvent(String event) {
        AccountService.getInstance().receiveTaskReward(event);
    }

    /**
     * Routes every foreground resume through recordResumeTime, which also fixes pageName for known
     * URLs.
     */
    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    /**
     * Width is the full screen width and height is width / 6.4 rounded, e.g. a 1080 px wide screen
     * gives 1080 / 6.4 = 168.75, rounded to 169 px.
     */
    public final FrameLayout.LayoutParams createBannerLayoutParams() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size); // 获取屏幕尺寸
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size.x, Math.round(size.x / 6.4f)); // 设置广告视图宽度为屏幕宽度，高度为宽度的1/6.4
        return params;
    }

    /**
     * Called when the app goes to the background; records that the user left the page.
     */
    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    public String getTitleText() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebViewInstance() {
        return webView;
    }

    /**
     * Runs after every finished page load, after any host-specific hiding script; subclasses can
     * override it to act on loaded pages.
     */
    public void onPageFinishedHook(WebView webView, String url) {
        //do nothing in WebActivity
    }

    public final void reloadPage() {
        webView.reload();
    }

    /**
     * Wraps the JSON text in single quotes as the one argument to the named function, then posts
     * the script so it runs on the WebView's thread. For example, reportAppStatus(true) calls
     * nativeHook with a JSON string whose action is appRunStatus and whose params.status is front.
     */
    public void evaluateJs(String action, JSONObject params) {
        if (webView != null) {
            final String script = "javascript:" + action + "('" + params.toString() + "')";
            webView.post(new Runnable() {
                @Override
                @RequiresApi(api = 19)
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * Tells the page whether the app is in front or in the background; onResume and onPause call
     * it.
     */
    public void reportAppStatus(boolean isFront) {
        JSONObject callbackJson = new JSONObject();
        callbackJson.put("action", "appRunStatus");
        JSONObject appParams = new JSONObject();
        appParams.put("status", isFront ? "front" : "background");
        callbackJson.put("params", appParams);
        evaluateJs("nativeHook", callbackJson);
    }

    /**
     * Quotes each argument and joins them with commas, e.g. ("show", "a", "b") builds
     * javascript:show('a','b') and no arguments builds javascript:show().
     */
    public void callJsFunction(String functionName, String... params) {
        StringBuilder sb = new StringBuilder();
        for (String param : params) {
            sb.append("'" + param + "',");
        }
        // Only with at least one argument is there a trailing comma to cut from the end.
        if (params.length > 0) {
            if (sb.length() > 0) {
                sb.replace(sb.lastIndexOf(","), sb.length(), "");
            }
        }
        final String script = "javascript:" + functionName + "(" + sb.toString() + ")";
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript exists from KitKat on; older versions run the javascript:
                    // URL through loadUrl.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl(script);
                    }
                }
            });
        }
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /** 启动文件选择器 */
    public final void launchFileChooser() {
        // Builds a chooser for any openable file type and adds the camera as an extra choice that
        // writes its photo to cameraImagePath.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses a timestamp file name in the public DCIM folder, so each launch gets a new path and
        // onActivityResult looks at this launch's photo.
        cameraImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        Intent chooser = Intent.createChooser(i, "选择文件");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
        startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * After the base bookkeeping, gives the usage and feedback URLs fixed page names; any other
     * URL keeps the pageName set by initView.
     */
    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        if (url != null && !"".equals(url)) {
            if (url.equals(getString(R.string.usage_url))) {
                pageName = "听障用品";
            } else if (url.equals(getString(R.string.feedback_url))) {
                pageName = "意见反馈";
            }
        }
    }

    /**
     * From API 23 on, the status bar becomes transparent with dark icons and the layout is drawn
     * beneath it; older versions are left as they are.
     */
    @Override
    public void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Resolves the chooser result in order: a picked URI, else the camera photo if its file
     * exists, then a real file path from FileUtils, which must be an existing regular file. The
     * file URI goes to the callback that matches the API level; every other outcome falls through
     * to resetFileCallbacks, so the page always gets an answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A cancelled chooser or a result without data counts as no selection.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // The camera writes to the path given in EXTRA_OUTPUT and its result may carry no URI,
            // so the saved path is checked.
            if (result == null && !InputValidator.isBlank(cameraImagePath)) {
                File file = new File(cameraImagePath);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    // Asks the media scanner to index the new photo.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            if (result != null) {
                String actualPath = FileUtils.getRealPathFromUri(this, result);
                if (!InputValidator.isBlank(actualPath)) {
                    File file = new File(actualPath);
                    if (file.exists() && file.isFile()) {
                        Uri fileUri = Uri.fromFile(file);
                        // From Lollipop on, uploads come through onShowFileChooser's array
                        // callback; older versions come through openFileChooser's single callback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (fileCallbackArray != null && fileUri != null) {
                                fileCallbackArray.onReceiveValue(new Uri[] {fileUri});
                                fileCallbackArray = null;
                                // Returning here skips resetFileCallbacks, so the callback that
                                // was just answered is not answered again.
                                return;
                            }
                        } else {
                            if (fileCallback != null && fileUri != null) {
                                fileCallback.onReceiveValue(fileUri);
                                fileCallback = null;
                                return;
                            }
                        }
                    }
                }
            }
            // Reached when the chooser was cancelled, the path could not be resolved, the file is
            // missing, or no callback is waiting.
            resetFileCallbacks();
        }
    }

    /**
     * Walks back through the page history before closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (url != null && !"".equals(url))
            recordPageLeave();

        // Before Lollipop, the WebResourceRequest form of shouldInterceptRequest is never called,
        // so the questionnaire reward is reported on leaving instead.
        if (isQuestionnaire && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            reportEvent("questionnaire");
        }
        if (webView != null) {
            // Loads an empty page and clears history before destroying the WebView, then drops the
            // reference.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
            System.gc();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (bannerViewBottom != null) {
            bannerViewBottom.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportAppStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportAppStatus(true);
    }

    /**
     * Wired to the four toolbar buttons by WebActivity_ViewBinding; back behaves like
     * onBackPressed.
     */
    @OnClick({R.id.iv_back, R.id.iv_reload, R.id.iv_share, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_reload:
                reloadPage();
                break;
            case R.id.iv_share:
                ShareUtil.showWebpageShareDialog(this, url, title, shareTitle, shareContent);
                break;
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Reads all extras, shows the title and loads the URL. With no extras nothing is loaded and
     * the fields keep their defaults.
     */
    @Override
    public void initView() {
        Intent valueIntent = getIntent();
        if (valueIntent != null) {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                title = data.getString(WEB_TITLE, getString(R.string.app_name));
                shareTitle = data.getString(SHARE_TITLE, "");
                url = data.getString(WEB_URL);
                pageName = data.getString(PAGE_NAME, "");
                isQuestionnaire = data.getBoolean(IS_QUESTIONNAIRE, false);
                shareContent = data.getString(SHARE_CONTENT, "");
                tvTitle.setText(title);
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Turns on JavaScript and DOM storage and exposes a JsBridge to page scripts under the name
     * "android". The wide viewport and overview mode fit the page to the screen, and the cache
     * mode skips cached responses.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this, webView), "android");
        websettings.setUseWideViewPort(true);
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不加载缓存
        websettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so HTTPS pages may load HTTP resources.
            webView.getSettings().setMixedContentMode(0);
        }

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 判断是否为目标页面，如果是则隐藏部分元素
                if (url != null && url.contains("https://shouyu.bmcx.com/")) {
                    // 执行注入的JavaScript代码来隐藏元素
                    String js = "javascript:function hideOther() {" +
                            "document.getElementById('pmk_sj_top').style.display='none';" +
                            "document.getElementById('pmk_sj_menu').style.display='none';" +
                            "document.getElementById('ggwz___1').style.display='none';" +
                            "document.getElementById('pmk_sj_hddb').style.display='none';" +
                            "document.getElementById('ggwz___11').style.display='none';" +
                            "document.getElementById('pmk_sj_lxwm').style.display='none';" +
                            "document.getElementById('jie_mian_qie_huan').style.display='none';" +
                            "document.getElementById('main_title').style.display='none';" +
                            "document.getElementsByClassName('xiaoshuomingkuang_biaoti')[0].style.display='none';" +
                            "document.getElementsByClassName('xiaoshuomingkuang_neirong')[0].style.display='none';" +
                            "}";
                    // The first load defines hideOther and the second calls it; this happens after
                    // each finished page on that host.
                    view.loadUrl(js);
                    view.loadUrl("javascript:hideOther();");
                }
                // Runs for every URL, not only the target host.
                onPageFinishedHook(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 判断是否为目标页面，如果是则按设置显示横幅广告
                if (url != null && url.contains("https://shouyu.bmcx.com/")) {
                    // A true isNearLifelong preference hides both banner containers; otherwise
                    // both are shown for this host.
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "voicebook_pref", Context.MODE_PRIVATE);
                    boolean z=sharedPreferences.getBoolean("isNearLifelong",false);
                    if(z){
                        bannerWebView.setVisibility(View.GONE);
                        bannerWebViewBottom.setVisibility(View.GONE);
                    }else{
                        bannerWebView.setVisibility(View.VISIBLE);
                        bannerWebViewBottom.setVisibility(View.VISIBLE);
                    }

                    ATBannerView bannerView;
                    ATBannerView bannerViewBottom;

                    // Banners load only when UserSession is initialized and its ad switch is off.
                    // This runs on each page start on the host; after the first time, the ensure
                    // methods reuse the same views.
                    if (UserSession.isInitialized() && !UserSession.isAdSwitchOn()) {
                        bannerView = ensureBannerView();
                        bannerView.loadAd();
                        // The top listener only logs load and failure; on close it destroys the
                        // banner and empties its container.
                        bannerView.setBannerAdListener(new ATBannerExListener() {
                            @Override
                            public void onBannerLoaded() {
                                Log.e("TAG", "onBannerLoaded: " );
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                Log.e("TAG", "onBannerFailed: " );
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                ensureBannerView().destroy();
                                bannerWebView.removeAllViews();
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }

                            @Override
                            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

                            }

                            @Override
                            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                            }
                        });

                        // Same loading as the top banner; its listener only acts on close.
                        bannerViewBottom = ensureBannerViewBottom();
                        bannerViewBottom.loadAd();
                        bannerViewBottom.setBannerAdListener(new ATBannerExListener() {
                            @Override
                            public void onBannerLoaded() {
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                ensureBannerViewBottom().destroy();
                                bannerWebViewBottom.removeAllViews();
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {

                            }

                            @Override
                            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

                            }

                            @Override
                            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                            }
                        });

                    }

                }
            }

            // Every POST request from a questionnaire page reports the reward, so several POSTs
            // report it several times. Returning the default result lets the WebView load the
            // request normally.
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (isQuestionnaire && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && "POST".equals(request.getMethod())) {
                    reportEvent("questionnaire");
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Always returns false, so the WebView loads these requests itself.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                super.shouldOverrideUrlLoading(view, request);

                return false;

            }

            // URLs containing "weixin" are opened outside the WebView with ACTION_VIEW, and true
            // stops the WebView from loading them; every other URL loads in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("weixin")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }

                super.shouldOverrideUrlLoading(view, url);
                return false;
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress is shown only below 20 or at exactly 100, e.g. 10 and 100 are shown
                // while 50 is skipped.
                if(20 > i || 100 == i){
                    showProgress(i);
                }
            }

            // Keeps the callback for onActivityResult and returns true to say the app will answer
            // it; the chooser parameters are ignored and any file type is offered.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                fileCallbackArray = filePathCallback;
                launchFileChooser();
                return true;
            }

            // 单文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Not part of WebChromeClient's public API, so it has no @Override; older WebView
                // versions look it up by name for uploads.
                fileCallback = uploadMsg;
                launchFileChooser();
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
                // Sends page console output to the log under the WebViewLog tag, with the script
                // line and source.
                Logger.t("WebViewLog", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });


    }

    /**
     * Does nothing when the WebView has not been created yet or has already been destroyed.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object object, String className) {
        if (webView != null) {
            webView.addJavascriptInterface(object, className);
        }
    }

    /**
     * Inflates the layout, binds the annotated views and finds the WebView by id, since it has no
     * binding annotation.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_webview);
        unbinder = ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.webview);
        // Uses whatever url holds at this moment, which is the about:blank default unless initView
        // has already run.
        if(url.contains("https://shouyu.bmcx.com/")){
            bannerWebView.setVisibility(View.VISIBLE);
            bannerWebViewBottom.setVisibility(View.VISIBLE);
        }
        SharedPreferences sharedPreferences = getSharedPreferences(
                "voicebook_pref", Context.MODE_PRIVATE);
        boolean z=sharedPreferences.getBoolean("isNearLifelong",false);
        // The isNearLifelong preference overrides the check above and hides both banner
        // containers.
        if(z){
            bannerWebView.setVisibility(View.GONE);
            bannerWebViewBottom.setVisibility(View.GONE);
        }
    }


}
