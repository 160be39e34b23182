package development.com.ihuerting.ui.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import development.com.ihuerting.ui.Activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the screens shown inside MainActivity: keeps the hosting MainActivity in `activity` and
 * lets a screen pick a picture, which comes back through onImageRecieved.
 */
public abstract class BaseFragment extends Fragment {
    // Any code but 0 (the settings screen) and 10001 (the purchase flow).
    private static final int PICK_IMAGE = 2;

    protected MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws unless the host is MainActivity, so only MainActivity may host these
        // fragments.
        activity = (MainActivity) context;
    }

    /**
     * Returns true when the fragment handled the back key itself; false lets MainActivity show the
     * previous screen.
     */
    public abstract boolean onFragmentBackPressed();

    public abstract void onNetworkStateChange(boolean isConnected);

    protected abstract void onImageRecieved(String imagePath, Bitmap bitmap);

    /**
     * Lets the user pick a picture; the subclass shows it in its ImageView when onImageRecieved
     * delivers it.
     */
    protected void selectImage(ImageView imageView) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * Decodes the picked picture and hands its uri and bitmap to onImageRecieved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or a result without a uri are ignored.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            // Decoded at full size; null when the data is not an image, and onImageRecieved then
            // gets a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            onImageRecieved(uri.toString(), bitmap);
        } catch (IOException e) {
            // A picture that cannot be opened is only logged; onImageRecieved is not called.
            Log.e("BaseFragment", "picture not readable: " + uri, e);
        }
    }
}
