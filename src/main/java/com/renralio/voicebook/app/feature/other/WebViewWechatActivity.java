package com.renralio.voicebook.app.feature.other;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

/**
 * Web page whose links may open WeChat (weixin:// and other app schemes): those go to the app that
 * handles them, web links stay in the page. Extras: "0x00000001" the address, "0x00000002" the title.
 */
public class WebViewWechatActivity extends BaseActivity {

    public WebView webView;

    @Override
    protected void initWidgets() {
        setContentView(R.layout.activity_webview_wechat);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(WebActivity.WEB_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) return false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (canResolveIntent(intent)) startActivity(intent);
                else showToast2("请先安装微信");
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(WebActivity.WEB_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else finish();
    }
}
