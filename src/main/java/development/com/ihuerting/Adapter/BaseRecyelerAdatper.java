/*
 * Holds one click listener for subclasses to call from their row handlers; it stays null until
 * setOnClickListioner is called.
 */
package development.com.ihuerting.Adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyelerAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RecyclerViewListener listener;

    public void setOnClickListioner(RecyclerViewListener listener) {
        this.listener = listener;
    }
}
