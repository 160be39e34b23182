package development.com.ihuerting.ui.Activities;

import android.content.Context;

/**
 * The login screen's name for GpsTracker; it behaves the same.
 */
public class GpsTracker2 extends GpsTracker {
    public GpsTracker2(Context context) {
        super(context);
    }
}
