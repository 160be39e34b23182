/*
 * Fills a staggered grid with a fixed 20 cells. Each cell shows one of four alternative layouts,
 * chosen only by its position. No plant data reaches the binding, and the constructors do not
 * change the count.
 */
package development.com.ihuerting.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.R;

import java.util.ArrayList;

public class AddNewRecyclerPlantAdapter extends RecyclerView.Adapter<AddNewRecyclerPlantAdapter.ViewHolder> {
    protected ArrayList<Bitmap> bitmapsArray;
    public ArrayList<Plant> items;
    private int itemCount;
    protected Activity activity;
    protected ArrayList<Plant> cloneItems;
    protected boolean roundedCorners;

    private void prepareRoundedBitmaps() {
    }

    public AddNewRecyclerPlantAdapter(Activity activity, ArrayList<Plant> items, boolean roundedCorners, boolean isAddPlant) {
        this.activity = activity;
        this.cloneItems = this.items;
        if (this.roundedCorners) {
            prepareRoundedBitmaps();
        }
    }

    /**
     * Holds the four alternative layouts of one grid cell; a bind shows exactly one of them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll1;
        LinearLayout ll2;
        LinearLayout ll3;
        LinearLayout ll4;

        public ViewHolder(View v) {
            super(v);
            this.ll1 = (LinearLayout) v.findViewById(R.id.ll_one);
            this.ll2 = (LinearLayout) v.findViewById(R.id.ll_two);
            this.ll3 = (LinearLayout) v.findViewById(R.id.ll_three);
            this.ll4 = (LinearLayout) v.findViewById(R.id.ll_four);
        }
    }

    /**
     * Stores a count that getItemCount does not read.
     */
    public AddNewRecyclerPlantAdapter(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.staggered_grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shifting by one cycles through ll1, ll2, ll3 and ll4: position 0 gives 1 (ll1), 3 gives
        // 0 (ll4) and 4 gives 1 again.
        int staggered_position = (position + 1) % 4;
        Log.i("response", "num : " + staggered_position);
        // Every case sets all four visibilities, because a recycled cell keeps whatever layout it
        // last showed. The default case cannot occur for non-negative positions.
        switch (staggered_position) {
            case 0:
                holder.ll4.setVisibility(View.VISIBLE);
                holder.ll1.setVisibility(View.GONE);
                holder.ll2.setVisibility(View.GONE);
                holder.ll3.setVisibility(View.GONE);
                return;
            case 1:
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                holder.ll3.setVisibility(View.GONE);
                holder.ll4.setVisibility(View.GONE);
                return;
            case 2:
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll1.setVisibility(View.GONE);
                holder.ll3.setVisibility(View.GONE);
                holder.ll4.setVisibility(View.GONE);
                return;
            case 3:
                holder.ll3.setVisibility(View.VISIBLE);
                holder.ll4.setVisibility(View.GONE);
                holder.ll1.setVisibility(View.GONE);
                holder.ll2.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        // The grid always has 20 cells, whatever was passed in.
        return 20;
    }
}
