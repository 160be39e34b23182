package development.com.ihuerting.Model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

import java.util.Calendar;

public class NotificationEventReceiverNew extends WakefulBroadcastReceiver {
	private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
	private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";

	private static UserSharedPreference	sharePrefs;
	public NotificationEventReceiverNew() {
	}

	/**
	 * Schedules a daily repeating alarm at the saved hour and minute, from today when that time is
	 * still ahead, else from tomorrow.
	 */
	public static void setupAlarm(Context context) {
		Log.i("inside setuo alarm","1");
		sharePrefs = iHuerting.getPreference();


		Calendar current = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, sharePrefs.getNotification_hour());
		cal.set(Calendar.MINUTE, sharePrefs.getNotification_minute());							//creating calendar with specified date and time for us to use in alarm
		Log.i("pending task",sharePrefs.getIsTasksPending().toString());
		// When the time today has already passed, the first alert is tomorrow.
		if ( cal.compareTo( current ) <= 0 ) {									//compare time to see if it's in the past
			Log.i("inside set up alarm","2");
			cal.add(Calendar.DATE, 1);
		}
		// Toast uses the Facebook SDK context rather than the passed one.
		Toast.makeText(FacebookSdk.getApplicationContext(), iHuerting.getAppContext().getString(R.string.nexttimealert) + " "
				+ sharePrefs.getNotification_hour() + ":"
				+ String.format("%02d", sharePrefs.getNotification_minute()), Toast.LENGTH_LONG).show();
		Log.i("inside set up alarm ","3");

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		PendingIntent alarmIntent = getStartPendingIntent(context);
		// First fire is at cal's time, then every INTERVAL_DAY; seconds and milliseconds are
		// left from the current time.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

	}

	/**
	 * Maps the two custom actions to service intents; any other action starts nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("inside on receieve","3");


		String action = intent.getAction();
		Intent serviceIntent = null;
		if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
			Log.i(getClass().getSimpleName(), "onReceive from alarm, starting notification service");
			serviceIntent = NotificationIntentServiceNew.createIntentStartNotificationService(context);

		} else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
			Log.i(getClass().getSimpleName(), "onReceive delete notification action, starting notification service to handle delete");
			serviceIntent = NotificationIntentServiceNew.createIntentDeleteNotification(context);
			Toast.makeText(context, "Alert Removed", Toast.LENGTH_LONG).show();


		}

		if (serviceIntent != null) {

			// Holds a wake lock until the service releases it, so the device stays awake while the
			// notification is handled.
			startWakefulService(context, serviceIntent);
		}
	}

	/**
	 * Request code 1, sent again every day by the repeating alarm; the delete intent shares code 1
	 * but differs by action, so they stay distinct.
	 */
	private static PendingIntent getStartPendingIntent(Context context) {
		Intent alarmIntent = new Intent(context, NotificationEventReceiverNew.class);
		alarmIntent.setAction(NotificationEventReceiverNew.ACTION_START_NOTIFICATION_SERVICE);
		return PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static PendingIntent getDeleteIntent(Context context) {
		Intent alarmIntent = new Intent(context, NotificationEventReceiverNew.class);
		alarmIntent.setAction(NotificationEventReceiverNew.ACTION_DELETE_NOTIFICATION);
		return PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
	}

}
