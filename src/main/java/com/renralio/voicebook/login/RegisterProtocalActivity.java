/*
 * Shows the registration agreement in a WebView under a toolbar that has an up arrow. The address
 * comes from the register_protocal_url string resource, and links opened inside the page load in
 * the same WebView.
 */
package com.renralio.voicebook.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralio.voicebook.R;

public class RegisterProtocalActivity extends AppCompatActivity {

    private WebView webView;
    private String url;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_webpage);
        toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        url = getString(R.string.register_protocal_url);
        this.webView = (WebView) findViewById(R.id.setting_feed_web_view);
        // JavaScript is enabled before the first loadUrl, so the page script runs from its first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up always goes to LoginActivity, whichever screen opened this one.
            NavUtils.navigateUpTo(this, new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
