/*
 * Shows a list of dates, one text row per Date, each written as a two-digit day, the full month
 * name and a four-digit year.
 */
package development.com.ihuerting.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import development.com.ihuerting.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListViewAdapter extends BaseAdapter{
    Context context;
    List<Date> date;

    public ListViewAdapter(FragmentActivity activity, List<Date> dates) {
        context=activity;
        date=dates;

    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId both return the position itself, not the Date.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView=inflater.inflate(R.layout.listrow_layout, null);
        TextView dateview=(TextView)gridView.findViewById(R.id.tvDate);


        try {
            // Month names come from the default locale.
            SimpleDateFormat formatneeded = new SimpleDateFormat("dd-MMMM-yyyy");

            // The Date itself is formatted; a round trip through its text could misread the time
            // zone and shift the day.
            Date date1 = date.get(position);

            String formattedDate = formatneeded.format(date1);
            dateview.setText(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gridView;
    }
}
