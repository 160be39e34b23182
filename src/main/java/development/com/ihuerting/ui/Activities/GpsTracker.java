package development.com.ihuerting.ui.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import development.com.ihuerting.R;

/**
 * Not a screen: reads the device's last known position once, when created, from the
 * LocationManager (network provider first, then GPS), as far as the location permission allows.
 */
public class GpsTracker {
    private boolean canGetLocation;
    /**
     * Read once in the constructor; a fresh position needs a new GpsTracker.
     */
    private Location location;

    public GpsTracker(Context context) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Fine permission covers coarse, so coarse counts as granted whenever fine is.
        boolean coarse = fine || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider needs the coarse permission, GPS the fine one.
        boolean network = coarse && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // True even when neither provider has a position cached.
        canGetLocation = network || gps;
        if (network) {
            // getLastKnownLocation only returns a cached fix, maybe old, or null; no new fix is
            // requested.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // GPS is read only when the network provider gave nothing, so a network fix wins even if
        // GPS has a newer one.
        if (location == null && gps) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * True when a provider is enabled and allowed; the position itself may still be unknown, and
     * then both coordinates are 0.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // 0 when no position was found.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Tells the user that location is off and offers to open the location settings.
     */
    public void showSettingsAlert(final Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.info));
        alertDialog.setMessage(activity.getString(R.string.gps_settings_message));
        alertDialog.setPositiveButton(activity.getString(R.string.setting), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The result is not awaited; after the user returns, a new GpsTracker sees the
                // changed settings.
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
