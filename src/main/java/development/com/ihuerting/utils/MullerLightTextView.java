package development.com.ihuerting.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Muller Light font (assets/fonts/MullerLight.ttf,
 * a copy of DejaVu Sans ExtraLight), declared in layouts.
 */
public class MullerLightTextView extends TextView {
    public MullerLightTextView(Context context) {
        super(context);
        setFont();
    }

    public MullerLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public MullerLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    /**
     * Runs after super in every constructor, so layout-inflated and code-built views both get the
     * font. Each view reads the asset anew, and a missing file throws.
     */
    private void setFont() {
        // The layout preview has no app assets, so it keeps the default typeface.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MullerLight.ttf"));
        }
    }
}
