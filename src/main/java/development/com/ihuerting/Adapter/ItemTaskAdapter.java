/*
 * Shows a plant care list where each row is one plant with its watering, fertilizing and
 * fumigation state. getView compares each task's latest history date with its period: exactly on
 * the period means due today, later means overdue, and earlier means not yet due. getView stores
 * the three flags per row in hashCheck and keeps the stored badge count as the sum of due-today
 * tasks over the listed plants. reloadTasks is a separate path that rebuilds the actions list from
 * the data model's user plants and, when roundedCorners is set, builds rounded bitmaps for items.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ItemTaskAdapter extends BaseAdapter {

    protected boolean roundedCorners;
    protected Context ctx = null;
    protected Activity activity;
    public ArrayList<Plant> items;
    /**
     * Filled only by reloadTasks, with the irrigation, fertilization and fumigation Actions found
     * due today; getView does not read it.
     */
    protected ArrayList<Action> actions = new ArrayList<Action>();
    /**
     * Scratch counter that getView resets and fills for the row it is drawing. It is shared across
     * calls, so it only holds the last drawn row's count.
     */
    int badgecount=0;
    /**
     * Each listed plant's tasks due today, by user plant id, as its row was last drawn; the stored
     * badge count is their sum over the listed plants.
     */
    HashMap<Integer,Integer> rowbadgecount=new HashMap<Integer, Integer>();
    /**
     * Null until reloadTasks runs with roundedCorners set; getView does not read it.
     */
    protected ArrayList<Bitmap> bitmapsArray;
    private UserSharedPreference sharePrefs;
    /**
     * One flag map per row, keyed by position; getView replaces a row's map each time it draws it.
     */
    public static HashMap<Integer,HashMap<String,String>> hashCheck=new HashMap<Integer, HashMap<String, String>>()
            ;

    /**
     * Rebuilds actions from iHuerting.dataModel's user plant list rather than from items, so the
     * two lists can differ. Each plant yields up to three Actions, and each is added only when
     * isForToday accepts its latest history date and period.
     */
    public void reloadTasks(){

        ArrayList<Plant> userPlants = iHuerting.dataModel.getUserPlantList();

        // Clearing first keeps repeated reloads from piling up duplicate Actions.
        actions.clear();
        for (int i=0; i<userPlants.size(); i++){
            Plant plant= userPlants.get(i);
            Action action = new Action();

            action.actionName = plant.getName().toLowerCase();
            action.actionExplanation = plant.getIrrigationIndication();
            action.imageName = plant.getPictureName();
            String idText = "1" + plant.getUserPlantID();
            // The id is a task digit (1 irrigation, 2 fertilization, 3 fumigation) written in
            // front of the user plant id; for example, user plant 45 gives 145, 245 and 345.
            // Integer.parseInt throws NumberFormatException when the joined text is not a valid
            // int, such as when it is too long for int range.
            action.id = Integer.parseInt(idText);

            Date lastAction=null;
            // The last history entry is taken as the latest action; with an empty history,
            // lastAction stays null.
            if (plant.getIrrigationHistoric().size()!=0)
                lastAction = plant.getIrrigationHistoric().get(plant.getIrrigationHistoric().size()-1);

            int period = plant.getIrrigationPeriod();
            // In summer the summer increment shortens the irrigation period, as getView does.
            if (isSummer())
                period -= plant.getIrrigationSummerIncrement();

            if (action.isForToday(lastAction, DataModel.ActionType.IRRIGATION, period))
                actions.add(action);

            Action fertilizationaction = new Action();

            fertilizationaction.actionName = plant.getName().toLowerCase();
            fertilizationaction.actionExplanation = plant.getFertilizationIndication();
            fertilizationaction.imageName = plant.getPictureName();
            idText = "2" + plant.getUserPlantID();
            fertilizationaction.id = Integer.parseInt(idText);

            lastAction=null;
            if (plant.getFertilizationHistoric().size()!=0)
                lastAction = plant.getFertilizationHistoric().get(plant.getFertilizationHistoric().size()-1);
            // Fertilization uses its period unchanged all year.
            if (fertilizationaction.isForToday(lastAction, DataModel.ActionType.FERTILIZATION, plant.getFertilizationPeriod())){
                actions.add(fertilizationaction);
            }

            Action fumigationaction = new Action();
            fumigationaction.actionName = plant.getName().toLowerCase();
            fumigationaction.actionExplanation = plant.getPlagueControlIndication();
            fumigationaction.imageName = plant.getPictureName();
            idText = "3" + plant.getUserPlantID();
            fumigationaction.id = Integer.parseInt(idText);

            lastAction = null;
            if (plant.getFumigationHistoric().size()!=0)
                lastAction = plant.getFumigationHistoric().get(plant.getFumigationHistoric().size()-1);
            if (fumigationaction.isForToday(lastAction, DataModel.ActionType.IRRIGATION, plant.getFumigationPeriod())){
                actions.add(fumigationaction);
            }
        }
        // The rounded bitmaps follow items, not the user plant list just read.
        if (roundedCorners){
            prepareRoundedBitmaps();
        }
    }

    /**
     * Builds one slot per item, index-aligned with items, each holding a rounded-corner copy of
     * that plant's drawable made with a corner value of 30.
     */
    private void prepareRoundedBitmaps(){
        bitmapsArray = new ArrayList<Bitmap>(items.size());
        for (int i= 0; i<items.size(); i++){
            // Every slot starts null so that set(i, ...) below can fill any index, and slots whose
            // image fails to decode stay null.
            bitmapsArray.add(null);
        }
        if (items != null){
            for (int i= 0; i<items.size(); i++){
                Plant plant = items.get(i);

                String uri = String.format("drawable/%s", plant.getPictureName());
                int resID = activity.getResources().getIdentifier(uri , null, activity.getPackageName());
                Bitmap bmap = BitmapFactory.decodeResource(activity.getResources(),resID);
                // A null decode, such as for a picture name with no matching drawable, leaves that
                // slot null.
                if (bmap != null){
                    Bitmap roundedBitMap = ImageHelper.getRoundedCornerBitmap(bmap, 30);
                    bitmapsArray.set(i,roundedBitMap);
                }
            }
        }
    }


    /**
     * ctx and sharePrefs come from the application object. actions stays empty and bitmapsArray
     * stays null until reloadTasks is called.
     */
    public ItemTaskAdapter(MainActivity activity, ArrayList<Plant> userNewPlantList, boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
        this.activity = activity;
        items = userNewPlantList;
        ctx = iHuerting.getAppContext();
        sharePrefs= iHuerting.getPreference();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View vi=contentView;
        // A new flag map is built on every draw and stored for this position at the end, replacing
        // the previous one.
        HashMap<String,String> map=new HashMap<String, String>();
        Plant data = items.get(position);
        int plantid=data.getId();


        TaskHolder holder;

        // A new row's views are looked up once and kept in its tag, and a recycled row reuses that
        // holder. Every view it holds is set again below, so no earlier row's state shows through.
        if(vi==null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.task_list_row_item, null);

            holder = new TaskHolder();
            holder.plant_image = (ImageView) vi.findViewById(R.id.plant_image);
            holder.taskName = (MullerMediumTextView) vi.findViewById(R.id.task_name);

            holder.tv_wateringinstructions = (MullerRegularTextView) vi.findViewById(R.id.tv_wateringinstructions);
            holder.tv_fertilizerinstructions = (MullerRegularTextView) vi.findViewById(R.id.tv_fertilizerinstructions);
            holder.tv_fumigationinstruction = (MullerRegularTextView) vi.findViewById(R.id.tv_fumigationinstruction);

            holder.imagewater = (ImageView) vi.findViewById(R.id.imagewater);
            holder.imagefertilizer = (ImageView) vi.findViewById(R.id.imagefertilizer);
            holder.imagefumigation = (ImageView) vi.findViewById(R.id.imagefumigation);

            holder.id = data.getId();
            vi.setTag(holder);
        }
        else {
            holder = (TaskHolder) vi.getTag();
        }

/*
    *ACTION FOR WATERING
     */
        Date dt=new Date();
        // badgecount counts this row's tasks due today, afresh on each draw.
        badgecount=0;

        // Date.getMonth counts from 0, the same as the Calendar month constants it is compared
        // with.
        int month=dt.getMonth();
        int irrigationfrequency=0;
        if (month==Calendar.DECEMBER||month==Calendar.JANUARY||month==Calendar.FEBRUARY)// for winter month
        {
            irrigationfrequency=data.getIrrigationPeriod();
        }
        else //for the other months
        {
            int irrigationperiod=data.getIrrigationPeriod();
            int irrigationincrement=data.getIrrigationSummerIncrement();

            // Outside December to February the summer increment is subtracted; for example, period
            // 4 and increment 1 give a 3-day frequency. In winter the period is used as is.
            irrigationfrequency=irrigationperiod-irrigationincrement;
        }


      MullerRegularTextView wateringinstructions=holder.tv_wateringinstructions;
      if (data.getWateringInstructions()!=null)
      {
          wateringinstructions.setText(data.getWateringInstructions());
      }
      else
      {
          wateringinstructions.setText(R.string.avoid_pooling);
      }

        ImageView imagewater=holder.imagewater;
        // A plant never watered counts as due today: enabled icon, dark text, flag "true" and one
        // added to the badge.
        if(data.getIrrigationHistoric().isEmpty())
        {
            imagewater.setImageResource(R.drawable.water_last);
            imagewater.setEnabled(true);
            wateringinstructions.setTextColor(Color.DKGRAY);
            map.put("check","true");
            badgecount++;
        }
        else
        {
            Date irrigationdatecurrent = data.getIrrigationHistoric().get(data.getIrrigationHistoric().size() - 1);
            long diff = dt.getTime() - irrigationdatecurrent.getTime();
            // Whole days since the last watering, truncated; for example, 3 days 20 hours gives 3.
            int irrigationDays = (int) (diff / DateUtils.DAY_IN_MILLIS);

            // Exactly on the frequency means due today and counts for the badge. Past it means
            // overdue: shown red and flagged "true" but not counted. Before it, the icon is grey,
            // disabled and flagged "false". With frequency 3: 3 days counts, 5 days is red, and 1
            // day is grey.
            if (irrigationDays == irrigationfrequency) {
                imagewater.setImageResource(R.drawable.water_last);
                imagewater.setEnabled(true);
                wateringinstructions.setTextColor(Color.DKGRAY);
                map.put("check","true");
                badgecount++;
            } else if (irrigationDays > irrigationfrequency) {

                imagewater.setImageResource(R.drawable.water_red);
                imagewater.setEnabled(true);
                wateringinstructions.setTextColor(Color.RED);
                map.put("check","true");
            } else {
                imagewater.setImageResource(R.drawable.water_grey);
                imagewater.setEnabled(false);
                wateringinstructions.setTextColor(Color.GRAY);
                map.put("check","false");
            }
        }


     /*
      *ACTION FOR FERTILIZATION
      */
        MullerRegularTextView fertilizationinstructions=holder.tv_fertilizerinstructions;
        // Fertilization follows the same three cases under key "check1", comparing whole days with
        // the fertilization period.
        ImageView imagefertilizer=holder.imagefertilizer;
        if(data.getFertilizationHistoric().isEmpty())
        {
            imagefertilizer.setImageResource(R.drawable.sprey_last);
            imagefertilizer.setEnabled(true);
            fertilizationinstructions.setTextColor(Color.DKGRAY);
            map.put("check1","true");

            badgecount++;
        }
        else {
            Date fertilizationdatecurrent = data.getFertilizationHistoric().get(data.getFertilizationHistoric().size() - 1);
            long fertilizationDiff = dt.getTime() - fertilizationdatecurrent.getTime();
            int fertilizationDays = (int) (fertilizationDiff / DateUtils.DAY_IN_MILLIS);
            int fertilizationPeriod = data.getFertilizationPeriod();
            if (fertilizationDays == fertilizationPeriod) {
                imagefertilizer.setImageResource(R.drawable.sprey_last);
                imagefertilizer.setEnabled(true);
                fertilizationinstructions.setTextColor(Color.DKGRAY);
                map.put("check1","true");
                badgecount++;
            } else if (fertilizationDays > fertilizationPeriod) {
                imagefertilizer.setImageResource(R.drawable.sprey_red);
                imagefertilizer.setEnabled(true);
                fertilizationinstructions.setTextColor(Color.RED);
                map.put("check1","true");
            } else {
                imagefertilizer.setImageResource(R.drawable.sprey_grey);
                imagefertilizer.setEnabled(false);
                fertilizationinstructions.setTextColor(Color.GRAY);
                map.put("check1","false");
            }
        }

        /*
         *ACTION FOR FUMIGATION
         */
        MullerRegularTextView fumigationinstructions=holder.tv_fumigationinstruction;
        ImageView imagefumigation=holder.imagefumigation;
        // Fumigation follows the same three cases under key "check2", comparing whole days with
        // the fumigation period.
        if(data.getFumigationHistoric().isEmpty())
        {
            imagefumigation.setImageResource(R.drawable.insect_last);
            imagefumigation.setEnabled(true);
            fumigationinstructions.setTextColor(Color.DKGRAY);
            map.put("check2","true");
            badgecount++;
        }
        else
        {
            Date fumigationperioddate=data.getFumigationHistoric().get(data.getFumigationHistoric().size()-1);
            long fumigationDiff = dt.getTime() - fumigationperioddate.getTime();
            int fumigationDays = (int)(fumigationDiff / DateUtils.DAY_IN_MILLIS);
            int fumigationPeriod=data.getFumigationPeriod();
            if (fumigationDays == fumigationPeriod)
            {
                imagefumigation.setImageResource(R.drawable.insect_last);
                imagefumigation.setEnabled(true);
                fumigationinstructions.setTextColor(Color.DKGRAY);
                map.put("check2","true");
                badgecount++;
            }
            else if (fumigationDays > fumigationPeriod)
            {
                imagefumigation.setImageResource(R.drawable.insect_red);
                imagefumigation.setEnabled(true);
                fumigationinstructions.setTextColor(Color.RED);
                map.put("check2", "true");

            }
            else
            {
                imagefumigation.setImageResource(R.drawable.insect_grey);
                imagefumigation.setEnabled(false);
                fumigationinstructions.setTextColor(Color.GRAY);
                map.put("check2", "false");

            }
        }

        hashCheck.put(position, map);
        // This row's due-today count replaces any earlier one for the same user plant id.
        rowbadgecount.put(data.getUserPlantID(), badgecount);
        int listedbadgecount=0;
        // Only plants still in items are summed, and rows not yet drawn add nothing. For example,
        // drawn rows with 2 and 1 due give "3", stored as text.
        for (Plant plant : items)
            if (rowbadgecount.containsKey(plant.getUserPlantID()))
                listedbadgecount+=rowbadgecount.get(plant.getUserPlantID());
        sharePrefs.setBadgecount(String.valueOf(listedbadgecount));
        ImageView image = holder.plant_image;
        String uri = String.format("drawable/%s",data.getPictureName());
        // A bundled drawable matched by picture name is tried first, then a saved picture file,
        // then default_image.
        int resId = activity.getResources().getIdentifier(uri , null, activity.getPackageName());
        if (resId != 0){
            resId=activity.getResources().getIdentifier(uri, null, activity.getPackageName());
            Picasso.with(activity).load(resId).into(image);


        }

           else{
            // fall back to a user picture stored on external storage
            Log.i("Test","test1");
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/heurting/Images/";
            // The saved picture path uses the plant's getId value, not its user plant id, as
            // image_<id>.jpg under external storage.
            File f =new File(file_path+File.separator+(String.format("image_%d.jpg", plantid)));
            if(f.exists()) {
                Log.i("Test","test5");
                Picasso.with(activity).load(f).into(image);
                Log.i("image exists","2");
            }
            else {
                Picasso.with(activity).load(R.drawable.default_image).into(image);

            }}



        MullerMediumTextView plantname=holder.taskName;
        String name = data.getNameCount();
        plantname.setText(name.toUpperCase());


        // Listeners are set on every draw, so a recycled row's icons report its current position.
        // Each tap is passed on as an item click with the tapped icon as the view and id 0. parent
        // must be a ListView, or the cast throws ClassCastException.
        holder.imagewater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });

        holder.imagefertilizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });

        holder.imagefumigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });

        holder.plant_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });
        return vi;
    }

    private boolean isSummer(){
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar months count from 0, so this is true only in July and August.
        return (currentMonth > Calendar.JUNE && currentMonth < Calendar.SEPTEMBER);
    }

}
