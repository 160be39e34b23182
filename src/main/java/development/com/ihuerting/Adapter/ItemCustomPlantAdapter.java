/*
 * Supplies rows for a ListView of plants. A null entry is drawn as a placeholder row with the
 * default_plant picture, rounded when roundedCorners is set. Any other entry is drawn with its
 * name and, if it exists, the stored image_<id>.jpg from external storage. Each getView call
 * inflates a fresh row in both branches.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import development.com.ihuerting.DataModel.ImageHelper;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.MullerRegularTextView;

import java.io.File;
import java.util.ArrayList;

public class ItemCustomPlantAdapter extends BaseAdapter {
    protected ArrayList<Bitmap> bitmapsArray;
    int j = 0;
    protected Activity activity;
    private LayoutInflater inflater;
    protected ArrayList<Plant> items;
    protected boolean roundedCorners;

    public ItemCustomPlantAdapter(Activity activity, ArrayList<Plant> items, boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
        this.activity = activity;
        this.items = items;
        if (roundedCorners) {
            prepareRoundedBitmaps();
        }
    }

    private void prepareRoundedBitmaps() {
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View vi = contentView;
        CustomPlantHolder holder = new CustomPlantHolder();
        Plant item = this.items.get(position);
        if (contentView != null) {
            holder = (CustomPlantHolder) vi.getTag();
        }
        // A null list entry stands for the placeholder row rather than a plant.
        if (item == null) {
            vi = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.default_list_item, null);
            CustomPlantHolder defaultHolder = new CustomPlantHolder();
            defaultHolder.defaultimage = (ImageView) vi.findViewById(R.id.item_defaultimage);
            defaultHolder.name = (MullerRegularTextView) vi.findViewById(R.id.item_name);
            ImageView image = defaultHolder.defaultimage;
            // The identifier is 0 when no default_plant drawable exists, and then the image is
            // left as the layout sets it.
            int resImage = this.activity.getResources().getIdentifier("drawable/default_plant", null, this.activity.getPackageName());
            if (resImage != 0) {
                if (this.roundedCorners) {
                    Bitmap bmap = BitmapFactory.decodeResource(this.activity.getResources(), resImage);
                    if (bmap != null) {
                        // Decodes the drawable and passes it to ImageHelper with 30 as the corner
                        // radius argument.
                        Bitmap bap1 = ImageHelper.getRoundedCornerBitmap(bmap, 30);
                        if (image != null) {
                            image.setImageBitmap(bap1);
                        }
                    }
                } else if (image != null) {
                    image.setImageDrawable(this.activity.getResources().getDrawable(resImage));
                }
            }
        } else {
            // Plant rows use a different layout from the placeholder row, so a recycled view of
            // the other kind could not be reused as is.
            vi = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.plants_row_item, null);
            int plantId = item.getId();
            CustomPlantHolder plantHolder = new CustomPlantHolder();
            plantHolder.image = (ImageView) vi.findViewById(R.id.item_image);
            plantHolder.name2 = (MullerMediumTextView) vi.findViewById(R.id.item_name);
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heurting/Images/";
            File f = new File(file_path + File.separator + String.format("image_%d.jpg", plantId));
            // When no file exists for the plant's id, the image keeps the layout's default.
            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                plantHolder.image.setImageBitmap(myBitmap);
            }
            plantHolder.name2.setText(item.getName());
        }
        return vi;
    }
}
