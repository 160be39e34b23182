/*
 * Drives the app's plant screens through Robolectric, starting each test in my garden after logIn
 * has put PlantsFragment on top of MainActivity.stackFragment. Tests tap views, then advance the
 * main looper with settle so posted work and screen changes run. They assert against what the
 * screens show, the iHuerting data model and files in the app's storage. Many helpers read
 * MainActivity's shared static views (title, toolbar icons, search field), and tile, shownPlants
 * and positionOf read whichever grid is on screen now. Those helpers therefore only work after the
 * navigation that puts the wanted screen on top. Two Geocoder shadows control the country lookup
 * of the what-to-plant screen, one answering at once and one held back by a latch.
 */
package development.com.ihuerting.ui.Fragments;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import development.com.ihuerting.Adapter.AddNewPlantAdapter;
import development.com.ihuerting.Adapter.WhatCanIPlantAdapter;
import development.com.ihuerting.AppFlow;
import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;

/**
 * My garden, the catalogue, plant info, what to plant this month and custom plants, from the start as a
 * new logged-in user, whose empty garden is the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlantScreensTest {

    /** The catalogue ids to sow in the northern hemisphere, January first. */
    private static final List<List<Integer>> NORTH = asList(
            asList(1, 8, 12, 20),
            asList(1, 5, 8, 12, 15, 20, 23),
            asList(1, 5, 12, 15, 20, 23, 28, 34, 38, 44),
            asList(1, 3, 5, 6, 9, 12, 15, 23, 27, 28, 33, 34, 35, 36, 38, 43, 44),
            asList(1, 3, 6, 9, 12, 15, 23, 27, 28, 33, 34, 35, 36, 38, 43, 44),
            asList(1, 3, 6, 9, 12, 15, 23, 27, 28, 33, 34, 35, 36, 38, 43, 44),
            asList(1, 3, 8, 9, 16, 23, 27, 28, 33, 34, 35, 38, 44),
            asList(1, 3, 8, 16, 23, 28, 34, 38),
            asList(1, 3, 8, 15, 16, 23, 28, 34, 38),
            asList(1, 3, 12, 16, 20, 23, 28, 34, 38),
            asList(1, 3, 12, 20, 23, 28, 38),
            asList(1, 12, 20, 38));

    /**
     * The activity from AppFlow.logIn, set again before every test; all findViewById lookups of
     * screen views go through it.
     */
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        main = (MainActivity) AppFlow.logIn();
        // Every test relies on starting from my garden with an empty stack beneath it.
        assertTop(PlantsFragment.class);
    }

    @Test
    public void myGardenNumbersRepeatedNamesAndATapShowsTheLastActions() {
        // Each addFromCatalogue call returns to my garden, so the next call can open the catalogue
        // again from there.
        for (String name : new String[] {"Tomato", "Basil", "Tomato", "Tomato"})
            addFromCatalogue(name);
        // Rows are upper-cased, and a repeated name is numbered from its second copy with four
        // spaces before the number: the first Tomato is plain, the third is "TOMATO    3".
        assertEquals(asList("TOMATO", "BASIL", "TOMATO    2", "TOMATO    3"), gardenRows());

        ListView list = gardenList();
        // Position 2 is the second Tomato, so the detail screen must show the name in its stored
        // case with its suffix.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        settle();
        assertTop(LastActionFragment.class);
        assertEquals("Last action", title());
        assertEquals("Tomato    2", text(R.id.tvName));
    }

    @Test
    public void deletingAPlantAsksFirstAndRemovesItWithItsFiles() throws Exception {
        addFromCatalogue("Tomato");
        addFromCatalogue("Basil");
        // Row 0 is Tomato; the first answer is No, which must leave both plants in place.
        deleteMenuOfRow(0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_No));
        assertEquals(asList("TOMATO", "BASIL"), gardenRows());

        deleteMenuOfRow(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Yes both closes the confirmation and removes the row.
        tap(confirm.findViewById(R.id.tv_yes));
        assertFalse(confirm.isShowing());
        assertEquals(singletonList("BASIL"), gardenRows());
        File files = main.getFilesDir();
        // The saved garden file keeps only the line of the plant that remains.
        assertEquals(singletonList("33#2"), Files.readAllLines(new File(files, "userPlants.txt").toPath()));
        // The deleted plant's history files numbered 1 are gone from both folders, while the other
        // plant's history file numbered 2 stays.
        assertFalse(new File(files, "historics/1.txt").exists());
        assertFalse(new File(files, "manualhistorics/1.txt").exists());
        assertTrue(new File(files, "historics/2.txt").exists());
    }

    @Test
    public void theCatalogueShowsEveryPlantInStaggeredSpansAndATapShowsTheButtons() {
        openCatalogue();
        assertEquals("Find your plant", title());
        // 21 items are the 20 catalogue plants plus the add-your-own tile at position 20.
        assertEquals(21, grid().getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        List<Integer> spans = new ArrayList<>();
        for (int i = 0; i < 14; i++)
            spans.add(layout.getSpanSizeLookup().getSpanSize(i));
        assertEquals(4, layout.getSpanCount());
        // On 4 columns the span sizes repeat every 7 positions, filling rows as 2+2, 3+1, 1+3 and
        // 4. Position 7 starts the pattern again with 2.
        assertEquals(asList(2, 2, 3, 1, 1, 3, 4, 2, 2, 3, 1, 1, 3, 4), spans);
        assertEquals("Add your own plant", text(tile(20), R.id.item_name));

        View tile = tile(positionOf("Onion"));
        // A tap on the tile's top shows its buttons and an overlay at once.
        tap(tile.findViewById(R.id.rlTop));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.topLayout).getVisibility());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.overlay).getVisibility());
        // Two seconds of looper time passes the tile's hide delay, after which the buttons go
        // invisible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, tile.findViewById(R.id.topLayout).getVisibility());
    }

    @Test
    public void searchFiltersByNameAsTypedAndCancelHidesTheSearchBar() {
        openCatalogue();
        // On the catalogue the third toolbar icon opens the search bar in place of the main
        // toolbar.
        MainActivity.thirdImage.performClick();
        assertEquals(View.VISIBLE, MainActivity.searchToolbar.getVisibility());
        assertEquals(View.GONE, MainActivity.mToolbar.getVisibility());
        // Matching ignores case: "ER" finds these four names.
        assertEquals(asList("Aubergine", "Cucumber", "Pepper", "Strawberry"), search("ER"));

        MainActivity.tvCancel.performClick();
        assertEquals(View.GONE, MainActivity.searchToolbar.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mToolbar.getVisibility());
        // Cancel hides the bar, but the grid keeps the four plants of the last filter.
        assertEquals(4, shownPlants().size());
    }

    /** Any part of the name matches; empty text shows all; no match leaves the last tile; add takes the match. */
    @Test
    public void theSearchFilterAndAnAddFromTheFilteredGrid() {
        openCatalogue();
        MainActivity.thirdImage.performClick();
        // The typed text may span a space inside the name, as "N BE" in "Green bean".
        assertEquals(singletonList("Green bean"), search("N BE"));
        assertEquals(20, search("").size());
        // No match leaves an empty list, yet the adapter still counts one item, the add-your-own
        // tile.
        assertEquals(0, search("zz").size());
        assertEquals(1, grid().getAdapter().getItemCount());

        search("cumb");
        // Tile 0 of the filtered grid is the one match, so add takes that plant.
        tap(tile(0).findViewById(R.id.imgAdd));
        assertTop(PlantsFragment.class);
        assertEquals(singletonList("CUCUMBER"), gardenRows());
        // After the add, the shared search field is emptied.
        assertEquals("", MainActivity.etSearch.getText().toString());
    }

    /** Leaving the catalogue takes its filter off the shared search field, so a reopened one filters once. */
    @Test
    public void aReopenedCatalogueLeavesOneSearchWatcher() {
        // The search field is a static view shared by all screens, so watchers left behind by one
        // catalogue would stay on it.
        int before = shadowOf((TextView) MainActivity.etSearch).getWatchers().size();
        for (int i = 0; i < 3; i++) {
            openCatalogue();
            // Each open must add exactly one watcher and each back must take it off; otherwise
            // three opens would leave three filters running on each keystroke.
            assertEquals(before + 1, shadowOf((TextView) MainActivity.etSearch).getWatchers().size());
            main.onBackPressed();
            settle();
            assertTop(PlantsFragment.class);
        }
        assertEquals(before, shadowOf((TextView) MainActivity.etSearch).getWatchers().size());
        openCatalogue();
        MainActivity.thirdImage.performClick();
        assertEquals(asList("Aubergine", "Cucumber", "Pepper", "Strawberry"), search("ER"));
    }

    @Test
    public void addPutsThePlantInMyGardenAndReturns() {
        addFromCatalogue("Onion");
        assertTop(PlantsFragment.class);
        // Adding pops the catalogue instead of pushing a new garden, so only one screen stays on
        // the stack.
        assertEquals(1, MainActivity.stackFragment.size());
        assertEquals(singletonList("ONION"), gardenRows());
        // Onion has catalogue id 8.
        assertEquals(8, iHuerting.dataModel.getUserPlantList().get(0).getId());
    }

    /** A free garden holds four plants: the fifth brings the upgrade offer; a premium user adds it. */
    @Test
    public void aFifthPlantNeedsTheFullVersion() {
        // Four plants fill a free garden.
        for (String name : new String[] {"Tomato", "Basil", "Onion", "Pea"})
            addFromCatalogue(name);
        // The fifth add shows the upgrade offer instead of adding the plant.
        addFromCatalogue("Mint");
        AlertDialog offer = upgradeOffer();
        // Declining closes the offer, leaves the catalogue on top and adds nothing.
        tap(offer.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(offer.isShowing());
        assertTop(AddNewPlantFragment.class);

        tap(tile(positionOf("Mint")).findViewById(R.id.imgAdd));
        // Accepting starts the purchase flow, which fails here and leaves the garden at four
        // plants.
        tap(upgradeOffer().getButton(DialogInterface.BUTTON_POSITIVE));
        assertPurchaseFailed();
        assertEquals(4, iHuerting.dataModel.getUserPlantList().size());

        // The premium flag is set straight in the preferences, so the next add of the fifth plant
        // goes through.
        iHuerting.getPreference().setIsPremiumUser(true);
        tap(tile(positionOf("Mint")).findViewById(R.id.imgAdd));
        assertTop(PlantsFragment.class);
        assertEquals(5, gardenRows().size());
    }

    @Test
    public void plantInfoFromTheCatalogueShowsBothTabsAndAddsThePlant() {
        openCatalogue();
        // The plant is captured before the tap so that its description can be compared with the
        // info screen.
        Plant tomato = shownPlants().get(positionOf("Tomato"));
        tap(tile(positionOf("Tomato")).findViewById(R.id.imgInfo));
        assertTop(InfoFragment.class);
        assertEquals("Tomato", title());
        ImageView picture = (ImageView) main.findViewById(R.id.plantImage);
        // The picture loads off the main thread, so the test polls until the image view holds the
        // image library's drawable.
        AppFlow.await(() -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals("Description", tabs.getTabAt(0).getText().toString());
        assertEquals("Plant care", tabs.getTabAt(1).getText().toString());
        assertEquals(tomato.getDescription(), text(R.id.tvDescription));
        tabs.getTabAt(1).select();
        settle();
        // The care tab's checkboxes only show the plant's data: one is checked, the next is
        // unchecked, and it is also disabled.
        assertTrue(((CheckBox) main.findViewById(R.id.cbWaterFour)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cbWaterFive)).isChecked());
        assertFalse(main.findViewById(R.id.cbWaterFive).isEnabled());
        // Temperatures are shown with a degree sign after the number.
        assertEquals("12°", text(R.id.tvTempMin));
        assertEquals("30°", text(R.id.tvTempMax));

        assertEquals(View.VISIBLE, MainActivity.thirdImage.getVisibility());
        // On an info screen opened from the catalogue, the third icon adds the plant and goes
        // straight back to the garden, leaving a one-screen stack.
        tap(MainActivity.thirdImage);
        assertTop(PlantsFragment.class);
        assertEquals(1, MainActivity.stackFragment.size());
        assertEquals(singletonList("TOMATO"), gardenRows());
    }

    @Test
    public void aTasksPlantPictureOpensItsInfoWithoutTheAddIcon() {
        addFromCatalogue("Pepper");
        // Two peppers make the second row read "Pepper    2", which the info title must then show.
        addFromCatalogue("Pepper");
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.drawerList);
        // Drawer position 0 opens the tasks screen.
        tap(drawer.findViewHolderForAdapterPosition(0).itemView);
        assertTop(TasksFragment.class);

        ListView tasks = (ListView) main.findViewById(R.id.taskListView);
        // Row 1 is the second pepper.
        tap(tasks.getChildAt(1).findViewById(R.id.plant_image));
        assertTop(InfoFragment.class);
        assertEquals("Pepper    2", title());
        // An info screen reached from a garden plant hides the add icon.
        assertEquals(View.GONE, MainActivity.thirdImage.getVisibility());
    }

    /** The platform geocoder, answering Spain for any place and keeping the place asked. */
    @Implements(Geocoder.class)
    public static class SpainGeocoder {
        /**
         * The coordinates of the last lookup, static so the test can read them after the screen
         * has asked.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates are recorded before answering, so the test can check that the screen
            // passed the saved place unchanged.
            asked = new double[] {latitude, longitude};
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("Spain");
            return singletonList(address);
        }
    }

    @Test
    @Config(shadows = SpainGeocoder.class)
    public void whatToPlantShowsTheDateCountryAndThisMonthsPlants() {
        // The location must be saved before the screen opens, since the screen reads it from the
        // preferences.
        saveLocation(40.4, -3.7);
        openWhatToPlant();
        // The country is filled in after an asynchronous lookup, so the test waits for the text to
        // end with it.
        AppFlow.await(() -> text(R.id.tv_currentdate).endsWith("Spain"));
        assertEquals(40.4, SpainGeocoder.asked[0], 0);
        assertEquals(-3.7, SpainGeocoder.asked[1], 0);
        // The expected text is the date as "dd MMMM yyy" (the full year), three spaces, then the
        // country.
        assertEquals(new SimpleDateFormat("dd MMMM yyy").format(new Date()) + "   Spain", text(R.id.tv_currentdate));
        List<Plant> shown = ((WhatCanIPlantAdapter) grid().getAdapter()).items;
        // Calendar.MONTH is 0-based, matching the row index of NORTH. ids sorts the shown plants
        // so the comparison ignores their order.
        assertEquals(NORTH.get(Calendar.getInstance().get(Calendar.MONTH)), ids(shown));
        Plant first = shown.get(0);
        assertEquals(first.getName().toUpperCase(), text(tile(0), R.id.item_name));

        tap(tile(0).findViewById(R.id.imgInfo));
        assertTop(InfoFragment.class);
        assertEquals(first.getName(), title());
        assertEquals(first.getDescription(), text(R.id.tvDescription));
        // The second icon leads back from the info screen to the month screen.
        tap(MainActivity.secondImage);
        assertTop(WhatCanIPlantTodayFragment.class);
        // Adding from the month screen also returns to the garden.
        tap(tile(0).findViewById(R.id.imgAdd));
        assertTop(PlantsFragment.class);
        assertEquals(singletonList(first.getName().toUpperCase()), gardenRows());
    }

    /** The platform geocoder on a slow network: it answers Spain once the test lets it. */
    @Implements(Geocoder.class)
    public static class SlowGeocoder {
        /**
         * Count 0 lets await return at once; a test that wants a slow answer sets a new latch with
         * count 1 before the lookup starts.
         */
        static CountDownLatch answer = new CountDownLatch(0);

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            try {
                // Waits at most 5 seconds, then answers Spain even if the latch was never
                // released.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being ignored.
                throw new AssertionError(e);
            }
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("Spain");
            return singletonList(address);
        }
    }

    /** The screen shows the date and this month's plants at once; the country follows when the geocoder answers. */
    @Test
    @Config(shadows = SlowGeocoder.class)
    public void whatToPlantShowsAtOnceAndTheCountryWhenItIsKnown() {
        // The latch must be in place before the screen opens, or the lookup would answer at once.
        SlowGeocoder.answer = new CountDownLatch(1);
        saveLocation(40.4, -3.7);
        openWhatToPlant();
        String today = new SimpleDateFormat("dd MMMM yyy").format(new Date());
        // While the lookup is held, the date is shown alone and the month's plants are already
        // listed.
        assertEquals(today, text(R.id.tv_currentdate));
        assertEquals(NORTH.get(Calendar.getInstance().get(Calendar.MONTH)),
                ids(((WhatCanIPlantAdapter) grid().getAdapter()).items));
        // Releasing the latch lets the lookup finish, after which the country is appended.
        SlowGeocoder.answer.countDown();
        AppFlow.await(() -> text(R.id.tv_currentdate).equals(today + "   Spain"));
    }

    /** Each month's list for each hemisphere: the southern list is the northern one six months on. */
    @Test
    public void theMonthListsFollowTheHemisphere() throws Exception {
        // A southern place is saved only so the screen opens; each case then sets latitude
        // directly on the fragment.
        saveLocation(-34.6, -58.4);
        WhatCanIPlantTodayFragment screen = openWhatToPlant();
        // setData is private, so it is reached through reflection.
        Method setData = WhatCanIPlantTodayFragment.class.getDeclaredMethod("setData", int.class);
        setData.setAccessible(true);
        for (int month = 0; month < 12; month++) {
            for (double latitude : new double[] {40.4, -34.6, 0}) {
                // The list is cleared before every call so each check sees only the plants of that
                // call.
                screen.monthPlantlist.clear();
                screen.latitude = latitude;
                setData.invoke(screen, month);
                // Latitude 0 expects no plants. A southern month uses the northern row six months
                // on: southern month 2 expects NORTH row 8.
                List<Integer> expected = latitude == 0 ? Collections.emptyList()
                        : NORTH.get(latitude > 0 ? month : (month + 6) % 12);
                assertEquals("month " + month + " latitude " + latitude, expected, ids(screen.monthPlantlist));
            }
        }
    }

    @Test
    public void aPremiumUserMakesACustomPlantWithItsPictureAndFindsItInTheCatalogue() throws Exception {
        openCatalogue();
        // Tile 20 is the add-your-own tile; a tap on it opens the custom plant list.
        tap(tile(20).findViewById(R.id.rlTop));
        assertTop(CustomPlantMasterFragment.class);
        // The list holds five rows before any custom plant is made.
        assertEquals(5, customRows().getAdapter().getCount());
        openCustomForm(0);

        main.findViewById(R.id.btnCamera).performClick();
        // The camera button asks for any image through ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver is made to serve the PNG bytes for this URI, so the screen can
        // decode the chosen picture.
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(redPng()));
        // The result is delivered as a picker would return it, with the picture URI as the data.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
        ImageView shown = (ImageView) main.findViewById(R.id.editCustomPlantImageView);
        // A red pixel proves the picture was decoded and shown in the form.
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10));

        iHuerting.getPreference().setIsPremiumUser(true);
        // The arguments are name, summer days and winter days.
        fill("Chili", "2", "5");
        tap(main.findViewById(R.id.btnSave));
        assertTop(CustomPlantMasterFragment.class);
        // The stored line has the id 5000, the name, then the winter value 5 before the summer
        // value 2.
        assertEquals(singletonList("5000#Chili#5#2"),
                Files.readAllLines(new File(main.getFilesDir(), "userCreatedPlants.txt").toPath()));
        // The picture is written to external storage under a name taken from the plant's id.
        File stored = new File(Environment.getExternalStorageDirectory(), "heurting/Images/image_5000.jpg");
        Bitmap storedPicture = BitmapFactory.decodeFile(stored.getPath());
        // The stored picture has the same size as the view that showed it.
        assertEquals(shown.getWidth(), storedPicture.getWidth());
        assertEquals(shown.getHeight(), storedPicture.getHeight());
        // The list still has five rows, and the new plant takes row 0.
        assertEquals(5, customRows().getAdapter().getCount());
        assertEquals("Chili", ((Plant) customRows().getAdapter().getItem(0)).getName());

        main.onBackPressed();
        settle();
        assertTop(AddNewPlantFragment.class);
        // The catalogue now has 22 items: the 21 from before plus the new plant.
        assertEquals(22, grid().getAdapter().getItemCount());
        ImageView tilePicture = (ImageView) tile(positionOf("Chili")).findViewById(R.id.item_image);
        // The tile's bitmap must have been created from the stored file path.
        assertEquals(stored.getPath(),
                shadowOf(((BitmapDrawable) tilePicture.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    /** The form's checks in order; a valid form from a free user brings the upgrade offer and stores nothing. */
    @Test
    public void theCustomPlantFormChecksItsFieldsAndAFreeUserStoresNothing() throws Exception {
        openCatalogue();
        tap(tile(20).findViewById(R.id.rlTop));
        openCustomForm(3);
        // Each save shows only the first failing check, on its own field: name, then summer days,
        // then winter days.
        assertEquals("Enter the plant name", saveAndGetError("", "", "", R.id.editCustomPlantFormName));
        assertEquals("Enter the summer watering days", saveAndGetError("Chili", "", "", R.id.etSummer));
        assertEquals("Enter the winter watering days", saveAndGetError("Chili", "3", "", R.id.etWinter));
        // Summer 3 with winter 3 shows the save instruction instead of saving; summer 3 with
        // winter 4 goes on to the upgrade offer.
        fill("Chili", "3", "3");
        tap(main.findViewById(R.id.btnSave));
        assertTrue(AppFlow.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.save_instruction)));

        fill("Chili", "3", "4");
        tap(main.findViewById(R.id.btnSave));
        tap(upgradeOffer().getButton(DialogInterface.BUTTON_POSITIVE));
        assertPurchaseFailed();
        assertTop(AddNewPlantManualFragment.class);
        // A failed purchase stores nothing: the file is empty, there is no picture, and the plant
        // list stays at 20.
        assertEquals(0, new File(main.getFilesDir(), "userCreatedPlants.txt").length());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "heurting/Images/image_5000.jpg").exists());
        assertEquals(20, iHuerting.dataModel.getPlantList().size());

        // Cancel asks to confirm; yes shows a "canceled" toast and empties all three fields.
        tap(main.findViewById(R.id.btnCancel));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("canceled", ShadowToast.getTextOfLatestToast());
        for (int field : new int[] {R.id.editCustomPlantFormName, R.id.etSummer, R.id.etWinter})
            assertEquals("", text(field));
        // Saving the emptied form fails on the name first again.
        tap(main.findViewById(R.id.btnSave));
        assertEquals("Enter the plant name", ((TextView) main.findViewById(R.id.editCustomPlantFormName)).getError().toString());
    }

    private void settle() {
        // 300 ms of looper time runs posted and short-delayed tasks, such as screen transitions,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void tap(View view) {
        view.performClick();
        settle();
    }

    private void assertTop(Class<?> screen) {
        // Peeks at the top of MainActivity's static screen stack without removing it.
        assertEquals(screen, MainActivity.stackFragment.peek().getClass());
    }

    private static String title() {
        // tv_tittle is the shared toolbar title.
        return MainActivity.tv_tittle.getText().toString();
    }

    private String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void openCatalogue() {
        tap(MainActivity.thirdImage);
        assertTop(AddNewPlantFragment.class);
    }

    private WhatCanIPlantTodayFragment openWhatToPlant() {
        // Returns the fragment so that tests can reach its fields and methods.
        tap(MainActivity.secondImage);
        return (WhatCanIPlantTodayFragment) MainActivity.stackFragment.peek();
    }

    /** Saves a place as the main screen does, as the raw bits of the doubles. */
    private void saveLocation(double latitude, double longitude) {
        // Doubles are stored as their raw long bits. commit writes synchronously, so the screen
        // opened next can read them.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putLong("latitude", Double.doubleToRawLongBits(latitude))
                .putLong("longitude", Double.doubleToRawLongBits(longitude)).commit();
    }

    private RecyclerView grid() {
        return (RecyclerView) main.findViewById(R.id.card_recycler_view);
    }

    /** The tile at a position of the shown grid, scrolled into view. */
    private View tile(int position) {
        // RecyclerView only makes holders for laid-out positions, so without the scroll
        // findViewHolderForAdapterPosition could return null.
        grid().scrollToPosition(position);
        settle();
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Plant> shownPlants() {
        return ((AddNewPlantAdapter) grid().getAdapter()).items;
    }

    private int positionOf(String name) {
        int i = 0;
        // Searches the shown list in order; a name that is not shown runs past the end and throws.
        while (!shownPlants().get(i).getName().equals(name))
            i++;
        return i;
    }

    /** Types into the search bar and returns the names the grid then shows. */
    private List<String> search(String typed) {
        // Filtering replaces the adapter's list off the main thread, so the test keeps the old
        // reference and waits until it changes.
        List<Plant> before = shownPlants();
        MainActivity.etSearch.setText(typed);
        AppFlow.await(() -> shownPlants() != before);
        settle();
        List<String> names = new ArrayList<>();
        for (Plant plant : shownPlants())
            names.add(plant.getName());
        return names;
    }

    /** From my garden: the catalogue, a tap on the plant's tile, then its add button. */
    private void addFromCatalogue(String name) {
        openCatalogue();
        View tile = tile(positionOf(name));
        // The top tap shows the tile's buttons before the add button is tapped.
        tap(tile.findViewById(R.id.rlTop));
        tap(tile.findViewById(R.id.imgAdd));
    }

    private ListView gardenList() {
        return (ListView) main.findViewById(R.id.swipePlantListView);
    }

    /** The names in my garden's rows (a row's first child; the others are its swipe menu). */
    private List<String> gardenRows() {
        ListView list = gardenList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.addAll(AppFlow.texts(((ViewGroup) list.getChildAt(i)).getChildAt(0)));
        return rows;
    }

    /** Taps the Delete item of a row's swipe menu. */
    private void deleteMenuOfRow(int position) {
        ListView list = gardenList();
        // ListView children are indexed from the first visible row, so the position is shifted by
        // getFirstVisiblePosition.
        View delete = ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1);
        // Child 1 of the row must be the Delete item of its swipe menu.
        assertEquals("Delete", ((TextView) delete).getText().toString());
        tap(delete);
    }

    private AlertDialog upgradeOffer() {
        // The latest dialog must be the upgrade offer, which the test checks by its message.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.upgrade_alert_message), text(offer.getWindow().getDecorView(),
                android.R.id.message));
        return offer;
    }

    /** The purchase flow ran and, with no billing here, left the user free. */
    private static void assertPurchaseFailed() {
        // The log entry under "error in purchase" shows that the purchase flow ran.
        assertFalse(ShadowLog.getLogsForTag("error in purchase").isEmpty());
        assertFalse(iHuerting.getPreference().getIsPremiumUser());
    }

    private ListView customRows() {
        return (ListView) main.findViewById(R.id.customPlantEditListView);
    }

    private void openCustomForm(int row) {
        // The row index is passed as both the position and the id.
        customRows().performItemClick(customRows().getChildAt(row), row, row);
        settle();
        assertTop(AddNewPlantManualFragment.class);
    }

    private void fill(String name, String summer, String winter) {
        ((EditText) main.findViewById(R.id.editCustomPlantFormName)).setText(name);
        ((EditText) main.findViewById(R.id.etSummer)).setText(summer);
        ((EditText) main.findViewById(R.id.etWinter)).setText(winter);
    }

    /** Saves the form and returns the error the given field then shows. */
    private String saveAndGetError(String name, String summer, String winter, int field) {
        fill(name, summer, winter);
        main.findViewById(R.id.btnSave).performClick();
        // String.valueOf turns a missing error into "null", so a wrong field shows up as a
        // mismatch rather than a NullPointerException.
        return String.valueOf(((EditText) main.findViewById(field)).getError());
    }

    private static byte[] redPng() {
        // A 40×40 bitmap of opaque red, compressed to PNG at quality 100.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static List<Integer> ids(List<Plant> plants) {
        List<Integer> ids = new ArrayList<>();
        for (Plant plant : plants)
            ids.add(plant.getId());
        // Sorted so that the comparison with the ascending NORTH rows ignores the order in which
        // the screen lists plants.
        Collections.sort(ids);
        return ids;
    }
}
