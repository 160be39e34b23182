/*
 * Shows the possible-solution text of a Plague taken from the fragment arguments, and reports a
 * screen view and an action event to the app's analytics tracker. onCreate reads the Plague and
 * sends the hits; onCreateView then fills the text view from it, so it relies on onCreate having
 * found a Plague under "plague_idx". The network and image callbacks do nothing here.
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

/**
 * The possible-solution tab of the plague detail screen: the solution text of the serialized
 * Plague under "plague_idx".
 */
public class PlaguePossibleSolutionFragment extends BaseFragment {
    private Tracker mTracker;
    /**
     * Set only from the arguments in onCreate; it stays null when there are none, and onCreateView
     * calls getSolution on it.
     */
    private Plague plague = null;

    public PlaguePossibleSolutionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            plague = (Plague) bundle.getSerializable("plague_idx");
        }
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // The screen name is "Activity~" followed by the plague detail page string resource.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plaguedetailPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // This event is sent on every onCreate, including each recreation of the fragment.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plague_solution_layout, container, false);
        ((MullerLightTextView) view.findViewById(R.id.tvSolution)).setText(plague.getSolution());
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
}
