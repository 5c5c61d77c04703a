/*
 * Static helpers for the assisted-call feature: placing calls, reacting to incoming ones, posting
 * EventBus events, and formatting text and times for screens. An outgoing assisted call runs
 * makeCall, then checkAndDial, whose CallStartCallback asks the shared AiCallClient singleton to
 * authorise the call. On success, a CallCheckCallback checks the number against the blocked list
 * before the call screen opens. Plain phone dialling goes through callNumber and
 * callWithPermission, which request CALL_PHONE first when it is missing. Per-user settings such as
 * the common replies and the prologue are kept in app preferences as a JSON map from user id to
 * value.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.entity.buy.TelephoneAssitInfoEntity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallComboDetailsActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallProcessActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallReceiveActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallRecordDetailActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallWebActivity;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallManualOpenActivity;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallOpenActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import org.greenrobot.eventbus.EventBus;

import event.AiCallEvent;
import callback.ResponseCallback;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import app.socket.AiCallClient;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TelephoneAssistant {

    public static void prepare(Context context) {
    }

    /**
     * 发送信息开通volte
     */
    public static void sendVolteActivation(BaseActivity activity, String pattern) {
        // Picks the SMS text from the exact pattern value: 10010 gives TDVOLTE, 10000 gives
        // QXVOLTE, and anything else gives the lower-case qxvolte. The message is always addressed
        // to pattern itself. A blank pattern only shows a toast asking for manual entry.
        WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);
        if (activityRef.get() == null) return;

        if (InputValidator.isBlank(pattern)) {
            ToastUtils.postLongToast("运营商信息查询失败，请手动输入");
            return;
        }

        String content;
        if (pattern.equals("10010")) {
            content = "TDVOLTE";
        } else if (pattern.equals("10000")) {
            content = "QXVOLTE";
        } else {
            content = "qxvolte";
        }
        sendSms(activityRef.get(), pattern, content);
    }

    /**
     * Opens an SMS composer addressed to phone with content prefilled through the sms_body extra,
     * rather than sending the message directly; the context must be able to start an activity.
     */
    public static void sendSms(Context context, String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    public static void openAssistSettings(Context context) {
        // Does nothing unless the call client already holds a non-blank user id.
        if (InputValidator.isBlank(AiCallClient.getInstance().getUserId())) return;
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiCallWebActivity.class);
        intent.putExtra("0x00000002", "电话助理");
        intent.putExtra("0x00000001", "https://assistant.example/telephone-assistant/setting/#/");

        intent.putExtra("function_Name", "电话助理.设置");
        context.startActivity(intent);
    }

    /**
     * 63020, 63017, 63004 and 63011 show the given message as a toast, 401 and 404 show the app's
     * no-account text, and every other code, including 0, shows nothing. manager and data are not
     * read.
     */
    public static void handleCallError(Context context, FragmentManager manager, int code, String msg, JSONObject data) {
        switch (code) {
            case 63020: {
                ToastUtils.postLongToast(msg);
            }
            break;
            case 63017: {
                ToastUtils.postLongToast(msg);
            }
            break;
            case 401:
            case 404: {
                ToastUtils.postLongToast(context.getString(R.string.message_not_account));
            }
            break;
            case 63004:
            case 63011:
            {
                ToastUtils.postLongToast(msg);
            }
            break;
            default: {
            }
        }
    }

    public static void dial(BaseActivity from, String number) {
        // Null-safe entry for a direct call: callNumber dials with ACTION_CALL and asks for the
        // call permission first when needed.
        if (from == null) return;

        callNumber(from, number);
    }

    public static void openAssistant(ResponseCallback callback) {
        // The caller's callback sees every result first; after that, codes 0 and 63012 both count
        // as success and broadcast the open-succeeded event.
        AiCallClient.getInstance().applyService(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject json) {
                if (callback != null) {
                    callback.call(code, message, json);
                }
                if (code == 0 || 63012 == code) {
                    EventBus.getDefault()
                            .post(new AiCallEvent(BaseEvent.EventType.AI_CAll_OPEN_SUCCEED));
                }
            }
        });
        // Runs at once; it does not wait for the applyService result.
        AccountService.getInstance().refreshAccount();
    }

    public static void postOpenSucceedShowGuide() {
        // Besides the event, it records in preferences that the test call succeeded, so the flag
        // outlasts this screen.
        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CAll_OPEN_SUCCEED_SHOW_GUIDE));
        PrefStore.putAppBoolean("aicall_open_test_call_successful", true);
    }

    public static void postHangUp(String phone) {
        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_HANG_UP, phone));
    }

    public static void postAnswerAndCall() {
        // Posted sticky so a subscriber that registers after this call still receives the last
        // answer-and-call event.
        EventBus.getDefault().postSticky(new AiCallEvent(BaseEvent.EventType.AI_CALL_ANSWER_AND_CALL));
    }

    public static void postCloseOpen() {
        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_CLOSE_OPEN));
    }

    public static void postShowOutGuide() {
        // Shows the outgoing-call guide at most once: the flag is set right after the first post,
        // so later calls read true and skip.
        boolean callGuide = PrefStore.getAppBooleanDefault("aicall_call_guide", false);
        if (!callGuide) {
            EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CAll_SHOW_OUT_GUIDE));
            PrefStore.putAppBoolean("aicall_call_guide", true);
        }
    }

    public static void postUpdateLog() {
        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_UPDATE_LOG));
    }

    public static void postUpdateLogBadge(int count) {
        // Counts of zero or less become the string -1 and any other count its decimal text, e.g. 3
        // gives 3 and 0 gives -1. The event is sticky, so a badge created later gets the latest
        // value.
        String number = count <= 0 ? "-1" : count + "";
        EventBus.getDefault().postSticky(new AiCallEvent(BaseEvent.EventType.AI_CALL_UPDATE_LOG_BADGE, number));
    }

    public static void postUpdateUser() {
        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_UPDATE_USER));
    }

    public static void postUpdateUserEnd() {
        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_UPDATE_USER_END));
    }

    public static void copyToClipboard(Context context, String text) {
        if (context == null) return;
        // Looks the service up on the application context; the clip has no label and is set only
        // when the service exists.
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    public static SpannableStringBuilder highlightPrimaryText(Context context, String text, String pattern) {
        // Colours the first occurrence of pattern with the app's primary colour and adds no click
        // handling.
        return highlightText(text, pattern, ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary), null);
    }

    /**
     * Styles only the first occurrence found by indexOf, e.g. text abcab with pattern ab spans
     * characters 0 to 2. A colour of -1 means no colour span, and a null clickableSpan means no
     * click span. Blank text, blank pattern, or a pattern not in text all return the text
     * unstyled. Spans are exclusive at both ends, so text inserted later at either edge is not
     * styled.
     */
    public static SpannableStringBuilder highlightText(String text, String pattern, int highlightColor, @Nullable ClickableSpan clickableSpan) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // 查询需要高亮的字符串
        if (InputValidator.isBlank(pattern) || InputValidator.isBlank(text) || !text.contains(pattern)) {
            return ssb;
        }
        int start = text.indexOf(pattern);
        int end = start + pattern.length();
        // 开始设置字符样式
        if (highlightColor != -1) {
            //文字变色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            ssb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableSpan != null) {
            // 文字可点击
            ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public static SpannableStringBuilder highlightLink(String text, String pattern, ClickableSpan clickableSpan) {
        // Passes -1 as the colour so that only the click span is applied and the text keeps its
        // colour.
        return highlightText(text, pattern, -1, clickableSpan);
    }


    /**
     * 获取常用语
     */
    public static String getCommonReply() {
        // A stored non-blank entry for the current user is returned as is. With a user id but
        // nothing stored at all, the defaults are saved first and then returned. With no user id,
        // no entry for this user, or any parse error, the defaults are returned without being
        // saved.
        try {
            String userId = UserSession.getUid();
            String commonStr = PrefStore.getAppString("aicall_setting_common");
            if (!InputValidator.isBlank(userId) && !InputValidator.isBlank(commonStr)) {
                Map<String, String> values = JSON.parseObject(commonStr, new TypeReference<Map<String, String>>() {
                });
                if (values != null && !values.isEmpty()) {
                    String temp = values.get(userId);
                    if (!InputValidator.isBlank(temp)) return temp;
                }
            } else if (!InputValidator.isBlank(userId)) {
                // 首次进行存储默认数据
                saveCommonReply(defaultCommonReplies());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultCommonReplies();
    }

    public static void saveCommonReply(String json) {
        // Merges json into the per-user map under the current user id and keeps other users'
        // entries; with no user id nothing is written. If the stored text fails to parse, the map
        // stays empty, so the rewrite keeps only this user's entry.
        Map<String, String> values = new HashMap<>();
        String userId = UserSession.getUid();
        if (InputValidator.isBlank(userId)) return;
        String commonStr = PrefStore.getAppString("aicall_setting_common");
        if (!InputValidator.isBlank(commonStr)) {
            try {
                values = JSON.parseObject(commonStr, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (values == null || values.isEmpty()) {
            values = new HashMap<>();
        }
        values.put(userId, json);
        PrefStore.putAppString("aicall_setting_common", JSON.toJSONString(values));
    }

    public static String getPrologue() {
        // Same per-user lookup as getCommonReply, over the prologue key, with defaultPrologue as
        // both the fallback and the first-time value.
        try {
            String userId = UserSession.getUid();
            String prologueStr = PrefStore.getAppString("aicall_setting_prologue");
            if (!InputValidator.isBlank(userId) && !InputValidator.isBlank(prologueStr)) {
                Map<String, String> values = JSON.parseObject(prologueStr, new TypeReference<Map<String, String>>() {
                });
                if (values != null && !values.isEmpty()) {
                    String temp = values.get(userId);
                    if (!InputValidator.isBlank(temp)) return temp;
                }
            } else if (!InputValidator.isBlank(userId)) {
                // 首次进行存储默认数据
                savePrologue(defaultPrologue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultPrologue();
    }

    public static void savePrologue(String json) {
        // Same merge as saveCommonReply, written to the prologue key; a store that fails to parse
        // is replaced by a map holding only the current user.
        Map<String, String> values = new HashMap<>();
        String userId = UserSession.getUid();
        if (InputValidator.isBlank(userId)) return;
        String commonStr = PrefStore.getAppString("aicall_setting_prologue");
        if (!InputValidator.isBlank(commonStr)) {
            try {
                values = JSON.parseObject(commonStr, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (values == null || values.isEmpty()) {
            values = new HashMap<>();
        }
        values.put(userId, json);
        PrefStore.putAppString("aicall_setting_prologue", JSON.toJSONString(values));
    }


    public static String defaultCommonReplies() {
        // Builds the fallback reply list as the text of a JSON array of four phrases; callers
        // store and read this text as is.
        JSONArray array = new JSONArray();
        array.add("您好，有什么事情吗？");
        array.add("您能说慢点吗？");
        array.add("好的，我知道了");
        array.add("再见");
        return array.toString();
    }

    public static String defaultPrologue() {
        // Builds the fallback prologue as the text of a JSON object with call and answer phrases
        // and isPrologue set to true.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("call", "您好");
        object.put("answer", "您好，我听力不好，我将用文字转语音回复您");
        object.put("isPrologue", true);
        return object.toString();
    }


    public static void callPhone(Activity from, String action, String number) {
        // Starts the action at once with no permission check; the first-use permission path relies
        // on this.
        startDialIntent(from, action, number);
    }

    public static void handleIncomingCall(@Nullable Activity from, String phone, String msgId) {
        // Nothing happens without an activity or a phone number.
        if (from == null || InputValidator.isBlank(phone)) return;

        // Skips when the call process or receive screen is already in front, so a second incoming
        // prompt does not stack on it.
        if (from instanceof AiCallProcessActivity || from instanceof AiCallReceiveActivity) {
            return;
        }

        // A msgId equal to the client's last call id means this call was already shown. It is hung
        // up, and the client disconnects once the hang-up result arrives, whatever its code.
        if (!InputValidator.isBlank(msgId) && msgId.equals(AiCallClient.getInstance().getLastCallId())) {
            // 已经调起该次来电，自动挂断
            AiCallClient.getInstance().hangUp(msgId, new ResponseCallback() {
                @Override
                public void call(int code, String message, JSONObject json) {
                    AiCallClient.getInstance().disconnect();
                }
            });
        } else {
            // 弹出接电话界面
            AiCallReceiveActivity.startWithType(from, phone, msgId, "call_in");
        }
    }

    /**
     * Starts action on a tel URI in a new task. Each # becomes %23 because a raw # would begin the
     * URI fragment and cut the number short, e.g. *21# becomes *21%23. number must not be null.
     */
    @SuppressLint("MissingPermission")
    public static void startDialIntent(Activity from, String action, String number) {
        String phoneTel = "tel:";
        if (number.contains("#")) {
            number = number.replace("#", "%23");
        }
        Intent intent = new Intent(action, Uri.parse(phoneTel + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * 清空剪切板
     */
    public static void clearClipboard(Context context) {
        // Replaces the primary clip with an empty plain-text clip rather than removing it; with no
        // context or no service it returns unchanged.
        if (context == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;

        clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, "");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 读取剪切板内容
     */
    public static String readClipboard(Context context) {
        // Returns the text of the first clip item. It returns an empty string when there is no
        // context, service, clip or item, when the item has no text, or when the text is blank.
        if (context == null) return "";
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return "";

        if (clipboard != null) {
            if (clipboard.getPrimaryClip() != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                String temp = text == null ? "" : text.toString();
                if (!InputValidator.isBlank(temp)) {
                    return temp;
                }
            }
        }
        return "";
    }

    /**
     * Takes milliseconds; integer division drops the sub-second part. From 3600 seconds it writes
     * hours, minutes and seconds, e.g. 3725000 gives 01时02分05秒. Up to 60 seconds it writes seconds
     * only, so exactly 60000 gives 60秒. In between it writes minutes and seconds, e.g. 75000 gives
     * 01分15秒. Each part is padded to two digits.
     */
    public static String formatDuration(long callLogDuration) {
        callLogDuration = Math.round(callLogDuration / 1000);
        StringBuilder cdt = new StringBuilder();
        if (callLogDuration >= 3600) {
            //带时分秒
            int h = (int) (callLogDuration / 3600);
            cdt.append(h < 10 ? "0" + h + "时" : h + "时");
            callLogDuration %= 3600;
            int m = (int) (callLogDuration / 60);
            cdt.append(m < 10 ? "0" + m + "分" : m + "分");
            long s = callLogDuration % 60;
            cdt.append(s < 10 ? "0" + s + "秒" : s + "秒");
        } else if (callLogDuration <= 60) {
            //只有秒
            cdt.append(callLogDuration < 10 ? "0" + callLogDuration : callLogDuration);
            cdt.append("秒");
        } else {
            //有分秒
            int m = (int) (callLogDuration % 3600 / 60);
            cdt.append(m < 10 ? "0" + m + "分" : m + "分");
            long s = callLogDuration % 60;
            cdt.append(s < 10 ? "0" + s + "秒" : s + "秒");

        }
        return cdt.toString();
    }

    /**
     * Input is already in seconds. Less than 3600 gives mm:ss, e.g. 75 gives "01:15". From 3600 up it
     * gives hh:mm:ss, e.g. 3725 gives "01:02:05".
     */
    public static String formatTimer(long duration) {
        // Hours are not capped, e.g. 360000 gives 100:00:00. In the lower branch, % 3600 leaves
        // duration unchanged because it is already under 3600.
        StringBuilder cdt = new StringBuilder();
        if (duration >= 3600) {
            //带时分秒
            long h = duration / 3600;
            cdt.append(h < 10 ? "0" + h + ":" : h + ":");
            duration %= 3600;
            int m = (int) (duration / 60);
            cdt.append(m < 10 ? "0" + m + ":" : m + ":");
            long s = duration % 60;
            cdt.append(s < 10 ? "0" + s : s);
        } else {

            int m = (int) (duration % 3600 / 60);
            cdt.append(m < 10 ? "0" + m + ":" : m + ":");
            long s = duration % 60;
            cdt.append(s < 10 ? "0" + s : s);

        }
        return cdt.toString();
    }

    /**
     * Uses a shorter pattern when the time is closer to now. The same calendar day gives HH:mm,
     * another day of the current year gives MM月dd日 HH:mm, and another year gives the full date
     * with seconds. Year, month and day of month are compared separately, using the default time
     * zone for both calendars.
     */
    public static String formatTimestamp(long timeInMillis) {
        Date date = new Date(timeInMillis);
        Calendar today = Calendar.getInstance(Locale.CANADA);

        Calendar time = Calendar.getInstance(Locale.CANADA);
        time.setTimeInMillis(timeInMillis);

        String regex;
        if (today.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            if (today.get(Calendar.MONTH) == time.get(Calendar.MONTH) &&
                    today.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH)) {
                regex = "HH:mm";
            } else {
                regex = "MM月dd日 HH:mm";
            }
        } else {
            regex = "yyyy年MM月dd日 HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(regex, Locale.CANADA);
        return sdf.format(date);
    }

    /**
     * Like formatTimestamp, but it always shows month, day and seconds; only the year is dropped
     * when it matches the current year.
     */
    public static String formatDateTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        Calendar today = Calendar.getInstance(Locale.CANADA);

        Calendar time = Calendar.getInstance(Locale.CANADA);
        time.setTimeInMillis(timeInMillis);

        String regex;
        if (today.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            regex = "MM月dd日 HH:mm:ss";
        } else {
            regex = "yyyy年MM月dd日 HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(regex, Locale.CANADA);
        return sdf.format(date);
    }


    public static void makeCall(Context context, String phone, ResponseCallback callback) {
        // The client is disconnected before any check, even when the phone turns out blank and the
        // method returns early.
        AiCallClient.getInstance().disconnect();
        if (InputValidator.isBlank(phone)) return;
        // +86 is removed before the non-digit strip, because stripping first would leave 86 at the
        // front; e.g. +86 (123) 45-6 becomes 123456.
        phone = phone.replace("+86", "");
        phone = phone.replaceAll("[^0-9]", "");

        // The cleaned number is compared with the current user's stored phone as is; a match is
        // refused with 63004 and never reaches the server check.
        if (UserSession.getCurrentUser() != null
                && !InputValidator.isBlank(UserSession.getCurrentUser().getUserPhone())
                && phone.equals(UserSession.getCurrentUser().getUserPhone())) {
            if (callback != null) callback.call(63004, "不支持拨打自己的号码", null);
            return;
        }

        CrashReporter.getInstance().onLogSent("电话助理.呼出");

        // The result reaches callback through CallStartCallback and then CallCheckCallback.
        checkAndDial(context, phone, callback);
    }

    public static void loadAssistInfo(Activity activity) {
        // Only a success code is handled: the response is parsed into the info entity and shown on
        // the combo details screen, or a retry toast appears if parsing gives null. Failure codes
        // are ignored silently.
        AiCallClient.getInstance().getTelephoneAssistInfo(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject json) {
                if (code == 0) {
                    TelephoneAssitInfoEntity entity = JSON.parseObject(json.toString(),
                            new TypeReference<TelephoneAssitInfoEntity>() {
                            });
                    if (entity != null) {
                        showAssistInfo(activity, entity);
                    } else {
                        ToastUtils.postLongToast("获取数据失败，稍后重试");
                    }
                }
            }
        });
    }


    public static void checkAndDial(Context context, String phone, ResponseCallback callback) {
        // Two-step chain: authCall's result goes to CallStartCallback, which on 0 requests the
        // blocked list and hands it to CallCheckCallback. callback hears the outcome of whichever
        // step ends the chain.
        AiCallClient.getInstance().authCall(new CallStartCallback(phone, callback, context));
    }

    public static void showAssistInfo(Context context, TelephoneAssitInfoEntity entity) {
        AiCallComboDetailsActivity.start(context, entity);
    }


    public static void callNumber(BaseActivity from, String number) {
        // ACTION_CALL places the call without a dialer confirmation and needs CALL_PHONE, so it
        // goes through the permission check.
        callWithPermission(from, Intent.ACTION_CALL, number);
    }


    public static void callWithPermission(BaseActivity from, String action, String number) {
        // With CALL_PHONE already granted it dials at once. Otherwise it requests the permission
        // and acts on the outcome: first use dials, a plain denial shows a toast, and a permanent
        // denial shows a settings dialog plus a toast. The callbacks reach the activity only
        // through the weak reference, so the pending request does not keep it alive.
        WeakReference<BaseActivity> activityRef = new WeakReference<>(from);
        if (activityRef.get() == null) return;

        if (!PermissionManager.hasPermission("android.permission.CALL_PHONE")) {
            PermissionManager.getInstance().requestPermissions(activityRef.get(),
                    Collections.singletonList("android.permission.CALL_PHONE"),
                    new PermissionCallback() {
                        @Override
                        public void onGranted(ArrayList<String> permissions) {

                        }

                        @Override
                        public void onPermanentlyDenied(ArrayList<String> permissions) {
                            String message = PermissionMessages.buildMessage(permissions);
                            // The dialog is skipped if the activity is gone, but the toast below
                            // still shows.
                            if (activityRef.get() != null) {
                                activityRef.get().createTwoButtonMessageDialog(activityRef.get().getString(R.string.prompt),
                                        message,
                                        "取消",
                                        "前往设置",
                                        (dialog, which) -> {
                                            // 取消
                                            dialog.cancel();
                                            // 前往设置
                                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                                // Both buttons close the dialog; only the positive
                                                // one opens the app settings page.
                                                PermissionManager.getInstance().openAppSettings(activityRef.get());
                                            }
                                        },
                                        false);
                            }
                            ToastUtils.postShortToast(message);
                        }

                        @Override
                        public void onFirstUse() {
                            // Dials right after the first-use grant; callPhone runs the action
                            // without checking again.
                            callPhone(activityRef.get(), action, number);
                        }

                        @Override
                        public void onDenied(ArrayList<String> permissions) {
                            ToastUtils.postShortToast(PermissionMessages.buildMessage(permissions));
                        }
                    });
        } else {
            startDialIntent(from, action, number);
        }
    }


    public static void openProcessActivity(Activity from, String callId, String destination, int callType) {
        // The screen takes destination before callId, the reverse of this method's parameter
        // order.
        AiCallProcessActivity.start(from, destination, callId, callType);
    }

    public static void openRecordDetail(Context context, String packageId) {
        AiCallRecordDetailActivity.launch(context, packageId);
    }

    public static void openHelp(Context context) {
        // The intent is built on the application context but started from the given context. Its
        // extras carry the help title, the help page address and a function name.
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiCallWebActivity.class);
        intent.putExtra("0x00000002", "使用帮助");
        intent.putExtra("0x00000001", "https://assistant.example/telephone-assistant/help/#/");
        intent.putExtra("function_Name", "电话助理.使用帮助");
        context.startActivity(intent);
    }

    public static void openManualOpen(@Nullable Context context, @Nullable String userPhone, @Nullable String contactPhone) {
        // All three arguments may be null and are passed to the manual-open screen as given.
        AiCallManualOpenActivity.start(context, userPhone, contactPhone);
    }

    public static void openOpenActivity(Context context) {
        context.startActivity(new Intent(context, AiCallOpenActivity.class));
    }
}
