/*
 * Loads shared session data when the process starts and, if notifications are on, schedules a
 * daily reminder at 20:00 local time. cancelLocalNotification and showLocalNotification both build
 * their PendingIntent from the same tag. Scheduling with tag 1 therefore replaces the earlier
 * alarm instead of adding a second one.
 */
package adwords.linecentury.com.awords;

import adwords.linecentury.com.awords.Utils.LocalNotificationReceiver;
import adwords.linecentury.com.awords.Utils.SessionData;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AdwordsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // This must run first, because the notification flag and text read below come from session
        // data.
        SessionData.getInstance().initData(getApplicationContext());

        if(SessionData.getInstance().isNotificationOn){
            cancelLocalNotification(1);
            Calendar current_calendar = Calendar.getInstance();
            current_calendar.setTimeInMillis(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY, 20);
            cal.set(Calendar.MINUTE,00);
            cal.set(Calendar.SECOND,00);
            // Example: at 21:30 the target is 20:00 today, which gives -1.5 h. One day is then
            // added, for 22.5 h until 20:00 tomorrow.
            long interval = cal.getTimeInMillis() - current_calendar.getTimeInMillis();
            if(interval < 0){
                interval = interval +  AlarmManager.INTERVAL_DAY;
            }
            // Converted to whole seconds, because showLocalNotification adds the delay as seconds.
            showLocalNotification(SessionData.getInstance().configEntity.NOTIFICATION_TEXT, (int)(interval/1000), 1);
        }
    }

    public void showLocalNotification(String message,int interval,int tag){
        Log.d("intervall",interval+"");
        PendingIntent sender = getPendingIntent(message, tag);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, interval);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Fires first after interval seconds and then once a day, waking the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, sender);
    }

    public void cancelLocalNotification(int tag){
        // A null message still matches the scheduled alarm, because PendingIntent matching ignores
        // extras.
        PendingIntent sender = getPendingIntent(null,tag);
        AlarmManager am = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    private PendingIntent getPendingIntent(String message,int tag){
        Intent i = new Intent(getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", tag);
        i.putExtra("message",message);
        // The tag serves as both the request code and the notification_id extra.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), tag, i, PendingIntent.FLAG_UPDATE_CURRENT);
        return sender;
    }
}
