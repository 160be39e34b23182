/*
 * Shows a grid of plants suited to sowing in the current month, picked from the app's full plant
 * list by month and by the sign of the stored latitude. When the view is created, findViews
 * formats today's date into a label, fills monthPlantlist through setData, and binds that list to
 * a four-column grid whose span pattern repeats every seven items. A background thread
 * reverse-geocodes the stored coordinates at the same time and, back on the UI thread, appends the
 * country name to the date label. onCreate sends analytics hits, and onCreateView sets up the
 * host's shared toolbar with a back button.
 */
package development.com.ihuerting.ui.Fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.Adapter.WhatCanIPlantAdapter;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.MullerRegularTextView;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhatCanIPlantTodayFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle keys for the two string arguments that newInstance stores and onCreate reads back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Filled in onCreate from the "plant_idx" argument as a serialized Plant; stays null when no
     * arguments were given or the key is absent.
     */
    private Plant plant = null;
    private WhatCanIPlantAdapter adapter;
    private RecyclerView card_recycler_view;
    private MullerRegularTextView tv_currentdate;
    /**
     * Set once per view creation; the date label and the month passed to setData both come from
     * it, so they always agree.
     */
    Date currentdate;
    /**
     * Plants chosen for the current month, and the list the adapter is built on. It is created
     * with the fragment and never cleared, so it outlives a recreated view.
     */
    ArrayList<Plant> monthPlantlist= new ArrayList<>();
    /**
     * The full plant list from the data model, which setData reads.
     */
    ArrayList<Plant> newPlantlist;
    private SharedPreferences userPreference;
    /**
     * Decoded from the default shared preferences in onCreateView. Both feed the reverse-geocode,
     * but only the sign of latitude affects which plants are chosen.
     */
    double latitude,longitude;
    /**
     * Written by the geocoding thread and read on the UI thread inside the posted runnable; null
     * until a lookup returns a country.
     */
    String countryname;
    private Tracker mTracker;
    /**
     * Read in findViews to decide whether the grid gets a bottom margin.
     */
    private UserSharedPreference sharePrefs;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WhatCanIPlantTodayFragment.
     */
    public static WhatCanIPlantTodayFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle, not constructor parameters, so the platform can recreate the
        // fragment through the empty constructor and still deliver them.
        WhatCanIPlantTodayFragment fragment = new WhatCanIPlantTodayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WhatCanIPlantTodayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: a fragment made with the empty constructor has none, and both
        // string fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read separately from the two strings; a missing key yields null, so plant stays
            // null.
            plant = (Plant) bundle.getSerializable("plant_idx");
        }
        // The host's Application must be the iHuerting subclass, otherwise this cast throws
        // ClassCastException.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // The screen name is the "Activity~" prefix plus a string resource. Then a screen-view hit
        // and an Action/Share event are sent on every onCreate of this fragment.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.whatcaniplanttodaypage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.what_can_i_plant_today_layout, container, false);
        // The toolbar belongs to the host activity and other screens also change it, so each
        // element is set here: title, green gradient, and only the second image shown, as a back
        // button.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.what_plant_today));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.VISIBLE);
        activity.secondImage.setImageResource(R.drawable.back_round);
        // The tag marks the second image with the back action for any code that reads it; the
        // click itself is wired in listener.
        activity.secondImage.setTag(R.string.back_last_action);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);
        // The third image gets its icon and tag even though it is hidden on this screen.
        activity.thirdImage.setImageResource(R.drawable.add);
        activity.thirdImage.setTag(R.string.add);
        userPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Preferences keep each coordinate as the raw bits of a double stored in a long. A missing
        // key gives 0L, which decodes to 0.0.
        latitude = Double.longBitsToDouble(userPreference.getLong("latitude",0));
        longitude= Double.longBitsToDouble(userPreference.getLong("longitude",0));
        currentdate = new Date();
        // findViews needs latitude and currentdate already set, because it formats the date and
        // calls setData, which reads the latitude.
        findViews(view);
        listener();
        // The reverse-geocode may wait on the network, so it runs on its own thread; this view's
        // date label gets the country once it is known.
        final MullerRegularTextView dateLabel = tv_currentdate;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getcountryname(latitude,longitude);
                // post runs the runnable on the UI thread, where view changes must happen. It is
                // queued only after getcountryname returns, so countryname already holds whatever
                // that lookup set.
                dateLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countryname != null) {
                            // append keeps the formatted date and adds three spaces and the
                            // country after it.
                            dateLabel.append("   "+countryname);
                        }
                    }
                });
            }
        }).start();
        return view;
    }
    /**
     * Reverse-geocodes the stored coordinates and stores the first result's country name in
     * countryname. If there is no result or an IOException occurs, countryname keeps its earlier
     * value, which is null the first time, and the date label then shows the date alone.
     */
    private void getcountryname(double latitude,double longitude)
    {

        // activity supplies the Context. Results follow the device's default locale, so the
        // country name comes back in that language.
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try
        {
            // Geocoder performs a blocking lookup that may need the network, so it is called off
            // the UI thread.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Only one result was requested, so index 0 is the only candidate.
            if (addresses.size() > 0)
            {
                countryname = addresses.get(0).getCountryName();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds the date label and grid, fills monthPlantlist and attaches the adapter. setData runs
     * before the adapter is attached, so the first layout already sees the full list and needs no
     * change notification.
     */
    private void findViews(View view) {
        sharePrefs = iHuerting.getPreference();
        tv_currentdate=(MullerRegularTextView)view.findViewById(R.id.tv_currentdate);
        // Prints the day as two digits and the full month name in the default locale, then the
        // year. A year letter count other than two prints the whole year.
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyy");
        String datestring = dateFormat.format(currentdate);
        tv_currentdate.setText(datestring);
        card_recycler_view=(RecyclerView)view.findViewById(R.id.card_recycler_view);
        // Non-premium users get an 80-pixel bottom margin on the grid, with width and height
        // filling the parent; setMargins takes pixels, not dp.
        if (!sharePrefs.getIsPremiumUser())
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,0,80);
            card_recycler_view.setLayoutParams(params);
        }

        // Tells the RecyclerView that its own size does not depend on adapter contents, so item
        // changes need not re-measure it.
        card_recycler_view.setHasFixedSize(true);
        // Must be assigned before setData, which iterates this list.
        newPlantlist= iHuerting.dataModel.getPlantList();
        // Date.getMonth is zero-based (January is 0), which matches the Calendar month constants
        // setData compares against.
        int month=currentdate.getMonth();
        setData(month);
        adapter = new WhatCanIPlantAdapter(activity, monthPlantlist,false,false);
        // Four columns per row; the span lookup below decides how many columns each tile takes.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 4);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each group of seven positions fills exactly four rows of four columns: 2+2, 3+1,
                // 1+3, then 4. For example, position 9 gives 9 % 7 = 2, so it spans 3 and is the
                // wide left tile of that group's second row.
                switch (position % 7) {
                    case 0:
                        return 2;
                    case 1:
                        return 2;
                    case 2:
                        return 3;
                    case 3:
                        return 1;
                    case 4:
                        return 1;
                    case 5:
                        return 3;
                    case 6:
                        return 4;
                }
                return 0;
            }
        });
        card_recycler_view.setLayoutManager(mLayoutManager);
        card_recycler_view.setAdapter(adapter);

    }

    /**
     * Appends to monthPlantlist each plant from newPlantlist whose id is in the set for the given
     * zero-based month and hemisphere. A positive latitude uses the northern set and a negative
     * one the southern set. Each southern set is the northern set for the month six months away:
     * January in the south uses July's northern ids, and the southern log tags name that mirrored
     * month. A latitude of exactly 0.0, which is also what a missing stored value gives, matches
     * neither branch and leaves the list empty.
     */
    private void setData(int month) {

        if(month==Calendar.JANUARY) {

            // Example: if newPlantlist holds ids 1, 5 and 8 in that order, January in the north
            // adds 1 and 8 and skips 5, leaving size 2. The result follows newPlantlist's order,
            // not the order of ids in the condition.
            if (latitude > 0) {

                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if (plantId == 1 || plantId == 8 || plantId == 12 || plantId == 20) {

                        // The list is a field that outlives the view, so creating the view again
                        // on the same fragment runs this loop a second time. This check keeps a
                        // plant already listed from getting a second entry.
                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("janplantlistsize", String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if (latitude < 0) {
                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();

                    // Same ids as the northern July set, since southern January mirrors northern
                    // July.
                    if (plantId == 1 || plantId == 3 || plantId == 8 || plantId == 9 || plantId == 16 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34
                            || plantId == 35 || plantId == 38 || plantId == 44) {
                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("julyplantlistsize", String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // February's northern set adds ids 5, 15 and 23 to January's four.
        if(month==Calendar.FEBRUARY) {

            if (latitude > 0) {

                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if (plantId == 1 || plantId == 5 || plantId == 8  || plantId == 12 || plantId == 15|| plantId == 20 || plantId == 23) {

                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("febplantlistsize", String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if (latitude < 0) {
                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if (plantId == 1 || plantId == 3 || plantId == 8 ||  plantId == 16 ||  plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38 ) {
                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("augustplantlistsize", String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // March's northern set drops id 8 from February's and adds 28, 34, 38 and 44.
        if(month==Calendar.MARCH) {

            if (latitude > 0) {

                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if (plantId == 1 || plantId == 5 || plantId == 12 || plantId == 15 || plantId == 20|| plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38 || plantId == 44) {

                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("marchplantlistsize", String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if (latitude < 0) {
                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if (plantId == 1 || plantId == 3 || plantId == 8 || plantId == 15 || plantId == 16 || plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38) {
                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("septemberplantlistsize", String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }
        }
        // From April to June the northern sets are the largest: April's has 17 ids, and May and
        // June use the same ids without 5.
        if(month==Calendar.APRIL) {
            if (latitude > 0) {

                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if (plantId == 1 || plantId == 3 || plantId == 5 || plantId == 6 || plantId == 9 || plantId == 12 || plantId == 15 || plantId == 36 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 43 || plantId == 44) {

                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("aprilplantlistsize", String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if (latitude < 0) {
                for (int i = 0; i < newPlantlist.size(); i++) {
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    // Same ids as the northern October set.
                    if (plantId == 1 || plantId == 3 || plantId == 12 || plantId == 16 || plantId == 20 || plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38) {
                        if (!monthPlantlist.contains(plant)) {
                            monthPlantlist.add(plant);
                            Log.i("octoberplantlistsize", String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }

        if(month==Calendar.MAY){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 6 || plantId == 9 || plantId == 12 || plantId == 15 || plantId == 36 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 43 || plantId == 44){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("mayplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    // Same ids as the northern November set.
                    if(plantId == 1 || plantId == 3 || plantId == 12 || plantId == 20 || plantId == 23 || plantId == 28 || plantId == 38){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("novemberplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        if(month==Calendar.JUNE){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 6 || plantId == 9 || plantId == 12 || plantId == 15 || plantId == 36 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 43 || plantId == 44){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("juneplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            // Southern June uses the four ids that northern December uses.
            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    // Id 1 is in every one of the 24 sets, so whenever the latitude is nonzero and
                    // a plant with that id exists, it is always listed.
                    if(plantId == 1 || plantId == 12 || plantId == 20 || plantId == 38){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("decemberplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // July's northern set is also the one southern January uses.
        if(month==Calendar.JULY){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 8 || plantId == 9 || plantId == 16 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 44){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("julyplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 8 || plantId == 12 || plantId == 20){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("janplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // August's northern set matches southern February's.
        if(month==Calendar.AUGUST){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 8 || plantId == 16 || plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("augustplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 5 || plantId == 8 || plantId == 12 || plantId == 15|| plantId == 20 || plantId == 23){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("febplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // September's northern set matches southern March's.
        if(month==Calendar.SEPTEMBER){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 8 || plantId == 15 || plantId == 16 || plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("septemberplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 5 || plantId == 12 || plantId == 15 || plantId == 20|| plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38 || plantId == 44){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("marchplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // October's northern set matches southern April's.
        if(month==Calendar.OCTOBER){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 12 || plantId == 16 || plantId == 20 || plantId == 23 || plantId == 28 || plantId == 34 || plantId == 38){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("octoberplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    // Same ids as the northern April set, including 5, which May and June in the
                    // north leave out.
                    if(plantId == 1 || plantId == 3 || plantId == 5 || plantId == 6 || plantId == 9 || plantId == 12 || plantId == 15 || plantId == 36 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 43 || plantId == 44){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("aprilplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // November's northern set matches southern May's.
        if(month==Calendar.NOVEMBER){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 3 || plantId == 12 || plantId == 20 || plantId == 23 || plantId == 28 || plantId == 38 ){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("novemberplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    // Same ids as the northern May set.
                    if(plantId == 1 || plantId == 3 || plantId == 6 || plantId == 6 || plantId == 9 || plantId == 12 || plantId == 15 || plantId == 36 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 43 || plantId == 44){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("mayplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }
        // December's northern set is the smallest, at four ids, and southern June uses it too.
        if(month==Calendar.DECEMBER){

            if(latitude>0){

                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    if(plantId == 1 || plantId == 12 || plantId == 20 || plantId == 38 ){

                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("decemberplantlistsize",String.valueOf(monthPlantlist.size()));
                        }

                    }
                }

            }

            if(latitude<0){
                for(int i = 0; i< newPlantlist.size(); i++){
                    Plant plant = newPlantlist.get(i);
                    int plantId = plant.getId();
                    // Same ids as the northern June set, which equals the May set.
                    if(plantId == 1 || plantId == 3 || plantId == 6 || plantId == 6 || plantId == 9 || plantId == 12 || plantId == 15 || plantId == 36 || plantId == 23 || plantId == 27 || plantId == 28 || plantId == 33 || plantId == 34 || plantId == 35 || plantId == 38 || plantId == 43 || plantId == 44){
                        if(!monthPlantlist.contains(plant)){
                            monthPlantlist.add(plant);
                            Log.i("juneplantlistsize",String.valueOf(monthPlantlist.size()));
                        }
                    }

                }

            }

        }


}


    /**
     * Wires the shared toolbar's second image to the host's back handling. This replaces any click
     * listener an earlier screen set on that image.
     */
    private void listener() {
        activity.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, not only on first display.
        activity.showusercampaignScreen();
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Returns false and takes no action of its own on back press.
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isInternetAvailable) {

    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes the adapter's items, so the stored id belongs to the clicked plant.
            // The screen closes only after the insert succeeds.
            iHuerting.dataModel.insertUserAddedPlant(adapter.items.get(position).getId());
            activity.onBackPressed();
        } catch (IOException e) {
            // On IOException the trace is printed and the user stays on this screen.
            e.printStackTrace();
        }
    }
}
