/*
 * Shows one of a user plant's action histories (irrigation, fertilization or fumigation) as a
 * newest-first list of dates under the plant's name and picture. onCreate reads two values from
 * the arguments: the plant's index in the model's user plant list and a sender code. onCreateView
 * turns the toolbar's third image into a back button, then runs findViews, listener and setData in
 * that order. setData picks the title and the history list from sender. onResume asks the activity
 * to show its campaign screen each time the fragment resumes.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.ListViewAdapter;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.MullerRegularTextView;
import development.com.ihuerting.utils.UserSharedPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PlantHistoryFragment extends BaseFragment {
    private static final String TAG=PlantHistoryFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ImageView imgIrrigation, imgFertilizer, imgPesticide;
    private ImageView plantImage;
    private MullerRegularTextView tvDate;
    private MullerMediumTextView plantName;
    private Tracker mTracker;
    private Plant plant = null;
    /**
     * Index into iHuerting.dataModel.getUserPlantList(); defaults to 0 when the argument is
     * absent.
     */
    private int plant_idx = 0;
    /**
     * Selects the history: 1 is irrigation, 2 is fertilization, 3 is fumigation (titled as plague
     * history). It is 0 when the argument is absent.
     */
    private int sender = 0;
    public List<Date> historic = null;
    private ListView listView;
    private ListViewAdapter adapter;
    private UserSharedPreference sharePrefs;

    public static PlantHistoryFragment newInstance(String param1, String param2)
    {
        PlantHistoryFragment fragment = new PlantHistoryFragment();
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
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            plant_idx = bundle.getInt("plant_idx", 0);
            sender = bundle.getInt("sender", 0);
            // The plant is set only when arguments exist. setData dereferences it, so the fragment
            // needs arguments.
            plant = iHuerting.dataModel.getUserPlantList().get(plant_idx);
        }
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // Logs the plant history screen view, then an Action/Share event, on every creation.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.planthistorypage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plantactiondetail_fragment, container, false);
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.VISIBLE);
        activity.forthImage.setVisibility(View.GONE);
        // The back icon is tagged with back_last_action so listener can recognise it; the plague
        // list screen uses the same image as its search button.
        activity.thirdImage.setImageResource(R.drawable.back_round);
        activity.thirdImage.setTag(R.string.back_last_action);
        sharePrefs = iHuerting.getPreference();
        findViews(view);
        listener();
        setData();
        return view;
    }

    private void setData() {

        plantName.setText(plant.getName());
        // Builds a resource name of the form drawable/<picture name> and resolves it by name.
        // getIdentifier returns 0 when no such drawable exists, and the image then stays as the
        // layout sets it.
        String imagePath = String.format("drawable/%s", plant.getPictureName());
        int imageResourceId = getActivity().getResources().getIdentifier(imagePath, null, getActivity().getPackageName());
        if (imageResourceId != 0) {
            plantImage.setImageDrawable(getResources().getDrawable(imageResourceId));
        }
        // Each sender value sets both the toolbar title and the matching history list. The three
        // checks are exclusive because sender holds a single value.
        if(sender == 1) {
            activity.tv_tittle.setText(getResources().getString(R.string.irrigation_history));
            historic = plant.getIrrigationHistoric();
        }
        if(sender == 2) {
            activity.tv_tittle.setText(getResources().getString(R.string.fertilization_history));
            historic = plant.getFertilizationHistoric();
        }
        if(sender == 3) {
            activity.tv_tittle.setText(getResources().getString(R.string.plague_history));
            historic = plant.getFumigationHistoric();
        }
        // Shows a reversed copy, newest first, so the plant's own history keeps its oldest-first
        // order however the screen is left. If sender is not 1, 2 or 3, historic stays null and
        // this throws.
        historic = new ArrayList<>(historic);
        Collections.reverse(historic);
        adapter = new ListViewAdapter(getActivity(),historic);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.showusercampaignScreen();
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String path, Bitmap imageName) {

    }

    private void findViews(View view) {

        plantImage = (ImageView) view.findViewById(R.id.item_image);
        plantName = (MullerMediumTextView)view.findViewById(R.id.tvName);
        tvDate = (MullerRegularTextView)view.findViewById(R.id.tvDate);
        listView=(ListView)view.findViewById(R.id.listView);

    }

    private void listener() {
        // onCreateView sets this tag just before it calls listener, so the check passes here and
        // both handlers are installed.
        if(activity.thirdImage.getTag().equals(R.string.back_last_action)) {
            activity.thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon hands off to the activity's own back handling, the same method
                    // the system back button triggers.
                    activity.onBackPressed();
                }
            });
            activity.fifthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showUserCampaignPopUp(sharePrefs.getUserId());
                }
            });
        }
    }


}
