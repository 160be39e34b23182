/*
 * Shows a plant's care needs as three read-only meters of five checkboxes each, for watering,
 * sunlight and fertilizer, plus its minimum and maximum temperature. The Plant arrives in the
 * fragment arguments under the key plant_idx. onCreateView looks up every widget with findViews,
 * then setData fills them. Each meter string is parsed to a level, and a level from 1 to 5 checks
 * that many boxes from the left. disableCheckBoxes then locks all fifteen boxes so the user cannot
 * edit the meters.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;

public class PlantCareFragment extends BaseFragment {
    private static final String TAG=PlantCareFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Stays null when the fragment has no arguments. setData dereferences it, so the fragment has
     * to be created with a Plant in its arguments.
     */
    private Plant plant = null;
    private CheckBox cbWaterOne, cbWaterTwo, cbWaterThree, cbWaterFour, cbWaterFive;
    private CheckBox cbSunlightOne, cbSunlightTwo, cbSunlightThree, cbSunlightFour, cbSunlightFive;
    private CheckBox cbFertilizerOne, cbFertilizerTwo, cbFertilizerThree, cbFertilizerFour, cbFertilizerFive;
    private TextView tvTempMin, tvTempMax;
    private Tracker mTracker;
    /**
     * Meter levels parsed in setData; each defaults to 2 when the plant gives no value.
     */
    int wateringmaterdata, sunlightmeterdata, fertilizerdata;

    public static PlantCareFragment newInstance(String param1, String param2) {
        PlantCareFragment fragment = new PlantCareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
            // The Plant itself travels in the arguments under the key plant_idx, not an index into
            // a list. The cast expects that key to hold a Plant.
            plant = (Plant) bundle.getSerializable("plant_idx");
        }
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // Logs a screen view for the plant care page, then an Action/Share event, on every
        // creation.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plantcarepage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.plantcare_layout2, container, false);
        findViews(view);
        // setData writes into the widgets findViews has just looked up, so these two calls must
        // keep this order.
        setData();




        return view;
    }

    private void setData() {

       // A missing watering value falls back to level 2. A value that is not a plain integer, such
       // as "3.5" or " 3", makes Integer.parseInt throw NumberFormatException.
       if (plant.getWateringMeter()!=null) {
           wateringmaterdata = Integer.parseInt(plant.getWateringMeter());
       }
        else {
           // Default level 2 checks the first two watering boxes.
           wateringmaterdata = 2;
       }
        // The meter is shown as a row of five checkboxes filled from the left; value 3 checks the
        // first three. Values outside 1..5 leave all boxes unchecked and still enabled, because
        // disableCheckBoxes is only called inside the cases.
        switch (wateringmaterdata) {
            case 1:
                cbWaterOne.setChecked(true);
                disableCheckBoxes();
                break;
            case 2:
                cbWaterOne.setChecked(true);
                cbWaterTwo.setChecked(true);
                disableCheckBoxes();
                break;
            // Example: a watering value of "3" parses to 3 and lands here, checking cbWaterOne
            // through cbWaterThree and leaving Four and Five unchecked.
            case 3:
                cbWaterOne.setChecked(true);
                cbWaterTwo.setChecked(true);
                cbWaterThree.setChecked(true);
                disableCheckBoxes();
                break;
            case 4:
                cbWaterOne.setChecked(true);
                cbWaterTwo.setChecked(true);
                cbWaterThree.setChecked(true);
                cbWaterFour.setChecked(true);
                disableCheckBoxes();
                break;
            case 5:
                cbWaterOne.setChecked(true);
                cbWaterTwo.setChecked(true);
                cbWaterThree.setChecked(true);
                cbWaterFour.setChecked(true);
                cbWaterFive.setChecked(true);
                disableCheckBoxes();
                break;
            default: break;
        }

        // Sunlight follows the same rule as watering: null means level 2, and the level is the
        // number of boxes checked from the left, so "4" checks the first four.
        if (plant.getSunlightMeter()!=null) {
            sunlightmeterdata = Integer.parseInt(plant.getSunlightMeter());
        }
        else {
            sunlightmeterdata = 2;
        }
        // disableCheckBoxes locks all three meters. If any one of the three levels falls in 1..5,
        // every box ends up disabled, including the boxes of a meter whose value was out of range.
        switch (sunlightmeterdata) {
            case 1:
                cbSunlightOne.setChecked(true);
                disableCheckBoxes();
                break;
            case 2:
                cbSunlightOne.setChecked(true);
                cbSunlightTwo.setChecked(true);
                disableCheckBoxes();
                break;
            case 3:
                cbSunlightOne.setChecked(true);
                cbSunlightTwo.setChecked(true);
                cbSunlightThree.setChecked(true);
                disableCheckBoxes();
                break;
            case 4:
                cbSunlightOne.setChecked(true);
                cbSunlightTwo.setChecked(true);
                cbSunlightThree.setChecked(true);
                cbSunlightFour.setChecked(true);
                disableCheckBoxes();
                break;
            case 5:
                cbSunlightOne.setChecked(true);
                cbSunlightTwo.setChecked(true);
                cbSunlightThree.setChecked(true);
                cbSunlightFour.setChecked(true);
                cbSunlightFive.setChecked(true);
                disableCheckBoxes();
                break;
            default:
                break;
        }
        // Fertilizer uses the same parse, the same default of 2 and the same left-to-right fill as
        // the other two meters.
        if (plant.getFertilizer()!=null) {

            fertilizerdata = Integer.parseInt(plant.getFertilizer());
        }
        else {
            fertilizerdata = 2;
        }
        switch (fertilizerdata) {
            case 1:
                cbFertilizerOne.setChecked(true);
                disableCheckBoxes();
                break;
            case 2:
                cbFertilizerOne.setChecked(true);
                cbFertilizerTwo.setChecked(true);
                disableCheckBoxes();
                break;
            case 3:
                cbFertilizerOne.setChecked(true);
                cbFertilizerTwo.setChecked(true);
                cbFertilizerThree.setChecked(true);
                disableCheckBoxes();
                break;
            case 4:
                cbFertilizerOne.setChecked(true);
                cbFertilizerTwo.setChecked(true);
                cbFertilizerThree.setChecked(true);
                cbFertilizerFour.setChecked(true);
                disableCheckBoxes();
                break;
            case 5:
                cbFertilizerOne.setChecked(true);
                cbFertilizerTwo.setChecked(true);
                cbFertilizerThree.setChecked(true);
                cbFertilizerFour.setChecked(true);
                cbFertilizerFive.setChecked(true);
                disableCheckBoxes();
                break;
            default:
                break;
        }
        // The temperatures are shown as stored, with a degree sign appended. String concatenation
        // turns a null value into the text null°.
        String tempMin = plant.getTemperatureMin();
        tvTempMin.setText(tempMin + "°");
        String tempMax = plant.getTemperatureMax();
        tvTempMax.setText(tempMax + "°");
    }

    /**
     * Disables every meter checkbox so the user cannot change the displayed levels.
     */
    private void disableCheckBoxes() {
        // Called from every in-range case of all three switches, so it can run up to three times
        // per setData; repeated calls have the same effect as one.
        cbWaterOne.setEnabled(false);
        cbWaterTwo.setEnabled(false);
        cbWaterThree.setEnabled(false);
        cbWaterFour.setEnabled(false);
        cbWaterFive.setEnabled(false);
        cbSunlightOne.setEnabled(false);
        cbSunlightTwo.setEnabled(false);
        cbSunlightThree.setEnabled(false);
        cbSunlightFour.setEnabled(false);
        cbSunlightFive.setEnabled(false);
        cbFertilizerOne.setEnabled(false);
        cbFertilizerTwo.setEnabled(false);
        cbFertilizerThree.setEnabled(false);
        cbFertilizerFour.setEnabled(false);
        cbFertilizerFive.setEnabled(false);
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

    private void findViews(View view) {
        // Each id must exist in plantcare_layout2. A missing id leaves its field null, and setData
        // then fails when it uses that field.
        cbWaterOne = (CheckBox) view.findViewById(R.id.cbWaterOne);
        cbWaterTwo = (CheckBox) view.findViewById(R.id.cbWaterTwo);
        cbWaterThree = (CheckBox) view.findViewById(R.id.cbWaterThree);
        cbWaterFour = (CheckBox) view.findViewById(R.id.cbWaterFour);
        cbWaterFive = (CheckBox) view.findViewById(R.id.cbWaterFive);
        cbSunlightOne = (CheckBox) view.findViewById(R.id.cbSunlightOne);
        cbSunlightTwo = (CheckBox) view.findViewById(R.id.cbSunlightTwo);
        cbSunlightThree = (CheckBox) view.findViewById(R.id.cbSunlightThree);
        cbSunlightFour = (CheckBox) view.findViewById(R.id.cbSunlightFour);
        cbSunlightFive = (CheckBox) view.findViewById(R.id.cbSunlightFive);
        cbFertilizerOne = (CheckBox) view.findViewById(R.id.cbFertilizerOne);
        cbFertilizerTwo = (CheckBox) view.findViewById(R.id.cbFertilizerTwo);
        cbFertilizerThree = (CheckBox) view.findViewById(R.id.cbFertilizerThree);
        cbFertilizerFour = (CheckBox) view.findViewById(R.id.cbFertilizerFour);
        cbFertilizerFive = (CheckBox) view.findViewById(R.id.cbFertilizerFive);
        tvTempMin = (TextView) view.findViewById(R.id.tvTempMin);
        tvTempMax = (TextView) view.findViewById(R.id.tvTempMax);
    }
}
