/*
 * Walks the first-run path from FirstTimeShownActivity through the splash to the terms screen,
 * then through both the accept and the refuse branches. Further tests check where later starts go,
 * given the flags stored in UserSharedPreference. tap and find search the window's view tree for a
 * TextView with an exact label, so buttons are pressed by their visible text. splashRoute sets
 * three flags, builds SplashActivity and advances the main looper two seconds to read which screen
 * it starts. The last tests cover the About screen's links and top bar per locale, and the splash
 * applying the stored language.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.AboutActivity;
import development.com.ihuerting.ui.Activities.DeclainerActivity;
import development.com.ihuerting.ui.Activities.FirstTimeShownActivity;
import development.com.ihuerting.ui.Activities.LogInActivity;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Activities.NotAcceptedConditions;
import development.com.ihuerting.ui.Activities.SplashActivity;
import development.com.ihuerting.utils.UserSharedPreference;

/**
 * The start of the app: intro, splash, terms, and where later starts lead; the About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Taps the shown view whose text is label. */
    private static void tap(Activity activity, String label) {
        // Fails with the label as the message when no view carries that text, instead of throwing
        // a NullPointerException on the click.
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
    }

    /**
     * Searches depth first. A TextView, Button included, whose text matches exactly is returned;
     * otherwise children are searched in order and the first match wins. Returns null when nothing
     * matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A first run up to the terms screen. */
    private static Activity toTerms() {
        // Asserts that the intro offers Continue and taps it. peekNextStartedActivity leaves the
        // intent queued, so follow can still move to the splash after the check.
        Activity intro = AppFlow.launch(FirstTimeShownActivity.class);
        assertTrue(AppFlow.texts(intro.getWindow().getDecorView()).contains("Continue"));
        tap(intro, "Continue");
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        return AppFlow.follow(intro);
    }

    /** Shows the splash after the intro with the given flags; returns the screen it opens after its second. */
    private static String splashRoute(boolean termsAccepted, boolean main) {
        // The first-time-user flag is set true on each call, while termsAccepted and main set the
        // other two flags. The table test shows false/true leads to the terms, true/false to login
        // and true/true to main.
        UserSharedPreference prefs = iHuerting.getPreference();
        prefs.setIsFirstTimeUser(true);
        prefs.setIsFirstTimeTerms(termsAccepted);
        prefs.setIsFirstTimeTermsMain(main);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds of looper time run the splash's delayed step. getNextStartedActivity then
        // takes the intent off the queue, so each call reads only its own start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheIntroThenThroughTheSplashTheTerms() {
        Activity terms = toTerms();
        assertTrue(terms instanceof DeclainerActivity);
        assertTrue(AppFlow.texts(terms.getWindow().getDecorView()).contains("Terms and conditions"));
    }

    @Test
    public void acceptingTheTermsShowsTheLogin() {
        Activity terms = toTerms();
        // Accepting leads to login and stores the terms flag as true.
        tap(terms, "Accept");
        assertTrue(AppFlow.follow(terms) instanceof LogInActivity);
        assertTrue(iHuerting.getPreference().getIsFirstTimeTerms());
    }

    @Test
    public void refusingShowsTheDialogThenNotAcceptedWhereReturnGoesBackAndCloseEnds() {
        Activity terms = toTerms();
        // Refuse shows a dialog whose negative button leads on to NotAcceptedConditions.
        tap(terms, "Refuse");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To use the app you must accept the terms and conditions.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity refused = AppFlow.follow(terms);
        assertTrue(refused instanceof NotAcceptedConditions);

        // Back returns to a fresh terms screen. Refusing again and choosing Close finishes that
        // screen, starts nothing else and leaves the terms flag false.
        tap(refused, "Back");
        Activity again = AppFlow.follow(refused);
        assertTrue(again instanceof DeclainerActivity);
        assertTrue(AppFlow.texts(again.getWindow().getDecorView()).contains("Accept"));

        tap(again, "Refuse");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity closing = AppFlow.follow(again);
        tap(closing, "Close");
        assertTrue(closing.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(iHuerting.getPreference().getIsFirstTimeTerms());
    }

    @Test
    public void nextStartSkipsIntroAndTermsToTheLogin() {
        Activity terms = toTerms();
        // Once the terms are accepted, a newly built intro finishes itself during setup and leads
        // straight to login.
        tap(terms, "Accept");
        AppFlow.follow(terms);

        Activity intro = Robolectric.buildActivity(FirstTimeShownActivity.class).setup().get();
        assertTrue(intro.isFinishing());
        assertTrue(AppFlow.follow(intro) instanceof LogInActivity);
    }

    @Test
    public void nextStartOfALoggedInUserOpensTheMainScreen() throws Exception {
        // With a user logged in, the start goes past intro, splash and login to the main screen.
        AppFlow.logIn();
        assertTrue(AppFlow.launch(FirstTimeShownActivity.class) instanceof MainActivity);
    }

    @Test
    public void aboutButtonsOpenTheirPages() {
        AppFlow.launch(FirstTimeShownActivity.class);
        Activity about = AppFlow.launch(AboutActivity.class);
        // In the default English locale the top bar image view has no drawable. Facebook and
        // Twitter then open English pages with ACTION_VIEW.
        assertNull(((ImageView) about.findViewById(R.id.topbar)).getDrawable());
        tap(about, "Facebook");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://facebook.example/garden-app-en", page.getDataString());
        tap(about, "Twitter");
        assertEquals("https://twitter.example/garden-app-en",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "es")
    public void aboutInSpanishShowsTheSpanishTopBar() {
        // Under the es qualifier, with the intro and terms already passed, the start leads to
        // login. About's top bar then carries the ihuerting_topbar drawable.
        iHuerting.getPreference().setIsFirstTimeUser(true);
        iHuerting.getPreference().setIsFirstTimeTerms(true);
        assertTrue(AppFlow.launch(FirstTimeShownActivity.class) instanceof LogInActivity);
        Activity about = AppFlow.launch(AboutActivity.class);
        ImageView topBar = (ImageView) about.findViewById(R.id.topbar);
        assertNotNull(topBar.getDrawable());
        assertEquals(R.drawable.ihuerting_topbar, shadowOf(topBar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void splashRoutesOnTheTwoFlagsAndMain() {
        // The first flag selects the terms screen when false. With the terms accepted, the second
        // flag chooses between login and main.
        assertEquals(DeclainerActivity.class.getName(), splashRoute(false, true));
        assertEquals(LogInActivity.class.getName(), splashRoute(true, false));
        assertEquals(MainActivity.class.getName(), splashRoute(true, true));
    }

    @Test
    public void mainWithoutAUserLeadsToTheLogin() {
        // Even with all three flags set and no logged-in user, the start ends at login, and the
        // user-main flag stays false.
        iHuerting.getPreference().setIsFirstTimeUser(true);
        iHuerting.getPreference().setIsFirstTimeTerms(true);
        iHuerting.getPreference().setIsFirstTimeTermsMain(true);
        assertTrue(AppFlow.launch(FirstTimeShownActivity.class) instanceof LogInActivity);
        assertFalse(iHuerting.getPreference().getIsFirstTimeUserMain());

        // The main screen the splash opens closes itself behind the login, with no screen of its own set up.
        assertEquals(MainActivity.class.getName(), splashRoute(true, true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container_body));
        assertTrue(AppFlow.follow(main) instanceof LogInActivity);
        // The flag is checked again after following the main screen, so passing through it does
        // not set the flag.
        assertFalse(iHuerting.getPreference().getIsFirstTimeUserMain());
    }

    @Test
    public void splashAppliesTheUsersLanguage() {
        // The stored setting Spanish, read by the splash, switches the data model's language code
        // to spa, plague 1's name and the string resources. Storing English and passing the splash
        // again switches all three back.
        iHuerting.getPreference().setUserSettingLanguage("Spanish");
        splashRoute(true, false);
        assertEquals("spa", DataModel.getPhoneLanguage());
        assertEquals("Pulgón", iHuerting.dataModel.getPlagueById(1).getName());
        assertEquals("Aceptar", iHuerting.getAppContext().getString(R.string.accept));

        iHuerting.getPreference().setUserSettingLanguage("English");
        splashRoute(true, false);
        assertEquals("eng", DataModel.getPhoneLanguage());
        assertEquals("Aphid", iHuerting.dataModel.getPlagueById(1).getName());
        assertEquals("Accept", iHuerting.getAppContext().getString(R.string.accept));
    }
}
