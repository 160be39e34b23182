/*
 * Shows one plant's details: a header image and two tabs, description and plant care, each a child
 * fragment given the same plant. The plant comes from the "plant_idx" argument read in onCreate,
 * and onCreateView needs it to be present. onCreateView picks the title and the add button's
 * visibility from the last fragment name stored in user preferences, then finds views, attaches
 * click listeners, builds the tabs and loads the image, in that order. The toolbar controls are
 * static fields on MainActivity shared with other screens, so this fragment resets them and
 * reattaches their click listeners each time its view is created.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.File;
import java.io.IOException;

public class InfoFragment extends BaseFragment {

    private static final String TAG = InfoFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Title text; stays null when the stored last fragment is neither "taskfragment" nor
     * "addnewplants".
     */
    String name;
    PagerAdapter adapter;
    private MullerMediumTextView plantName;
    private ViewPager viewPager;
    private ImageView plantImage;
    private String mParam1;
    private String mParam2;
    private Tracker mTracker;
    private Plant plant = null;
    private UserSharedPreference sharePrefs;
    /**
     * Copied from the plant in onCreateView and used by setData to build the saved image's file
     * name.
     */
    private int plantid;

    /**
     * The factory does not set "plant_idx", yet onCreateView calls plant.getId(), so callers must
     * also put a Plant under that key.
     */
    public static InfoFragment newInstance(String param1, String param2) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            plant = (Plant) bundle.getSerializable("plant_idx");
        }

        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        Log.i(TAG, "Setting screen name: " + TAG);
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plantinfoPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.info_layout, container, false);
        sharePrefs = iHuerting.getPreference();
        plantid = plant.getId();

        // Case-insensitive match: coming from tasks, the title uses getNameCount and the add
        // button is hidden; coming from add-new-plants, it uses getName and the button is shown.
        // Both branches tag the button with info_add, which listener() checks.
        if (sharePrefs.getLastFragment().equalsIgnoreCase("taskfragment")) {
            name = plant.getNameCount();
            MainActivity.thirdImage.setVisibility(View.GONE);
            MainActivity.thirdImage.setImageResource(R.drawable.add);
            MainActivity.thirdImage.setTag(R.string.info_add);
        }
        if (sharePrefs.getLastFragment().equalsIgnoreCase("addnewplants")) {
            name = plant.getName();
            MainActivity.thirdImage.setVisibility(View.VISIBLE);
            MainActivity.thirdImage.setImageResource(R.drawable.add);
            MainActivity.thirdImage.setTag(R.string.info_add);
        }
        MainActivity.tv_tittle.setText(name);
        MainActivity.firstImage.setVisibility(View.GONE);
        MainActivity.secondImage.setVisibility(View.VISIBLE);
        MainActivity.secondImage.setImageResource(R.drawable.back_round);
        MainActivity.secondImage.setTag(R.string.back_last_action);
        MainActivity.forthImage.setVisibility(View.GONE);

        // Must come before listener, setTabLayout and setData, which use the views it assigns.
        findViews(view);

        // Non-premium users get 100 pixels of bottom padding on the pager.
        if (!sharePrefs.getIsPremiumUser()) {
            viewPager.setPadding(0, 0, 0, 100);
        }
        // Runs after the tags are set above, because it branches on the third image's tag.
        listener();
        setTabLayout(view);
        setData();
        return view;
    }

    private void setTabLayout(View view) {

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.description)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.plant_care)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter's page count is taken from the tabs just added, so it is 2; adding a tab
        // also needs a matching case in getItem.
        adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Syncs both ways: swiping the pager selects the matching tab, and tapping a tab moves the
        // pager to that position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    private void setData()
    {
        // getIdentifier resolves "drawable/<pictureName>" in the app's package and returns 0 when
        // no such resource exists; for a picture name "basil" it looks up drawable/basil.
        int drawableId = activity.getResources().getIdentifier(String.format("drawable/%s", plant.getPictureName()), null, activity.getPackageName());
        if (drawableId != 0)
        {
            drawableId = activity.getResources().getIdentifier(String.format("drawable/%s", plant.getPictureName()), null, activity.getPackageName());
            Picasso.with(activity).load(drawableId).into(plantImage);
        }
        else
        {
            // No bundled drawable: fall back to an image saved on external storage
            Log.i("Test", "test1");
            // The saved file is expected at the external storage root plus
            // "/heurting/Images/image_<plantid>.jpg", so plantid 12 gives image_12.jpg.
            File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/heurting/Images/");
            File f=new File(myDir + File.separator + String.format("image_%d.jpg", plantid));
            if(f.exists()) {
                Log.i("Test", "test5");
                Bitmap myBitmap = BitmapFactory.decodeFile((f.getAbsolutePath()));
                plantImage.setImageBitmap(myBitmap);
                Log.i("image exists", "2");
            }else {
                // Used when neither a bundled drawable nor a saved file exists for this plant.
                Picasso.with(activity).load(R.drawable.default_image).into(plantImage);
            }
        }
    }

    private void findViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        plantImage = (ImageView) view.findViewById(R.id.plantImage);
        plantName = (MullerMediumTextView) view.findViewById(R.id.tvName);

    }

    /**
     * Builds the tab pages; position 0 is the description and position 1 is plant care, matching
     * the order the tabs were added.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.mNumOfTabs = numOfTabs;
        }

        @Override
        public Fragment getItem(int position)
        {
            BaseFragment fragment =null;

            switch (position)
            {

                case 0:
                    fragment = new DescriptionFragment();
                    // Each page gets its own Bundle with the same plant under "plant_idx", the key
                    // the child fragments read, as this fragment does.
                    Bundle descriptionBundle = new Bundle();
                    descriptionBundle.putSerializable("plant_idx", plant);
                    fragment.setArguments(descriptionBundle);
                    break;


                case 1:
                    fragment = new PlantCareFragment();
                    Bundle plantcarebundle = new Bundle();
                    plantcarebundle.putSerializable("plant_idx", plant);
                    fragment.setArguments(plantcarebundle);
                    break;

            }
            return fragment;

        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    private void listener()
    {Log.i("response","1");
        // The tag is an Integer resource id, so equals compares ids. Both click listeners are
        // attached only when the tag is info_add; otherwise the buttons keep whatever listeners an
        // earlier screen attached.
        if (MainActivity.thirdImage.getTag().equals(R.string.info_add))
        {
            MainActivity.thirdImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        // On click the plant id is stored as user-added, MainActivity's fragment
                        // stack is cleared, and a new PlantsFragment is pushed; if the insert
                        // throws IOException, a plant_not_saved toast is shown and the user stays
                        // on this screen.
                        iHuerting.dataModel.insertUserAddedPlant(plant.getId());
                        MainActivity.stackFragment.clear();
                        PlantsFragment selectedFragment = new PlantsFragment();
                        activity.pushFragment(selectedFragment);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.plant_not_saved, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            if (MainActivity.secondImage.getTag().equals(R.string.back_last_action))
            {Log.i("response","3");
                MainActivity.secondImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {Log.i("response","2");
                            // The back button hands off to the activity's own back handling.
                            activity.onBackPressed();

                    }
                });
            }

        }
    }
}
