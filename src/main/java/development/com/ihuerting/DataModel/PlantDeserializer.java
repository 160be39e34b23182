/*
 * Gson deserializer that builds a Plant from one JSON object. Text fields are copied with every
 * quote character stripped, and the four period fields are parsed as integers with fixed defaults
 * when empty. The fertilization and plague-control texts, and an empty irrigation text, come from
 * string resources through iHuerting's app context. The picture name comes from the first Foto
 * url. A missing key makes get return null, and the toString call on it then fails.
 */
package development.com.ihuerting.DataModel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import development.com.ihuerting.R;

import java.lang.reflect.Type;

/**
 * Plant Deserializer for Gson library
 */
class PlantDeserializer implements JsonDeserializer<Plant> {
    @Override
    public Plant deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // All four are overwritten below before they are used.
        String fertilizationPeriodString ="",fumigationPeriodString ="",irrigationPeriodString ="",irrigationSummerIncrementString = "";
        JsonObject jsonObj = json.getAsJsonObject();

        Plant newPlant=new Plant();
        // toString on a JSON string gives its quoted text; replace removes those quotes and any
        // other quote inside the value.
        newPlant.description=jsonObj.get("Descripcion").toString().replace("\"","");
        newPlant.name=jsonObj.get("Nombre").toString().replace("\"","");
        // Example: "12" becomes 12, while a value that is not an integer throws
        // NumberFormatException.
        newPlant.id=Integer.parseInt(jsonObj.get("Numero").toString().replace("\"",""));
        newPlant.scientistName=jsonObj.get("Nombre Cientifico").toString().replace("\"","");
        newPlant.properties=jsonObj.get("Propiedades/Usos").toString().replace("\"","");
        newPlant.lightIndication=jsonObj.get("Luz").toString().replace("\"","");
        newPlant.irrigationIndication=jsonObj.get("Riego Tipo").toString().replace("\"","");
        newPlant.wateringMeter = jsonObj.get("Watering Meter").toString().replace("\"","");
        newPlant.sunlightMeter = jsonObj.get("Sunlight Meter").toString().replace("\"","");
        newPlant.temperatureMin = jsonObj.get("Temperature Min").toString().replace("\"","");
        newPlant.temperatureMax = jsonObj.get("Temperature Max").toString().replace("\"","");
        newPlant.fertilizer = jsonObj.get("Fertilizer").toString().replace("\"","");
        newPlant.plantingNotes = jsonObj.get("Planting notes").toString().replace("\"","");
        // Reads the same key as irrigationIndication, but keeps the raw text even when the check
        // below swaps irrigationIndication for the default.
        newPlant.wateringInstructions = jsonObj.get("Riego Tipo").toString().replace("\"","");

        fertilizationPeriodString=jsonObj.get("Fertilizacion(dias)").toString().replace("\"","");
        fumigationPeriodString=jsonObj.get("Fumigacion(dias)").toString().replace("\"","");
        irrigationPeriodString=jsonObj.get("Riego(dias)").toString().replace("\"","");
        irrigationSummerIncrementString= jsonObj.get("Riego Incremento Verano").toString().replace("\"","");

        // Empty means no value was given: fertilization falls back to 30, fumigation to 120,
        // irrigation to 7 and the summer increment to 4. A non-empty value must parse as an
        // integer.
        if(fertilizationPeriodString.isEmpty())
        {
            newPlant.fertilizationPeriod=30;
        }
        else
        {
            newPlant.fertilizationPeriod=Integer.parseInt(fertilizationPeriodString);
        }

        if(fumigationPeriodString.isEmpty())
        {
            newPlant.fumigationPeriod=120;
        }
        else
        {
            newPlant.fumigationPeriod=Integer.parseInt(fumigationPeriodString);
        }

        if(irrigationPeriodString.isEmpty())
        {
            newPlant.irrigationPeriod=7;
        }
        else
        {
            newPlant.irrigationPeriod=Integer.parseInt(irrigationPeriodString);
        }

        if(irrigationSummerIncrementString.isEmpty())
        {
            newPlant.irrigationSummerIncrement=4;
        }
        else
        {
            newPlant.irrigationSummerIncrement=Integer.parseInt(irrigationSummerIncrementString);
        }

        if(newPlant.irrigationIndication.isEmpty()) {newPlant.irrigationIndication=iHuerting.getAppContext().getString(R.string.RiegoDefecto);}
        // These two come from resources for every plant; no JSON key is read for them.
        newPlant.fertilizationIndication=iHuerting.getAppContext().getString(R.string.FertilizacionDefecto);
        newPlant.plagueControlIndication=iHuerting.getAppContext().getString(R.string.ControlPlagasDefecto);

        // The Foto array must exist with at least one element, and its first element must be an
        // object.
        JsonObject fotoObj= (JsonObject) jsonObj.getAsJsonArray("Foto").get(0);
        newPlant.pictureName=fotoObj.get("url").toString().replace("-","_").replace("\"","").toLowerCase().replace(".png","");
        // This assignment is the one kept: Tomato-Red.PNG becomes tomato_red.
        newPlant.pictureName=fotoObj.get("url").toString().replace("\"","").toLowerCase().replace(".png","").replace("-","_");
        return newPlant;
    }

}
