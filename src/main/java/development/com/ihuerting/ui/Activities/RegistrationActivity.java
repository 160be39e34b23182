/*
 * Runs the registration screen, which offers an email and password form and sign-up through
 * Facebook, Google, Twitter and Instagram. Each social path writes name, nickname, email, gender,
 * date of birth and a signup type into the shared UserSharedPreference, then calls
 * setUserRetrievedDetails, which reads those values back and posts them to the backend. The form
 * path posts its own fields directly through signUpUpdated. When the server reports success, both
 * paths store the user id, premium flag and language, then replace this screen with MainActivity.
 * The sign-in screens return through onActivityResult, which hands each result to the matching SDK
 * handler, whose callbacks were registered in onCreate.
 */
package development.com.ihuerting.ui.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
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

import development.com.ihuerting.Adapter.CustomAdapter;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.RetrofitClient;
import development.com.ihuerting.DataModel.webservice.pojo.CountryListPojo;
import development.com.ihuerting.DataModel.webservice.pojo.SignUpUpdatedpojo;
import development.com.ihuerting.DataModel.webservice.pojo.SocialSignUpPojo;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.FieldsValidator;
import development.com.ihuerting.utils.MyEditTextRegular;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every button, as the Google connection-failure listener and as
 * the region spinner's selection listener; gender selection uses its own anonymous listener.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemSelectedListener {
    /**
     * Created afresh each time the date field is tapped; the date picker writes the chosen day
     * into it and updateLabel formats it.
     */
    Calendar myCalendar;
    InstagramLoginButton instagramLoginButton;
    private String TAG = RegistrationActivity.class.getSimpleName();
    private ImageView btnInstagram;
    private ImageView btnGooglePlus;
    private TwitterLoginButton twitterLoginButton;
    private ImageView btnTwitter;
    private FieldsValidator validator;
    private MyEditTextRegular etDob;
    View selectedView;
    private MyEditTextRegular etEmail;
    private MyEditTextRegular etConfirmPassword;
    private MyEditTextRegular etPassword;
    private MyEditTextRegular etNickname;
    private Spinner sp_gender;
    private Spinner sp_region;
    private ImageView btnFacebook;
    private Button btnOk;
    private UserSharedPreference sharePrefs;
    /**
     * Stays null until the gender spinner reports a selection, and is passed as-is to the form
     * sign-up call.
     */
    private String gender = null;
    private ArrayAdapter<String> spinnerGenderArrayAdapter;
    /**
     * Request code used both to start the Google sign-in screen and to recognise its answer in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    GoogleApiClient mGoogleApiClient;

    /**
     * Replaced wholesale by the server's list in getData before the region adapter is built.
     */
    ArrayList<CountryListPojo.CountryList> countrylist = new ArrayList<>();
    /**
     * Holds the text of the selected region row; null until the region spinner reports a
     * selection.
     */
    String region = null;
    ArrayList<SignUpUpdatedpojo.SignUpUpdated> signup = new ArrayList<>();
    ArrayList<SocialSignUpPojo.SocialLogin> socialSignUp = new ArrayList<>();

    /**
     * Must be created in onCreate before any result arrives, because onActivityResult forwards
     * every result to it unconditionally.
     */
    CallbackManager fbCallbackManager;

    /**
     * Every returned result goes to both the Facebook manager and the Twitter button whatever its
     * request code; only the Google result is filtered by RC_SIGN_IN.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FACEBOOK
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        // GOOGLE-PLUS
        Log.i("case", "1");
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Reverse-geocodes one address for the given position and stores its country name, which
     * setUserRetrievedDetails later sends as the user's country. When no country is found the
     * stored value is left unchanged.
     */
    private void getCountry(Double latitude, Double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // No geocoding service gives null; a place may have no country. An empty list is caught below.
            if (addresses == null || addresses.get(0).getCountryName() == null) {
                return;
            }
            String country = addresses.get(0).getCountryName();
            Log.v("IGA", country);
            sharePrefs.setCountry(country);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(RegistrationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();

        }
    }

    /**
     * Connection failures of the auto-managed Google client are ignored; sign-in is only attempted
     * when the Google button is tapped.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only a successful Google result does anything. Missing display name or email become a single
     * space, gender and date of birth are set to a single space, and signup type "3" marks the
     * Google path before the backend call.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                if (acct.getDisplayName() != null) {
                    sharePrefs.setUserName(acct.getDisplayName());
                    sharePrefs.setUserNickname(acct.getDisplayName());

                }else{
                    sharePrefs.setUserName(" ");
                    sharePrefs.setUserNickname(" ");
                }
                if (acct.getEmail() != null) {
                    sharePrefs.setUserEmail(acct.getEmail());
                }else{
                    sharePrefs.setUserEmail(" ");
                }
                sharePrefs.setUserGender(" ");
                sharePrefs.setUserDob(" ");
                sharePrefs.setSignup_type("3");
                // Google Sign In was successful, authenticate with backend
                setUserRetrievedDetails();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back opens the login screen as a new activity and finishes this one, so back does not return
     * here; the transition slides in from the left.
     */
    @Override
    public void onBackPressed() {
        Intent loginIntent = new Intent(RegistrationActivity.this, LogInActivity.class);
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Setup order matters: the Facebook callback is registered before any result can arrive, and
     * findviews must run before the Instagram and Twitter buttons are configured because it
     * assigns those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.registration_layout);
        sharePrefs = iHuerting.getPreference();
        // The country lookup only runs when the login screen has left both coordinates set;
        // otherwise whatever country is already stored is used for sign-up.
        if (LogInActivity.latitude != null && LogInActivity.longitude != null) {
            //get country from gps code
            getCountry(LogInActivity.latitude, LogInActivity.longitude);
            Log.i("getcountry", "111");
        }

        initFacebookCallbackManager();
        validator = iHuerting.getInstance().getValidator();
        checkinternetconnection();
        // Besides binding widgets, this starts the asynchronous country list request and attaches
        // all listeners.
        findviews();
        // bellow line is important to initialise scopes in the instagram button
        String[] scopes = {InstagramKitLoginScope.BASIC, InstagramKitLoginScope.COMMENTS};
        instagramLoginButton.setScopes(scopes);

        //button callbacks for instagram callback handler
        instagramLoginButton.setInstagramLoginCallback(new InstagramLoginCallbackListener() {
            @Override
            public void onSuccess(IGSession result) {
                // The returned session itself is not used; the user's details are fetched
                // separately and drive the sign-up.
                getuserdetails();   //This is where the user is recieved and works as a success callback
            }

            @Override
            public void onCancel() {        //This is a cancel callback
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(InstagramException error) {
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), String.valueOf(error), Toast.LENGTH_LONG).show();

            }
        });
        // google-plus
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client to this activity's lifecycle, connecting and
        // disconnecting it with the screen, and routes failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        //Twitter
        twitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                logintwitter(result);

            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Login with Twitter failure", exception);
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Only warns when there is no usable network; setup continues either way, and the dialog's
     * button opens the system settings screen.
     */
    private void checkinternetconnection() {
        {
            //check internet connectivity before call webservice
            final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // A network must be present, connected and available; in that case nothing is shown.
            if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {

            }
            else {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(RegistrationActivity.this).create();
                    alertDialog.setTitle(iHuerting.getAppContext().getResources().getString(R.string.info));
                    alertDialog.setMessage(iHuerting.getAppContext().getResources().getString(R.string.internetsettingmessage));
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(iHuerting.getAppContext().getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            RegistrationActivity.this.startActivity(intent);
                        }
                    });

                    alertDialog.show();

                } catch (Exception e) {
                    Log.d(TAG, "Show Dialog: " + e.getMessage());
                }

            }}
    }

    /**
     * Rebuilds the region spinner from the current countrylist; once the spinner shows an item,
     * onItemSelected fills region.
     */
    private void setData() {
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), countrylist);
        sp_region.setAdapter(customAdapter);
    }

    /**
     * Fetches countries asynchronously; a response with no body leaves the region spinner empty
     * without a message, and a network failure shows the timeout toast.
     */
    private void getData() {
        Call<CountryListPojo> call = new RetrofitClient().countriesList();
        call.enqueue(new Callback<CountryListPojo>() {
            @Override
            public void onResponse(Call<CountryListPojo> call, Response<CountryListPojo> response) {
                Log.d(" response srver", response.toString());
                if (response.body() != null) {
                    countrylist = response.body().getData();
                    setData();
                }

            }

            @Override
            public void onFailure(Call<CountryListPojo> call, Throwable t) {
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the Instagram username as name, nickname and email, leaves gender null and date of
     * birth blank, and marks signup type "5" before calling the backend.
     */
    private void getuserdetails() {
        InstagramEngine.getInstance(RegistrationActivity.this).getUserDetails(new InstagramAPIResponseCallback<IGUser>() {
            @Override
            public void onResponse(IGUser responseObject, IGPagInfo pageInfo) {
                Log.i(TAG,"--------------------------------");
                Log.i(TAG,"email: "+ responseObject.getUsername());
                sharePrefs.setUserName(responseObject.getUsername());
                sharePrefs.setUserNickname(responseObject.getUsername());
                sharePrefs.setUserEmail(responseObject.getUsername());
                sharePrefs.setSignup_type("5");
                sharePrefs.setUserDob(" ");
                sharePrefs.setUserGender(null);

                setUserRetrievedDetails();

            }

            @Override
            public void onFailure(InstagramException exception) {
                Log.v("SampleActivity", "Exception:" + exception.getMessage());

                Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shared final step of all four social paths. It reads every value from preferences, so
     * callers must store them first. The password is sent as a single space, and the country is
     * whatever getCountry stored earlier.
     */
    private void setUserRetrievedDetails() {
        // A missing device token is requested from Firebase before the call so it is sent with the
        // sign-up.
        if (sharePrefs.getDeviceToken().isEmpty()) {
            sharePrefs.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
        }
        Call<SocialSignUpPojo> call = new RetrofitClient().socialSignUp(sharePrefs.getUserNickname(), sharePrefs.getUserEmail(), " ", sharePrefs.getUserDob(), sharePrefs.getUserGender(), sharePrefs.getUserCountry(), sharePrefs.getDeviceToken(), sharePrefs.getDeviceType(), sharePrefs.getSignup_type(), sharePrefs.getUserSettingLanguage());
        call.enqueue(new Callback<SocialSignUpPojo>() {
            @Override
            public void onResponse(Call<SocialSignUpPojo> call, Response<SocialSignUpPojo> response) {
                if (response.body() != null) {

                    SocialSignUpPojo signUpUpdatedpojo = response.body();
                    socialSignUp = response.body().getData();
                    // Success is the string "1". The server's language is stored first, then
                    // changedevicelanguage may overwrite it: a device showing "Español" stores
                    // "Spanish" even if the server returned "English".
                    if (signUpUpdatedpojo.getSuccess().equalsIgnoreCase("1")) {
                        sharePrefs.setUserSettingLanguage(signUpUpdatedpojo.getData().get(0).getLanguage());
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
                        // MainActivity replaces this screen; finishing here keeps back from
                        // returning to registration.
                        Intent plantsIntent = new Intent(RegistrationActivity.this, MainActivity.class);
                        startActivity(plantsIntent);
                        finish();
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                        Toast.makeText(getApplicationContext(), signUpUpdatedpojo.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    } else {

                        // On a non-success answer the server's message is shown and the user stays
                        // here; a response without a body shows nothing.
                        Toast.makeText(getApplicationContext(), signUpUpdatedpojo.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<SocialSignUpPojo> call, Throwable t) {
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the gender spinner from the gender string array, with a custom row layout for the
     * closed view and the platform layout for the drop-down.
     */
    private void dataSetOnSpinner() {
        spinnerGenderArrayAdapter =
                new ArrayAdapter<String>(RegistrationActivity.this, R.layout.spinner_text_view16, getResources().getStringArray(R.array.gender_arrays));
        spinnerGenderArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_gender.setAdapter(spinnerGenderArrayAdapter);
    }

    /**
     * The activity is the single click handler for the date field and all buttons, so onClick
     * tells them apart by reference.
     */
    private void listener() {
        sp_genderListener();
        sp_region.setOnItemSelectedListener(this);
        etDob.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnInstagram.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Each gender selection updates the gender field and also writes the value under "gender" in
     * the default shared preferences; commit writes synchronously.
     */
    private void sp_genderListener() {

        sp_gender.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedView = sp_gender.getSelectedView();
                        gender = (sp_gender.getSelectedItem()).toString();

                        SharedPreferences userPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        SharedPreferences.Editor editor = userPreference.edit();
                        editor.putString("gender", sp_gender.getSelectedItem().toString());
                        editor.commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Twitter sign-in needs a second request for the email. On success the email or username is
     * stored, a missing username becomes a single space, date of birth and gender are null, and
     * signup type "4" is set before the backend call.
     */
    private void logintwitter(Result<TwitterSession> result) {
        final TwitterSession session = result.data;
        Log.i(TAG,"--------------------------------");
        Log.i(TAG,"email: "+ session.getUserName());
        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {
                Log.i("response", "10");

                Log.i("emailsucces", String.valueOf(result.data));
                Log.i(TAG,"--------------------------------");
                Log.i(TAG,"email: "+ session.getUserName());
                if (result != null){
                    sharePrefs.setUserEmail(result.data);
                }else{
                    sharePrefs.setUserEmail(session.getUserName());
                }
                if (session.getUserName() != null) {
                    sharePrefs.setUserName(session.getUserName());
                    sharePrefs.setUserNickname(session.getUserName());
                }else{
                    sharePrefs.setUserName(" ");
                    sharePrefs.setUserNickname(" ");
                }

                sharePrefs.setUserDob(null);
                sharePrefs.setUserGender(null);
                sharePrefs.setSignup_type("4");
                setUserRetrievedDetails();

            }

            @Override
            public void failure(TwitterException exception) {
                Log.i("response", "11");
                // A failed email request shows the exception text and no sign-up is sent.
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), String.valueOf(exception), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Opens the Facebook login flow; its answer returns through onActivityResult to
     * fbCallbackManager and then to the callback registered in initFacebookCallbackManager.
     */
    private void doFbLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos", "email", "user_birthday", "public_profile", "user_posts"));
    }

    /**
     * On login success, a Graph request for the current user is made asynchronously, and its
     * completion stores the profile and calls setUserRetrievedDetails.
     */
    private void initFacebookCallbackManager() {
        fbCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.v("RegistrationActivity.", response.toString());

                                Log.e("position of email", "hello" + response.toString().indexOf("graphObject:"));

                                // Pulls a JSON object out of the response's string form: it starts
                                // just after the last "graphObject:" marker (12 is that marker's
                                // length) and ends at the first "}" in the whole string,
                                // inclusive. For a string containing graphObject:
                                // {"id":"7","name":"A"} this yields {"id":"7","name":"A"} with a
                                // leading space, which JSONObject accepts.
                                String graphObject= response.toString().substring(response.toString().lastIndexOf("graphObject:") + 12, response.toString().indexOf("}") + 1);

                                try {
                                    JSONObject resp = new JSONObject(graphObject);
                                    // getString throws JSONException when a key is absent, so a
                                    // profile without email, name or gender ends in the catch
                                    // below and no sign-up request is made.
                                    if (resp.getString("email") != null) {
                                        sharePrefs.setUserName(resp.getString("email"));
                                        sharePrefs.setUserEmail(resp.getString("email"));
                                    }else{

                                        sharePrefs.setUserEmail(" ");
                                    }
                                    if (resp.getString("name") != null) {
                                        sharePrefs.setUserNickname(resp.getString("name"));
                                    }else{
                                        sharePrefs.setUserNickname(" ");
                                    }
                                    if (resp.getString("gender") != null) {
                                        sharePrefs.setUserGender(resp.getString("gender"));
                                    }else{
                                        sharePrefs.setUserGender(" ");
                                    }
                                    // Log.d would fail on a null message, but the gender here
                                    // comes from getString, which never returns null.
                                    Log.d("insdie facebook",sharePrefs.getUserGender());

                                    // Facebook sign-up sends a blank date of birth and signup type
                                    // "2".
                                    sharePrefs.setUserDob(" ");
                                    sharePrefs.setSignup_type("2");
                                    setUserRetrievedDetails();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Restricts the Graph response to these four fields, which are the ones the parser
                // above reads.
                parameters.putString("fields", "id,name,email,gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only logs; the user stays on this screen.
                Log.d("On cancel", "Okay, we understand your concern. Tap SKIP option to continue using ihuerting with limited functionality");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("On error", "Uh oh... Looks like something went wrong. Please login to continue using ihuerting  .");
                Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Must run after setContentView so the ids resolve. After binding, it starts the country
     * request, fills the gender spinner, attaches listeners and stores the device language
     * setting.
     */
    private void findviews() {
        etDob = (MyEditTextRegular) findViewById(R.id.etDob);
        sp_gender = (Spinner) findViewById(R.id.sp_gender);
        sp_region = (Spinner) findViewById(R.id.sp_region);
        instagramLoginButton = (InstagramLoginButton) findViewById(R.id.instagramLoginButton);
        btnTwitter = (ImageView) findViewById(R.id.btnTwitter);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        btnFacebook = (ImageView) findViewById(R.id.btnFacebook);
        btnInstagram = (ImageView) findViewById(R.id.btnInstagram);
        btnGooglePlus = (ImageView) findViewById(R.id.btnGooglePlus);
        etEmail = (MyEditTextRegular) findViewById(R.id.etEmail);
        etNickname = (MyEditTextRegular) findViewById(R.id.etNickname);
        etPassword = (MyEditTextRegular) findViewById(R.id.etPassword);
        etConfirmPassword = (MyEditTextRegular) findViewById(R.id.etConfirmPassword);
        btnOk = (Button) findViewById(R.id.btnOk);
        getData();
        dataSetOnSpinner();
        listener();
        changedevicelanguage();
    }

    /**
     * Writes the picked date into the date field as year-month-day with zero padding, e.g. 5 March
     * 2001 becomes "2001-03-05"; this is the text the form sends as dob.
     */
    private void updateLabel() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        etDob.setText(sdf.format(myCalendar.getTime()));

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The checks are independent if statements, but a view matches at most one of these fields, so
     * only one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v == btnFacebook) {
            doFbLogin();

        }
        if (v == btnTwitter) {
            Log.i("response", "1");

            // Forwards the tap to the SDK's Twitter button so its flow and the callback set in
            // onCreate handle sign-in.
            twitterLoginButton.performClick();
        }
        if (v == etDob) {

            // The calendar starts at the current moment, so the picker opens on today's date.
            myCalendar = Calendar.getInstance();

            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                    // without adjustment.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel();
                }

            };
            new DatePickerDialog(RegistrationActivity.this, dateSetListener, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        if (v == btnOk) {
            // Checks run in this order and the first one that returns true stops the click, so the
            // request is only sent after every check returns false.
            if (validator.validateEmail(etEmail, getString(R.string.error_email_null))) {
                return;
            } else if (validator.validateUsernameSpace(etNickname, getString(R.string.error_nickname_null))) {
                return;
            } else if (validator.validateUsernameSpace(etPassword, getString(R.string.password_not_null))) {
                return;
            } else if (validator.validateUsernameSpace(etConfirmPassword, getString(R.string.confirm_password_not_null))) {
                return;
            } else if (validator.validatePasswordMatch(etPassword, etConfirmPassword, getString(R.string.password_mismatch))) {
                return;
            } else if (validator.validatedateofbirth(etDob, getString(R.string.error_dob_null))) {
                return;
            }


            final String email = etEmail.getText().toString();
            final String nickname = etNickname.getText().toString();
            final String password = etPassword.getText().toString();
            final String dob = etDob.getText().toString();

            // As in the social path, a device token is fetched only when none is stored yet.
            if (sharePrefs.getDeviceToken().isEmpty()) {
                sharePrefs.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
            }

            sharePrefs.setSignup_type("1");
            SharedPreferences userPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor edit = userPreference.edit();
            // The nickname is also kept in the default shared preferences under "username",
            // separate from UserSharedPreference.
            edit.putString("username",nickname);
            edit.commit();
            // gender and region are sent as they stand, so either can be null if its spinner never
            // reported a selection.
            Call<SignUpUpdatedpojo> call = new RetrofitClient().signUpUpdated( nickname, email, password, dob, gender,region, sharePrefs.getDeviceToken(), sharePrefs.getDeviceType(), sharePrefs.getSignup_type(),sharePrefs.getUserSettingLanguage());

            call.enqueue(new Callback<SignUpUpdatedpojo>() {
                @Override
                public void onResponse(Call<SignUpUpdatedpojo> call, Response<SignUpUpdatedpojo> response) {
                    if (response.body() != null) {

                        SignUpUpdatedpojo signUpUpdatedpojo = response.body();
                        signup = response.body().getData();
                        if (signUpUpdatedpojo.getSuccess().equalsIgnoreCase("1")) {
                            // A null language from the server falls back to "English" before
                            // changedevicelanguage may replace it with the device language.
                            if(signup.get(0).getLanguage()==null){
                                sharePrefs.setUserSettingLanguage("English");
                            } else {
                                sharePrefs.setUserSettingLanguage(signup.get(0).getLanguage());
                            }
                            changedevicelanguage();

                            sharePrefs.setUserName(nickname);
                            sharePrefs.setUserId(signup.get(0).getUserid());
                            // An istype of "1" marks a premium user; any other value clears the
                            // flag.
                            if (signup.get(0).getIstype().equalsIgnoreCase("1")) {
                                sharePrefs.setIsPremiumUser(true);
                            }
                            else {
                                sharePrefs.setIsPremiumUser(false);
                            }
                            sharePrefs.setUserId(signup.get(0).getUserid());
                            Intent plantsIntent = new Intent(RegistrationActivity.this, MainActivity.class);
                            startActivity(plantsIntent);
                            finish();
                            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                            Toast.makeText(getApplicationContext(), signUpUpdatedpojo.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // On a non-success answer the server's message is shown and the form
                            // stays filled for another attempt.
                            Toast.makeText(getApplicationContext(), signUpUpdatedpojo.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<SignUpUpdatedpojo> call, Throwable t) {
                    Toast.makeText(RegistrationActivity.this.getApplicationContext(), iHuerting.getAppContext().getString(R.string.timeoutexception), Toast.LENGTH_LONG).show();
                }
            });
        }
        // Google sign-in returns through onActivityResult with RC_SIGN_IN.
        if (v == btnGooglePlus) {
            signInWithGooglePlus();

        }
        if (v == btnInstagram) {
            // Forwards the tap to the Instagram SDK button, whose scopes and callback were set in
            // onCreate.
            instagramLoginButton.performClick();
        }
    }

    /**
     * Compares the default locale's display language name, ignoring case, so a Spanish device
     * showing "español" stores "Spanish" and an English one stores "English"; any other language
     * leaves the stored setting untouched.
     */
    private void changedevicelanguage() {
        if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")){
            sharePrefs.setUserSettingLanguage("English");
        }
        if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("Español")){
            sharePrefs.setUserSettingLanguage("Spanish");
        }
    }

    /**
     * Starts the Google account picker; the outcome is handled in onActivityResult and then
     * handleSignInResult.
     */
    private void signInWithGooglePlus() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Reads the tvLanguage text view inside the selected row, as built by CustomAdapter, and keeps
     * its text as the region sent with the form sign-up.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView regionName = (TextView) view.findViewById(R.id.tvLanguage);
        region = regionName.getText().toString();

    }

    /**
     * Clearing the selection keeps the last region value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
