/*
 * Drives the daily garden alert end to end after a login. A boot broadcast schedules an alarm,
 * firing it starts NotificationIntentServiceNew, the service posts notification 1, and tapping
 * that notification opens MainActivity. The second test moves the default time zone so that local
 * time is noon, and restoreZone puts back the zone captured when the test instance was built.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static development.com.ihuerting.ui.MainScreen.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import development.com.ihuerting.AppFlow;
import development.com.ihuerting.Model.NotificationIntentServiceNew;
import development.com.ihuerting.ui.Activities.MainActivity;

/**
 * The daily alert: scheduled again on boot, fired by its alarm, posted by its service, and opening the app when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAlertTest {

    /**
     * JUnit builds a new instance for each test, so this holds the zone in force before that test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void afterBootTheAlarmPostsTheAlertAndTappingItOpensTheApp() throws Exception {
        AppFlow.logIn();
        Context app = RuntimeEnvironment.getApplication();
        earlyMorning();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm exists before the boot broadcast, so the one found afterwards was set in
        // response to it.
        assertNull(alarms.getNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Hour and minute are joined without padding, so 10:00 reads "10:0".
        assertEquals("10:0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the service start, so the service is built and its intent
        // handled by hand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationIntentServiceNew.class.getName(), start.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationIntentServiceNew.class, start).create().handleIntent();

        Notification alert = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("You have tasks waiting in your garden", shadowOf(alert).getContentText().toString());
        alert.contentIntent.send();
        // follow(null) returns the activity that the content intent started.
        assertEquals(MainActivity.class, AppFlow.follow(null).getClass());
    }

    @Test
    public void aTimePastTodayStartsTomorrowAndTheAlarmFiresEveryDay() throws Exception {
        AppFlow.logIn();
        Context app = RuntimeEnvironment.getApplication();
        // Noon here, so the default 10:00 has passed today.
        TimeZone.setDefault(new SimpleTimeZone((int) (720 - System.currentTimeMillis() / 60000 % 1440) * 60000, "Noon"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        // The alarm repeats every AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Two sends give two recorded service starts, one per firing.
        alarm.operation.send();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
