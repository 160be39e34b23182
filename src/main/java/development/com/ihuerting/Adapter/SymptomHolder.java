package development.com.ihuerting.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder for the symptoms
 */
class SymptomHolder {
    /**
     * Holds a symptom row's views so they are looked up only once.
     */
    int id;
    ImageView image;
    TextView name;
    View overlay;
}
