/*
 * Shows a plant's text details on the plant info screen. onCreate takes the serialized Plant from
 * the arguments and logs a screen view and an event to the app's shared tracker; onCreateView then
 * fills five text views from that Plant. The screen needs no back handling, network reaction or
 * picture, so those hooks are empty or return false.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerLightTextView;

/**
 * The description tab of the plant info screen: the plant's description, scientific name,
 * properties, light and planting notes, from the serialized Plant under "plant_idx".
 */
public class DescriptionFragment extends BaseFragment {
    /**
     * Null until onCreate reads the argument, and onCreateView reads from it, so the fragment
     * needs a "plant_idx" argument before it is shown.
     */
    private Plant plant = null;
    private Tracker mTracker;

    /**
     * The framework uses this empty public constructor to recreate the fragment, so data may come
     * only through the arguments Bundle.
     */
    public DescriptionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            plant = (Plant) bundle.getSerializable("plant_idx");
        }
        // getDefaultTracker creates the tracker once for the whole app, so every screen shares it;
        // the screen name set here stays on it for later hits.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plantdesciptionpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view ids must exist in plant_description_layout and be MullerLightTextView, or the
        // casts below fail.
        View view = inflater.inflate(R.layout.plant_description_layout, container, false);
        ((MullerLightTextView) view.findViewById(R.id.tvDescription)).setText(plant.getDescription());
        ((MullerLightTextView) view.findViewById(R.id.tvScientificName)).setText(plant.getScientistName());
        ((MullerLightTextView) view.findViewById(R.id.tvProperties)).setText(plant.getProperties());
        ((MullerLightTextView) view.findViewById(R.id.tvLight)).setText(plant.getLightIndication());
        ((MullerLightTextView) view.findViewById(R.id.tvPlantingNotes)).setText(plant.getPlantingNotes());
        return view;
    }

    @Override
    public boolean onFragmentBackPressed() {
        // There is nothing to close on this screen, so the back key is left to MainActivity.
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }
}
