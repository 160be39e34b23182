/*
 * Lists the user's custom plants, meaning the plants in the shared data model that have a custom
 * picture, and pads the list with empty (null) rows up to five. Tapping any row opens
 * AddNewPlantManualFragment, passing in the "count" argument the number of free slots computed
 * when the list was built. onCreateView sets the toolbar title and background and hides all four
 * header images, then gives the second and third images a back icon and an add icon with matching
 * tags.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.ItemCustomPlantAdapter;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

import java.util.ArrayList;

public class CustomPlantMasterFragment extends BaseFragment {
    private static final String TAG = CustomPlantMasterFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ListView listView;
    private UserSharedPreference sharePrefs;
    /**
     * Number of free slots: five minus the number of custom plants. It goes negative when there
     * are more than five custom plants.
     */
    int count;
    private Tracker mTracker;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CustomPlantMasterFragment.
     */
    public static CustomPlantMasterFragment newInstance(String param1, String param2) {
        CustomPlantMasterFragment fragment = new CustomPlantMasterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CustomPlantMasterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Sends the same screen-view and "Action"/"Share" event pair as the other screens, under
        // the custom plant page name.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.customplantpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.new_custom_plant_master_layout, container, false);

        activity.tv_tittle.setText(getResources().getString(R.string.custom_plants));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));

        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);

        activity.secondImage.setImageResource(R.drawable.back_round);
        activity.thirdImage.setImageResource(R.drawable.add);

        activity.thirdImage.setTag(R.string.info);
        activity.secondImage.setTag(R.string.back_last_action);
        findView(view);
        listener();
        return view;
    }

    private void listener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Every row, filled or empty, opens the same add screen, and the tapped position is
            // not passed on.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bundle carries the count to the new fragment as its arguments.
                Bundle bundle = new Bundle();
                bundle.putInt("count", count);
                AddNewPlantManualFragment addNewPlantManualFragment = new AddNewPlantManualFragment();
                addNewPlantManualFragment.setArguments(bundle);
                activity.pushFragment(addNewPlantManualFragment);

            }
        });
    }

    private void findView(View view) {
        sharePrefs = iHuerting.getPreference();
        listView = (ListView) view.findViewById(R.id.customPlantEditListView);
        // Reads from iHuerting.dataModel, which must already be built before this view is created.
        ArrayList<Plant> plantsArray = iHuerting.dataModel.getPlantList();
        ArrayList<Plant> customPlantsArray = new ArrayList<>();
        for (int i = 0; i < plantsArray.size(); i++) {
            if (plantsArray.get(i).isHasCustomPicture()) {
                customPlantsArray.add(plantsArray.get(i));
            }
        }
        // Pad the list with empty slots up to five entries
        count = 5 - customPlantsArray.size();
        // Example: 2 custom plants give count 3, so three nulls are added and the list has five
        // rows. 7 custom plants give count −2, so the loop does not run and all seven rows are
        // shown.
        for (int i = 0; count > 0 && i < count; i++) {
            customPlantsArray.add(null);
        }
        // The adapter receives the padded list, so it is given null entries for the empty slots.
        ItemCustomPlantAdapter adapter = new ItemCustomPlantAdapter(getActivity(), customPlantsArray, true);
        listView.setAdapter(adapter);


        // Non-premium users get a 100 px bottom margin, and the list height becomes wrap-content.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0, 0, 100);
            listView.setLayoutParams(params);

        }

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
        super.onResume();
        // The activity's campaign screen check runs after super.onResume() each time this fragment
        // returns to the foreground.
        activity.showusercampaignScreen();
    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }

}
