/*
 * Shows the same about screen as AboutFragment: Twitter and Facebook links in the user's language
 * plus a back button. Here, back goes through the host activity's own back handling instead of
 * replacing the fragment. onCreate logs, then reports a screen view and a Share event to the
 * application tracker. onCreateView restyles the activity's shared toolbar, reads the saved
 * language, finds the buttons and registers this fragment as their listener. Free users get extra
 * margins around the bottom block.
 */
package development.com.ihuerting.ui.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class AboutNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayout linearbottom;
    Button twitterButton, facebookButton, backButton;
    private UserSharedPreference sharePrefs;
    private static final String TAG = AboutFragment.class.getSimpleName();
    private Tracker mTracker;
    private String savedValue;
    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AboutNewFragment.
     */
    public static AboutNewFragment newInstance(String param1, String param2) {
        // The strings travel in the arguments Bundle, so they survive the platform re-creating the
        // fragment through its empty constructor.
        AboutNewFragment fragment = new AboutNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so showusercampaignScreen runs again
        // whenever the user comes back to this page.
        activity.showusercampaignScreen();

    }

    public AboutNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, which leaves
        // both parameters null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        // Setting the screen name first makes the screen view hit below carry it. The hits are
        // sent again on every onCreate.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.aboutPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_activity_layout, container, false);
        // The toolbar and image slots are owned by the host activity and shared across screens.
        // This screen sets its own background and title and hides all four image slots.
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.tv_tittle.setText(getResources().getString(R.string.about));
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);
        // The user's language ("English" or "Spanish") as the login and the settings keep it; anything but
        // English takes the Spanish links in onClick.
        savedValue=iHuerting.getPreference().getUserSettingLanguage();
        // savedValue is read before listener(), so onClick never runs before the language is
        // known.
        findViews(view);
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
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.twitterButton:
               // equalsIgnoreCase matches a stored "English" against the lowercase literal, so
               // both spellings open the English page.
               if(savedValue.equalsIgnoreCase("english")){
                    Uri uritwitter = Uri.parse("https://twitter.example/garden-app-en");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uritwitter);
                   startActivity(intent);
                   }
                else {
                    Uri uritwitter = Uri.parse("https://twitter.example/garden-app-es");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uritwitter);
                   startActivity(intent);
                   }
                break;
            case R.id.facebookButton:
              if(savedValue.equalsIgnoreCase("english")){
                    Uri urifacebook = Uri.parse("https://facebook.example/garden-app-en/?fref=ts");
                    Intent intent = new Intent(Intent.ACTION_VIEW, urifacebook);
                  startActivity(intent);
                  }
                else {
                    Uri urifacebook = Uri.parse("https://facebook.example/garden-app-es/?fref=ts");
                    Intent intent = new Intent(Intent.ACTION_VIEW, urifacebook);
                  startActivity(intent);
                  }
                break;
            case R.id.backButton:
                // Leaves the screen the same way the device back key does, through the host
                // activity's onBackPressed.
                activity.onBackPressed();
                break;

            default:
                break;
        }


    }

    private void listener() {
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void findViews(View view) {
        sharePrefs = iHuerting.getPreference();
        twitterButton = (Button) view.findViewById(R.id.twitterButton);
        facebookButton = (Button) view.findViewById(R.id.facebookButton);
        backButton = (Button) view.findViewById(R.id.backButton);
        linearbottom=(LinearLayout)view.findViewById(R.id.linearbottom);
        // Only free users get new params: full size, with a 50 px top margin and a 200 px bottom
        // margin (setMargins takes pixels). Premium users keep the layout file's margins.
        if (!sharePrefs.getIsPremiumUser()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0,50,0,200);
                linearbottom.setLayoutParams(params);


        }

    }
}
