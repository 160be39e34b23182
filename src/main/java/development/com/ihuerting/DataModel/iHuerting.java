package development.com.ihuerting.DataModel;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;

import development.com.ihuerting.R;
import development.com.ihuerting.utils.FieldsValidator;
import development.com.ihuerting.utils.UserSharedPreference;

/**
 * The application: holds the static context, the user preferences and the shared DataModel that
 * the screens build and read.
 */
public class iHuerting extends Application {

    /**
     * Built by SplashActivity, LogInActivity, MainActivity and ConfigurationFragment.
     */
    public static DataModel dataModel;

    /**
     * Null until onCreate runs, so the static getters serve only after the application has
     * started.
     */
    private static iHuerting instance;
    private static UserSharedPreference preference;
    private FieldsValidator validator;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: DataModel's field initialisers and the receivers read them.
        instance = this;
        preference = new UserSharedPreference(this);
        FacebookSdk.sdkInitialize(this);
        FirebaseInstanceId.init(this);
        // The statistics choice in Settings holds analytics back from the start.
        GoogleAnalytics.getInstance(this)
                .setAppOptOut(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("cbStatisticData", true));
    }

    public static iHuerting getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Returns the application context, which does not tie callers to an activity.
        return instance.getApplicationContext();
    }

    public static UserSharedPreference getPreference() {
        return preference;
    }

    /**
     * Built on first use; there is no lock, so it is meant for calls on one thread.
     */
    public FieldsValidator getValidator() {
        if (validator == null)
            validator = new FieldsValidator();
        return validator;
    }

    /**
     * Gets the default Tracker for this Application.
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized so two threads asking at once still share one tracker, whose id is the
        // string resource ga_trackingId.
        if (mTracker == null)
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        return mTracker;
    }
}
