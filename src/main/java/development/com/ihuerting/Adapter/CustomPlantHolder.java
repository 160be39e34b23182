/*
 * Holds row views for ItemCustomPlantAdapter: defaultimage and name for the placeholder row, and
 * image and name2 for a plant row.
 */
package development.com.ihuerting.Adapter;

import android.widget.ImageView;

import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.MullerRegularTextView;

class CustomPlantHolder {
    ImageView defaultimage;
    int id;
    ImageView image;
    MullerRegularTextView name;
    MullerMediumTextView name2;

    CustomPlantHolder() {
    }
}
