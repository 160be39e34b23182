package development.com.ihuerting.Model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets up the notification alarm when a broadcast is received.
 *
 */
public class NotificationServiceStarterReceiverNew extends BroadcastReceiver {
	/**
	 * Re-runs setupAlarm on each broadcast, which only schedules when today's time is still ahead.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationEventReceiverNew.setupAlarm(context);
	}
}
