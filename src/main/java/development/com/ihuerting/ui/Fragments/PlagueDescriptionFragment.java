/*
 * Shows a plague's description and its first two symptoms, numbered 1 and 2. onCreate reads the
 * Plague object stored under "plague_idx" and sends analytics hits. onCreateView binds the three
 * text views and fills them, which needs that argument, since setData dereferences the plague.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerLightTextView;

public class PlagueDescriptionFragment extends BaseFragment {
    private Tracker mTracker;
    private static final String TAG = PlagueDescriptionFragment.class.getSimpleName();
    /**
     * One description line and two symptom lines; there is no view for a third symptom.
     */
    private MullerLightTextView tvDesc,tvSymptomOne,tvSymptomSecond;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Stays null unless the argument bundle holds a Serializable under "plague_idx"; newInstance
     * does not put one there.
     */
    private Plague plague = null;
    public static PlagueDescriptionFragment newInstance(String param1, String param2) {
        PlagueDescriptionFragment fragment = new PlagueDescriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PlagueDescriptionFragment() {
        // Required empty public constructor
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
            // The value under "plague_idx" is the whole Plague object, cast back from
            // Serializable.
            plague =(Plague) bundle.getSerializable("plague_idx");
        }
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // A screen view and an "Action"/"Share" event are sent each time the fragment is created.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plantdesciptionpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share").build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.plague_description_layout, container, false);

        // Views must be bound before setData writes into them.
        findViews(view);
        setData();

        return view;
    }
    private void findViews(View view) {
        tvDesc =(MullerLightTextView)view.findViewById(R.id.tvDesc);
        tvSymptomOne =(MullerLightTextView)view.findViewById(R.id.tvSymptomOne);
        tvSymptomSecond =(MullerLightTextView)view.findViewById(R.id.tvSymptomSecond);


    }
    /**
     * Needs at least two symptoms, since indices 0 and 1 are read directly; any further symptoms
     * are not shown.
     */
    private void setData() {
        tvDesc.setText(plague.getDescription());
        tvSymptomOne.setText("1. "+plague.getSymptoms().get(0));
        tvSymptomSecond.setText("2. "+plague.getSymptoms().get(1));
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
