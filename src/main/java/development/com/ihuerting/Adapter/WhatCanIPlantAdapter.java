/*
 * Binds a plant list into RecyclerView rows, each with a picture, an upper-cased name, and add and
 * info icons. Tapping a row shows its overlay and top layout for two seconds. The add icon stores
 * the plant as a user plant through iHuerting.dataModel and goes back, and the info icon opens
 * InfoFragment with the plant in its arguments. With addPlant set, one extra row after the list
 * opens CustomPlantMasterFragment. With roundCorner set, rounded bitmaps are built once in the
 * constructor and read back by position, so the list must keep its order and size while shown.
 */
package development.com.ihuerting.Adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import development.com.ihuerting.DataModel.ImageHelper;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Fragments.CustomPlantMasterFragment;
import development.com.ihuerting.ui.Fragments.InfoFragment;
import development.com.ihuerting.utils.MullerMediumTextView;

import java.io.IOException;
import java.util.ArrayList;

public class WhatCanIPlantAdapter extends RecyclerView.Adapter<WhatCanIPlantAdapter.ViewHolder> {

    public ArrayList<Plant> items;
    /**
     * Holds the plant of the row bound last. The click listeners don't read it; they call
     * items.get(position) themselves.
     */
    Plant item;
    /**
     * The concrete MainActivity type is needed, beyond a plain Context, for pushFragment and
     * onBackPressed.
     */
    protected MainActivity activity;
    protected boolean isAddPlant;
    protected boolean roundedCorners;
    /**
     * Filled only when roundedCorners is true. Entry i belongs to items.get(i), and a null entry
     * falls back to the plain drawable.
     */
    protected ArrayList<Bitmap> bitmapsArray;

    public WhatCanIPlantAdapter(MainActivity activity, ArrayList<Plant> monthPlantlist, boolean roundCorner, boolean addPlant) {

        // When addPlant is true the count is one more than the list; that extra last row adds a
        // custom plant.
        isAddPlant = addPlant;
        roundedCorners = roundCorner;
        this.activity = activity;
        items = monthPlantlist;


        if (roundedCorners) {

            prepareRoundedBitmaps();
        }

    }

    private void prepareRoundedBitmaps() {
        // Called from the constructor after items is set, so it sees the list as it is at that
        // moment; the 30 is passed straight to ImageHelper.
        bitmapsArray = ImageHelper.getRoundedPlantBitmaps(activity, items, 30);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plants_new_row_item, parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The extra last row has no plant: as in the plant grid, it opens the custom plant screen.
        if (position == items.size()) {
            // The add row reuses a plant-row holder, so only its name, image and row click are set
            // here.
            holder.name.setText(R.string.addPlantLastItemText);
            holder.image.setImageResource(R.drawable.default_plant);
            holder.rlTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.pushFragment(new CustomPlantMasterFragment());
                }
            });
            return;
        }
        // Positions left are within the list.
        try {
            item = items.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // For picture name tomato this asks for drawable/tomato; getIdentifier returns 0 when the
        // package has no such drawable.
        String imagePath = String.format("drawable/%s", item.getPictureName());
        int imageResourceId = activity.getResources().getIdentifier(imagePath, null, activity.getPackageName());
        // With no drawable found the row shows the layout's default image, not a recycled row's
        // picture of another plant.
        if (imageResourceId != 0) {
            if (roundedCorners) {
                // Indexed by adapter position. The add row never reaches this line because it
                // returned above.
                Bitmap roundedBitmap = bitmapsArray.get(position);
                if (roundedBitmap != null)
                    holder.image.setImageBitmap(roundedBitmap);
                else
                    holder.image.setImageDrawable(activity.getResources().getDrawable(imageResourceId));
            } else
                holder.image.setImageDrawable(activity.getResources().getDrawable(imageResourceId));
        } else
            holder.image.setImageResource(R.drawable.default_image);


        // The name must be non-null here, since toUpperCase is called on it.
        holder.name.setText(item.getName().toUpperCase());


        holder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // post runs the show step from the view's message queue after this click handler
                // returns.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        // Show the overlay and the top layout, then hide them again after two seconds
                        holder.overlay.setVisibility(View.VISIBLE);
                        holder.topLayout.setVisibility(View.VISIBLE);
                        // Each tap schedules its own hide two seconds later on the same view.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.overlay.setVisibility(View.INVISIBLE);
                                holder.topLayout.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }
                });

            }
        });

      // position is the final value captured at this bind. Listeners are set again on every bind,
      // so a recycled holder acts on its current plant.
      holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Returns to the previous screen only after the insert succeeds; on
                    // IOException the user stays on this screen and is told.
                    iHuerting.dataModel.insertUserAddedPlant(items.get(position).getId());
                    activity.onBackPressed();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.plant_not_saved, Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched at click time from the live list, at the position captured when the row
                // was bound.
                Plant plant1 = items.get(position);
                Log.i("response infoplant1",plant1.toString());
                Log.i("plantinfo",String.valueOf(plant1));
                InfoFragment infoFragment = new InfoFragment();
                Bundle bundle = new Bundle();

                // The Plant object itself goes into the Bundle under "plant_idx", which relies on
                // Plant being Serializable.
                bundle.putSerializable("plant_idx", plant1);
                infoFragment.setArguments(bundle);
                // A catalogue plant, as from the catalogue: InfoFragment titles it by name and offers add.
                iHuerting.getPreference().setLastFragment("addnewplants");
                activity.pushFragment(infoFragment);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Example: 5 plants with addPlant true give 6 rows, the sixth being the add row at
        // position 5, which equals items.size().
        int nRet = items.size();
        if (isAddPlant) nRet++;
        return nRet;
    }


    /**
     * A non-static inner class that looks up each child once, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, imgAdd, imgInfo;
        MullerMediumTextView name;
        int id;
        FrameLayout frameLayout;
        RelativeLayout rlTop;
        LinearLayout topLayout;

        View overlay;

        public ViewHolder(View view) {

            super(view);
            frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
            imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
            imgInfo = (ImageView) view.findViewById(R.id.imgInfo);
            overlay = (View) view.findViewById(R.id.overlay);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (MullerMediumTextView) view.findViewById(R.id.item_name);
            rlTop = (RelativeLayout) view.findViewById(R.id.rlTop);
            topLayout=(LinearLayout) view.findViewById(R.id.topLayout);

        }

    }


    }
