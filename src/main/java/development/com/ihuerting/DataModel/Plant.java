/*
 * Serializable record of one plant. PlantDeserializer in this package fills its catalogue text and
 * care periods field by field. Callers set its count text, position and selection state, and six
 * date lists keep the automatic and manual irrigation, fertilization and fumigation history.
 * Plants sort by name using the default locale's collator.
 */
package development.com.ihuerting.DataModel;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Plant  implements Comparable<Plant>, Serializable {

    /**
     * Set from the JSON Numero value. The adapters use it as the item id, and PlantsAdapter also
     * uses it as the suffix of image_<id>.jpg.
     */
    int id=0;
    int position = 0;
    String description=null;
    String name=null;
    String scientistName=null;
    String properties=null;
    String pictureName=null;
    String lightIndication=null;
    String irrigationIndication=null;
    String fertilizationIndication=null;
    String plagueControlIndication=null;
    String wateringMeter=null;
    String sunlightMeter=null;
    String temperatureMin=null;
    String temperatureMax=null;
    String fertilizer=null;
    String plantingNotes=null;
    String wateringInstructions = null;
    /**
     * Starts as an empty string rather than null, so PlantsAdapter can upper-case it for a plant
     * that was never given a count.
     */
    String nameCount = "";

    /**
     * These four stay zero until deserialized. When the JSON field is empty, PlantDeserializer
     * fills them with 30, 120, 7 and 4.
     */
    int fertilizationPeriod=0;
    int fumigationPeriod=0;
    int irrigationPeriod=0;
    int irrigationSummerIncrement =0;
    /**
     * There is no setter in this class, so only same-package code can assign it.
     */
    int userPlantID=0;
    boolean hasCustomPicture;

    /**
     * Each list starts empty, never null. The getters below return the list itself, so callers add
     * dates in place.
     */
    List<Date> irrigationHistoric = new ArrayList<>();
    List<Date> fertilizationHistoric = new ArrayList<>();
    List<Date> fumigationHistoric = new ArrayList<>();
    List<Date> manualirrigationHistoric = new ArrayList<>();
    List<Date> manualfertilizationHistoric = new ArrayList<>();
    List<Date> manualfumigationHistoric = new ArrayList<>();

    @Override
    public int compareTo(Plant another) {
        // SECONDARY strength ignores case but not accents: tomate and Tomate compare as 0, while
        // te and té do not.
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.SECONDARY);
        return collator.compare(name,another.name);
    }


    //selection state
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getWateringInstructions() {
        return wateringInstructions;
    }

    public String getWateringMeter() {
        return wateringMeter;
    }

    public String getSunlightMeter() {
        return sunlightMeter;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public String getFertilizer() {
        return fertilizer;
    }

    public String getPlantingNotes() {
        return plantingNotes;
    }

    public int getId() {
        return id;
    }
    public String getDescription() {
        return description;
    }
    public String getName() {
        return name;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setNameCount(String nameCount){
        this.nameCount=nameCount;
    }
    public String getNameCount(){
        return nameCount;
    }

    public String getScientistName() {
        return scientistName;
    }
    public String getProperties() {
        return properties;
    }
    public String getPictureName() {
        return pictureName;
    }
    public String getLightIndication() {
        return lightIndication;
    }
    public String getIrrigationIndication() {
        return irrigationIndication;
    }
    public String getFertilizationIndication() {
        return fertilizationIndication;
    }
    public String getPlagueControlIndication(){
        return plagueControlIndication;
    }

    public int getFertilizationPeriod() {
        return fertilizationPeriod;
    }

    public int getFumigationPeriod() {
        return fumigationPeriod;
    }

    public int getIrrigationPeriod() {
        return irrigationPeriod;
    }

    public int getIrrigationSummerIncrement(){return irrigationSummerIncrement;}

    public int getUserPlantID() {
        return userPlantID;
    }

    public boolean isHasCustomPicture() {
        return hasCustomPicture;
    }

    public List<Date> getIrrigationHistoric() {return irrigationHistoric;}
    public List<Date> getIrrigationManualHistoric() {return manualirrigationHistoric;}
    public List<Date> getFertilizationHistoric() {return fertilizationHistoric;}
    public List<Date> getFertilizationmanualHistoric() {return manualfertilizationHistoric;}
    public List<Date> getFumigationHistoric() {return fumigationHistoric;}
    public List<Date> getFumigationmanualHistoric() {return manualfumigationHistoric;}

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        position = pos;
    }

}
