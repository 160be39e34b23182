/*
 * Shows symptoms from two parallel arrays, names and drawable ids, with each row drawing the image
 * and its upper-cased name. A row turns red and shows its overlay when its position is in the
 * selected list, unless the position is also in the unchecked list, which takes precedence. Both
 * lists are held by reference, so the caller's later changes appear on the next bind.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PlagueSymptomsAdapter extends BaseAdapter {

    protected boolean roundedCorners;
    protected ArrayList<Plague> cloneItems;
    Activity activity;
    protected ArrayList<Bitmap> bitmapsArray;
     String[] symptom;
    int[] images;
    ArrayList<Plague> items;
    List<Integer> myList;
    List<Integer> myListunchecked;

    /**
     * The arrays and lists are kept by reference, not copied; either list may be null, which
     * counts as empty.
     */
    public PlagueSymptomsAdapter(MainActivity mactivity, int[] drwablearray, String[] symptomsName, List<Integer> positiontheyaretaken, List<Integer> myListunchecked) {
        activity = mactivity;
        symptom = symptomsName;
        images=drwablearray;
        myList=positiontheyaretaken;
        this.myListunchecked = myListunchecked;
    }


    @Override
    public int getCount() {
        // The row count follows the names, so the drawable array must be at least as long.
        return symptom.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        SymptomHolder holder;

        if (convertView == null) {

            LayoutInflater vinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = vinflater.inflate(R.layout.symptoms_row_item, null);
            holder = new SymptomHolder();
            holder.image = (ImageView) vi.findViewById(R.id.item_image);
            holder.name = (TextView) vi.findViewById(R.id.item_name);
            holder.overlay = vi.findViewById(R.id.overlay);

            vi.setTag(holder);
        } else {
            holder = (SymptomHolder) vi.getTag();
        }
        // Display symptom image here
        ImageView image = holder.image;

        // The color and overlay are reset on every bind because recycled views keep state from
        // earlier positions. The fragment announces each change of the two lists, so a bind
        // announces none.
        if (myList !=null && myList.contains(position)) {
            holder.name.setTextColor(Color.RED);
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.WHITE);
            holder.overlay.setVisibility(View.GONE);
        }

        // A position found in both lists ends up white with no overlay.
        if (myListunchecked !=null && myListunchecked.contains(position)) {
            holder.name.setTextColor(Color.WHITE);
            holder.overlay.setVisibility(View.GONE);
        }
        // fit waits until the ImageView has a size before loading, then centerCrop fills it.
        Picasso.with(activity).load(images[position]).fit().centerCrop().into(image);

        TextView name  = holder.name;
      name.setText(symptom[position].toUpperCase());

        return vi;
    }
}
