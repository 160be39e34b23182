/*
 * Feeds plants to an AdapterView, one row per plant with an upper-cased header and a picture. The
 * list passed in is kept by reference, and getView binds each row while holding that list's lock.
 * The picture comes from a bundled drawable named after the plant, loaded by Picasso, when one
 * exists. Otherwise it comes from image_<id>.jpg under heurting/Images on external storage, and
 * failing that from the default image.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerMediumTextView;

import java.io.File;
import java.util.ArrayList;

public class PlantsAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes to it show up on
     * the next rebind.
     */
    public ArrayList<Plant>  items;
    int	itemcount = 0;
     protected boolean isAddPlant;
     protected boolean roundedCorners;
    protected ArrayList<Bitmap>  bitmapsArray;
     protected Activity activityNew;

    public PlantsAdapter(FragmentActivity activity, ArrayList<Plant> updatedPlantlist, boolean roundCorner)
    {
        roundedCorners = roundCorner;
        activityNew = activity;
        items = updatedPlantlist;
        // Set to false here and nowhere else in this class, so getCount equals items.size() and
        // getView never gets a position past the list.
        isAddPlant=false;
        inflater = LayoutInflater.from(activityNew);
        itemcount = 0;
        if(roundedCorners){

            prepareRoundedBitmaps();
        }

    }

    @Override
    public int getCount() {
        int nRet = items.size();
        if (isAddPlant) nRet++;
        return nRet;
    }

    @Override
    public Object getItem(int position)
    {
        // Any position at or past items.size() gives null rather than throwing.
        Object retObject = null;

        if (position<items.size()) {
            retObject = items.get(position);
        }

        return retObject;
    }

    @Override
    public long getItemId(int position) {
        // Uses the same bound as getItem: an out-of-range position gives id 0.
        return (position>=items.size()) ? 0 :items.get(position).getId();
    }


    private static class ViewHolder {
        ImageView img_Show;
        MullerMediumTextView tv_Header;

    }
    private LayoutInflater inflater;

    /**
     * Reassigned on each getView call, so it only holds the holder of the row bound last.
     */
    private ViewHolder viewHolder;

    private void prepareRoundedBitmaps(){
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {

        // Binding holds the list's monitor. This only excludes other code that also synchronizes
        // on this same list object.
        synchronized(items) {
            viewHolder = new ViewHolder();

            if(convertView==null){

                convertView = inflater.inflate(R.layout.plants_row_item, null);
                viewHolder.tv_Header = (MullerMediumTextView)
                        convertView.findViewById(R.id.item_name);
                viewHolder.img_Show = (ImageView) convertView.findViewById(R.id.item_image);
                // Tagging the row lets a recycled convertView skip the two findViewById lookups.
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Plant item = items.get(position);

            int plantid=item.getId();
            // For picture name tomato the path is drawable/tomato; getIdentifier returns 0 when no
            // such drawable is bundled.
            String imagePath= String.format("drawable/%s", item.getPictureName());
            int imageResourceId = activityNew.getResources().getIdentifier(imagePath, null, activityNew.getPackageName());
            // The header shows nameCount, not name. Plant defaults it to an empty string, so
            // toUpperCase below gets a non-null value unless it was set to null.
            String name = item.getNameCount();

            viewHolder.tv_Header.setText(name.toUpperCase());

            if (imageResourceId!=0) {
                imageResourceId = activityNew.getResources().getIdentifier(imagePath, null, activityNew.getPackageName());
                Picasso.with(activityNew).load(imageResourceId).into(viewHolder.img_Show);
            }
            else
            {
                // Fall back to a picture stored on external storage, then to the default image
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heurting/Images/";
                // For plant id 12 this looks for image_12.jpg in that folder.
                File f = new File(file_path + File.separator + String.format("image_%d.jpg", plantid));

                if (f.exists()){
                    Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    viewHolder.img_Show.setImageBitmap(myBitmap);
                }
                else{
                    viewHolder.img_Show.setImageDrawable(activityNew.getResources().getDrawable(R.drawable.default_image));
                }
            }

            return convertView;
        }

    }
}
