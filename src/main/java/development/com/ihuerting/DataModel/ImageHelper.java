package development.com.ihuerting.DataModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helper for the plant and plague pictures.
 */
public class ImageHelper {

    /**
     * Returns a new bitmap of the same size whose corners are rounded with the given radius in
     * pixels; outside the corners it is transparent. A radius of 0 gives a plain copy.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // ARGB_8888 gives an alpha channel, so the cut corners can be transparent whatever the
        // source's config.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels at the same coordinates; the rectangle matches
        // the bitmap, so the CLAMP edges never show.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
        return output;
    }

    /**
     * One rounded bitmap per plant's drawable, in the plants' order; null where the drawable
     * cannot be decoded, so positions stay aligned with the plants.
     */
    public static ArrayList<Bitmap> getRoundedPlantBitmaps(Context context, List<Plant> plants, int pixels) {
        // Sized for one entry per plant.
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(plants.size());
        for (Plant plant : plants) {
            // For a picture name "tomato" this looks up "drawable/tomato" in the app's package.
            String uri = String.format("drawable/%s", plant.getPictureName());
            // getIdentifier gives 0 when no drawable has that name; the null check below keeps
            // such a plant's slot.
            int resId = context.getResources().getIdentifier(uri, null, context.getPackageName());
            Bitmap bmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmaps.add(bmap != null ? getRoundedCornerBitmap(bmap, pixels) : null);
        }
        return bitmaps;
    }
}
