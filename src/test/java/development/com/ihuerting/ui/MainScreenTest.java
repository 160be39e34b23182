/*
 * Drives the main activity of a logged-in session under Robolectric. Each test starts on the
 * activity that AppFlow.logIn returns and acts through the drawer, the toolbar icons, the back
 * key, dialogs or a started service. It then drains the main looper with idle, settle or
 * AppFlow.await before checking the shown fragment, the title, the icons, dialogs, started intents
 * or the loaded page. The toolbar icons, the title and the fragment stack are read from static
 * fields of MainActivity rather than through main, and tests reassign main after relaunching the
 * app.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static development.com.ihuerting.ui.MainScreen.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.Model.MyFirebaseMessagingService;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.FirstTimeShownActivity;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Fragments.AddNewPlantFragment;
import development.com.ihuerting.ui.Fragments.PlantsFragment;

/**
 * The main screen's shell as a logged-in user meets it: drawer sections, back, campaigns, ads and upgrade, server
 * messages and the web sections.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The activity under test; replaced whenever a test relaunches the app through
     * FirstTimeShownActivity.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each one begins on a fresh logged-in main screen, which for a
     * user without plants is My plants.
     */
    @Before
    public void logIn() throws Exception {
        main = (MainActivity) AppFlow.logIn();
    }

    @Test
    public void drawerOpensEachSectionWithItsToolbar() {
        assertEquals("My plants", title());
        List<String> rows = new ArrayList<>();
        List<String> screens = new ArrayList<>();
        // Positions 0 to 7 are the eight sections. Each row's first text is read before the tap,
        // then, once the screen has settled, the drawer must be closed and the stack must hold a
        // single screen, so a section replaces the stack rather than pushing onto it.
        for (int i = 0; i < 8; i++) {
            View row = drawerRow(main, i);
            rows.add(AppFlow.texts(row).get(0));
            row.performClick();
            settle(main);
            assertFalse(drawer().isDrawerOpen(GravityCompat.START));
            assertEquals(1, MainActivity.stackFragment.size());
            // Builds entries such as "My plants [plant, add]": the title, a space, then the
            // drawable names of the visible toolbar icons.
            screens.add(title() + " " + icons());
        }
        assertEquals(Arrays.asList("Tasks", "My plants", "Plagues", "Advice", "Recipes", "Settings", "About", "Help"), rows);
        assertEquals(Arrays.asList("Tasks [tick]", "My plants [plant, add]", "Plagues [search_round]", "Advice []",
                "Recipes []", "Settings []", "About []", "Help []"), screens);
    }

    @Test
    public void firstScreenIsTasksOnceTheUserHasPlants() {
        // Gives the user one plant, so the relaunch below picks Tasks instead of My plants as the
        // first screen.
        addPlant(0);
        assertEquals(1, iHuerting.dataModel.getUserPlantList().size());
        main = (MainActivity) AppFlow.launch(FirstTimeShownActivity.class);
        assertEquals("Tasks", title());
    }

    @Test
    public void backPopsThenTwoPressesOnARootScreenExit() {
        // On My plants the third icon opens the catalogue screen, AddNewPlantFragment, which back
        // then pops.
        MainActivity.thirdImage.performClick();
        idle();
        assertTrue(shown(main) instanceof AddNewPlantFragment);
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof PlantsFragment);
        assertEquals("My plants", title());

        // On a root screen the first back only shows the snackbar warning, and a second press
        // right after finishes the activity.
        main.onBackPressed();
        idle();
        assertTrue(AppFlow.texts(main.findViewById(R.id.coordinatorLayout)).contains("Please BACK again to exit"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        main.onBackPressed();
        // 2100 ms of looper time is just past the two seconds, so the second press counts as a new
        // first press and only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() {
        MainActivity.thirdImage.performClick();
        idle();
        // Opened without animation, so the drawer is open at once; back must only close it and
        // leave AddNewPlantFragment shown.
        drawer().openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertTrue(shown(main) instanceof AddNewPlantFragment);
        // Returns to the root screen; the back that then closes the drawer must not arm the exit,
        // so the press after it only warns.
        main.onBackPressed();
        idle();
        drawer().openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(main);
        main.onBackPressed();
        assertFalse("on a root screen the drawer's back must not count towards exit", main.isFinishing());
    }

    @Test
    public void campaignIsShownUntilViewedThenTheIconHides() throws Exception {
        // The campaign icon turns visible only after some time, so the test polls for it before
        // tapping.
        AppFlow.await(() -> MainActivity.fifthImage.getVisibility() == View.VISIBLE);
        Dialog popup = openCampaign();
        assertEquals(Arrays.asList("Spring seeds", "Seeds for the spring garden, ten percent off this month.", "Close",
                "More info"), AppFlow.texts(popup.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.img_view).getVisibility());

        // More info closes the popup and starts an ACTION_VIEW intent with the first campaign's
        // link.
        popup.findViewById(R.id.btnmoreinfo).performClick();
        AppFlow.await(() -> !popup.isShowing());
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8089/campaign/1", link.getDataString());

        // Once the first campaign has been viewed, the icon opens the next one; Close dismisses
        // it, hides the icon, since no campaign is left, and starts no activity.
        Dialog next = openCampaign();
        assertEquals("Organic fertilizer", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
        next.findViewById(R.id.btnclose).performClick();
        AppFlow.await(() -> !next.isShowing() && MainActivity.fifthImage.getVisibility() == View.GONE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nonPremiumUserSeesTheBannerAndAnUnpaidUpgradeChangesNothing() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // The first four adds succeed; the fifth shows the Full version offer instead, and the
        // count of 4 below confirms it was not added.
        for (int i = 0; i < 4; i++)
            addPlant(i);
        addPlant(4);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppFlow.texts(offer.getWindow().getDecorView()).contains("Full version"));
        // The purchase fails here because the product is not bought, so an error is logged under
        // its tag, and the user stays non-premium and keeps the banner after a relaunch.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("error in purchase").get(0).msg.contains("com.ihuerting.ihuerting.full was not bought"));
        assertFalse(iHuerting.getPreference().getIsPremiumUser());
        assertEquals(4, iHuerting.dataModel.getUserPlantList().size());
        main = (MainActivity) AppFlow.launch(FirstTimeShownActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aPushedServerMessageShowsOnceInADialogAfterARestart() {
        // The activity is restarted first, and the dialogs already shown are counted, so only the
        // dialog from the pushed message is compared.
        main.recreate();
        idle();
        int shown = ShadowDialog.getShownDialogs().size();
        // Delivers a message straight to the messaging service as a start command with its text in
        // the "message" extra.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent().putExtra("message", "Frost tonight: cover the lettuces")).create().startCommand(0, 1);
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Frost tonight: cover the lettuces", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void adviceRecipesAndHelpLoadTheirPages() {
        List<String> pages = new ArrayList<>();
        // Positions 3, 4 and 7 are Advice, Recipes and Help; Advice has its own WebView, while
        // Recipes and Help both use recipes_webview.
        for (int i : new int[]{3, 4, 7}) {
            drawerRow(main, i).performClick();
            idle();
            WebView web = main.findViewById(i == 3 ? R.id.advices_webview : R.id.recipes_webview);
            pages.add(shadowOf(web).getLastLoadedUrl().trim());
        }
        assertEquals(Arrays.asList("https://garden-blog.example/category/blog/", "https://garden-app.example/recetas/",
                "https://plantcare.example/help"), pages);
    }

    /** From the Plants screen, opens the catalogue and taps add on one of its plants. */
    private void addPlant(int position) {
        // The third icon on My plants opens the catalogue; scrolling first binds the row, without
        // which findViewHolderForAdapterPosition returns null.
        MainActivity.thirdImage.performClick();
        idle();
        RecyclerView grid = main.findViewById(R.id.card_recycler_view);
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgAdd).performClick();
        idle();
    }

    private Dialog openCampaign() {
        // Remembers the latest dialog, so the wait ends only on a new popup that is showing and
        // not on one seen before.
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity.fifthImage.performClick();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private DrawerLayout drawer() {
        return main.drawerFragment.mDrawerLayout;
    }

    /** The shown toolbar icons (first to fourth) by drawable name. */
    private List<String> icons() {
        // getCreatedFromResId maps each drawable back to its resource, giving names such as
        // "tick"; hidden icons are skipped, so "[]" means that none is shown.
        List<String> names = new ArrayList<>();
        for (ImageView icon : new ImageView[]{MainActivity.firstImage, MainActivity.secondImage, MainActivity.thirdImage,
                MainActivity.forthImage})
            if (icon.getVisibility() == View.VISIBLE)
                names.add(main.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
        return names;
    }
}
