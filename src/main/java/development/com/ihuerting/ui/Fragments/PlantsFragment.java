/*
 * Shows the user's plants in a swipeable list. Each row opens that plant's last-action screen, and
 * swiping a row reveals a delete button. onCreateView sets up the shared toolbar in MainActivity
 * and its click handlers. onResume then calls setDataOnPlants, which numbers duplicate names,
 * builds the adapter and wires the row and swipe-menu listeners. Deleting goes through a
 * confirmation dialog that removes the plant from iHuerting.dataModel and rebuilds the list, so
 * list positions always match indexes into the model's plant list.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.PlantsAdapter;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.UserSharedPreference;

import java.util.ArrayList;

public class PlantsFragment extends BaseFragment {

    private static final String TAG = PlantsFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    SwipeMenuListView swipePlantListView;
    PlantsAdapter adapter;
    /**
     * Same list object the data model returns, reassigned on each setDataOnPlants call; row
     * positions from the list view are used directly as indexes into it.
     */
    ArrayList<Plant> updatedPlantlist;
    private UserSharedPreference sharePrefs;
    private String mParam1;
    private String mParam2;
    private Tracker mTracker;

    public static PlantsFragment newInstance(String param1, String param2) {
        PlantsFragment fragment = new PlantsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PlantsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Sends one screen-view hit and one "Action"/"Share" event each time the fragment is
        // created, using the application's shared tracker.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.userplantpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plants_layout, container, false);

        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable((R.drawable.green_tool_bar_gradient)));

        MainActivity.tv_tittle.setText(getResources().getString(R.string.plants));

        MainActivity.firstImage.setVisibility(View.GONE);
        MainActivity.secondImage.setVisibility(View.VISIBLE);
        MainActivity.thirdImage.setVisibility(View.VISIBLE);
        MainActivity.forthImage.setVisibility(View.GONE);

        // The tags set here are what the click handlers in clickOnEditButton compare against, so
        // the shared toolbar buttons only navigate while this screen's tags are in place.
        MainActivity.firstImage.setImageResource(R.drawable.tick);
        MainActivity.secondImage.setImageResource(R.drawable.plant);
        MainActivity.secondImage.setTag(R.string.plant_tag);
        MainActivity.thirdImage.setImageResource(R.drawable.add);
        MainActivity.thirdImage.setTag(R.string.add);

        swipePlantListView = (SwipeMenuListView) view.findViewById(R.id.swipePlantListView);
        sharePrefs = iHuerting.getPreference();
        // For non-premium users the list is given an 80-pixel bottom margin; setMargins takes raw
        // pixels, not dp, so the gap varies with screen density.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 80); // left, top, right, bottom
            swipePlantListView.setLayoutParams(params);
        }
        listener();
        return view;
    }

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

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the whole list from the model: label duplicates, make a new adapter, and attach the
     * swipe menu and click listeners. Called from onResume and after each successful delete, so it
     * must stay safe to run repeatedly.
     */
    private void setDataOnPlants() {
        // The adapter works on the model's own list, so edits to it are visible to the model.
        updatedPlantlist = iHuerting.dataModel.getUserPlantList();

        // Number repeated plant names by their occurrence so far in the list
        for (int j = 0; j < updatedPlantlist.size(); j++) {

            String name = updatedPlantlist.get(j).getName();

            // Counts how many earlier entries share this name, ignoring case, so the first
            // occurrence gets count 1. Each entry rescans all earlier ones, so the work grows with
            // the square of the list size.
            int itemcount = 1;
            for (int i = 0; i < j; i++) {

                String name2 = updatedPlantlist.get(i).getName();

                if (name.equalsIgnoreCase(name2)) {
                    itemcount++;
                }
            }
            // Example: Tomato, Basil, tomato gives "Tomato", "Basil" and "tomato    2", with four
            // spaces before the number. Unique names keep their plain name, so stale numbers from
            // an earlier pass are overwritten. An empty list skips the loop entirely.
            if (itemcount>1) {
                updatedPlantlist.get(j).setNameCount(name+"    "+String.valueOf(itemcount));
            }
            else
            {
                updatedPlantlist.get(j).setNameCount(name);
            }
        }

        // A new adapter replaces any previous one, so the rows always reflect the numbering just
        // computed.
        adapter = new PlantsAdapter(getActivity(), updatedPlantlist,false);
        swipePlantListView.setAdapter(adapter);

        // Every row's swipe menu has exactly one item, a 90 dp red "delete" button; being the only
        // item, it arrives as index 0 in the menu click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x5F,
                        0x6D)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        swipePlantListView.setMenuCreator(creator);
        // Passes the row position as "plant_idx", and LastActionFragment reads it as an index into
        // the same user plant list.
        swipePlantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putInt("plant_idx", position);
                LastActionFragment lastActionFragment = new LastActionFragment();
                lastActionFragment.setArguments(bundle);

                activity.pushFragment(lastActionFragment);
            }

        });

        swipePlantListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
              @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item built by the creator above; any other index is
                // ignored.
                switch (index) {
                    case 0:
                        showDialog(position);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result. For example, 90 dp
     * at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here means plants added or changed on other screens appear when the user
        // returns to this one.
        setDataOnPlants();
        activity.showusercampaignScreen();
    }

    /**
     * Asks the user to confirm deleting the plant at the given row position. No deletes nothing;
     * Yes deletes the plant by its user-plant ID and refreshes the list.
     */
    private void showDialog(final int position) {

        final Dialog dialogDelete = new Dialog(getActivity());
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDelete.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationDownUp;
        dialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDelete.setContentView(R.layout.delete_popup);
        // Back presses and outside touches do not close the dialog, so only Yes or No can dismiss
        // it.
        dialogDelete.setCancelable(false);
        MullerMediumTextView tv_yes = (MullerMediumTextView) dialogDelete.findViewById(R.id.tv_yes);
        MullerMediumTextView tv_No = (MullerMediumTextView) dialogDelete.findViewById(R.id.tv_No);

        tv_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelete.cancel();
            }
        });



        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up again when Yes is pressed, using the list as it stands
                // at that moment.
                Plant plant = iHuerting.dataModel.getUserPlantList().get(position);
                try {
                    iHuerting.dataModel.deleteUserPlant(plant.getUserPlantID());
                    // Refresh only runs if deletion did not throw; the dialog closes either way. The
                    // list is rebuilt so the remaining plants' name numbers are counted again.
                    setDataOnPlants();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogDelete.cancel();
            }
        });


        dialogDelete.show();

    }


    /**
     * Attaches the toolbar click handlers once per view creation.
     */
    private void listener() {
        clickOnEditButton();
    }


    /**
     * Wires the first, second, third and fifth toolbar images of MainActivity. Because the
     * activity shares these images between screens, these handlers replace any earlier ones until
     * another screen sets its own.
     */
    private void clickOnEditButton() {
        activity.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        activity.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the what-can-I-plant-today screen only while the second image still
                // carries this screen's plant tag.
                if (activity.secondImage.getTag().equals(R.string.plant_tag)) {
                    WhatCanIPlantTodayFragment whatCanIPlantTodayFragment = new WhatCanIPlantTodayFragment();
                    activity.pushFragment(whatCanIPlantTodayFragment);
                }
            }
        });

        activity.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-plant screen only while the third image is tagged as add.
                if (activity.thirdImage.getTag().equals(R.string.add)) {
                    AddNewPlantFragment addNewPlantFragment = new AddNewPlantFragment();
                    activity.pushFragment(addNewPlantFragment);
                }
            }
        });

        activity.fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user campaign popup for the user ID stored in preferences.
                activity.showUserCampaignPopUp(sharePrefs.getUserId());
            }
        });
    }
}
