/*
 * Shows an advice page from a fixed web address in a WebView, with JavaScript and built-in zoom
 * enabled, under a toolbar whose icons are all hidden. onCreateView binds the WebView in findviews
 * before setData installs myWebClient and starts the load, so the client sees the first page
 * start. myWebClient shows a loading dialog the first time a page starts and posts its
 * cancellation seven seconds later. onDestroyView dismisses that dialog if it exists, and onCreate
 * sends an analytics screen view and an action event each time the fragment is created.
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
import development.com.ihuerting.utils.UserSharedPreference;

public class AdviceFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = AdviceFragment.class.getSimpleName();

    private String mParam1;
    private String mParam2;
    /**
     * Read from the serializable "plant_idx" argument in onCreate, and null when it is absent.
     */
    private Plant plant = null;
    private WebView advices_webview;
    private Tracker mTracker;
    private UserSharedPreference sharePrefs;

    public static AdviceFragment newInstance(String param1, String param2) {
        AdviceFragment fragment = new AdviceFragment();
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            plant = (Plant) bundle.getSerializable("plant_idx");
        }
        // Google Analytics
        iHuerting application = (iHuerting) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        Log.i(TAG, "Setting screen name: " + TAG);
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.advicepage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.advice_layout, container, false);
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.advice));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.firstImage.setVisibility(View.GONE);
        // Every toolbar icon is hidden on this screen; the images and tags below are set while
        // they stay hidden.
        activity.secondImage.setVisibility(View.GONE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);

        activity.secondImage.setImageResource(R.drawable.back_round);
        activity.thirdImage.setImageResource(R.drawable.add);
        activity.thirdImage.setTag(R.string.info);
        activity.secondImage.setTag(R.string.back_last_action);
        // findviews must come before setData, which uses advices_webview without a null check.
        findviews(view);
        sharePrefs = iHuerting.getPreference();
        // Non-premium users get 200 pixels of bottom padding inside the WebView.
        if (!sharePrefs.getIsPremiumUser()){
            advices_webview.setPadding(0,0,0,200);

        }
        setData();

        return view;
    }

    private void setData(){
        // The client is installed and JavaScript enabled before loadUrl, so the very first load
        // already runs with both.
        advices_webview.setWebViewClient(new myWebClient());
        advices_webview.getSettings().setJavaScriptEnabled(true);
        advices_webview.loadUrl("https://garden-blog.example/category/blog/");
    }

    private void findviews(View view){
        advices_webview=(WebView)view.findViewById(R.id.advices_webview);
        // for making webview with zoom control
        advices_webview.getSettings().setBuiltInZoomControls(true);
    }


    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isOnline) {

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
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {

    }



    /**
     * Shared between myWebClient and onDestroyView. It is null until the first page start and is
     * never reset to null in this class.
     */
    ProgressDialog progressDialog = null;
    private class myWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to WebViewClient's default, which lets this WebView load the URL itself
            // instead of handing it elsewhere.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the first page start creates and shows the dialog. Later starts, such as after
            // following a link, reuse the same object and show nothing new, yet each one still
            // posts another cancel.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            // The cancel fires 7000 ms after the start whether or not the page has finished, since
            // onPageFinished does not touch the dialog.
            Runnable progressRunnable = new Runnable() {

                @Override
                public void run() {
                    progressDialog.cancel();
                }
            };

            // Handler() binds to the calling thread's looper, which for WebViewClient callbacks is
            // the UI thread, so the cancel runs there.
            Handler pdCanceller = new Handler();
            pdCanceller.postDelayed(progressRunnable, 7000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

}
