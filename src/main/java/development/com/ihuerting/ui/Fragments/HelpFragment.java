/*
 * Shows a help web page inside the main activity's shared layout. onCreate reads the optional
 * arguments and a plant under "plant_idx", then sends a screen-view hit and an event hit through
 * the application's shared analytics tracker. onCreateView inflates the layout, resets the toolbar
 * title, background and four image buttons held as static fields on MainActivity, then finds the
 * WebView and starts loading. A nested WebViewClient shows a progress dialog when a page starts
 * and hides it when the page finishes, and onDestroyView dismisses it if one was created.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class HelpFragment extends BaseFragment{

    private static final String TAG = HelpFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Tracker mTracker;
    private Plant plant = null;

    /**
     * Stores the two strings under the param keys for onCreate to read back; it does not set
     * "plant_idx", so plant stays null unless a caller adds that key itself.
     */
    public static HelpFragment newInstance(String param1, String param2) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Obtain the shared Tracker instance.
        iHuerting application = (iHuerting) getActivity().getApplication();
        // The cast requires the activity's application object to be an iHuerting, otherwise it
        // throws ClassCastException.
        mTracker = application.getDefaultTracker();

        Log.i(TAG, "Setting screen name: " + TAG);
        // The screen name is "Activity~" followed by the localized help page string, so it follows
        // the device language.
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.helpPage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
        Bundle bundle = getArguments();

        if (bundle != null) {
            plant = (Plant) bundle.getSerializable("plant_idx");
        }
    }
    WebView helpwebview;
    ProgressDialog progressDialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_layout, container, false);
        // These toolbar widgets are static on MainActivity and shared by every screen, so each
        // fragment must set all of them; here all four images are hidden, but their images and
        // tags are still set because other screens compare tags holding string resource ids with
        // equals.
        MainActivity.tv_tittle.setText(getResources().getString(R.string.help));
        MainActivity.mToolbar.setBackgroundDrawable(
                getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        MainActivity.firstImage.setVisibility(View.GONE);
        MainActivity.secondImage.setVisibility(View.GONE);
        MainActivity.thirdImage.setVisibility(View.GONE);
        MainActivity.forthImage.setVisibility(View.GONE);
        MainActivity.secondImage.setImageResource(R.drawable.back_round);
        MainActivity.thirdImage.setImageResource(R.drawable.add);
        MainActivity.thirdImage.setTag(R.string.info);
        MainActivity.secondImage.setTag(R.string.back_last_action);
        // findview must run before setData, because setData uses helpwebview, which findview
        // assigns.
        findview(view);
        setData();
        return view;
    }

    private void setData() {

        // The client is installed before loadUrl so the first page start already goes through it
        // and shows the dialog.
        helpwebview.setWebViewClient(new myWebClient());
        helpwebview.getSettings().setJavaScriptEnabled(true);
        helpwebview.loadUrl(" https://plantcare.example/help");
    }

    private void findview(View view) {
        helpwebview = (WebView) view.findViewById(R.id.recipes_webview);
        helpwebview.getSettings().setBuiltInZoomControls(true);
    }

    private class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is created only once per fragment and never set back to null, so after
            // its first dismissal later page starts do not show it again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(HelpFragment.this.getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
        }

        /**
         * Loading the URL here and returning true keeps every followed link inside this WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }

    }

    /**
     * Returns false for every back press, so this screen does no back handling of its own.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user returns to this screen from another one.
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
}
