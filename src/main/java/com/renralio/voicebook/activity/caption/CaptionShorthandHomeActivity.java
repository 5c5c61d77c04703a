/*
 * Hosts the caption shorthand start page, which CaptionShorthandFirstActivity opens once web login
 * is reported. It offers buttons to start a session and to open the note list. It listens for
 * IS_WEB_LOGIN VideoEvents. A false payload hides the controls and shows a loading dialog with the
 * web logout message that cannot be cancelled; one second later it dismisses the dialog and closes
 * the activity. The delay runs on a static Handler shared by every instance, and bindings made in
 * initLayout are released in onDestroy.
 */
package com.renralio.voicebook.activity.caption;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.view.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptionShorthandHomeActivity extends BaseActivity {

  /**
   * Adds nothing to default message handling; it is used only to schedule the delayed runnable
   * that dismisses the dialog and finishes the activity.
   */
  @SuppressLint("HandlerLeak")
  private static Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };
  private Unbinder unbinder;
  @BindView(R.id.tv_caption_shorthand_list)
  TextView tvCaptionShorthandList;
  @BindView(R.id.tv_start_fast_remember)
  TextView tvStartFastRemember;
  @BindView(R.id.ll_login_tip)
  LinearLayout llLoginTip;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  @Override
  protected void initLayout() {
    setContentView(R.layout.caption_shorthand_home_activity);
    unbinder = ButterKnife.bind(this);
    tvTitle.setText(R.string.caption_shorthand_title);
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
    unbinder.unbind();
  }

  /**
   * 事件监听
   *
   * @param baseEvent 事件
   */
  @Override
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEventBusMessage(BaseEvent baseEvent) {
    if (baseEvent instanceof VideoEvent) {
      VideoEvent ev = (VideoEvent) baseEvent;
      switch (ev.getEventType()) {
        case IS_WEB_LOGIN:
          // Only a false payload triggers anything. With data false, llLoginTip and both buttons
          // are hidden first, so nothing can be tapped while the dialog is showing.
          if (!(boolean) ev.getData()) {
            llLoginTip.setVisibility(View.GONE);
            tvStartFastRemember.setVisibility(View.GONE);
            tvCaptionShorthandList.setVisibility(View.GONE);
            // setCancelable(false) means back presses and outside taps cannot dismiss the dialog,
            // so only the delayed runnable closes it.
            final LoadingDialog dialog = new LoadingDialog.Builder(this)
                .setShowMessage(true)
                .setMessage("web端已退出登录")
                .setCancelable(false)
                .create();
            dialog.show();
            // After 1000 ms the dialog is dismissed before finish is called, so its window is gone
            // before the activity ends.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                dialog.dismiss();
                finish();
              }
            }, 1000);
          }
          break;
        default:
          break;
      }
    }
    // Runs after the switch for every event, so the base handler always receives the event once.
    super.onEventBusMessage(baseEvent);
  }

  @OnClick({R.id.tv_start_fast_remember, R.id.tv_caption_shorthand_list, R.id.ll_back})
  public void onViewClicked(View view) {
    // Start opens CaptionShorthandWorkActivity through initCustomDialog, and the list button opens
    // CaptionShorthandListActivity through initLoadingDialog. Both helpers only start activities
    // and show no dialog.
    switch (view.getId()) {
      case R.id.tv_caption_shorthand_list:
        initLoadingDialog();
        break;
      case R.id.ll_back:
        onBackPressed();
        break;
      case R.id.tv_start_fast_remember:
        initCustomDialog();
        break;
      default:
        break;
    }
  }

  private void initCustomDialog() {
    startActivity(new Intent(CaptionShorthandHomeActivity.this,
        CaptionShorthandWorkActivity.class));
  }

  private void initLoadingDialog() {
    startActivity(new Intent(CaptionShorthandHomeActivity.this,
        CaptionShorthandListActivity.class));
  }
}
