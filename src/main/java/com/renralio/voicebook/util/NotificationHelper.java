/*
 * Builds and posts notifications through one shared instance. The first getInstance call runs the
 * constructor, which registers the default high-importance channel that later notifications rely
 * on. buildNotification and buildNotificationWithChannel make sure a channel exists and return a
 * built notification without posting it. showCallNotification maps a call type to the activity
 * that should open and posts an incoming-call request under notification id 3. cancelNotification
 * removes that same id.
 */
package com.renralio.voicebook.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;

import java.util.Locale;

import settings.AppSettings;

/**
 * 主动发通知的工具类
 */

public class NotificationHelper {
    /**
     * Creates the "renralio" channel once, when the holder class is first used. A null manager is
     * tolerated by createChannel.
     */
    private NotificationHelper() {
        createChannel(getNotificationManager(), "renralio", "app channel");
    }

    /**
     * 在这里实现单例
     */
    public static class InstanceHolder {
        /**
         * The JVM runs this static initialiser once, on first access to the holder, and serialises
         * class initialisation, so concurrent first calls still construct only one instance.
         */
        public static final NotificationHelper instance = new NotificationHelper();

        public static NotificationHelper getInstance() {
            return instance;
        }
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 取消通话请求通知
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) RenraLioApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 3 is the id that showCallNotification posts under, so this removes a pending call
        // request.
        notificationManager.cancel(3);
    }

    public final void createChannel(NotificationManager notificationManager, String channelId, String channelName) {
        // Notification channels exist only from Android O. Earlier versions skip this step and
        // rely on the builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The channel is registered before the builder is returned, so a notification built from it
     * has its channel on O and later. On older versions the channel id is ignored.
     */
    public NotificationCompat.Builder createBuilder(Context context, String channelId, String channelName) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(notificationManager, channelId, channelName);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        return builder;
    }

    public final NotificationManager getNotificationManager() {
        Context context = RenraLioApplication.getAppContext();
        // Returns null when the application context is not yet available; createChannel then
        // registers nothing.
        if (context == null) return null;
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification(Context context, String title, String content) {
        return buildNotificationWithChannel(context, title, content, "renralio", "app channel");
    }

    /**
     * PRIORITY_DEFAULT only affects devices before O; from O on the importance of the channel
     * applies. DEFAULT_ALL turns on the default sound, vibration and lights. The result is
     * returned to the caller, not posted.
     */
    public Notification buildNotificationWithChannel(Context context, String title, String content, String channelId, String channelName) {
        int priority = NotificationCompat.PRIORITY_DEFAULT;
        NotificationCompat.Builder builder = createBuilder(context, channelId, channelName)
                .setPriority(priority)
                .setContentText(content)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL);

        return builder.build();
    }

    /**
     * callType 1 is video, 2 audio, 3 sign and 5 sign simply. For any other value no notification
     * is posted. This posts on "renralio" without creating the channel, because
     * reaching this instance method already ran the constructor that created it.
     */
    public void showCallNotification(String userToCall, int roomId, int callType, String toNickname) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                RenraLioApplication.getAppContext(),
                "renralio"
        );

        // Both values are set in every listed case. Unknown call types leave through the default
        // branch, so the code after the switch always has a non-null intent and name.
        Intent intent = null;
        String callTypeName = null;
        switch (callType) {
            case 2:
                intent = new Intent(RenraLioApplication.getAppContext(), AudioChatActivity.class);
                intent.putExtra("uid", userToCall);
                intent.putExtra("roomId", roomId);
                intent.putExtra("callType", callType);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity. MULTIPLE_TASK is added only when
                // AppSettings reports that the app is not running. The other cases set the same
                // flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isRunning()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                callTypeName = "字幕音频聊天";
                break;
            case 1:
                intent = new Intent(RenraLioApplication.getAppContext(), VideoChatActivity.class);
                intent.putExtra("uid", userToCall);
                intent.putExtra("roomId", roomId);
                intent.putExtra("callType", callType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isRunning()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                callTypeName = "字幕视频聊天";
                break;
            case 3:
                intent = new Intent(RenraLioApplication.getAppContext(), SignChattingActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("uid", userToCall);
                intent.putExtra("callType", callType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isRunning()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                callTypeName = "手语视频聊天";
                break;
            case 5:
                intent = new Intent(RenraLioApplication.getAppContext(), SignSimplyChattingActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("uid", userToCall);
                intent.putExtra("callType", callType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isRunning()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                callTypeName = "手语交友聊天";
                break;
            default:
                return;
        }
        // The content text puts the caller's nickname in front of a fixed phrase followed by the
        // call-type name chosen above. Auto-cancel removes the notification once it is tapped.
        notificationBuilder.setContentTitle("通话请求")
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(String.format(Locale.getDefault(), "%s 请求与您进行%s", toNickname, callTypeName))
                .setSmallIcon(R.drawable.ic_default_notification)
                .setLargeIcon(BitmapFactory.decodeResource(RenraLioApplication.getAppContext().getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setTicker("新消息");

        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // replaces its extras with this call's uid, roomId and callType.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                RenraLioApplication.getAppContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) RenraLioApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 3 holds at most one call request: the previous one is removed and then the new one is
        // posted.
        notificationManager.cancel(3);
        notificationManager.notify(3, notificationBuilder.build());
    }

}
