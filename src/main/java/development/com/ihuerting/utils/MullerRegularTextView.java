package development.com.ihuerting.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Muller Regular font (assets/fonts/MullerRegular.ttf,
 * a copy of DejaVu Sans), declared in layouts.
 */
public class MullerRegularTextView extends TextView {
    public MullerRegularTextView(Context context) {
        super(context);
        setFont();
    }

    public MullerRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public MullerRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    /**
     * Every constructor ends here, so inflated and code-built views match. The asset is read once
     * per view, and a missing file throws.
     */
    private void setFont() {
        // The layout preview has no app assets, so it keeps the default typeface.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MullerRegular.ttf"));
        }
    }
}
