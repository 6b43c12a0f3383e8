// Stand-in for Easemob's EaseNotifier (the IM SDK needs native code and its cloud).
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

/**
 * Tells the user about new messages: a system notification that opens the app, and a vibration
 * with the notification tone.
 */
public class EaseNotifier {
    private static final String CHANNEL_ID = "chat_message";
    private static final int NOTIFY_ID = 341;

    private final Context context;
    private final NotificationManager manager;

    public EaseNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Shows the message (sender and text) as the app's message notification.
     */
    public void notify(EMMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFrom())
                .setContentText(EaseCommonUtils.getMessageDigest(message))
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * The message is ignored in this stub, and every call vibrates and plays the tone; the kit's
     * notifier can skip the alert, for example when the last one was played only just before.
     */
    public void vibrateAndPlayTone(EMMessage message) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        Ringtone tone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (tone != null) {
            tone.play();
        }
    }
}
