/*
 * Displays a recipes web page inside a WebView under the green toolbar, with every toolbar icon
 * hidden. onCreate records analytics hits and reads an optional serialized plant from the
 * "plant_idx" argument. onCreateView inflates the layout and calls findview before setData,
 * because setData uses the WebView that findview looks up. While a page loads, a "Loading..."
 * progress dialog appears and is cancelled 5 seconds later. onDestroyView dismisses the dialog
 * when the screen goes away.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.UserSharedPreference;

public class RecipesFragment extends BaseFragment {

    private static final String TAG = RecipesFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private WebView recipes_webview;

    private String mParam1;
    private String mParam2;
    /**
     * Stays null unless the arguments bundle holds a serialized plant under "plant_idx".
     */
    private Plant plant = null;

    private Tracker mTracker;

    /**
     * Created on the first page start; because it is never set back to null, later page starts do
     * not show it again.
     */
    ProgressDialog progressDialog = null;

    private UserSharedPreference sharePrefs;

    public static RecipesFragment newInstance(String param1, String param2) {
        RecipesFragment fragment = new RecipesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RecipesFragment() {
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
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.recepiepage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Same screen-view and "Action"/"Share" event pair the other fragments send when created.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());
        Bundle b = getArguments();
        if (b != null) {
            plant = (Plant) b.getSerializable("plant_idx");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recipes_layout, container, false);
        MainActivity.tv_tittle.setText(getResources().getString(R.string.recipes));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable((R.drawable.green_tool_bar_gradient)));
        MainActivity.firstImage.setVisibility(View.GONE);
        MainActivity.secondImage.setVisibility(View.GONE);
        MainActivity.thirdImage.setVisibility(View.GONE);
        MainActivity.forthImage.setVisibility(View.GONE);
        MainActivity.secondImage.setImageResource(R.drawable.back_round);
        MainActivity.thirdImage.setImageResource(R.drawable.add);
        // Tags are set even though both images are hidden, so tag checks made elsewhere see this
        // screen's values.
        MainActivity.thirdImage.setTag(R.string.info);
        MainActivity.secondImage.setTag(R.string.back_last_action);
        findview(view);
        sharePrefs = iHuerting.getPreference();
        // Non-premium users get 200 pixels of bottom padding inside the WebView.
        if (!sharePrefs.getIsPremiumUser()) {
            recipes_webview.setPadding(0, 0, 0, 200);
        }
        setData();
        return view;
    }

    private void setData() {
        // The client is set before loadUrl so that the first page start already triggers the
        // progress dialog. JavaScript is enabled for the loaded page.
        recipes_webview.setWebViewClient(new myWebClient());
        recipes_webview.getSettings().setJavaScriptEnabled(true);
        recipes_webview.loadUrl("https://garden-app.example/recetas/");
    }

    /**
     * Keeps link navigation inside this WebView through the default handling and drives the
     * loading dialog from page-start events.
     */
    private class myWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The null check makes sure at most one dialog instance exists for this fragment.
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            // Dismiss the progress dialog after 5 seconds regardless of load state
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.cancel();
                }
            };
            // Each page start posts its own cancel 5000 ms later on a Handler bound to the current
            // thread, so several quick navigations each schedule a cancel of the same dialog.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 5000);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    private void findview(View view) {
        recipes_webview = (WebView) view.findViewById(R.id.recipes_webview);
        // Turns on pinch and built-in zoom for the recipe pages.
        recipes_webview.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.showusercampaignScreen();
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is shown in the activity's window, so it goes when this screen does.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String path, Bitmap imageName) {

    }
}
