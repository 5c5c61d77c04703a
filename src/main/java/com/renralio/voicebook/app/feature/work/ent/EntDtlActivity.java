/*
 * Shows a recruitment detail web page whose address arrives in the starting intent under
 * EXTRA_URL. initWidgets inflates and binds the layout, configures the WebView and registers a
 * JsBridge, which the page calls as "android" to close the screen, open the contact dialog or open
 * a share dialog. Bridge calls switch to the UI thread before touching any views. onDestroy
 * empties and then destroys the WebView.
 */
package com.renralio.voicebook.app.feature.work.ent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.ShareUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示企业招聘详情的网页
 */
public class EntDtlActivity extends BaseActivity {
    @BindView(R.id.wv_main) public WebView wvMain;
    /**
     * Intent extra key for the full page address; EntRcrtActivity puts the absolute address under
     * this key.
     */
    public static String EXTRA_URL = "url";

    /**
     * Static entry point that the bridge's UI-thread runnable uses to reach showContactDialog.
     */
    public static void forwardContacts(EntDtlActivity activity, List<String> person, List<String> phone, List<String> email) {
        activity.showContactDialog(person, phone, email);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initView() {
        // initView reads wvMain, so it depends on initWidgets having already bound and set up the
        // WebView. Without an intent, the screen closes without loading anything.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String url = intent.getStringExtra(EXTRA_URL);
        wvMain.loadUrl(url);
    }

    @Override
    public void initData() {
    }


    /**
     * JavaScript must be enabled so the page can reach the JsBridge methods registered at the end
     * of this method.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void initWebView() {
        WebSettings setting = wvMain.getSettings();
        //支持JavaScript
        setting.setJavaScriptEnabled(true);
        //缓存模式
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以被显示的屏幕控制
        setting.setLoadWithOverviewMode(true);

        wvMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        wvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Uses the same filter as the work area page: progress 0 to 19 and 100 is shown,
                // and 20 to 99 is skipped.
                if(newProgress<20 || 100==newProgress){
                    showProgress(newProgress);
                }
            }
        });

        // Exposes the @JavascriptInterface methods of JsBridge to page scripts as the global
        // object android. Public methods without that annotation, such as parseStringList, cannot
        // be called from the page.
        wvMain.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    public void onDestroy() {
        if (wvMain != null) {
            // The WebView first loads an empty document, then clears its history and cache (disk
            // files included, since the flag is true), and only then is destroyed. Setting the
            // field to null afterwards makes the null check skip this block on any later call.
            wvMain.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvMain.clearHistory();
            wvMain.clearCache(true);
            wvMain.destroy();
            wvMain = null;
            System.gc();
        }
        super.onDestroy();
    }

    public final void showContactDialog(List<String> person, List<String> phone, List<String> email) {
        EntContactDialog dialog = new EntContactDialog(this);
        dialog.showContacts(person, phone, email);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ent_dtl);
        ButterKnife.bind(this);
        initWebView();
    }

    public class JsBridge {
        /**
         * Converts an org.json array to a List<String> by turning it into text and letting
         * fastjson parse that text. For example, ["a","b"] becomes a list of two items.
         */
        public final List<String> parseStringList(JSONArray jst) {
            return JSON.parseArray(jst.toString(), String.class);
        }

        /**
         * Called from the page to close this screen.
         */
        @JavascriptInterface
        public void back() {
            EntDtlActivity.this.finish();
        }

        @JavascriptInterface
        public void contact(String obj) {
            // The page passes one JSON object with person, phone and email arrays, for example
            // {"person":["x"],"phone":["y"],"email":[]}. If any of these keys is missing or is not
            // an array, getJSONArray throws, the error is printed and no dialog is shown.
            try {
                JSONObject json = new JSONObject(obj);
                List<String> person = parseStringList(json.getJSONArray("person"));
                List<String> phone = parseStringList(json.getJSONArray("phone"));
                List<String> email = parseStringList(json.getJSONArray("email"));
                // The bridge runs on the WebView's own thread; the dialog is built on the UI thread.
                runOnUiThread(() -> EntDtlActivity.forwardContacts(EntDtlActivity.this, person, phone, email));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void share(String title, String cover, String description, String routerUrl) {
            // routerUrl and cover are relative paths that are joined to the fixed site origin. For
            // example, a cover of "/img/a.png" becomes the origin followed by /img/a.png. The
            // share dialog is built on the UI thread.
            runOnUiThread(() -> ShareUtil.showWebpageShareDialog(EntDtlActivity.this
                    , "https://pro.service.example" + routerUrl
                    , title
                    , description
                    , "https://pro.service.example" + cover
            ));
        }
    }
}
