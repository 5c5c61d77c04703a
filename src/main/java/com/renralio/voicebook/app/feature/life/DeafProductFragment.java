/*
 * Hosts an H5 product page in a WebView and links it to native features through a JavaScript
 * bridge. The page can ask for sharing, back navigation, opening a link in WebActivity, or showing
 * a tutorial icon. The icon's target is kept in tutorialUrl until the icon is tapped. Links to two
 * shopping sites are taken out of the WebView and handed to PageRouter, and load progress is
 * passed to the host MainActivity.
 */
package com.renralio.voicebook.app.feature.life;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.ThreadUtils;

import logging.Logger;

/**
 * 聋人特色生活-聋人特色产品界面
 *
 */

@Deprecated
public class DeafProductFragment extends LazyFragment {
    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.iv_tutorial)
    public ImageView ivTutorial;

    public String productUrl = "https://short-link.example/product";
    /**
     * Set only by the page through showTutorial, at the same time the tutorial icon is made
     * visible; null until then.
     */
    public String tutorialUrl;

    @Override
    public int getLayoutId() {
        return R.layout.deaf_product_fragment_layout;
    }

    @Override
    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        initWebView();

        ivTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), getString(R.string.lbl_browser), tutorialUrl);
            }
        });
    }

    public final void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Pages are always fetched from the network instead of the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.log(url);
                // When a page whose URL contains "service-host" finishes loading, the tutorial
                // icon is hidden again.
                if (url.contains("service-host")) {
                    ivTutorial.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Defers to the default handling, so the WebView fetches its resources itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The String overload's result decides whether the WebView loads the request itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shop item links stop the current load and open outside the WebView; returning
                // true keeps the WebView from also loading them.
                if (url.contains("item.taobao.com") || url.contains("item.jd.com")) {
                    view.stopLoading();
                    PageRouter.openExternalViewer(url);
                    return true;
                }
                super.shouldOverrideUrlLoading(view, url);
                // Any other URL returns false, so the WebView loads it in place.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only progress below 20 and the final 100 are forwarded, so the host sees the
                // start and end of a load rather than every step. The cast requires the fragment
                // to be hosted by MainActivity.
                if (newProgress < 20 || 100 == newProgress) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.showProgress(newProgress);
                    }
                }
            }
        });

        // Page scripts reach the bridge through the global name android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl(productUrl);
    }

    /**
     * 不可改名，JS代码写死了这些名称
     */
    public class JsBridge {
        /**
         * Bridge methods are called on the WebView's JavaScript thread, not on the main thread.
         */
        @JavascriptInterface
        public void share(String title, String url) {
            Logger.log("分享", title, url);
            ShareUtil.showWebpageShareDialog(getActivity(), title, url, "", null);
        }

        @JavascriptInterface
        public void back() {
            // Navigation touches the WebView, so it is posted to the main thread; nothing happens
            // when there is no history to go back to.
            ThreadUtils.runOnMainThread(() -> {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            });
        }

        @JavascriptInterface
        public void link(String url, String title) {
            Logger.log(url, title);
            // Blank URLs are ignored; any other URL opens in WebActivity with the title the page
            // supplies.
            if (InputValidator.isBlank(url)) {
                return;
            }
            WebActivity.start(getActivity(), title, url);
        }

        @JavascriptInterface
        public void showTutorial(String url) {
            if (!InputValidator.isBlank(url)) {

                // The field write and the visibility change run together on the main thread, so a
                // tap on the icon sees the URL that made it visible.
                ThreadUtils.runOnMainThread(() -> {
                    tutorialUrl = url;
                    ivTutorial.setVisibility(View.VISIBLE);
                });
            }
        }
    }
}
