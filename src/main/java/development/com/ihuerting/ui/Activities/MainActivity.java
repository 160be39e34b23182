/*
 * Main screen of the app. On create it sends users with no stored id to the login screen;
 * otherwise it checks connectivity and fetches campaigns, starts in-app billing, ads, GPS and
 * analytics, wires the toolbar and navigation drawer, and shows the first screen. Screens are
 * fragments shown in one container and mirrored in a static stack: displayView resets the stack to
 * one root, pushFragment adds a screen and popFragment goes back one. Several views, the stack and
 * the activity itself are kept in static fields set during setToolBar, so the nested web client
 * and other static callers can reach them. The campaign popup is fetched on demand, reports each
 * view to the server before closing, and then refreshes the toolbar campaign icon.
 */
package development.com.ihuerting.ui.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.RetrofitClient;
import development.com.ihuerting.DataModel.webservice.pojo.CampaignPojo;
import development.com.ihuerting.DataModel.webservice.pojo.In_app_purchasesPojo;
import development.com.ihuerting.DataModel.webservice.pojo.LanguageSettingPojo;
import development.com.ihuerting.DataModel.webservice.pojo.ViewMyCampaignPojo;
import development.com.ihuerting.Model.NotificationEventReceiver;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Fragments.AboutFragment;
import development.com.ihuerting.ui.Fragments.AdviceFragment;
import development.com.ihuerting.ui.Fragments.BaseFragment;
import development.com.ihuerting.ui.Fragments.ConfigurationFragment;
import development.com.ihuerting.ui.Fragments.FragmentDrawer;
import development.com.ihuerting.ui.Fragments.HelpFragment;
import development.com.ihuerting.ui.Fragments.PlaguesFragment;
import development.com.ihuerting.ui.Fragments.PlantsFragment;
import development.com.ihuerting.ui.Fragments.RecipesFragment;
import development.com.ihuerting.ui.Fragments.TasksFragment;
import development.com.ihuerting.util.IabHelper;
import development.com.ihuerting.util.IabResult;
import development.com.ihuerting.util.Purchase;
import development.com.ihuerting.utils.MullerRegularTextView;
import development.com.ihuerting.utils.UserSharedPreference;
import development.com.ihuerting.utils.utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the drawer's listener, so each drawer selection arrives in onDrawerItemSelected and is
 * turned into a screen by displayView.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * Filled by getGpsLocation when a fix is available and left null otherwise; onCreate saves
     * them to preferences only when both are non-null.
     */
    private static Double latitude = null, longitude = null;
    /**
     * Static so code holding only the class can reach the toolbars; both are reassigned on every
     * onCreate that gets past the login check.
     */
    public static Toolbar mToolbar, searchToolbar;
    /**
     * Single progress dialog shared by every MyWebClient; null means no dialog is up, which is how
     * onPageStarted avoids opening a second one.
     */
    private static ProgressDialog progressDialog = null;
    public ArrayList<Plant> items;
    public String title;
    public FragmentDrawer drawerFragment;
    /**
     * Set in setToolBar and used as the Context by the broadcast receiver and by MyWebClient, so
     * both need an activity that has already run onCreate.
     */
    public static MainActivity self;
    Fragment fragment;
    /**
     * Toolbar views looked up in setToolBar; the campaign callbacks show or hide fifthImage
     * depending on whether the server returned a campaign.
     */
    public static ImageView firstImage, imgBack, secondImage, thirdImage, forthImage, fifthImage;
    public static MullerRegularTextView tv_tittle, tvCancel;
    public static EditText etSearch;
    private String TAG = MainActivity.class.getSimpleName();
    private GpsTracker gps;
    /**
     * True for 2000 ms after the first back press on the root screen; a second press inside that
     * window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    CoordinatorLayout coordinatorLayout;
    /**
     * Mirrors the fragments shown in container_body, with the visible one on top. displayView
     * clears it and pushes one entry, so it never drops below one entry after setToolBar.
     */
    public static Stack<Fragment> stackFragment;
    /**
     * Assigned only in pushFragment; popFragment relies on that, which holds because a pop needs
     * at least two earlier pushes.
     */
    FragmentManager fragmentM;
    Dialog campaignDialog;
    /**
     * True while the campaign dialog is on screen; showUserCampaignPopUp checks it so a second
     * response does not open another dialog.
     */
    public boolean isShowing = false;
    private Tracker mTracker;
    private AdView mAdView;
    /**
     * Replaced on every successful campaigns response; the popup reads only the entry at index 0.
     */
    ArrayList<CampaignPojo.Campaign> campaign;
    /**
     * Product id passed to the billing helper when the full-version purchase is launched.
     */
    static final String SKU_UNLIMITED_VERSION = "com.ihuerting.ihuerting.full";
    /**
     * Created in onCreate and handed to launchPurchaseFlow; the billing helper calls it when the
     * purchase activity returns.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    private IabHelper mHelper;
    /**
     * sharePrefs comes from the application object and holds the user id, language, premium and
     * campaign flags read and written here.
     */
    private UserSharedPreference sharePrefs,userSharedPreference;
    /**
     * Registered in onCreate for local "speedExceeded" broadcasts and unregistered in onDestroy;
     * shows the intent's MESSAGE extra in a dialog on top of this activity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            utility.showMessageAlertDialog(self, intent.getStringExtra("MESSAGE"));
        }
    };
    In_app_purchasesPojo in_app_purchasesPojo;

/**
 * The order of steps matters: the login gate comes first, then network, billing, GPS and ads, then
 * setToolBar shows the first screen, and the location saved to preferences is read only after
 * requestForGps has run.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features have to be requested before setContentView; the platform throws if content
    // has already been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    searchToolbar = (Toolbar) findViewById(R.id.searchToolbar);
    userSharedPreference=new UserSharedPreference(getApplicationContext());
    sharePrefs= iHuerting.getPreference();
    // An empty user id means nobody is logged in. The activity finishes and returns so that none
    // of the setup below runs for a screen that is closing.
    if(sharePrefs.getUserId().isEmpty()){
        Log.i("point","1");
        Intent loginIntent = new Intent(this, LogInActivity.class);
        startActivity(loginIntent);
        finish();
        return;
    }
    // Starts the asynchronous campaign request. Its callback touches fifthImage, which setToolBar
    // assigns further down; Retrofit on Android delivers callbacks on the main thread, so they
    // cannot run before this method returns.
    showusercampaignScreen();
    sharePrefs.setIsFirstTimeTermsMain(true);

    try {
        // The helper gets the key from resources and sets up asynchronously. The listener only
        // logs the outcome and nothing here waits for it.
        mHelper = new IabHelper(this, iHuerting.getAppContext().getString(R.string.base64publickey));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {


                    Log.i("response", result.toString());

                } else {
                    Log.d("response","problem in set up");
                }
            }
        });
    } catch (NullPointerException e) {
        e.printStackTrace();
    }
    // Returns early once onDestroy has nulled mHelper. On success it only writes the premium flag,
    // and onCreate reads that flag to decide whether ads are shown.
    mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null)
                return;
            if (result.isFailure()) {
                Log.i("error in purchase",result.toString());
                Log.i("error",result.toString());
                return;
            } else {
                sharePrefs.setIsPremiumUser(true);
            }
        }
    };

    // Paired with the unregister call in onDestroy, so the receiver lives exactly as long as this
    // activity.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
            new IntentFilter("speedExceeded"));
    // Must run before the preference block below, because that block saves the coordinates this
    // call fills in.
    requestForGps();

    MobileAds.initialize(getApplicationContext(), getString(R.string.banner_home_footer));
    mAdView = (AdView) findViewById(R.id.adView);
    // Premium users get the banner hidden; everyone else gets a request built with a registered
    // test device and loaded into the banner.
    if(sharePrefs.getIsPremiumUser()) {
        removeads();
    }
    else
    {
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C776E19409F5FE11828E7D0337F3E15B")
                .build();
        mAdView.loadAd(adRequest);
    }
    // Takes the current plant list from the shared data model at creation time; later changes to
    // iHuerting.dataModel are not seen here.
    items =iHuerting.dataModel.getUserPlantList();
    // Wires the static toolbar views and the drawer, then shows the first screen.
    setToolBar();

    /* Save location on Prefrences*/

    if ((latitude != null) & (longitude != null)) {
        // SharedPreferences has no double type, so each coordinate is stored as its raw 64-bit
        // pattern in a long; reading it back needs Double.longBitsToDouble to get the same value.
        SharedPreferences userPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = userPreference.edit();
        editor.putLong("latitude", Double.doubleToRawLongBits(latitude));
        editor.putLong("longitude", Double.doubleToRawLongBits(longitude));
        editor.apply();
    }


    // Sends one screen-view hit named after this class and one "Action"/"Share" event to the
    // default analytics tracker.
    iHuerting application = (iHuerting) getApplication();
    mTracker = application.getDefaultTracker();
    mTracker.setScreenName("Activity~" + TAG);
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());

}

    /**
     * Sends the stored language choice to the server: "english" in any letter case becomes
     * "English", and any other value, including empty, becomes "Spanish". On a "1" success the
     * short code is saved and a fresh DataModel replaces the shared one; network failures are
     * ignored.
     */
    public void checkdevicelanguage()
    {
        if(sharePrefs.getUserSettingLanguage().equalsIgnoreCase("english"))
        {
            Call<LanguageSettingPojo> call = new RetrofitClient().changelanguage(sharePrefs.getUserId(), "English");
            call.enqueue(new retrofit2.Callback<LanguageSettingPojo>() {
                @Override
                public void onResponse(Call<LanguageSettingPojo> call, Response<LanguageSettingPojo> response) {
                    // A null body, which Retrofit gives for non-2xx responses, is ignored, and the
                    // stored language code stays as it was.
                    if (response.body() != null) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            Log.i("RESPONSE", String.valueOf(response));
                            sharePrefs.setUserapplanguage("eng");
                            Log.i("add", "englsh");

                                try {
                                    // If the DataModel constructor throws, the exception is
                                    // printed and the previous iHuerting.dataModel stays in place.
                                    iHuerting.dataModel = new DataModel();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                        }
                    }}

                @Override
                public void onFailure(Call<LanguageSettingPojo> call, Throwable t) {

                }
            });
        }

else {
            // Same flow as the English branch, but it stores "spa" on success.
            Call<LanguageSettingPojo> call = new RetrofitClient().changelanguage(sharePrefs.getUserId(), "Spanish");
            call.enqueue(new retrofit2.Callback<LanguageSettingPojo>() {
                @Override
                public void onResponse(Call<LanguageSettingPojo> call, Response<LanguageSettingPojo> response) {
                    if (response.body() != null) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            sharePrefs.setUserapplanguage("spa");
                            Log.i("add", "spanish");

                            try {
                                iHuerting.dataModel = new DataModel();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }
                    }}

                @Override
                public void onFailure(Call<LanguageSettingPojo> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Only delegates; the campaign fetch happens only when a network is connected.
     */
    public void showusercampaignScreen()
    {
            checkinternetconnection();
    }

    /**
     * Treats the device as online only when an active network exists and reports both connected
     * and available. Otherwise it shows an alert whose button opens system settings; nothing
     * retries the fetch after the user comes back.
     */
    public void checkinternetconnection()
    {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            // Network is present and connected
            userCampaign(sharePrefs.getUserId());
        } else {
            // Any exception thrown while building or showing the alert is logged instead of
            // crashing onCreate.
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(iHuerting.getAppContext().getResources().getString(R.string.info));
                alertDialog.setMessage(iHuerting.getAppContext().getResources().getString(R.string.internetsettingmessage));
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton(iHuerting.getAppContext().getResources().getString(R.string.setting),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        });

                alertDialog.show();
            } catch (Exception e) {
                Log.d(TAG, "Show Dialog: " + e.getMessage());
            }
        }


    }



    /**
     * On success "1" it stores the campaigns, sets the target-campaign flag to "1" and shows the
     * toolbar campaign icon; any other success value hides the icon. A null body changes nothing,
     * and a network failure shows a timeout toast.
     */
    private void userCampaign(final String userId) {
        Call<CampaignPojo> call = new RetrofitClient().userCampaigns(userId);
        call.enqueue(new retrofit2.Callback<CampaignPojo>() {
            @Override
            public void onResponse(Call<CampaignPojo> call, Response<CampaignPojo> response) {
                if (response.body() != null) {


                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        Log.i("campaign success",String.valueOf(response));
                        campaign = response.body().getData();
                        sharePrefs.setUserTargetcampaign("1");
                        fifthImage.setVisibility(View.VISIBLE);
                    } else {

                        fifthImage.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(Call<CampaignPojo> call, Throwable t) {
                Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only hides the banner view; nothing else about the ad is changed here.
     */
    public void removeads()
    {
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Broadcasts the badge count with this package and its launcher activity class, for launchers
     * that listen for BADGE_COUNT_UPDATE. It returns without sending anything when no launcher
     * activity is found.
     */
    private void setBadge(MainActivity mainActivity, int badgecount) {
        Log.i("response","inside setbedgemethod");
        String launcherClassName = getLauncherClassName(mainActivity);
        Log.i("response",launcherClassName);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgecount);
        intent.putExtra("badge_count_package_name", mainActivity.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        mainActivity.sendBroadcast(intent);
    }

    /**
     * Lists every activity that answers MAIN/LAUNCHER and returns the class name of the first one
     * whose package matches this app, ignoring case, or null if none matches.
     */
    private String getLauncherClassName(MainActivity mainActivity) {
        Log.i("response","inside getlauncherclassnamemethod");
        PackageManager packageManager = mainActivity.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(mainActivity.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Hands alarm scheduling to NotificationEventReceiver with the application context, so the
     * alarm does not hold a reference to this activity.
     */
    public void notifyuser() {
        Log.i("response","inside notify user");
        NotificationEventReceiver.setupAlarm(getApplicationContext());
        Log.i("Notification trigger", "1");
    }


    /**
     * Must run after setContentView, because it looks up views in both toolbars. It also sets self
     * and creates the fragment stack before displayView uses them.
     */
    private void setToolBar() {
        firstImage = (ImageView) mToolbar.findViewById(R.id.firstImage);
        secondImage = (ImageView) mToolbar.findViewById(R.id.secondImage);
        thirdImage = (ImageView) mToolbar.findViewById(R.id.thirdImage);
        forthImage = (ImageView) mToolbar.findViewById(R.id.forthImage);
        fifthImage = (ImageView) mToolbar.findViewById(R.id.fifthImage);
        imgBack = (ImageView) mToolbar.findViewById(R.id.imgBack);
        tv_tittle = (MullerRegularTextView) mToolbar.findViewById(R.id.tv_tittle);
        tvCancel = (MullerRegularTextView) searchToolbar.findViewById(R.id.tvCancel);
        etSearch = (EditText) searchToolbar.findViewById(R.id.etSearch);
        self = this;
        // A new stack replaces any earlier one, so fragments pushed by a previous instance are
        // dropped.
        stackFragment = new Stack<Fragment>();
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Picks the first screen from the shared model: with no plants, displayView(1) opens
        // PlantsFragment; otherwise displayView(0) opens TasksFragment.
        if(iHuerting.dataModel.getUserPlantList().isEmpty()) {

            displayView(1);
        }
        else{
            displayView(0);}


    }




    /**
     * Builds a new tracker on every call and reads the location straight away.
     */
    public void requestForGps() {
        Log.i("response", "3");
        gps = new GpsTracker(this);
        getGpsLocation();
    }


    /**
     * Reads both coordinates only when the tracker reports it can get a location. Otherwise it
     * asks the user to enable location, and the static coordinates keep their earlier values,
     * which are null on the first run.
     */
    private void getGpsLocation() {
        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert(this);


        }
    }

    /**
     * Only passes the change to super; nothing in the activity is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


    /**
     * The ad is paused before super.onPause and resumed after super.onResume, so it runs only
     * while the activity is in the foreground.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * The billing helper sees every result first. Only results it does not claim, such as those
     * with request codes other than the purchase flow's, reach the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            Log.i("response",String.valueOf(requestCode)+String.valueOf(resultCode)+data);
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Undoes onCreate's registrations. Setting mHelper to null also makes a late purchase callback
     * return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }



    /**
     * Drawer positions map one-to-one onto the cases in displayView.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /*******************
     * Handle display of the different Activity views
     ********************/
    private void displayView(int position) {
        // Positions 0 to 7 map to the eight top-level screens, for example 3 to AdviceFragment.
        // Any other position leaves fragment null before it is pushed.
        fragment = null;
        switch (position) {
            case 0:
                fragment = new TasksFragment();
                break;
            case 1:
                fragment = new PlantsFragment();
                break;
            case 2:
                fragment = new PlaguesFragment();
                break;
            case 3:
                fragment = new AdviceFragment();
                break;
            case 4:
                fragment = new RecipesFragment();
                break;

            case 5:
                fragment = new ConfigurationFragment();
                break;
            case 6:
                fragment = new AboutFragment();
                break;
            case 7:
                fragment = new HelpFragment();
                break;


            default:
                break;
        }
        tv_tittle.setText(title);
        // Clearing the stack makes the chosen screen the root, so a back press there starts the
        // exit prompt instead of going back to the previous section.
        stackFragment.clear();
        pushFragment(fragment);


    }

    /********************
     * When BACK button is pressed, closes the drawer if open; on the last fragment
     * a second press exits, otherwise the previous fragment is shown
     ****************************/
    @Override
    public void onBackPressed() {

        // An open drawer takes the back press and only closes; nothing is popped.
        if (drawerFragment.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerFragment.mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // A stack of one means the root screen. The first press sets the flag and shows a
        // snackbar, and a second press within 2000 ms calls super and finishes.
        if (stackFragment.size() == 1) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                finish();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please BACK again to exit", Snackbar.LENGTH_LONG);

                snackbar.show();
                // Clears the flag after 2000 ms, so a later single press shows the prompt again
                // instead of exiting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            // Every pushed fragment has to extend BaseFragment because of this cast. The top
            // fragment handles back first, and the stack pops only when it returns false.
            BaseFragment baseFragment = (BaseFragment) stackFragment.lastElement();
            if (!baseFragment.onFragmentBackPressed()) {
                popFragment();
            }
        }
    }


    /**
     * The commit is asynchronous, but the stack is updated at once, so stackFragment shows the new
     * top before the transaction runs.
     */
    public void pushFragment(Fragment fragment) {
        fragmentM = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentM.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        stackFragment.push(fragment);

    }


    /**
     * Needs at least two entries: it shows the entry below the top and then removes the top. For
     * example, [A, B, C] shows B and leaves [A, B]. It reuses fragmentM from the last push.
     */
    public void popFragment() {

        Fragment fragment = stackFragment.get(stackFragment.size() - 2);
        FragmentTransaction fragmentTransaction = fragmentM.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        stackFragment.pop();


    }

    /**
     * Request code 10001 brings the result back through onActivityResult to mHelper, which then
     * calls mPurchaseFinishedListener. The payload is passed along with the purchase request.
     */
    public void launchUnlimitedVersionPurchase() {
        String payload = "\u201cmypurchasetoken";

        mHelper.launchPurchaseFlow(this, SKU_UNLIMITED_VERSION, 10001, mPurchaseFinishedListener, payload);


    }


    /**
     * Precondition: campaign holds at least one entry, since only index 0 is read. The frame is
     * screen width by width*1.33+170, so a 1080 px screen gives (int)1436.4+170 = 1606 px. The
     * image is 16:9, giving 1080*9/16 = 607 px high.
     */
    public void initiatePopUpWindow() {

        campaignDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenwidth = displaymetrics.widthPixels;
        // Logs a separate analytics screen for the campaign popup, using the same tracker as
        // onCreate.
        mTracker = ((iHuerting) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Activity~CM Add");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
        // Cleared here and set to true only after show(), so it is true exactly while the dialog
        // is on screen.
        isShowing = false;
        campaignDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationRightLeft;
        campaignDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        campaignDialog.setContentView(R.layout.campaign_manager_layout);
        FrameLayout layout = (FrameLayout) campaignDialog.findViewById(R.id.top_layout);
        int width = screenwidth;
        int height = (int) (width * 1.33) + 170;
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(width, height);
        layout.setLayoutParams(parms);
        // Back and outside touches cannot dismiss the dialog, so it closes only through the two
        // buttons after the server confirms the view.
        campaignDialog.setCancelable(false);
        Button btnclose = (Button) campaignDialog.findViewById(R.id.btnclose);
        Button btnmoreinfo = (Button) campaignDialog.findViewById(R.id.btnmoreinfo);
        TextView tv_title = (TextView) campaignDialog.findViewById(R.id.tv_title);
        TextView tv_text = (TextView) campaignDialog.findViewById(R.id.tv_text);
        ImageView img_view = (ImageView) campaignDialog.findViewById(R.id.img_view);
        img_view.getLayoutParams().height = (screenwidth * 9 / 16);
        img_view.getLayoutParams().width = screenwidth;
        tv_title.setText(campaign.get(0).getTitle());
        tv_text.setText(campaign.get(0).getText());
        Window window = campaignDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        // Clears the fullscreen flag that the theme sets and pins the window to the top, so the
        // status bar stays visible above the popup.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(wlp);
        campaignDialog.show();
        isShowing = true;
        campaign.get(0).getImage();
        // The campaign's image path is appended to a fixed base address, and Picasso loads it into
        // the view asynchronously after the dialog is already showing.
        String base="https://www.campaigns.example/cmp-mgr/";
        String url=campaign.get(0).getImage();
        String img_url=base+url;
        Log.i("response",img_url);
        Picasso.with(this).load(base+url).into(img_view);



        // Copied into a final local so the anonymous click listener can capture it.
        final String more_info_url = campaign.get(0).getUrl();

        // Reports the view to the server first. Only a "1" reply dismisses the dialog, clears
        // isShowing and re-fetches campaigns; a null body leaves the dialog open, and a network
        // failure shows a toast.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Call<ViewMyCampaignPojo> call = new RetrofitClient().viewCampaign(sharePrefs.getUserId(),campaign.get(0).getCompanionId());
                call.enqueue(new retrofit2.Callback<ViewMyCampaignPojo>() {
                    @Override
                    public void onResponse(Call<ViewMyCampaignPojo> call, Response<ViewMyCampaignPojo> response) {
                        if(response.body() != null) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                campaignDialog.dismiss();
                                isShowing = false;
                                refreshActivity();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ViewMyCampaignPojo> call, Throwable t) {

                        Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

                    }
                });






            }

        });
        btnmoreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Call<ViewMyCampaignPojo> call = new RetrofitClient().viewCampaign(sharePrefs.getUserId(),campaign.get(0).getCompanionId());
                call.enqueue(new retrofit2.Callback<ViewMyCampaignPojo>() {
                    @Override
                    public void onResponse(Call<ViewMyCampaignPojo> call, Response<ViewMyCampaignPojo> response) {
                        if(response.body() != null) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                refreshActivity();
                                campaignDialog.dismiss();
                                isShowing = false;
                                Uri moreInfoUri = Uri.parse("http://" + more_info_url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, moreInfoUri);
                                startActivity(intent);

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ViewMyCampaignPojo> call, Throwable t) {

                        Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

                    }
                });
            }
        });

    }


    /**
     * Re-runs the campaign fetch so the toolbar icon matches what the server now reports.
     */
    private void refreshActivity() {
        userCampaign(sharePrefs.getUserId());
    }

    /**
     * Unlike userCampaign, a successful response here opens the popup unless one is already
     * showing, and it does not set the target-campaign flag. Any other success value hides the
     * icon.
     */
    public void showUserCampaignPopUp(String userId) {
        Call<CampaignPojo> call = new RetrofitClient().userCampaigns(userId);
        call.enqueue(new retrofit2.Callback<CampaignPojo>() {
            @Override
            public void onResponse(Call<CampaignPojo> call, Response<CampaignPojo> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        campaign = response.body().getData();
                        if (!isShowing) {
                            initiatePopUpWindow();
                        }
                    } else {

                        fifthImage.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(Call<CampaignPojo> call, Throwable t) {
                Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });
    }




    /**
     * Shows one loading dialog while a page loads, using the static self as its context. Because
     * of the null check, redirects and nested page starts do not stack extra dialogs;
     * onPageFinished dismisses the dialog and resets the field to null.
     */
    public static class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (progressDialog == null) {

                progressDialog = new ProgressDialog(self);
                progressDialog.setMessage("Loading...");
                progressDialog.show();


            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();

            }
            progressDialog = null;


        }

        /**
         * Loads every link in the same WebView and returns true, so navigation never leaves the
         * app for an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);

            return true;
        }
    }






}
