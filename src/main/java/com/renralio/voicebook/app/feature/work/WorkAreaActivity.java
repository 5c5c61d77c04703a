/*
 * Shows the work area screen: a shadowed row of icons above a WebView that loads a fixed remote
 * index page. initWidgets inflates the layout, binds the views, draws the icon row's shadow and
 * then sets up and loads the WebView. The back icon closes the screen and each of the other three
 * icons starts its own activity. The resume, background and destroy hooks call the page timing
 * methods, and initView sets the page name.
 */
package com.renralio.voicebook.app.feature.work;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import shadow.ShadowHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.recruit.view.WorkFindActivity;
import com.renralio.voicebook.app.feature.work.ent.EntRcrtActivity;
import com.renralio.voicebook.app.feature.work.jobknowledge.JobKnowledgeActivity;
import com.renralio.voicebook.util.DensityUtils;

/**
 * 工作专区 Activity
 */
public class WorkAreaActivity extends BaseActivity {
    /**
     * Container of the icon row; initWidgets draws a white rounded shadow behind it.
     */
    @BindView(R.id.cl_icons) public ConstraintLayout clIcons;
    @BindView(R.id.wv_main) public WebView wvMain;

    /**
     * The superclass call makes the status bar transparent first, and then dark status bar content
     * is applied on top of that setup.
     */
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void initView() {
        pageName = "工作专区";
    }

    @Override
    public void initData() {
    }

    /**
     * Configures the WebView and starts the load. It runs from initWidgets after ButterKnife.bind,
     * because wvMain is null until binding fills it.
     */
    public final void initWebView() {
        WebSettings setting = wvMain.getSettings();
        //支持JavaScript
        setting.setJavaScriptEnabled(true);
        //自适应屏幕
        setting.setUseWideViewPort(true);
        //缓存模式
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以被显示的屏幕控制
        setting.setLoadWithOverviewMode(true);
        //开启h5(APPcache)缓存功能
        setting.setAppCacheEnabled(true);
        //开启DOM storage API 功能
        setting.setDomStorageEnabled(true);
        //设置布局排版
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Every override only defers to the default WebViewClient, so links open inside this
        // WebView instead of an outside browser.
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
                // Progress reaches showProgress only at the start and the end. For example, 5 and
                // 100 are passed on, while 20 through 99 are skipped.
                if(newProgress<20 || 100==newProgress){
                    showProgress(newProgress);
                }
            }
        });
        // The load starts only after the settings and both clients are in place, so they already
        // apply to this first request.
        wvMain.loadUrl("https://pro.service.example/work-index/#/");
    }

    /**
     * Starts EntRcrtActivity with no extras.
     */
    public final void openEntRecruit() {
        Intent intent = new Intent(this, EntRcrtActivity.class);
        startActivity(intent);
    }

    public final void openWorkFind() {
        startActivity(new Intent(this, WorkFindActivity.class));
    }

    public final void openJobKnowledge() {
        Intent intent = new Intent(this, JobKnowledgeActivity.class);
        startActivity(intent);
    }

    /**
     * Records the resume time on each return to the foreground. A leave is recorded both when the
     * app moves to the background and in onDestroy.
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
        recordPageLeave();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_work_area);
        ButterKnife.bind(this);
        // The 6dp corner radius and the 4dp shadow offset are converted to pixels for the current
        // screen density. The shadow colour string carries its own alpha.
        int round = DensityUtils.dp2px(this, 6);
        int offset = DensityUtils.dp2px(this, 4);

        ShadowHelper.setShadow(clIcons, Color.WHITE, round, Color.parseColor("#60d2d2d2"), offset, 0, 0);

        // WebView setup comes last, after binding has filled wvMain.
        initWebView();
    }

    /**
     * One handler serves all four bound icons and tells them apart by view id. An id that is not
     * listed falls through and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_rcrt, R.id.iv_find, R.id.iv_knowledge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_rcrt: // 企业代招
                openEntRecruit();
                break;
            case R.id.iv_find:
                openWorkFind();
                break;
            case R.id.iv_knowledge:
                openJobKnowledge();
                break;
        }
    }

}
