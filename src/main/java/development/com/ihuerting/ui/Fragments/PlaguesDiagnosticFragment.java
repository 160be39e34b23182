/*
 * Lists the plagues whose symptoms match the symptoms the user checked, and opens the detail
 * screen for a tapped plague. onCreate copies the checked symptom names from the "checkeditems"
 * argument into a static list and sends analytics hits. onCreateView sets up the host toolbar and
 * builds localPlaguelist from the data model's plagues, keeping the data model's order. findView
 * then binds the list, shows a dialog when nothing matched, and on tap pushes
 * PlaguesDeatilFargment with the plague's index.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.ItemplaguediagnosticAdapter;
import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.UserSharedPreference;
import development.com.ihuerting.utils.utility;

import java.util.ArrayList;
import java.util.List;

public class PlaguesDiagnosticFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = PlaguesDiagnosticFragment.class.getSimpleName();

    /**
     * Static, so one list is shared by every instance and outlives any single fragment; each
     * onCreate with arguments replaces it with the list under "checkeditems".
     */
    private static ArrayList<String> mycheckeditems = new ArrayList<String>();
    ItemplaguediagnosticAdapter adapter;

    private String mParam1;
    private String mParam2;


    private UserSharedPreference sharePrefs;

    /**
     * After onCreateView this refers to the data model's list itself, while localPlaguelist holds
     * only the matches shown on screen.
     */
    ArrayList<Plague> plaguelist = new ArrayList<>();
    ArrayList<Plague> localPlaguelist = new ArrayList<>();
    private Tracker mTracker;



    public static PlaguesDiagnosticFragment newInstance(String param1, String param2) {

        PlaguesDiagnosticFragment fragment = new PlaguesDiagnosticFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PlaguesDiagnosticFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            Log.i("response", "45");

        }
        Bundle bundle = getArguments();
        if (bundle != null)

        {
            mycheckeditems = bundle.getStringArrayList("checkeditems");

        }
        // [START shared_tracker]
        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plaguediganosticPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // build a tracking event
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
        // [END shared_tracker]

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.plagues_diagnostic_layout, container, false);

        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.orange_tool_bar_gradient));
        activity.tv_tittle.setText(getResources().getString(R.string.plagues_diagnostic));
        activity.firstImage.setVisibility(View.GONE);

        activity.secondImage.setVisibility(View.VISIBLE);
        activity.secondImage.setImageResource(R.drawable.back_round);
        // listener() attaches the back handler only when secondImage carries this tag.
        activity.secondImage.setTag(R.string.back_last_action);

        activity.thirdImage.setVisibility(View.GONE);

        activity.forthImage.setVisibility(View.GONE);
        // thirdImage is hidden above, but it still gets the search icon and tag, so a later screen
        // that shows it finds them already set.
        activity.thirdImage.setImageResource(R.drawable.search_round);
        activity.thirdImage.setTag(R.string.plague_search);
        // If onCreateView runs again on the same instance, the matches are rebuilt from empty
        // instead of being appended to the old ones.
        localPlaguelist.clear();


        plaguelist= iHuerting.dataModel.getPlagueList();
        Log.i("TEST1","PLague list : "+plaguelist);
        Log.i("TEST1","chekcked list : "+mycheckeditems);
        // Matching ignores case. A plague that matches several checked symptoms is listed once.
        for(int i=0;i<plaguelist.size();i++)
        {
            // The matching work is plagues × checked items × symptoms; e.g. checked ["Holes"]
            // against a plague with ["holes", "wilting"] adds it once, on the first symptom.
            List<String> symptoms=plaguelist.get(i).getSymptoms();
                for(int j=0;j<mycheckeditems.size();j++)
                {
                    for(int k=0;k<symptoms.size();k++)
                    {
                        if(mycheckeditems.get(j).equalsIgnoreCase(symptoms.get(k)) && !localPlaguelist.contains(plaguelist.get(i)))
                        {
                            localPlaguelist.add(plaguelist.get(i));
                            Log.i("TEST1","MATCHED :  "+i);

                        }
                    }

                }

        }


        findView(view);

        listener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    private void listener() {
        if (activity.secondImage.getTag().equals(R.string.back_last_action)) {

            activity.secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    private void findView(View v) {

        sharePrefs = iHuerting.getPreference();

        final ListView listview = (ListView) v.findViewById(R.id.plagueListView);
        // Only non-premium users get this: new MATCH_PARENT params with an 80 px bottom margin
        // replace the list's layout params.
        if (!sharePrefs.getIsPremiumUser()) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 80);
            listview.setLayoutParams(params);
        }

        // With no matches a dialog tells the user, but the code below still runs, so the list gets
        // an empty adapter rather than none.
        if (localPlaguelist.isEmpty())
        {
            final Dialog  dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.customdialoglayout2);
            dialog.setTitle(R.string.plague_diagnostics);
            ImageView img = (ImageView) dialog.findViewById(R.id.image);
            img.setImageResource(R.drawable.asset);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        // The adapter holds localPlaguelist, so row positions count only the matched plagues, not
        // the full data model list.
        adapter = new ItemplaguediagnosticAdapter(activity
                , localPlaguelist, true);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before leaving, the keyboard is hidden, the main toolbar is shown and the search
                // toolbar is hidden, so the detail screen opens with the toolbar it sets up.
                utility.HideKeyboard(getActivity());
                activity.mToolbar.setVisibility(View.VISIBLE);

                activity.searchToolbar.setVisibility(View.GONE);
                PlaguesDeatilFargment detailFragment = new PlaguesDeatilFargment();
                Bundle bundle = new Bundle();
                // The detail screen indexes the data model's full plague list with this value, so
                // it takes the item's getPosition() rather than the row position; row 0 here may
                // be any plague in the full list.
                bundle.putInt("plague_idx", adapter.items.get(position).getPosition());
                detailFragment.setArguments(bundle);
                activity.pushFragment(detailFragment);



            }
        });
    }


}
