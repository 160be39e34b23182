/*
 * Holds an id plus a name label and an image view for one row.
 */
package development.com.ihuerting.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlagueNewHolder {
    int id;
    TextView name;
    ImageView image;
}
