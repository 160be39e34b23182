package development.com.ihuerting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.RetrofitClient;
import development.com.ihuerting.ui.Activities.FirstTimeShownActivity;
import standin.server.BackendServer;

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
        newProcess();
        return follow(Robolectric.buildActivity(activityClass).setup().get());
    }

    private static Object process;

    /**
     * Robolectric keeps the support library's singletons from one test's app to the next, with the receivers of
     * screens never destroyed and a snackbar whose timeout was dropped; a new process starts without them.
     */
    private static void newProcess() {
        // Robolectric gives each test a new Application, so a changed instance marks a new test.
        // The singletons are cleared once per test, not at every launch.
        if (process == RuntimeEnvironment.getApplication())
            return;
        process = RuntimeEnvironment.getApplication();
        try {
            for (String[] singleton : new String[][]{{"android.support.v4.content.LocalBroadcastManager", "mInstance"},
                    {"android.support.design.widget.SnackbarManager", "sSnackbarManager"}}) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                // Static fields take a null target. Nulling them makes the next getInstance build
                // a fresh manager.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets posted work run (the splash waits a second), then opens each activity that was started, until none is.
     * An intent for another app (a web page, the settings) is left for the caller to read.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity current) {
        while (true) {
            // Two seconds of looper time covers the splash's one-second delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Peek rather than take, so an intent with no component stays queued for the caller to
            // read.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next == null || next.getComponent() == null)
                return current;
            // Taken off the queue only once it is known to name one of the app's own activities.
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
        // A hidden group hides everything under it, so the whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Runs the main looper until done holds, giving the backend stand-in time to answer (10 s at most).
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A new account on the backend stand-in, in the given server language ("English" or "Spanish"); returns its e-mail.
     * The password is "secret".
     */
    public static String newAccount(String language) throws Exception {
        BackendServer.start();
        String email = "user" + System.nanoTime() + "@mail.example";
        // execute() is synchronous, so the account exists before any login uses it.
        new RetrofitClient().signUpUpdated("Gardener", email, "secret", "1990-05-01", "Female", "Spain", "token", "2", "1",
                language).execute();
        return email;
    }

    /**
     * Starts the app past the intro and terms and logs in through the login screen with a new English account;
     * returns the main screen.
     */
    public static Activity logIn() throws Exception {
        return logIn("English");
    }

    /**
     * As logIn(), with an account in the given server language ("English" or "Spanish").
     */
    public static Activity logIn(String language) throws Exception {
        String email = newAccount(language);
        iHuerting.getPreference().setIsFirstTimeUser(true);
        iHuerting.getPreference().setIsFirstTimeTerms(true);
        Activity login = launch(FirstTimeShownActivity.class);
        ((TextView) login.findViewById(R.id.etEmail)).setText(email);
        ((TextView) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnOk).performClick();
        // The login reply comes back asynchronously. Wait until it starts a screen before
        // following.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(login);
    }
}
