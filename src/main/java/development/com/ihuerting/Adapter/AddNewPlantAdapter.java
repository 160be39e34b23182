/*
 * Shows plant rows in a RecyclerView. When isAddPlant is set, it adds one extra trailing row that
 * opens the custom-plant screen. Binding reads from items, while cloneItems keeps the full list,
 * so the Filter can narrow items by name and later restore it. Each row's picture comes from a
 * drawable named by the plant's picture name, then from a stored image_<id>.jpg file, and
 * otherwise a default image. Taps on a row's add and info icons go to the listener inherited from
 * BaseRecyelerAdatper, so setOnClickListioner must be called before those icons are tapped.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Fragments.CustomPlantMasterFragment;
import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.utility;

import java.io.File;
import java.util.ArrayList;

public class AddNewPlantAdapter extends BaseRecyelerAdatper implements Filterable {
    protected ArrayList<Bitmap> bitmapsArray;
    /**
     * Holds the plant of the latest bind and is shared by all rows, so the click handlers below
     * use their captured position instead of this field.
     */
    Plant item;
    protected Activity activityNew;
    protected MainActivity activity;
    /**
     * Full list used by the filter; it starts as the same object as items and stays that list
     * while publishResults replaces items.
     */
    protected ArrayList<Plant> cloneItems;
    /**
     * When true, getItemCount reserves one slot after the last plant for the add row.
     */
    protected boolean isAddPlant;
    protected boolean roundedCorners;
    public ArrayList<Plant> items;

    /**
     * The first MainActivity is kept as activityNew and used for resources, image loading and
     * hiding the keyboard; the last one is kept as activity.
     */
    public AddNewPlantAdapter(MainActivity activity, ArrayList<Plant> items, boolean roundedCorners, boolean isAddPlant, MainActivity mainActivity) {
        this.isAddPlant = isAddPlant;
        this.roundedCorners = roundedCorners;
        this.activityNew = activity;
        this.items = items;
        this.cloneItems = this.items;
        this.activity = mainActivity;
        if (roundedCorners) {
            prepareRoundedBitmaps();
        }
    }

    private void prepareRoundedBitmaps() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The add row and the plant rows all use this one layout, so each bind must reset text,
        // padding and listeners.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plants_row_itemcopy, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // This branch sets padding and text size on a recycled holder; plant rows set them back to
        // the layout's.
        if (position == this.items.size()) {
            viewHolder.name.setText(R.string.addPlantLastItemText);
            viewHolder.name.setPadding(8, 8, 8, 8);
            viewHolder.name.setTextSize(14.0f);
            viewHolder.image.setImageResource(R.drawable.default_plant);
            // Puts back the main toolbar, hides the search bar, clears the search text, closes the
            // keyboard, and then pushes the custom-plant fragment.
            viewHolder.rlTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.mToolbar.setVisibility(View.VISIBLE);
                    MainActivity.searchToolbar.setVisibility(View.GONE);
                    MainActivity.etSearch.setText("");
                    utility.HideKeyboard(AddNewPlantAdapter.this.activityNew);
                    CustomPlantMasterFragment fragment = new CustomPlantMasterFragment();
                    MainActivity.self.pushFragment(fragment);
                }
            });
            return;
        }
        try {
            this.item = this.items.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        int plantId = this.item.getId();
        // Forms a name such as "drawable/basil". getIdentifier resolves it within this package and
        // returns 0 when no drawable has that name.
        String drawableName = String.format("drawable/%s", this.item.getPictureName());
        int resId = this.activityNew.getResources().getIdentifier(drawableName, null, this.activityNew.getPackageName());
        if (resId != 0) {
            int resId2 = this.activityNew.getResources().getIdentifier(drawableName, null, this.activityNew.getPackageName());
            Picasso.with(this.activityNew).load(resId2).fit().centerCrop().into(viewHolder.image);
        } else {
            // Falls back to a file under external storage, so plant id 7 gives
            // ".../heurting/Images//image_7.jpg".
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heurting/Images/";
            File f = new File(file_path + File.separator + String.format("image_%d.jpg", plantId));
            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                viewHolder.image.setImageBitmap(myBitmap);
            } else {
                // Used when there is neither a drawable nor a stored file for the plant.
                Picasso.with(this.activityNew).load(R.drawable.default_image).into(viewHolder.image);
            }
        }
        // Converts 4 dp to pixels, rounding to the nearest pixel: at density 2.0, 8.5 becomes 8.
        int padding = (int) (4 * this.activityNew.getResources().getDisplayMetrics().density + 0.5f);
        viewHolder.name.setPadding(padding, padding, padding, padding);
        // Plant rows use 12 sp and the add row uses 14 sp, so the size is set on every bind.
        viewHolder.name.setTextSize(12.0f);
        viewHolder.name.setText(this.item.getName());
        viewHolder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Shows the overlay and top layout for 2000 ms, then sets them to INVISIBLE so
                // they keep their space.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.overlay.setVisibility(View.VISIBLE);
                        viewHolder.topLayout.setVisibility(View.VISIBLE);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.overlay.setVisibility(View.INVISIBLE);
                                viewHolder.topLayout.setVisibility(View.INVISIBLE);
                            }
                        }, 2000L);
                    }
                });
            }
        });
        // Both icons pass the same position, so only the view argument tells the listener which
        // icon was tapped.
        viewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewPlantAdapter.this.listener.onClick(v, position);
            }
        });
        viewHolder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewPlantAdapter.this.listener.onClick(v, position);
            }
        });
    }

    /**
     * With 5 plants and isAddPlant set, this returns 6 and position 5 is drawn as the add row.
     * Without the flag, no position equals items.size().
     */
    @Override
    public int getItemCount() {
        int nRet = this.items.size();
        if (this.isAddPlant) {
            return nRet + 1;
        }
        return nRet;
    }

    /**
     * Builds a new Filter on each call. All of its filtering reads cloneItems, never the narrowed
     * items.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Swaps in the result list. With an empty query, items becomes cloneItems itself
                // again.
                AddNewPlantAdapter.this.items = (ArrayList) results.values;
                AddNewPlantAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<Plant> FilteredArrList = new ArrayList<>();
                // Rebuilds the backup from the current items when it is missing.
                if (AddNewPlantAdapter.this.cloneItems == null) {
                    AddNewPlantAdapter.this.cloneItems = new ArrayList<>(AddNewPlantAdapter.this.items);
                }
                // A null or empty query restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = AddNewPlantAdapter.this.cloneItems.size();
                    results.values = AddNewPlantAdapter.this.cloneItems;
                } else {
                    // Matching ignores case and looks for a substring, so "bas" matches "Basil".
                    CharSequence sequence = constraint.toString().toLowerCase();
                    for (int i = 0; i < AddNewPlantAdapter.this.cloneItems.size(); i++) {
                        String data = AddNewPlantAdapter.this.cloneItems.get(i).getName();
                        if (data.toLowerCase().contains(sequence.toString())) {
                            FilteredArrList.add(AddNewPlantAdapter.this.cloneItems.get(i));
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int id;
        ImageView image;
        ImageView imgAdd;
        ImageView imgInfo;
        View overlay;
        RelativeLayout rlTop;
        LinearLayout topLayout;
        MullerMediumTextView name;

        public ViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.item_image);
            this.imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
            this.imgInfo = (ImageView) view.findViewById(R.id.imgInfo);
            this.overlay = view.findViewById(R.id.overlay);
            this.rlTop = (RelativeLayout) view.findViewById(R.id.rlTop);
            this.topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
            this.name = (MullerMediumTextView) view.findViewById(R.id.item_name);
        }
    }
}
