/*
 * Keeps a started service running for the app and schedules a follow-up when the app's task is
 * removed. On Android 8.0 and later, onCreate puts the service in the foreground under a silent
 * notification channel. onStartCommand asks the system to recreate the service after it is killed,
 * and onBind refuses binding. When the user removes the task, onTaskRemoved arms a one-shot alarm
 * that starts NotificationListenerService five seconds later. It then runs the AppManager cleanup,
 * drops the notification and stops the service. The service holds no fields of its own.
 */
package com.draviria.joyride.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.NotificationListenerService;
import com.draviria.joyride.R;

public class AppKillFinderService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bind requests get no binder, so the service can only be used as a
        // started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; on recreation the
        // intent may be null, which does not matter here because the intent is ignored.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //for android 8.0 for background service you have to set notification channel

            String NOTIFICATION_CHANNEL_ID = "com.draviria.joyride";
            String channelName = "Background Service";
            // IMPORTANCE_NONE keeps this channel's notifications out of view. Creating a channel
            // again with the same id and values does nothing, so repeated onCreate calls reuse it.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder NotificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = NotificationBuilder.setOngoing(false).setSmallIcon(R.drawable.notification_icon).setContentTitle("Joyride is running").setPriority(NotificationManager.IMPORTANCE_MIN).setCategory(Notification.CATEGORY_SERVICE).build();
            // Id 2 ties this notification to the service. Below Android 8.0 this branch is
            // skipped, so the service runs without a notification.
            startForeground(2, notification);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Intent restartServiceIntent = new Intent(getApplicationContext(), NotificationListenerService.class);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001, restartServiceIntent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 5000 ms of elapsed realtime after removal and wakes the device if it is
        // asleep. FLAG_ONE_SHOT lets the PendingIntent fire once, and request code 1001 keys it
        // apart from other service PendingIntents.
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000L, restartServicePendingIntent);

        AppManager.getInstance().cleanup();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true removes the notification along with the foreground state, mirroring
            // onCreate's branch that only runs on Android 8.0 and later.
            stopForeground(true);
        }
        stopSelf();
    }
}
