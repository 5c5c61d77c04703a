/*
 * A lazily loaded tab fragment with its layout and four views bound in initView. Each time the tab
 * is reported visible, it sends an external view intent for a fixed shop address; the in-layout
 * WebView is only driven by the back button. When the view is torn down, the WebView is blanked,
 * cleared and destroyed.
 */
package com.renralio.voicebook.app.feature.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.aikit.utils.log.LogUtil;
import com.renralio.voicebook.R;

public class ShoppingFragment extends LazyFragment {

    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.iv_tutorial)
    public ImageView ivTutorial;
    @BindView(R.id.v_span)
    public View vSpan;
    @BindView(R.id.iv_finish)
    public ImageView ivFinish;

    /**
     * The arguments bundle is empty; it is set only so getArguments is non-null.
     */
    public static ShoppingFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingFragment fragment = new ShoppingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Stored in the inherited unbinder field so the base class can release the bindings.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_fragment_shopping_mall;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check also makes a second teardown a no-op, because the field is nulled below.
        if (webView != null) {
            // Loading an empty page and clearing history before destroy stops the old page's
            // content from lingering.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
            System.gc();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("这里是什么："+isVisibleToUser);
        // Fires on every switch to visible, so returning to this tab opens the shop address again.
        if (isVisibleToUser) {
            Uri uri = Uri.parse("https://shop.example/mall");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    @Override
    public void setupListeners() {

    }
    @Override
    public View createView(LayoutInflater i, ViewGroup c) {
        // The params are read and set back unchanged, which asks the view to lay itself out again.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vSpan.getLayoutParams();
        vSpan.setLayoutParams(params);
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page only when the WebView has history; otherwise the tap does
                // nothing.
                if (webView.canGoBack()){webView.goBack();}
            }
        });
        return super.createView(i, c);
    }
}
