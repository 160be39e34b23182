/*
 * Checks DataModel under Robolectric by setting the language preference and then constructing a
 * new model, as a reload does, and reading back plants, plagues, symptoms and the user's garden.
 * Tests that write go through one instance and then build another, so a passing check shows the
 * data was kept on disk or in shared preferences rather than only in memory. The lookup helpers
 * throw instead of returning null, so a missing plant fails with its id.
 */
package development.com.ihuerting.DataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data layer as SplashActivity builds it: the catalogue in each language and the garden kept on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

    /**
     * The preference is set before the constructor runs because the catalogue that gets loaded
     * follows it, as "Tomate" against "Tomato" for plant 1 shows; the model also replaces the
     * static iHuerting.dataModel.
     */
    private DataModel build(String language) throws Exception {
        iHuerting.getPreference().setUserapplanguage(language);
        iHuerting.dataModel = new DataModel();
        return iHuerting.dataModel;
    }

    private File filesDir() {
        return iHuerting.getAppContext().getFilesDir();
    }

    /**
     * Requires a non-decreasing order under compareTo; an empty or one-element list passes.
     */
    private static <T extends Comparable<T>> void assertSorted(List<T> list) {
        for (int i = 1; i < list.size(); i++)
            assertTrue(list.get(i - 1).compareTo(list.get(i)) <= 0);
    }

    @Test
    public void catalogueLoadsInEachLanguage() throws Exception {
        DataModel spa = build("spa");
        assertEquals(20, spa.getPlantList().size());
        assertEquals(7, spa.getPlagueList().size());
        assertSorted(spa.getPlantList());
        assertSorted(spa.getPlagueList());
        assertTrue(spa.getSymptoms().contains("Pérdida de color"));
        assertEquals("Tomate", plantById(spa, 1).getName());
        assertEquals("tomate", plantById(spa, 1).getPictureName());
        assertEquals("arana_roja", spa.getPlagueById(3).getPictureName());

        // A second build in English replaces the Spanish model; the same ids (plant 1, plague 1)
        // now give English names.
        DataModel eng = build("eng");
        assertEquals("Tomato", plantById(eng, 1).getName());
        assertEquals("Aphid", eng.getPlagueById(1).getName());
        assertEquals(7, eng.getSymptoms().size());
        assertTrue(eng.getSymptoms().contains("Colour loss"));
    }

    @Test
    public void addedPlantAndItsHistoriesSurviveAReload() throws Exception {
        DataModel model = build("eng");
        // The id is read before the insert, which hands out that same number, so the reload can
        // find the plant under it.
        int userPlantID = model.getNextAvailableIDForUserPlant();
        model.insertUserAddedPlant(1);
        model.insertActionTakenInUserPlant(userPlantID, DataModel.ActionType.IRRIGATION);
        model.insertManualtActionTakenInUserPlant(userPlantID, DataModel.ManualActionType.MANUALFUMIGATION);

        // After the reload there is one irrigation and one manual fumigation entry, and
        // fertilization stays empty.
        Plant reloaded = userPlant(build("eng"), userPlantID);
        assertEquals("Tomato", reloaded.getName());
        assertEquals(1, reloaded.getIrrigationHistoric().size());
        assertEquals(0, reloaded.getFertilizationHistoric().size());
        assertEquals(1, reloaded.getFumigationmanualHistoric().size());
    }

    @Test
    public void deletingAPlantRemovesItsFilesAndKeepsOtherCopies() throws Exception {
        DataModel model = build("eng");
        int first = model.getNextAvailableIDForUserPlant();
        model.insertUserAddedPlant(3);
        int second = model.getNextAvailableIDForUserPlant();
        model.insertUserAddedPlant(3);
        // The test creates the picture itself so that its removal by deleteUserPlant can be
        // observed.
        File picture = new File(filesDir(), "customPictures/" + first + ".png");
        assertTrue(picture.createNewFile());

        model.deleteUserPlant(first);

        assertFalse(picture.exists());
        assertFalse(new File(filesDir(), "historics/" + first + ".txt").exists());
        assertFalse(new File(filesDir(), "manualhistorics/" + first + ".txt").exists());
        List<Integer> ids = new ArrayList<>();
        // Both plants copy catalogue plant 3; after a reload only the deleted one is gone.
        for (Plant plant : build("eng").getUserPlantList())
            ids.add(plant.getUserPlantID());
        assertFalse(ids.contains(first));
        assertTrue(ids.contains(second));
    }

    @Test
    public void customPlantIsInTheCatalogueAfterAReload() throws Exception {
        DataModel model = build("spa");
        int id = model.getNextAvailableIDForCustomPlant();
        // On a fresh store custom plant ids start at 5000, and after one stored plant the next is
        // 5001.
        assertEquals(5000, id);
        assertTrue(model.storageCustomPlant("Mi planta", 6, 2, id, null, true));
        assertEquals(5001, model.getNextAvailableIDForCustomPlant());

        Plant custom = plantById(build("spa"), id);
        assertEquals("Mi planta", custom.getName());
        assertEquals(6, custom.getIrrigationPeriod());
        assertEquals(2, custom.getIrrigationSummerIncrement());
        // The fumigation period is not among the arguments passed, yet the reloaded plant has 30.
        assertEquals(30, custom.getFumigationPeriod());
        assertTrue(custom.isHasCustomPicture());
    }

    /**
     * "#" is the field separator in the stored lines (see the history line below), so a name
     * containing it must still come back whole, with 4 and 1 read intact after it.
     */
    @Test
    public void aCustomPlantNameWithTheSeparatorIsReadBackWhole() throws Exception {
        DataModel model = build("eng");
        int id = model.getNextAvailableIDForCustomPlant();
        assertTrue(model.storageCustomPlant("Pepper #red", 4, 1, id, null, true));

        Plant custom = plantById(build("eng"), id);
        assertEquals("Pepper #red", custom.getName());
        assertEquals(4, custom.getIrrigationPeriod());
        assertEquals(1, custom.getIrrigationSummerIncrement());
    }

    /**
     * On a fresh store the first id is 1; after one insert the next is 2, while "lastUserPlantID"
     * holds 1, the last id given out.
     */
    @Test
    public void userPlantIdsCountUpFromTheStoredCounter() throws Exception {
        DataModel model = build("eng");
        assertEquals(1, model.getNextAvailableIDForUserPlant());
        model.insertUserAddedPlant(5);
        assertEquals(2, model.getNextAvailableIDForUserPlant());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext())
                .getInt("lastUserPlantID", -1));
    }

    /**
     * Garlic (plant 9) gets 30 and 120 for fertilization and fumigation, while tomato keeps its
     * own 15 and 3.
     */
    @Test
    public void blankPeriodsTakeTheDefaults() throws Exception {
        DataModel model = build("eng");
        Plant garlic = plantById(model, 9);
        assertEquals(30, garlic.getFertilizationPeriod());
        assertEquals(120, garlic.getFumigationPeriod());
        Plant tomato = plantById(model, 1);
        assertEquals(15, tomato.getFertilizationPeriod());
        assertEquals(3, tomato.getIrrigationPeriod());
    }

    @Test
    public void aHistoryLineOfAnUnknownActionStopsTheGardenLoad() throws Exception {
        DataModel model = build("eng");
        int userPlantID = model.getNextAvailableIDForUserPlant();
        model.insertUserAddedPlant(1);
        // Append mode keeps what the insert already wrote; the added line is an action name, "#",
        // and epoch milliseconds.
        FileWriter writer = new FileWriter(new File(filesDir(), "historics/" + userPlantID + ".txt"), true);
        writer.write("WEEDING#1500000000000\n");
        writer.close();

        // After this single unknown action name, the reload returns no user plants at all.
        assertTrue(build("eng").getUserPlantList().isEmpty());
    }

    private static Plant plantById(DataModel model, int id) {
        for (Plant plant : model.getPlantList())
            if (plant.getId() == id)
                return plant;
        throw new AssertionError("no plant " + id);
    }

    private static Plant userPlant(DataModel model, int userPlantID) {
        for (Plant plant : model.getUserPlantList())
            if (plant.getUserPlantID() == userPlantID)
                return plant;
        throw new AssertionError("no user plant " + userPlantID);
    }
}
