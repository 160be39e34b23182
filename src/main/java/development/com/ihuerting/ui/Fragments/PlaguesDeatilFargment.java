/*
 * Shows the details of one plague, chosen by index from the data model's plague list. onCreate
 * reads "plague_idx" from the arguments, looks up the Plague and sends analytics hits.
 * onCreateView then sets up the host activity's toolbar, binds the views, wires the toolbar
 * clicks, builds a two-tab pager and fills in the name and picture. Both tab fragments get the
 * same Plague object as an argument, so plague must be set in onCreate before setData or the
 * pager's getItem reads it.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.ImageHelper;
import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.UserSharedPreference;

public class PlaguesDeatilFargment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = PlaguesDeatilFargment.class.getSimpleName();

    private ViewPager viewPager;
    PagerAdapter adapter;
    private ImageView plagueImage;
    private MullerMediumTextView tvName;


    private String mParam1;
    private String mParam2;
    private UserSharedPreference sharePrefs;
    String plagueName;

    private Plague plague = null;
    private Tracker mTracker;

    /**
     * Defaults to 0, so a bundle without "plague_idx" shows the first plague in the list.
     */
    private int plagueIdx = 0;

    public static PlaguesDeatilFargment newInstance(String param1, String param2) {

        PlaguesDeatilFargment fragment = new PlaguesDeatilFargment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PlaguesDeatilFargment() {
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

            // The value is a position in the data model's full plague list, the same list the
            // diagnostic screen filters; a missing key falls back to 0.
            plagueIdx = bundle.getInt("plague_idx", 0);

            plague = iHuerting.dataModel.getPlagueList().get(plagueIdx);


        }

        // [START shared_tracker]
        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.plaguedetailPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // build a tracking event
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
        // [END shared_tracker]
        plagueName=plague.getName();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plague_detail_layout, container, false);
        // The toolbar and its icons belong to the host activity and are shared between screens, so
        // this fragment resets visibility, background, title and each icon every time its view is
        // created.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.orange_tool_bar_gradient));
        activity.tv_tittle.setText(plagueName);
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);

        activity.thirdImage.setVisibility(View.VISIBLE);
        activity.forthImage.setVisibility(View.GONE);


        activity.thirdImage.setImageResource(R.drawable.back_round);
        // The tag marks thirdImage as the back button; listener() checks this tag before attaching
        // click handlers, so it must be set before listener() runs.
        activity.thirdImage.setTag(R.string.plague_info_back);


        // findViews must come first: setTabLayout needs viewPager, setData needs tvName and
        // plagueImage, and the fifthImage click reads sharePrefs.
        findViews(view);

        listener();

        setTabLayout(view);
        setData();

        return view;

    }

    private void setTabLayout(View view) {

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.description)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.possible_solution)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The tab count is taken from the two tabs just added, so getCount returns 2 and matches
        // the two cases in getItem.
        adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Together with the tab listener below this keeps both sides in sync: swiping a page
        // selects its tab, and tapping a tab moves the pager.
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


    private void setData() {

        tvName.setText(plague.getName());
        // Turns the picture name into a drawable resource name, e.g. "aphid" becomes
        // "drawable/aphid", and looks up its id; an id of 0 means no such resource, and the image
        // view keeps what the layout gave it.
        String image = String.format("drawable/%s",plague.getPictureName());
        int id = getResources().getIdentifier(image, null, activity.getPackageName());
        if (id != 0) {
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), id);
            // decodeResource returns null when the resource can't be decoded as a bitmap, so that
            // case falls back to loading it as a plain Drawable without the rounded-corner step.
            if (bmap != null) {
                plagueImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bmap, 0));

            } else {
                plagueImage.setImageDrawable(getResources().getDrawable(id));
            }


        }
    }

    private void listener() {
        // Handlers are attached only when thirdImage carries the back tag set in onCreateView.
        if (activity.thirdImage.getTag().equals(R.string.plague_info_back)) {

            activity.thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();

                }
            });

            // The fifthImage handler is set even though this fragment never changes that icon's
            // visibility; it opens the campaign pop-up for the stored user id.
            activity.fifthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showUserCampaignPopUp(sharePrefs.getUserId());


                }
            });


        }

    }

    private void findViews(View view) {
        sharePrefs = iHuerting.getPreference();
        plagueImage = (ImageView) view.findViewById(R.id.plagueImage);
        tvName = (MullerMediumTextView) view.findViewById(R.id.tvName);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Only non-premium users get this change; setPadding also sets left, top and right padding
        // to 0 and the bottom to 100 px.
        if (!sharePrefs.getIsPremiumUser())
            viewPager.setPadding(0, 0, 0, 100);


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

    /**
     * Built with the child fragment manager, so the tab fragments belong to this fragment; the
     * pager calls getItem when it needs a page it doesn't already hold.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment=null;

            switch (position) {
                case 0:

                    PlagueDescriptionFragment tab1 = new PlagueDescriptionFragment();
                    fragment=tab1;

                    Bundle descriptionArgs = new Bundle();
                    // The key is "plague_idx", but the value stored is the whole Plague as a
                    // Serializable, not its index.
                    descriptionArgs.putSerializable("plague_idx", plague);
                    tab1.setArguments(descriptionArgs);

                    break;
                case 1:

                    PlaguePossibleSolutionFragment tab2 = new PlaguePossibleSolutionFragment();
                    fragment=tab2;
                    Bundle solutionArgs = new Bundle();
                    solutionArgs.putSerializable("plague_idx", plague);
                    tab2.setArguments(solutionArgs);

                    break;

            }
            // Any position other than 0 or 1 returns null; getCount keeps the pager's positions
            // within 0 to 1 here.
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

}
