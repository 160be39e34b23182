/*
 * Shows the terms/disclaimer screen inside the host activity. onCreate sends an analytics screen
 * view and event. onCreateView gives the toolbar a title and a green background and hides its four
 * image buttons, then findviews looks up the views and listener wires the clicks. findviews must
 * run before listener, because listener uses the backButton and sharePrefs that findviews sets.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

public class TermsConditions extends BaseFragment {
    private static final String TAG = TermsConditions.class.getSimpleName();
    private Button backButton;
    private LinearLayout toplayout;
    private UserSharedPreference sharePrefs;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Tracker mTracker;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TermsConditions.
     */
    public static TermsConditions newInstance(String param1, String param2) {
        TermsConditions fragment = new TermsConditions();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TermsConditions() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        // The screen name uses TAG, the simple class name, rather than a localized page title.
        mTracker.setScreenName("Activity~" + TAG);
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
        View view = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.declainerTitle));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.firstImage.setVisibility(View.GONE);
        // With secondImage hidden, the layout's own backButton is the on-screen way back.
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);
        findviews(view);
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

    private void listener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();

            }
        });
        // The visibility of fifthImage is not changed here; only its click handler is replaced,
        // and it opens the campaign popup with the stored user id.
        activity.fifthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showUserCampaignPopUp(sharePrefs.getUserId());
            }
        });

    }

    private void findviews(View view) {
        sharePrefs = iHuerting.getPreference();
        backButton = (Button) view.findViewById(R.id.backButton);
        toplayout = (LinearLayout) view.findViewById(R.id.toplayout);
        // For non-premium users this replaces the top layout's params with fill-parent in both
        // directions, a 50-pixel top margin and a 200-pixel bottom margin.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            param.setMargins(0, 50, 0, 200);
            toplayout.setLayoutParams(param);
        }
    }
}
