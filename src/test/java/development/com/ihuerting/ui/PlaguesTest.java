/*
 * Checks the Plagues section from a fresh logged-in start in a chosen language. openPlagues taps
 * drawer row 2 and returns the plague list, and later screens are reached through top() and
 * list(), which read the top of MainActivity.stackFragment. Rows are taken from the list's
 * adapter, so rows that are off screen count too. check toggles symptoms and closes each info
 * dialog, and on the symptom screen the fourth toolbar icon asks for the diagnosis. The local idle
 * advances 500 ms of looper time rather than only the tasks that are due, so delayed work posted
 * by the screens runs before any assertion.
 */
package development.com.ihuerting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.ui.Fragments.PlagueDescriptionFragment;
import development.com.ihuerting.ui.Fragments.PlaguePossibleSolutionFragment;
import development.com.ihuerting.ui.Fragments.PlaguesDeatilFargment;
import development.com.ihuerting.ui.Fragments.PlaguesDiagnosticFragment;
import development.com.ihuerting.ui.Fragments.PlaguesFragment;
import development.com.ihuerting.ui.Fragments.SymptomFragment;

/**
 * Plagues: the list and its search, a plague's detail, choosing symptoms and the diagnosis, each from the
 * app's start as a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaguesTest {

    /**
     * The English catalogue in the list's alphabetical, capitalised order; an empty search must
     * restore exactly this.
     */
    private static final List<String> ENGLISH = Arrays.asList("APHID", "CATERPILLARS", "DOWNY MILDEW",
            "POWDERY MILDEW", "RED SPIDER MITE", "SNAILS AND SLUGS", "WHITEFLY");

    private MainActivity main;

    /** Logs in and opens Plagues from the drawer. */
    private ListView openPlagues(String language) throws Exception {
        // The language given to logIn selects which catalogue and strings the app shows; row 2 of
        // the drawer is Plagues.
        main = (MainActivity) AppFlow.logIn(language);
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertTrue(top() instanceof PlaguesFragment);
        return list(R.id.plagueListView);
    }

    private static void idle() {
        // Advancing the clock, and not only running due tasks, lets delayed posts such as filter
        // results and screen changes complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Fragment top() {
        // The screen shown last, as the activity records it on its own fragment stack.
        return MainActivity.stackFragment.peek();
    }

    private ListView list(int id) {
        return top().getView().findViewById(id);
    }

    /** The names the list's own adapter shows, all rows. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Each row is built with a null convertView, so the names come from the adapter's current,
        // possibly filtered, data and not from the views on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText()
                    .toString());
        return names;
    }

    private static void tap(ListView list, int position) {
        // The row view is built fresh for the click, and the position doubles as the id, so no
        // laid-out child is needed.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Types into the search box and checks the rows the filter leaves (this host filters at once). */
    private static void search(ListView list, String text, List<String> expected) {
        // Setting the text triggers the filter, and idle lets any update it posts run before the
        // rows are read.
        MainActivity.etSearch.setText(text);
        idle();
        assertEquals(expected, rows(list));
    }

    /** Taps the named rows of the symptom list (each shows its info dialog, closed with OK). */
    private void check(String... symptoms) {
        ListView list = list(R.id.symptomsListView);
        for (String symptom : symptoms) {
            // Names are matched exactly against rows(); each tap toggles the symptom and opens an
            // info dialog that must be closed before the next tap.
            tap(list, rows(list).indexOf(symptom));
            Dialog info = ShadowDialog.getLatestDialog();
            assertTrue(info.isShowing());
            info.findViewById(R.id.dialogButtonOK).performClick();
        }
    }

    /** The picture's source as legacy graphics (this host's default) records it; Picasso scales it. */
    private static String source(ImageView image) {
        // The shadow bitmap's description records how the bitmap was made, including its drawable
        // resource path, which the symptom test matches.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void plagueListShowsTheCatalogueAndTheSearchFiltersIt() throws Exception {
        ListView list = openPlagues("English");
        assertEquals("Plagues", MainActivity.tv_tittle.getText().toString());
        assertEquals(ENGLISH, rows(list));

        // On Plagues the third icon is search: it swaps the main toolbar for the search toolbar,
        // and tvCancel swaps them back.
        MainActivity.thirdImage.performClick();
        assertEquals(View.VISIBLE, MainActivity.searchToolbar.getVisibility());
        assertEquals(View.GONE, MainActivity.mToolbar.getVisibility());
        // "M" keeps every name containing an m in any case: both mildews and RED SPIDER MITE,
        // while the other four have none.
        search(list, "M", Arrays.asList("DOWNY MILDEW", "POWDERY MILDEW", "RED SPIDER MITE"));
        search(list, "Mildew", Arrays.asList("DOWNY MILDEW", "POWDERY MILDEW"));

        MainActivity.tvCancel.performClick();
        assertEquals(View.GONE, MainActivity.searchToolbar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mToolbar.getVisibility());
    }

    @Test
    public void nameFilterMatchesAnyPartOfTheNameInAnyCaseAndEmptyShowsAll() throws Exception {
        ListView list = openPlagues("English");
        MainActivity.thirdImage.performClick();
        // "ly" is found only in WHITEFLY, "locust" in no name, and an empty text restores the
        // whole catalogue.
        search(list, "SPIDER", Arrays.asList("RED SPIDER MITE"));
        search(list, "ly", Arrays.asList("WHITEFLY"));
        search(list, "locust", Arrays.asList());
        search(list, "", ENGLISH);
    }

    @Test
    public void aPlagueOpensItsDetailWithBothTabsAndBackReturns() throws Exception {
        ListView list = openPlagues("English");
        // Position 6 is WHITEFLY; the title and name show the plague's mixed-case name, while the
        // list shows it in capitals.
        tap(list, 6);

        Fragment detail = top();
        assertTrue(detail instanceof PlaguesDeatilFargment);
        assertEquals("Whitefly", MainActivity.tv_tittle.getText().toString());
        View view = detail.getView();
        assertEquals("Whitefly", ((TextView) view.findViewById(R.id.tvName)).getText().toString());
        // The plague pictures are 48 px, the layout's placeholder 96 px (legacy graphics keeps no source for the
        // rounded copy, so it is checked by size).
        assertEquals(48, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.plagueImage)).getDrawable()).getBitmap()
                .getWidth());
        // The pager's pages come from the detail's child fragment manager in tab order:
        // description first, then possible solution.
        TabLayout tabs = view.findViewById(R.id.tab_layout);
        assertEquals("Description", tabs.getTabAt(0).getText().toString());
        assertEquals("Possible solution", tabs.getTabAt(1).getText().toString());
        ViewPager pager = view.findViewById(R.id.pager);
        List<Fragment> pages = detail.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof PlagueDescriptionFragment);
        // The description page shows the text, a Symptoms heading and the plague's symptoms
        // numbered from 1.
        assertEquals(Arrays.asList("Small white flies on the underside of the leaves.", "Symptoms", "1. Stickiness",
                "2. Weakness"), AppFlow.texts(pages.get(0).getView()));

        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages.get(1) instanceof PlaguePossibleSolutionFragment);
        assertEquals(Arrays.asList("Hang yellow traps and apply potassium soap."), AppFlow.texts(pages.get(1).getView()));

        // On the detail screen the third icon goes back to the list, which shows the full
        // catalogue again.
        MainActivity.thirdImage.performClick();
        idle();
        assertTrue(top() instanceof PlaguesFragment);
        assertEquals("Plagues", MainActivity.tv_tittle.getText().toString());
        assertEquals(ENGLISH, rows(list(R.id.plagueListView)));
    }

    /**
     * The tall screen qualifier lays out all seven symptom rows, so getChildAt can reach each of
     * them below.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void symptomsShowWithTheirPicturesAndATapChecksOrUnchecksOne() throws Exception {
        openPlagues("English");
        // This layout on the Plagues screen opens the symptom chooser.
        top().getView().findViewById(R.id.indicateSymptomslayout).performClick();
        idle();
        assertTrue(top() instanceof SymptomFragment);
        assertEquals("Symptoms", MainActivity.tv_tittle.getText().toString());
        ListView list = list(R.id.symptomsListView);
        assertEquals(Arrays.asList("SPOTS", "STICKINESS", "WHITENING", "COLOUR LOSS", "DAMAGE", "DEFORMATION",
                "WEAKNESS"), rows(list));
        // The drawable name expected for each symptom row, in the list's order.
        String[] pictures = {"spots", "sticky", "whitening", "color_loss", "damage", "deformation", "weakness"};
        // Picasso loads them off the main thread once the rows have their size.
        AppFlow.await(() -> {
            // Each poll advances the looper 300 ms so that loaded images can be set, and it
            // succeeds only when all seven rows have a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (int i = 0; i < 7; i++)
                if (((ImageView) list.getChildAt(i).findViewById(R.id.item_image)).getDrawable() == null)
                    return false;
            return true;
        });
        // The trailing space after the name keeps a name from matching a longer one that starts
        // with it.
        for (int i = 0; i < 7; i++)
            assertTrue(source(list.getChildAt(i).findViewById(R.id.item_image)).contains("drawable/" + pictures[i] + " "));

        // With nothing checked, the diagnosis icon only shows this message and stays on the
        // symptom screen.
        MainActivity.forthImage.performClick();
        idle();
        assertTrue(AppFlow.texts(main.getWindow().getDecorView()).contains("Select at least one symptom"));

        // DAMAGE is row 4; once checked, a freshly built row shows the overlay and a red name, and
        // checking it again clears both.
        check("DAMAGE");
        assertTrue(list.isItemChecked(4));
        View row = list.getAdapter().getView(4, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.overlay).getVisibility());
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor());
        check("DAMAGE");
        assertFalse(list.isItemChecked(4));
        row = list.getAdapter().getView(4, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.overlay).getVisibility());
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.item_name)).getCurrentTextColor());
    }

    @Test
    public void diagnosisListsEachPlagueWithAnyCheckedSymptomOnceAndOpensIt() throws Exception {
        openPlagues("English");
        top().getView().findViewById(R.id.indicateSymptomslayout).performClick();
        idle();
        check("SPOTS", "WEAKNESS");
        // The rows a scroll brings in are drawn without announcing a change of the data, which would redraw
        // the whole list again.
        ListView symptoms = list(R.id.symptomsListView);
        // A one-element array, because the anonymous observer can only change a value held in an
        // effectively final variable.
        int[] changes = {0};
        symptoms.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        idle();
        // Scrolling 150 px binds new rows; no data-change notification may be raised while they
        // are drawn.
        symptoms.scrollListBy(150);
        assertTrue(symptoms.getFirstVisiblePosition() > 0);
        idle();
        assertEquals(0, changes[0]);
        // The last symptom info dialog; since it is still the latest dialog after the diagnosis, a
        // non-empty result opens no dialog.
        Dialog info = ShadowDialog.getLatestDialog();
        MainActivity.forthImage.performClick();
        idle();

        assertTrue(top() instanceof PlaguesDiagnosticFragment);
        assertEquals("Diagnosis", MainActivity.tv_tittle.getText().toString());
        assertSame(info, ShadowDialog.getLatestDialog());
        ListView list = list(R.id.plagueListView);
        // Each plague with SPOTS or WEAKNESS appears once, in catalogue order, even when it has
        // both.
        assertEquals(Arrays.asList("DOWNY MILDEW", "RED SPIDER MITE", "SNAILS AND SLUGS", "WHITEFLY"), rows(list));

        // Row 1 is RED SPIDER MITE, and its detail title uses the mixed-case name.
        tap(list, 1);
        assertTrue(top() instanceof PlaguesDeatilFargment);
        assertEquals("Red spider mite", MainActivity.tv_tittle.getText().toString());
    }

    @Test
    public void symptomsCheckedBeforeTheAppWentToTheBackgroundStayCheckedAfter() throws Exception {
        openPlagues("English");
        top().getView().findViewById(R.id.indicateSymptomslayout).performClick();
        idle();
        check("SPOTS");
        // The app goes to the background and comes back; the symptom screen keeps its view.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pause, stop, restart, start and resume, as when the app goes to the background and
        // returns without being destroyed; SPOTS must still be checked.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        idle();
        assertTrue(list(R.id.symptomsListView).isItemChecked(0));
        check("WEAKNESS");
        MainActivity.forthImage.performClick();
        idle();

        assertTrue(top() instanceof PlaguesDiagnosticFragment);
        // SPOTS and WEAKNESS give the same four plagues as in the test above, so the state kept
        // across the background is the one used.
        assertEquals(Arrays.asList("DOWNY MILDEW", "RED SPIDER MITE", "SNAILS AND SLUGS", "WHITEFLY"),
                rows(list(R.id.plagueListView)));
    }

    @Test
    public void noPlagueWithTheCheckedSymptomShowsTheNoResultDialog() throws Exception {
        openPlagues("English");
        // The catalogue without its only whitening plague, powdery mildew.
        iHuerting.dataModel.getPlagueList().removeIf(plague -> plague.getSymptoms().contains("Whitening"));
        top().getView().findViewById(R.id.indicateSymptomslayout).performClick();
        idle();
        check("WHITENING");
        // The info dialog is remembered, so that the dialog showing after the diagnosis can be
        // shown to be a new one, the no-result dialog, over an empty list.
        Dialog info = ShadowDialog.getLatestDialog();
        MainActivity.forthImage.performClick();
        idle();

        assertTrue(top() instanceof PlaguesDiagnosticFragment);
        Dialog none = ShadowDialog.getLatestDialog();
        assertNotSame(info, none);
        assertTrue(none.isShowing());
        assertEquals(0, list(R.id.plagueListView).getCount());
        none.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(none.isShowing());
    }

    @Test
    public void inSpanishTheListAndTheSymptomsMatchTheSpanishCatalogue() throws Exception {
        ListView list = openPlagues("Spanish");
        assertEquals("Plagas", MainActivity.tv_tittle.getText().toString());
        // In Spanish both the title and the list follow the Spanish catalogue, sorted by its own
        // names.
        assertEquals(Arrays.asList("ARAÑA ROJA", "CARACOLES Y BABOSAS", "MILDIU", "MOSCA BLANCA", "OÍDIO", "ORUGAS",
                "PULGÓN"), rows(list));
        MainActivity.thirdImage.performClick();
        // The lowercase "araña" matches "ARAÑA ROJA", so the case-insensitive match also covers Ñ.
        search(list, "araña", Arrays.asList("ARAÑA ROJA"));
        MainActivity.tvCancel.performClick();

        top().getView().findViewById(R.id.indicateSymptomslayout).performClick();
        idle();
        assertEquals(Arrays.asList("MANCHAS", "PEGAJOSIDAD", "BLANQUEAMIENTO", "PÉRDIDA DE COLOR", "DAÑOS",
                "DEFORMACIÓN", "DEBILIDAD"), rows(list(R.id.symptomsListView)));
        // Checking PÉRDIDA DE COLOR and DAÑOS must yield the four plagues listed below, named as
        // in the Spanish catalogue.
        check("PÉRDIDA DE COLOR", "DAÑOS");
        MainActivity.forthImage.performClick();
        idle();
        assertTrue(top() instanceof PlaguesDiagnosticFragment);
        assertEquals(Arrays.asList("CARACOLES Y BABOSAS", "MILDIU", "OÍDIO", "ORUGAS"), rows(list(R.id.plagueListView)));
    }
}
