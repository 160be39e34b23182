/*
 * Shows the about screen inside the host activity's shared toolbar and content area, with Twitter
 * and Facebook buttons and a back button. onCreate reports a screen view and a Share event to the
 * application's analytics tracker. onCreateView restyles the shared toolbar, reads the saved
 * language, finds the buttons and makes this fragment their click listener. onClick chooses the
 * English or Spanish page from that language and opens it with an ACTION_VIEW intent. Free users
 * get extra margins around the bottom block.
 */
package development.com.ihuerting.ui.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

/**
 * Screen that links out to the app's social pages in the user's language. Back
 * always replaces the current fragment with a new TasksFragment rather than popping the back
 * stack.
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes its two strings under and onCreate reads them back from.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Button twitterButton, facebookButton, backButton;
    LinearLayout linearbottom;
    private UserSharedPreference sharePrefs;
    private static final String TAG = AboutFragment.class.getSimpleName();
    FragmentManager fragmentM;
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
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(String param1, String param2) {
        // The strings go in the arguments Bundle, not constructor parameters, so they survive when
        // the platform re-creates the fragment through its empty constructor.
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance, and both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }



        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // The screen name is set before the hits so the screen view sent next carries it. Both
        // hits go out again on every onCreate, including when a configuration change re-creates
        // the fragment.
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
        // The toolbar and its four image slots belong to the host activity and are shared by every
        // screen, so each screen resets them. This one gets a green toolbar, the about title and
        // no action icons.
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
        // The language is read before listener() wires the buttons, so onClick never runs before
        // savedValue is set.
        findViews(view);
        listener();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        activity.showusercampaignScreen();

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
                // equalsIgnoreCase lets a stored "English" match the lowercase literal, so either
                // spelling opens the English page.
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
                // The manager is fetched from the host activity on each click. The custom
                // animation slides the new fragment in from the left, and the exit animation is 0,
                // so the about screen leaves without one.
                fragmentM = activity.getSupportFragmentManager();
                TasksFragment tasksFragment = new TasksFragment();
                FragmentTransaction fragmentTransaction = fragmentM.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                fragmentTransaction.replace(R.id.container_body, tasksFragment);
                fragmentTransaction.commit();
                break;

            default:
                break;
        }


    }

    /**
     * All three buttons share this fragment as their listener, and onClick tells them apart by
     * view id.
     */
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
        // Premium users keep the margins from the layout file. Everyone else gets full-size params
        // with 50 px above and 200 px below, since setMargins takes pixels.
        if (!sharePrefs.getIsPremiumUser()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0,50,0,200);
            linearbottom.setLayoutParams(params);


        }

    }
}
