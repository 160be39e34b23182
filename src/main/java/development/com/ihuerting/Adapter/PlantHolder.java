/*
 * Holds an id, a styled name label and an image view for one row.
 */
package development.com.ihuerting.Adapter;

import android.widget.ImageView;

import development.com.ihuerting.utils.MullerMediumTextView;

class PlantHolder {

    int id;
    MullerMediumTextView name;
    ImageView  image;
}
