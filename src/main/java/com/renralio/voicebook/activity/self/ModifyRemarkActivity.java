/*
 * Edits a remark. Tapping the save item shows a non-cancelable loading dialog. One second later,
 * the trimmed text is returned to the caller as "newRemark" with RESULT_OK, a saved toast is shown
 * and the box is cleared. The delay runs on a static Handler with this activity as token, and
 * onDestroy uses that token to drop any pending save.
 */
package com.renralio.voicebook.activity.self;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.view.LoadingDialog;

public class ModifyRemarkActivity extends BaseActivity {

    /**
     * Static, so it outlives any single activity; pending work is tied to each instance through
     * the token passed to postAtTime.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.et_remark)
    EditText etRemark;
    Unbinder unbinder;

    @Override
    protected void initLayout() {
        setContentView(R.layout.modify_remark_activity);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.modify_remark_title);
        tvText.setText(R.string.caption_button_save);
    }

    @Override
    protected void initView() {

    }

  @Override
  protected void initData() {
  }

    @OnClick({R.id.ll_back, R.id.ll_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_text:
                // Back and outside taps cannot cancel it, so it stays up until the delayed task
                // dismisses it.
                final LoadingDialog dialog = new LoadingDialog.Builder(this)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create();
                dialog.show();

                // Posted with this activity as token and run at current uptime plus 1000 ms. The
                // result is set, but the activity is not finished here.
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("newRemark", etRemark.getText().toString().trim());
                        setResult(Activity.RESULT_OK, intent);
                        ToastUtils.postShortToast("当前备注已保存");
                        etRemark.setText("");
                    }
                }, ModifyRemarkActivity.this, SystemClock.uptimeMillis() + 1000);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only this instance's pending runnables, so a save still waiting when the page is
        // destroyed never runs.
        handler.removeCallbacksAndMessages(this);
        unbinder.unbind();
    }
}
