/*
 * Drives login and registration with Robolectric from the app's first start, against
 * BackendServer, whose private static maps are read through reflection to check what the server
 * stored. loginScreen starts the server, resets the first-time flags and launches
 * FirstTimeShownActivity, which must lead to LogInActivity; registrationScreen goes on through the
 * sign-up link and waits for the country spinner to fill. Requests run off the main thread, so
 * tests poll with AppFlow.await or settle, which alternates idling the main looper with short real
 * sleeps. Provider sign-ins answer AccountPromptActivity by hand and feed its result back to the
 * screen. A Geocoder shadow models a device whose geocoder gives no address.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.DataModel.webservice.pojo.CountryListPojo;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.FirstTimeShownActivity;
import development.com.ihuerting.ui.Activities.LogInActivity;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Activities.RegistrationActivity;
import development.com.ihuerting.utils.FieldsValidator;
import development.com.ihuerting.utils.UserSharedPreference;
import standin.server.BackendServer;
import standin.signin.AccountPromptActivity;

/**
 * Log in and registration from the app's start, against the backend stand-in and the providers' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInRegistrationTest {

    /**
     * Suffix the app appends to server refusals shown on screen.
     */
    private static final String SUPPORT = " If the problem persists, contact support.";

    /**
     * The app's shared preferences, where tests reset the start flags and read the signed-in user
     * and its settings.
     */
    private final UserSharedPreference prefs = iHuerting.getPreference();

    /** The app from its start, past intro and terms, up to the login screen. */
    private Activity loginScreen() {
        BackendServer.start();
        // Both first-time flags are set so the start passes through the intro and the terms
        // screens again.
        prefs.setIsFirstTimeUser(true);
        prefs.setIsFirstTimeTerms(true);
        Activity login = AppFlow.launch(FirstTimeShownActivity.class);
        // AppFlow.launch follows started activities from the splash, which must end on the login
        // screen.
        assertTrue(login instanceof LogInActivity);
        return login;
    }

    /** The registration screen, opened from the login screen's sign-up link, once the countries are in. */
    private Activity registrationScreen() {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_signup).performClick();
        Activity registration = AppFlow.follow(login);
        assertTrue(registration instanceof RegistrationActivity);
        Spinner region = registration.findViewById(R.id.sp_region);
        // The spinner gets its adapter only once the server's countries have arrived.
        AppFlow.await(() -> region.getAdapter() != null);
        return registration;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    /** Waits for the screen to start the next one and opens it. */
    private static Activity next(Activity screen) {
        // A started activity waiting in the queue means the screen has moved on; follow then opens
        // it.
        AppFlow.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppFlow.follow(screen);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets any request that was sent reach the server and its answer come back. */
    private static void settle() throws InterruptedException {
        // Ten rounds come to about half a second of real time, which lets background requests
        // finish and post their results back to the main looper.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /** A field of the backend stand-in or of one of its objects, read as the server holds it. */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object serverAccount(String email) throws Exception {
        // The server keys accounts by lower-cased e-mail, so the lookup lowercases too.
        return ((Map<?, ?>) field(BackendServer.class, "accountsByEmail").get(null)).get(email.toLowerCase());
    }

    /** A field of the server's account for this e-mail, or null when there is none. */
    private static Object account(String email, String name) throws Exception {
        Object account = serverAccount(email);
        return account == null ? null : field(account.getClass(), name).get(account);
    }

    /** Marks the account paid, as only a test may. */
    private static void pay(String email) throws Exception {
        Object account = serverAccount(email);
        // Only reflection can set paid, so the next login answers with a premium account.
        field(account.getClass(), "paid").setBoolean(account, true);
    }

    /** The main screen was opened as the server's account for this e-mail, with the answer's flags. */
    private void assertSignedIn(Activity main, String email, String language, boolean premium) throws Exception {
        assertTrue(main instanceof MainActivity);
        // The stored user id must equal the id the server gave the account.
        assertEquals(account(email, "userid"), prefs.getUserId());
        assertEquals(language, prefs.getUserSettingLanguage());
        assertEquals(premium, prefs.getIsPremiumUser());
    }

    @Test
    public void registerByEmail() throws Exception {
        Activity screen = registrationScreen();
        Spinner region = screen.findViewById(R.id.sp_region);
        List<String> shown = new ArrayList<>();
        // The spinner must list the server's countries in the server's order.
        for (int i = 0; i < region.getCount(); i++)
            shown.add(((CountryListPojo.CountryList) region.getItemAtPosition(i)).getCountryName());
        assertEquals(field(BackendServer.class, "countries").get(null), shown);
        // Spain is the first selection; index 1 is the entry the server later records as Mexico.
        assertEquals("Spain", ((TextView) region.getSelectedView().findViewById(R.id.tvLanguage)).getText().toString());
        region.setSelection(1, false);
        Spinner gender = screen.findViewById(R.id.sp_gender);
        assertEquals("Male", gender.getSelectedItem());
        // Index 1 of the gender spinner is Female.
        gender.setSelection(1, false);
        idle();

        screen.findViewById(R.id.etDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 4 becomes "05" in the field.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-05-07", ((TextView) screen.findViewById(R.id.etDob)).getText().toString());

        // nanoTime makes the e-mail unique, so no earlier account in the server's map can clash
        // with it.
        String email = "new" + System.nanoTime() + "@mail.example";
        type(screen, R.id.etEmail, email);
        type(screen, R.id.etNickname, "Rosa");
        type(screen, R.id.etPassword, "secret");
        type(screen, R.id.etConfirmPassword, "secret");
        screen.findViewById(R.id.btnOk).performClick();

        // A new account signs in as English and not premium.
        assertSignedIn(next(screen), email, "English", false);
        assertEquals("Mexico", account(email, "country"));
        assertEquals("Female", account(email, "gender"));
        assertEquals("1990-05-07", account(email, "dob"));
        assertEquals("Rosa", account(email, "nickname"));
    }

    /** The platform geocoder on a device without a geocoding service: no answer for any place. */
    @Implements(Geocoder.class)
    public static class NoServiceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns null for every place.
            return null;
        }
    }

    @Test
    @Config(shadows = NoServiceGeocoder.class)
    public void registrationOpensWhereTheGeocoderGivesNoAddress() {
        // The permission, an enabled GPS provider and a last known place make the app look up an
        // address during start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4);
        here.setLongitude(-3.7);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity screen = registrationScreen();
        // LogInActivity keeps the latitude in a static field; the registration screen must stay
        // open even though the address lookup gave nothing.
        assertEquals(Double.valueOf(40.4), LogInActivity.latitude);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registrationChecksItsFieldsInOrderAndSendsNothingUntilValid() throws Exception {
        Activity screen = registrationScreen();
        String email = "order" + System.nanoTime() + "@mail.example";
        int[] fields = {R.id.etEmail, R.id.etNickname, R.id.etPassword, R.id.etConfirmPassword, R.id.etDob};
        // Each step types one value, then OK shows the one error expected next.
        Object[][] steps = {
                {R.id.etEmail, "", R.id.etEmail, "Enter a valid email address"},
                {R.id.etEmail, "rosa@mail", R.id.etEmail, "Enter a valid email address"},
                {R.id.etEmail, email, R.id.etNickname, "Enter a nickname"},
                {R.id.etNickname, "Rosa", R.id.etPassword, "Enter your password"},
                {R.id.etPassword, "secret", R.id.etConfirmPassword, "Please confirm your password"},
                {R.id.etConfirmPassword, "Secret", R.id.etConfirmPassword, "Passwords do not match"},
                {R.id.etConfirmPassword, "secret", R.id.etDob, "Enter your date of birth"},
        };
        for (Object[] step : steps) {
            for (int field : fields)
                ((TextView) screen.findViewById(field)).setError(null); // as typing clears them
            type(screen, (Integer) step[0], (String) step[1]);
            screen.findViewById(R.id.btnOk).performClick();
            for (int field : fields)
                assertEquals(field == (Integer) step[2] ? step[3] : null, str(error(screen, field)));
            View failed = screen.findViewById((Integer) step[2]);
            // Focusable fields take focus on failure. The birth date field is not focusable, so
            // both sides are false there.
            assertEquals(failed.isFocusable(), failed.isFocused()); // the birth date opens a picker and takes no focus
        }
        settle();
        // The last step still lacks a birth date, so nothing was sent: there is no account and no
        // started screen.
        assertNull(account(email, "userid"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void validatorRules() {
        FieldsValidator validator = new FieldsValidator();
        Context context = RuntimeEnvironment.getApplication();
        EditText first = new EditText(context), second = new EditText(context);
        first.setText(" rosa@mail.example");
        // validateEmail returns true when it rejects the text; a leading space is enough to reject
        // it.
        assertTrue(validator.validateEmail(first, "bad"));
        first.setText("rosa@mail.example");
        assertFalse(validator.validateEmail(first, "bad"));
        first.setText(" ");
        // For a lone space, the nickname check and the birth date check both return false.
        assertFalse(validator.validateUsernameSpace(first, "empty"));
        assertFalse(validator.validatedateofbirth(first, "empty"));
        second.setText("  ");
        first.setError(null);
        // " " and "  " differ, so the check reports a mismatch and puts the error only on the
        // second field.
        assertTrue(validator.validatePasswordMatch(first, second, "differ"));
        assertEquals("differ", str(second.getError()));
        assertNull(first.getError());
    }

    @Test
    public void registeringATakenEmailShowsTheServerMessage() throws Exception {
        // newAccount creates an account whose password is "secret".
        String email = AppFlow.newAccount("English");
        Activity screen = registrationScreen();
        type(screen, R.id.etEmail, email);
        type(screen, R.id.etNickname, "Rosa");
        type(screen, R.id.etPassword, "other");
        type(screen, R.id.etConfirmPassword, "other");
        type(screen, R.id.etDob, "1990-05-07");
        screen.findViewById(R.id.btnOk).performClick();
        // The server's refusal comes back as a toast.
        AppFlow.await(() -> ShadowToast.showedToast("Email already exists!Please log in."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The existing account keeps its password, and no user id is stored locally.
        assertEquals("secret", account(email, "password"));
        assertEquals("", prefs.getUserId());
    }

    @Test
    public void logInByEmail() throws Exception {
        String email = AppFlow.newAccount("Spanish");
        // Marked paid before login, so the answer makes the user premium.
        pay(email);
        Activity screen = loginScreen();
        // Before login, the symptom list is loaded in English.
        assertTrue(iHuerting.dataModel.getSymptoms().contains("Colour loss"));
        type(screen, R.id.etEmail, email);
        type(screen, R.id.etPassword, "secret");
        screen.findViewById(R.id.btnOk).performClick();

        Activity main = next(screen);
        assertSignedIn(main, email, "Spanish", true);
        // A Spanish account switches the app language code, the locale and the reloaded symptom
        // names.
        assertEquals("spa", prefs.getUserapplanguage());
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(iHuerting.dataModel.getSymptoms().contains("Pérdida de color"));
    }

    @Test
    public void logInShowsTheServersRefusals() throws Exception {
        String email = AppFlow.newAccount("English");
        Activity screen = loginScreen();
        type(screen, R.id.etEmail, "nobody" + System.nanoTime() + "@mail.example");
        type(screen, R.id.etPassword, "secret");
        screen.findViewById(R.id.btnOk).performClick();
        // An unknown e-mail shows the server's message with the support suffix.
        awaitText(screen, "This account does not exist. Please try again." + SUPPORT);

        type(screen, R.id.etEmail, email);
        type(screen, R.id.etPassword, "wrong");
        screen.findViewById(R.id.btnOk).performClick();
        // A wrong password shows its own message; no screen starts and no user id is stored.
        awaitText(screen, "Wrong password!Please try again." + SUPPORT);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("", prefs.getUserId());
    }

    @Test
    public void logInNeedsEmailAndPassword() throws Exception {
        Activity screen = loginScreen();
        // With both fields empty, only the e-mail error shows.
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Enter a valid email address", str(error(screen, R.id.etEmail)));
        type(screen, R.id.etEmail, "nobody" + System.nanoTime() + "@mail.example");
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Enter your password", str(error(screen, R.id.etPassword)));
        settle();
        // Neither failed check reaches the server, so after settling no server message with the
        // support suffix is shown.
        assertFalse(AppFlow.texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(SUPPORT)));
    }

    @Test
    public void signInWithFacebook() throws Exception {
        signInOnBothScreens("Facebook");
    }

    @Test
    public void signInWithTwitter() throws Exception {
        signInOnBothScreens("Twitter");
    }

    @Test
    public void signInWithGoogle() throws Exception {
        signInOnBothScreens("Google");
    }

    @Test
    public void signInWithInstagram() throws Exception {
        signInOnBothScreens("Instagram");
    }

    /**
     * Signs in on the login screen, which creates the account, then from a new start on the registration screen,
     * which finds it.
     */
    private void signInOnBothScreens(String provider) throws Exception {
        // The name is unique per run; the Instagram path has no e-mail, so the name doubles as the
        // account key.
        String name = provider + System.nanoTime();
        String email = provider.equals("Instagram") ? name : name + "@mail.example";
        // The first sign-in, on the login screen, creates the account with the provider's name as
        // nickname.
        assertSignedIn(signIn(loginScreen(), provider, name, email), email, "English", false);
        Object userid = account(email, "userid");
        assertEquals(name, account(email, "nickname"));

        prefs.setIsFirstTimeTermsMain(false); // a start that is not past the main screen yet
        // Clearing the user id makes the next start sign in again instead of resuming.
        prefs.setUserId("");
        assertSignedIn(signIn(registrationScreen(), provider, name, email), email, "English", false);
        // Registration finds the same account instead of making a new one.
        assertEquals(userid, account(email, "userid"));
    }

    @Test
    public void backingOutOfAProviderStaysOnTheScreen() throws Exception {
        // Each provider and screen pair backs out with its own result: null means no toast at all,
        // otherwise the exact toast text.
        String connection = "Connection error. Please try again later.";
        Activity login = loginScreen();
        assertBackedOut(login, "Facebook", null);
        assertBackedOut(login, "Twitter", connection);
        assertBackedOut(login, "Google", "Status{sign-in cancelled}");
        assertBackedOut(login, "Instagram", null);
        Activity registration = registrationScreen();
        assertBackedOut(registration, "Facebook", null);
        assertBackedOut(registration, "Twitter", connection);
        assertBackedOut(registration, "Google", null);
        assertBackedOut(registration, "Instagram", connection);
    }

    private void assertBackedOut(Activity screen, String provider, String message) throws Exception {
        // The toast count is taken first, so only a toast shown by this back-out is counted.
        int toasts = ShadowToast.shownToastCount();
        if (provider.equals("Instagram")) {
            screen.findViewById(R.id.btnInstagram).performClick();
            // Instagram asks through an in-app dialog; its negative button backs out.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            prompt(screen, provider, AccountPromptActivity.TAG_CANCEL, null, null);
        }
        settle();
        // The provider name is the assertion message, so a failure says which provider broke.
        assertEquals(provider, message == null ? toasts : toasts + 1, ShadowToast.shownToastCount());
        if (message != null)
            assertEquals(provider, message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Backing out must neither finish the screen nor start another.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Signs in through the provider's button with the account typed into its stand-in; returns the next screen. */
    private static Activity signIn(Activity screen, String provider, String name, String email) {
        if (provider.equals("Instagram")) {
            screen.findViewById(R.id.btnInstagram).performClick();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(prompt).getView()).setText(name);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            prompt(screen, provider, AccountPromptActivity.TAG_OK, name, email);
        }
        return next(screen);
    }

    /** Clicks the provider's button, answers its account prompt with the button tagged action and hands back the result. */
    private static void prompt(Activity screen, String provider, String action, String name, String email) {
        // Any provider other than Facebook or Twitter uses the Google button.
        int button = provider.equals("Facebook") ? R.id.btnFacebook : provider.equals("Twitter") ? R.id.btnTwitter : R.id.btnGooglePlus;
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The prompt was also queued as a started activity; it is taken off so next() does not
        // mistake it for the following screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(provider, request.intent.getStringExtra(AccountPromptActivity.EXTRA_PROVIDER));
        // The prompt activity is built from the same intent the screen sent, with its provider
        // extra.
        Activity prompt = Robolectric.buildActivity(AccountPromptActivity.class, request.intent).setup().get();
        View form = prompt.getWindow().getDecorView();
        ((EditText) form.findViewWithTag(AccountPromptActivity.EXTRA_NAME)).setText(name);
        ((EditText) form.findViewWithTag(AccountPromptActivity.EXTRA_EMAIL)).setText(email);
        EditText gender = form.findViewWithTag(AccountPromptActivity.EXTRA_GENDER);
        // Only some prompts have a gender field.
        if (gender != null)
            gender.setText("female");
        form.findViewWithTag(action).performClick();
        // The prompt's result code and intent are handed back as the answer to the screen's
        // request.
        shadowOf(screen).receiveResult(request.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
    }

    @Test
    public void offlineScreensOfferTheSettings() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity login = loginScreen();
        assertOfflineDialogOpensSettings(login);
        login.findViewById(R.id.tv_signup).performClick();
        Activity registration = AppFlow.follow(login);
        assertTrue(registration instanceof RegistrationActivity);
        assertOfflineDialogOpensSettings(registration);
    }

    private static void assertOfflineDialogOpensSettings(Activity screen) {
        AlertDialog offline = null;
        // Several screens may show an offline dialog, so the test takes the first one whose
        // context belongs to this screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (offline == null && AccountPromptActivity.activityOf(dialog.getContext()) == screen)
                offline = (AlertDialog) dialog;
        assertTrue(offline.isShowing());
        // The first start is still in the splash's Spanish until the login screen applies the device's language.
        assertTrue(Arrays.asList("No internet connection. Please check your settings.",
                "No hay conexión a internet. Revisa los ajustes.").contains(str(shadowOf(offline).getMessage())));
        Button settings = offline.getButton(DialogInterface.BUTTON_POSITIVE);
        settings.performClick();
        idle();
        // The positive button must start the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void backGoesFromRegistrationToLogInAndThenClosesTheApp() {
        Activity registration = registrationScreen();
        registration.onBackPressed();
        // Back on registration finishes it and starts the login screen again.
        assertTrue(registration.isFinishing());
        Activity login = AppFlow.follow(registration);
        assertTrue(login instanceof LogInActivity);
        login.onBackPressed();
        idle();
        // Back on login then finishes it without starting anything else.
        assertTrue(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static void awaitText(Activity screen, String text) {
        AppFlow.await(() -> AppFlow.texts(screen.getWindow().getDecorView()).contains(text));
    }

    private static String str(CharSequence text) {
        // Keeps null as null, so a missing error or message compares equal to null.
        return text == null ? null : text.toString();
    }
}
