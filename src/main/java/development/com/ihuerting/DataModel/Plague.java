/*
 * Holds one plague's data (id, list position, name, description, symptoms, solution and picture
 * name), filled through setters and the symptoms list after the JSON is read. Plagues sort by
 * name.
 */
package development.com.ihuerting.DataModel;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plague data loaded from JSON; Serializable so it can be passed in a Bundle.
 */
public class Plague implements Comparable<Plague>, Serializable {

    /**
     * Fields start at 0 or null until the loader sets them, so any text never set comes back as
     * null from its getter.
     */
    private int id = 0;
    private int position = 0;
    private String name = null;
    private String description = null;
    private String symptomName = null;
    private String solution = null;
    private String pictureName = null;
    /**
     * Filled by the deserializer with "Sintoma 1" and "Sintoma 2".
     */
    private List<String> symptoms = new ArrayList<>();

    /**
     * Orders plagues by name for the current locale, as Plant does.
     */
    @Override
    public int compareTo(Plague another) {
        // A new Collator is taken on each call for the default locale at that moment, so sorting
        // follows a locale change made while the app runs.
        Collator collator = Collator.getInstance(Locale.getDefault());
        // SECONDARY strength ignores case but not accents: "tomate" and "Tomate" compare as 0,
        // while "limon" and "limón" stay apart.
        collator.setStrength(Collator.SECONDARY);
        return collator.compare(name, another.name);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }

    /**
     * Returns the list itself, not a copy, so a caller that adds to it changes this plague's
     * symptoms.
     */
    public List<String> getSymptoms() {
        return symptoms;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        position = pos;
    }
}
