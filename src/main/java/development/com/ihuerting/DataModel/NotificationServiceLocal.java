/*
 * Posts one local notification, with the app name as its title and the alarm text as its body, on
 * IntentService's worker thread. Tapping it opens MainActivity, and dismissing it fires the delete
 * intent from NotificationEventReceiverNew.
 */
package development.com.ihuerting.DataModel;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import development.com.ihuerting.R;
import development.com.ihuerting.Model.NotificationEventReceiverNew;
import development.com.ihuerting.ui.Activities.MainActivity;

public class NotificationServiceLocal extends IntentService {
    public NotificationServiceLocal() {
        super("NotificationServiceLocal");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        NotificationCompat.Builder nb= new NotificationCompat.Builder(iHuerting.getAppContext());
        nb.setContentTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));

        nb.setContentText(iHuerting.getAppContext().getResources().getString(R.string.alarmNotificationText));
        nb.setSmallIcon(R.drawable.ic_launcher);

        NotificationManager nm=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);


        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP drops any
        // activities above an existing MainActivity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and flags 0, an equal intent keeps matching the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        nb.setContentIntent(contentIntent);
        nb.setDeleteIntent(NotificationEventReceiverNew.getDeleteIntent(this));

        Notification notification=nb.build();

        // The fixed id 1 makes a later call replace the notification already shown instead of
        // adding a second one.
        nm.notify(1,notification);

    }
}
