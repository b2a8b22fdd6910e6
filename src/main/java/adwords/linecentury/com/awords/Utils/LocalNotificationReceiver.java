/*
 * Runs when the reminder broadcast arrives. It makes sure the notification channel exists and
 * builds a tap action that relaunches the app at SplashActivity in a fresh task. It then posts the
 * broadcast's "message" text under the id from its "notification_id" extra.
 */
package adwords.linecentury.com.awords.Utils;

import adwords.linecentury.com.awords.Activity.SplashActivity;
import adwords.linecentury.com.awords.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the daily reminder's alarm and posts its text as a notification. A tap on it opens the
 * app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    public static String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id changes nothing, so doing it
            // on every broadcast is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent openApp = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because a receiver has no task of its own to start an activity in.
        // CLEAR_TASK drops the app's open screens so it starts again from the splash.
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent,
        // whose extras are updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        String message = intent.getStringExtra("message");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Without a notification_id extra the id is 0, so such reminders replace one another
        // instead of stacking.
        notificationManager.notify(intent.getIntExtra("notification_id", 0), builder.build());
    }
}
