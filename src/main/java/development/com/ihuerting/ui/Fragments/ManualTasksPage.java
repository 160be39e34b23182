/*
 * Lists the user's plants so one can be picked for a manual task, then opens LastActionFragment
 * for it. onCreateView styles the host toolbar with a green gradient and a back image, adjusts the
 * list for non-premium users and calls setAllData. setAllData labels duplicate plant names with a
 * running count before binding ManualTasksPageadapter. The list position of a tapped row is passed
 * as "plant_idx", and LastActionFragment resolves it against the same user plant list, so the
 * adapter's order must match that list.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.ManualTasksPageadapter;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.UserSharedPreference;

import java.util.ArrayList;

public class ManualTasksPage extends BaseFragment {
    private static final String TAG = ManualTasksPage.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Tracker mTracker;
    private UserSharedPreference sharePrefs;
    private ListView listView;
    /**
     * Holds the list returned by getUserPlantList; the adapter and the label counts both use it.
     */
    public ArrayList<Plant> manualtasklist;
    ManualTasksPageadapter adapter;

    public static ManualTasksPage newInstance(String param1, String param2) {
        ManualTasksPage fragment = new ManualTasksPage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ManualTasksPage() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Sends a screen view named from the manual task entry string and an "Action"/"Share"
        // event each time the fragment is created.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.manualTaskEntryPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share").build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manual_tasks_page, container, false);
        activity.tv_tittle.setText(getResources().getString(R.string.manual_task_entry));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.VISIBLE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);
        activity.secondImage.setImageResource(R.drawable.back_round);
        // Tagging the second image lets listener() recognise it and attach the back handler.
        activity.secondImage.setTag(R.string.back_last_action);

        sharePrefs = iHuerting.getPreference();
        listView = (ListView) view.findViewById(R.id.taskListView);
        // Non-premium users get a list that fills its parent with an 80 pixel bottom margin;
        // premium users keep the layout's own parameters.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 80);
            listView.setLayoutParams(params);
        }
        listener();
        setAllData(view);

        return view;
    }


    private void listener() {
        // The tag is the boxed resource id set in onCreateView, so equals matches and the image
        // calls the activity's back handling.
        if (activity.secondImage.getTag().equals(R.string.back_last_action)) {
            activity.secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }


    /**
     * Labels are set on the Plant objects themselves through setNameCount, and LastActionFragment
     * later shows them as the plant name.
     */
    private void setAllData(View view) {
        manualtasklist = iHuerting.dataModel.getUserPlantList();
        // For each plant, earlier entries with the same name, ignoring case, are counted; for the
        // names Tomato, tomato, Basil, Tomato the labels become Tomato, tomato followed by four
        // spaces and 2, Basil, and Tomato followed by four spaces and 3.
        for (int j = 0; j < manualtasklist.size(); j++) {
            String name = manualtasklist.get(j).getName();
            int itemcount = 1;
            for (int i = 0; i < j; i++) {
                String name2 = manualtasklist.get(i).getName();
                if (name.equalsIgnoreCase(name2)) {
                    itemcount++;
                }
            }
            if (itemcount > 1) {
                manualtasklist.get(j).setNameCount(name +"    "+String.valueOf(itemcount));
            } else
                manualtasklist.get(j).setNameCount(name);
        }
        adapter = new ManualTasksPageadapter(activity, manualtasklist, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("plant_idx",position);
                LastActionFragment lastActionFragment = new LastActionFragment();
                lastActionFragment.setArguments(bundle);

                activity.pushFragment(lastActionFragment);
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        activity.showusercampaignScreen();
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
    protected void onImageRecieved(String path, Bitmap imageName) {

    }
}
