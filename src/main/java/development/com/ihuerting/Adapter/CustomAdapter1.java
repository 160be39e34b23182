/*
 * Shows a campaign web page in a RecyclerView row holding a WebView. It has one row when at least
 * one campaign exists and none otherwise. That row always loads the first campaign's URL.
 */
package development.com.ihuerting.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import development.com.ihuerting.DataModel.webservice.pojo.CampaignPojo;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;

import java.util.ArrayList;

public class CustomAdapter1 extends RecyclerView.Adapter<CustomAdapter1.MyViewHolder> {
    Context context;
    private ArrayList<CampaignPojo.Campaign> dataSet;
    String[] url;

    public CustomAdapter1(FragmentActivity activity, ArrayList<CampaignPojo.Campaign> campaign) {
        this.context = activity;
        this.dataSet = campaign;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // The zoom, client and JavaScript settings are applied on every bind, before loadUrl, so
        // the page loads with them in place.
        holder.webviewname.getSettings().setBuiltInZoomControls(true);
        // Page navigation callbacks go to MainActivity.MyWebClient instead of the WebView's
        // default handling.
        holder.webviewname.setWebViewClient(new MainActivity.MyWebClient());
        holder.webviewname.getSettings().setJavaScriptEnabled(true);
        // Reads only element 0; an empty campaign list has no row to bind.
        holder.webviewname.loadUrl(this.dataSet.get(0).getWeburl());
    }

    @Override
    public int getItemCount() {
        // One row for the single page loaded in onBindViewHolder, none without a campaign.
        return dataSet.isEmpty() ? 0 : 1;
    }

    /**
     * Finds the row's WebView once when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        WebView webviewname;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.webviewname = (WebView) itemView.findViewById(R.id.webviewclient);
        }
    }
}
