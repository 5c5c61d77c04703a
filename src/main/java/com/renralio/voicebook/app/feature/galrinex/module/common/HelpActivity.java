/*
 * Shows the usage help page in a WebView, loaded fresh from the network with JavaScript on, with a
 * back row that closes the screen. initView sets the inherited resumeTime and pageName fields. A
 * page leave is recorded both when the app goes to the background and when the activity is
 * destroyed.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.TimeUtils;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.wv_help)
    public WebView wvHelp;

    public Unbinder unbinder;

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initWidgets never ran, so the check skips unbinding in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
        recordPageLeave();
    }

    @Override
    public void initView() {
        resumeTime = TimeUtils.getServerTimeMillis();
        pageName = "使用帮助";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_help);
        unbinder = ButterKnife.bind(this);

        // LOAD_NO_CACHE skips the WebView cache, so each visit requests the page again.
        wvHelp.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvHelp.getSettings().setJavaScriptEnabled(true);
        wvHelp.loadUrl("https://app.example/html5/useHelp.html");
    }
}
