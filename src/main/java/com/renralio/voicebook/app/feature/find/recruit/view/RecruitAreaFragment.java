/*
 * Shows the job-seeking web page in a lazily loaded fragment that binds its views, configures a
 * WebView and leaves data loading to the presenter it was created with. The presenter follows the
 * fragment lifecycle: it loads data when the view is set up, pauses and resumes with the page, and
 * is released on destroy. URLs arrive through loadUrlDelayed, which blanks the page first and then
 * loads the real URL, using the clearHistoryPending flag to clear history once that URL finishes.
 * A city picked in CitySelectActivity comes back through onActivityResult, which updates the label
 * and saves the city through the presenter.
 */
package com.renralio.voicebook.app.feature.find.recruit.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.DensityUtils2;
import com.renralio.voicebook.util.InputValidator;

import logging.Logger;

import recruit.RecruitPresenter;

/**
 * 查招工作 求职招聘区 碎片
 *
 */
public class RecruitAreaFragment extends LazyFragment {

    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.wv_main)
    public WebView wvMain;
    @BindView(R.id.ll_change)
    public LinearLayout llChange;

    public Unbinder unbinder;
    public RecruitPresenter presenter;
    /**
     * Set by loadUrl and consumed by the next onPageFinished, so history is cleared once per
     * requested URL.
     */
    private boolean clearHistoryPending;

    /**
     * The presenter is set before the view exists, so initView can call loadData as soon as the
     * views are bound.
     */
    public static RecruitAreaFragment newInstance(RecruitPresenter presenter) {
        RecruitAreaFragment fragment = new RecruitAreaFragment();
        fragment.setPresenter(presenter);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Binding must come first, because wvMain and the other fields are null until it runs.
        unbinder = ButterKnife.bind(this, view);

        WebSettings webSettings = wvMain.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Cached content is used whenever it exists, even when it is stale, and the network is
        // used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is reset before history is cleared, so later page loads within the same
                // session keep their history.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    view.clearHistory();
                }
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
                // Progress is forwarded only below 20 and at 100. For example, 5 and 100 reach the
                // activity but 50 does not, so the indicator changes only at the start and the end
                // of a load.
                if (newProgress < 20 || 100 == newProgress) {
                    BaseActivity ac = (BaseActivity) getActivity();
                    if (ac != null) {
                        ac.showProgress(newProgress);
                    }
                }
            }
        });
        // The height is set before the presenter starts loading, so the first page lays out at its
        // final size.
        adjustWebViewHeight();

        // The presenter is null only when the fragment was not created through newInstance.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recruit_area;
    }

    /**
     * Returns the view the guide highlights for a step. Step 0 maps to the change row and every
     * other step returns null; WorkFindActivity passes its guide index here.
     */
    public View getAnchorView(int step) {
        switch (step) {
            case 0:
                return llChange;
        }
        return null;
    }

    public void setPresenter(RecruitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wvMain != null) {
            // The page is replaced with an empty document before the WebView is destroyed. Nulling
            // wvMain afterwards makes loadUrlDelayed and loadUrl return early.
            wvMain.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvMain.clearHistory();
            wvMain.destroy();
            wvMain = null;
        }
        // Unbinding runs after the WebView teardown and also clears the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        // The WebView is paused along with the presenter and is resumed in onResume.
        wvMain.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        wvMain.onResume();
    }

    /**
     * Returns early when there is no activity. Only inside MainActivity is the WebView height set
     * to the screen height minus 207dp: on a 1920px screen at density 3, that gives 1920 − 621 =
     * 1299px.
     */
    public final void adjustWebViewHeight() {
        Activity activity = getActivity();
        if (activity != null) {
            DensityUtils2.adaptActivity(activity);
        } else {
            return;
        }
        if (activity instanceof MainActivity) {
            Point outSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(outSize);
            int height = outSize.y;
            Logger.logInt("screen height", height);
            ViewGroup.LayoutParams layoutParams = wvMain.getLayoutParams();
            layoutParams.height = height - DensityUtils.dp2px(activity, 207.0F);
            wvMain.setLayoutParams(layoutParams);
        }
    }

    public void setLocation(String location) {
        // Before the lazy load has run, the location is dropped rather than stored.
        if (isLoaded() && tvLocation != null) {
            tvLocation.setText(location);
        }
    }

    /**
     * Does nothing before load or after the WebView is destroyed. The page is blanked first, then
     * the URL loads 100 ms later. History is cleared once that URL has loaded, so going back does
     * not return to the blank page.
     */
    public void loadUrlDelayed(final String moreUrl) {
        if (!isLoaded() || wvMain == null) {
            return;
        }
        // Blanking first hides the previous page while the 100 ms delay runs.
        wvMain.loadUrl("about:blank");
        wvMain.postDelayed(() -> loadUrl(moreUrl), 100);
    }

    @OnClick(R.id.tv_change)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), CitySelectActivity.class);
        // Request code 18 is matched in onActivityResult to recognise the city picker's result.
        startActivityForResult(intent, 18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // The picked city is read from the "city" extra of the result intent.
            String city = data.getStringExtra("city");
            CrashReporter.getInstance().onLogSent(getResources().getString(R.string.label_crash_select_cities) + "." + city);
            // The suffix is added after logging, so the crash log records the bare name while the
            // label and the saved value carry the suffix.
            city = city + "市";
            if (tvLocation != null) {
                tvLocation.setText(city);
            }
            if (!InputValidator.isBlank(city) && presenter != null) {
                presenter.saveCity(city);
            }
        }
    }

    private void loadUrl(String url) {
        if (wvMain == null) {
            return;
        }
        // The flag is set before loading, so the finish of this URL's load triggers the history
        // clear.
        clearHistoryPending = true;
        wvMain.loadUrl(url);
    }
}
