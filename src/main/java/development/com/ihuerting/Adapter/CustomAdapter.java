package development.com.ihuerting.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import development.com.ihuerting.DataModel.webservice.pojo.CountryListPojo;
import development.com.ihuerting.R;

import java.util.ArrayList;

/**
 * Spinner adapter for the registration's country list: one row per country, its name in
 * R.id.tvLanguage (RegistrationActivity reads the chosen name from there).
 */
public class CustomAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CountryListPojo.CountryList> countries;

    public CustomAdapter(Context context, ArrayList<CountryListPojo.CountryList> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        // The list is the one passed in, so changes to it appear after notifyDataSetChanged.
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a country only while the list keeps its
        // order.
        return position;
    }

    /**
     * Also serves the drop-down list, which BaseAdapter builds through getView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The spinner hands back a row it has shown before; a new one is inflated only when there
        // is none to reuse.
        if (convertView == null) {
            // attachToRoot is false because the spinner adds the row to its parent itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.country_row, parent, false);
        }
        TextView tvLanguage = (TextView) convertView.findViewById(R.id.tvLanguage);
        tvLanguage.setText(countries.get(position).getCountryName());
        return convertView;
    }
}
