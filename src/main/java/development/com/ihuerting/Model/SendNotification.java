/*
 * Builds and posts one alert notification each time the service handles an intent. The
 * notification opens MainActivity when tapped, plays the default notification sound and removes
 * itself once tapped. Its id comes from a saved preference, and the wakeful intent that started
 * the service is released after posting.
 */
package development.com.ihuerting.Model;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;

public class SendNotification extends IntentService{

    public SendNotification() {
        super("SendNotification");
    }

    /**
     * Lets a caller choose the worker thread name, while the no-argument constructor is the one
     * Android uses when it creates the service itself.
     */
    public SendNotification(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means this tap intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
        		.setSmallIcon(R.drawable.ic_launcher)
        		.setContentTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name))
                .setContentText(iHuerting.getAppContext().getResources().getString(R.string.alarmNotificationText))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent);

        // Posting with an id that is already on screen replaces that notification instead of
        // adding another one.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the plant whose task was done last, the one TasksFragment cancels.
        notificationManager.notify(Integer.parseInt(iHuerting.getPreference().getNotificationid()), notificationBuilder.build());
        // Releases the wake lock of NotificationEventReceiver, which starts this service.
        WakefulBroadcastReceiver.completeWakefulIntent(workIntent);
    }

}
