package development.com.ihuerting.Model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.utils.UserSharedPreference;

import java.util.Calendar;

/**
 * The per-task reminder: setupAlarm sets a one-shot alarm for the task saved last, and when it
 * fires SendNotification posts the reminder.
 */
public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    /**
     * Alarm at the saved notification day, month (0-based) and year, at the saved notification
     * hour and minute. The saved request code keeps one alarm per plant and task; a time already
     * past fires at once.
     */
    public static void setupAlarm(Context context) {
        UserSharedPreference sharePrefs = iHuerting.getPreference();
        // Until a task has been done nothing is saved, e.g. at boot on a fresh install.
        if (sharePrefs.getRequestCode().isEmpty()) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Calendar months count from 0, so a saved month of 2 means March; seconds are set to 0.
        cal.set(sharePrefs.getNotificationyear(), sharePrefs.getNotificationmonth(), sharePrefs.getNotificationday(),
                sharePrefs.getNotification_hour(), sharePrefs.getNotification_minute(), 0);
        // Clears the milliseconds left over from getInstance, so the alarm falls on the minute.
        cal.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(context, NotificationEventReceiver.class);
        // The request code must be a number or parseInt throws. The same code updates and replaces
        // that alarm; different codes keep separate alarms.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Integer.parseInt(sharePrefs.getRequestCode()),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; set is not exact on newer releases, so the alarm can come a
        // little late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock taken here stays held until SendNotification calls completeWakefulIntent.
        startWakefulService(context, new Intent(context, SendNotification.class));
    }
}
