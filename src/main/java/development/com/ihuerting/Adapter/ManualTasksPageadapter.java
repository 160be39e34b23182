/*
 * Backs a list of plants in which each row shows the plant's picture and name and three tap
 * targets for watering, fertilizing and pest control. Tapping one opens a confirmation dialog. On
 * accept, the adapter records a manual and a regular action for the plant in the global data
 * model, greys the icon and remembers it in doneTasks. It then works out the next reminder date,
 * saves it to user preferences and asks MainActivity to notify. The preferences object is fetched
 * in getView, so the notification methods rely on a row having been bound first; at construction
 * the adapter also builds a separate list of due tasks from the data model's user plants.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.ImageHelper;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.MullerRegularTextView;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ManualTasksPageadapter extends BaseAdapter {
    /**
     * Holds the application context from iHuerting; inflation, resources and dialogs go through
     * activity instead.
     */
    protected Context ctx = null;

    /**
     * Refetched on every getView; the click handlers and the send*Notification methods read and
     * write through it, so they rely on at least one row having been bound.
     */
    private UserSharedPreference sharePrefs;
    /**
     * Scratch values filled in by the send*Notification methods: the interval in days plus one,
     * and the year, month (zero-based, as Calendar.MONTH) and day of the next reminder; each call
     * overwrites what the previous one left.
     */
    int fumigation,irrigation,fertilization,notificationyear,notificationmonth,notificationday;
    /**
     * Latest action dates read from a plant's history and the computed reminder date, kept only as
     * the outcome of the most recent notification call.
     */
    Date lastFumigation,lastIrrigation,lastFertilization,updateddate;
    protected Activity activity;
    protected boolean roundedCorners;
    /**
     * One slot per entry of items, in the same order; a slot stays null when that picture could
     * not be decoded. Built only when roundedCorners is true.
     */
    protected ArrayList<Bitmap> bitmapsArray;

    /**
     * Tasks due today, rebuilt by reloadTasks; each id is a digit for the task kind followed by
     * the user plant id, so fertilizing user plant 42 gives 242.
     */
    protected ArrayList<Action> actions = new ArrayList<Action>();
    /**
     * Rows of the list; the position passed to getView indexes straight into it.
     */
    public ArrayList<Plant> items;
    /**
     * Tasks marked done on this page, as action ids ("1", "2" or "3" before the user plant id);
     * their icons show grey in whichever row view draws the plant.
     */
    ArrayList<String> doneTasks = new ArrayList<String>();


    /**
     * roundedCorners decides whether rounded bitmaps are built up front.
     */
    public ManualTasksPageadapter(  MainActivity mActivity, ArrayList<Plant> manualtasklist,boolean roundedCorners) {

        this.roundedCorners = roundedCorners;
        activity = mActivity;
        items = manualtasklist;
        ctx = iHuerting.getAppContext();
        // Due tasks come from the data model's user plant list, not from manualtasklist, while
        // rounded bitmaps are built from items, so items must be assigned before this call.
        reloadTasks();
    }

    private void reloadTasks() {
        ArrayList<Plant> plants = iHuerting.dataModel.getUserPlantList();

        // Cleared first so that a repeated reload does not stack duplicate tasks.
        actions.clear();

        for (int i=0; i < plants.size(); i++) {
            Plant plant = plants.get(i);
            Action irrigationmanualAction = new Action();

            irrigationmanualAction.actionName =  plant.getName().toLowerCase();
            irrigationmanualAction.actionExplanation = plant.getIrrigationIndication();
            irrigationmanualAction.imageName = plant.getPictureName();
            // The id is built by text concatenation and then parsed, so it stays within int range
            // for user plant ids of up to eight digits; longer or negative ids make parseInt throw
            // NumberFormatException.
            String ids="1"+ plant.getUserPlantID();
            irrigationmanualAction.id = Integer.parseInt(ids);

            Date lastManualIrrigation = null;
            // The last entry of the history is taken as the latest irrigation; with no history the
            // date stays null and isForToday treats the task as due.
            if (plant.getIrrigationHistoric().size() != 0) {
                lastManualIrrigation = plant.getIrrigationHistoric().get(plant.getIrrigationHistoric().size() - 1);
            }

            // For example, period 5 and increment 2 give 3 days in July or August and 5 days in
            // any other month, since isSummer covers only those two months.
            int period = plant.getIrrigationPeriod();

            // In summer the summer increment shortens the base period, as in the water tap below.
            if(isSummer())
                period -= plant.getIrrigationSummerIncrement();

            if (irrigationmanualAction.isForToday(lastManualIrrigation, DataModel.ManualActionType.MANUALIRRIGATION, period))
                actions.add(irrigationmanualAction);

            Action fertilizationmanualAction = new Action();
            fertilizationmanualAction.actionName =  plant.getName().toLowerCase();
            fertilizationmanualAction.actionExplanation = plant.getFertilizationIndication();
            fertilizationmanualAction.imageName = plant.getPictureName();
            String ide="2"+ plant.getUserPlantID();
            fertilizationmanualAction.id = Integer.parseInt(ide);

            Date lastmanualFertilization = null;
            if (plant.getFertilizationHistoric().size() != 0) {
                lastmanualFertilization = plant.getFertilizationHistoric().get(plant.getFertilizationHistoric().size() - 1);
            }

            // Fertilization and fumigation use their periods unchanged, with no seasonal
            // adjustment.
            if (fertilizationmanualAction.isForToday(lastmanualFertilization, DataModel.ManualActionType.MANUALFERTILIZATION, plant.getFertilizationPeriod()))
                actions.add(fertilizationmanualAction);

            Action fumigationmanualAction = new Action();

            fumigationmanualAction.actionName =  plant.getName().toLowerCase();
            fumigationmanualAction.actionExplanation = plant.getPlagueControlIndication();
            fumigationmanualAction.imageName = plant.getPictureName();
            String idf="3"+ plant.getUserPlantID();
            fumigationmanualAction.id = Integer.parseInt(idf);
            Date lastmanualFumigation = null;
            if (plant.getFumigationHistoric().size() != 0) {
                lastmanualFumigation = plant.getFumigationHistoric().get(plant.getFumigationHistoric().size() - 1);
            }

            if (fumigationmanualAction.isForToday(lastmanualFumigation, DataModel.ManualActionType.MANUALFUMIGATION, plant.getFumigationPeriod()))
                actions.add(fumigationmanualAction);
        }

        // The bitmaps are rebuilt after the task list on every reload.
        if (roundedCorners)
            prepareRoundedBitmaps();
    }

    private void prepareRoundedBitmaps() {
        // The list is padded with nulls so that set(i) below can fill slots by index; a picture
        // that does not resolve leaves its slot null.
        bitmapsArray = new ArrayList<Bitmap>(items.size());

        for (int i = 0; i < items.size(); i++) bitmapsArray.add(null);

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Plant plant = items.get(i);

                String imagePath = String.format("drawable/%s", plant.getPictureName());
                // getIdentifier looks the picture up by name among the app's drawables and returns
                // 0 when there is no match.
                int imageId = activity.getResources().getIdentifier(imagePath, null, activity.getPackageName());

                Bitmap bmap = BitmapFactory.decodeResource(activity.getResources(), imageId);

                if (bmap != null) {
                    Bitmap rounded_corner_bitmap = ImageHelper.getRoundedCornerBitmap(bmap, 30);
                    bitmapsArray.set(i, rounded_corner_bitmap);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The row count follows items, not the due-task list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Row ids are plant ids, not user plant ids.
        return items.get(position).getId();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        Plant plant = items.get(position);
        // Two ids are in play: the user plant id keys the data model records and doneTasks, while
        // the plant id names the fallback picture file.
        final int plantID = plant.getUserPlantID();
        final int plantid = plant.getId();
        sharePrefs = iHuerting.getPreference();

        TaskHolder holder;

        // View holder pattern: child views are looked up only when a row is inflated, then reused
        // through the view's tag.
        if (vi == null) {
            LayoutInflater vinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = vinflater.inflate(R.layout.manual_task_list_row_item, null);
            holder = new TaskHolder();
            holder.plant_image = (ImageView) vi.findViewById(R.id.plant_image);
            holder.taskName = (MullerMediumTextView) vi.findViewById(R.id.task_name);
            holder.tv_wateringinstructions = (MullerRegularTextView) vi.findViewById(R.id.tv_wateringinstructions);
            holder.tv_fertilizerinstructions = (MullerRegularTextView) vi.findViewById(R.id.tv_fertilizerinstructions);
            holder.tv_fumigationinstruction = (MullerRegularTextView) vi.findViewById(R.id.tv_fumigationinstruction);
            holder.imagewater = (ImageView) vi.findViewById(R.id.imagewater);
            holder.imagefertilizer = (ImageView) vi.findViewById(R.id.imagefertilizer);
            holder.imagefumigation = (ImageView) vi.findViewById(R.id.imagefumigation);
            holder.id = plant.getId();
            vi.setTag(holder);

        } else {
            holder = (TaskHolder) vi.getTag();
        }

        // Display plant image here
        ImageView plant_image  = holder.plant_image;
        // Picture lookup order is the bundled drawable named after the plant picture, then
        // image_<plant id>.jpg under heurting/Images on external storage, then the default image;
        // for plant id 7 the file sought is image_7.jpg.
        String imagePath = String.format("drawable/%s", plant.getPictureName());
        int imageId = activity.getResources().getIdentifier(imagePath, null, activity.getPackageName());

         if (imageId!= 0) {
             imageId = activity.getResources().getIdentifier(imagePath, null, activity.getPackageName());
             Picasso.with(activity).load(imageId).into(plant_image);
         }
         else {
             String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heurting/Images/";
            File f = new File(file_path + File.separator + String.format("image_%d.jpg",plantid));
            if (f.exists()) {
                Picasso.with(activity).load(f).into(plant_image);
            } else {
                Picasso.with(activity).load(R.drawable.default_image).into(plant_image);
            }
         }

         MullerMediumTextView plantname = holder.taskName;
        // Shown upper-cased in the device's default locale.
        String name = plant.getNameCount();
         plantname.setText(name.toUpperCase());

        // A recycled row may have shown another plant's done icons.
        holder.imagewater.setImageResource(doneTasks.contains("1" + plantID) ? R.drawable.water_grey : R.drawable.water_last);
        holder.imagefertilizer.setImageResource(doneTasks.contains("2" + plantID) ? R.drawable.sprey_grey : R.drawable.sprey_last);
        holder.imagefumigation.setImageResource(doneTasks.contains("3" + plantID) ? R.drawable.insect_grey : R.drawable.insect_last);

        final TaskHolder finalHolder1 = holder;
        // Each bind replaces the listeners, so a tap acts on the plant now bound at this position,
        // through the captured final position and plantID.
        holder.imagewater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The plant is read again from items at tap time, using the position captured at
                // bind.
                Plant plant = items.get(position);
                Date date= new Date();

                // Date.getMonth is zero-based like the Calendar month constants, so the
                // comparisons below line up.
                int mdate=date.getMonth();

                int frequency;

                // Only December to February use the plain period; every other month subtracts the
                // summer increment, a wider window than isSummer's July and August. For example,
                // period 5 with increment 2 gives 3 in April.
                if(mdate==Calendar.DECEMBER||mdate==Calendar.JANUARY || mdate==Calendar.FEBRUARY) {
                    frequency = plant.getIrrigationPeriod();
                }
                else{
                    int irrigationfrequency=plant.getIrrigationPeriod();
                    int sumincrementfactor=plant.getIrrigationSummerIncrement();
                    frequency=irrigationfrequency-sumincrementfactor;
                }

                // The interval is stored before the dialog opens, so it is written even if the
                // user cancels; sendIrrigationNotification reads it back from preferences rather
                // than from the plant.
                sharePrefs.setIrrigationInterval(String.valueOf(frequency));

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder.setMessage(iHuerting.getAppContext().getResources().getString(R.string.markTaskAsDoneMessage));
                // Accept is the only path that records anything; cancel just closes the dialog.
                builder.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A manual record and a regular action record are both written for the
                        // same user plant.
                        iHuerting.dataModel.insertManualtActionTakenInUserPlant(plantID, DataModel.ManualActionType.MANUALIRRIGATION);
                        iHuerting.dataModel.insertActionTakenInUserPlant(plantID, DataModel.ActionType.IRRIGATION);

                        // The static hashCheck collection of ItemTaskAdapter is emptied whenever a
                        // task is marked done here.
                        ItemTaskAdapter.hashCheck.clear();
                        notifyDataSetChanged();
                        sendIrrigationNotification(plant);
                        // The icon is also greyed directly on the holder so the change shows on
                        // this row at once; doneTasks keeps it grey on later binds for the life of
                        // this adapter.
                        doneTasks.add("1" + plantID);
                        finalHolder1.imagewater.setImageResource(R.drawable.water_grey);
                    }
                });
                builder.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.cancel), null);
                builder.create();
                builder.show();
            }
        });
        final TaskHolder finalHolder2 = holder;
        holder.imagefertilizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the water tap, nothing is stored before the dialog; the fertilization
                // interval is saved inside sendFertilizationNotification.
                Plant plant = items.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder.setMessage(iHuerting.getAppContext().getResources().getString(R.string.markTaskAsDoneMessage));
                builder.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iHuerting.dataModel.insertManualtActionTakenInUserPlant(plantID, DataModel.ManualActionType.MANUALFERTILIZATION);
                        iHuerting.dataModel.insertActionTakenInUserPlant(plantID, DataModel.ActionType.FERTILIZATION);

                        ItemTaskAdapter.hashCheck.clear();
                        notifyDataSetChanged();
                        sendFertilizationNotification(plant);
                        doneTasks.add("2" + plantID);
                        finalHolder2.imagefertilizer.setImageResource(R.drawable.sprey_grey);

                    }
                });
                builder.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.cancel), null);
                builder.create();
                builder.show();
            }
        });

        final TaskHolder finalHolder3 = holder;
        holder.imagefumigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Plant plant = items.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder.setMessage(iHuerting.getAppContext().getResources().getString(R.string.markTaskAsDoneMessage));
                builder.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iHuerting.dataModel.insertManualtActionTakenInUserPlant(plantID, DataModel.ManualActionType.MANUALFUMIGATION);
                        iHuerting.dataModel.insertActionTakenInUserPlant(plantID, DataModel.ActionType.FUMIGATION);

                        ItemTaskAdapter.hashCheck.clear();
                       notifyDataSetChanged();
                        sendFumigationNotification(plant);
                        doneTasks.add("3" + plantID);
                        finalHolder3.imagefumigation.setImageResource(R.drawable.insect_grey);
                    }
                });
                builder.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.cancel), null);
                builder.create();
                builder.show();
            }
        });
        return vi;
    }

    /**
     * Computes the next pest control reminder from the plant's last fumigation and its period,
     * stores it in preferences, then asks MainActivity to notify.
     */
    private void sendFumigationNotification(Plant plant) {
        try {

            int uid = plant.getUserPlantID();

            int actionid = 3;
            // floor(log10(3)) + 1 is 1, the digit count of the action id, so the multiplier is 10
            // and user plant 42 gets request code 423; products beyond int range wrap around.
            int requestCode = uid * (int) Math.pow(10, Math.floor(Math.log10(actionid)) + 1) + actionid;


            // Takes the last entry of the fumigation history; an empty list throws
            // IndexOutOfBoundsException, which the ParseException handler does not catch.
            lastFumigation = plant.getFumigationHistoric().get(plant.getFumigationHistoric().size() - 1);

            // String.valueOf on a Date yields Date.toString's English form, which the
            // English-locale pattern below parses back; the round trip drops milliseconds.
            sharePrefs.setLastFumigation(String.valueOf(lastFumigation));
            sharePrefs.setFumigationInterval(String.valueOf(plant.getFumigationPeriod()));
            sharePrefs.setRequestCode(String.valueOf(requestCode));


            String date = sharePrefs.getLastFumigation();
            SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            SimpleDateFormat formatneeded = new SimpleDateFormat("yyyy-MM-dd");
            Date mdate = formatnow.parse(date);
            formatneeded.format(mdate);

            fumigation = Integer.parseInt(sharePrefs.getFumigationInterval());

            // One day is added on top of the period, so a last fumigation on 10 March with period
            // 7 gives 8 and a reminder on 18 March.
            fumigation = fumigation + 1;

            Calendar c = Calendar.getInstance();
            c.setTime(mdate);
            c.add(Calendar.DATE, fumigation);
            updateddate = c.getTime();
            formatneeded.format(updateddate);
            notificationday = c.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so March is stored as 2.
            notificationmonth = c.get(Calendar.MONTH);
            notificationyear = c.get(Calendar.YEAR);

            sharePrefs.setNotificationday(notificationday);
            sharePrefs.setNotificationmonth(notificationmonth);
            sharePrefs.setNotificationyear(notificationyear);

            ((MainActivity) activity).notifyuser();

        } catch (ParseException e) {
            // A parse failure only logs the stack trace: the preference values written earlier
            // stay, and notifyuser is not reached.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as the fumigation reminder with action id 2, so user plant 42 gets
     * request code 422, and the reminder falls one day after the fertilization period.
     */
    private void sendFertilizationNotification(Plant plant2) {

        try {

            int uid = plant2.getUserPlantID();

           int  actionid = 2;
           int requestCode=uid*(int) Math.pow(10, Math.floor(Math.log10(actionid)) + 1)+actionid;


            lastFertilization = plant2.getFertilizationHistoric().get(plant2.getFertilizationHistoric().size() - 1);

            sharePrefs.setLastFertilizer(String.valueOf(lastFertilization));
            sharePrefs.setFertilizerInterval(String.valueOf(plant2.getFertilizationPeriod()));
            sharePrefs.setRequestCode(String.valueOf(requestCode));


            String date = sharePrefs.getLastFertilizer();
            SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            SimpleDateFormat formatneeded = new SimpleDateFormat("yyyy-MM-dd");
            Date mdate = formatnow.parse(date);
            formatneeded.format(mdate);

            fertilization = Integer.parseInt(sharePrefs.getFertilizerInterval());

            fertilization = fertilization+ 1;

            Calendar c = Calendar.getInstance();
            c.setTime(mdate);
            c.add(Calendar.DATE, fertilization);
            updateddate = c.getTime();
            formatneeded.format(updateddate);
            notificationday= c.get(Calendar.DAY_OF_MONTH);
            notificationmonth=  c.get(Calendar.MONTH);
            notificationyear=c.get(Calendar.YEAR);

            sharePrefs.setNotificationday(notificationday);
            sharePrefs.setNotificationmonth(notificationmonth);
            sharePrefs.setNotificationyear(notificationyear);

            ((MainActivity) activity).notifyuser();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two methods, this one does not save the interval itself; it reads the
     * irrigation interval the water tap handler stored, so it must run after that handler. A
     * stored 3 with a last irrigation on 1 July gives a reminder on 5 July.
     */
    private void sendIrrigationNotification(Plant plant) {

        try {
        int uid = plant.getUserPlantID();

        int actionid = 1;
        // Action id 1 gives user plant 42 the request code 421.
        int requestCode = uid * (int) Math.pow(10, Math.floor(Math.log10(actionid)) + 1) + actionid;

            lastIrrigation = plant.getIrrigationHistoric().get(plant.getIrrigationHistoric().size() - 1);

            sharePrefs.setLastIrrigation(String.valueOf(lastIrrigation));
            sharePrefs.setRequestCode(String.valueOf(requestCode));

            String date = sharePrefs.getLastIrrigation();
            SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            SimpleDateFormat formatneeded = new SimpleDateFormat("yyyy-MM-dd");
            Date mdate = formatnow.parse(date);
            formatneeded.format(mdate);

            // parseInt throws NumberFormatException, which is not caught here, if the stored
            // interval is not a number.
            irrigation = Integer.parseInt(sharePrefs.getIrrigationInterval());

            irrigation = irrigation+ 1;

            Calendar c = Calendar.getInstance();
            c.setTime(mdate);
            c.add(Calendar.DATE, irrigation);
            updateddate = c.getTime();
            formatneeded.format(updateddate);
            notificationday= c.get(Calendar.DAY_OF_MONTH);
            notificationmonth=  c.get(Calendar.MONTH);
            notificationyear=c.get(Calendar.YEAR);

             sharePrefs.setNotificationday(notificationday);
             sharePrefs.setNotificationmonth(notificationmonth);
             sharePrefs.setNotificationyear(notificationyear);

           ((MainActivity) activity).notifyuser();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Months are zero-based and both bounds are exclusive, so only July and August count as
     * summer.
     */
    private boolean isSummer()
    {
        boolean summer = false;

        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);

        if (currentMonth > Calendar.JUNE && currentMonth < Calendar.SEPTEMBER)
            summer = true;

        return summer;
    }

    /**
     * One due task for a plant: its lowercased name, the indication text, the picture name and the
     * encoded id built in reloadTasks.
     */
    class Action {
        public String actionName = null;
        public String actionExplanation = null;
        public String imageName = null;
        public int id = 0;

        public Action() {

        }

        /**
         * Returns true when the whole days elapsed since the last execution reach period.
         */
        public boolean isForToday(Date lastExecution, DataModel.ManualActionType action, int period) {

            // With no history, time is counted from the epoch, so the elapsed days run to the tens
            // of thousands and any period below that is due.
            if (lastExecution == null)
                lastExecution = new Date(0); // Milliseconds from 1-Jan-1970

            // to days since then
            long lastexecutionDay = (new Date().getTime() - lastExecution.getTime()) / DateUtils.DAY_IN_MILLIS;

            return (lastexecutionDay >= (period)) ;

        }
    }

    /**
     * The views of one row, found once at inflation and kept in the row's tag.
     */
    class TaskHolder {
        int id;
        ImageView plant_image;
        MullerRegularTextView tv_fertilizerinstructions;
        MullerMediumTextView taskName;
        MullerRegularTextView tv_wateringinstructions;
        MullerRegularTextView tv_fumigationinstruction;

        ImageView   imagewater;
        ImageView  imagefertilizer;
        ImageView  imagefumigation;
    }

}
