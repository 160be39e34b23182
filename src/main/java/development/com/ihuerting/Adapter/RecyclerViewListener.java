package development.com.ihuerting.Adapter;

import android.view.View;

/**
 * Interface to check clicks that happened on UI
 */
public interface RecyclerViewListener {

    /**
     * Two click callbacks, the second one also passing an overlay view.
     */
    public void onClick(View view, int position);

    public void onClick(View view, View overlay, int position);
}
