package development.com.ihuerting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric as a device would: each screen an activity starts is created in turn.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /**
     * Starts the activity as the launcher does and follows the screens it opens until one stays.
     */
    public static Activity launch(Class<? extends Activity> activityClass) {
        return follow(Robolectric.buildActivity(activityClass).setup().get());
    }

    /**
     * Lets posted work run (the splash waits a second), then opens each activity that was started, until none is.
     * An intent for another app (a web page, the settings) is left for the caller to read.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity current) {
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next == null || next.getComponent() == null)
                return current;
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the shown views under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
