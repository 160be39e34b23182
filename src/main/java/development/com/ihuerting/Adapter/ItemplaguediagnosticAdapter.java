/*
 * Supplies plague rows for an Android list, one per Plague, each showing its picture and
 * upper-cased name. The picture is a drawable found by the plague's picture name, with
 * default_image when none matches. Rows are recycled through a holder kept in each view's tag.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;

import java.util.ArrayList;

public class ItemplaguediagnosticAdapter extends BaseAdapter {
    protected boolean roundedCorners;
    protected Activity activity;
    public ArrayList<Plague> items;
    protected ArrayList<Bitmap> bitmapsArray;

    public ItemplaguediagnosticAdapter(MainActivity activity, ArrayList<Plague> localPlaguelist, boolean roundedCorners) {
        this.activity = activity;
        items = localPlaguelist;
        this.roundedCorners = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the plague's own id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        Plague data = items.get(position);
        PlagueNewHolder holder;

        // A new row's views are looked up once and kept in its tag. A recycled row reuses that
        // holder, and both its image and name are set again below.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_item_layout, null);

            holder = new PlagueNewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.item_image);
            holder.name = (TextView) vi.findViewById(R.id.item_name);

            // The holder keeps the id of the plague that first filled the row; it is not updated
            // when the row is recycled.
            holder.id = data.getId();
            vi.setTag(holder);
        }
        else {
            holder = (PlagueNewHolder) vi.getTag();
        }

        ImageView image = holder.image;
        String uri = String.format("drawable/%s", data.getPictureName());
        int resId = activity.getResources().getIdentifier(uri, null, activity.getPackageName());
        // When no drawable matches the picture name the row shows the layout's default image, not
        // a recycled row's previous picture.
        if (resId != 0) {
            if (roundedCorners) {
                Bitmap roundedBitMap = bitmapsArray.get(position);
                if (roundedBitMap != null) {
                    image.setImageBitmap(roundedBitMap);
                } else {
                    image.setImageDrawable(activity.getResources().getDrawable(resId));
                }
            } else {
                image.setImageDrawable(activity.getResources().getDrawable(resId));
            }

        } else {
            image.setImageResource(R.drawable.default_image);
        }

        TextView name = holder.name;
        // Names are shown upper-cased using the default locale.
        name.setText(data.getName().toUpperCase());

        return vi;
    }
}
