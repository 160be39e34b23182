/*
 * Package-private fields that cache one task row's views: the plant image, the task name, and a
 * text and an icon each for watering, fertilizer and fumigation.
 */
package development.com.ihuerting.Adapter;

import android.widget.ImageView;

import development.com.ihuerting.utils.MullerMediumTextView;
import development.com.ihuerting.utils.MullerRegularTextView;

/**
 * View Holder for the tasks
 */

class TaskHolder {
    int id;
    ImageView plant_image;
    MullerMediumTextView taskName;
    MullerRegularTextView tv_wateringinstructions;
    MullerRegularTextView tv_fertilizerinstructions;
    MullerRegularTextView tv_fumigationinstruction;
    ImageView imagefumigation;
    ImageView imagefertilizer;
    ImageView imagewater;

}
