/*
 * Shows the shared plague list as a filterable list and opens a detail or symptom screen from it,
 * restyling the activity's shared toolbar for this screen. onCreateView sets up the toolbar, finds
 * the list, builds the adapter in findView, then wires click handlers in listener and the search
 * watcher in editTextChangeListener. That order matters because the watcher and the item clicks
 * both use the adapter that findView creates. Typing in the activity's search field filters the
 * adapter. An item click maps the clicked row back to the plague's index in the full list through
 * the position assignPosToObjects stores on each Plague.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.ItemPlagueAdapter;
import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;
import development.com.ihuerting.utils.utility;

import java.util.ArrayList;

public class PlaguesFragment extends BaseFragment {
    private static final String TAG=PlaguesFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RelativeLayout indicateSymptoms;
    private Tracker mTracker;
    ListView listView;
    private ItemPlagueAdapter adapter;
    private UserSharedPreference sharePrefs;
    private TextWatcher searchWatcher;

    public static PlaguesFragment newInstance(String param1, String param2) {
        PlaguesFragment fragment = new PlaguesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Logs a screen view under the plague list screen name, then an event with category Action
        // and action Share, each time the fragment is created.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plagueListpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plagues_layout, container, false);
//        Show Toolbar with header name and the search image
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.orange_tool_bar_gradient));
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.plagues));
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);
        // Only the third toolbar image stays visible, as the search icon. Its tag is what the
        // click handler in listener checks, because other screens reuse the same image with other
        // tags.
        activity.thirdImage.setVisibility(View.VISIBLE);
        activity.forthImage.setVisibility(View.GONE);
        activity.thirdImage.setImageResource(R.drawable.search_round);
        activity.thirdImage.setTag(R.string.plague_search);
        sharePrefs = iHuerting.getPreference();

        // The list must be found before findView runs, since findView sets the adapter on it.
        listView = (ListView) view.findViewById(R.id.plagueListView);
        findView(view);

        // Users who are not premium get full-size LinearLayout parameters with an 80 pixel bottom
        // margin on the list; setMargins takes pixels, not dp.
        if (!sharePrefs.getIsPremiumUser()){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 80); // setMargins(left, top, right, bottom)
            listView.setLayoutParams(params);
        }
        listener();
        editTextChangeListener();
        return view;
    }

    private void editTextChangeListener() {
        searchWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's filter. Clearing the
                // field with setText("") elsewhere therefore also resets the filter to the empty
                // query.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        activity.etSearch.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onDestroyView() {
        // The search field belongs to the activity, so the watcher added with this view goes
        // with it; otherwise each new view would add one more.
        activity.etSearch.removeTextChangedListener(searchWatcher);
        super.onDestroyView();
    }

//    Back button Click Event
    @Override
    public boolean onFragmentBackPressed() {
        // Restores the normal toolbar and hides the search bar. Clearing the text fires the
        // watcher and drops any active filter.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.searchToolbar.setVisibility(View.GONE);
        activity.etSearch.setText("");
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String path, Bitmap imageName) {

    }

    private void listener() {
        activity.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer resource id compared by value, so the search bar opens
                // only while this fragment's search tag is on the image.
                if (activity.thirdImage.getTag().equals(R.string.plague_search)) {
                    activity.mToolbar.setVisibility(View.GONE);
                    activity.searchToolbar.setVisibility(View.VISIBLE);
                    utility.ShowKeyboard(getActivity());
                }
            }
        });
        // Cancel hides the search bar and keyboard but leaves the typed text, and so the current
        // filter, in place.
        activity.tvCancel.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     activity.mToolbar.setVisibility(View.VISIBLE);
                                                     activity.searchToolbar.setVisibility(View.GONE);
                                                     utility.HideKeyboard(getActivity());
                                                 }
                                             }
        );
        activity.fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            activity.showUserCampaignPopUp(sharePrefs.getUserId());
            }
        });
    }

    private void findView(View view) {

        indicateSymptoms=(RelativeLayout)view.findViewById(R.id.indicateSymptomslayout);
        indicateSymptoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility.HideKeyboard(getActivity());
                activity.mToolbar.setVisibility(View.VISIBLE);
                activity.searchToolbar.setVisibility(View.GONE);
                SymptomFragment symptomFragment = new SymptomFragment();
                activity.pushFragment(symptomFragment);

            }
        });
        // assignPosToObjects numbers the Plague objects of the shared data model list in place,
        // and the adapter then gets that same list.
        adapter = new ItemPlagueAdapter(activity, assignPosToObjects(iHuerting.dataModel.getPlagueList()), true);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                utility.HideKeyboard(getActivity());
                activity.mToolbar.setVisibility(View.VISIBLE);
                activity.searchToolbar.setVisibility(View.GONE);
                // Clearing the search text before leaving also resets the adapter filter through
                // the watcher.
                activity.etSearch.setText("");

                PlaguesDeatilFargment plaguesDeatilFargment = new PlaguesDeatilFargment();
                Bundle bundle = new Bundle();
                // The item's stored position is passed, not the row number. When the shown rows
                // differ from the full list, for example row 0 holding the plague numbered 4,
                // plague_idx is still 4.
                bundle.putInt("plague_idx", adapter.items.get(position).getPosition());
                plaguesDeatilFargment.setArguments(bundle);
                activity.pushFragment(plaguesDeatilFargment);

            }
        });
    }

    /*assignPosToObjects() assign position to Plague objects*/
    private ArrayList<Plague> assignPosToObjects(ArrayList<Plague> plagueList) {
        // Sets each plague's position to its index in the given list, so positions run from 0 to
        // size minus 1. An empty list is returned unchanged.
        for (int ctr = 0; ctr < plagueList.size(); ctr++) {
            plagueList.get(ctr).setPosition(ctr);
        }
        return plagueList;
    }

}
