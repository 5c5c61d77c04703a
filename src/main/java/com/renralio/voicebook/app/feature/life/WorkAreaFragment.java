/*
 * Shows the work-area H5 page in a WebView alongside two native entries, one for job search and
 * one for company recruiting. initView binds the views, then configures and loads the page. Taps
 * on the two entries reach onViewClicked, which starts the matching activity and records an
 * analytics event. Load progress goes to the host MainActivity only when it is below 20 or at 100.
 */
package com.renralio.voicebook.app.feature.life;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.recruit.view.WorkFindActivity;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.work.ent.EntRcrtActivity;

import analytics.EventTracker;

/**
 * 生活-工作专区，WebView H5页面，并设有工作查找/名企专场
 *
 */

@Deprecated
public class WorkAreaFragment extends LazyFragment {
    @BindView(R.id.wv_main)
    public WebView wvMain;

    @Override
    public int getLayoutId() {
        return R.layout.work_area_fragment_layout;
    }

    @Override
    public void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        initWebView();
    }

    public final void initWebView() {
        WebSettings webSetting = wvMain.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the page to the screen width, and
        // SINGLE_COLUMN lays its text out in a single column.
        webSetting.setUseWideViewPort(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Each override here only calls the default, so navigation and resource loading stay
        // inside the WebView.
        wvMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        wvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The cast requires the host activity to be MainActivity; a null activity is
                // skipped.
                if (newProgress < 20 || 100 == newProgress) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.showProgress(newProgress);
                    }
                }
            }
        });

        wvMain.loadUrl("https://pro.service.example/work-index/#/");
    }

    /**
     * The generated binding wires both ids to this method through debounced listeners.
     */
    @OnClick({R.id.ll_work_find, R.id.ll_ent_recruit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_work_find:
                openWorkFind();
                // The event is recorded after the activity is started, with a fixed label for each
                // entry and a zero value.
                EventTracker.track("normal", "生活.工作专区.工作查找", 0L, null);
                break;
            case R.id.ll_ent_recruit:
                openEntRecruit();
                EventTracker.track("normal", "生活.工作专区.名企专场", 0L, null);
                break;
        }
    }

    public final void openEntRecruit() {
        Intent intent = new Intent(getActivity(), EntRcrtActivity.class);
        startActivity(intent);
    }

    public final void openWorkFind() {
        Intent intent = new Intent(getActivity(), WorkFindActivity.class);
        startActivity(intent);
    }
}
