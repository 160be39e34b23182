/*
 * Lets the user pick a catalogue plant to add to their own plant list, shown both as a patterned
 * card grid and as a linear list. findViews stamps every catalogue plant with its index, feeds the
 * catalogue to both adapters and hooks the grid adapter's clicks. The info icon opens InfoFragment
 * for that plant. The add icon saves the plant, unless a free user already has four or more
 * plants, in which case an upgrade dialog offers the purchase instead. The shared toolbar shows
 * plant and search icons, and text typed into the search field filters the grid live. Back resets
 * the search toolbar and clears the query.
 */
package development.com.ihuerting.ui.Fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.AddNewPlantAdapter;
import development.com.ihuerting.Adapter.AddNewRecyclerPlantAdapter;
import development.com.ihuerting.Adapter.RecyclerViewListener;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.UserSharedPreference;
import development.com.ihuerting.utils.utility;

import java.io.IOException;
import java.util.ArrayList;

public class AddNewPlantFragment extends BaseFragment  {
    /**
     * Bundle keys that newInstance writes its two strings under and onCreate reads them back from.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = AddNewPlantFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    /**
     * Adapter for the linear list. The card grid uses adapter instead, and that is the one the
     * click and search handlers work with.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager rLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView card_recycler_view;
    /**
     * Grid adapter. Its items list holds the currently filtered plants, so click positions index
     * into it, not into the full catalogue.
     */
    private AddNewPlantAdapter adapter;

    private UserSharedPreference sharePrefs;

    private Tracker mTracker;
    /**
     * Kept in a field so onDestroyView can remove the exact watcher this view added.
     */
    private TextWatcher searchWatcher;

    public AddNewPlantFragment() {
        // Required empty public constructor
    }

    public static AddNewPlantFragment newInstance(String param1, String param2) {
        AddNewPlantFragment fragment = new AddNewPlantFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, which leaves
        // both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        // The screen name is set before the hits so the screen view carries it. Both hits are sent
        // again on every onCreate.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.addnewplantpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.add_new_plant_fragment, container, false);
        // The toolbar slots belong to the host activity and are reused by every screen. This one
        // shows only the second and third images and sets both their icons and tags. The click
        // listeners below check those tags.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.find_your_plant));
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.VISIBLE);
        activity.thirdImage.setVisibility(View.VISIBLE);
        activity.forthImage.setVisibility(View.GONE);
        activity.secondImage.setImageResource(R.drawable.plant);
        activity.secondImage.setTag(R.string.plant_tag);
        activity.thirdImage.setImageResource(R.drawable.search_round);
        activity.thirdImage.setTag(R.string.search);

        findViews(view);
        // This runs after findViews because it needs sharePrefs and card_recycler_view from it.
        // Free users get a full-size grid with an 80 px bottom margin (setMargins takes pixels);
        // premium users keep the layout's params.
        if(!sharePrefs.getIsPremiumUser()){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,0,80);
            card_recycler_view.setLayoutParams(params);
        }

        listener();
        // The watcher is added after findViews so the adapter it filters already exists.
        editTextChangeListener();


        return view;
    }

    private void editTextChangeListener() {
        // The watcher goes on the shared etSearch with this view and comes off in onDestroyView,
        // so a recreated view does not stack filters on older adapters.
        activity.etSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the grid adapter only. The linear list keeps showing the
                // whole catalogue.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void listener() {
        toolBarButtonListener();
    }

    private void toolBarButtonListener() {

        activity.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a boxed int from R.string, so equals compares values. If the shared
                // slot carries any other tag, the click does nothing.
                if (activity.secondImage.getTag().equals(R.string.plant_tag)) {
                    activity.pushFragment(new WhatCanIPlantTodayFragment());


                }
            }
        });

        activity.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.thirdImage.getTag().equals(R.string.search)) {
                    // Swaps the normal toolbar for the search toolbar and raises the keyboard.
                    activity.mToolbar.setVisibility(View.GONE);
                    activity.searchToolbar.setVisibility(View.VISIBLE);
                    utility.ShowKeyboard(getActivity());
                }
            }
        });

        activity.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel hides the search toolbar and the keyboard but keeps the typed text. The
                // grid therefore stays filtered until back clears the query.
                activity.mToolbar.setVisibility(View.VISIBLE);
                activity.searchToolbar.setVisibility(View.GONE);
                utility.HideKeyboard(getActivity());
            }
        });
        activity.fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Passes the stored user id to the host activity's campaign pop-up.
              activity.showUserCampaignPopUp(sharePrefs.getUserId());
            }
        });

    }

    private void findViews(View view) {
        sharePrefs = iHuerting.getPreference();
        card_recycler_view = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        card_recycler_view.setHasFixedSize(true);
        // assignPosToObjects runs before each adapter is built, so every plant carries its
        // catalogue index. That index later maps a filtered item back to the full list.
        adapter = new AddNewPlantAdapter(activity, assignPosToObjects(iHuerting.dataModel.getPlantList()), false, true,activity);

        // The grid has four columns, and the span lookup repeats every 7 items: 2+2, then 3+1,
        // then 1+3, then 4. For example, positions 0 to 6 fill exactly four rows, and position 7
        // starts the pattern again with a half-width card.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 4);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 0 || position % 7 == 1) {
                    return 2;
                } else if (position % 7 == 2) {
                    return 3;
                } else if (position % 7 == 3) {
                    return 1;
                } else if (position % 7 == 4) {
                    return 1;
                } else if (position % 7 == 5) {
                    return 3;
                } else if (position % 7 == 6) {
                    return 4;
                } else return 0;

            }
        });

        card_recycler_view.setLayoutManager(mLayoutManager);

        card_recycler_view.setAdapter(adapter);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        rLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(rLayoutManager);

        // specify an adapter
        mAdapter = new AddNewRecyclerPlantAdapter(activity, assignPosToObjects(iHuerting.dataModel.getPlantList()), false, true);
        mRecyclerView.setAdapter(mAdapter);

        // Click handling is attached last, once adapter exists.
        listenerAdapter();


    }

    private void listenerAdapter() {
        adapter.setOnClickListioner(new RecyclerViewListener() {
            @Override
            public void onClick(View v, View viewHolder, int position) {

            }

            @Override
            public void onClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.imgInfo:
                        // Stores "addnewplants" as the last fragment before InfoFragment is
                        // pushed.
                        sharePrefs.setLastFragment("addnewplants");
                        // position is the index among the filtered items, and getPosition turns it
                        // into the catalogue index. For example, if a search leaves one match
                        // whose stored position is 12, this loads getPlantList().get(12).
                        Plant plant = iHuerting.dataModel.getPlantList().get(adapter.items.get(position).getPosition());
                        InfoFragment infoFragment = new InfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("plant_idx", plant);
                        infoFragment.setArguments(bundle);
                        activity.pushFragment(infoFragment);
                        break;
                    case R.id.imgAdd:
                        // The limit counts plants already saved. A free user with 3 can still add
                        // a fourth. A free user with 4 or more sees the upgrade dialog, and
                        // nothing is saved.
                        if (iHuerting.dataModel.getUserPlantList().size() >= 4) {
                            if (!sharePrefs.getIsPremiumUser()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                                alertDialogBuilder.setTitle(R.string.upgrade);
                                alertDialogBuilder.setMessage(R.string.upgrade_alert_message);
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                ((MainActivity)getActivity()).launchUnlimitedVersionPurchase();

                                            }
                                        }).setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();

                                            }
                                        });


                                // show alert
                                alertDialogBuilder.show();

                            } else {
                                ((MainActivity)getActivity()).removeads();
                                try {
                                    // The id comes from the filtered item, so it is correct even
                                    // while a search is active. On IOException the screen stays
                                    // open and says the plant was not saved.
                                    iHuerting.dataModel.insertUserAddedPlant(adapter.items.get(position).getId());
                                    activity.onBackPressed();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), R.string.plant_not_saved, Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            try {
                                // Under the limit no premium check is needed. The save and the
                                // error handling are the same as in the premium branch.
                                iHuerting.dataModel.insertUserAddedPlant(adapter.items.get(position).getId());
                                // Runs only when the save did not throw, and leaves this screen
                                // through the activity's back handling.
                                activity.onBackPressed();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), R.string.plant_not_saved, Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;
                    default:

                        break;
                }

            }
        });
    }

    /**
     * Writes each plant's list index into the plant itself and returns the same list, so the
     * catalogue objects are changed in place. An empty list comes back untouched.
     */
    private ArrayList<Plant> assignPosToObjects(ArrayList<Plant> plantList) {
        for (int i = 0; i < plantList.size(); i++) {
            Plant plant = plantList.get(i);
            plant.setPosition(i);

        }

        return plantList;

    }

    @Override
    public boolean onFragmentBackPressed() {
        // Restores the normal toolbar and clears the query. The watcher is still attached when the
        // text is cleared, so onTextChanged fires and resets the grid filter to the empty string.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.searchToolbar.setVisibility(View.GONE);
        activity.etSearch.setText("");
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.etSearch.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }
    @Override
    public void onResume() {
        super.onResume();
        activity.showusercampaignScreen();
        // Premium status is checked on every resume, so removeads also runs when the user returns
        // after a purchase. The cast requires the host to be MainActivity.
        if(sharePrefs.getIsPremiumUser())
            ((MainActivity)getActivity()).removeads();

    }
}
