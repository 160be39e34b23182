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
	 * Re-runs setupAlarm on each broadcast, so the daily alert is scheduled again after a reboot.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationEventReceiverNew.setupAlarm(context);
	}
}
