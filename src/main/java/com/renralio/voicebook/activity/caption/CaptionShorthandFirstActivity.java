/*
 * Shows the caption shorthand intro screen with a title, list text and an animated GIF, and routes
 * taps to going back, opening the scanner or opening the note list. When an IS_WEB_LOGIN
 * VideoEvent arrives carrying true, it starts CaptionShorthandHomeActivity and closes itself.
 * Views are bound in initLayout and released in onDestroy, so the bound fields can only be used
 * between those two calls.
 */
package com.renralio.voicebook.activity.caption;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.VideoEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptionShorthandFirstActivity extends BaseActivity {

  @BindView(R.id.iv_show)
  ImageView gif;
  @BindView(R.id.tv_text)
  TextView tvText;
  private Unbinder unbinder;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_shorthand_first);
    unbinder = ButterKnife.bind(this);
    tvTitle.setText(R.string.caption_shorthand_title);
    tvText.setText(R.string.caption_shorthand_list);
    // Glide decodes the drawable as a GIF, and DiskCacheStrategy.DATA caches the source bytes on
    // disk rather than the transformed frames.
    Glide.with(this).asGif()
        .load(R.drawable.show)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(gif);
  }

  @Override
  protected void initView() {

  }


  @Override
  protected void initData() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the ButterKnife bindings; unbinder is set in initLayout, so this relies on
    // initLayout having run.
    unbinder.unbind();
  }

  @OnClick({R.id.ll_back, R.id.ll_text, R.id.tv_scan})
  public void onViewClicked(View view) {
    // Branches on the tapped view's id. ll_text opens the note list through initCustomDialog,
    // which only starts an activity.
    switch (view.getId()) {
      case R.id.ll_back:
        onBackPressed();
        break;
      case R.id.tv_scan:
        openQrScanner();
        break;
      case R.id.ll_text:
        initCustomDialog();
        break;
      default:
        break;
    }
  }

  /**
   * Each path passes the event to the base handler exactly once. Events that are not video events,
   * and video events of other types, go straight there; IS_WEB_LOGIN goes there after its own
   * handling.
   */
  @Override
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEventBusMessage(BaseEvent baseEvent) {
    if (baseEvent instanceof VideoEvent) {
      VideoEvent ev = (VideoEvent) baseEvent;
      switch (ev.getEventType()) {
        case IS_WEB_LOGIN:
          // The payload is cast to boolean, and false leaves this screen open. For example, data
          // true starts Home and finishes this activity, so pressing back does not return here.
          if ((boolean) ev.getData()) {
            startActivity(
                new Intent(CaptionShorthandFirstActivity.this,
                    CaptionShorthandHomeActivity.class));
            finish();
          }
          break;
        default:
          super.onEventBusMessage(baseEvent);
          return;
      }
    }

    super.onEventBusMessage(baseEvent);
  }

  private void initCustomDialog() {
    startActivity(new Intent(CaptionShorthandFirstActivity.this,
        CaptionShorthandListActivity.class));
  }
}
