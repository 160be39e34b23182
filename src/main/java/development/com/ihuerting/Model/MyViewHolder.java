/*
 * Holds the two views of one RecyclerView row, a custom-font title and an image, looked up by id
 * once when the holder is built so binding code can reuse them.
 */
package development.com.ihuerting.Model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import development.com.ihuerting.R;
import development.com.ihuerting.utils.MullerRegularTextView;

public class MyViewHolder extends RecyclerView.ViewHolder {
    public MullerRegularTextView title;
    public ImageView imageView;
    public MyViewHolder(final View itemView) {
        super(itemView);
        title = (MullerRegularTextView) itemView.findViewById(R.id.title);
        imageView = (ImageView)itemView.findViewById(R.id.iv_nav);

    }
}
