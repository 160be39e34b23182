/*
 * Shows one plant's picture, its counted name and the dates of its latest irrigation,
 * fertilization and fumigation, and opens that plant's history for any of the three tasks.
 * onCreate resolves the plant from the "plant_idx" argument against the user plant list in
 * iHuerting.dataModel and sends analytics hits. onCreateView then sets up the host toolbar, binds
 * the views, wires the listeners and fills in the data, in that order, because listener and
 * setData use the fields that findViews assigns. The plant index is kept so the history screen can
 * resolve the same plant again.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.MullerRegularTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LastActionFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Id of the resolved plant; it names the fallback image file image_<id>.jpg on external
     * storage.
     */
    int plantid;
    private Tracker mTracker;
    private ImageView plantImage,imgIrrigation,imgFertilizer,imgPesticide;
    private MullerMediumTextView plantName;
    private MullerRegularTextView tvIrrigation,tvFertilizer,tvPesticide;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Plant at plant_idx in the user plant list; setData dereferences it, so the fragment needs
     * the "plant_idx" argument bundle before its view is built.
     */
    private Plant plant = null;
    /**
     * Position in the user plant list, defaulting to 0 when the bundle lacks the key; it is passed
     * unchanged to each history screen.
     */
    private int plant_idx = 0;

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 but sets no "plant_idx", so onCreate
     * then resolves the plant at index 0.
     */
    public static LastActionFragment newInstance(String param1, String param2) {
        LastActionFragment fragment = new LastActionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LastActionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Arguments come from the caller (ManualTasksPage passes its list position); without a
        // bundle, plant stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            plant_idx = bundle.getInt("plant_idx", 0);
            plant = iHuerting.dataModel.getUserPlantList().get(plant_idx);
            plantid = plant.getId();
        }
        // Sets the screen name from the last action string resource, then sends a screen view and
        // an "Action"/"Share" event each time the fragment is created.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plantlastactionPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share").build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.last_action_layout, container, false);

        // Only the third toolbar image stays visible, as a back button; its tag is set here so
        // listener() recognises it and attaches the back handler.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.last_action));
        activity.firstImage.setVisibility(View.GONE);
      activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.VISIBLE);
        activity.forthImage.setVisibility(View.GONE);
        activity.thirdImage.setImageResource(R.drawable.back_round);
        activity.thirdImage.setTag(R.string.back_last_action);
        findViews(view);
        listener();
        setData();
        return view;
    }

    /**
     * Picks the picture from three sources in turn: a drawable named by the plant's picture name,
     * then a saved photo, then the default image.
     */
    private void setData() {
        plantName.setText(plant.getNameCount());
        String imagePath = String.format("drawable/%s", plant.getPictureName()  );
        // getIdentifier returns 0 when no drawable of that name exists in the app package, and
        // that selects the file branch.
        int  imageResourceId = getActivity().getResources().getIdentifier(imagePath, null, getActivity().getPackageName());
        if (imageResourceId != 0 )
        {
            Picasso.with(activity).load(imageResourceId).fit().centerCrop().into(plantImage);
        }
        else {
            Log.i("Test","test1");
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/heurting/Images/";
            // For plant id 12, the file looked up is image_12.jpg in the heurting/Images folder of
            // external storage.
            File f = new File(file_path+ File.separator +
                    String.format("image_%d.jpg", plantid));
            if (f.exists()) {
                Log.i("Test", "test5");
                Picasso.with(activity).load(f).fit().centerCrop().into(plantImage);
                Log.i("image exists", "2");
            } else {
                Picasso.with(activity).load(R.drawable.default_image).into(plantImage);
            }
        }
        // An empty history shows the "never" text; otherwise its last element, the newest date, is
        // shown as the last action.
        if (plant.getIrrigationHistoric().size()==0)
        {
            tvIrrigation.setText(iHuerting.getAppContext().getResources().getString(R.string.never));
        }
        else {
            try {
                // The last historic entry is turned into text and parsed with the English pattern
                // that Date.toString produces, then shown as day, full month name and year in the
                // default locale; if parsing fails, the stack trace is printed and the text view
                // keeps its layout text.
                String dateText = String.valueOf(plant.getIrrigationHistoric().get(plant.getIrrigationHistoric().size() - 1));
                SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                SimpleDateFormat formatneeded = new SimpleDateFormat("dd-MMMM-yyyy");
                Date lastDate = formatnow.parse(dateText);
                tvIrrigation.setText(formatneeded.format(lastDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same steps as for irrigation, applied to the fertilization history.
        if (plant.getFertilizationHistoric().size()==0)
        {
            tvFertilizer.setText(iHuerting.getAppContext().getResources().getString(R.string.never));
        }
        else {
            try {
                String dateText = String.valueOf(plant.getFertilizationHistoric().get(plant.getFertilizationHistoric().size() - 1));
                SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                SimpleDateFormat formatneeded = new SimpleDateFormat("dd-MMMM-yyyy");
                Date lastDate = formatnow.parse(dateText);
                tvFertilizer.setText(formatneeded.format(lastDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same steps again, applied to the fumigation history and shown in the pesticide row.
        if (plant.getFumigationHistoric().size()==0)
        {
            tvPesticide.setText(iHuerting.getAppContext().getResources().getString(R.string.never));
        }
else {
            try {
                String dateText = String.valueOf(plant.getFumigationHistoric().get(plant.getFumigationHistoric().size() - 1));
                SimpleDateFormat formatnow = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
                SimpleDateFormat formatneeded = new SimpleDateFormat("dd-MMMM-yyyy");
                Date lastDate = formatnow.parse(dateText);
                tvPesticide.setText(formatneeded.format(lastDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.showusercampaignScreen();
    }

    @Override
    public void onClick(View v) {

        // Each task image opens PlantHistoryFragment for the same plant, with sender 1 for
        // irrigation, 2 for fertilizer and 3 for pesticide.
        switch (v.getId()) {
            case R.id.imgIrrigation:
                Bundle bundle = new Bundle();
                bundle.putInt("plant_idx", plant_idx);
                bundle.putInt("sender", 1);
                PlantHistoryFragment plantHistoryFragment = new PlantHistoryFragment();
                plantHistoryFragment.setArguments(bundle);
                activity.pushFragment(plantHistoryFragment);

                break;

            case R.id.imgFertilizer:

                Bundle bundleSecond = new Bundle();
                bundleSecond.putInt("plant_idx", plant_idx);
                bundleSecond.putInt("sender", 2);
                PlantHistoryFragment plantHistoryFragmentSecond = new PlantHistoryFragment();
                plantHistoryFragmentSecond.setArguments(bundleSecond);
                activity.pushFragment(plantHistoryFragmentSecond);

                break;

            case R.id.imgPesticide:

                Bundle bundleThird = new Bundle();
                bundleThird.putInt("plant_idx", plant_idx);
                bundleThird.putInt("sender", 3);
                PlantHistoryFragment plantHistoryFragmentThird = new PlantHistoryFragment();
                plantHistoryFragmentThird.setArguments(bundleThird);
                activity.pushFragment(plantHistoryFragmentThird);

                break;
        }
    }

    /**
     * Returning false leaves back handling to the host activity.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown while
     * the view is created.
     */
    private void findViews(View view) {
        plantImage =(ImageView)view.findViewById(R.id.item_image);
        imgIrrigation =(ImageView)view.findViewById(R.id.imgIrrigation);
        imgFertilizer =(ImageView)view.findViewById(R.id.imgFertilizer);
        imgPesticide =(ImageView)view.findViewById(R.id.imgPesticide);
        plantName =(MullerMediumTextView)view.findViewById(R.id.tvName);
        tvIrrigation =(MullerRegularTextView)view.findViewById(R.id.tvIrrigation);
        tvFertilizer =(MullerRegularTextView)view.findViewById(R.id.tvFertilizer);
        tvPesticide =(MullerRegularTextView)view.findViewById(R.id.tvPesticide);
    }
    private void listener() {
        imgIrrigation.setOnClickListener(this);
        imgFertilizer.setOnClickListener(this);
        imgPesticide.setOnClickListener(this);
        // The tag is a boxed resource id, so equals compares ids; it matches the tag set in
        // onCreateView, so the toolbar image calls the activity's back handling.
        if (activity.thirdImage.getTag().equals(R.string.back_last_action)) {
            activity.thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }
}
