/*
 * Drives the logged-in main screen's settings page under Robolectric. Each test logs in afresh,
 * opens drawer item 5 with the static helpers imported from MainScreen and changes one control. It
 * then checks what reaches the user preferences, the server, the alarm manager, the notification
 * manager, toasts or the analytics tracker's hits. Choosing another language finishes the current
 * MainActivity, so those tests follow it to the new one and reassign main, which every private
 * helper reads. The default time zone is captured when the instance is built and put back after
 * each test.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static development.com.ihuerting.ui.MainScreen.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.analytics.GoogleAnalytics;

import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.RetrofitClient;
import development.com.ihuerting.Model.NotificationIntentServiceNew;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Fragments.AboutNewFragment;
import development.com.ihuerting.ui.Fragments.TermsConditions;

/**
 * The settings screen and the About pages, reached from the drawer as a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured when JUnit builds the instance for a test, which happens before that test runs, so
     * restoreZone puts back the zone that was default at its start.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;

    /**
     * Every helper below reads this field, so a test that replaces the activity through a language
     * change must store the new one here.
     */
    @Before
    public void logIn() throws Exception {
        main = (MainActivity) AppFlow.logIn();
    }

    /**
     * Resets the JVM-wide default zone, which would otherwise carry a test's change into the tests
     * run after it in the same JVM.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void choosingSpanishTellsTheServerAndRestartsInSpanish() throws Exception {
        // Drawer item 5 is the settings page. Spinner index 1 is the entry that the server then
        // reports as Spanish.
        open(main, 5);
        language().setSelection(1);
        idle();
        // The old activity is kept so the test can check that it is finishing and follow the
        // activity it started.
        MainActivity old = main;
        assertTrue(old.isFinishing());
        // Polls the server through serverLanguage until the update is seen, rather than checking
        // once after idle.
        AppFlow.await(() -> "Spanish".equals(serverLanguage()));
        main = (MainActivity) AppFlow.follow(old);
        assertTrue(main != old);
        assertEquals("spa", iHuerting.getPreference().getUserapplanguage());
        // The plant catalogue and the screen title are reloaded in Spanish, so a plant named
        // Tomate exists and the title reads Mis plantas.
        assertTrue(iHuerting.dataModel.getPlantList().stream().anyMatch(plant -> plant.getName().equals("Tomate")));
        assertEquals("Mis plantas", title());
    }

    @Test
    public void openingSettingsOrKeepingTheLanguageRestartsNothing() throws Exception {
        open(main, 5);
        // Index 0 is the language already in use, so nothing finishes, no activity is started and
        // the server keeps English.
        language().setSelection(0);
        idle();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("English", serverLanguage());
    }

    @Test
    public void alertTimeIsSavedAndTheDailyAlertScheduled() {
        // The alarm below is expected on today's date, which holds only while 20:30 is still ahead
        // of the clock.
        earlyMorning();
        open(main, 5);
        main.findViewById(R.id.linearTimePicker).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets hour and minute as a user would, and the positive button confirms them
        // before the preferences are read.
        picker.updateTime(20, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(20, iHuerting.getPreference().getNotification_hour());
        assertEquals(30, iHuerting.getPreference().getNotification_minute());
        // The label may show 24-hour or 12-hour form, so both 20:30 and 08:30 pm are accepted.
        assertTrue(((TextView) main.findViewById(R.id.tv_timePicker)).getText().toString().matches("(20|08):30( pm)?"));
        assertEquals("Next alert 20:30", ShadowToast.getTextOfLatestToast());

        // The next alarm must be a daily repeating wake-up alarm. Its trigger time is turned back
        // into a Calendar so that the date and the clock time can be compared.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // Joining the two ints gives 20:30 only because 30 has two digits. A minute such as 5
        // would print as 20:5.
        assertEquals("20:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
    }

    @Test
    public void alertsAndStatisticsOffHoldBackTheAlertAndTheHits() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        iHuerting app = (iHuerting) main.getApplication();
        // Hits sent by the app's default tracker are counted from this list before the statistics
        // box is toggled and again after.
        List<Map<String, String>> hits = app.getDefaultTracker().getHits();
        open(main, 5);
        // The first click turns alerts off, so the daily alert service posts nothing. The second
        // click turns them back on, prompts for a time and stores hour 10 under notificationHour.
        main.findViewById(R.id.cbAlerts).performClick();
        assertEquals("Alert OFF", ShadowToast.getTextOfLatestToast());
        assertNull(dailyAlert());
        main.findViewById(R.id.cbAlerts).performClick();
        assertEquals("Please  set the time for Alert", ShadowToast.getTextOfLatestToast());
        assertEquals(10, prefs.getInt("notificationHour", -1));
        assertNotNull(dailyAlert());

        // Unticking statistics data opts out, and sent records the hit count at that point.
        main.findViewById(R.id.cbStatisticdata).performClick();
        int sent = hits.size();
        open(main, 0);
        // A new process starts opted in; the app's start reads the choice again.
        GoogleAnalytics.getInstance(app).setAppOptOut(false);
        app.onCreate();
        open(main, 5);
        // No hit was added by the screens opened while opted out, and the box reflects the choice
        // restored by onCreate.
        assertEquals(sent, hits.size());
        assertFalse(((CheckBox) main.findViewById(R.id.cbStatisticdata)).isChecked());
        // Ticking the box again opts back in, so opening item 0 must add at least one hit.
        main.findViewById(R.id.cbStatisticdata).performClick();
        open(main, 0);
        assertTrue(hits.size() > sent);
    }

    @Test
    public void termsAndAboutOpenFromSettings() {
        open(main, 5);
        main.findViewById(R.id.img_terms).performClick();
        idle();
        assertTrue(shown(main) instanceof TermsConditions);
        assertEquals("Terms and conditions", title());
        // The terms page's own back button returns to settings. The settings title is checked
        // there before About is opened.
        main.findViewById(R.id.backButton).performClick();
        idle();
        assertEquals("Settings", title());
        main.findViewById(R.id.img_about).performClick();
        idle();
        assertTrue(shown(main) instanceof AboutNewFragment);
        assertEquals("About", title());
    }

    @Test
    public void aboutOpensTheSocialPagesInTheUsersLanguage() {
        // Collects the two social links in order from drawer item 6, from About opened in
        // settings, and from item 6 again after switching to Spanish. Only the last pair ends in
        // -es.
        List<String> pages = new ArrayList<>();
        open(main, 6);
        pages.addAll(socialPages());
        open(main, 5);
        main.findViewById(R.id.img_about).performClick();
        idle();
        pages.addAll(socialPages());
        open(main, 5);
        language().setSelection(1);
        idle();
        main = (MainActivity) AppFlow.follow(main);
        open(main, 6);
        pages.addAll(socialPages());
        assertEquals(Arrays.asList("https://twitter.example/garden-app-en", "https://facebook.example/garden-app-en/?fref=ts",
                "https://twitter.example/garden-app-en", "https://facebook.example/garden-app-en/?fref=ts",
                "https://twitter.example/garden-app-es", "https://facebook.example/garden-app-es/?fref=ts"), pages);
    }

    /**
     * Clicks Twitter, then Facebook, on the current main and reads each started intent's data URI.
     * getNextStartedActivity removes the intent it returns, so each click is read exactly once.
     */
    private List<String> socialPages() {
        List<String> pages = new ArrayList<>();
        for (int button : new int[]{R.id.twitterButton, R.id.facebookButton}) {
            main.findViewById(button).performClick();
            pages.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
        return pages;
    }

    /** The language the server keeps for the logged-in user. */
    private static String serverLanguage() {
        // Logs in again with the stored email and returns the language of the first entry in the
        // response data. An IOException fails the test as an AssertionError.
        try {
            return new RetrofitClient().logIN(iHuerting.getPreference().getUserEmail(), "secret", "token", "2").execute()
                    .body().getData().get(0).getLanguage();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the daily alert's service as its alarm starts it; returns the alert it posted, or null. */
    private Notification dailyAlert() {
        // All notifications are cancelled first, so id 1 can only hold one posted by this run. The
        // intent comes from the service's own factory method.
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        Robolectric.buildIntentService(NotificationIntentServiceNew.class,
                NotificationIntentServiceNew.createIntentStartNotificationService(main)).create().handleIntent();
        return shadowOf(notifications).getNotification(1);
    }

    /**
     * Looks the spinner up on the current main on every call, so after a restart it finds the new
     * activity's view.
     */
    private Spinner language() {
        return main.findViewById(R.id.sp_Language);
    }
}
