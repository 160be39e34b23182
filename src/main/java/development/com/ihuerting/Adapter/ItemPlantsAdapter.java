/*
 * Supplies plant rows for an Android list, one per Plant, plus a trailing "add plant" row when
 * isAddPlant is set. getCount, getItem, getItemId and getView all treat that extra row the same
 * way: getCount adds one, getItem returns null for it, getItemId returns 0, and getView draws it
 * as text only. When roundedCorners is set, bitmapsArray is built once at construction. getView
 * reads it at the row's position and falls back to the plain drawable for null entries.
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

import development.com.ihuerting.DataModel.ImageHelper;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerMediumTextView;

import java.util.ArrayList;

public class ItemPlantsAdapter extends BaseAdapter {

    protected boolean roundedCorners;
    protected Activity activityNew;
    protected ArrayList<Plant> items;
    protected boolean isAddPlant;
    protected ArrayList<Bitmap> bitmapsArray;

    private void prepareRoundedBitmaps(){
        bitmapsArray = ImageHelper.getRoundedPlantBitmaps(activityNew, items, 30);
    }

    /**
     * The rounded-corner flag fills bitmapsArray through prepareRoundedBitmaps.
     */
    public ItemPlantsAdapter(Activity activity, ArrayList<Plant> items, boolean roundedCorners, boolean isAddPlant){
        this.isAddPlant = isAddPlant;
        this.roundedCorners = roundedCorners;
        activityNew = activity;
        this.items = items;
        if (roundedCorners){
            prepareRoundedBitmaps();
        }
    }

    /**
     * Same as the four-argument constructor with isAddPlant false, so the list has no trailing add
     * row.
     */
    public ItemPlantsAdapter(Activity activity, ArrayList<Plant> items, boolean roundedCorners){
        this.roundedCorners = roundedCorners;
        activityNew = activity;
        this.items = items;
        isAddPlant = false;
        if (roundedCorners){
            prepareRoundedBitmaps();
        }
    }

    @Override
    public int getCount() {
        // Example: three plants with isAddPlant set give 4 rows, and position 3 is the add row.
        int nRet = items.size();
        if (isAddPlant) nRet++;
        return nRet;
    }

    @Override
    public Object getItem(int position) {
        Object retObject = null;
        // Positions at or past items.size() are the add row, which has no Plant, so null is
        // returned for them.
        if (position < items.size()) retObject = items.get(position);
        return retObject;
    }

    @Override
    public long getItemId(int position) {
        long nRet=0;
        // The add row reports id 0, matching the holder id getView gives it.
        if (position< items.size()) nRet=items.get(position).getId();
        return nRet;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View vi=contentView;

        if (position >= items.size()){
            // extra trailing row used as the "add plant" entry
            LayoutInflater inflater = (LayoutInflater)activityNew.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The add row never reuses contentView. It is inflated fresh, gets the add text with a
            // small left padding, and has its image hidden so only the text shows.
            vi = inflater.inflate(R.layout.plants_row_item, null);

            PlantHolder holder = new PlantHolder();
            holder.image=(ImageView) vi.findViewById(R.id.item_image);
            holder.name=(MullerMediumTextView) vi.findViewById(R.id.item_name);

            holder.id=0;
            holder.name.setText(R.string.addPlantLastItemText);
            holder.name.setPadding(10, 0, 0, 0);
            holder.image.setVisibility(View.GONE);

            vi.setTag(holder);
        }
        else {
            Plant data = items.get(position);
            PlantHolder holder;

            // Either way a fresh row is built; its image and name are filled below.
            if (contentView== null) {
                LayoutInflater inflater = (LayoutInflater) activityNew.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.plants_row_item, null);

                holder = new PlantHolder();
                holder.image = (ImageView) vi.findViewById(R.id.item_image);
                holder.name = (MullerMediumTextView) vi.findViewById(R.id.item_name);

                holder.id = data.getId();

                vi.setTag(holder);
            } else {
                LayoutInflater inflater = (LayoutInflater) activityNew.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.plants_row_item, null);

                holder = new PlantHolder();
                holder.image = (ImageView) vi.findViewById(R.id.item_image);
                holder.name = (MullerMediumTextView) vi.findViewById(R.id.item_name);

                holder.id = data.getId();
            }
            ImageView image = holder.image;
            // The plant's picture name is looked up as a drawable by name in the app's package, as
            // drawable/<name>.
            String uri = String.format("drawable/%s", data.getPictureName());
            int resId = activityNew.getResources().getIdentifier(uri, null, activityNew.getPackageName());
            // getIdentifier returns 0 when no drawable matches the name, in which case the
            // image is left as the layout's default.
            if (resId != 0) {
                if (roundedCorners) {
                    // bitmapsArray is indexed by the same position as items. A null slot means no
                    // rounded bitmap was made, so the full drawable is shown instead.
                    Bitmap roundedBitMap = bitmapsArray.get(position);
                    if (roundedBitMap != null) {
                        image.setImageBitmap(roundedBitMap);
                    } else {
                        image.setImageDrawable(activityNew.getResources().getDrawable(resId));
                    }
                } else {
                    image.setImageDrawable(activityNew.getResources().getDrawable(resId));
                }
            }
            MullerMediumTextView name = holder.name;
            // Names are shown upper-cased using the default locale.
            name.setText(data.getName().toUpperCase());
        }

        return vi;
    }
}
