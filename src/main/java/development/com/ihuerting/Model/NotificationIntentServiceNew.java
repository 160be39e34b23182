package development.com.ihuerting.Model;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import development.com.ihuerting.DataModel.NotificationServiceLocal;

/**
 * NotificationEventReceiverNew's service: the start action posts the daily alert (notification 1,
 * built by NotificationServiceLocal) while alerts are on in Settings, the delete action needs nothing more.
 */
public class NotificationIntentServiceNew extends NotificationServiceLocal {
    /**
     * Only intents built by the two factory methods are acted on; any other action just releases
     * the wake lock.
     */
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    /**
     * The system creates the service through this no-argument constructor.
     */
    public NotificationIntentServiceNew() {
        super();
    }

    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentServiceNew.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentServiceNew.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The finally releases the wake lock even when posting throws; for an intent not started
        // wakefully the release does nothing.
        try {
            // "notificationsON" defaults to true, so alerts are posted until the user turns them
            // off.
            if (ACTION_START.equals(intent.getAction())
                    && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationsON", true)) {
                super.onHandleIntent(intent);
            }
        } finally {
            // Releases the wake lock NotificationEventReceiverNew took with startWakefulService.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
