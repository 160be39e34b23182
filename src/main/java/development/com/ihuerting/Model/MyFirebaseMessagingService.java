package development.com.ihuerting.Model;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the server's push messages and hands each one's text to MainActivity, which shows it in
 * its message popup.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The action must match the filter MainActivity registers; a local broadcast reaches only
        // receivers in this process.
        Intent intent = new Intent("speedExceeded");
        // Null when the push carries no "message" key in its data.
        intent.putExtra("MESSAGE", remoteMessage.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
