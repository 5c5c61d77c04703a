/*
 * Maps an integer page type to one action: opening a screen, switching a tab on the main screen,
 * showing a dialog, logging out, or handing a link to another app. navigate builds at most one
 * Intent in its switch and starts it from the caller's activity at the end. Cases that act
 * directly leave it null, so nothing extra is launched. pageName and whereData feed only the web
 * cases, while extraData is a JSON object string whose fields are read by the cases that need
 * them. openExternalViewer is the shared path for links sent to an outside viewer app.
 */
package com.renralio.voicebook.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallActivity;
import com.renralio.voicebook.app.feature.avchat.list.VideoListActivity;
import com.renralio.voicebook.app.feature.capcall.view.CallActivity;
import com.renralio.voicebook.app.feature.capchat.view.CloseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.OfflineActivity;
import com.renralio.voicebook.app.feature.capchat.view.RoomListActivity;
import com.renralio.voicebook.app.feature.capchat.view.TextToVoiceActivity;
import com.renralio.voicebook.app.feature.capsuji.view.AfterActivity;
import com.renralio.voicebook.app.feature.capsuji.view.BeforeActivity;
import com.renralio.voicebook.app.feature.find.AtMeNoticeActivity;
import com.renralio.voicebook.app.feature.find.CommentDetailsActivity;
import com.renralio.voicebook.app.feature.find.CommentNoticeActivity;
import com.renralio.voicebook.app.feature.find.FavorNoticesActivity;
import com.renralio.voicebook.app.feature.find.NoticeListActivity;
import com.renralio.voicebook.app.feature.find.PostsDetailsActivity;
import com.renralio.voicebook.app.feature.find.PublishPostActivity;
import com.renralio.voicebook.app.feature.find.TopicDetailActivity;
import com.renralio.voicebook.app.feature.find.TopicListActivity;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.WelfareActivity;
import com.renralio.voicebook.app.feature.find.recruit.view.WorkFindActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.CardGuideActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.BuyCouponActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.CaptionCardDetailsActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.RechargeActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity;
import com.renralio.voicebook.app.feature.self.self_info.SelfInfoActivity;
import com.renralio.voicebook.app.feature.self.view.activity.AboutActivity;
import com.renralio.voicebook.app.feature.self.view.activity.CaptionSettingActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ContactActivity;
import com.renralio.voicebook.app.feature.self.view.activity.VideoHelpActivity;
import com.renralio.voicebook.app.feature.self.view.dialog.InviteDialog;
import com.renralio.voicebook.app.feature.sltrain.SlTrainActivity;
import com.renralio.voicebook.app.feature.slvchat.SignVideoChatActivity;
import com.renralio.voicebook.app.feature.store.StoreActivity;
import com.renralio.voicebook.app.feature.work.ent.EntRcrtActivity;
import com.renralio.voicebook.app.feature.work.jobknowledge.JobKnowledgeActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import event.ChatEvent;
import app.speech.MasterRoom;

public class PageRouter {

    /**
     * Hands url to another app with an ACTION_VIEW intent. The resolve check against the current
     * activity's package manager runs first, so when no installed app can open the link the user
     * gets a toast instead of a failed start. When one can, the intent is wrapped in a chooser so
     * the user picks the viewer.
     */
    public static void openExternalViewer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(RenraLioApplication.getCurrentActivity().getPackageManager()) != null) {
            Intent pendingIntent = Intent.createChooser(intent, "请选择查看工具");
            // The chooser is started from the application context rather than an activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for starts from a non-activity context.
            pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RenraLioApplication.getAppContext().startActivity(pendingIntent);
        } else {
            ToastUtils.showLongToast("请下载查看工具");
        }
    }

    /**
     * 页面导航路由
     */
    public static void navigate(Activity activity, int pageType, String pageName, String whereData, String extraData) {
        // Holds the screen to open, if any; it is started only after the switch. Page types with
        // no case, such as 23 or 29, reach default and leave it null, so the call does nothing.
        Intent intent = null;

        switch (pageType) {
            // Logout is delegated to the calling activity, and no screen is opened from here.
            case 1:
                ((BaseActivity) activity).logout();
                break;

            case 2:
                // Types 2 and 3 open the same guide screen and differ only in the which_card
                // extra, 1 or 2.
                intent = new Intent(activity, CardGuideActivity.class);
                intent.putExtra("which_card", 1);
                break;

            case 3:
                intent = new Intent(activity, CardGuideActivity.class);
                intent.putExtra("which_card", 2);
                break;

            case 4:
                intent = new Intent(activity, WalletActivity.class);
                break;

            case 5:
                intent = new Intent(activity, SelfInfoActivity.class);
                break;

            case 6:
            // Types 6 and 7 share one destination; other groups below do the same (21/38/52,
            // 27/40, 34/39, 44/45, 50/51).
            case 7:
                intent = new Intent(activity, ContactActivity.class);
                break;

            case 8:
                intent = new Intent(activity, CaptionSettingActivity.class);
                break;

            case 9:
                intent = new Intent(activity, ChatRecordMainActivity.class);
                break;

            case 10:
                intent = new Intent(activity, VideoHelpActivity.class);
                break;

            case 11:
                intent = new Intent(activity, WebActivity.class);
                // Title and content come from string resources here, under the same two extra keys
                // that case 26 fills from pageName and whereData.
                intent.putExtra("0x00000002", activity.getString(R.string.msg_attention_title));
                intent.putExtra("0x00000001", activity.getString(R.string.msg_attention));
                break;

            case 12:
                // The invite dialog is shown over the calling activity, so no Intent is built.
                new InviteDialog(activity).show();
                break;

            case 13:
                intent = new Intent(activity, AboutActivity.class);
                break;

            case 14:
                intent = new Intent(activity, CloseActivity.class);
                break;

            case 15:
                intent = new Intent(activity, FarActivity.class);
                break;

            case 16:
                // Master mode needs a BaseActivity; from any other activity this type does
                // nothing.
                if (activity instanceof BaseActivity) {
                    MasterRoom.getInstance().enterMasterMode((BaseActivity) activity);
                }
                break;

            case 17:
                intent = new Intent(activity, RoomListActivity.class);
                break;

            case 18:
                // The session user's web-login flag picks the screen: true opens AfterActivity,
                // false opens BeforeActivity. getCurrentUser substitutes a placeholder user when
                // none is loaded, so there is always a user to read.
                if (UserSession.getCurrentUser().getWebLogin()) {
                    intent = new Intent(activity, AfterActivity.class);
                } else {
                    intent = new Intent(activity, BeforeActivity.class);
                }
                break;

            case 19:
                intent = new Intent(activity, VideoListActivity.class);
                break;

            case 20:
                intent = new Intent(activity, PaintActivity.class);
                break;

            case 21:
            case 38:
            case 52:
                // Tab switching works only when the caller is the main screen itself; from any
                // other activity these types have no effect.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).selectTab(2);
                }
                break;

            case 22:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).selectTab(1);
                }
                break;

            // Unlike type 22, type 64 also acts from other screens. There it posts a MAIN_INDEX
            // ChatEvent on the default EventBus for a subscriber to handle, then finishes the
            // current activity.
            case 64:
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).selectTab(1);
                } else {
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.MAIN_INDEX, ""));
                    activity.finish();
                }
                break;
            case 24:
                intent = new Intent(activity, StoreActivity.class);
                break;

            case 25:
                // whereData is appended as-is to the fixed base address, so it must carry its own
                // leading path separator.
                String INTERN_APPLY_URL = "https://pro.app.example" + whereData;
                // WebActivity.launch starts the screen itself, with pageName passed through, so
                // intent stays null.
                WebActivity.launch(activity, pageName, INTERN_APPLY_URL, null, null, null, true);
                break;

            case 26:
                intent = new Intent(activity, WebActivity.class);
                // Generic web page: pageName and whereData go straight into the two WebActivity
                // extras without checks.
                intent.putExtra("0x00000002", pageName);
                intent.putExtra("0x00000001", whereData);
                break;
            case 27:
            case 40:
                // Types 27 and 40 hand off to ShareUtil.openMarketPage; nothing is started from
                // here.
                ShareUtil.openMarketPage();
                break;
            case 28:
                intent = new Intent(activity, WebActivity.class);
                intent.putExtra("0x00000002", "问卷调研");
                intent.putExtra("0x00000001", "https://pro.app.example/app/web/questionnaire");
                // Same two keys as case 26, plus a third boolean extra set to true that no other
                // case here puts on the intent.
                intent.putExtra("0x00000003", true);
                break;
            case 32:
                intent = new Intent(activity, EntRcrtActivity.class);
                break;
            case 31:
                intent = new Intent(activity, JobKnowledgeActivity.class);
                break;
            case 30:
                intent = new Intent(activity, WorkFindActivity.class);
                break;
            case 33:
                intent = new Intent(activity, SlTrainActivity.class);
                break;

            case 34:
            case 39:
                intent = new Intent(activity, WelfareActivity.class);
                break;
            case 35:
                intent = new Intent(activity, SignVideoChatActivity.class);
                break;

            case 36:
                intent = new Intent(activity, CallActivity.class);
                break;
            case 37://AI机器电话
                intent = new Intent(activity, AiCallActivity.class);
                break;
            case 41:
                intent = new Intent(activity, CaptionCardDetailsActivity.class);
                break;
            case 42:
                intent = new Intent(activity, BuyCouponActivity.class);
                break;
            case 43:
                // The extraData cases parse the JSON only when the string is not blank, so a blank
                // value makes the type a no-op. Here the qq field is passed to
                // ShareUtils.openQqChatWith.
                if (!InputValidator.isBlank(extraData)) {
                    ShareUtils.openQqChatWith(activity, JSON.parseObject(extraData).getString("qq"));
                }
                break;
            case 44:
            case 45:
                if (!InputValidator.isBlank(extraData)) {
                    // The url field goes through openExternalViewer, so either the chooser or the
                    // no-viewer toast applies.
                    openExternalViewer(JSON.parseObject(extraData).getString("url"));
                }
                break;
            case 46:
                intent = new Intent(activity, NoticeListActivity.class);
                break;
            case 47:
                intent = new Intent(activity, FavorNoticesActivity.class);
                break;
            case 48:
                intent = new Intent(activity, CommentNoticeActivity.class);
                break;
            case 49:
                intent = new Intent(activity, AtMeNoticeActivity.class);
                break;

            case 50:
            case 51:
                intent = new Intent(activity, UserPageActivity.class);
                // The profile screen opens even with blank extraData, just without a userUid
                // extra; otherwise the uid field is passed as userUid.
                if (!InputValidator.isBlank(extraData)) {
                    intent.putExtra("userUid", JSON.parseObject(extraData).getString("uid"));
                }
                break;

            case 53:
                // Post, topic and comment details (53, 56, 57) create their intent inside the
                // blank check, so nothing opens without extraData. Each reads an integer field
                // named like its extra.
                if (!InputValidator.isBlank(extraData)) {
                    intent = new Intent(activity, PostsDetailsActivity.class);
                    intent.putExtra("postId", JSON.parseObject(extraData).getInteger("postId"));
                }
                break;
            case 54:
                intent = new Intent(activity, PublishPostActivity.class);
                intent.putExtra("startType", 0);
                break;
            case 55:
                intent = new Intent(activity, TopicListActivity.class);
                break;
            case 56:
                if (!InputValidator.isBlank(extraData)) {
                    intent = new Intent(activity, TopicDetailActivity.class);
                    intent.putExtra("topicId", JSON.parseObject(extraData).getInteger("topicId"));
                }
                break;
            case 57:
                if (!InputValidator.isBlank(extraData)) {
                    intent = new Intent(activity, CommentDetailsActivity.class);
                    intent.putExtra("commentId", JSON.parseObject(extraData).getInteger("commentId"));
                }
                break;
            case 58: {
                if (!InputValidator.isBlank(extraData)) {
                    // The originId and path fields are passed to ShareUtils.launchMiniProgram. It
                    // reports failure by returning false, which shows a toast instead.
                    Log.d("这里的数据是", extraData + ":whereData");
                    JSONObject extra = JSON.parseObject(extraData);
                    String originId = extra.getString("originId");
                    Log.d("这里的数据是", originId + ":originId");
                    String path = extra.getString("path");
                    Log.d("这里的数据是", path + ":path");
                    boolean flag = ShareUtils.launchMiniProgram(originId, path);
                    if (!flag) {
                        ToastUtils.showLongToast("跳转微信小程序失败");
                    }
                }
                break;
            }
            case 59:
                intent = new Intent(activity, RechargeActivity.class);
                break;
            case 60:
                // Type 60 opens the same screen as 41, and 61 the same as 42 but with a type extra
                // of 0.
                intent = new Intent(activity, CaptionCardDetailsActivity.class);
                break;
            case 61:
                intent = new Intent(activity, BuyCouponActivity.class);
                intent.putExtra("type", 0);
                break;
            case 62:
                intent = new Intent(activity, OfflineActivity.class);
                break;
            case 63:
                intent = new Intent(activity, TextToVoiceActivity.class);
                break;

            default:
                break;
        }

        // Only an intent built by a case is started, and from the caller's activity, so unlike
        // openExternalViewer no new-task flag is needed.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
