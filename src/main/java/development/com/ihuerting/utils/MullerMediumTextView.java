package development.com.ihuerting.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Muller Medium font (assets/fonts/MullerMedium.ttf,
 * a copy of DejaVu Sans Bold), declared in layouts.
 */
public class MullerMediumTextView extends TextView {
    public MullerMediumTextView(Context context) {
        super(context);
        setFont();
    }

    public MullerMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public MullerMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    /**
     * Called last in every constructor, so each path ends with the font set. Every instance loads
     * the asset file again, and a missing file throws.
     */
    private void setFont() {
        // The layout preview has no app assets, so it keeps the default typeface.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MullerMedium.ttf"));
        }
    }
}
