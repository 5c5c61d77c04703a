/*
 * Runs as a foreground service that keeps an ongoing notification for the shorthand feature, so
 * the process keeps running while the user is elsewhere. On Android 8 and later it first registers
 * a high-importance notification channel, then builds the notification against that same channel
 * id. Earlier versions use the builder without a channel. Binding is not offered, and start
 * commands fall through to the default handling.
 */
package com.renralio.voicebook.app.feature.capsuji.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;

import java.util.LinkedHashMap;

public class KeepAliveService extends Service {

    public KeepAliveService() {
        new LinkedHashMap<>();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id "KeepService" must match the one passed to the builder below, or the
            // notification has no channel on Android 8 and later.
            NotificationChannel channel=new NotificationChannel("KeepService","速记服务",NotificationManager.IMPORTANCE_HIGH);
            /**设置显示呼吸灯*/
            channel.enableLights(true);
            /**设置呼吸灯颜色*/
            channel.setLightColor(Color.RED);
            /**设置在桌面右上角是否显示*/
            channel.setShowBadge(true);
            channel.setDescription("VoiceBook Notification");
            /**设置锁屏幕显示*/
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


            // If the manager is unavailable, channel creation is skipped, but the notification is
            // still built and posted.
            if (null!=manager){
                manager.createNotificationChannel(channel);
            }

        }

        // Starts as null and is always assigned by one of the two branches below before use.
        Notification.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O
            mBuilder = new Notification.Builder(KeepAliveService.this,"KeepService");
        } else {
            mBuilder = new Notification.Builder(KeepAliveService.this);
        }
        Notification notification = mBuilder.setAutoCancel(false).setContentTitle("速记服务").setContentText("速记服务正在运行...")
                .setWhen(System.currentTimeMillis())
                // 设置小图标
                .setSmallIcon(R.mipmap.ic_launcher)
                // 设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .build();

        // Notification id 1 identifies this notification, and calling startForeground again with
        // the same id replaces it.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
