/*
 * Builds the settings screen, which covers the daily alert time, an alerts checkbox, a statistics
 * checkbox, a language spinner, and links to the terms and about screens. onCreateView must call
 * findView first, because it assigns sharePrefs and every view that setTimeforalert and listener
 * then use. The hour and min fields hold a 24-hour time loaded from UserSharedPreference, show it
 * in the device's 12- or 24-hour format, and open the time picker at it. Alert and statistics
 * flags are kept separately in the default SharedPreferences. A language change rebuilds the data
 * model, switches the resources locale and restarts the host activity.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.Model.NotificationEventReceiverNew;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

/**
 * One object serves as the click listener for the picker row and the terms and about images, and
 * as the checked-change listener for both checkboxes; each callback dispatches on the view id.
 */
public class ConfigurationFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = ConfigurationFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RelativeLayout relativebottom;
    LinearLayout toplayout;
    private Spinner sp_Language;
    private RelativeLayout rl_language;
    private String mParam1;
    private LinearLayout linearTimePicker;
    private String mParam2;

    private UserSharedPreference sharePrefs;
    private ArrayAdapter<String> spinnerLanguageArrayAdapter;
    private CheckBox cbAlerts;
    private CheckBox cbStatisticdata;
    private TextView tv_timePicker;
    /**
     * Hour in 24-hour form (0–23) and minute, loaded in setTimeforalert and replaced whenever a
     * time is picked; both dialogs open at these values.
     */
    private int hour;
    private int min;
    private String alertcheck;
    /**
     * Counts onItemSelected calls on the language spinner, so the callback can tell the automatic
     * first selection from a real user choice; a new fragment instance starts again at 0.
     */
    private int languageSelections = 0;
    String language;
    String language_code;
    String appLanguage;
    /**
     * Read from the "tasklistsize" key of the default preferences, with its current value as the
     * fallback when the key is absent.
     */
    int tasklistsize;
    private ImageView img_terms, img_about;
    private String userid;
    private Tracker mTracker;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ConfigurationFragment.
     */
    public static ConfigurationFragment newInstance(String param1, String param2) {
        ConfigurationFragment fragment = new ConfigurationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ConfigurationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The application object is cast to iHuerting to reach its shared analytics tracker; each
        // creation sends one screen view and one event with category "Action" and action "Share".
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.configurationpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.configure_fragment, container, false);
        // Shows the toolbar with this screen's title and green background, and hides all four
        // header images, since this screen uses none of them.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.configure));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));

        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);

        // Order matters: setTimeforalert and listener dereference sharePrefs and the views, and
        // findView is where these are assigned.
        findView(view);
        setTimeforalert();
        listener();
        sharePrefs.getConfiguration_lnaguage();
        return view;
    }


    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    public void onResume() {


        // Re-read on every resume, so a value written elsewhere while the fragment was paused is
        // picked up.
        tasklistsize = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext()).getInt("tasklistsize", tasklistsize);
        activity.showusercampaignScreen();
        super.onResume();
    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_language:
                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                break;
            case R.id.linearTimePicker:

                // The device's 12/24-hour setting chooses both the dialog mode (the last
                // constructor argument) and the label format.
                if (android.text.format.DateFormat.is24HourFormat(getActivity())) {


                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    Log.i("response", "24");
                                    // The picker opens next at the time picked now.
                                    hour = hourOfDay;
                                    min = minute;
                                    tv_timePicker.setText(String.format("%02d:%02d", hourOfDay, minute));
                                    sharePrefs.setNotification_hour(hourOfDay);
                                    sharePrefs.setNotification_minute(minute);
                                    notifyuserconfiguration();


                                }
                            }, hour, min, true);
                    // Clears the dialog window background so only the Holo light dialog content is
                    // drawn.
                    timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    timePickerDialog.show();

                } else {
                    Log.i("response", "12");


                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Set before the local hour below hides the field; the
                                    // picker opens next at the time picked now.
                                    hour = hourOfDay;
                                    min = minute;
                                    String AM_PM;
                                    // Worked example: hourOfDay 0 gives AM, and 12 or any later
                                    // hour gives PM.
                                    if (hourOfDay < 12) {
                                        AM_PM = "AM";
                                    } else {
                                        AM_PM = "PM";
                                    }
                                    Log.i("response", AM_PM);


                                    Log.i("response", "12hour format");
                                    // Maps the 24-hour value onto the 12-hour face. 0 → 12 am, 9 →
                                    // 09 am, 12 → 12 pm, 13 → 01 pm, 23 → 11 pm.
                                    int hour = hourOfDay % 12;
                                    tv_timePicker.setText(String.format("%02d:%02d %s", hour == 0 ? 12 : hour,
                                            minute, hourOfDay < 12 ? "am" : "pm"));
                                    // The 24-hour value is stored, not the 12-hour one shown, so
                                    // the format of the label does not affect what is saved.
                                    sharePrefs.setNotification_hour(hourOfDay);
                                    sharePrefs.setNotification_minute(minute);
                                    Log.i("shareprefhour", String.valueOf(sharePrefs.getNotification_hour()));
                                    Log.i("sharepmin", String.valueOf(sharePrefs.getNotification_minute()));
                                    // Runs after both preference writes, so the alarm is set up
                                    // once the new hour and minute have been stored.
                                    notifyuserconfiguration();
                                }
                            }, hour, min, false);
                    timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    timePickerDialog.show();
                }

                break;
            case R.id.img_terms:
                TermsConditions termsConditions = new TermsConditions();
                activity.pushFragment(termsConditions);
                break;
            case R.id.img_about:
                sharePrefs.setAboutFragment("configuration");
                AboutNewFragment aboutNewFragment = new AboutNewFragment();
                activity.pushFragment(aboutNewFragment);
                break;
        }
    }

    /**
     * Loads the stored time into the shared fields and renders it without opening a dialog. For
     * example, hour 0 and min 5 show as "00:05" in 24-hour mode and "12:05 am" in 12-hour mode.
     */
    private void setTimeforalert() {


        hour = sharePrefs.getNotification_hour();
        min = sharePrefs.getNotification_minute();
        Log.i("notificationhour", String.valueOf(hour));
        Log.i("notificationhour", String.valueOf(min));

        if (android.text.format.DateFormat.is24HourFormat(getActivity())) {
            Log.i("response", "24");

            tv_timePicker.setText(String.format("%02d:%02d", hour, min));
        } else {
            Log.i("response", "12hour format");
            int shownHour = hour % 12;
            tv_timePicker.setText(String.format("%02d:%02d %s", shownHour == 0 ? 12 : shownHour,
                    min, hour < 12 ? "am" : "pm"));
        }
    }

    /**
     * Hands the application context to NotificationEventReceiverNew.setupAlarm; it is called after
     * each time pick.
     */
    public void notifyuserconfiguration() {
        Log.i("response", "inside notify user");
        NotificationEventReceiverNew.setupAlarm(getActivity().getApplicationContext());
        Log.i("Notification trigger", "1");
    }

    private void dataSetOnSpinner() {
        // Spinner entries come from R.array.language_arrays. checkdevicelanguage selects index 0
        // for English and index 1 for Spanish, so the array must keep that order.
        spinnerLanguageArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_view, getResources().getStringArray(R.array.language_arrays));
        spinnerLanguageArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_Language.setAdapter(spinnerLanguageArrayAdapter);
    }

    private void listener() {
        // These listeners are attached only after findView has set the initial checked states, so
        // loading the saved flags does not trigger onCheckedChanged or its preference writes and
        // toasts.
        cbAlerts.setOnCheckedChangeListener(this);
        cbStatisticdata.setOnCheckedChangeListener(this);
        img_terms.setOnClickListener(this);
        img_about.setOnClickListener(this);

        linearTimePicker.setOnClickListener(this);
        sp_languageListener();


    }


    private void sp_languageListener() {
        sp_Language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The chosen entry's display text is compared by name with the current app
                // language below.
                language = sp_Language.getSelectedItem().toString();


                Log.i("devicelanguage", Locale.getDefault().getDisplayLanguage());
                // Only a locale string equal to "es" (ignoring case) counts as Spanish; every
                // other locale string, including one with a region suffix, sets appLanguage to
                // "english".
                if (getActivity().getResources().getConfiguration().locale.toString().equalsIgnoreCase("es")) {
                    appLanguage = "Español";
                    Log.i("appresponse", "5");

                } else {
                    appLanguage = "english";
                    Log.i("appresponse", "6");

                }

                // The first selection comes from the initial setup, not from the user
                languageSelections = languageSelections + 1;
                if (languageSelections > 1) {
                    // Picking the language already in use stores nothing and skips the restart.
                    if (language.equalsIgnoreCase(appLanguage)) {
                        Log.i("appresponse", "1");

                    } else {
                        // The Spanish branch stores "spanish" and "spa", lets the activity
                        // re-check its language, then rebuilds the shared data model. If the
                        // DataModel constructor throws, the assignment never happens and the
                        // previous model stays in place.
                        if (language.equalsIgnoreCase("Español")) {
                            Log.i("appresponse", "2");
                            sharePrefs.setUserSettingLanguage("spanish");
                            sharePrefs.setUserapplanguage("spa");
                            activity.checkdevicelanguage();
                            try {
                                iHuerting.dataModel = new DataModel();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            language_code = "es";
                            Resources res = getActivity().getResources();
                            // Change locale settings in the app.
                            DisplayMetrics dm = res.getDisplayMetrics();
                            // updateConfiguration changes the activity's Resources in place, so
                            // strings loaded after this point use the new locale.
                            android.content.res.Configuration conf = res.getConfiguration();
                            conf.setLocale(new Locale(language_code.toLowerCase()));
                            res.updateConfiguration(conf, dm);


                        } else {
                            Log.i("appresponse", "3");

                            sharePrefs.setUserSettingLanguage("english");
                            sharePrefs.setUserapplanguage("eng");
                            activity.checkdevicelanguage();
                            try {
                                iHuerting.dataModel = new DataModel();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Same steps as the Spanish branch, this time storing "english" and
                            // "eng" and the "en" locale.
                            language_code = "en";
                            Resources res = getActivity().getResources();
                            // Change locale settings in the app.
                            DisplayMetrics dm = res.getDisplayMetrics();
                            android.content.res.Configuration conf = res.getConfiguration();
                            conf.setLocale(new Locale(language_code.toLowerCase()));
                            res.updateConfiguration(conf, dm);

                        }
                        // The activity is finished and restarted with its own intent so every
                        // screen is rebuilt under the new locale; this also creates a fresh
                        // fragment whose selection counter starts again at zero.
                        Intent intent = activity.getIntent();
                        activity.finish();
                        activity.startActivity(intent);


                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    private void findView(View view) {
        // sharePrefs is first assigned here, and every later method in this class reads from it.
        sharePrefs = iHuerting.getPreference();
        rl_language = (RelativeLayout) view.findViewById(R.id.rl_language);
        sp_Language = (Spinner) view.findViewById(R.id.sp_Language);
        linearTimePicker = (LinearLayout) view.findViewById(R.id.linearTimePicker);
        tv_timePicker = (TextView) view.findViewById(R.id.tv_timePicker);
        cbAlerts = (CheckBox) view.findViewById(R.id.cbAlerts);
        cbStatisticdata = (CheckBox) view.findViewById(R.id.cbStatisticdata);
        img_about = (ImageView) view.findViewById(R.id.img_about);
        img_terms = (ImageView) view.findViewById(R.id.img_terms);
        toplayout = (LinearLayout) view.findViewById(R.id.toplayout);
        relativebottom = (RelativeLayout) view.findViewById(R.id.relativebottom);
        userid = sharePrefs.getUserId();
        // Sets the checkbox states from saved flags before listener() attaches change callbacks.
        checkalert();
        checkstastics();
        tasklistsize = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext()).getInt("tasklistsize", tasklistsize);
        Log.i("tasklistsize",String.valueOf(tasklistsize));

        // Non-premium users get a 50 px top margin and a 200 px bottom margin on the bottom
        // section; setMargins takes pixels, not dp.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 50, 0, 200);
            relativebottom.setLayoutParams(params);

        }

        // The adapter has to be in place before checkdevicelanguage calls setSelection, because
        // there are no items to select until then.
        dataSetOnSpinner();
        checkdevicelanguage();

    }

    private void checkdevicelanguage() {
        // The spinner writes "english" and "spanish" in lowercase, and equalsIgnoreCase matches
        // those values. Any other stored value leaves the spinner at its default position 0.
        if (sharePrefs.getUserSettingLanguage().equalsIgnoreCase("English")) {
            sp_Language.setSelection(0);
            spinnerLanguageArrayAdapter.notifyDataSetChanged();
            Log.i("log", "log1");
        } else if (sharePrefs.getUserSettingLanguage().equalsIgnoreCase("Spanish")) {
            sp_Language.setSelection(1);
            spinnerLanguageArrayAdapter.notifyDataSetChanged();
            Log.i("log", "log2");
        } else {
            Log.i("log", "log3");

        }
        Log.i("log", "log3");

    }


    private void checkstastics() {
        // A missing "cbStatisticData" key counts as true, so statistics start out enabled.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("cbStatisticData", true)) {

            cbStatisticdata.setChecked(true);
            Log.i("Test", "5");
        } else {
            cbStatisticdata.setChecked(false);
            Log.i("Test", "6");
        }

    }

    private void checkalert() {
        // A missing "notificationsON" key counts as true, so alerts start out enabled.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("notificationsON", true)) {

            cbAlerts.setChecked(true);
            Log.i("Test", "7");
        } else {
            cbAlerts.setChecked(false);
            Log.i("Test", "8");
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // For alerts, alertcheck is "0" when checked and "1" when unchecked. Each put uses its own
        // edit() and commit(), so there are three separate synchronous writes per branch.
        switch (buttonView.getId()) {
            case R.id.cbAlerts:

                if (cbAlerts.isChecked()) {
                    alertcheck = "0";
                    sharePrefs.setAlertCheck(alertcheck);
                    Log.i("Test", "1");
                    Log.i("response", "Alarm");
                    Toast.makeText(getActivity(), "Please  set the time for Alert", Toast.LENGTH_LONG).show();
                    // Enabling copies the time saved in UserSharedPreference into the default
                    // preferences keys "notificationHour" and "notificationMinute".
                    hour = sharePrefs.getNotification_hour();
                    min = sharePrefs.getNotification_minute();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                    prefs.edit().putBoolean("notificationsON", cbAlerts.isChecked()).commit();
                    prefs.edit().putInt("notificationHour", hour).commit();
                    prefs.edit().putInt("notificationMinute", min).commit();


                } else {
                    alertcheck = "1";
                    sharePrefs.setAlertCheck(alertcheck);
                    Log.i("Test", "2");


                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                    prefs.edit().putBoolean("notificationsON", cbAlerts.isChecked()).commit();
                    // Disabling zeroes only the default-preference copies of the time; the hour
                    // and minute in UserSharedPreference are kept for when alerts are turned back
                    // on. It also cancels any shown notification with id 1.
                    prefs.edit().putInt("notificationHour", 0).commit();
                    prefs.edit().putInt("notificationMinute", 0).commit();
                    NotificationManager nm = (NotificationManager) activity.getSystemService(Service.NOTIFICATION_SERVICE);
                    nm.cancel(1);


                    Toast.makeText(getActivity(), "Alert OFF", Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.cbStatisticdata:

                if (cbStatisticdata.isChecked()) {
                    Log.i("statchecktrue", String.valueOf(cbStatisticdata.isChecked()));
                    Log.i("Test", "3");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                    // Both branches write the current checked state to "cbStatisticData"; only the
                    // log lines differ.
                    prefs.edit().putBoolean("cbStatisticData", cbStatisticdata.isChecked()).commit();

                } else {

                    Log.i("statcheckfalse", String.valueOf(cbStatisticdata.isChecked()));
                    Log.i("Test", "4");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                    prefs.edit().putBoolean("cbStatisticData", cbStatisticdata.isChecked()).commit();

                }
                // Analytics opt-out is the inverse of the checkbox: unchecked means opted out.
                GoogleAnalytics.getInstance(iHuerting.getAppContext()).setAppOptOut(!cbStatisticdata.isChecked());

                break;

        }
    }

}
