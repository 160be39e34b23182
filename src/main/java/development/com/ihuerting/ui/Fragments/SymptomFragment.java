/*
 * Shows a multiple-choice list of plant symptoms, each with an image, and lets the user move on to
 * a diagnostic screen carrying the names of the chosen symptoms. onCreateView sets up the host
 * activity's toolbar, builds the list in findView and wires the toolbar buttons in listener. Each
 * tap on a row shows an info dialog and then rebuilds myList (checked positions), myListunchecked
 * and mycheckeditems from the list view's checked state. The adapter is given the same myList and
 * myListunchecked objects, and notifyDataSetChanged is called after they change. The forward
 * button hands mycheckeditems to PlaguesDiagnosticFragment, but only when myList is non-empty.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.PlagueSymptomsAdapter;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;
import development.com.ihuerting.utils.utility;

import java.util.ArrayList;
import java.util.List;

public class SymptomFragment extends BaseFragment {
    private static final String TAG = SymptomFragment.class.getSimpleName();
    /**
     * The list view's checked-position map, fetched again on every item click before it is read.
     */
    SparseBooleanArray checkitempostion;
    ListView listView;
    int posit;
    /**
     * Positions that were checked at the last rebuild, in ascending order, because the rebuild
     * scans positions 0 up to the last symptom.
     */
    List<Integer> myList = new ArrayList<Integer>();
    /**
     * Positions that were not checked at the last rebuild; cleared before each rebuild so it never
     * holds duplicates.
     */
    List<Integer> myListunchecked = new ArrayList<Integer>();
    String itemname;
    private PlagueSymptomsAdapter adapter;
    private UserSharedPreference sharePrefs;
    private String[] symptomsName;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Seven images handed to the adapter together with symptomsName from R.array.symptom_array.
     */
    private int[] drwablearray = new int[]{R.drawable.spots, R.drawable.sticky, R.drawable.whitening, R.drawable.color_loss, R.drawable.damage, R.drawable.deformation, R.drawable.weakness};
    /**
     * Names of the checked symptoms, with no duplicates, kept in the order they were first checked
     * rather than in list order; sent to the diagnostic fragment under the key "checkeditems".
     */
    List<String> mycheckeditems = new ArrayList<String>();
    private String mParam1;
    private String mParam2;
    private Tracker mTracker;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SymptomFragment.
     */
    public static SymptomFragment newInstance(String param1, String param2) {
        SymptomFragment fragment = new SymptomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SymptomFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The tracker comes from the application, cast to iHuerting. It records a screen named
        // "Activity~" plus the localized page title, then an Action/Share event, each time the
        // fragment is created.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plaguesymptompage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.symptoms_layout, container, false);
        // Shows the back (secondImage) and forward (forthImage) toolbar buttons and hides the
        // others. thirdImage still gets its add icon and tag while hidden.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.symptoms));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.orange_tool_bar_gradient));
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.VISIBLE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.VISIBLE);
        activity.thirdImage.setImageResource(R.drawable.add);
        activity.thirdImage.setTag(R.string.add);
        activity.secondImage.setImageResource(R.drawable.back_round);
        activity.secondImage.setTag(R.string.back_last_action);
        // sharePrefs must be set before listener runs, because the fifthImage click reads the user
        // id from it.
        sharePrefs = iHuerting.getPreference();
        findView(view);
        // For non-premium users this replaces the list's layout params with fill-parent in both
        // directions and an 80-pixel bottom margin.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            param.setMargins(0, 0, 0, 80);
            listView.setLayoutParams(param);
        }
        Log.i("mylistsize", String.valueOf(myList.size()));
        listener();
        return view;
    }

    @Override
    public void onResume() {
        // Sets the list view's own checked state on each resume to the checked positions, which
        // are empty after the view is rebuilt and kept when the view was not.
        listView.clearChoices();
        for (int position : myList) {
            listView.setItemChecked(position, true);
        }
        super.onResume();
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    protected void onImageRecieved(String path, Bitmap imageName) {

    }

    private void listener() {
        activity.forthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myList is empty when nothing is checked, so the user gets an instruction
                // Snackbar instead of navigation.
                if (myList.isEmpty()) {
                    Snackbar.make(view, R.string.enable_instruction, Snackbar.LENGTH_LONG).show();
                } else {
                    Bundle bdl = new Bundle();
                    // The cast succeeds because mycheckeditems is created as an ArrayList.
                    bdl.putStringArrayList("checkeditems", (ArrayList<String>) mycheckeditems);
                    PlaguesDiagnosticFragment plaguesDiagnosticFragment = new PlaguesDiagnosticFragment();
                    plaguesDiagnosticFragment.setArguments(bdl);
                    activity.pushFragment(plaguesDiagnosticFragment);

                }
            }
        });
        activity.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        // Cancel on the search toolbar restores the main toolbar, hides the search bar and closes
        // the keyboard.
        activity.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.mToolbar.setVisibility(View.VISIBLE);
                activity.searchToolbar.setVisibility(View.GONE);
                utility.HideKeyboard(getActivity());

            }
        });
        activity.fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showUserCampaignPopUp(sharePrefs.getUserId());
            }
        });


    }

    private void findView(View view) {
        listView = (ListView) view.findViewById(R.id.symptomsListView);
        symptomsName = getResources().getStringArray(R.array.symptom_array);
        // The three lists are emptied on every view build, so selections start empty when the
        // fragment's view is recreated.
        myList.clear();
        myListunchecked.clear();
        mycheckeditems.clear();
        adapter = new PlagueSymptomsAdapter(activity, drwablearray, symptomsName, myList, myListunchecked);
        listView.setAdapter(adapter);

        checkitempostion = listView.getCheckedItemPositions();
        // Multiple choice makes the ListView toggle a row's checked state itself on each tap,
        // before onItemClick runs, so the handler reads the state that already includes that tap.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.item_name);
                itemname = tv.getText().toString();

                // The dialog is shown on every tap, whether the tap checks or unchecks the row.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.customdialoglayout);
                dialog.setTitle(R.string.plague_diagnostics);
                ImageView image = (ImageView) dialog.findViewById(R.id.image);
                image.setImageResource(R.drawable.asset);

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                myList.clear();

                myListunchecked.clear();
                // Example with seven symptoms: after taps on rows 2 and 5, the loop leaves myList
                // as [2, 5], myListunchecked as [0, 1, 3, 4, 6], and mycheckeditems as the names
                // at 2 and 5. Tapping row 2 again drops its name and moves 2 into myListunchecked.
                checkitempostion = listView.getCheckedItemPositions();
                // Rebuild the checked/unchecked position lists from the list view's current selection
                for (int i = 0; i < symptomsName.length; i++) {
                    String symptomName = symptomsName[i];
                    if (checkitempostion.get(i)) {
                        if (!mycheckeditems.contains(symptomName)) {
                            mycheckeditems.add(symptomName);
                            Log.i("mycheckeditems", String.valueOf(mycheckeditems));
                        }

                        posit = i;

                        if (!myList.contains(i)) {
                            myList.add(posit);
                            adapter.notifyDataSetChanged();

                        }

                    } else {

                        if (mycheckeditems != null) {
                            if (mycheckeditems.contains(symptomName)) {
                                mycheckeditems.remove(symptomName);
                            }
                        }
                        if (myList != null) {
                            if (myList.contains(i)) {
                                myList.remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        myListunchecked.add(i);
                        adapter.notifyDataSetChanged();


                    }

                }

                // This enables the forward button after every tap. An empty selection is handled
                // by the forward button's own Snackbar check.
                enablebugicon();
            }
        });
    }


    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    private void enablebugicon() {
        Log.i("response", String.valueOf(myList.size()));
        if (myList.size() > 0) {
            activity.forthImage.setEnabled(true);
        } else {
            activity.forthImage.setEnabled(true);
        }


    }


}
