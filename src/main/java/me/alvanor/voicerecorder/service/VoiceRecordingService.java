/*
 * A started Android service that is never bound; it either stops itself or promotes itself to the
 * foreground with a notification, depending on the extras in the start intent. onStartCommand
 * reads the extras and calls startForegroundNotification when the recording extra is set. That
 * method builds the notification in one of two ways. Below API 26 it uses NotificationCompat. From
 * API 26 on it first registers a low-importance channel, then uses the platform builder. Tapping
 * the notification reopens VoiceRecorderActivity. Any exception while handling a start request is
 * logged, and the service stops itself.
 */
package me.alvanor.voicerecorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import me.alvanor.voicerecorder.activity.VoiceRecorderActivity;

import unnamed.Logger;

public class VoiceRecordingService extends Service {

    /**
     * Both branches post under id 1000, so calling this again replaces the existing foreground
     * notification instead of adding a second one.
     */
    private void startForegroundNotification(){
        // 启动前台服务
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(getApplicationContext(), VoiceRecorderActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing VoiceRecorderActivity back to the top
            // instead of stacking a new copy on the back stack.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(getString(2131886171));
            builder.setContentText(getString(2131886393));
            builder.setSmallIcon(2131689492);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), 2131689487));
            startForeground(1000, builder.build());
        } else {
            // Notification channels exist only from API 26. The channel id here must match the id
            // given to Notification.Builder below, or the notification has no registered channel.
            NotificationChannel channel   = new NotificationChannel(
                    "me.alvanor.voicerecorder",
                    "Audio Recorder",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService may return null. In that case no channel is created and the
            // notification is still built with this channel id.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), 2131689487);
            Notification notification = new Notification.Builder(getApplicationContext(), "me.alvanor.voicerecorder")
                    .setChannelId("me.alvanor.voicerecorder")
                    .setContentTitle(getString(2131886171))
                    .setContentText(getString(2131886393))
                    .setSmallIcon(2131689492)
                    .setLargeIcon(largeIcon)
                    .build();
            Intent notificationIntent = new Intent(getApplicationContext(), VoiceRecorderActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
            // there. Older versions get no flags.
            notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
            startForeground(1000, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    /**
     * Binding is not supported: returning null means clients can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("onStartCommand");
        try {
            if (intent!=null) {
                // The stop extra is checked first, so an intent carrying both extras only stops
                // the service. A null intent skips both branches.
                if (intent.getBooleanExtra("extra_stop", false)) {
                    // 服务停止
                    stopSelf();
                } else if (intent.getBooleanExtra("extra_rec", false)) {
                    // 启动前台Service
                    startForegroundNotification();
                }
            }
        } catch (Exception e){
            // Stopping here keeps a failed foreground start from leaving the service running in
            // the background.
            Logger.error(e.toString());
            stopSelf();
        }
        return super.onStartCommand(intent, 1, startId);
    }
}
