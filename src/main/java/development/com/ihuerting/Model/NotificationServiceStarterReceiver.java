package development.com.ihuerting.Model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets up the notification alarm when a broadcast is received.
 *
 */
public class NotificationServiceStarterReceiver extends BroadcastReceiver {
	/**
	 * Delegates to NotificationEventReceiver rather than the New variant, so it schedules through
	 * that class.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationEventReceiver.setupAlarm(context);
	}
}
