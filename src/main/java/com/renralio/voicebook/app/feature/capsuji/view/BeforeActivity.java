/*
 * Entry screen of the capsuji feature. It shows a title, a caption and an animated image, and
 * requests the "toShorthands" notice from SocketManager2 when its data is initialised. Its buttons
 * go back, open ArticleListActivity or start a QR scan. When a ChatEvent of type IS_WEB_LOGIN
 * arrives carrying true, it opens AfterActivity and finishes itself.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import analytics.EventTracker;
import event.ChatEvent;
import app.socket.SocketManager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeforeActivity extends BaseActivity {

    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.tv_text)  public TextView tvText;
    @BindView(R.id.gif)      public ImageView gif;
    public Unbinder unbinder;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The notice is requested each time initData runs.
        SocketManager2.getInstance().fetchNotice("toShorthands");
    }

    /**
     * The layout is inflated before binding because ButterKnife looks the views up in it.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_before);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.app_capsuji_picture);
        // The caption and the title above come from resources; the gif below is loaded with the
        // RESOURCE disk cache strategy.
        tvText.setText(R.string.app_capsuji);
        ((RequestBuilder) Glide.with(this).load(R.drawable.icon_capsuji_gif).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).into(gif);
    }

    @OnClick({R.id.iv_back, R.id.iv_list, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_list:
                openArticleList();
                break;
            case R.id.iv_scan:
                startQrScan();
                // The scan event is recorded after the scan has been started.
                EventTracker.trackEvent("shorthand", "扫一扫", 0L, null);
                break;
        }
    }

    public final void openArticleList() {
        startActivity(new Intent(this, ArticleListActivity.class));
        EventTracker.trackEvent("shorthand", "文章列表", 0L, null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(final BaseEvent event) {
        // Events of other types skip this block, but every event still reaches the superclass
        // handler below.
        if (event instanceof ChatEvent) {
            ChatEvent e = (ChatEvent) event;
            switch (e.getEventType()) {
                case IS_WEB_LOGIN: {
                    // The content for this event type has to be a non-null Boolean, or the cast
                    // and unboxing fail.
                    boolean isLogin = (Boolean) e.getEventContent();
                    if (isLogin) {
                        startActivity(new Intent(this, AfterActivity.class));
                        // Finishing removes this screen, so backing out of AfterActivity does not
                        // return here.
                        finish();
                    }
                }
                break;
                default:
                    break;
            }
        }
        super.onEventBusMessage(event);
    }

    @Override
    public void onDestroy() {
        // The unbinder is only set once initWidgets has run, hence the null check.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
