/*
 * Shows the user's plants that have a due irrigation, fertilization or fumigation task, and lets
 * the user open a plant or mark a task done. setAllData runs on view creation and on every resume.
 * It labels repeated names, cancels pending notifications, filters the user's plants through
 * isPlantAdded into the shared userNewPlantList, and records the list's size and a pending flag in
 * the default preferences. A row tap opens InfoFragment, or, after a confirmation dialog, stores
 * the action, drops the row when no other task remains and calls one of three send methods. Each
 * send method computes the next reminder date from the plant's last action and interval, saves it
 * with a request code in UserSharedPreference and asks MainActivity to notify.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.ItemTaskAdapter;
import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.UserSharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the list's item-click listener in setAllData, so row taps arrive in
 * onItemClick.
 */
public class TasksFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Built anew in each setAllData. onItemClick reads rows from its items field by position and
     * calls reloadTasks on it after an action.
     */
    ItemTaskAdapter adapter;
    /**
     * Plant list from the data model; the numbering loop in setAllData sets each entry's display
     * name.
     */
    ArrayList<Plant> updatedPlantlist;
    /**
     * Plants with at least one due task. Because it is static, every instance shares it.
     * setAllData clears and refills it, and the dialog callbacks remove rows from it by position.
     */
    public static ArrayList<Plant> userNewPlantList = new ArrayList<>();
    ArrayList<Plant> newPlantList = new ArrayList<Plant>();
    /**
     * lastIrrigation is set by both isPlantAdded and sendIrrigationNotification. The
     * lastFertilization and lastFumigation fields are set only in the send methods, since
     * isPlantAdded uses locals of the same names. updateddate holds the last reminder date
     * computed.
     */
    Date lastIrrigation, updateddate, lastFertilization, lastFumigation;
    /**
     * Working values of the send methods: the interval in days plus one, and the parts of the
     * reminder date, with the month zero-based as Calendar.MONTH gives it.
     */
    int irrigation, fertilization, fumigation, notificationday, notificationmonth, notificationyear;
    /**
     * Sent as the badge count by clearBedge; nothing in this class changes it from 0.
     */
    int count = 0;
    /**
     * Result of the last isPlantAdded run for a plant with full histories: true if any of its
     * three intervals has elapsed.
     */
    public boolean isValid;
    private String mParam1;
    private String mParam2;
    private ListView listView;
    /**
     * Set in onCreateView, so clearBedge, setAllData and the click handlers must not run before
     * that.
     */
    private UserSharedPreference sharePrefs;
    private Tracker mTracker;

    public TasksFragment() {
    }

    /**
     * Packs the two strings into the argument bundle, so onCreate can restore them when the system
     * recreates the fragment.
     */
    public static TasksFragment newInstance(String param1, String param2) {
        TasksFragment fragment = new TasksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The activity's application is cast to iHuerting, which supplies the analytics Tracker.
        iHuerting application = (iHuerting)getActivity().getApplication();
        // Obtain the shared Tracker instance.
        mTracker = application.getDefaultTracker();
        //Send to Analytics
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.tasklistpage));
        // One screen-view hit is sent per fragment creation, followed by an event hit with
        // category Action and action Share.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate layout for this fragment
        View view = inflater.inflate(R.layout.tasks_fragment, container, false);
        //Configure toolbar and top bar icons
        activity.tv_tittle.setText(getResources().getString(R.string.tasks));
        // The shared toolbar gets the green gradient, and of the icons only thirdImage stays
        // visible, showing a tick.
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.VISIBLE);
        activity.forthImage.setVisibility(View.GONE);
        activity.thirdImage.setImageResource(R.drawable.tick);
        // clickTopBarButtons checks this tag before opening ManualTasksPage, so the listener on
        // thirdImage acts only while it carries this tag.
        activity.thirdImage.setTag(R.string.task_plant_tag);
        listView = (ListView) view.findViewById(R.id.taskListView);
        sharePrefs = iHuerting.getPreference();
        // Non-premium users get an 80-pixel bottom margin on the list. The replacement params also
        // make the list fill its parent in both directions.
        if(!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 80);
            listView.setLayoutParams(params);
        }
        // Badge reset, list build and button wiring happen on each view creation; onResume repeats
        // the first two.
        clearBedge();
        setAllData();
        clickTopBarButtons();
        return view;
    }

    /**
     * Resets the stored badge count to "0" and broadcasts a badge update for this app's launcher
     * activity. The preference is reset even when no launcher activity is found and the broadcast
     * is skipped.
     */
    private void clearBedge(){
        sharePrefs.setBadgecount("0");
        /** Remove Bedge **/
        String launcherClassName = getLauncherClassName(activity);
        if (launcherClassName == null) {
            return;
        }
        // This action string is not one of the platform's Intent constants; launchers that don't
        // handle it ignore the broadcast.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", activity.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        activity.sendBroadcast(intent);
    }

    /**
     * Queries every MAIN/LAUNCHER activity on the device and returns the name of the first one
     * whose package equals this app's, ignoring case. Returns null when none matches.
     */
    private String getLauncherClassName(MainActivity activity) {

        PackageManager pm = activity.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(activity.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Wires two toolbar buttons: the tick opens ManualTasksPage, and the fifth image shows the
     * campaign pop-up for the stored user id.
     */
    private void clickTopBarButtons() {
        activity.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setTag boxed the resource id as an Integer, so equals compares it with the boxed
                // R.string.task_plant_tag.
                if (activity.thirdImage.getTag().equals(R.string.task_plant_tag)) {
                    ManualTasksPage manualTasksPage = new ManualTasksPage();
                    activity.pushFragment(manualTasksPage);
                }
            }
        });
        activity.fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showUserCampaignPopUp(sharePrefs.getUserId());
            }
        });
    }

    @Override
    protected void onImageRecieved(String imageName, Bitmap mDefaultImage) {

    }

    /**
     * Rebuilds the task list from the data model in this order: number repeated names, cancel
     * notifications, refill userNewPlantList, store its size and pendingtask, then attach a new
     * adapter.
     */
    public void setAllData() {

        updatedPlantlist = iHuerting.dataModel.getUserPlantList();
        // Number repeated plant names so they can be told apart
        for (int j = 0; j < updatedPlantlist.size(); j++){
            // Each plant's label counts how many plants up to and including it share its name,
            // ignoring case. For Tomato, Basil, tomato the labels are Tomato, Basil and "tomato
            // 2" with four spaces; the first of a name keeps the plain name. The nested scan is
            // quadratic in list size.
            String name = updatedPlantlist.get(j).getName();
            int itemcount = 1;
            for(int i = 0; i < j; i++){
                String name2 = updatedPlantlist.get(i).getName();
                if(name.equalsIgnoreCase(name2)){
                    itemcount += 1;
                }
            }
            if(itemcount>1) {
                updatedPlantlist.get(j).setNameCount(name + "    " + String.valueOf(itemcount));
            }
            else{
                updatedPlantlist.get(j).setNameCount(name);
            }
        }

        // Cancels the notification whose id is the stored notification id, which the send methods
        // set to a plant id, and then id 1. parseInt requires the stored value to be numeric.
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(Integer.parseInt(sharePrefs.getNotificationid()));

        nm.cancel(1);

        // Cleared first because the list is static and setAllData runs more than once per display,
        // while isPlantAdded only adds to it.
        userNewPlantList.clear();
        newPlantList = iHuerting.dataModel.getUserPlantList();
        for (int i = 0; i < newPlantList.size(); i++) {
            isPlantAdded(newPlantList.get(i));
        }
        // The size goes to "tasklistsize" and its emptiness to "pendingtask", each written with a
        // synchronous commit.
        int size = userNewPlantList.size();
        SharedPreferences userPreference = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        SharedPreferences.Editor editor = userPreference.edit();
        editor.putInt("tasklistsize", size);
        editor.commit();
        // getDefaultSharedPreferences picks the file from the package name, so the base context
        // and the app context reach the same preferences.
        if(userNewPlantList.isEmpty()){
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
            prefs.edit().putBoolean("pendingtask", false).commit();
        }
        else{
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
            prefs.edit().putBoolean("pendingtask", true).commit();
        }
        Log.i("updatedtasklistsize", String.valueOf(userNewPlantList.size()));
        // The adapter is built over userNewPlantList, with its last argument passed as false.
        adapter = new ItemTaskAdapter(activity, userNewPlantList,false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Adds the plant to userNewPlantList when a task is due. A plant with any empty history always
     * counts as due and is added at most once. Otherwise it is due when, for any of irrigation,
     * fertilization or fumigation, the whole days since the last recorded date reach that task's
     * interval; isValid carries the result.
     */
    public void isPlantAdded(Plant plant) {
        // Short-circuit evaluation means a plant lacking any one history never reaches the date
        // reads below, which need a non-empty list.
        if (plant.getIrrigationHistoric().isEmpty() || plant.getFertilizationHistoric().isEmpty() || plant.getFumigationHistoric().isEmpty()) {
            if(!userNewPlantList.contains(plant)) {
                userNewPlantList.add(plant);
            }
        } else {

            // Reset on each call, since the field keeps the previous plant's result.
            isValid = false;
            int irrigationfrequency = 0;
            Date currentDate = new Date();
            // Date.getMonth is zero-based, as are the Calendar month constants.
            int month = currentDate.getMonth();
            // December to February count as winter; otherwise the summer increment shortens the interval
            if (month == Calendar.DECEMBER || month == Calendar.JANUARY || month == Calendar.FEBRUARY) {
                irrigationfrequency = plant.getIrrigationPeriod();
                Log.i("month response", "winter season");
            } else {
                // Outside winter the interval shrinks by the summer increment: period 7 with
                // increment 3 gives 4 days.
                irrigationfrequency = plant.getIrrigationPeriod() - plant.getIrrigationSummerIncrement();
                Log.i("month response", "summer season");
            }

            // Each date is the last entry of its history, which is kept oldest first. An empty
            // history never reaches this point because of the check above.
            lastIrrigation = plant.getIrrigationHistoric().get(plant.getIrrigationHistoric().size() - 1);
            Date lastFertilization = plant.getFertilizationHistoric().get(plant.getFertilizationHistoric().size() - 1);
            Date lastFumigation = plant.getFumigationHistoric().get(plant.getFumigationHistoric().size() - 1);

            // Integer division drops partial days. If the last irrigation was 47 hours ago, that
            // counts as 1 day, so with an interval of 2 the task is not yet due. A date in the
            // future gives a negative count and is never due.
            int irrigationdays = (int) ((currentDate.getTime() - lastIrrigation.getTime()) / DateUtils.DAY_IN_MILLIS);
            if (irrigationdays >= irrigationfrequency) {
                isValid = true;
            }

            int fertilizationdays = (int) ((currentDate.getTime() - lastFertilization.getTime()) / DateUtils.DAY_IN_MILLIS);
            // Fertilization and fumigation get no seasonal adjustment; they compare against their
            // periods as stored.
            if (fertilizationdays >= plant.getFertilizationPeriod()) {
                isValid = true;
            }

            int fumigationdays = (int) ((currentDate.getTime() - lastFumigation.getTime()) / DateUtils.DAY_IN_MILLIS);
            if (fumigationdays >= plant.getFumigationPeriod()) {
                isValid = true;
            }
            // Unlike the empty-history branch, this adds without a contains check and relies on
            // setAllData having cleared the list first.
            if (isValid == true) {
                userNewPlantList.add(plant);
            } else {
                Log.i("falsecase", "falsecase");
            }
        }
    }

    @Override
    public void onResume() {

        //REFRESH
        super.onResume();
        // Runs after onCreateView on first display and on every return to the screen, so the list
        // is rebuilt each time; the clear in setAllData keeps entries from piling up.
        clearBedge();
        setAllData();
        activity.showusercampaignScreen();
    }
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    /**
     * Dispatches on the id of the view passed in. plant_image opens the plant's details, and the
     * three task icons ask for confirmation and then record an action; any other id does nothing.
     * Row data comes from adapter.items at position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Read before the switch, so the dialog callbacks use the id of the plant tapped, not
        // whatever sits at that position later.
        final int plantID = adapter.items.get(position).getUserPlantID();
        switch (view.getId()) {
            case R.id.plant_image:
                // Stores "taskFragment" as the last fragment, then pushes InfoFragment with the
                // whole plant under "plant_idx", which requires Plant to be Serializable.
                sharePrefs.setLastFragment("taskFragment");
                Plant plant = adapter.items.get(position);
                InfoFragment infoFragment = new InfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("plant_idx", plant);
                infoFragment.setArguments(bundle);
                activity.pushFragment(infoFragment);
                break;
            case R.id.imagewater:
                final Plant plant1 = adapter.items.get(position);
                int newirrigationfrequency = 0;
                Date currentDate = new Date();
                // Uses the same season rule as isPlantAdded. The interval is saved now because
                // sendIrrigationNotification reads it back from preferences, so this must happen
                // before the dialog is accepted.
                int month = currentDate.getMonth();
                if (month == Calendar.DECEMBER || month == Calendar.JANUARY || month == Calendar.FEBRUARY) {
                    newirrigationfrequency = plant1.getIrrigationPeriod();
                } else {
                    newirrigationfrequency = plant1.getIrrigationPeriod() - plant1.getIrrigationSummerIncrement();
                }
                sharePrefs.setIrrigationInterval(String.valueOf(newirrigationfrequency));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder.setMessage(iHuerting.getAppContext().getResources().getString(R.string.markTaskAsDoneMessage));
                builder.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Each accept handler follows the same order: store the action, reload the
                        // adapter, check the row's flags, maybe remove the row and update
                        // pendingtask, clear hashCheck, refresh, then schedule the next reminder.
                        iHuerting.dataModel.insertActionTakenInUserPlant(plantID, DataModel.ActionType.IRRIGATION);
                        adapter.reloadTasks();
                        adapter.notifyDataSetChanged();
                        // hashCheck holds one flag map per row, keyed by position, from the row's
                        // last draw; marking this task done leaves the other two flags as they were.
                        HashMap<String, String> map = ItemTaskAdapter.hashCheck.get(position);
                        Log.i("MAP", "map : " + map + " : position : " + position);
                        // The row leaves the list only when both other flags are "false". Each
                        // branch reads the two keys other than its own: irrigation reads check1
                        // and check2, fertilization reads check and check2, and fumigation reads
                        // check and check1. The map at this position must exist and hold both
                        // keys.
                        if(map.get("check1").equalsIgnoreCase("false") && map.get("check2").equalsIgnoreCase("false")){
                            // remove(int) drops by index, so position must still match the row the
                            // dialog was opened for.
                            userNewPlantList.remove(position);

                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                            prefs.edit().putBoolean("pendingtask", !userNewPlantList.isEmpty()).commit();
                        }
                        // Cleared after use in every branch, whether or not the row was removed.
                        ItemTaskAdapter.hashCheck.clear();
                        adapter.notifyDataSetChanged();
                        // Runs last, after the action is stored, and reads its interval from the
                        // preference saved before the dialog opened.
                        sendIrrigationNotification(plant1);
                    }
                });
                // Cancel has a null listener, so the dialog just closes and nothing is recorded.
                builder.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.cancel), null);
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.imagefertilizer:
                final Plant plant2 = adapter.items.get(position);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder1.setMessage(iHuerting.getAppContext().getResources().getString(R.string.markTaskAsDoneMessage));
                builder1.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same steps as the irrigation handler, except there is no
                        // notifyDataSetChanged before the flag check.
                        iHuerting.dataModel.insertActionTakenInUserPlant(plantID, DataModel.ActionType.FERTILIZATION);
                        adapter.reloadTasks();
                        HashMap<String, String> map = ItemTaskAdapter.hashCheck.get(position);
                        Log.i("MAP", "map : " + map + " : position : " + position);
                        if(map.get("check").equalsIgnoreCase("false") && map.get("check2").equalsIgnoreCase("false")){
                            userNewPlantList.remove(position);

                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                            prefs.edit().putBoolean("pendingtask", !userNewPlantList.isEmpty()).commit();
                        }
                        ItemTaskAdapter.hashCheck.clear();
                        adapter.notifyDataSetChanged();
                        sendFertilizationNotification(plant2);
                    }
                });
                builder1.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.cancel), null);
                AlertDialog dialog = builder1.create();
                dialog.show();
                break;
            case R.id.imagefumigation:
                final Plant plant3 = adapter.items.get(position);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder2.setMessage(iHuerting.getAppContext().getResources().getString(R.string.markTaskAsDoneMessage));
                builder2.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        iHuerting.dataModel.insertActionTakenInUserPlant(plantID, DataModel.ActionType.FUMIGATION);
                        adapter.reloadTasks();
                        HashMap<String, String> map = ItemTaskAdapter.hashCheck.get(position);
                        Log.i("MAP", "map FRAGMENT : " + map + " : position : " + position);
                        if(map.get("check").equalsIgnoreCase("false") && map.get("check1").equalsIgnoreCase("false")){
                            userNewPlantList.remove(position);

                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());
                            prefs.edit().putBoolean("pendingtask", !userNewPlantList.isEmpty()).commit();
                        }
                        ItemTaskAdapter.hashCheck.clear();
                        adapter.notifyDataSetChanged();
                        sendFumigationNotification(plant3);
                    }
                });
                builder2.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.cancel), null);
                AlertDialog dailog = builder2.create();
                dailog.show();
                break;
        }
    }

    /**
     * Schedules the fumigation reminder. It stores the last entry of the fumigation history and
     * the period, sets the reminder to that date plus the period plus one day, and saves the day,
     * month and year before calling MainActivity.notifyuser. A ParseException skips notifyuser.
     */
    private void sendFumigationNotification(Plant plant3) {

        final int ndays = 3;
        try {
            // ndays is the action number in the request code, 3 for fumigation. log10(3) floors to
            // 0, so the multiplier is 10 and plant 42 gives 423; any single-digit ndays gives a
            // multiplier of 10.
            int activityplantid = plant3.getUserPlantID();
            // Request code: plant id with the action number appended
            int requestCode = (int) Math.pow(10, Math.floor(Math.log10(ndays)) + 1) * activityplantid + ndays;
            Log.i("c", String.valueOf(requestCode));
            // Overwrites the stored notification id with the plant id; setAllData cancels that id
            // the next time the list is rebuilt.
            sharePrefs.setNotificationid(String.valueOf(activityplantid));
            // This takes the last entry of the history, the newest, as isPlantAdded does.
            lastFumigation = plant3.getFumigationHistoric().get(plant3.getFumigationHistoric().size() - 1);
            // String.valueOf on a Date uses Date.toString, whose form is "EEE MMM dd HH:mm:ss zzz
            // yyyy" in English. That is why formatnow parses it back with that pattern and
            // Locale.ENGLISH.
            sharePrefs.setLastFumigation(String.valueOf(lastFumigation));
            sharePrefs.setFumigationInterval(String.valueOf(plant3.getFumigationPeriod()));
            sharePrefs.setRequestCode(String.valueOf(requestCode));
            Log.i("sharrequestcode", sharePrefs.getRequestCode());
            String date = sharePrefs.getLastFumigation();
            SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.ENGLISH);
            // formatneeded uses the default locale and only feeds log output.
            SimpleDateFormat formatneeded = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = formatnow.parse(date);
            Log.i("newdateformat",formatneeded.format(date1));
            // The reminder lands one day after the interval ends. A last fumigation on 10 March
            // with period 7 gives 8 days, so 18 March; Calendar.add rolls over month and year
            // ends.
            fumigation = Integer.parseInt(sharePrefs.getFumigationInterval());
            fumigation++;
            Log.i("fertilization",String.valueOf(fumigation));
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            c1.add(Calendar.DATE, fumigation);
            updateddate = c1.getTime();
            Log.i("newdatestring",updateddate.toString());
            String date2 = formatneeded.format(updateddate);
            Log.i("newdatedate",date2);
            notificationday = c1.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, so March is stored as 2.
            notificationmonth = c1.get(Calendar.MONTH);
            notificationyear = c1.get(Calendar.YEAR);
            sharePrefs.setNotificationday(notificationday);
            sharePrefs.setNotificationmonth(notificationmonth);
            sharePrefs.setNotificationyear(notificationyear);
            Log.i("notificationdate", String.valueOf(notificationday));
            Log.i("notificationmonth", String.valueOf(notificationmonth));
            Log.i("notificationyear", String.valueOf(notificationyear));

            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationmonth()));
            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationday()));
            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationyear()));
            ((MainActivity) getActivity()).notifyuser();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as sendFumigationNotification, using the fertilization history and period and
     * action number 2.
     */
    private void sendFertilizationNotification(Plant plant2) {

        final int ndays = 2;
        try {
            int activityplantid=plant2.getUserPlantID();
            // Same request-code scheme as fumigation. With ndays = 2 the code is 10 * plant id + 2, so
            // plant 42 gives 422.
            int requestCode = (int) Math.pow(10, Math.floor(Math.log10(ndays)) + 1) * activityplantid + ndays;
            Log.i("c", String.valueOf(requestCode));
            sharePrefs.setNotificationid(String.valueOf(activityplantid));
            lastFertilization = plant2.getFertilizationHistoric().get(plant2.getFertilizationHistoric().size() - 1);
            sharePrefs.setLastFertilizer(String.valueOf(lastFertilization));
            sharePrefs.setFertilizerInterval(String.valueOf(plant2.getFertilizationPeriod()));
            sharePrefs.setRequestCode(String.valueOf(requestCode));
            Log.i("sharrequestcode", sharePrefs.getRequestCode());
            String date = sharePrefs.getLastFertilizer();
            SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            SimpleDateFormat formatneeded = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = formatnow.parse(date);
            Log.i("newdateformat", formatneeded.format(date1));
            // With period 14 and a last fertilization on 20 January, this gives 15 days, so the
            // reminder is 4 February and the month is stored as 1.
            fertilization = Integer.parseInt(sharePrefs.getFertilizerInterval());
            fertilization++;
            Log.i("fertilization", String.valueOf(fertilization));
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            c1.add(Calendar.DATE, fertilization);
            updateddate = c1.getTime();
            Log.i("newdatestring", updateddate.toString());
            String date2 = formatneeded.format(updateddate);
            Log.i("newdatedate", date2);
            notificationday = c1.get(Calendar.DATE);
            notificationmonth = c1.get(Calendar.MONTH);
            notificationyear = c1.get(Calendar.YEAR);
            sharePrefs.setNotificationday(notificationday);
            sharePrefs.setNotificationmonth(notificationmonth);
            sharePrefs.setNotificationyear(notificationyear);
            Log.i("notificationdate", String.valueOf(notificationday));
            Log.i("notificationmonth", String.valueOf(notificationmonth));
            Log.i("notificationyear", String.valueOf(notificationyear));

            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationmonth()));
            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationday()));
            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationyear()));
            ((MainActivity) getActivity()).notifyuser();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps for irrigation with action number 1. The interval comes from the preference
     * onItemClick saved, which already has the season rule applied, instead of from the plant.
     */
    private void sendIrrigationNotification(Plant plant1) {

        final int ndays = 1;
        try {
            final int activityplantid=plant1.getUserPlantID();
            // Same request-code scheme. With ndays = 1 the code is 10 * plant id + 1, so plant 42
            // gives 421.
            final int requestCode = (int) Math.pow(10, Math.floor(Math.log10(ndays)) + 1) * activityplantid + ndays;
            Log.i("c", String.valueOf(requestCode));
            sharePrefs.setNotificationid(String.valueOf(activityplantid));
            lastIrrigation = plant1.getIrrigationHistoric().get(plant1.getIrrigationHistoric().size() - 1);
            sharePrefs.setLastIrrigation(String.valueOf(lastIrrigation));
            sharePrefs.setRequestCode(String.valueOf(requestCode));
            Log.i("sharrequestcode", sharePrefs.getRequestCode());
            String date = sharePrefs.getLastIrrigation();
            SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            SimpleDateFormat formatneeded = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = formatnow.parse(date);
            Log.i("newdateformat", formatneeded.format(date1));

            // Adds ndays, which is 1, so the reminder is still one day past the interval: a summer
            // period of 6 with increment 2 gives 4 + 1 = 5 days after the last irrigation.
            irrigation = Integer.parseInt(sharePrefs.getIrrigationInterval());
            irrigation = irrigation + ndays;
            Log.i("irrigation", String.valueOf(irrigation));

            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            c1.add(Calendar.DATE, irrigation);
            updateddate = c1.getTime();
            Log.i("newdatestring", updateddate.toString());
            String date2 = formatneeded.format(updateddate);
            Log.i("newdatedate", date2);
            notificationday = c1.get(Calendar.DATE);
            notificationmonth = c1.get(Calendar.MONTH);
            notificationyear = c1.get(Calendar.YEAR);
            sharePrefs.setNotificationday(notificationday);
            sharePrefs.setNotificationmonth(notificationmonth);
            sharePrefs.setNotificationyear(notificationyear);
            Log.i("notificationdate", String.valueOf(notificationday));
            Log.i("notificationmonth", String.valueOf(notificationmonth));
            Log.i("notificationyear", String.valueOf(notificationyear));

            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationmonth()));
            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationday()));
            Log.i("shareprmonth", String.valueOf(sharePrefs.getNotificationyear()));
            ((MainActivity) getActivity()).notifyuser();

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
