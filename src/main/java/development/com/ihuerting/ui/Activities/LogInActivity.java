/*
 * Runs the sign-in screen, where a user either submits an email and password or picks one of four
 * social providers, and every path ends in a Retrofit call to the app's own server. The Google,
 * Twitter, Facebook and Instagram callbacks each copy profile fields and a numeric signup type
 * into the shared preference object. Each then calls setUserRetrievedDetails, which reads those
 * same preferences back to build the social sign-up request. On a success flag of "1", either
 * network path stores the user id, premium flag and language, reapplies the locale, opens
 * MainActivity and finishes this screen. onCreate must set up the Facebook callback, views and
 * listeners before any tap, and onActivityResult relays returning results to the Facebook, Twitter
 * and Google handlers.
 */
package development.com.ihuerting.ui.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.instagram.instagramapi.engine.InstagramEngine;
import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.interfaces.InstagramLoginCallbackListener;
import com.instagram.instagramapi.objects.IGPagInfo;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.objects.IGUser;
import com.instagram.instagramapi.utils.InstagramKitLoginScope;
import com.instagram.instagramapi.widgets.InstagramLoginButton;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.RetrofitClient;
import development.com.ihuerting.DataModel.webservice.pojo.LogInPojo;
import development.com.ihuerting.DataModel.webservice.pojo.SocialSignUpPojo;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.FieldsValidator;
import development.com.ihuerting.utils.MullerRegularTextView;
import development.com.ihuerting.utils.MyEditTextRegular;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for every login control and as the Google client's connection-failure
 * listener, so onClick tells controls apart by comparing the clicked view with the stored
 * references.
 */
public class LogInActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed with the Google sign-in intent; onActivityResult hands data to the
     * Google handler only when the returned code equals it.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Static, so the last fix from getGpsLocation outlives this activity instance; both values
     * stay null until the tracker reports a location.
     */
    public static Double latitude = null;
    public static Double longitude = null;
    /**
     * Set to "es" or "en" by changedevicelanguage just before it builds the Locale.
     */
    String language_code;
    private MyEditTextRegular etEmail, etPassword;
    private Button btnOk;
    private FieldsValidator validator;
    private UserSharedPreference sharePrefs;
    private GpsTracker gps;
    /**
     * Replaced by the data list of each social sign-up response; the success branch reads element
     * 0 for the user id and account type.
     */
    ArrayList<SocialSignUpPojo.SocialLogin> socialSignUp = new ArrayList<>();
    /**
     * Replaced by the data list of each email login response; element 0 supplies the id, account
     * type, nickname and email.
     */
    ArrayList<LogInPojo.LogIn> login = new ArrayList<>();
    MullerRegularTextView tv_signup;
    /**
     * A second preference helper created in findviews, written only after a successful email
     * login.
     */
    private UserSharedPreference userSharedPreference;
    /**
     * Default shared preferences, opened in findviews; the editor below writes username, email and
     * userid into them after an email login.
     */
    private SharedPreferences userPreference;
    private SharedPreferences.Editor editor;
    /**
     * Filled from the first login record only after a successful email login, then copied into
     * userSharedPreference and the default preferences.
     */
    String username, email_id, userid;
    GoogleApiClient mGoogleApiClient;
    private ImageView btnFacebook, btnInstagram, btnTwitter, btnGooglePlus;
    /**
     * Library login widgets; the image buttons start them through performClick, and
     * onActivityResult relays Twitter results to twitterLoginButton.
     */
    InstagramLoginButton instagramLoginButton;
    private TwitterLoginButton twitterLoginButton;
    /**
     * Created in initFacebookCallbackManager; it must exist before onActivityResult runs, since
     * that method calls it for every result.
     */
    CallbackManager fbCallbackManager;
    private String TAG = LogInActivity.class.getSimpleName();

    /**
     * Handles the Google result delivered by onActivityResult. On success it stores the display
     * name as name and nickname, the email, blank gender and date of birth and signup type "3",
     * putting a single space in place of a missing name or email, then starts the server sign-up.
     * A RuntimeException along the way is printed and swallowed, so no request is sent. On failure
     * the status text is shown as a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.i("response", "handle");
        Log.i("response", result.getStatus().toString());
        if (result.isSuccess()) {
            Log.i("result", "success");

            GoogleSignInAccount acct = result.getSignInAccount();

            try {
                Log.i("result", "45");
                Log.i("result", String.valueOf(acct.getDisplayName()));

                if (acct.getDisplayName() != null) {
                    sharePrefs.setUserName(acct.getDisplayName());
                    sharePrefs.setUserNickname(acct.getDisplayName());
                } else {
                    sharePrefs.setUserName(" ");
                    sharePrefs.setUserNickname(" ");
                }
                if (acct.getEmail() != null) {
                    sharePrefs.setUserEmail(acct.getEmail());
                } else {
                    sharePrefs.setUserEmail(" ");
                }
                sharePrefs.setUserGender("");
                sharePrefs.setUserDob(" ");
                sharePrefs.setSignup_type("3");
                // Must come last: setUserRetrievedDetails reads every field back from sharePrefs,
                // so only the writes above reach the server.
                setUserRetrievedDetails();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), String.valueOf(result.getStatus()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Perform Social Sign Up..........
     */
    private void setUserRetrievedDetails() {


        // Asks Firebase for a token only when none is stored, so a stored token is reused for
        // later requests.
        if (sharePrefs.getDeviceToken().isEmpty()) {
            sharePrefs.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        }

        // The request is built entirely from preferences written by whichever social callback ran:
        // nickname, email, a literal single space in the third position, date of birth, gender,
        // the country stored by getAddress, device token and type, signup type and language
        // setting.
        Call<SocialSignUpPojo> call = new RetrofitClient().socialSignUp(sharePrefs.getUserNickname(), sharePrefs.getUserEmail(), " ", sharePrefs.getUserDob(), sharePrefs.getUserGender(), sharePrefs.getUserCountry(), sharePrefs.getDeviceToken(), sharePrefs.getDeviceType(), sharePrefs.getSignup_type(), sharePrefs.getUserSettingLanguage());

        // enqueue sends the request off the main thread, and Retrofit on Android delivers the
        // callback on the main thread, so the callback can start activities and show toasts
        // directly.
        call.enqueue(new retrofit2.Callback<SocialSignUpPojo>() {
            @Override
            public void onResponse(Call<SocialSignUpPojo> call, Response<SocialSignUpPojo> response) {
                // Retrofit gives a null body for non-2xx responses, and that case is ignored here:
                // no toast and no navigation.
                if (response.body() != null) {
                    SocialSignUpPojo signUpUpdatedpojo = response.body();
                    socialSignUp = response.body().getData();
                    // Success is the string "1", compared ignoring case; anything else shows the
                    // server message plus the support string. The success branch reads element 0
                    // of the data list for language, user id and account type.
                    if (signUpUpdatedpojo.getSuccess().equalsIgnoreCase("1")) {
                        Log.i("result", "1");

                        //Change device language According to user language.........

                        sharePrefs.setUserSettingLanguage(signUpUpdatedpojo.getData().get(0).getLanguage());
                        // The language from the server is stored and applied before navigating, so
                        // MainActivity starts in that locale rather than the device-derived one
                        // set in findviews.
                        changedevicelanguage();
                        sharePrefs.setUserName(sharePrefs.getUserNickname());
                        sharePrefs.setUserId(socialSignUp.get(0).getUserid());
                        // An istype of "1" marks a premium user; any other value clears the flag.
                        if (socialSignUp.get(0).getIstype().equalsIgnoreCase("1")) {
                            sharePrefs.setIsPremiumUser(true);
                        } else {
                            sharePrefs.setIsPremiumUser(false);
                        }

                        sharePrefs.setUserId(signUpUpdatedpojo.getData().get(0).getUserid());

                        Intent plantsIntent = new Intent(LogInActivity.this, MainActivity.class);
                        Log.i("point", "2");
                        startActivity(plantsIntent);
                        // finish drops the login screen from the back stack, and
                        // overridePendingTransition after it sets the slide animation for this
                        // switch.
                        finish();
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                        // Both first-time flags are set to true on every successful social
                        // sign-up, not only the first one.
                        sharePrefs.setIsFirstTimeUser(true);
                        sharePrefs.setIsFirstTimeTerms(true);
                        Toast.makeText(getApplicationContext(), signUpUpdatedpojo.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("result", "2");
                        Toast.makeText(getApplicationContext(), signUpUpdatedpojo.getMessage().toString() + " " + getResources().getString(R.string.support), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SocialSignUpPojo> call, Throwable t) {
                // Any transport failure, not only a timeout, shows the timeout message.
                Log.i("response", String.valueOf(t));
                Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Wires every login path. checkinternetconnection only warns and does not stop setup. The
     * validator and sharePrefs are fetched before findviews, which assigns sharePrefs again.
     * findviews must run before the Instagram and Twitter buttons are configured and before
     * listener attaches click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        Log.i("point", "90");

        checkinternetconnection();

        /**
         * Callback For Facebook Login.....
         */

        initFacebookCallbackManager();

        validator = iHuerting.getInstance().getValidator();
        sharePrefs = iHuerting.getPreference();
        findviews();

        /**
         * Instagram Authorization as well as login callback method.
         */
        String scopes[] = {InstagramKitLoginScope.BASIC, InstagramKitLoginScope.COMMENTS};
        // Asks for the basic and comments scopes; the session from a successful login is not read
        // here, and getuserdetails fetches the profile instead.
        instagramLoginButton.setScopes(scopes);
        instagramLoginButton.setInstagramLoginCallback(new InstagramLoginCallbackListener() {
            @Override
            public void onSuccess(IGSession result) {
                // The profile lookup starts the chain that ends in setUserRetrievedDetails with
                // signup type "5".
                getuserdetails();
                Log.i("response", "inside session method");
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the user on this screen with no message.
                Log.i("response", "inside sessioncancel method");

            }

            @Override
            public void onError(InstagramException error) {
                Log.i("response", error.getMessage());
                Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });
        /**
         *Google Plus Login Config Code.
         */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // requestEmail in the options asks for the account email so handleSignInResult can read
        // it. enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // reports unresolved errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        /**
         * All listener of login sceen.
         */
        listener();

        /**
         * Twitter main Callback
         */

        twitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.i("response", "2");
                // Passes the login result on; logintwitter then makes a second request for the
                // account email before signing up.
                logintwitter(result);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Login with Twitter failure", exception);
                // The exception is only logged; the toast shows the generic timeout text whatever
                // the cause.
                Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * A missing active network, or one that is not connected or not available, leads to the
     * dialog. Its only button opens the system Settings screen, and nothing rechecks the
     * connection afterwards. Exceptions while building or showing the dialog are logged and
     * swallowed.
     */
    public void checkinternetconnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {

            try {
                AlertDialog alertDialog = new AlertDialog.Builder(LogInActivity.this).create();
                alertDialog.setTitle(iHuerting.getAppContext().getResources().getString(R.string.info));

                alertDialog.setMessage(iHuerting.getAppContext().getResources().getString(R.string.internetsettingmessage));
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton(iHuerting.getAppContext().getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        LogInActivity.this.startActivity(intent);


                    }
                });

                alertDialog.show();


            } catch (Exception e) {
                Log.d(TAG, "Show Dialog: " + e.getMessage());
            }
        }
    }
    /**
     * Instagram USerDetails Method.
     */

    private void getuserdetails() {
        // Called only from the Instagram login success callback; the returned profile is the only
        // source of user data on this path.
        InstagramEngine.getInstance(this).getUserDetails(new InstagramAPIResponseCallback<IGUser>() {
            @Override

            public void onResponse(IGUser responseObject, IGPagInfo pageInfo) {
                Toast.makeText(LogInActivity.this, "Username: " + responseObject.getUsername(), Toast.LENGTH_LONG).show();

                Log.i(TAG, "--------------------------------");
                Log.i(TAG, "email: " + responseObject.getUsername());

                sharePrefs.setUserName(responseObject.getUsername());
                sharePrefs.setUserNickname(responseObject.getUsername());
                // The username fills name, nickname and email alike, so the server receives it as
                // the email on this path; gender and date of birth become a single space.
                sharePrefs.setUserEmail(responseObject.getUsername());
                sharePrefs.setSignup_type("5");
                sharePrefs.setUserDob(" ");
                sharePrefs.setUserGender(" ");
                setUserRetrievedDetails();
            }

            @Override
            public void onFailure(InstagramException exception) {
                Log.v("SampleActivity", "Exception:" + exception.getMessage());
                Log.i("instagramerror", exception.getMessage());
                Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

            }

        });
    }

    /**
     * Login Screen Listener.
     */

    private void listener() {
        // Only the four social image buttons are wired here; btnOk and tv_signup get their
        // listeners in findviews.
        btnTwitter.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnInstagram.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
    }

    /**
     * Twitter Login Method.
     */

    private void logintwitter(final Result<TwitterSession> result) {

        Log.i("response", "3");
        // Held as final so the inner callback can still read the username after the email request
        // returns.
        final TwitterSession session = result.data;
        TwitterAuthClient authClient = new TwitterAuthClient();
        // The email request is separate from login. If it fails, only the exception text is shown
        // and no sign-up is sent.
        authClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {
                Log.i("response", "10");

                Log.i("emailsucces", String.valueOf(result.data));
                Log.i(TAG, "--------------------------------");
                Log.i(TAG, "email: " + session.getUserName());

                // The inner result parameter shadows the outer login result; its data string is
                // what gets stored as the email.
                if (result != null) {
                    sharePrefs.setUserEmail(result.data);
                } else {
                    sharePrefs.setUserEmail(session.getUserName());
                }
                if (session.getUserName() != null) {
                    sharePrefs.setUserName(session.getUserName());
                    sharePrefs.setUserNickname(session.getUserName());
                } else {
                    sharePrefs.setUserName(" ");
                    sharePrefs.setUserNickname(" ");
                }
                // Date of birth and gender are stored as null on this path, and the sign-up
                // request carries whatever sharePrefs then returns for them.
                sharePrefs.setUserDob(null);
                sharePrefs.setUserGender(null);
                sharePrefs.setSignup_type("4");
                setUserRetrievedDetails();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.i("response", "11");
                Toast.makeText(getApplicationContext(), String.valueOf(exception), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Facebook Login Callback method.
     */

    private void initFacebookCallbackManager() {
        // Must exist before onActivityResult forwards to it, which is why onCreate calls this
        // before anything else.
        fbCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(fbCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Log.i("response", "inside succes");
                        // newMeRequest fetches the signed-in user's own profile with the token
                        // just granted; the fields bundle set below limits the reply to email, id,
                        // name and gender.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {

                                        Log.v("LoginActivity.", response.toString());

                                        Log.e("position of email", "hello" + response.toString().indexOf("graphObject:"));
                                        // Pulls the JSON text out of the response's string form.
                                        // It starts 12 characters after the last "graphObject:",
                                        // which is that marker's length, and ends at the first
                                        // closing brace in the whole string. For text ending in
                                        // graphObject: {"name":"A"}, the slice starts at the space
                                        // after the colon and ends at the closing brace, which
                                        // JSONObject parses.
                                        String jsonString = response.toString().substring(response.toString().lastIndexOf("graphObject:") + 12, response.toString().indexOf("}") + 1);
                                        try {
                                            // org.json getString throws JSONException when a key
                                            // is absent, so a reply lacking email, name or gender
                                            // ends in the catch block with no sign-up request.
                                            JSONObject resp = new JSONObject(jsonString);
                                            Log.e("namelogin", resp.getString("name"));
                                            Log.e("emaillogin", resp.getString("email"));
                                            Log.e("gender", resp.getString("gender"));
                                            if (resp.getString("email") != null) {
                                                // On this path the email fills both the user name
                                                // and the email preference, while the display name
                                                // becomes the nickname.
                                                sharePrefs.setUserName(resp.getString("email"));
                                                sharePrefs.setUserEmail(resp.getString("email"));
                                            } else {
                                                sharePrefs.setUserEmail(" ");

                                            }

                                            if (resp.getString("name") != null) {
                                                sharePrefs.setUserNickname(resp.getString("name"));
                                            } else {
                                                sharePrefs.setUserNickname(" ");
                                            }
                                            if (resp.getString("gender") != null) {
                                                sharePrefs.setUserGender(resp.getString("gender"));
                                            } else {
                                                sharePrefs.setUserGender(" ");

                                            }


                                            // Signup type "2" marks the Facebook path, then the
                                            // server sign-up reads everything back from
                                            // sharePrefs.
                                            sharePrefs.setSignup_type("2");
                                            setUserRetrievedDetails();
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email,id,name,gender");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only logs; the user stays on this screen.
                        Log.d("On cancel", "Okay, we understand your concern. Tap SKIP option to continue using ihuerting with limited functionality");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("error", String.valueOf(error));
                        Log.d("On error", "Uh oh... Looks like something went wrong. Please login to continue using ihuerting  .");
                        // The raw exception text is shown to the user.
                        Toast.makeText(getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();

                    }

                });

    }

    /**
     * Find View:--------
     */
    private void findviews() {
        instagramLoginButton = (InstagramLoginButton) findViewById(R.id.instagramLoginButton);
        btnTwitter = (ImageView) findViewById(R.id.btnTwitter);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        btnFacebook = (ImageView) findViewById(R.id.btnFacebook);
        btnInstagram = (ImageView) findViewById(R.id.btnInstagram);
        btnGooglePlus = (ImageView) findViewById(R.id.btnGooglePlus);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        etEmail = (MyEditTextRegular) findViewById(R.id.etEmail);
        etPassword = (MyEditTextRegular) findViewById(R.id.etPassword);
        tv_signup = (MullerRegularTextView) findViewById(R.id.tv_signup);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        // Besides looking up views, findviews creates a second preference helper, opens the
        // default preferences, reads the location and sets the language, so onCreate depends on it
        // for all of that.
        userSharedPreference = new UserSharedPreference(getApplicationContext());

        userPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editor = userPreference.edit();

        sharePrefs = iHuerting.getPreference();
        // Reset every time this screen is built; onBackPressed resets it too.
        sharePrefs.setIsFirstTimeTermsMain(false);
        // requestForGps fills the static latitude and longitude first, so getAddress receives
        // them; the country it finds is later sent with the social sign-up.
        requestForGps();
        getAddress(latitude, longitude);

        //Change App Language  to Device language...........

        changeapplanguage();
        changedevicelanguage();
    }

    /**
     * Get Address of LongLat
     */
    private void getAddress(Double latitude, Double longitude) {
        // Locale.ENGLISH makes the geocoder return place names in English, so the stored country
        // name does not depend on the device language.
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            // Asks for at most one match. null coordinates throw NullPointerException when unboxed
            // to double, and an empty list makes get(0) throw IndexOutOfBoundsException. A
            // geocoder I/O error shows a toast. In each of these cases the stored country is left
            // unchanged.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            Address address = addressList.get(0);
            String addressText = address.getAddressLine(0);
            addressText = addressText + "\n" + address.getCountryName();
            Log.v("IGA", "Address" + addressText);
            if (address.getCountryName() != null) {
                sharePrefs.setUserCountry(String.valueOf(address.getCountryName()));

            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();

        }
    }

    /**
     * Request Gps for latlong
     */
    private void requestForGps() {
        // A new tracker is built on each call; whether it can give a fix decides between reading
        // coordinates and showing its settings alert.
        gps = new GpsTracker(LogInActivity.this);

        getGpsLocation();
    }

    /**
     * Get GPS location for long lat
     */
    private void getGpsLocation() {

        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {

            // Without a fix the static coordinates keep their earlier values, which are null the
            // first time in a process.
            gps.showSettingsAlert(LogInActivity.this);

        }

    }

    private void changeapplanguage() {
        // getDisplayLanguage names the language in the default locale's own language, so a Spanish
        // device gives "español"; equalsIgnoreCase lets it match "Español". Only these two names
        // change the setting.
        if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
            sharePrefs.setUserSettingLanguage("English");
        }
        if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("Español")) {
            sharePrefs.setUserSettingLanguage("Spanish");
        }
    }

    /**
     * onActivity Result for Facebook Twitter and google plus callback method
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both are called for every result, including the Google one, and the request code decides
        // what each library acts on. The Google branch runs only for RC_SIGN_IN.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Log.i("rusult", "4");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

    }
    /**
     * Button Click Method
     */

    @Override
    public void onClick(final View v) {

        // Each control is checked with a separate if that compares references; the image buttons
        // forward to the library widgets or to the login helpers.
        if (v == btnInstagram) {
            instagramLoginButton.performClick();
        }

        if (v == btnFacebook) {
            doFbLogin();
        }
        if (v == btnTwitter) {
            Log.i("response", "1");

            twitterLoginButton.performClick();
        }
        if (v == btnGooglePlus) {

            Log.i("response", "googleplusbuttonclicked");

            signInWithGooglePlus();

        }

        if (v == btnOk) {
            // A true result from either validator check returns early before any request. The
            // password field is checked with the username-space rule.
            if (validator.validateEmail(etEmail, getString(R.string.error_email_null)) ||
                    (validator.validateUsernameSpace(etPassword, getString(R.string.password_not_null)))) {
                return;
            }
/**
 * retrofit Login Method:-------
 */
            final String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            // Same lazy token fetch as the social path: a stored token is reused.
            if (sharePrefs.getDeviceToken().isEmpty()) {
                sharePrefs.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
            }

            String deviceToken = sharePrefs.getDeviceToken();
            Call<LogInPojo> call = new RetrofitClient().logIN(email, password, deviceToken, sharePrefs.getDeviceType());
            call.enqueue(new retrofit2.Callback<LogInPojo>() {
                @Override
                public void onResponse(Call<LogInPojo> call, Response<LogInPojo> response) {
                    // A null body, as for a non-2xx response, is ignored without any message.
                    if (response.body() != null) {
                        LogInPojo logInPojo = response.body();

                        login = response.body().getData();
                        // Success is "1" ignoring case; the branch reads element 0 of the data
                        // list for language, account type, id, nickname and email.
                        if (logInPojo.getSuccess().equalsIgnoreCase("1")) {
                            //Change Device Language
                            sharePrefs.setUserSettingLanguage(logInPojo.getData().get(0).getLanguage());
                            changedevicelanguage();
                            if (login.get(0).getIstype().equalsIgnoreCase("1")) {
                                sharePrefs.setIsPremiumUser(true);
                            } else {
                                sharePrefs.setIsPremiumUser(false);
                            }
                            sharePrefs.setUserId(login.get(0).getUserid());

                            Intent plantsIntent = new Intent(LogInActivity.this, MainActivity.class);
                            Log.i("point", "3");
                            startActivity(plantsIntent);
                            finish();
                            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                            // startActivity and finish only schedule the screen switch, so these
                            // reads and the writes below still run in this callback.
                            username = logInPojo.getData().get(0).getNickname();

                            email_id = logInPojo.getData().get(0).getEmail();

                            userid = logInPojo.getData().get(0).getUserid();

                            sharePrefs.setUserName(logInPojo.getData().get(0).getNickname());

                            // The same user data goes to three stores: sharePrefs, the separate
                            // userSharedPreference helper and the default preferences. The email
                            // key there gets the typed address, not the one from the server.
                            userSharedPreference.setUserId(userid);
                            userSharedPreference.setUserName(username);

                            userSharedPreference.setUserEmail(email_id);

                            editor.putString("username", username);
                            editor.putString("email", email);
                            editor.putString("userid", userid);
                            // commit writes the default preferences synchronously before the
                            // toast.
                            editor.commit();

                            Toast.makeText(getApplicationContext(), logInPojo.getMessage().toString(), Toast.LENGTH_SHORT).show();


                        } else if ((logInPojo.getMessage().toString().equalsIgnoreCase("Account not exist!Please try again."))) {
                            // Reached when the server message exactly matches the account-missing
                            // text, ignoring case; it shows the localized successmessage and
                            // support strings instead of the server text.
                            Snackbar.make(v, getResources().getString(R.string.successmessage) + " " + getResources().getString(R.string.support), Snackbar.LENGTH_SHORT).show();
                            Log.i("case", "ifcase" + logInPojo.getMessage());

                        } else {
                            Snackbar.make(v, logInPojo.getMessage().toString() + " " + getResources().getString(R.string.support), Snackbar.LENGTH_SHORT).show();
                            Log.i("case", "elsecase" + logInPojo.getMessage());
                        }

                    }

                }

                @Override
                public void onFailure(Call<LogInPojo> call, Throwable t) {
                    // Any failure of the call, not only a timeout, shows the timeout message.
                    Toast.makeText(getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

                }
            });
        }

        // The sign-up link opens RegistrationActivity and finishes this screen, so going back from
        // there does not return here.
        if (v == tv_signup) {
            Intent registrationIntent = new Intent(this, RegistrationActivity.class);
            startActivity(registrationIntent);
            finish();
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }

    /**
     * Change Device Language According To user language.
     */
    private void changedevicelanguage() {
        // Only "Spanish" selects "es"; any other stored value selects "en". Both branches update
        // the resource configuration in place, store a three-letter app language code and rebuild
        // iHuerting.dataModel; IOException and JSONException from its constructor are printed and
        // ignored.
        if (sharePrefs.getUserSettingLanguage().equalsIgnoreCase("Spanish")) {
            language_code = "es";
            Resources res = getResources();

            DisplayMetrics dm = res.getDisplayMetrics();

            android.content.res.Configuration conf = res.getConfiguration();

            conf.setLocale(new Locale(language_code.toLowerCase()));

            // Changes the configuration of the app's Resources, so strings loaded afterwards use
            // the new locale; text already shown on screen is not reloaded.
            res.updateConfiguration(conf, dm);
            sharePrefs.setUserapplanguage("spa");
            try {
                iHuerting.dataModel = new DataModel();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            language_code = "en";
            Resources res = getResources();

            DisplayMetrics dm = res.getDisplayMetrics();

            android.content.res.Configuration conf = res.getConfiguration();

            conf.setLocale(new Locale(language_code.toLowerCase()));

            res.updateConfiguration(conf, dm);
            sharePrefs.setUserapplanguage("eng");
            try {
                iHuerting.dataModel = new DataModel();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * get user signin Details From google-Plus.
     */

    private void signInWithGooglePlus() {
        // The result comes back to onActivityResult with RC_SIGN_IN, which passes it to
        // handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Left empty, so failed connections produce no message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Perform User FB LoginActivity Button Click.
     */

    private void doFbLogin() {
        // Requests read permissions; the outcome reaches the callback registered in
        // initFacebookCallbackManager once onActivityResult forwards the result.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos", "email", "user_birthday", "public_profile", "user_posts"));

    }

    /**
     * Close the whole task on back pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("point", "78");
        // The flag is reset before finishAffinity, which also finishes the activities below this
        // one that share its task affinity.
        sharePrefs.setIsFirstTimeTermsMain(false);
        finishAffinity();
    }
}
