/*
 * Checks the tasks screen, the manual task page, a plant's last actions and history, and the
 * reminder alarms against gardens built before the app starts. plant adds catalogue plants through
 * a fresh DataModel for each test's application. history appends dated lines to that plant's file
 * under historics, so the logged-in start reads them as stored care. Rows are compared by the user
 * plant ids in the ItemTaskAdapter, and icons by the drawable resource each ImageView was created
 * from. Every done task passes through the same confirmation dialog. Expected dates come from the
 * current clock and month, so seasonal cases branch on wateringInterval.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import development.com.ihuerting.Adapter.ItemTaskAdapter;
import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.Model.SendNotification;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Fragments.LastActionFragment;
import development.com.ihuerting.ui.Fragments.ManualTasksPage;
import development.com.ihuerting.ui.Fragments.PlantHistoryFragment;
import development.com.ihuerting.ui.Fragments.TasksFragment;

/**
 * Tasks, the manual page, last actions, history and the reminder, from the app's start with plants in the garden.
 * Catalogue plants used (English): Tomato 1 (water 3 days, summer -1; feed 15; fumigate 120), Garlic 9 (7, -3; 30; 120),
 * Rosemary 43 (10, -4; 60; 120).
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000. history and day subtract multiples of it from
     * now, so a fraction such as 0.5 means twelve hours.
     */
    private static final long DAY = 86400000L;
    /**
     * Catalogue ids passed to plant; their intervals are given in the class comment.
     */
    private static final int TOMATO = 1, GARLIC = 9, ROSEMARY = 43;

    @Test
    public void tasksListsThePlantsWithATaskDueAndShowsEachIconsState() throws Exception {
        // Garlic has no history and shows water_last, sprey_last and insect_last. Rosemary was
        // watered 30 days ago, past its interval, so it shows red. It was fed 60.1 days ago, which
        // is 60 whole days, so food shows sprey_last, and it was fumigated yesterday, so that icon
        // is grey and disabled. Tomato, cared for yesterday, is not listed.
        int garlic = plant(GARLIC);
        int rosemary = plant(ROSEMARY);
        history(rosemary, "IRRIGATION", 30);
        history(rosemary, "FERTILIZATION", 60.1);
        history(rosemary, "FUMIGATION", 1);
        int tomato = plant(TOMATO);
        history(tomato, "IRRIGATION", 1);
        history(tomato, "FERTILIZATION", 1);
        history(tomato, "FUMIGATION", 1);

        ListView list = tasks(start());

        assertEquals(List.of(garlic, rosemary), listed(list));
        assertEquals("GARLIC", ((TextView) list.getChildAt(0).findViewById(R.id.task_name)).getText().toString());
        assertIcons(list.getChildAt(0), R.drawable.water_last, R.drawable.sprey_last, R.drawable.insect_last);
        assertIcons(list.getChildAt(1), R.drawable.water_red, R.drawable.sprey_last, R.drawable.insect_grey);
        assertFalse(list.getChildAt(1).findViewById(R.id.imagefumigation).isEnabled());
        // A task that is not due draws its instruction in 0xff888888: full alpha and 0x88 in each
        // colour channel.
        assertEquals(0xff888888, ((TextView) list.getChildAt(1).findViewById(R.id.tv_fumigationinstruction))
                .getCurrentTextColor());
    }

    @Test
    public void markingATaskDoneRecordsItAndSchedulesTheNextReminder() throws Exception {
        // Rosemary is due for water (20 days against at most 10) and for food (70 days against
        // 60), but not for fumigation (1 day).
        int rosemary = plant(ROSEMARY);
        history(rosemary, "IRRIGATION", 20);
        history(rosemary, "FERTILIZATION", 70);
        history(rosemary, "FUMIGATION", 1);
        MainActivity main = start();
        ListView list = tasks(main);

        // The negative answer records nothing and schedules no alarm, so the single stored
        // watering stays.
        tap(list.getChildAt(0), R.id.imagewater, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, userPlant(rosemary).getIrrigationHistoric().size());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Yes adds a second entry dated within a minute of now. Water then greys, and the row
        // stays listed because food is still due and shows red.
        tap(list.getChildAt(0), R.id.imagewater, DialogInterface.BUTTON_POSITIVE);
        List<Date> watered = userPlant(rosemary).getIrrigationHistoric();
        assertEquals(2, watered.size());
        assertTrue(System.currentTimeMillis() - watered.get(1).getTime() < 60000);
        assertEquals(List.of(rosemary), listed(list));
        assertIcons(list.getChildAt(0), R.drawable.water_grey, R.drawable.sprey_red, R.drawable.insect_grey);
        // The reminder falls a day after the interval: 10 − 4 + 1 = 7 days outside December to
        // February, or 11 within it, under request code id × 10 + 1 for watering.
        assertReminder(alarms().getNextScheduledAlarm(), wateringInterval(10, 4) + 1, rosemary * 10 + 1);

        // Feeding with a 60-day interval gives a reminder in 61 days under code id × 10 + 2, and
        // the row leaves the list because nothing is due any more.
        tap(list.getChildAt(0), R.id.imagefertilizer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, userPlant(rosemary).getFertilizationHistoric().size());
        assertEquals(List.of(), listed(list));
        assertReminder(alarms().getNextScheduledAlarm(), 61, rosemary * 10 + 2);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void markingATaskDoneRemovesTheRowOnlyWithItsLastDueTask() throws Exception {
        // The tall-screen qualifier lays out all three rows at once, so getChildAt reaches the
        // third.
        int[] ids = {plant(GARLIC), plant(ROSEMARY), plant(TOMATO)};
        // Fifteen days after every action, watering is due for all three plants, whose intervals
        // are at most 10 days. Feeding is due only for tomato, whose interval is 15, and
        // fumigation, at 120, for none.
        for (int id : ids)
            for (String action : new String[]{"IRRIGATION", "FERTILIZATION", "FUMIGATION"})
                history(id, action, 15);
        ListView list = tasks(start());
        assertEquals(List.of(ids[0], ids[1], ids[2]), listed(list));
        assertEquals("Water regularly without flooding.", text(list.getChildAt(0), R.id.tv_wateringinstructions));

        // Tomato, the last row, is due for water and food: watering keeps it, feeding removes it.
        tap(list.getChildAt(2), R.id.imagewater, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(ids[0], ids[1], ids[2]), listed(list));
        tap(list.getChildAt(2), R.id.imagefertilizer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(ids[0], ids[1]), listed(list));
        // Garlic, the first row, is due only for water.
        tap(list.getChildAt(0), R.id.imagewater, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(ids[1]), listed(list));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void theBadgeCountsEachTaskDueTodayOnceHoweverOftenTheRowsAreDrawn() throws Exception {
        // Due today: garlic was never fed, tomato never watered; rosemary's food is overdue.
        int garlic = plant(GARLIC);
        history(garlic, "IRRIGATION", 1);
        history(garlic, "FUMIGATION", 1);
        int rosemary = plant(ROSEMARY);
        history(rosemary, "IRRIGATION", 1);
        history(rosemary, "FERTILIZATION", 70);
        history(rosemary, "FUMIGATION", 1);
        int tomato = plant(TOMATO);
        history(tomato, "FERTILIZATION", 1);
        history(tomato, "FUMIGATION", 1);
        ListView list = tasks(start());
        // The badge counts 2: garlic's feeding and tomato's watering. Rosemary's overdue food is
        // not counted as due today.
        assertEquals(List.of(garlic, rosemary, tomato), listed(list));
        assertEquals("2", badge());

        // Feeding rosemary removes its row; the other two are drawn again.
        tap(list.getChildAt(1), R.id.imagefertilizer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(garlic, tomato), listed(list));
        // Redrawing the remaining rows after the removal must not count their tasks again, so the
        // badge stays at 2.
        assertEquals("2", badge());
    }

    @Test
    public void theManualPageRecordsACareActionForAnyPlant() throws Exception {
        int garlic = plant(GARLIC);
        int tomato = plant(TOMATO);
        history(tomato, "IRRIGATION", 1);
        history(tomato, "FERTILIZATION", 1);
        history(tomato, "FUMIGATION", 1);
        MainActivity main = start();
        // Tomato, cared for yesterday, is absent from the tasks list, but the manual page lists
        // every garden plant, here two rows.
        assertEquals(List.of(garlic), listed(tasks(main)));

        ListView page = manualPage(main);
        assertEquals(2, page.getChildCount());
        View tomatoRow = page.getChildAt(1);
        assertEquals("TOMATO", ((TextView) tomatoRow.findViewById(R.id.task_name)).getText().toString());
        // Fumigating from the manual page adds an entry to the manual fumigation history and to
        // the regular one (1 on file + 1 = 2). It also greys the icon and schedules a reminder in
        // 120 + 1 days under code id × 10 + 3.
        tap(tomatoRow, R.id.imagefumigation, DialogInterface.BUTTON_POSITIVE);

        Plant recorded = userPlant(tomato);
        assertEquals(1, recorded.getFumigationmanualHistoric().size());
        assertEquals(2, recorded.getFumigationHistoric().size());
        assertEquals(R.drawable.insect_grey, icon(tomatoRow, R.id.imagefumigation));
        assertReminder(alarms().getNextScheduledAlarm(), 121, tomato * 10 + 3);
    }

    @Test
    public void theManualPageGreysADoneTaskOnlyInItsOwnPlantsRow() throws Exception {
        // Six identical tomato rows make the list longer than the screen, so scrolling brings in
        // rows drawn in reused views.
        int[] ids = new int[6];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = plant(TOMATO);
            for (String action : new String[]{"IRRIGATION", "FERTILIZATION", "FUMIGATION"})
                history(ids[i], action, 1);
        }
        ListView page = manualPage(start());
        tap(page.getChildAt(0), R.id.imagewater, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.drawable.water_grey, icon(page.getChildAt(0), R.id.imagewater));

        // Scrolled down to the end and back, row by row: the rows that come in are drawn in the views of those
        // that went out.
        for (int step = -7; step < 7; step++) {
            // Seven steps of 100 pixels down, then seven back up. After each step only adapter
            // position 0 may show water_grey and every other visible row water_last, whichever
            // view it was drawn in.
            page.scrollListBy(step < 0 ? 100 : -100);
            settle();
            for (int i = 0; i < page.getChildCount(); i++)
                assertEquals(page.getFirstVisiblePosition() + i == 0 ? R.drawable.water_grey : R.drawable.water_last,
                        icon(page.getChildAt(i), R.id.imagewater));
        }
        // The fourteen steps cancel out, so the list ends back at the top.
        assertEquals(0, page.getFirstVisiblePosition());
    }

    @Test
    public void lastActionsShowTheNewestDatesAndOpenTheHistoryNewestFirst() throws Exception {
        int garlic = plant(GARLIC);
        // Watering dates go into the file in the order 40, 5, 20 days ago, so the newest date is
        // not the last line written.
        history(garlic, "IRRIGATION", 40, 5, 20);
        history(garlic, "FUMIGATION", 90);
        MainActivity main = start();
        // Drawer item 1 shows the garden list, and clicking its first row opens garlic's last
        // actions.
        main.onDrawerItemSelected(null, 1);
        settle();
        ListView garden = shown(main).getView().findViewById(R.id.swipePlantListView);
        garden.performItemClick(garden.getChildAt(0), 0, 0);
        settle();

        View last = shown(main).getView();
        // Each field shows the newest date for its action, formatted dd-MMMM-yyyy as day() builds
        // it, or Never for an action without entries.
        assertEquals(day(5), text(last, R.id.tvIrrigation));
        assertEquals("Never", text(last, R.id.tvFertilizer));
        assertEquals(day(90), text(last, R.id.tvPesticide));

        last.findViewById(R.id.imgIrrigation).performClick();
        settle();
        assertTrue(shown(main) instanceof PlantHistoryFragment);
        ListView dates = shown(main).getView().findViewById(R.id.listView);
        List<String> shownDates = new ArrayList<>();
        // Rows are built straight from the adapter so rows off screen are included. They are
        // expected newest first: 5, 20, then 40 days ago.
        for (int i = 0; i < dates.getAdapter().getCount(); i++)
            shownDates.add(text(dates.getAdapter().getView(i, null, dates), R.id.tvDate));
        assertEquals(List.of(day(5), day(20), day(40)), shownDates);

        // The system back key leaves the stored history oldest first, so the last action stays the newest.
        main.onBackPressed();
        settle();
        assertTrue(shown(main) instanceof LastActionFragment);
        assertEquals(day(5), text(shown(main).getView(), R.id.tvIrrigation));
        // The stored list's last element must be the 5-days-ago date once the history screen is
        // left.
        List<Date> stored = userPlant(garlic).getIrrigationHistoric();
        assertEquals(day(5), new SimpleDateFormat("dd-MMMM-yyyy").format(stored.get(stored.size() - 1)));
    }

    @Test
    public void theReminderFiresOnTheComputedDayAndOpeningTasksClearsIt() throws Exception {
        int garlic = plant(GARLIC);
        MainActivity main = start();
        // Garlic has no history, so its single tasks row offers fumigation. Doing it schedules the
        // 121-day reminder under code id × 10 + 3, and peek leaves the alarm queued so it can be
        // fired.
        tap(tasks(main).getChildAt(0), R.id.imagefumigation, DialogInterface.BUTTON_POSITIVE);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertReminder(alarm, 121, garlic * 10 + 3);

        // Firing starts SendNotification, which the test runs by hand from the same intent. The
        // notification it posts is looked up under the plant's user id.
        alarms().fireAlarm(alarm);
        settle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendNotification.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(SendNotification.class, service).create().handleIntent();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(garlic);
        assertEquals("You have tasks waiting in your garden", shadowOf(posted).getContentText().toString());

        // Opening the tasks screen through drawer item 0 must cancel that notification.
        main.onDrawerItemSelected(null, 0);
        settle();
        assertNull(shadowOf(notifications).getNotification(garlic));
    }

    @Test
    public void wateringIsDueByTheSeasonInterval() throws Exception {
        // Rosemary waters every 10 days from December to February and every 6 days otherwise.
        boolean winter = wateringInterval(10, 4) == 10;
        int[] ids = new int[3];
        // Whole days are 5, 6 and 10. Outside winter the 6-day interval makes the second and third
        // plants due; in winter only the third, at exactly 10. The last row shows water_last in
        // winter and water_red otherwise.
        double[] daysAgo = {5.9, 6.1, 10.1};
        for (int i = 0; i < 3; i++) {
            ids[i] = plant(ROSEMARY);
            history(ids[i], "IRRIGATION", daysAgo[i]);
            history(ids[i], "FERTILIZATION", 1);
            history(ids[i], "FUMIGATION", 1);
        }

        ListView list = tasks(start());

        assertEquals(winter ? List.of(ids[2]) : List.of(ids[1], ids[2]), listed(list));
        View tenDays = list.getChildAt(list.getChildCount() - 1);
        assertEquals(winter ? R.drawable.water_last : R.drawable.water_red, icon(tenDays, R.id.imagewater));
    }

    @Test
    public void aTaskIsDueByWholeDaysSinceItsLastEntry() throws Exception {
        // Cared for long ago and again yesterday: nothing is due.
        int caredFor = plant(TOMATO);
        // The interval runs from the one-day-old entry, so the 200-day-old entries change nothing.
        history(caredFor, "IRRIGATION", 200, 1);
        history(caredFor, "FERTILIZATION", 200, 1);
        history(caredFor, "FUMIGATION", 200, 1);
        // 30 days less an hour count as 29 whole days, 30 days and an hour as 30.
        int[] fed = new int[2];
        double[] daysAgo = {30 - 1 / 24.0, 30 + 1 / 24.0};
        for (int i = 0; i < 2; i++) {
            fed[i] = plant(GARLIC);
            history(fed[i], "IRRIGATION", 0.5);
            history(fed[i], "FERTILIZATION", daysAgo[i]);
            history(fed[i], "FUMIGATION", 1);
        }

        ListView list = tasks(start());

        // Only the garlic fed 30 days and an hour ago reaches its 30-day feeding interval, and its
        // food icon is sprey_last.
        assertEquals(List.of(fed[1]), listed(list));
        assertEquals(R.drawable.sprey_last, icon(list.getChildAt(0), R.id.imagefertilizer));
    }

    @Test
    public void eachActionsReminderFallsADayAfterItsIntervalWithItsOwnCode() throws Exception {
        int rosemary = plant(ROSEMARY);
        history(rosemary, "IRRIGATION", 1);
        history(rosemary, "FERTILIZATION", 1);
        history(rosemary, "FUMIGATION", 1);
        View row = manualPage(start()).getChildAt(0);

        // The three taps on the same row each schedule their own reminder: watering, feeding and
        // fumigation, with codes ending 1, 2 and 3.
        tap(row, R.id.imagewater, DialogInterface.BUTTON_POSITIVE);
        assertReminder(alarms().getNextScheduledAlarm(), wateringInterval(10, 4) + 1, rosemary * 10 + 1);
        tap(row, R.id.imagefertilizer, DialogInterface.BUTTON_POSITIVE);
        assertReminder(alarms().getNextScheduledAlarm(), 61, rosemary * 10 + 2);
        tap(row, R.id.imagefumigation, DialogInterface.BUTTON_POSITIVE);
        assertReminder(alarms().getNextScheduledAlarm(), 121, rosemary * 10 + 3);
        // After the three taps the stored request code is the latest one, fumigation's id × 10 +
        // 3.
        assertEquals(String.valueOf(rosemary * 10 + 3), iHuerting.getPreference().getRequestCode());
    }

    // The garden as the app keeps it on disk, written before the app's start reads it.

    private static Object app;

    /** Adds the catalogue plant to the garden through the app's DataModel (a new one for each test); returns its id. */
    private static int plant(int catalogueId) throws Exception {
        // Each test runs on a new Robolectric application, so comparing against the last one seen
        // creates a fresh DataModel once per test. Later plants in the same test share it. The id
        // is read before inserting.
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            iHuerting.dataModel = new DataModel();
        }
        int id = iHuerting.dataModel.getNextAvailableIDForUserPlant();
        iHuerting.dataModel.insertUserAddedPlant(catalogueId);
        return id;
    }

    /** Appends history lines "ACTION#millis" dated the given numbers of days ago. */
    private static void history(int userPlantId, String action, double... daysAgo) throws Exception {
        // Append mode lets repeated calls add lines. Each time is now minus days × DAY cut to a
        // long; for example, 0.5 days is 43200000 ms earlier. FileWriter needs the historics
        // folder to exist already.
        File file = new File(iHuerting.getAppContext().getFilesDir(), "historics/" + userPlantId + ".txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            for (double days : daysAgo)
                writer.write(action + "#" + (System.currentTimeMillis() - (long) (days * DAY)) + "\n");
        }
    }

    private static MainActivity start() throws Exception {
        return (MainActivity) AppFlow.logIn();
    }

    /**
     * Runs the main-looper tasks due within the next second, so clicks, fragment changes and
     * dialogs finish before the assertions.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Settles first so the start's fragment is in place, then fails unless the tasks screen is the
     * one shown.
     */
    private static ListView tasks(MainActivity main) {
        settle();
        assertTrue(shown(main) instanceof TasksFragment);
        return shown(main).getView().findViewById(R.id.taskListView);
    }

    /**
     * Reaches the manual page from the tasks screen by clicking the main activity's thirdImage.
     */
    private static ListView manualPage(MainActivity main) {
        tasks(main);
        main.thirdImage.performClick();
        settle();
        assertTrue(shown(main) instanceof ManualTasksPage);
        return shown(main).getView().findViewById(R.id.taskListView);
    }

    /**
     * Reads the adapter's items rather than the visible children, so rows off screen still count
     * and the order is the adapter's.
     */
    private static List<Integer> listed(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (Plant plant : ((ItemTaskAdapter) list.getAdapter()).items)
            ids.add(plant.getUserPlantID());
        return ids;
    }

    /** Taps the row's icon and answers the confirm dialog with the given button. */
    private static void tap(View row, int icon, int button) {
        // Every done-task icon opens the same confirmation. The message is checked before the
        // chosen button is pressed, and the looper settles after each step.
        row.findViewById(icon).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mark this task as done?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        settle();
    }

    /**
     * Reads Badgecount from the UserDetails preferences; null if it was never written.
     */
    private static String badge() {
        return iHuerting.getAppContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("Badgecount", null);
    }

    /**
     * Works only for drawables that Robolectric created from a resource id.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertIcons(View row, int water, int fertilizer, int fumigation) {
        assertEquals(water, icon(row, R.id.imagewater));
        assertEquals(fertilizer, icon(row, R.id.imagefertilizer));
        assertEquals(fumigation, icon(row, R.id.imagefumigation));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the data model's current list, so it reflects actions recorded after the start. An
     * unknown id fails the test.
     */
    private static Plant userPlant(int userPlantId) {
        for (Plant plant : iHuerting.dataModel.getUserPlantList())
            if (plant.getUserPlantID() == userPlantId)
                return plant;
        throw new AssertionError("no user plant " + userPlantId);
    }

    /** The watering interval this month: the period, less the summer increment outside December to February. */
    private static int wateringInterval(int period, int summerIncrement) {
        // Calendar months count from JANUARY = 0, so month <= FEBRUARY covers January and
        // February. Rosemary in July gives 10 − 4 = 6, and in January 10.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return month == Calendar.DECEMBER || month <= Calendar.FEBRUARY ? period : period - summerIncrement;
    }

    /**
     * Uses the same arithmetic as history, so day(5) names the date that history(..., 5) wrote,
     * unless midnight passes between the two calls.
     */
    private static String day(double daysAgo) {
        return new SimpleDateFormat("dd-MMMM-yyyy").format(new Date(System.currentTimeMillis() - (long) (daysAgo * DAY)));
    }

    /**
     * Reads the alarm manager's shadow for the application, where scheduled reminders are queued.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The reminder is due the given number of days from today at the reminder hour (10:00), under its request code. */
    private static void assertReminder(ShadowAlarmManager.ScheduledAlarm alarm, int days, int requestCode) {
        // Today plus the given days, at 10:00:00.000 in the default zone. For example, 121 days
        // from 1 March gives 30 June at 10:00. The request code is read from the alarm's
        // PendingIntent.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, days);
        due.set(Calendar.HOUR_OF_DAY, 10);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        assertEquals(due.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(requestCode, shadowOf(alarm.operation).getRequestCode());
    }
}
