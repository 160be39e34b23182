/*
 * Supplies rows for a ListView of plagues and filters them by name. A new row is inflated only
 * when no recycled view is given; its PlagueHolder is stored as the view's tag and reused on later
 * binds. Each row shows the drawable named by the plague's picture name, or default_image, with
 * the name in upper case. As in the plant adapter, cloneItems keeps the full list while the filter
 * swaps items.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import development.com.ihuerting.DataModel.Plague;
import development.com.ihuerting.R;

import java.util.ArrayList;

public class ItemPlagueAdapter extends BaseAdapter implements Filterable {
    protected ArrayList<Bitmap> bitmapsArray;
    protected Activity activity;
    protected ArrayList<Plague> cloneItems;
    public ArrayList<Plague> items;
    /**
     * The constructor never assigns this field, so it keeps false and getView does not read
     * bitmapsArray.
     */
    protected boolean roundedCorners = false;

    public ItemPlagueAdapter(Activity activity, ArrayList<Plague> items, boolean roundedCorners) {
        this.activity = activity;
        this.items = items;
        // Starts as the same list object as items, so the filter can bring back the full list
        // after narrowing.
        this.cloneItems = items;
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
        // Uses the plague's own id instead of its position, so the id stays with the item after
        // filtering.
        return this.items.get(position).getId();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View vi = contentView;
        PlagueHolder holder = null;
        Plague item = this.items.get(position);
        // Inflates a row only when none is recycled. The tag lets later binds skip findViewById.
        if (contentView == null) {
            vi = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_layout, null);
            PlagueHolder newHolder = new PlagueHolder();
            newHolder.image = (ImageView) vi.findViewById(R.id.item_image);
            newHolder.name = (TextView) vi.findViewById(R.id.item_name);
            newHolder.id = item.getId();
            vi.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (PlagueHolder) vi.getTag();
        }
        ImageView image = holder.image;
        String drawableName = String.format("drawable/%s", item.getPictureName());
        int resImage = this.activity.getResources().getIdentifier(drawableName, null, this.activity.getPackageName());
        // With no drawable of that name the row shows the layout's default image, not a recycled
        // row's previous picture.
        if (resImage != 0) {
            if (this.roundedCorners) {
                Bitmap bap1 = this.bitmapsArray.get(position);
                if (bap1 != null) {
                    image.setImageBitmap(bap1);
                } else {
                    image.setImageDrawable(this.activity.getResources().getDrawable(resImage));
                }
            } else {
                image.setImageDrawable(this.activity.getResources().getDrawable(resImage));
            }
        } else {
            image.setImageResource(R.drawable.default_image);
        }
        // Upper-cases the name using the default locale.
        holder.name.setText(item.getName().toUpperCase());
        return vi;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Replaces the shown list with the filter result and redraws it.
                ItemPlagueAdapter.this.items = (ArrayList) results.values;
                ItemPlagueAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<Plague> FilteredArrList = new ArrayList<>();
                if (ItemPlagueAdapter.this.cloneItems == null) {
                    ItemPlagueAdapter.this.cloneItems = new ArrayList<>(ItemPlagueAdapter.this.items);
                }
                // A null or empty query restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = ItemPlagueAdapter.this.cloneItems.size();
                    results.values = ItemPlagueAdapter.this.cloneItems;
                } else {
                    // Matching ignores case and looks for a substring, so "aph" matches "Aphid".
                    CharSequence sequence = constraint.toString().toLowerCase();
                    for (int i = 0; i < ItemPlagueAdapter.this.cloneItems.size(); i++) {
                        String data = ItemPlagueAdapter.this.cloneItems.get(i).getName();
                        if (data.toLowerCase().contains(sequence.toString())) {
                            FilteredArrList.add(ItemPlagueAdapter.this.cloneItems.get(i));
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }
}
