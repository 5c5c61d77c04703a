/*
 * Drives a speech-to-message screen. Recognition events arrive over EventBus and are moved to the
 * UI thread. They are merged into one running transcript and forwarded as user messages through
 * MessageManager. onStart starts MessageManager and a Timer that runs at once and then every 10
 * seconds, checking a permission and either asking for it or starting SpeechManager. Partial
 * results sit in an ordered map keyed by their sn value, so later fragments can replace earlier
 * ones. A touch area switches between open and close icons, and stopListening, reached from onStop
 * and onBackPressed, cancels the timer, flushes the transcript as final and releases both
 * managers.
 */
package com.renralio.voicebook.activity.caption;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.manager.MessageManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.codec.StringCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptionShorthandWorkActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.touch_area)
    View touchArea;
    /**
     * Y of the latest touch event within touchArea, compared against half the area's height in
     * onTouch.
     */
    float touchY;

    private Unbinder unbinder;

    /**
     * 定时检查权限
     */
    private Timer pollTimer;

    /**
     * 第三方API回调结果
     */
    private Map<String, String> resultMap = new LinkedHashMap<>();
    /**
     * Concatenation of every value in resultMap, rebuilt after each result and emptied once a
     * final result is handled; its content is what sendMessage receives.
     */
    private StringBuffer resultText = new StringBuffer();

    /**
     * Registers after the base class does; the isRegistered check avoids registering this
     * subscriber a second time, which EventBus rejects with an exception.
     */
    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Stops the timer, flushes and releases speech before the base handling; onStop later calls
     * stopListening again, so its steps run twice on this path.
     */
    @Override
    public void onBackPressed() {
        stopListening();
        super.onBackPressed();
        finish();
    }

    /**
     * unbind sets the bound view fields to null, which is why the delayed auto-close check tests
     * ivClose for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * 事件中心回调
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // A SpeechEvent is consumed here and not passed on; every other event goes to the base
        // handler.
        if (event instanceof SpeechEvent) {
            dispatchListenEvent((SpeechEvent) event);
            return;
        }
        super.onEventBusMessage(event);
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * initialises the class; handleMessage adds nothing, and the handler serves only postDelayed
     * in scheduleAutoClose.
     */
    @SuppressLint("HandlerLeak")
    private static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Each resume resets the icons to the open state, so a pending auto-close check finds the
     * close icon hidden and does not finish the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ivOpen.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        MessageManager.getInstance().start();

        // A new Timer is built on every start because stopListening cancels the previous one, and
        // a cancelled Timer cannot schedule again.
        pollTimer = new Timer();
        // The task runs on the Timer's own background thread, first with no delay and then every
        // 10000 ms, until the timer is cancelled.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                initLoadingDialog();
            }
        }, 0, 10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopListening();
    }

    private void onVolumeChanged(int volume) {

    }

    private void onListenError(int errorCode, String errorMessage) {
        appendResult(null, true);
        SpeechManager.getInstance().cancel();
    }

    /**
     * 语音回调数据处理中心
     *
     * @param event 语音回调
     */
    private void dispatchListenEvent(final SpeechEvent event) {
        // With POSTING mode the event arrives on the sender's thread, so the work is moved onto
        // the UI thread before it touches views or the transcript.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getEventType()) {
                    case ON_LISTEN_BEGIN:
                        initToastDialog();
                        break;
                    case ON_LISTEN_END:
                        onListenEnd();
                        break;
                    case ON_LISTEN_VOLUME_CHANGED:
                        // Integer division, so a raw volume of 37 becomes 9.
                        onVolumeChanged(event.getVolume() / 4);
                        break;
                    case ON_LISTEN_RESULT:
                        // isLast decides whether the transcript is closed and the buffers are
                        // reset after sending.
                        appendResult(event.getText(), event.isLast());
                        break;
                    case ON_LISTEN_ERROR:
                        onListenError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 输出语音识别结果
     *
     * @param results 识别结果
     * @param isLast  是否是最后一条结果
     */
    private void appendResult(String results, boolean isLast) {
        // Locks on the interned string literal, so any block in the process synchronized on the
        // same literal shares this one lock.
        synchronized ("LISTEN_RESULT") {

            // 第三方类型返回
            if (null != results) {
                // The decoded text is what gets stored, while the undecoded results string is what
                // is parsed as JSON.
                String text = StringCodec.decode(results);
                String sn = null;
                String pgsType = null;
                String replaceContent = null;
                // 读取json结果中的sn、pgs、rg字段
                try {
                    // optString gives an empty string for a missing key; if parsing fails, all
                    // three stay null, no replacement happens and the text is stored under a null
                    // key.
                    JSONObject resultJson = new JSONObject(results);
                    sn = resultJson.optString("sn");
                    pgsType = resultJson.optString("pgs");
                    replaceContent = resultJson.optString("rg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //"rpl"时删除{replaceContent}范围内的已有结果
                if ("rpl".equals(pgsType)) {
                    // rg holds a bracketed pair such as "[2,3]": the brackets are stripped, the
                    // pair is split and keys 2 through 3 are removed inclusively. With
                    // {"1":"Hel","2":"lo wor"}, a result with sn 3, pgs rpl, rg [2,2] and text "lo
                    // world" removes "2" and adds "3", giving "Hello world".
                    String[] content = replaceContent
                            .replace("[", "")
                            .replace("]", "")
                            .split(",");
                    int startContent = Integer.parseInt(content[0]);
                    int endContent = Integer.parseInt(content[1]);
                    for (int i = startContent; i <= endContent; i++) {
                        resultMap.remove("" + i);
                    }
                }
                // 保存sn->text
                resultMap.put(sn, text);

                // LinkedHashMap iterates in first-insertion order, and putting an existing sn
                // again keeps its old position, so the transcript follows the order in which each
                // sn first arrived.
                StringBuffer resultBuilder = new StringBuffer();
                for (String key : resultMap.keySet()) {
                    resultBuilder.append(resultMap.get(key));
                }
                // The shared buffer is emptied and refilled rather than replaced, keeping the same
                // StringBuffer instance.
                resultText.delete(0, resultText.length());
                resultText.append(resultBuilder.toString());
            }
            // Built on every call from the session's user id, avatar and nickname, and the current
            // time.
            MessageEntity messageEntity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getInstance().getUserId(), UserSession.getInstance().getAvatarUrl(), UserSession.getInstance().getNickName(), TimeUtils.now());

            // 判断是否都是标点符号等, 如果是则不发送
            if (null == results || !resultText.toString().replaceAll("\\p{P}+","").trim().isEmpty()) {
                // A null results value (end, error or stop) sends whatever the transcript holds.
                // Otherwise runs of punctuation are stripped and the rest trimmed, so "，。" is not
                // sent while "ok." is.
                MessageManager.getInstance().sendMessage(resultText.toString(), isLast, messageEntity);
            }

            // A final result closes the utterance: the transcript and map are cleared so the next
            // result starts fresh, and recognition is cancelled.
            if (isLast) {
                resultText.delete(0, resultText.length());
                resultMap.clear();

                SpeechManager.getInstance().cancel();
            }
        }
    }

    /**
     * Content must be set before ButterKnife.bind so the ids resolve, and the touch listener is
     * attached only after binding has filled touchArea.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.caption_shorthand_work_activity);
        //绑定butterknife
        unbinder = ButterKnife.bind(this);
        initCustomDialog();
        touchArea.setOnTouchListener(this);
    }


    /**
     * Sets flags on this activity's own window; called from initLayout right after binding.
     */
    private void initCustomDialog() {
        Window win = this.getWindow();
        // 锁屏时显示并解除键盘锁
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // 点亮屏幕并保持常亮
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Called from the Timer thread on each tick and checks permission slot 4 of PermissionUtil. If
     * it is missing, a dialog built from permissionNames entries 4 and 0 is shown when
     * shouldShowRationale allows it; otherwise the permission is requested directly. While the
     * permission is held, each tick calls SpeechManager.start.
     */
    private void initLoadingDialog() {
        if (!PermissionUtil.hasPermission(this, 4)) {
            if (PermissionUtil.shouldShowRationale(this, 4)) {
                String title = getString(R.string.custom_dialog_title);
                String message = (String) PermissionUtil.permissionNames.get(4) + (String) PermissionUtil.permissionNames.get(0);
                String negativeName = getString(R.string.negative_button);
                String positiveName = getString(R.string.select_again);
                // cancel runs before the button check, so the dialog closes whichever button is
                // pressed.
                showTextDialogWithButtons(title, message, negativeName, positiveName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Only the positive button requests the permission again.
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            PermissionUtil.requestPermission(CaptionShorthandWorkActivity.this);
                        }
                    }
                }, false);
            } else {
                PermissionUtil.requestPermission(this);
            }
        } else {
            SpeechManager.getInstance().start();
        }
    }

    /**
     * End of listening flushes the current transcript as a final message, which also clears the
     * buffers and cancels SpeechManager.
     */
    private void onListenEnd() {
        appendResult(null, true);
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

    }

    private void initToastDialog() {

    }

    /**
     * 1秒后若麦克风仍处于关闭状态，则提示并关闭页面
     */
    private void scheduleAutoClose() {
        // Each call posts a separate check, so several can be pending at once. Each check finishes
        // the activity only if the close icon is still visible a second later.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ivClose becomes null once the bindings are cleared in onDestroy.
                if (ivClose != null) {
                    if (ivClose.getVisibility() == View.VISIBLE) {
                        ToastUtils.show("麦克风已关闭");
                        finish();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The upper half (y below height/2) selects the close icon and the lower half the open
        // icon, and exactly height/2 changes nothing. For a 400 px area, y=150 selects close and
        // y=250 selects open.
        touchY = event.getY();
        switch (event.getAction()) {
            // Pressing or moving in the upper half schedules the auto-close check.
            case MotionEvent.ACTION_DOWN:
                if (touchY < touchArea.getHeight() / 2.0F) {
                    ivOpen.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    scheduleAutoClose();
                } else if (touchY > touchArea.getHeight() / 2.0F) {
                    ivOpen.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.GONE);
                }
                break;
            // On release the check is scheduled when the finger lifts in the lower half, not the
            // upper one.
            case MotionEvent.ACTION_UP:
                if (touchY < touchArea.getHeight() / 2.0F) {
                    ivOpen.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                } else if (touchY > touchArea.getHeight() / 2.0F) {
                    ivOpen.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.GONE);
                    scheduleAutoClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchY < touchArea.getHeight() / 2.0F) {
                    ivOpen.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    scheduleAutoClose();
                } else if (touchY > touchArea.getHeight() / 2.0F) {
                    ivOpen.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.GONE);
                }
                break;
        }
        // Returning true consumes the gesture, so MOVE and UP events keep arriving at this
        // listener.
        return true;
    }

    /**
     * 停止计时器和语音服务，清理语音结果数据
     */
    private void stopListening() {
        // cancel discards the scheduled permission checks; purge only drops cancelled tasks from
        // the timer's queue.
        if (pollTimer != null) {
            pollTimer.purge();
            pollTimer.cancel();
        }

        // The transcript is flushed as final before SpeechManager is released and MessageManager
        // stopped, so the last text still goes to a running MessageManager.
        appendResult(null, true);
        SpeechManager.getInstance().release();

        MessageManager.getInstance().stop();
    }
}
